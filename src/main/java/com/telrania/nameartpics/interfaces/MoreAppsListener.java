/*
 * Gets LoadMoreApps's parsed app list and the reference code fetched.
 */
package com.telrania.nameartpics.interfaces;

import com.telrania.nameartpics.pojos.MoreAppPOJO;

import java.util.ArrayList;

public interface MoreAppsListener {
    void onLoadingMoreAppsFinish(ArrayList<MoreAppPOJO> list, int num);
}
