/*
 * Application class that calls the game shell's hooks and starts TalkingData analytics before any
 * activity runs.
 */
package com.midevio.helixjumpforever;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.kuaiyouxi.gamepad.sdk.shell.ShellGlobal;
import com.tendcloud.tenddata.TalkingDataGA;

public class MyApplication extends Application {
	
	@Override
	public void onCreate() {
		super.onCreate();
		ShellGlobal.gameOnCreate(this);
		initTD();
	}
	
	private void initTD() {
		ApplicationInfo _appInfo = null;
		try {
			// GET_META_DATA is needed for metaData to be filled in from the manifest.
			_appInfo = this.getPackageManager()
					.getApplicationInfo(this.getPackageName(),
							PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// TD_ID and TD_Channel come from manifest meta-data, and getString gives null for a
		// missing key.
		String _tdId = _appInfo.metaData.getString("TD_ID");
		String _tdChannelId = _appInfo.metaData.getString("TD_Channel");
		TalkingDataGA.init(this, _tdId, _tdChannelId);
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// The shell hook runs after the base context is attached, because it receives that
		// context.
		ShellGlobal.gameAttachBaseContext(base, this);
	}
}
