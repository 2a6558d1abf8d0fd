/*
 * Checks the order of playback and the cleanup in MainActivity using Robolectric's
 * ShadowMediaPlayer. Every sound is given a 500 ms length, so a completion only fires once the
 * main looper is idled past it. One test runs with the default preferences, conch on and repeat
 * off; the other stores both the other way before the activity starts.
 */
package bhakti.sagar.shiv.aarti;

import static bhakti.sagar.shiv.aarti.StartActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void mediaInfo() {
		// The host's part: Robolectric plays no file, so each sound lasts 500 ms.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
	}

	private static ActivityController<MainActivity> open() {
		// Extra 0 picks the only title and sound.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("name", 0);
		return Robolectric.buildActivity(MainActivity.class, intent).setup();
	}

	@Test
	public void conchPlaysFirstThenAartiOnceAndStopsOnLeaving() {
		ActivityController<MainActivity> controller = open();
		MainActivity activity = controller.get();
		// The string at index 0 of the title array.
		assertEquals("Om Jai Shiv Omkara", ((TextView) activity.findViewById(R.id.aarti_title)).getText());
		assertTrue(activity.conchPlayer.isPlaying());
		assertFalse(activity.aartiPlayer.isPlaying());
		// 600 ms passes the 500 ms conch length, so the conch's completion listener has already
		// started the aarti.
		idle(600);
		// Kept in a local because onStop nulls the field before the state is checked.
		MediaPlayer aarti = activity.aartiPlayer;
		assertTrue(aarti.isPlaying());
		// No repeat preference is stored, so the default false applies.
		assertFalse(aarti.isLooping());
		// Pausing and then stopping runs onStop, which releases the player; END is the shadow's
		// released state.
		controller.pause().stop();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(aarti).getState());
	}

	@Test
	public void withoutConchAartiPlaysAtOnceAndRepeats() {
		// commit writes synchronously, so onStart reads these values when open() runs.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean(Flower_Selection_Activity._KEY_CONCH, false)
				.putBoolean(Flower_Selection_Activity._KEY_REPEAT, true).commit();
		MainActivity activity = open().get();
		// With the conch off, no conch player is ever created.
		assertNull(activity.conchPlayer);
		assertTrue(activity.aartiPlayer.isPlaying());
		assertTrue(activity.aartiPlayer.isLooping());
	}
}
