package com.veldevex.sa.avatars;

/**
 * Handed to each SquareCanvas by SquareCanvasProvider.
 */
public class AvatarBorder {
}
