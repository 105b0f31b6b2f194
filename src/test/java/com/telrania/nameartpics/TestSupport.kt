package com.telrania.nameartpics

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import com.sun.net.httpserver.HttpServer
import com.telrania.nameartpics.interfaces.JsonFetching
import contentserver.ContentServer
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.nio.file.Paths
import java.time.Duration

/** The stand-in content server of stubs/server, started once for all tests on a free port. */
val contentServer: HttpServer by lazy {
    ContentServer.start(0, Paths.get("stubs/server/files")).also {
        JsonFetching.sServerUrl = "http://localhost:" + it.address.port + "/"
    }
}

/**
 * Runs the main looper until the condition holds, while background work (fetches, Picasso) goes
 * on. The clock moves on too, since background loopers' delayed messages (Picasso's batches) wait
 * for it.
 */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10000
    while (!condition()) {
        assertTrue("timed out", System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        Thread.sleep(10)
    }
}

fun goOffline() {
    val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)
    shadowOf(cm as ConnectivityManager).setActiveNetworkInfo(null)
}

/** Lays the recycler's rows out and returns the row views in order. */
fun rows(rv: RecyclerView): List<View> {
    rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    rv.layout(0, 0, 480, 4000)
    return (0 until rv.childCount).map { rv.getChildAt(it) }
}
