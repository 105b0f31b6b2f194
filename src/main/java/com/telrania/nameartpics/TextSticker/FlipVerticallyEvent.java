package com.telrania.nameartpics.TextSticker;

import android.view.MotionEvent;

/**
 * Icon event that mirrors the current sticker top to bottom.
 */
public class FlipVerticallyEvent implements StickerIconEvent {
    @Override
    public void onActionUp(TextStickerView view, MotionEvent event) {
        view.flipCurrentSticker(false);
    }
}
