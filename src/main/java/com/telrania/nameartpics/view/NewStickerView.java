package com.telrania.nameartpics.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

// SKELETON: to be written (issue 7)
public class NewStickerView extends View {
    private Bitmap bitmap;

    public NewStickerView(Context context) {
        super(context);
    }

    public void setBitmap(Bitmap bitmap) { this.bitmap = bitmap; }
    public Bitmap getBitmap() { return bitmap; }
    public void flipBitmap() { }
    public void setBorderVisibility(boolean visible) { }
    public void setListener(StickerActionListener listener) { }

    public interface StickerActionListener {
        void onTouch(NewStickerView view);
    }
}
