// Stand-in for the ads SDK (play-services-ads): an ad's size.
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize MEDIUM_RECTANGLE = new AdSize();
}
