/*
 * Game activity on top of the Unity player that starts ads and TalkingData analytics and passes
 * its lifecycle events to both.
 */
package com.midevio.helixjumpforever;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TalkingDataGA;
import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the config request and ad setup once, as soon as the player activity is created.
        Ads.init(this);
        setTGUserData();
    }

    /**
     * Only these five exact strings ask for an interstitial, and every other message is ignored;
     * Ads.showInterstitial can still skip one inside its 40-second gap.
     */
    public void handleAdsMessenge(final String msg){

	    if ("openAd,level_fail".equals(msg) || "openAd,level_win".equals(msg) || "openAd,pause".equals(msg)
                ||"openAd,long_pause".equals(msg) || "openAd,long_level_fail".equals(msg)) {
	        Ads.showInterstitial();
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding items, so the menu has no entries.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        Ads.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        Ads.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        Ads.onPause();
        TalkingDataGA.onPause(this);
    }

    @Override
    public void onResume(){
        super.onResume();
        TalkingDataGA.onResume(this);
        Ads.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Ads.onDestroy();

    }
	
	private void setTGUserData() {
		// Registers the TalkingData device id as an anonymous account.
		TDGAAccount account = TDGAAccount.setAccount(TalkingDataGA.getDeviceId(this));
		account.setAccountType(TDGAAccount.AccountType.ANONYMOUS);
	}
}
