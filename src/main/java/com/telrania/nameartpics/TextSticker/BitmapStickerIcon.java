package com.telrania.nameartpics.TextSticker;

import android.graphics.drawable.Drawable;

// SKELETON: to be written (issue 6)
public class BitmapStickerIcon {
    private StickerIconEvent iconEvent;

    public BitmapStickerIcon(Drawable drawable, int gravity) {
    }

    public StickerIconEvent getIconEvent() {
        return iconEvent;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }
}
