package com.telrania.nameartpics.TextSticker;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;

// SKELETON: to be written (issue 6)
public class TextSticker extends Sticker {
    private String text;
    private Drawable drawable;

    public TextSticker(Context context) {
    }

    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public Drawable getDrawable() { return drawable; }
    public void setDrawable(Drawable drawable) { this.drawable = drawable; }
    public void setTextAlign(Layout.Alignment alignment) { }
    public void resizeText() { }
    public void setTextColor(int color) { }
    public void setTypeface(Typeface typeface) { }
    public void setBold() { }
    public void setStyle() { }
    public void setUnderline() { }
    public void setTextsize(int size) { }
    public void setShadow(int radius) { }
    public void setAlpha(int alpha) { }
}
