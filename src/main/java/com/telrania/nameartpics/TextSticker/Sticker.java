package com.telrania.nameartpics.TextSticker;

// SKELETON: to be written (issue 6)
public abstract class Sticker {
}
