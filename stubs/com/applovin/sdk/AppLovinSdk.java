// Stand-in for the AppLovin SDK: logs its start.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinSdk {
    public static void initializeSdk(Context context) {
        Log.d("AppLovinSdk", "initializeSdk " + context.getPackageName());
    }
}
