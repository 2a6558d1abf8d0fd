/*
 * Robolectric tests of the home screen. They cover the slideshow timing, the flower shower toggle
 * and its preferences, the storage permission flow before the aarti opens, and the Share, Rate and
 * exit actions. The static helpers click and idle are also used by the other test classes. Because
 * the Choreographer is paused, frames and delayed messages only move forward when a test calls
 * idle. The stored preferences are read through prefs(), and the number of particle views is read
 * through overlays().
 */
package bhakti.sagar.shiv.aarti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	@Before
	public void framesFollowTheClock() {
		// The flower shower animates for ever: frames are drawn only as a test moves the clock on.
		ShadowChoreographer.setPaused(true);
	}

	/** Taps the button with this label, as bound by android:onClick in the layout. */
	static void click(Activity activity, String label) {
		// The label can also match views that are not buttons, so the first Button found is the
		// one tapped.
		ArrayList<View> found = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		for (View view : found) {
			if (view instanceof Button) {
				view.performClick();
				return;
			}
		}
		// A missing button fails the test instead of passing without a tap.
		throw new AssertionError("no button " + label);
	}

	static void idle(long millis) {
		// Runs every main-looper task due within the given time, including slideshow ticks and
		// animation frames.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	private static int overlays(Activity activity) {
		// The inflated layout is the first child of the content view, and each running particle
		// system adds one full-screen view after it, so the result is the number of active
		// showers.
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount() - 1;
	}

	@Test
	public void startShowsHomeWithFontAndFivePictures() {
		Start_Activity activity = Robolectric.setupActivity(Start_Activity.class);
		ViewPager pager = activity.findViewById(R.id.pager);
		assertEquals(5, pager.getAdapter().getCount());
		TextView top = activity.findViewById(R.id.Top_bar_text);
		assertEquals("COLUMBUS.TTF", shadowOf(top.getTypeface()).getFontDescription().getFamilyName());
	}

	@Test
	public void slideshowMovesEveryThreeSecondsWhileInForeground() {
		ActivityController<Start_Activity> controller = Robolectric.buildActivity(Start_Activity.class).setup();
		ViewPager pager = controller.get().findViewById(R.id.pager);
		// The page is recorded at start and after each 3000 ms step.
		StringBuilder pages = new StringBuilder().append(pager.getCurrentItem());
		for (int tick = 0; tick < 9; tick++) {
			idle(3000);
			pages.append(pager.getCurrentItem());
		}
		// The page moves one step per tick and turns back at each end: 0 to 4, back down to 0,
		// then up to 1.
		assertEquals("0123432101", pages.toString());
		controller.pause();
		// While paused, 9000 ms more would be three ticks, yet the page stays at 1, so the
		// slideshow only advances in the foreground.
		idle(9000);
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void flowerButtonTogglesShowerAndSavesIt() {
		Start_Activity activity = Robolectric.setupActivity(Start_Activity.class);
		ImageButton button = activity.findViewById(R.id.flower_btn);
		button.performClick();
		// Gives the animator time to start before the overlays are counted.
		idle(1000);
		// The two lilies are on by default: one system each, drawn over the content.
		assertEquals(2, overlays(activity));
		assertEquals(R.drawable.flowers_pressed_btn, shadowOf(button.getDrawable()).getCreatedFromResId());
		// The on state is saved under "flow", so it can be restored on the next start.
		assertTrue(prefs().getBoolean("flow", false));

		button.performClick();
		// Turning the shower off removes both views at once, without idling.
		assertEquals(0, overlays(activity));
		assertEquals(R.drawable.flowers_btn, shadowOf(button.getDrawable()).getCreatedFromResId());
		assertFalse(prefs().getBoolean("flow", true));
	}

	@Test
	public void showerIsRestoredAndRebuiltAfterSettings() {
		// With "flow" already true, the shower is rebuilt when the activity starts.
		prefs().edit().putBoolean("flow", true).commit();
		Start_Activity activity = Robolectric.setupActivity(Start_Activity.class);
		idle(100);
		assertEquals(2, overlays(activity));

		// Turns on three more flowers, which together with the two lilies makes five.
		prefs().edit().putBoolean("rose", true).putBoolean("sunFlower", true).putBoolean("mariGold", true).commit();
		click(activity, "Flowers");
		IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Flower_Selection_Activity.class.getName(), settings.intent.getComponent().getClassName());
		// A cancelled result leaves the old showers in place even though the preferences changed.
		shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
		assertEquals(2, overlays(activity));
		shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, null);
		// RESULT_OK rebuilds the shower from the stored flowers: 2 lilies plus 3 new ones gives 5.
		assertEquals(5, overlays(activity));
	}

	@Test
	public void zeroFlowerCountShowsNone() {
		// A flower count of 0 leaves no overlay, even with the lilies on by default.
		prefs().edit().putInt("flower_count", 0).commit();
		Start_Activity activity = Robolectric.setupActivity(Start_Activity.class);
		activity.findViewById(R.id.flower_btn).performClick();
		idle(1000);
		assertEquals(0, overlays(activity));
	}

	@Test
	public void aartiOpensOnlyWithStoragePermission() {
		Start_Activity activity = Robolectric.setupActivity(Start_Activity.class);
		click(activity, "Aarti");
		// The first tap asks for storage permission with request code 22. Robolectric records the
		// request as a started ACTION_REQUEST_PERMISSIONS intent, and "checked_perm" is set.
		ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
		assertEquals(22, first.requestCode);
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
		assertTrue(prefs().getBoolean("checked_perm", false));

		ShadowPackageManager packages = shadowOf(activity.getPackageManager());
		// When a rationale is due, the tap asks again, which is a new request, and shows no
		// dialog.
		packages.setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
		click(activity, "Aarti");
		assertNotSame(first, shadowOf(activity).getLastRequestedPermission());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Once asked, with no rationale due, the tap starts nothing and shows a dialog instead.
		// Its positive button opens this app's details in the system settings.
		packages.setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
		click(activity, "Aarti");
		assertNull(shadowOf(activity).getNextStartedActivity());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(100);
		Intent settings = shadowOf(activity).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
		assertEquals("package:bhakti.sagar.shiv.aarti", settings.getDataString());

		// A result for code 22 opens nothing while the permission is still denied. After the
		// grant, the same result opens the aarti, and later taps open it directly.
		activity.onRequestPermissionsResult(22, new String[0], new int[0]);
		assertNull(shadowOf(activity).getNextStartedActivity());
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		activity.onRequestPermissionsResult(22, new String[0], new int[0]);
		assertOpensAarti(activity);
		click(activity, "Aarti");
		assertOpensAarti(activity);
	}

	private static void assertOpensAarti(Activity activity) {
		IntentForResult go = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MainActivity.class.getName(), go.intent.getComponent().getClassName());
		assertEquals(0, go.intent.getIntExtra("name", -1));
		// The aarti screen is started for a result with request code 200 and extra "name" 0.
		assertEquals(200, go.requestCode);
	}

	@Test
	public void shareOpensChooserWithStoreLink() {
		Start_Activity activity = Robolectric.setupActivity(Start_Activity.class);
		click(activity, "Share");
		IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(200, chooser.requestCode);
		assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
		assertEquals("Share via", chooser.intent.getStringExtra(Intent.EXTRA_TITLE));
		Intent share = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Try This Shiv Aarti", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(
				"https://play.google.com/store/apps/details?id=bhakti.sagar.shiv.aarti"));
	}

	@Test
	public void rateOpensMarketAndIgnoresMissingStore() {
		Start_Activity activity = Robolectric.setupActivity(Start_Activity.class);
		click(activity, "Rate");
		assertEquals("market://details?id=bhakti.sagar.shiv.aarti",
				shadowOf(activity).getNextStartedActivity().getDataString());
		// With checkActivities on, Robolectric throws when no activity resolves the intent. The
		// test still passing, with nothing started, shows that the Rate tap handles a missing
		// store.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		click(activity, "Rate");
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void backShowsExitDialogWhoseExitFinishes() {
		Start_Activity activity = Robolectric.setupActivity(Start_Activity.class);
		activity.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Exit?", shadowOf(dialog).getTitle().toString());
		// The positive button of the exit dialog opens the store rating page and leaves the
		// activity running.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(100);
		assertEquals("market://details?id=bhakti.sagar.shiv.aarti",
				shadowOf(activity).getNextStartedActivity().getDataString());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		// Only the negative button finishes the activity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(100);
		assertTrue(activity.isFinishing());
	}
}
