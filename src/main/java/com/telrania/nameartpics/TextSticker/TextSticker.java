package com.telrania.nameartpics.TextSticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * A sticker of text, wrapped and centred vertically in a box half the screen wide and a quarter
 * high (the drawable is drawn as the box), with its colour, font, styles, size, shadow and opacity.
 */
public class TextSticker extends Sticker {
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private String text;
    private Drawable drawable;
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
    /** The text size that resizeText found; the size bar's 100 is this size. */
    private float fitSize;

    public TextSticker(Context context) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        width = screenWidth / 2;
        height = screenWidth / 4;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        drawable.setBounds(0, 0, width, height);
    }

    public void setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
    }

    /** Sets the largest text size, up to the box height, at which the wrapped text fits the box. */
    public void resizeText() {
        fitSize = height + 1;
        do {
            paint.setTextSize(--fitSize);
        } while (fitSize > 1 && layout().getHeight() > height);
    }

    public void setTextColor(int color) {
        int alpha = paint.getAlpha();
        paint.setColor(color);
        paint.setAlpha(alpha);
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
    }

    public void setBold() {
        paint.setFakeBoldText(!paint.isFakeBoldText());
    }

    /** Turns italic on and off. */
    public void setStyle() {
        paint.setTextSkewX(paint.getTextSkewX() == 0 ? -0.25f : 0);
    }

    public void setUnderline() {
        paint.setUnderlineText(!paint.isUnderlineText());
    }

    /** size is a percentage of the fitted size. */
    public void setTextsize(int size) {
        paint.setTextSize(fitSize * size / 100);
    }

    public void setShadow(int radius) {
        paint.setShadowLayer(radius, 2, 2, Color.GRAY);
    }

    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    void drawContent(Canvas canvas) {
        drawable.draw(canvas);
        StaticLayout layout = layout();
        canvas.translate(0, (height - layout.getHeight()) / 2f);
        layout.draw(canvas);
    }

    private StaticLayout layout() {
        return new StaticLayout(text, paint, width, alignment, 1, 0, false);
    }
}
