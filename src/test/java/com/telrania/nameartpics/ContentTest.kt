/*
 * Serves a temporary folder holding a cut-off JSON document (7.json) and a valid one (8.json),
 * points JsonFetching's shared server URL at it and fetches 6, 7 and 8. The listener records ok
 * plus the ref code, so only document 8 getting through yields 9: 6 has no file and 7 cannot be
 * parsed. The URL is restored and the server stopped even when an assertion fails.
 */
package com.telrania.nameartpics

import com.telrania.nameartpics.interfaces.JsonFetching
import com.telrania.nameartpics.interfaces.JsonListener
import contentserver.ContentServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class ContentTest {

    @Test
    fun missingDocumentsAndBadJsonNeverReachTheListener() {
        val root = Files.createTempDirectory("content")
        Files.write(root.resolve("7.json"), "{\"promoAds\": [".toByteArray())
        Files.write(root.resolve("8.json"), "{\"ok\": 1}".toByteArray())
        // Port 0 lets the system pick a free port.
        val server = ContentServer.start(0, root)
        val saved = JsonFetching.sServerUrl
        JsonFetching.sServerUrl = "http://localhost:" + server.address.port + "/"
        try {
            val got = ArrayList<Int>()
            for (refCode in listOf(6, 7, 8)) {
                JsonFetching(refCode, JsonListener { got.add(it.getInt("ok") + refCode) })
            }
            waitFor { got.isNotEmpty() }
            Thread.sleep(300)
            waitFor { true }
            assertEquals(listOf(9), got)
        } finally {
            JsonFetching.sServerUrl = saved
            server.stop(0)
        }
    }
}
