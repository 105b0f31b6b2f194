/*
 * Robolectric tests drive EditActivity with native graphics: they add text through the text
 * dialog, send synthetic touches to the TextStickerView, and judge the outcome mostly from
 * rendered bitmaps rather than sticker fields. ink() locks the view so only sticker content draws,
 * renders it, and scans its pixels for a bounding box, a mean position and the most opaque colour.
 * side() reduces that to whether the ink sits left of and above its middle, which is how flips are
 * detected. Views are only touched after the activity is set up, and idle() runs the main looper's
 * queued work after each click or touch.
 */
package com.telrania.nameartpics

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import com.telrania.nameartpics.TextSticker.TextSticker
import com.telrania.nameartpics.TextSticker.TextStickerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TextStickerTest {
    private val controller = Robolectric.buildActivity(EditActivity::class.java)
    /**
     * Looked up on every access, so each getter reads the activity and views as they are now.
     */
    private val a: EditActivity get() = controller.get()
    private val tsv: TextStickerView get() = a.findViewById(R.id.tsv_edit)
    private val tools: View get() = a.findViewById(R.id.ll_text_layout)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * performClick returns at once; idle() lets queued work such as dialogs and toasts finish
     * before the next step.
     */
    private fun click(id: Int) = a.findViewById<View>(id).performClick().also { idle() }

    /** Types text into the dialog and presses OK; returns the dialog. */
    private fun ok(text: String): Dialog {
        val d = ShadowDialog.getLatestDialog()
        d.findViewById<EditText>(R.id.dialogEditText).setText(text)
        d.findViewById<View>(R.id.dialog_ok).performClick()
        idle()
        return d
    }

    private fun addL() {
        controller.setup()
        idle()
        click(R.id.ll_text)
        ok("L")
    }

    /** Down at the first point, moves through the others, up at the last; returns whether the down was taken. */
    private fun touch(vararg p: Float): Boolean {
        val t = SystemClock.uptimeMillis()
        // All events share one down time, t; the last argument is the meta state.
        fun send(action: Int, i: Int) = tsv.dispatchTouchEvent(MotionEvent.obtain(t, t, action, p[i], p[i + 1], 0))
        // Moves and the up are sent only if the view takes the down. touch(240f, 200f, 280f, 220f)
        // gives a down at (240, 200), one move to (280, 220), then an up at (280, 220); a single
        // pair gives a tap.
        val taken = send(MotionEvent.ACTION_DOWN, 0)
        if (taken) {
            for (i in 2 until p.size step 2) send(MotionEvent.ACTION_MOVE, i)
            send(MotionEvent.ACTION_UP, p.size - 2)
        }
        idle()
        return taken
    }

    private fun shot(): Bitmap {
        val b = Bitmap.createBitmap(tsv.width, tsv.height, Bitmap.Config.ARGB_8888)
        tsv.draw(Canvas(b))
        return b
    }

    /** Of the locked view's drawn pixels: left, top, right, bottom, mean x, mean y, the most opaque one. */
    private fun ink(): IntArray {
        // Locking stops the view drawing anything but stickers, so the scan sees only the text's
        // pixels.
        tsv.setLocked(true)
        val b = shot()
        tsv.setLocked(false)
        // Minimums start high and maximums start at 0; r[6] starts as a colour with alpha 0, so
        // the first drawn pixel replaces it.
        val r = intArrayOf(9999, 9999, 0, 0, 0, 0, 0)
        var n = 0
        for (y in 0 until b.height) for (x in 0 until b.width) {
            val c = b.getPixel(x, y)
            if (Color.alpha(c) == 0) continue
            r[0] = minOf(r[0], x); r[1] = minOf(r[1], y); r[2] = maxOf(r[2], x); r[3] = maxOf(r[3], y)
            r[4] += x; r[5] += y; n++
            if (Color.alpha(c) > Color.alpha(r[6])) r[6] = c
        }
        r[4] /= n; r[5] /= n
        return r
    }

    /** Whether the ink's mass lies left of and above its middle. */
    private fun side() = ink().let { listOf(2 * it[4] < it[0] + it[2], 2 * it[5] < it[1] + it[3]) }

    @Test
    fun addText() {
        controller.setup()
        click(R.id.ll_text)
        val d = ShadowDialog.getLatestDialog()
        d.findViewById<View>(R.id.dialog_cancel).performClick()
        assertFalse(d.isShowing)
        click(R.id.iv_add_text)
        // Empty text leaves the dialog open and adds no sticker.
        assertTrue(ok("").isShowing)
        assertNull(tsv.currentSticker)
        assertFalse(ok("L").isShowing)
        assertEquals("L", (tsv.currentSticker as TextSticker).text)
        assertEquals("Double tap text to edit text", ShadowToast.getTextOfLatestToast())
        val i = ink()
        assertEquals(Color.BLACK, i[6])
        // Edges summing to 320 put the text's centre at 160 on each axis, the point the tests tap.
        assertEquals(320f, (i[0] + i[2]).toFloat(), 8f)
        assertEquals(320f, (i[1] + i[3]).toFloat(), 8f)
    }

    @Test
    fun styleText() {
        controller.setup()
        val styles = listOf(R.id.iv_bold_text, R.id.iv_italic_text, R.id.iv_underline_text)
        styles.forEach { click(it) }
        // With no sticker, each of the three style buttons shows the same toast.
        assertEquals(3, ShadowToast.shownToastCount())
        assertEquals("please add text sticker", ShadowToast.getTextOfLatestToast())
        click(R.id.ll_text)
        ok("L")
        touch(160f, 160f)
        val colors = a.findViewById<RecyclerView>(R.id.rv_text_color)
        colors.getChildAt(2).performClick()
        idle()
        assertEquals(0xFFFFFF00.toInt(), ink()[6])
        assertEquals(a.getDrawable(R.drawable.selected_border)!!.constantState, colors.getChildAt(2).background.constantState)
        val fonts = a.findViewById<RecyclerView>(R.id.rv_text_font)
        var before = shot()
        fonts.getChildAt(1).performClick()
        idle()
        assertFalse(before.sameAs(shot()))
        assertEquals(a.getColor(R.color.blue), (fonts.getChildAt(1) as TextView).currentTextColor)
        for (id in styles) {
            before = shot()
            click(id)
            assertFalse(before.sameAs(shot()))
            // A second click undoes the style, so the render must match the one taken before the
            // first click.
            click(id)
            assertTrue(before.sameAs(shot()))
        }
        val w = ink().let { it[2] - it[0] }
        a.findViewById<SeekBar>(R.id.sb_text_size).progress = 50
        // Setting the size progress to 50 must halve the ink's width, to within an eighth.
        assertEquals(w / 2f, ink().let { it[2] - it[0] }.toFloat(), w / 8f)
        a.findViewById<SeekBar>(R.id.sb_text_opacity).progress = 120
        assertEquals(100f, Color.alpha(ink()[6]).toFloat(), 2f)
        val s = ink()
        a.findViewById<SeekBar>(R.id.sb_text_shadow).progress = 100
        // The shadow pushes the right and bottom edges out by more than 8 pixels each.
        ink().let { assertTrue(it[2] > s[2] + 8 && it[3] > s[3] + 8) }
    }

    @Test
    fun handleText() {
        addL()
        touch(160f, 160f)
        assertEquals(View.VISIBLE, tools.visibility)
        click(R.id.iv_close_textlayout)
        assertEquals(View.GONE, tools.visibility)
        touch(160f, 160f)
        assertEquals(View.VISIBLE, tools.visibility)
        // "L" has its mass left and below; the flip icons are at the box's left corners.
        assertEquals(listOf(true, false), side())
        // A tap on the top-left icon mirrors the ink across the vertical axis only.
        touch(80f, 120f)
        assertEquals(listOf(false, false), side())
        // A tap on the bottom-left icon mirrors it across the horizontal axis.
        touch(80f, 200f)
        assertEquals(listOf(false, true), side())
        // The zoom icon, right-bottom: 1.5 times as far from the centre, then turned by 90 degrees.
        var i = ink()
        touch(240f, 200f, 280f, 220f)
        val j = ink()
        assertEquals(1.5f * (i[2] - i[0]), (j[2] - j[0]).toFloat(), 3f)
        assertTrue(j[2] - j[0] < j[3] - j[1])
        // Dragging the same icon on to (100, 280) turns the box back wide.
        touch(280f, 220f, 100f, 280f)
        i = ink()
        assertTrue(i[2] - i[0] > i[3] - i[1])
        // The box is now 120 x 240 around the middle: dragged far left, it stops at the edge.
        touch(160f, 160f, -140f, 160f)
        // The drag asks for 300 pixels, but the left edge moves only 100.
        assertEquals(i[0] - 100, ink()[0])
        touch(120f, 280f)
        // A tap at (120, 280) leaves no current sticker.
        assertNull(tsv.currentSticker)
        // Once it is gone, a down where the text was is not taken.
        assertFalse(touch(60f, 160f))
    }

    @Test
    fun lockedViewDrawsOnlyStickersAndTakesNoTouch() {
        addL()
        // Unlocked, the view draws something at (160, 120); locked, that pixel is empty.
        assertTrue(Color.alpha(shot().getPixel(160, 120)) > 0)
        tsv.setLocked(true)
        assertEquals(0, Color.alpha(shot().getPixel(160, 120)))
        assertFalse(touch(160f, 160f))
    }

    @Test
    fun stickerAddedBeforeLayoutIsCentredOnLayout() {
        controller.create()
        // The sticker is added after create but before the view is laid out.
        tsv.addSticker(a.mTextSticker)
        controller.start().resume().visible()
        idle()
        // A down at the middle is taken only if the sticker was placed there once the view had its
        // size.
        assertTrue(touch(160f, 160f))
    }
}
