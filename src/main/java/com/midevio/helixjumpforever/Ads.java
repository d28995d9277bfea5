/*
 * Chooses an ad network from a remote setting at startup, then shows interstitials no more often
 * than once every 40 seconds. init stores the activity and creates MyHandler, and configAdUnits
 * posts to the config URL on a background thread and passes the response to MyHandler. MyHandler
 * switches adsType to "unityAds" only when the response asks for it, then calls initAdsSdk. That
 * starts either Unity Ads, or AppLovin plus the AdMob banner and interstitial. All state is static
 * and shared through mContext, view and SDK work is posted with runOnUiThread, and lastInterTime,
 * set when an ad closes or finishes, gates showInterstitial.
 */
package com.midevio.helixjumpforever;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.applovin.sdk.AppLovinSdk;
import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Ads {
    //  AdMob
    private static AdView mBannerAdView;
    /**
     * Created in initInterstitial and cleared in onDestroy; stays null on the Unity Ads path, so
     * loadInterstitial and showInterstitial both check it before use.
     */
    private static InterstitialAd mInterstitialAd;
    /**
     * Used by the banner only; every callback just logs, so a failed banner load is never retried.
     */
    private static final AdListener mAdListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            Log.d(TAG, "BannerAds::onAdLoaded");
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            Log.d(TAG, "BannerAds::onAdFailedToLoad: " + errorCode);
        }

        @Override
        public void onAdOpened() {
            Log.d(TAG, "BannerAds::onAdOpened");
        }

        @Override
        public void onAdClosed() {
            Log.d(TAG, "BannerAds::onAdClosed");
        }

        @Override
        public void onAdLeftApplication() {
            Log.d(TAG, "BannerAds::onAdLeftApplication");
        }
    };
    private static final String AdmobAppId = "ca-app-pub-0000000000000000~0000000000";
    private static final String BannerPUB = "ca-app-pub-0000000000000000/0000000000";
    private static final String InterstitialPUB = "ca-app-pub-0000000000000000/0000000001";
    //  Unity Ads
    private static final IUnityAdsListener mIUnityAdsListener = new IUnityAdsListener() {
        @Override
        public void onUnityAdsReady(String s) {
            Log.d(TAG, "onUnityAdsReady");
        }

        @Override
        public void onUnityAdsStart(String s) {
            Log.d(TAG, "onUnityAdsStart");
        }

        @Override
        public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
            Log.d(TAG, "onUnityAdsFinish, " + finishState.toString());
            // Runs whatever finishState is (completed, skipped or error), so the next Unity ad
            // waits a full interInterval from this moment.
            lastInterTime = System.currentTimeMillis();
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
            Log.d(TAG, "onUnityAdsError, " + unityAdsError.toString() + ", " +s);
        }
    };
    private static final String unityAdsAppid = "0000000";

    private static String TAG = "crazyAds";
    private static MainActivity mContext;
    // The system property ads.url points the config request elsewhere, such as a server on this machine.
    private static String url = System.getProperty("ads.url", "http://203.0.113.10:8080/a//sys/dict/listData");
    private static MyHandler httpHandler = null;
    /**
     * Defaults to AdMob; only MyHandler changes it, and only to "unityAds", and it is read by
     * initAdsSdk and by every showInterstitial call.
     */
    private static String adsType = "admob"; // "unityAds", "admob"
    private static void configAdUnits() {

        // The post blocks for up to the client's timeouts, so it runs off the UI thread; the
        // package name goes out as the type query parameter.
        new Thread(new Runnable() {
            public void run() {
                String buf = url + "?type=" + mContext.getPackageName();

                String s_msg = DHttpClient.post(buf, new NameValuePair[0]);

                Message msg = new Message();
                Bundle data = new Bundle();
                data.putString("value",s_msg);
                msg.setData(data);
                // The message is sent even when the post failed and s_msg is null, so MyHandler
                // still starts the default AdMob setup.
                httpHandler.sendMessage(msg);
            }
        }).start();
    }
    /**
     * Must run once, from the activity's onCreate, before any other method here, because every
     * method dereferences mContext and httpHandler must exist before the worker thread posts to
     * it.
     */
    public static void init(MainActivity mActivity) {
        mContext = mActivity;
        httpHandler = new MyHandler(mActivity);
        configAdUnits();
    }
    /**
     * Called once from MyHandler.handleMessage after the config step, so no SDK is initialised
     * until the config request has finished or failed.
     */
    private static void initAdsSdk(){
        Log.d(TAG, "initAdsSdk, " + adsType);
        if ("unityAds".equals(adsType)) {
            initUnityAds();
        } else {
            AppLovinSdk.initializeSdk(mContext);
            MobileAds.initialize(mContext, AdmobAppId);
            initBannerAd();
            initInterstitial();
        }
    }

    /**
     * The banner is placed in a new RelativeLayout added over the existing content view, full
     * width and pinned to the bottom left.
     */
    private static void initBannerAd(){
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBannerAdView = new AdView(mContext);
                mBannerAdView.setAdSize(AdSize.BANNER);
                mBannerAdView.setAdUnitId(BannerPUB);
                mBannerAdView.setAdListener(mAdListener);

                RelativeLayout bannerShowArea = new RelativeLayout(mContext.getApplicationContext());
                mContext.addContentView(bannerShowArea, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                bannerShowArea.addView(mBannerAdView, lp);
                // loadBanner posts again with runOnUiThread, which runs at once here because this
                // code is already on the UI thread.
                loadBanner();
            }
        });

    }
    private static void loadBanner() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBannerAdView.setVisibility(View.VISIBLE);
                AdRequest request = new AdRequest.Builder().build();
                mBannerAdView.loadAd(request);
            }
        });
    }
    /**
     * Time of the last closed or finished interstitial in milliseconds; starting at 0 lets the
     * first showInterstitial call pass the gap check.
     */
    private static double lastInterTime = 0 ;
    /**
     * Minimum gap in milliseconds between interstitials, that is 40 seconds.
     */
    private static final double interInterval = 40000;
    private static void initInterstitial(){
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mInterstitialAd = new InterstitialAd(mContext);
                mInterstitialAd.setAdUnitId(InterstitialPUB);
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        Log.d(TAG, "Interstitial::onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.d(TAG, "Interstitial::onAdFailedToLoad, " + errorCode);
                        // A failed load is retried after 2000 ms; the retry keeps going on each
                        // failure, and the isLoading check in loadInterstitial keeps it from
                        // starting a second request while one is running.
                        Handler handler = new Handler();
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                loadInterstitial();
                            }
                        };
                        handler.postDelayed(runnable, 2000);
                    }

                    @Override
                    public void onAdOpened() {
                        Log.d(TAG, "Interstitial::onAdOpened");
                    }

                    @Override
                    public void onAdClosed() {
                        Log.d(TAG, "Interstitial::onAdClosed");
                        // Closing restarts the 40-second window and preloads the next ad after
                        // 2000 ms, since an AdMob interstitial must be loaded again before it can
                        // be shown again.
                        lastInterTime = System.currentTimeMillis();
                        Handler handler = new Handler();
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                loadInterstitial();
                            }
                        };
                        handler.postDelayed(runnable, 2000);

                    }

                    @Override
                    public void onAdLeftApplication() {
                        Log.d(TAG, "Interstitial::onAdLeftApplication");
                    }
                });

                // The first load is delayed 2000 ms after the ad object and its listener are set
                // up.
                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        loadInterstitial();
                    }
                };
                handler.postDelayed(runnable, 2000);
            }
        });
    }
    private static void loadInterstitial() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Skips once onDestroy has cleared the ad, so delayed retries that fire after
                // destruction do nothing.
                if (mInterstitialAd != null) {
                    if (!mInterstitialAd.isLoading()) {
                        AdRequest request = new AdRequest.Builder().build();
                        mInterstitialAd.loadAd(request);
                    }
                }
            }
        });
    }
    /**
     * The gap check runs on the caller's thread before anything is posted. Example: an ad closed
     * at 100000 ms and a call at 130000 gives 30000 < 40000, so it returns; a call at 140000 goes
     * ahead. If no ad is ready, nothing is shown and lastInterTime is unchanged, so the next call
     * tries again.
     */
    public static void showInterstitial() {
        Log.d(TAG, "showInterstitial()");
        double now = System.currentTimeMillis();
        if (now - lastInterTime < interInterval){
            return;
        }
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ("unityAds".equals(adsType)) {
                    // Shows only when the "video" placement reports ready; there is no load or
                    // retry call on this path.
                    if (UnityAds.isReady("video")) {
                        UnityAds.show(mContext, "video");
                    }
                } else {
                    if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                }
            }
        });

    }

    private static void initUnityAds() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UnityAds.initialize(mContext, unityAdsAppid, mIUnityAdsListener);
            }
        });
    }
    /**
     * Created in init, on the thread that calls it, so handleMessage runs on that thread's looper;
     * the activity argument is not kept.
     */
    private static class MyHandler extends Handler {
        private MyHandler(MainActivity activity){

        }

        @Override
        public void handleMessage(Message msg){
            // Example: [{"remarks":"unityAds"}] selects Unity Ads. An empty array, other remarks,
            // a missing remarks key (getString throws) or text that is not JSON keeps AdMob.
            String msgString = msg.getData().getString("value");
            if( msgString != null) {
                try {
                    JSONArray msgJsonArray = new JSONArray(msgString);
                    if (msgJsonArray.length() != 0) {
                        JSONObject msgJson = msgJsonArray.getJSONObject(0);
                        if (msgJson != null) {
                            String remarks = msgJson.getString("remarks");
                            if (remarks != null && remarks.equals("unityAds") ) {
                                adsType = remarks;
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Reached on every path, including a null or unparsable response, so the SDKs always
            // start after the config step.
            initAdsSdk();
        }
    }

    /**
     * Each of these lifecycle hooks is called by the MainActivity method of the same name.
     */
    public static void onStart() {
        Chartboost.onStart(mContext);
    }

    public static void onStop() {
        Chartboost.onStop(mContext);
    }

    public static void onPause() {
        // The banner is null until initBannerAd has run on the UI thread, so early pause and
        // resume calls skip it.
        if (mBannerAdView != null) {
            mBannerAdView.pause();
        }
        Chartboost.onPause(mContext);
    }

    public static void onResume() {
        if (mBannerAdView != null) {
            mBannerAdView.resume();
        }
        Chartboost.onResume(mContext);
    }

    /**
     * Destroys the banner and drops the references. Later loadInterstitial calls then skip
     * because of their null check.
     */
    public static void onDestroy() {
        if (mBannerAdView != null) {
            mBannerAdView.destroy();
            mBannerAdView = null;
        }

        if (mInterstitialAd != null) {
            mInterstitialAd = null;
        }
        Chartboost.onDestroy(mContext);
    }
}
