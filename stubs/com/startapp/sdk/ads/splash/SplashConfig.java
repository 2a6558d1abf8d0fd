// Stand-in for the StartApp ad SDK's splash settings, which no registry here serves.
package com.startapp.sdk.ads.splash;

public class SplashConfig {
	public enum Theme { BLAZE }

	public static SplashConfig getDefaultSplashConfig() {
		return new SplashConfig();
	}

	public void setTheme(Theme theme) {
	}
}
