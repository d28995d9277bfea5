// Stand-in for the Chartboost SDK: logs the activity lifecycle calls.
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

public class Chartboost {
    private static void log(String call, Activity activity) {
        Log.d("Chartboost", call + " " + activity.getClass().getSimpleName());
    }

    public static void onStart(Activity activity) { log("onStart", activity); }

    public static void onStop(Activity activity) { log("onStop", activity); }

    public static void onPause(Activity activity) { log("onPause", activity); }

    public static void onResume(Activity activity) { log("onResume", activity); }

    public static void onDestroy(Activity activity) { log("onDestroy", activity); }
}
