package com.midevio.helixjumpforever;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.tendcloud.tenddata.TalkingDataGA;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The app on the AdMob path: nothing answers at the config address in these tests. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private static final String[] MESSAGES = {
            "openAd,level_fail", "openAd,level_win", "openAd,pause", "openAd,long_pause", "openAd,long_level_fail"};

    /** Ads keeps its state across the tests of one sandbox: each test starts from the default type and no spacing. */
    @Before
    public void setUp() throws ReflectiveOperationException {
        resetAds();
    }

    static void resetAds() throws ReflectiveOperationException {
        setAdsField("adsType", "admob");
        setAdsField("lastInterTime", 0d);
    }

    private static void setAdsField(String name, Object value) throws ReflectiveOperationException {
        Field field = Ads.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** The spacing counts the wall clock, which the main looper doesn't move: the last close goes 40 s back. */
    static void endSpacing() throws ReflectiveOperationException {
        setAdsField("lastInterTime", System.currentTimeMillis() - 40000d);
    }

    /** Creates, starts and resumes MainActivity and waits until the config answer has started an ad SDK. */
    static ActivityController<MainActivity> start() throws InterruptedException {
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        awaitConfig();
        return app;
    }

    private static void awaitConfig() throws InterruptedException {
        for (int i = 0; i < 1000 && count("crazyAds", "initAdsSdk") == 0; i++) {
            Thread.sleep(10);
            idleFor(0);
        }
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** How many log lines under the tag start with the text. */
    static long count(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.startsWith(text)).count();
    }

    @Test
    public void appStartReachesShellSdkAndTalkingData() throws Exception {
        start();
        assertEquals(1, count("ShellGlobal", "gameAttachBaseContext com.midevio.helixjumpforever.MyApplication"));
        assertEquals(1, count("ShellGlobal", "gameOnCreate com.midevio.helixjumpforever.MyApplication"));
        assertEquals(1, count("TalkingData", "init TD-APP-ID default"));
    }

    @Test
    public void analyticsSetsAnonymousAccountAndFollowsPauseResume() throws Exception {
        ActivityController<MainActivity> app = start();
        String deviceId = TalkingDataGA.getDeviceId(app.get());
        assertEquals(1, count("TalkingData", "setAccount " + deviceId));
        assertEquals(1, count("TalkingData", "setAccountType " + deviceId + " ANONYMOUS"));
        app.pause().resume();
        assertEquals(1, count("TalkingData", "onPause MainActivity"));
        assertEquals(2, count("TalkingData", "onResume MainActivity"));
    }

    @Test
    public void bannerIsAddedOverTheContentLoadedAndFollowsTheActivity() throws Exception {
        ActivityController<MainActivity> app = start();
        ViewGroup content = app.get().findViewById(android.R.id.content);
        ViewGroup bannerArea = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        assertTrue(bannerArea.getChildAt(0) instanceof AdView);
        idleFor(0);
        assertEquals(1, count("crazyAds", "BannerAds::onAdLoaded"));
        ShadowLog.clear();
        app.pause().resume();
        assertEquals(1, count("AdMob", "AdView.pause"));
        assertEquals(1, count("AdMob", "AdView.resume"));
    }

    @Test
    public void eachGameMessageShowsTheInterstitialAtMostOncePer40s() throws Exception {
        MainActivity activity = start().get();
        idleFor(2000);
        for (int i = 0; i < MESSAGES.length; i++) {
            activity.handleAdsMessenge("openAd,other");
            activity.handleAdsMessenge(MESSAGES[i]);
            idleFor(2000);
            // the next ad is loaded, but this is within 40 s of the close
            activity.handleAdsMessenge(MESSAGES[i]);
            assertEquals(i + 1, count("crazyAds", "Interstitial::onAdOpened"));
            assertEquals(i + 1, count("crazyAds", "Interstitial::onAdClosed"));
            endSpacing();
        }
        assertEquals(2 * MESSAGES.length, count("crazyAds", "showInterstitial()"));
    }

    @Test
    public void interstitialLoadsTwoSecondsAfterStartCloseAndFailedLoad() throws Exception {
        MainActivity activity = start().get();
        // the SDK may have started during the activity's setup, a few milliseconds back
        assertEquals(0, count("AdMob", "InterstitialAd.loadAd"));
        idleFor(2000);
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        activity.handleAdsMessenge("openAd,pause");
        assertEquals(1, count("crazyAds", "Interstitial::onAdClosed"));
        assertLoadsAfter(2000, 2);
        assertEquals(1, count("crazyAds", "Interstitial::onAdFailedToLoad, 2"));
        assertLoadsAfter(2000, 3);
    }

    private static void assertLoadsAfter(long millis, int loads) {
        idleFor(millis - 1);
        assertEquals(loads - 1, count("AdMob", "InterstitialAd.loadAd"));
        idleFor(1);
        assertEquals(loads, count("AdMob", "InterstitialAd.loadAd"));
    }

    @Test
    public void lifecycleReachesChartboostAndDestroyDropsThePendingLoad() throws Exception {
        start().pause().stop().destroy();
        for (String call : new String[] {"onStart", "onResume", "onPause", "onStop", "onDestroy"}) {
            assertEquals(call, 1, count("Chartboost", call + " MainActivity"));
        }
        idleFor(2000);
        assertEquals(0, count("AdMob", "InterstitialAd.loadAd"));
    }
}
