package com.telrania.nameartpics.TextSticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * An icon drawn centred on one corner of the current sticker (gravity 0 left-top, 1 right-top,
 * 2 left-bottom, 3 right-bottom), with the event a touch on it runs.
 */
public class BitmapStickerIcon {
    private final Drawable drawable;
    private final int gravity;
    private StickerIconEvent iconEvent;

    public BitmapStickerIcon(Drawable drawable, int gravity) {
        this.drawable = drawable;
        this.gravity = gravity;
    }

    public StickerIconEvent getIconEvent() {
        return iconEvent;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    /** corners are the sticker's corners as from Sticker.corners(). */
    void draw(Canvas canvas, float[] corners) {
        int x = (int) corners[2 * gravity], y = (int) corners[2 * gravity + 1];
        int r = drawable.getIntrinsicWidth() / 2;
        drawable.setBounds(x - r, y - r, x + r, y + r);
        drawable.draw(canvas);
    }

    boolean contains(float[] corners, float x, float y) {
        return Math.hypot(x - corners[2 * gravity], y - corners[2 * gravity + 1]) <= drawable.getIntrinsicWidth() / 2f;
    }
}
