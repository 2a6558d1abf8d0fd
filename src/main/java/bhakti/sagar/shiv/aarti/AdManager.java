/*
 * Shows full-screen ads from the AppBrain and StartApp libraries through one shared instance, and
 * opens a chooser for sharing the app. init creates and preloads both ads. Until init runs, the
 * AppBrain builder is null, so showAds can only use StartApp, which it creates and loads when
 * first needed. maybeShowAd passes on to showAds about one call in four, and each shown StartApp
 * ad is reloaded so a later call has one ready.
 */
package bhakti.sagar.shiv.aarti;

import android.app.Activity;
import android.content.Intent;

import com.appbrain.AdId;
import com.appbrain.AppBrain;
import com.appbrain.InterstitialBuilder;
import com.startapp.sdk.adsbase.StartAppAd;

import java.util.Random;

public class AdManager {

	private boolean adColonyAvailable = false;
	private static AdManager _instance = new AdManager();
	private InterstitialBuilder interstitialBuilder;
	private StartAppAd startAppAd;
	int turn=0;

	private AdManager() {
	}

	public static AdManager getInstance() {
		return _instance;
	}

	public void init(Activity activity) {
		AppBrain.init(activity);
		startAppAd = new StartAppAd(activity);
		interstitialBuilder =InterstitialBuilder.create()
				.setAdId(AdId.DEFAULT)
				.setOnDoneCallback(new Runnable() {
					public void run() {
						// Preloads the next AppBrain ad once the current one is done, so the
						// builder has one ready for the next show call.
						interstitialBuilder.preload(activity);
					}
				})
				.preload(activity);
		startAppAd.loadAd();
	}
	public static void onShareApp(Activity activity) {
		try {
			Intent share = new Intent(android.content.Intent.ACTION_SEND);
			share.setType("text/plain");
			share.putExtra(android.content.Intent.EXTRA_SUBJECT,
					"Try This " + activity.getString(R.string.app_name));
			share.putExtra(
					android.content.Intent.EXTRA_TEXT,
					"Hey Check out this awesome  "
							+ activity.getString(R.string.app_name)
							+ " app \nNow available on Google play store,You can also download it from \"https://play.google.com/store/apps/details?id="
							+ activity.getPackageName() + "\"");
			// Request code 200 routes the chooser's result to the caller's onActivityResult, which
			// in Flower_Selection_Activity shows an ad.
			activity.startActivityForResult(
					Intent.createChooser(share, "Share via"), 200);
		} catch (Exception e) {
		}
	}

	public static void maybeShowAd(Activity activity) {
		Random random = new Random();
		// nextInt(4) gives 0 to 3, so matching 2 shows an ad on roughly a quarter of calls.
		int i = random.nextInt(4);
		if (i == 2) {
			_instance.showAds(activity);
		}
	}
	public void showAds(Activity activity) {

		// turn alternates 1, 2, 1, 2 across calls: odd calls try StartApp first, even calls try
		// AppBrain first.
		if (turn >= 2) {
			turn = 0;
		}turn++;

		if(turn==1) {
			if (startAppAd == null) {
				startAppAd = new StartAppAd(activity);
				startAppAd.loadAd();
			}
			if (showStartApp()) {
				return;
			}
		}
		// Reached on even turns, or on odd turns when StartApp had nothing to show.
		if (interstitialBuilder != null
				&& interstitialBuilder.show(activity)) {
			return;
		}
		// If StartApp was never created, this call only starts its load and shows no ad.
		if (startAppAd == null) {
			startAppAd = new StartAppAd(activity);
			startAppAd.loadAd();
		} else {
			if (showStartApp()) {
				return;
			}
		}
	}

	private boolean showStartApp() {
		if (startAppAd != null && startAppAd.showAd()) {
			startAppAd.loadAd();
			return true;
		} else {
			return false;
		}
	}
}
