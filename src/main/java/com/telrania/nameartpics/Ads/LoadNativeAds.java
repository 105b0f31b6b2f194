/*
 * Creates a medium-rectangle AdView, adds it to the given container and starts one load. The
 * listener hears only of a successful load, so after a failed load it is never called. destroyAds
 * releases that same view.
 */
package com.telrania.nameartpics.Ads;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Loads an ad into the container and tells the listener once one has loaded.
 */
public class LoadNativeAds {

    private final AdView mAdView;

    public LoadNativeAds(Activity activity, RelativeLayout container, String adUnitId, final NativeListener listener) {
        mAdView = new AdView(activity);
        mAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        mAdView.setAdUnitId(adUnitId);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                listener.onNativeAdLoaded();
            }
        });
        container.addView(mAdView);
        // The listener and the container are both set before the load starts.
        mAdView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Releases the AdView made in the constructor; it is not removed from the container here.
     */
    public void destroyAds() {
        mAdView.destroy();
    }
}
