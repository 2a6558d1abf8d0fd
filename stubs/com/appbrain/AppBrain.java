// Stand-in for the AppBrain ad SDK, which no registry here serves: it only lets the app's code run.
package com.appbrain;

import android.content.Context;

public class AppBrain {
	public static void init(Context context) {
	}
}
