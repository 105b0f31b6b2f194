package com.telrania.nameartpics.TextSticker;

// SKELETON: to be written (issue 6)
public class ZoomIconEvent implements StickerIconEvent {
}
