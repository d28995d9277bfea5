// Stand-in for the Unity engine's player activity: a plain Activity that runs no game.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("Unity", "UnityPlayerActivity.onCreate: no game engine in this build");
    }
}
