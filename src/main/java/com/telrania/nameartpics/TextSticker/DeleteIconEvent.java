package com.telrania.nameartpics.TextSticker;

import android.view.MotionEvent;

/**
 * Icon event that removes the current sticker.
 */
public class DeleteIconEvent implements StickerIconEvent {
    @Override
    public void onActionUp(TextStickerView view, MotionEvent event) {
        view.removeCurrentSticker();
    }
}
