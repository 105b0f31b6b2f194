/*
 * Tests HomeActivity under Robolectric: the offline toast, the more-apps grid and the rotating
 * promo button filled from the content server, the start button's ad dialog, and the splash image.
 * Each test builds its own activity. started reads the next activity that the home screen
 * launched.
 */
package com.telrania.nameartpics

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import org.junit.Assert.assertEquals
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
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeTest {

    private fun home() = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

    /**
     * nextStartedActivity removes the intent it returns and gives null when none was started, so
     * each call sees only newer launches.
     */
    private fun started(activity: HomeActivity) = shadowOf(activity).nextStartedActivity

    @Test
    fun offlineHomeShowsItsLayoutAndAsksForInternet() {
        // Going offline before the activity is built means its creation already sees no network.
        goOffline()
        val activity = home()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.btn_start).visibility)
        assertEquals(activity.getString(R.string.enable_internet), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun moreAppsShowTheServersAppsAndOpenTheirLinks() {
        contentServer
        val activity = home()
        val grid = activity.findViewById<RecyclerView>(R.id.rv_banner_main)
        // The server lists 4 apps. The first is "Collage", and its icon arrives later as a
        // BitmapDrawable.
        waitFor { grid.adapter?.itemCount == 4 }
        val row = rows(grid)[0]
        assertEquals("Collage", row.findViewById<TextView>(R.id.apptext).text)
        waitFor { row.findViewById<ImageView>(R.id.appicon).drawable is BitmapDrawable }
        row.performClick()
        val intent = started(activity)
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // A tap opens the app's market link with ACTION_VIEW.
        assertEquals("market://details?id=com.example.collage", intent.dataString)
    }

    @Test
    fun promoButtonRotatesInOrderAndOpensTheShownApp() {
        contentServer
        val activity = home()
        val promo = activity.findViewById<ImageView>(R.id.btn_promo)
        // Until the first rotation at 3 s, a tap opens the first promo once the list has arrived.
        val looper = shadowOf(Looper.getMainLooper())
        var opened: Intent? = null
        // Polls for up to 1000 rounds of about 10 ms, tapping after each idle, until a tap starts
        // an activity.
        for (i in 0 until 1000) {
            if (opened != null) break
            looper.idle()
            Thread.sleep(10)
            promo.performClick()
            opened = started(activity)
        }
        assertEquals("market://details?id=com.example.promo.one", opened!!.dataString)
        var before = promo.drawable
        // Each 3000 ms of looper time shows the next promo. After the third it wraps back to the
        // first, hence 1, 2, 3, 1.
        for (n in listOf(1, 2, 3, 1)) {
            looper.idleFor(Duration.ofMillis(3000))
            // Waits for a new drawable, then for it to be a loaded bitmap.
            waitFor { promo.drawable !== before && promo.drawable is BitmapDrawable }
            before = promo.drawable
            // The promo image file the server sends, read from disk so its pixel at (24, 24) can
            // be compared with the one shown.
            val icon = File("stubs/server/files/images/promo$n.png").inputStream().use { BitmapFactory.decodeStream(it) }
            assertEquals(icon.getPixel(24, 24), (promo.drawable as BitmapDrawable).bitmap.getPixel(24, 24))
            promo.performClick()
            // Promo n opens the market link named by n, so 1 gives "one" and 3 gives "three".
            val name = listOf("one", "two", "three")[n - 1]
            assertEquals("market://details?id=com.example.promo.$name", started(activity).dataString)
        }
        // Offline, a tap opens nothing and shows a toast.
        goOffline()
        promo.performClick()
        assertNull(started(activity))
        assertEquals("Please Enable Internet", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun startGoesThroughTheAdDialogOnlineAndStraightToTheEditorOffline() {
        // Robolectric reports a connected network by default, so this first start is online.
        val activity = home()
        activity.findViewById<View>(R.id.btn_start).performClick()
        // Online, start shows a dialog and launches nothing. Once the main looper runs, the dialog
        // closes and EditActivity starts.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertNull(started(activity))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(!ShadowDialog.getLatestDialog().isShowing)
        assertEquals(EditActivity::class.java.name, started(activity).component!!.className)

        goOffline()
        // Offline, start launches the editor straight away.
        activity.findViewById<View>(R.id.btn_start).performClick()
        assertEquals(EditActivity::class.java.name, started(activity).component!!.className)
    }

    @Test
    fun splashStaysWhileNoNativeAdHasLoaded() {
        val activity = home()
        // Five seconds of looper time with no native ad loaded leave the splash image in place.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.img_splash_main).visibility)
    }
}
