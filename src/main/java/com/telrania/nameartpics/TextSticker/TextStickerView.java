package com.telrania.nameartpics.TextSticker;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.List;

// SKELETON: to be written (issue 6)
public class TextStickerView extends FrameLayout {
    private boolean constrained;
    private Sticker current;

    public TextStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addSticker(Sticker sticker) { current = sticker; }
    public Sticker getCurrentSticker() { return current; }
    public void setIcons(List<BitmapStickerIcon> icons) { }
    public void setLocked(boolean locked) { }
    public boolean isConstrained() { return constrained; }
    public void setConstrained(boolean constrained) { this.constrained = constrained; }
    public void setOnStickerOperationListener(OnStickerOperationListener listener) { }

    public interface OnStickerOperationListener {
        void onStickerAdded(@NonNull Sticker sticker);
        void onStickerClicked(@NonNull Sticker sticker);
        void onStickerDeleted(@NonNull Sticker sticker);
        void onStickerDragFinished(@NonNull Sticker sticker);
        void onStickerTouchedDown(@NonNull Sticker sticker);
        void onStickerZoomFinished(@NonNull Sticker sticker);
        void onStickerFlipped(@NonNull Sticker sticker);
        void onStickerDoubleTapped(@NonNull Sticker sticker);
    }
}
