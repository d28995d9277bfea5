// Stand-in for the Google Mobile Ads SDK's interstitial: a loaded ad stays loaded until shown, and with nobody to watch it closes at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private boolean loading;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdRequest request) {
        Log.d(MobileAds.TAG, "InterstitialAd.loadAd " + adUnitId);
        loading = true;
        MobileAds.answerLoad(context, new AdListener() {
            @Override
            public void onAdLoaded() {
                loading = false;
                loaded = true;
                adListener.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                loading = false;
                adListener.onAdFailedToLoad(errorCode);
            }
        });
    }

    public void show() {
        Log.d(MobileAds.TAG, "InterstitialAd.show " + adUnitId);
        if (loaded) {
            loaded = false;
            adListener.onAdOpened();
            adListener.onAdClosed();
        }
    }
}
