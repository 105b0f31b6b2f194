/*
 * Tests image stickers on EditActivity: picking the sticker under a touch, dragging, two-finger
 * scaling and rotating, flipping, deleting and deselecting. It also tests the erase and paint
 * screens, whose result is handed back to the editor. Touches are built as MotionEvents with
 * chosen pointer coordinates and dispatched through the editing area. The main looper is idled
 * after each touch so posted work settles.
 */
package com.telrania.nameartpics

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.MotionEvent.*
import android.view.View
import android.view.ViewGroup
import com.telrania.nameartpics.view.NewStickerView
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** Image stickers on the editor, and their erase and paint screens. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageStickerTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own editor.
     */
    private val edit = Robolectric.buildActivity(EditActivity::class.java).setup().get()
    private val fl = edit.findViewById<ViewGroup>(R.id.fl_sticker)

    private fun sticker(): NewStickerView {
        // A 100 by 20 blue bitmap. Idling lets the sticker be laid out, which centres it in
        // fl_sticker.
        edit.addSticker(Bitmap.createBitmap(100, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) })
        shadowOf(Looper.getMainLooper()).idle()
        // The newest sticker is the last child, which is drawn on top.
        return fl.getChildAt(fl.childCount - 1) as NewStickerView
    }

    // Touch events on the picture, one x, y pair per finger
    private fun touch(a: Int, vararg p: Float, v: View = edit.findViewById(R.id.rl_main_edit)) {
        val n = p.size / 2
        // Pointer ids run from 0 to n-1. For ACTION_POINTER_DOWN and ACTION_POINTER_UP, the
        // pointer index is carried in the action value the caller passes.
        v.dispatchTouchEvent(obtain(0, 0, a, n, IntArray(n) { it },
            Array(n) { PointerCoords().apply { x = p[2 * it]; y = p[2 * it + 1] } }, 0, 1f, 1f, 0, 0, 0, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun shot(v: View) = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888).also { v.draw(Canvas(it)) }
    /**
     * True when some pixel is neither transparent nor blue, which means the white selection border
     * is drawn.
     */
    private fun border(v: View) = shot(v).let { b -> IntArray(b.width * b.height).also { b.getPixels(it, 0, b.width, 0, 0, b.width, b.height) } }.any { it != 0 && it != Color.BLUE }
    private val bar get() = edit.findViewById<View>(R.id.ll_stickerbar).visibility

    @Test
    fun imageStickers() {
        val a = sticker()
        val b = sticker()
        val cx = fl.width / 2f
        val cy = fl.height / 2f
        // The centred bitmap, 100 pixels wide, spans cx-50 to cx+50, so cx+45 is inside it.
        assertEquals(Color.BLUE, shot(b).getPixel(cx.toInt() + 45, cy.toInt()))
        // The centre hits both stickers. b, on top, takes the touch, shows the bar and gets the
        // border.
        touch(ACTION_DOWN, cx, cy)
        assertEquals(View.VISIBLE, bar)
        assertTrue(border(b) && !border(a))
        // b is dragged down, and the same spot then reaches a below it
        touch(ACTION_MOVE, cx, cy + 60)
        touch(ACTION_UP, cx, cy + 60)
        // After the 60-pixel drag, b covers cy+60 and leaves the centre transparent.
        assertEquals(Color.BLUE, shot(b).getPixel(cx.toInt(), cy.toInt() + 60))
        assertEquals(0, shot(b).getPixel(cx.toInt(), cy.toInt()))
        // b has moved away, so this point reaches a.
        touch(ACTION_DOWN, cx - 20, cy)
        assertTrue(border(a) && !border(b))
        // Twice as far apart and turned by 90 degrees
        touch(ACTION_POINTER_DOWN or 0x100, cx - 20, cy, cx + 20, cy)
        touch(ACTION_MOVE, cx, cy - 40, cx, cy + 40)
        touch(ACTION_POINTER_UP or 0x100, cx, cy - 40, cx, cy + 40)
        touch(ACTION_UP, cx, cy - 40)
        // Scaled and turned, a's 100 by 20 bitmap becomes 40 wide and 200 tall around the centre,
        // so it covers cy+80 but not cx+30.
        assertEquals(Color.BLUE, shot(a).getPixel(cx.toInt(), cy.toInt() + 80))
        assertEquals(0, shot(a).getPixel(cx.toInt() + 30, cy.toInt()))
        a.bitmap.setPixel(0, 0, Color.RED)
        edit.findViewById<View>(R.id.ll_sticker_flip).performClick()
        // Flip mirrors the bitmap itself, so pixel (0, 0) moves to (99, 0).
        assertEquals(Color.RED, a.bitmap.getPixel(99, 0))
        // Delete removes the selected a, not the topmost b
        edit.findViewById<View>(R.id.ll_sticker_delete).performClick()
        assertEquals(View.GONE, bar)
        // Only b is left in fl_sticker.
        assertEquals(listOf(b), (0 until fl.childCount).map { fl.getChildAt(it) })
        touch(ACTION_DOWN, cx, cy + 60)
        touch(ACTION_UP, cx, cy + 60)
        // Tapping b where it now lies selects it again. A tap at (2, 2) then hits no sticker and
        // hides the bar.
        assertEquals(View.VISIBLE, bar)
        touch(ACTION_DOWN, 2f, 2f)
        touch(ACTION_UP, 2f, 2f)
        assertEquals(View.GONE, bar)
    }

    // Opens the sticker bar's button, strokes across the middle row and taps Done
    private fun stroke(button: Int, screen: Class<out Activity>): Bitmap {
        val s = sticker()
        edit.findViewById<View>(button).performClick()
        // The bar button starts the screen with an intent, and that intent is used to build the
        // screen.
        val intent = shadowOf(edit).nextStartedActivity
        val act = Robolectric.buildActivity(screen, intent).setup().get()
        // In both screens, the content root's first child is the button that finishes the screen,
        // and the second is the image.
        val root = act.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        val image = root.getChildAt(1)
        // The stroke runs across the image's middle row, from the left edge to the right edge.
        val y = image.height / 2f
        touch(ACTION_DOWN, 0f, y, v = image)
        touch(ACTION_MOVE, image.width.toFloat(), y, v = image)
        touch(ACTION_UP, image.width.toFloat(), y, v = image)
        root.getChildAt(0).performClick()
        assertTrue(act.isFinishing)
        // The screen's result code is handed back to the editor, which then updates the sticker's
        // bitmap.
        shadowOf(edit).receiveResult(intent, shadowOf(act).resultCode, null)
        // The top row stays blue, so the stroke touched only the middle.
        assertEquals(Color.BLUE, s.bitmap.getPixel(50, 0))
        return s.bitmap
    }

    @Test
    fun erase() {
        // Erasing leaves the middle pixel (50, 10) transparent.
        assertEquals(0, stroke(R.id.ll_sticker_erase, EraseCropActivity::class.java).getPixel(50, 10))
    }

    @Test
    fun paint() {
        // Painting turns the middle pixel (50, 10) red.
        assertEquals(Color.RED, stroke(R.id.ll_sticker_paint, StickerPaintActivity::class.java).getPixel(50, 10))
    }
}
