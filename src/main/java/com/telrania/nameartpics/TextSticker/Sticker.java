package com.telrania.nameartpics.TextSticker;

import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * The base of what a TextStickerView holds: a box of width x height placed in the view by a
 * matrix, drawn mirrored about its centre when flipped.
 */
public abstract class Sticker {
    final Matrix matrix = new Matrix();
    int width, height;
    boolean flippedHorizontally, flippedVertically;

    /** Draws the sticker's content into its box, 0,0 to width,height. */
    abstract void drawContent(Canvas canvas);

    void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        canvas.scale(flippedHorizontally ? -1 : 1, flippedVertically ? -1 : 1, width / 2f, height / 2f);
        drawContent(canvas);
        canvas.restore();
    }

    /** The box's corners in the view as x, y pairs: left-top, right-top, left-bottom, right-bottom. */
    float[] corners() {
        float[] p = {0, 0, width, 0, 0, height, width, height};
        matrix.mapPoints(p);
        return p;
    }

    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[0] <= width && p[1] >= 0 && p[1] <= height;
    }
}
