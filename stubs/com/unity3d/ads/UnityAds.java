// Stand-in for the Unity Ads SDK: no ad service here; placements are ready once initialized, and a shown ad plays to its end at once.
package com.unity3d.ads;

import android.app.Activity;
import android.util.Log;

public class UnityAds {
    public enum FinishState { COMPLETED }

    /** No error happens in this stand-in. */
    public enum UnityAdsError { }

    private static final String TAG = "UnityAds";
    /** The placement that the game shows; its ads are set up on the ad service, which is not here. */
    private static final String PLACEMENT = "video";
    private static IUnityAdsListener listener;

    public static void initialize(Activity activity, String gameId, IUnityAdsListener unityAdsListener) {
        Log.d(TAG, "initialize " + gameId);
        listener = unityAdsListener;
        listener.onUnityAdsReady(PLACEMENT);
    }

    public static boolean isReady(String placementId) {
        return listener != null;
    }

    public static void show(Activity activity, String placementId) {
        Log.d(TAG, "show " + placementId);
        listener.onUnityAdsStart(placementId);
        listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
    }
}
