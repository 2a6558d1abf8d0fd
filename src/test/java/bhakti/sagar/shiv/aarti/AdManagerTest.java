package bhakti.sagar.shiv.aarti;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

	/** The networks that showed an ad, one per call of showAds, as the ad stand-ins log them. */
	private static List<String> shows(AdManager manager, Activity activity, int calls) {
		ShadowLog.clear();
		List<String> tags = new ArrayList<String>();
		for (int call = 0; call < calls; call++) {
			manager.showAds(activity);
		}
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.tag.equals("StartApp") || item.tag.equals("AppBrain")) tags.add(item.tag);
		}
		return tags;
	}

	private static AdManager fresh() throws Exception {
		Constructor<AdManager> constructor = AdManager.class.getDeclaredConstructor();
		constructor.setAccessible(true);
		return constructor.newInstance();
	}

	@Test
	public void alternatesNetworksStartingWithStartAppAndFallsBack() throws Exception {
		Activity activity = Robolectric.setupActivity(Activity.class);
		AdManager manager = fresh();
		manager.init(activity);
		assertEquals(List.of("StartApp", "AppBrain", "StartApp", "AppBrain"), shows(manager, activity, 4));
		// Without init AppBrain has nothing ready, so its turns fall back to StartApp.
		assertEquals(List.of("StartApp", "StartApp"), shows(fresh(), activity, 2));
	}
}
