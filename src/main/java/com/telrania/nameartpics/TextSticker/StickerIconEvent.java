package com.telrania.nameartpics.TextSticker;

import android.view.MotionEvent;

/**
 * What an icon of the current sticker does; TextStickerView calls it on down, move and up.
 */
public interface StickerIconEvent {
    default void onActionDown(TextStickerView view, MotionEvent event) {
    }

    default void onActionMove(TextStickerView view, MotionEvent event) {
    }

    void onActionUp(TextStickerView view, MotionEvent event);
}
