/*
 * Called by LoadNativeAds once its ad view has loaded an ad.
 */
package com.telrania.nameartpics.Ads;

public interface NativeListener {
    void onNativeAdLoaded();
}
