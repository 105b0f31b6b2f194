/*
 * Tests BorderEffectActivity, which opens on the picture saved as "myImage", and the tone-curve
 * filters of GPUImageFilterTools. Filters are compared by the composite curve points in
 * GPUImageToneCurveFilter's private field, read by reflection. This is needed because two
 * separately built filters are different objects.
 */
package com.telrania.nameartpics

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PointF
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.telrania.nameartpics.utils.GPUImageFilterTools
import com.telrania.nameartpics.utils.MyUtils
import jp.co.cyberagent.android.gpuimage.GPUImageView
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EffectsTest {

    /** The composite curve's points that the filter holds. */
    private fun curve(filter: GPUImageFilter): List<PointF> {
        // getDeclaredField throws if the library has no field of this name, and field.get throws
        // for a filter that is not a GPUImageToneCurveFilter.
        val field = GPUImageToneCurveFilter::class.java.getDeclaredField("rgbCompositeControlPoints")
        field.isAccessible = true
        return (field.get(filter) as Array<PointF>).toList()
    }

    @Test
    fun effectTilesPutTheirCurveOnTheSavedPicture() {
        val picture = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        // Saved before the activity is built, which reads myImage when it is created.
        MyUtils(RuntimeEnvironment.getApplication()).saveImageToInternalStorage(picture, "myImage")
        val activity = Robolectric.buildActivity(BorderEffectActivity::class.java).setup().get()
        val gpuImage = activity.findViewById<GPUImageView>(R.id.gpu_image_effect)
        val tiles = activity.findViewById<RecyclerView>(R.id.rv_effects)
        // There are 25 effect tiles, with "None" first and "Danlan" fourth.
        assertEquals(25, tiles.adapter!!.itemCount)
        var row = rows(tiles)
        assertEquals("None", row[0].findViewById<TextView>(R.id.item_effect_tv).text)
        assertEquals("Danlan", row[3].findViewById<TextView>(R.id.item_effect_tv).text)
        row[3].findViewById<android.view.View>(R.id.item_effect_iv).performClick()
        val expected = GPUImageFilterTools.createFilterForType(activity, GPUImageFilterTools.FilterType.ACV_DANLAN)
        // Tapping Danlan gives the GPU view a filter with the same curve as a freshly built
        // ACV_DANLAN filter.
        assertEquals(curve(expected), curve(gpuImage.filter))
        // Rows are laid out again so the check sees the backgrounds after the tap: the chosen tile
        // has selected_border and the first tile has border.
        row = rows(tiles)
        assertEquals(R.drawable.selected_border, shadowOf(row[3].background).createdFromResId)
        assertEquals(R.drawable.border, shadowOf(row[0].background).createdFromResId)
        row[0].findViewById<android.view.View>(R.id.item_effect_iv).performClick()
        // "None" sets a plain GPUImageFilter, not a subclass of it.
        assertEquals(GPUImageFilter::class.java, gpuImage.filter.javaClass)
    }

    @Test
    fun everyFilterTypeReadsItsOwnCurveFile() {
        val context = RuntimeEnvironment.getApplication()
        // The default curve of a tone-curve filter with no file loaded.
        val plain = curve(GPUImageToneCurveFilter())
        val curves = GPUImageFilterTools.FilterType.values().map { curve(GPUImageFilterTools.createFilterForType(context, it)) }
        // Each type differs from the default and from every other type, so each one reads a curve
        // of its own.
        curves.forEach { assertNotEquals(plain, it) }
        assertEquals(curves.size, curves.toSet().size)
    }
}
