package com.telrania.nameartpics.interfaces;

import org.json.JSONObject;

/**
 * Gets the document that JsonFetching fetched, on the main thread.
 */
public interface JsonListener {
    void onJsonLoaded(JSONObject json);
}
