/*
 * Settings screen that reads flower, conch and repeat choices and a flower count from the default
 * shared preferences into checkboxes and a seek bar. It writes them back when onsaveall runs. If
 * nothing is saved yet, red lily, pink lily and conch start checked and the count starts at 5.
 * Saving commits, sets RESULT_OK and closes the screen. Any result coming back to this activity,
 * such as from the share chooser, triggers an ad.
 */
package bhakti.sagar.shiv.aarti;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

public class Flower_Selection_Activity extends Activity implements
        SeekBar.OnSeekBarChangeListener {

	private CheckBox sunFlower;
	private CheckBox redLily;
	private CheckBox pinkLily;
	private CheckBox mariGold;
	private CheckBox rose;
	private SeekBar seekbar;
	private SharedPreferences mPreferences;
	private CheckBox conch;

	/**
	 * Public preference keys, so other code can read the values saved here under the same names.
	 */
	public final static String _KEY_SUNFLOWER = "sunFlower";
	public final static String _KEY_PINKLILY = "pinkLily";
	public final static String _KEY_REDLILY = "redLily";
	public final static String _KEY_MARIGOLD = "mariGold";
	public final static String _KEY_ROSE = "rose";
	public final static String _KEY_MAX_FLOWER = "flower_count";
	public final static String _KEY_CONCH = "conch";
	public final static String _KEY_REPEAT = "Repeat";
	private CheckBox Repeat;
	TextView conchTitle; TextView tw_top; TextView f1; TextView f2; TextView f3; TextView f4; TextView f5; TextView r1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flower_settings);
		Repeat = findViewById(R.id.checkBox6);
		tw_top = findViewById(R.id.top_hedding_text);
		conchTitle = findViewById(R.id.conch_text);
		conch=findViewById(R.id.checkBox);
		r1 = findViewById(R.id.repeting_song);
		f1 = findViewById(R.id.flower_title1);
		f2 = findViewById(R.id.flower_title2);
		f3 = findViewById(R.id.flower_title3);
		f4 = findViewById(R.id.flower_title4);
		f5 = findViewById(R.id.flower_title5);
		// Loads the font once from the app assets and applies it to every title label bound above.
		Typeface typeface = Typeface.createFromAsset(getAssets(),
				"COLUMBUS.TTF");
		tw_top.setTypeface(typeface);
		conchTitle.setTypeface(typeface);
		f1.setTypeface(typeface);
		f2.setTypeface(typeface);
		f3.setTypeface(typeface);
		f4.setTypeface(typeface);
		f5.setTypeface(typeface);
		r1.setTypeface(typeface);
		// Must run before the preferences are read, because it binds the checkboxes and seek bar
		// that the lines below set.
		initViews();

		mPreferences = PreferenceManager
				.getDefaultSharedPreferences(Flower_Selection_Activity.this);
		sunFlower.setChecked(mPreferences.getBoolean(_KEY_SUNFLOWER, false));
		redLily.setChecked(mPreferences.getBoolean(_KEY_REDLILY, true));
		pinkLily.setChecked(mPreferences.getBoolean(_KEY_PINKLILY, true));
		mariGold.setChecked(mPreferences.getBoolean(_KEY_MARIGOLD, false));
		rose.setChecked(mPreferences.getBoolean(_KEY_ROSE, false));
		// initViews has already set the maximum to 10, so a stored count is shown within 0 to 10.
		seekbar.setProgress(mPreferences.getInt(_KEY_MAX_FLOWER, 5));
		conch.setChecked(mPreferences.getBoolean(_KEY_CONCH, true));
		Repeat.setChecked(mPreferences.getBoolean(_KEY_REPEAT, false));
	}

	private void initViews() {
		sunFlower = findViewById(R.id.checkBox1);
		redLily = findViewById(R.id.checkBox2);
		pinkLily = findViewById(R.id.checkBox3);
		mariGold = findViewById(R.id.checkBox4);
		rose = findViewById(R.id.checkBox5);
		seekbar = findViewById(R.id.seekBar);
		seekbar.setMax(10);
	}

	/**
	 * Public with a View argument, the form used for click handlers named in a layout. commit
	 * writes synchronously, so the values are stored before the screen finishes.
	 */
	public void onsaveall(View v) {
		mPreferences
				.edit()
				.putBoolean(_KEY_SUNFLOWER, sunFlower.isChecked())
				.putBoolean(_KEY_PINKLILY, pinkLily.isChecked())
				.putBoolean(_KEY_REDLILY, redLily.isChecked())
				.putBoolean(_KEY_ROSE, rose.isChecked())
				.putBoolean(_KEY_MARIGOLD, mariGold.isChecked())
				.putInt(_KEY_MAX_FLOWER, seekbar.getProgress())
				.putBoolean(_KEY_CONCH, conch.isChecked())
				.putBoolean(_KEY_REPEAT, Repeat.isChecked())
				.commit();

		setResult(RESULT_OK);
		finish();
	}

	/**
	 * The listener methods do nothing; the count is only read from the seek bar when saving.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	public void onshareapp(View v) {
		AdManager.onShareApp(this);

	}

	/**
	 * Opens the app's store page through a market: URI. If no app can handle it, startActivity
	 * throws, the exception is swallowed, and nothing happens.
	 */
	public void ongiverate(View v) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id=" + getPackageName()));
			startActivity(intent);
		} catch (Exception e) {
		}
	}
	/**
	 * Runs for every result this activity receives, whatever its code, including the share
	 * chooser's request 200.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		AdManager.getInstance().showAds(this);
	}
	/**
	 * Leaves without saving, so the stored preferences stay unchanged and no RESULT_OK is set.
	 */
	public void onbacktofirst(View v){
		onBackPressed();
	}

}
