package com.telrania.nameartpics.Ads;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * A loading dialog that, once shown, loads an interstitial and shows it. It dismisses itself when
 * the ad closes or fails to load, so its dismiss listener runs the action behind the ad.
 */
public class Addialogmain extends Dialog {

    private final String mAdUnitId;

    public Addialogmain(Context context, String adUnitId) {
        super(context);
        mAdUnitId = adUnitId;
        setContentView(new ProgressBar(context));
    }

    @Override
    protected void onStart() {
        super.onStart();
        final InterstitialAd interstitialAd = new InterstitialAd(getContext());
        interstitialAd.setAdUnitId(mAdUnitId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                dismiss();
            }

            @Override
            public void onAdClosed() {
                dismiss();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
