// Stand-in for the ads SDK (play-services-ads): a full-screen ad that never loads.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private AdListener mAdListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest request) {
        request.fail(mAdListener);
    }

    /** Shows a loaded ad; none ever loads here. */
    public void show() {
    }
}
