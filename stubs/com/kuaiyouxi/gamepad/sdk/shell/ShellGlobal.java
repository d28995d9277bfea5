// Stand-in for the game-shell SDK: logs the two calls the application makes.
package com.kuaiyouxi.gamepad.sdk.shell;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class ShellGlobal {
    private static final String TAG = "ShellGlobal";

    public static void gameAttachBaseContext(Context base, Application application) {
        Log.d(TAG, "gameAttachBaseContext " + application.getClass().getName());
    }

    public static void gameOnCreate(Application application) {
        Log.d(TAG, "gameOnCreate " + application.getClass().getName());
    }
}
