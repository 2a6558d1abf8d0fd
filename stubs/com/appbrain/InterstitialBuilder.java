// Stand-in for the AppBrain ad SDK, which no registry here serves: no network and nothing shown.
// An interstitial is ready once preloaded; show uses it up, logs the show, runs the done callback
// and returns true, or returns false with none ready.
package com.appbrain;

import android.content.Context;
import android.util.Log;

public class InterstitialBuilder {
	private Runnable onDone;
	private boolean preloaded;

	public static InterstitialBuilder create() {
		return new InterstitialBuilder();
	}

	public InterstitialBuilder setAdId(AdId adId) {
		return this;
	}

	public InterstitialBuilder setOnDoneCallback(Runnable onDone) {
		this.onDone = onDone;
		return this;
	}

	public InterstitialBuilder preload(Context context) {
		preloaded = true;
		return this;
	}

	public boolean show(Context context) {
		if (!preloaded) {
			return false;
		}
		preloaded = false;
		Log.i("AppBrain", "interstitial shown");
		if (onDone != null) {
			onDone.run();
		}
		return true;
	}
}
