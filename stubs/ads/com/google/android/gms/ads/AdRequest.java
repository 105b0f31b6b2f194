// Stand-in for the ads SDK (play-services-ads): a request that no ad ever fills.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    /** Reports the stand-in's only answer, no fill, to the listener on the main looper. */
    void fail(AdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailedToLoad(ERROR_CODE_NO_FILL));
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
