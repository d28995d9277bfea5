// Stand-in for the Google Mobile Ads SDK: no ad server here; a load succeeds while the device has an active network.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class MobileAds {
    static final String TAG = "AdMob";
    /** The error code that a load gets when the network can't be reached. */
    private static final int ERROR_CODE_NETWORK_ERROR = 2;

    public static void initialize(Context context, String applicationCode) {
        Log.d(TAG, "initialize " + applicationCode);
    }

    /** Answers a load on the main thread: onAdLoaded, or onAdFailedToLoad while the device is offline. */
    static void answerLoad(Context context, final AdListener listener) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        final boolean online = network != null && network.isConnected();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (online) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR);
                }
            }
        });
    }
}
