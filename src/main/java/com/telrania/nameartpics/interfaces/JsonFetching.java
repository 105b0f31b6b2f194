package com.telrania.nameartpics.interfaces;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Fetches the content server's document for a reference code off the main thread and hands it to
 * the listener on the main thread. A failed fetch or bad JSON is logged and the listener is not
 * called.
 */
public class JsonFetching {

    private static final String TAG = "JsonFetching";

    /**
     * The content server's address. It points at the stand-in server of stubs/server on this
     * machine.
     */
    public static String sServerUrl = "http://localhost:8765/";

    public JsonFetching(final int refCode, final JsonListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try (InputStream in = new URL(sServerUrl + refCode + ".json").openStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                final JSONObject json = new JSONObject(out.toString("UTF-8"));
                handler.post(() -> listener.onJsonLoaded(json));
            } catch (IOException | JSONException e) {
                Log.e(TAG, "Could not fetch document " + refCode, e);
            }
        }).start();
    }
}
