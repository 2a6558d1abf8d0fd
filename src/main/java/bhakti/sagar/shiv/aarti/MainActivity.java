/*
 * Shows the title of the chosen aarti in a custom font and plays its sound, first playing a conch
 * sound if that is enabled. onCreate reads the "name" extra into index, which then picks from both
 * arrays. Each onStart builds new players from the current repeat and conch preferences, and each
 * onStop releases them. When the conch plays, its completion listener is the only thing that
 * starts the aarti.
 */
package bhakti.sagar.shiv.aarti;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;

public class MainActivity extends Activity {

	// Indexed by the "name" extra that Start_Activity passes.
	int[] mTitles = { R.string.aarti_title };
	/**
	 * Must keep the same length and order as mTitles, because one index picks from both; with one
	 * entry each, any extra other than 0 throws ArrayIndexOutOfBoundsException.
	 */
	int[] mSounds = { R.raw.aarti };
	/**
	 * Stays null when the conch preference is off, and again after onStop.
	 */
	MediaPlayer conchPlayer;
	MediaPlayer aartiPlayer;
	private int index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aarti);
		// Without the extra, index falls back to 0, the only entry.
		index = getIntent().getIntExtra("name", 0);
		TextView title = findViewById(R.id.aarti_title);
		title.setTypeface(Typeface.createFromAsset(getAssets(), "COLUMBUS.TTF"));
		title.setText(mTitles[index]);
	}

	@Override
	protected void onStart() {
		super.onStart();
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Built here rather than in onCreate because onStop releases it, so returning to the
		// screen needs a new player.
		aartiPlayer = MediaPlayer.create(this, mSounds[index]);
		aartiPlayer.setLooping(mPreferences.getBoolean(Flower_Selection_Activity._KEY_REPEAT, false));
		// With the conch on, its sound plays first and the aarti follows when it ends.
		if (mPreferences.getBoolean(Flower_Selection_Activity._KEY_CONCH, true)) {
			conchPlayer = MediaPlayer.create(this, R.raw.conch);
			conchPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					aartiPlayer.start();
				}
			});
			conchPlayer.start();
		} else {
			aartiPlayer.start();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Leaving the screen stops the sound and frees the players.
		for (MediaPlayer player : new MediaPlayer[] { conchPlayer, aartiPlayer }) {
			if (player != null) {
				player.release();
			}
		}
		// Nulling the fields lets onStart build fresh players and keeps released ones from being
		// used.
		conchPlayer = null;
		aartiPlayer = null;
	}
}
