/*
 * Keeps its stickers in a list drawn in order, so later ones paint on top, and findSticker
 * searches from the end to match. One sticker is current: onDraw outlines it and draws every icon
 * at its corners unless the view is locked. In onTouchEvent, a down on an icon sends that
 * gesture's down, move and up to the icon's event. A down on a sticker makes it current, a move
 * drags it from where it stood at the down, and the up reports a drag, tap or double tap. The
 * listener must be set before stickers are added or touched.
 */
package com.telrania.nameartpics.TextSticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * A view of stickers that can be dragged and tapped; the current one has a border and icons
 * whose events act on it. Touches that hit no sticker and no icon are left to the views below.
 */
public class TextStickerView extends View {
    private final List<Sticker> stickers = new ArrayList<>();
    private final Paint borderPaint = new Paint();
    /**
     * The current sticker's matrix at the down. Each move starts again from it, so steps never add
     * up.
     */
    private final Matrix downMatrix = new Matrix();
    private List<BitmapStickerIcon> icons;
    private Sticker current;
    /**
     * locked hides the border and icons and turns down every touch; constrained keeps a dragged
     * sticker inside the view.
     */
    private boolean locked, constrained;
    /**
     * Package-visible so icon events such as ZoomIconEvent can report through it.
     */
    OnStickerOperationListener listener;
    /** The icon being touched, or null while a sticker is dragged. */
    private BitmapStickerIcon touchedIcon;
    private float downX, downY;
    /** The last tapped sticker and when, for double taps. */
    private Sticker tapped;
    private long tapTime;

    public TextStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setColor(Color.GRAY);
        borderPaint.setStrokeWidth(2);
    }

    /** Adds the sticker in the middle of the view, or once the view has its size. */
    public void addSticker(Sticker sticker) {
        stickers.add(sticker);
        current = sticker;
        // Before the first layout the width is 0, so centring waits for onSizeChanged, which finds
        // the sticker by its still-identity matrix.
        if (getWidth() > 0) {
            center(sticker);
        }
        invalidate();
        listener.onStickerAdded(sticker);
    }

    public Sticker getCurrentSticker() {
        return current;
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        this.icons = icons;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    public boolean isConstrained() {
        return constrained;
    }

    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    void removeCurrentSticker() {
        // Removed by reference. The listener gets the sticker before current is cleared, and
        // onTouchEvent redraws after the icon event returns.
        stickers.remove(current);
        listener.onStickerDeleted(current);
        current = null;
    }

    void flipCurrentSticker(boolean horizontally) {
        if (horizontally) {
            current.flippedHorizontally = !current.flippedHorizontally;
        } else {
            current.flippedVertically = !current.flippedVertically;
        }
        listener.onStickerFlipped(current);
    }

    private void center(Sticker sticker) {
        // setTranslate drops any scale or rotation. Example: in a 1080x1920 view a 540x270 sticker
        // gets a translate of 270, 825.
        sticker.matrix.setTranslate((getWidth() - sticker.width) / 2f, (getHeight() - sticker.height) / 2f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Stickers added before the view had its size are still at the identity matrix.
        for (Sticker sticker : stickers) {
            if (sticker.matrix.isIdentity()) {
                center(sticker);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (current != null && !locked) {
            float[] p = current.corners();
            // Pairs of corners make four segments: left-top to right-top, to right-bottom, to
            // left-bottom, and back. The outline therefore follows a rotated or scaled box.
            canvas.drawLines(new float[]{p[0], p[1], p[2], p[3], p[2], p[3], p[6], p[7],
                    p[6], p[7], p[4], p[5], p[4], p[5], p[0], p[1]}, borderPaint);
            // Icons must be set before any sticker becomes current, since this loop reads the list
            // directly.
            for (BitmapStickerIcon icon : icons) {
                icon.draw(canvas, p);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Icons are tested before stickers, so an icon wins over a sticker lying under it.
                // touchedIcon stays set until the next down and marks the whole gesture as an icon
                // gesture.
                touchedIcon = findIcon(x, y);
                if (touchedIcon != null) {
                    touchedIcon.getIconEvent().onActionDown(this, event);
                    break;
                }
                current = findSticker(x, y);
                // Returning false on a miss leaves the gesture to the views below. current is now
                // null, so the redraw drops the border and icons.
                if (current == null) {
                    invalidate();
                    return false;
                }
                downMatrix.set(current.matrix);
                downX = x;
                downY = y;
                listener.onStickerTouchedDown(current);
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchedIcon != null) {
                    touchedIcon.getIconEvent().onActionMove(this, event);
                } else {
                    // Resets to the down matrix, then moves by the total offset. A finger going
                    // from 100,100 to 130,90 puts the sticker 30 px right and 10 px up from its
                    // start.
                    current.matrix.set(downMatrix);
                    current.matrix.postTranslate(x - downX, y - downY);
                    if (constrained) {
                        constrain(current);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touchedIcon != null) {
                    touchedIcon.getIconEvent().onActionUp(this, event);
                } else if (Math.hypot(x - downX, y - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    listener.onStickerDragFinished(current);
                } else if (tapped == current && event.getEventTime() - tapTime < ViewConfiguration.getDoubleTapTimeout()) {
                    tapped = null;
                    listener.onStickerDoubleTapped(current);
                } else {
                    tapped = current;
                    tapTime = event.getEventTime();
                    listener.onStickerClicked(current);
                }
                break;
        }
        invalidate();
        return true;
    }

    private BitmapStickerIcon findIcon(float x, float y) {
        if (current != null) {
            float[] p = current.corners();
            for (BitmapStickerIcon icon : icons) {
                if (icon.contains(p, x, y)) {
                    return icon;
                }
            }
        }
        return null;
    }

    /** The topmost sticker under x, y. */
    private Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    /** Moves the sticker back so its bounds stay inside the view. */
    private void constrain(Sticker sticker) {
        RectF r = new RectF(0, 0, sticker.width, sticker.height);
        sticker.matrix.mapRect(r);
        // A box past the left edge moves right by the overshoot; otherwise it moves left only when
        // its right edge passes the width. Example: in a view 1080 wide, a box from 900 to 1200
        // gets dx = min(0, 1080 - 1200) = -120.
        float dx = r.left < 0 ? -r.left : Math.min(0, getWidth() - r.right);
        float dy = r.top < 0 ? -r.top : Math.min(0, getHeight() - r.bottom);
        sticker.matrix.postTranslate(dx, dy);
    }

    public interface OnStickerOperationListener {
        void onStickerAdded(@NonNull Sticker sticker);

        void onStickerClicked(@NonNull Sticker sticker);

        void onStickerDeleted(@NonNull Sticker sticker);

        void onStickerDragFinished(@NonNull Sticker sticker);

        void onStickerTouchedDown(@NonNull Sticker sticker);

        /**
         * Made by ZoomIconEvent on the up of its gesture.
         */
        void onStickerZoomFinished(@NonNull Sticker sticker);

        void onStickerFlipped(@NonNull Sticker sticker);

        void onStickerDoubleTapped(@NonNull Sticker sticker);
    }
}
