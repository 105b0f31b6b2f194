/*
 * Starts a JsonFetching request for the reference code. When the document arrives on the main
 * thread, it parses it into MoreAppPOJO entries and passes them to the listener with that code. A
 * missing key or wrong type stops the whole parse, which is only logged, so the listener then
 * hears nothing.
 */
package com.telrania.nameartpics.model;

import android.content.Context;
import android.util.Log;

import com.telrania.nameartpics.interfaces.JsonFetching;
import com.telrania.nameartpics.interfaces.MoreAppsListener;
import com.telrania.nameartpics.pojos.MoreAppPOJO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Fetches the more-apps document and hands its apps to the listener. Each app id becomes a
 * complete link: the document's appUrl followed by the app's id.
 */
public class LoadMoreApps {

    public LoadMoreApps(Context context, final int refCode, final MoreAppsListener listener) {
        new JsonFetching(refCode, json -> {
            try {
                // Passing refCode back lets a listener serving several requests tell which one
                // finished.
                listener.onLoadingMoreAppsFinish(parse(json), refCode);
            } catch (JSONException e) {
                Log.e("LoadMoreApps", "Bad more-apps document", e);
            }
        });
    }

    /**
     * Icon and app links are plain concatenations: with iconUrl "I/", an app whose icon is "a.png"
     * gets "I/a.png". One bad app entry throws and loses the whole list.
     */
    private static ArrayList<MoreAppPOJO> parse(JSONObject json) throws JSONException {
        String iconUrl = json.getString("iconUrl");
        String appUrl = json.getString("appUrl");
        JSONArray apps = json.getJSONArray("moreApps");
        ArrayList<MoreAppPOJO> list = new ArrayList<>();
        for (int i = 0; i < apps.length(); i++) {
            JSONObject app = apps.getJSONObject(i);
            MoreAppPOJO pojo = new MoreAppPOJO();
            pojo.setAppName(app.getString("name"));
            pojo.setAppiconImage(iconUrl + app.getString("icon"));
            pojo.setAppId(appUrl + app.getString("appId"));
            list.add(pojo);
        }
        return list;
    }
}
