package com.telrania.nameartpics

import android.graphics.Color
import android.graphics.Paint

/**
 * The sticker paint screen: EraseCropActivity with red strokes, under text_paintImage.
 */
class StickerPaintActivity : EraseCropActivity() {

    override val key = R.string.text_paintImage

    override fun brush(paint: Paint) {
        paint.color = Color.RED
    }
}
