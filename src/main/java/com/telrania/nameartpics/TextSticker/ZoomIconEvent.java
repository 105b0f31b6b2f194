/*
 * At the down, records the current sticker's matrix, its centre in view coordinates, and the
 * finger's distance and angle from that centre. Each move rebuilds the matrix from that record. It
 * scales by the ratio of distances and rotates by the change in angle, both about the same centre,
 * so moves do not compound. The up reports the zoom through the view's listener.
 */
package com.telrania.nameartpics.TextSticker;

import android.graphics.Matrix;
import android.view.MotionEvent;

/**
 * Icon event that scales and rotates the current sticker about its centre as the finger moves.
 */
public class ZoomIconEvent implements StickerIconEvent {
    private final Matrix start = new Matrix();
    private float cx, cy, distance, angle;

    @Override
    public void onActionDown(TextStickerView view, MotionEvent event) {
        Sticker sticker = view.getCurrentSticker();
        start.set(sticker.matrix);
        float[] c = {sticker.width / 2f, sticker.height / 2f};
        start.mapPoints(c);
        cx = c[0];
        cy = c[1];
        distance = distance(event);
        angle = angle(event);
    }

    @Override
    public void onActionMove(TextStickerView view, MotionEvent event) {
        // A finger 100 px from the centre at the down and 150 px now gives a scale of 1.5.
        float scale = distance(event) / distance;
        Matrix matrix = view.getCurrentSticker().matrix;
        matrix.set(start);
        matrix.postScale(scale, scale, cx, cy);
        matrix.postRotate(angle(event) - angle, cx, cy);
    }

    @Override
    public void onActionUp(TextStickerView view, MotionEvent event) {
        view.listener.onStickerZoomFinished(view.getCurrentSticker());
    }

    private float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX() - cx, event.getY() - cy);
    }

    private float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY() - cy, event.getX() - cx));
    }
}
