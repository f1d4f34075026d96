package com.veldevex.sa.avatars;

import android.graphics.Canvas;

/**
 * A canvas to draw a square avatar on, with its utils and border.
 */
public class SquareCanvas {
    private final SquareUtils mSquareUtils;
    private final AvatarBorder mAvatarBorder;
    private final Canvas mCanvas;

    public SquareCanvas(SquareUtils squareUtils, AvatarBorder avatarBorder, Canvas canvas) {
        mSquareUtils = squareUtils;
        mAvatarBorder = avatarBorder;
        mCanvas = canvas;
    }
}
