// Stand-in for the ads SDK (play-services-ads), which is not served here: only the members that the
// app calls. It never fills an ad.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String appId) {
    }
}
