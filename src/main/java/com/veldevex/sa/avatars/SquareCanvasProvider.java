/*
 * Keeps one SquareUtils and one AvatarBorder and wraps each Canvas given to getSquareCanvas in a
 * new SquareCanvas built from them. No SquareCanvas is reused between calls.
 */
package com.veldevex.sa.avatars;

import android.graphics.Canvas;

public class SquareCanvasProvider {
    private final SquareUtils mSquareUtils;
    private final AvatarBorder mAvatarBorder;

    public SquareCanvasProvider(SquareUtils squareUtils, AvatarBorder avatarBorder) {
        super();

        mSquareUtils = squareUtils;
        mAvatarBorder = avatarBorder;
    }

    public SquareCanvas getSquareCanvas(Canvas canvas) {
        return new SquareCanvas(mSquareUtils, mAvatarBorder, canvas);
    }

}
