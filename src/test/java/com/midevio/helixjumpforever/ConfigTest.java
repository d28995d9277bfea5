package com.midevio.helixjumpforever;

import static com.midevio.helixjumpforever.AppTest.count;
import static com.midevio.helixjumpforever.AppTest.endSpacing;
import static com.midevio.helixjumpforever.AppTest.resetAds;
import static com.midevio.helixjumpforever.AppTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;

import configserver.ConfigServer;

import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The app against the config server, started at the address that the tests give the app. */
@RunWith(RobolectricTestRunner.class)
public class ConfigTest {
    private static final String URL = System.getProperty("ads.url");
    private static final int PORT = URI.create(URL).getPort();
    /** The shipped data file: it answers unityAds for the app's package. */
    private static final Path SHIPPED = Paths.get("stubs/configserver/dict.tsv");

    private static Path dataFile(String entry) throws IOException {
        Path file = Files.createTempFile("dict", ".tsv");
        Files.write(file, entry.getBytes("UTF-8"));
        file.toFile().deleteOnExit();
        return file;
    }

    /** Starts the app against a server serving the file, or against nothing when it is null. */
    private static MainActivity startWith(Path file) throws Exception {
        resetAds();
        ShadowLog.clear();
        HttpServer server = file == null ? null : ConfigServer.start(PORT, file);
        try {
            return start().get();
        } finally {
            if (server != null) {
                server.stop(0);
            }
        }
    }

    /** Names the SDK that the app starts against a server serving the file. */
    private static String sdkChosenWith(Path file) throws Exception {
        startWith(file);
        return ShadowLog.getLogsForTag("crazyAds").get(0).msg;
    }

    @Test
    public void adSetupFetchChoosesUnityAdsOnlyWhenTheServerSaysSo() throws Exception {
        assertEquals("initAdsSdk, unityAds", sdkChosenWith(SHIPPED));
        assertEquals("initAdsSdk, admob", sdkChosenWith(dataFile("com.midevio.helixjumpforever\t1\tads\tadmob\n")));
        assertEquals("initAdsSdk, admob", sdkChosenWith(dataFile("another.app\t1\tads\tunityAds\n")));
        assertEquals("initAdsSdk, admob", sdkChosenWith(null));
    }

    @Test
    public void unityAdsPathShowsTheVideoPlacementSpacedBy40s() throws Exception {
        MainActivity activity = startWith(SHIPPED);
        assertEquals(1, count("UnityAds", "initialize 0000000"));
        assertEquals(0, ShadowLog.getLogsForTag("AdMob").size() + ShadowLog.getLogsForTag("AppLovinSdk").size());
        assertEquals(0, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
        activity.handleAdsMessenge("openAd,level_win");
        activity.handleAdsMessenge("openAd,level_win");
        assertEquals(1, count("UnityAds", "show video"));
        assertEquals(1, count("crazyAds", "onUnityAdsFinish, COMPLETED"));
        endSpacing();
        activity.handleAdsMessenge("openAd,level_win");
        assertEquals(2, count("UnityAds", "show video"));
    }

    @Test
    public void postReturnsTheBodyOnlyOn200() throws Exception {
        NameValuePair[] type = {new BasicNameValuePair("type", "com.midevio.helixjumpforever")};
        HttpServer server = ConfigServer.start(PORT, SHIPPED);
        try {
            assertEquals("unityAds", new JSONArray(DHttpClient.post(URL, type)).getJSONObject(0).getString("remarks"));
            assertNull(DHttpClient.post("http://127.0.0.1:" + PORT + "/a/sys/other", type));
            DHttpClient.destroy();
            assertEquals("[]", DHttpClient.post(URL + "?type=another.app", new NameValuePair[0]));
        } finally {
            server.stop(0);
        }
        assertNull(DHttpClient.post(URL, type));
    }
}
