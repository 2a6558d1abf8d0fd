/*
 * Drives the flower settings screen under Robolectric. It checks that each check box and the seek
 * bar start at their defaults, and that Save stores every value, sets RESULT_OK and closes the
 * screen. It also checks that Back stores nothing, and that Share and Rate start their intents.
 * The button taps go through StartActivityTest.click, which finds a Button by its label.
 */
package bhakti.sagar.shiv.aarti;

import static bhakti.sagar.shiv.aarti.StartActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlowerSelectionActivityTest {

	private static boolean checked(Activity activity, int id) {
		return ((CheckBox) activity.findViewById(id)).isChecked();
	}

	@Test
	public void showsDefaultsAndSaveStoresEveryValue() {
		Flower_Selection_Activity activity = Robolectric.setupActivity(Flower_Selection_Activity.class);
		// sunflower, red lily, pink lily, marigold, rose, conch, repeat
		int[] boxes = { R.id.checkBox1, R.id.checkBox2, R.id.checkBox3, R.id.checkBox4, R.id.checkBox5,
				R.id.checkBox, R.id.checkBox6 };
		// Entry i is the default for boxes[i] and also for keys[i] further down, so the three
		// arrays must stay in the same order.
		boolean[] defaults = { false, true, true, false, false, true, false };
		for (int i = 0; i < boxes.length; i++) {
			assertEquals(defaults[i], checked(activity, boxes[i]));
			// Each click flips its box, so after the loop every box holds the opposite of its
			// default. The save check then expects exactly that.
			activity.findViewById(boxes[i]).performClick();
		}
		SeekBar seekBar = activity.findViewById(R.id.seekBar);
		assertEquals(5, seekBar.getProgress());
		seekBar.setProgress(7);

		click(activity, "Save");
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		// getBoolean gets defaults[i] as its fallback, so a key that was never written returns the
		// default and fails the negated assertion; this proves that each key was stored.
		String[] keys = { "sunFlower", "redLily", "pinkLily", "mariGold", "rose", "conch", "Repeat" };
		for (int i = 0; i < keys.length; i++) {
			assertEquals(keys[i], !defaults[i], prefs.getBoolean(keys[i], defaults[i]));
		}
		// The fallback of 5 is the seek bar's default, so only a stored 7 passes.
		assertEquals(7, prefs.getInt("flower_count", 5));
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());

		// A second screen must read the saved values back: sunflower now on, conch now off, seek
		// bar at 7.
		Flower_Selection_Activity again = Robolectric.setupActivity(Flower_Selection_Activity.class);
		assertTrue(checked(again, R.id.checkBox1));
		assertFalse(checked(again, R.id.checkBox));
		assertEquals(7, ((SeekBar) again.findViewById(R.id.seekBar)).getProgress());
	}

	@Test
	public void backStoresNothing() {
		Flower_Selection_Activity activity = Robolectric.setupActivity(Flower_Selection_Activity.class);
		activity.findViewById(R.id.checkBox1).performClick();
		click(activity, "Back");
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
		// An empty store proves that Back discards the sunflower click instead of saving it.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getAll().isEmpty());
	}

	@Test
	public void settingsShareAndRateButtonsWork() {
		Flower_Selection_Activity activity = Robolectric.setupActivity(Flower_Selection_Activity.class);
		click(activity, "Share");
		// Share is started for a result with request code 200, the same code the home screen's
		// Share uses.
		assertEquals(200, shadowOf(activity).getNextStartedActivityForResult().requestCode);
		click(activity, "Rate");
		assertEquals("market://details?id=bhakti.sagar.shiv.aarti",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
