package com.telrania.nameartpics

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.MotionEvent
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import com.telrania.nameartpics.utils.MyUtils

/**
 * Shows the sticker the editor saved under [key]; finger strokes draw into it with [brush]
 * (here they erase), and Done saves it back under the same name and returns RESULT_OK.
 */
open class EraseCropActivity : AppCompatActivity() {

    open val key = R.string.text_cropImage

    open fun brush(paint: Paint) {
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val myUtils = MyUtils(this)
        val bitmap = myUtils.loadBitmapFromInternalStorage(getString(key)).copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(bitmap)
        val paint = Paint()
        paint.style = Paint.Style.STROKE
        paint.strokeCap = Paint.Cap.ROUND
        brush(paint)
        val last = FloatArray(2)
        val image = ImageView(this)
        image.setImageBitmap(bitmap)
        image.setOnTouchListener { _, e ->
            // The touch is mapped from the view to the bitmap, and the stroke keeps a 40 px
            // width on screen.
            val inverse = Matrix()
            image.imageMatrix.invert(inverse)
            val p = floatArrayOf(e.x, e.y)
            inverse.mapPoints(p)
            paint.strokeWidth = inverse.mapRadius(40f)
            if (e.action == MotionEvent.ACTION_DOWN) p.copyInto(last)
            canvas.drawLine(last[0], last[1], p[0], p[1], paint)
            p.copyInto(last)
            image.invalidate()
            true
        }
        val done = Button(this)
        done.text = "Done"
        done.setOnClickListener {
            myUtils.saveImageToInternalStorage(bitmap, getString(key))
            setResult(RESULT_OK)
            finish()
        }
        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.VERTICAL
        layout.addView(done)
        layout.addView(image, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        setContentView(layout)
    }
}
