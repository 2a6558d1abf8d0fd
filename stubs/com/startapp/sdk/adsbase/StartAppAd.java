// Stand-in for the StartApp ad SDK, which no registry here serves: no network and nothing shown.
// An ad is ready once loaded; showAd uses it up, logs the show and returns true, or returns false
// with none ready.
package com.startapp.sdk.adsbase;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.startapp.sdk.ads.splash.SplashConfig;

public class StartAppAd {
	private boolean loaded;

	public StartAppAd(Context context) {
	}

	public static void showSplash(Activity activity, Bundle savedInstanceState, SplashConfig config) {
	}

	public void loadAd() {
		loaded = true;
	}

	public boolean showAd() {
		if (!loaded) {
			return false;
		}
		loaded = false;
		Log.i("StartApp", "interstitial shown");
		return true;
	}
}
