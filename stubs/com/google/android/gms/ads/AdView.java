// Stand-in for the Google Mobile Ads SDK's banner view: an empty view that loads through MobileAds.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        Log.d(MobileAds.TAG, "AdView.loadAd " + adUnitId + " " + adSize);
        MobileAds.answerLoad(getContext(), adListener);
    }

    public void pause() {
        Log.d(MobileAds.TAG, "AdView.pause " + adUnitId);
    }

    public void resume() {
        Log.d(MobileAds.TAG, "AdView.resume " + adUnitId);
    }

    public void destroy() {
        Log.d(MobileAds.TAG, "AdView.destroy " + adUnitId);
    }
}
