/*
 * Drives EditActivity under Robolectric with native graphics. It covers the frame tab's categories
 * and frames, the exit dialog, and the sticker and overlay tabs filled from the content server. It
 * also checks how the tabs behave with the server down or the device offline, and that Next saves
 * the picture for the effects screen. Loading is awaited with waitFor, and recycler rows are laid
 * out and read with rows.
 */
package com.telrania.nameartpics

import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.telrania.nameartpics.interfaces.JsonFetching
import com.telrania.nameartpics.utils.CustomProgressDialog
import com.telrania.nameartpics.utils.MyUtils
import com.telrania.nameartpics.view.NewStickerView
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
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditorTest {

    /**
     * Lazy, so a test can go offline or change the server URL before the activity is built and
     * reads them.
     */
    private val activity by lazy { Robolectric.buildActivity(EditActivity::class.java).setup().get() }

    private fun <T : View> view(id: Int) = activity.findViewById<T>(id)

    private fun visible(id: Int) = view<View>(id).visibility == View.VISIBLE

    @Test
    fun frameTabPicksACategoryAndSetsItsFrameAsTheBackground() {
        view<View>(R.id.ll_frame).performClick()
        // Online, the tap shows a dialog first, and the frames panel appears only after it.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(visible(R.id.ll_frames_content))
        waitFor { visible(R.id.ll_frames_content) }
        val categories = rows(view(R.id.rv_frames_categories))
        assertEquals(listOf("Bracelets", "Anniversary", "Couples", "Birthdays", "New", "Friends"),
            categories.map { it.findViewById<TextView>(R.id.tv_rv_frames_categories).text })
        // Index 3 is "New". Tapping its icon marks that row with the circle shape and leaves the
        // other rows without a marker drawable.
        categories[3].findViewById<View>(R.id.iv_rv_frames_categories).performClick()
        val marked = rows(view(R.id.rv_frames_categories)).map { it.findViewById<ImageView>(R.id.iv_bg).drawable }
        assertEquals(R.drawable.shape_circle, shadowOf(marked[3]).createdFromResId)
        assertNull(marked[0])
        val frames = rows(view(R.id.rv_frames_sub_categories))
        // The picked category shows 8 frames. Tapping the second one sets it as the editing area's
        // background and closes the panel.
        assertEquals(8, frames.size)
        frames[1].performClick()
        assertEquals(R.drawable.image_birthday_02, shadowOf(view<View>(R.id.rl_main_edit).background).createdFromResId)
        waitFor { !visible(R.id.ll_frames_content) }

        view<View>(R.id.ll_frame).performClick()
        waitFor { visible(R.id.ll_frames_content) }
        // The hide button closes the panel at once, with no wait.
        view<View>(R.id.iv_frames_hide).performClick()
        assertFalse(visible(R.id.ll_frames_content))
    }

    @Test
    fun backAsksBeforeLeavingTheEditor() {
        // Choosing no on the confirmation keeps the editor open, and choosing yes finishes it.
        activity.onBackPressed()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Do you really want to exit?", shadowOf(dialog).message.toString())
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        waitFor { !dialog.isShowing }
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { activity.isFinishing }
    }

    /** Opens the tab's category list, loads a category's items and adds the first as a sticker. */
    private fun pickFromServer(tab: Int, names: List<String>, itemSize: Int) {
        // Reading contentServer starts it on first use and points the app's fetches at it.
        contentServer
        val categories = view<RecyclerView>(R.id.rv_sticker)
        view<View>(tab).performClick()
        // Each tab's category list from the server holds two categories.
        waitFor { visible(R.id.rv_sticker) && categories.adapter!!.itemCount == 2 }
        val rows = rows(categories)
        assertEquals(names, rows.map { it.findViewById<TextView>(R.id.tv_sticker_item).text })
        rows[0].findViewById<View>(R.id.iv_sticker_item).performClick()
        waitFor { visible(R.id.rv_sub_sticker) }
        assertFalse(visible(R.id.rv_sticker))
        assertTrue(visible(R.id.ib_hide))
        // Each item row is itself the ImageView, and the picked category has 3 items.
        val item = rows(view(R.id.rv_sub_sticker)).also { assertEquals(3, it.size) }[0] as ImageView
        // itemSize is the pixel width of the server's item images, so this waits until that image
        // has been loaded into the row.
        waitFor { (item.drawable as BitmapDrawable).bitmap.width == itemSize }
        item.performClick()
        val sticker = view<android.view.ViewGroup>(R.id.fl_sticker).getChildAt(0) as NewStickerView
        // The sticker keeps the picked item's bitmap at its loaded width, and the item list
        // closes.
        assertEquals(itemSize, sticker.getBitmap().width)
        assertFalse(visible(R.id.rv_sub_sticker))
    }

    @Test
    fun stickerTabListsTheServersCategoriesAndAddsAPickedSticker() {
        pickFromServer(R.id.ll_sticker, listOf("Hearts", "Stars"), 64)
    }

    @Test
    fun overlayTabListsTheServersCategoriesAndAddsAPickedOverlay() {
        pickFromServer(R.id.ll_overlay, listOf("Light", "Shade"), 96)
    }

    @Test
    fun withTheServerDownTheScreensOpenWithEmptyLists() {
        val saved = JsonFetching.sServerUrl
        // Nothing listens on port 1, so every fetch fails while the device still reports a
        // network.
        JsonFetching.sServerUrl = "http://localhost:1/"
        try {
            val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
            // Gives the failing fetches time to finish before the checks.
            Thread.sleep(500)
            waitFor { true }
            // Without data the banner grid gets no adapter, and the promo button gives the same
            // toast as when offline.
            assertNull(home.findViewById<RecyclerView>(R.id.rv_banner_main).adapter)
            home.findViewById<View>(R.id.btn_promo).performClick()
            assertEquals("Please Enable Internet", ShadowToast.getTextOfLatestToast())
            view<View>(R.id.ll_sticker).performClick()
            waitFor { visible(R.id.rv_sticker) }
            Thread.sleep(500)
            // The sticker list still opens, with no rows.
            assertEquals(0, view<RecyclerView>(R.id.rv_sticker).adapter!!.itemCount)
        } finally {
            JsonFetching.sServerUrl = saved
        }
    }

    @Test
    fun offlineTheFrameTabOpensAtOnceAndStickersAskForInternet() {
        goOffline()
        view<View>(R.id.ll_frame).performClick()
        // Offline, the frames panel shows at once, without the dialog.
        assertTrue(visible(R.id.ll_frames_content))
        for (tab in listOf(R.id.ll_sticker, R.id.ll_overlay)) {
            ShadowToast.reset()
            view<View>(tab).performClick()
            // Sticker and overlay tabs need the server, so offline they only show a toast and keep
            // the list hidden.
            assertEquals(activity.getString(R.string.enable_internet), ShadowToast.getTextOfLatestToast())
            assertFalse(visible(R.id.rv_sticker))
        }
    }

    @Test
    fun nextSavesThePictureAndOpensTheEffectsScreen() {
        activity.addSticker(BitmapFactory.decodeResource(activity.resources, R.drawable.icon_delete))
        view<View>(R.id.ll_next).performClick()
        waitFor { ShadowDialog.getLatestDialog() is CustomProgressDialog }
        // The sticker bar is hidden before the picture is captured.
        assertFalse(visible(R.id.ll_stickerbar))
        waitFor { activity.isFinishing }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(BorderEffectActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // The picture is stored under "myImage", the name the effects screen's test saves its
        // input under.
        val saved = MyUtils(activity).loadBitmapFromInternalStorage("myImage")
        val frame = BitmapFactory.decodeResource(activity.resources, R.drawable.image_bracelet_01)
        assertEquals(view<View>(R.id.rl_main_edit).width, saved.width)
        // With no frame picked, the saved picture shows image_bracelet_01 as its background.
        assertEquals(frame.getPixel(0, 0), saved.getPixel(1, 1))
    }
}
