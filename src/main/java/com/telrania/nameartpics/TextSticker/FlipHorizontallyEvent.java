package com.telrania.nameartpics.TextSticker;

import android.view.MotionEvent;

/**
 * Icon event that mirrors the current sticker left to right.
 */
public class FlipHorizontallyEvent implements StickerIconEvent {
    @Override
    public void onActionUp(TextStickerView view, MotionEvent event) {
        view.flipCurrentSticker(true);
    }
}
