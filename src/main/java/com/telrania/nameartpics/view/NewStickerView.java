package com.telrania.nameartpics.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * One image sticker on the editor's picture: it fills its parent and draws its bitmap through a
 * matrix, which one finger drags and two fingers scale and rotate.
 */
public class NewStickerView extends View {

    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    private final Matrix startMatrix = new Matrix();
    private final Paint borderPaint = new Paint();
    private boolean border;
    private StickerActionListener listener;
    private float lastX, lastY, startDist, startAngle, midX, midY;

    public interface StickerActionListener {
        void onTouch(NewStickerView view);
    }

    public NewStickerView(Context context) {
        super(context);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
    }

    /**
     * A later call swaps the picture and keeps its place.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Mirrors the bitmap itself left to right, so the erase and paint screens get it as shown.
     */
    public void flipBitmap() {
        Matrix m = new Matrix();
        m.setScale(-1, 1);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, false);
    }

    public void setBorderVisibility(boolean visible) {
        border = visible;
        invalidate();
    }

    public void setListener(StickerActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The first layout puts the bitmap in the middle.
        if (oldw == 0) {
            matrix.setTranslate((w - bitmap.getWidth()) / 2f, (h - bitmap.getHeight()) / 2f);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.concat(matrix);
        canvas.drawBitmap(bitmap, 0, 0, null);
        if (border) {
            canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), borderPaint);
        }
    }

    /**
     * A touch that misses the bitmap is not consumed, so the views below get it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float x = e.getX(), y = e.getY();
        boolean two = e.getPointerCount() > 1;
        float dx = two ? e.getX(1) - x : 0, dy = two ? e.getY(1) - y : 0;
        float dist = (float) Math.hypot(dx, dy), angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] p = {x, y};
                Matrix inverse = new Matrix();
                matrix.invert(inverse);
                inverse.mapPoints(p);
                if (p[0] < 0 || p[1] < 0 || p[0] >= bitmap.getWidth() || p[1] >= bitmap.getHeight()) {
                    return false;
                }
                listener.onTouch(this);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startMatrix.set(matrix);
                startDist = dist;
                startAngle = angle;
                midX = x + dx / 2;
                midY = y + dy / 2;
                break;
            case MotionEvent.ACTION_MOVE:
                if (two) {
                    matrix.set(startMatrix);
                    matrix.postScale(dist / startDist, dist / startDist, midX, midY);
                    matrix.postRotate(angle - startAngle, midX, midY);
                } else {
                    matrix.postTranslate(x - lastX, y - lastY);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The drag goes on from the finger that stays.
                int i = e.getActionIndex() == 0 ? 1 : 0;
                x = e.getX(i);
                y = e.getY(i);
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }
}
