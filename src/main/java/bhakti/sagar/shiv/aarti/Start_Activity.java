/*
 * Start screen that shows an ad splash, an image pager that advances on its own, and an optional
 * falling-flower particle effect. The effect's on/off state, flower count and enabled flower types
 * are read from default SharedPreferences. onCreate wires the views and restores the saved flower
 * state, and the toggle button starts or cancels the particle systems and saves the choice under
 * "flow". onResume and onPause start and stop a Handler loop that advances the pager every 3
 * seconds, and the go action makes sure storage permission is granted before opening MainActivity.
 */
package bhakti.sagar.shiv.aarti;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.collection.SparseArrayCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.plattysoft.leonids.ParticleSystem;
import com.startapp.sdk.ads.splash.SplashConfig;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

public class Start_Activity extends Activity {

	private ViewPager mViewPager;
	private ImagePagerAdapter mPagerAdapter;
	private View mFlowerView;
	private ImageButton flower_onOff;
	/**
	 * True while the flower effect is on; every change through the toggle is also committed to the
	 * "flow" preference.
	 */
	private boolean show;
	private TextView txttop;
	/**
	 * Overwritten from the "flower_count" preference on each flowerAnimation call and used as the
	 * particle limit of each system.
	 */
	private int maxFlower = 5;
	public static final String _KEY_FLOW = "flow";
	
	
	/**
	 * Below API 23 it returns without asking. The very first call asks directly. Later calls ask
	 * again only when the system says a rationale should be shown; otherwise the user is sent to
	 * this app's details screen in system settings.
	 */
	public void requestPermission(int requestCode) {
		if (Build.VERSION.SDK_INT < 23) {
			return;
		}
		if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("checked_perm",false)) {
			requestPermissions(
					new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
					requestCode);
			// The flag is stored right after asking, whatever the user answers, so every later
			// call takes the else branch.
			PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("checked_perm",true).commit();
		} else {
			if (ActivityCompat.shouldShowRequestPermissionRationale(Start_Activity.this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				
				requestPermissions(
						new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
						requestCode);
			} else {
				// perm denied by user,
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Need Storage Permission!!");
				builder.setMessage("Need Storage permssion to read/write cache on device,Proceed to allow Permission from Settings.");
				builder.setPositiveButton("Allow",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								try {
									Intent intent = new Intent();
									intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
									Uri uri = Uri.fromParts("package", getPackageName(), null);
									intent.setData(uri);
									startActivityForResult(intent,12);
								} catch (Exception e) {
								}
							}
						});
				builder.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
				builder.create().show();
			}
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Goes by the real permission state rather than grantResults, then opens MainActivity
		// exactly as ongo does.
		if (ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
			Intent go = new Intent(Start_Activity.this,MainActivity.class);
			go.putExtra(_KEY_F_INDEX, 0);
			startActivityForResult(go, _AARTI_REQ);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false); 
		SplashConfig splashConfig = SplashConfig.getDefaultSplashConfig();
		splashConfig.setTheme(SplashConfig.Theme.BLAZE);
		StartAppAd.showSplash(this, savedInstanceState, splashConfig);
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.first_activity);
		AdManager.getInstance().init(this);

		mViewPager = findViewById(R.id.pager);
		mPagerAdapter = new ImagePagerAdapter(mViewPager);
		mViewPager.setAdapter(mPagerAdapter);
		mFlowerView = findViewById(R.id.flowerview);
		txttop = findViewById(R.id.Top_bar_text);
		flower_onOff = findViewById(R.id.flower_btn);
		Typeface font = Typeface.createFromAsset(getAssets(), "COLUMBUS.TTF");
		txttop.setTypeface(font);
		mPreferences = PreferenceManager.getDefaultSharedPreferences(Start_Activity.this);
		// The saved effect is started through post, so it runs on a later turn of the UI thread
		// after the content view has been set.
		if (mPreferences.getBoolean(_KEY_FLOW,false)) {
			show = true;
			mFlowerView.post(new Runnable() {
				@Override
				public void run() {
					flowerAnimation();
					flower_onOff.setImageResource(R.drawable.flowers_pressed_btn);				
				}
			});
		}
		
		flower_onOff.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AdManager.maybeShowAd(Start_Activity.this);
				// Turning on goes through post just as at startup; turning off cancels the running
				// systems.
				if (!show) {
					mFlowerView.post(new Runnable() {
						@Override
						public void run() {
							flowerAnimation();
							flower_onOff.setImageResource(R.drawable.flowers_pressed_btn);				
						}
					});
					
					show = true;
				} else {
					show = false;
					cancelAll();
					flower_onOff.setImageResource(R.drawable.flowers_btn);				
				}
				
				// commit writes synchronously, so the new state is stored before the click handler
				// returns.
				SharedPreferences.Editor mEd = mPreferences.edit();
				mEd.putBoolean(_KEY_FLOW, show);
				mEd.commit();
			}
		});	
		
	}
	
	private SharedPreferences mPreferences;
	
	private void flowerAnimation()
	{
		// A count of 0 turns off all five flower types, because no showering call is made.
		maxFlower = mPreferences.getInt(_KEY_COUNT, 5);
		if(maxFlower == 0) return ;
		
		showering(_K_MARIGOLD, R.drawable.marigold);
		showering(_K_PINK_LILY, R.drawable.pink_lili);
		showering(_K_RED_LILY, R.drawable.red_lily);
		showering(_K_ROSE, R.drawable.rose);
		showering(_K_SUNFLOWER, R.drawable.sun_flower);
	}
	
	
	/**
	 * Stops each stored system but leaves the entries in the map, so onActivityResult clears them
	 * itself.
	 */
	private void cancelAll() {
		ParticleSystem mSystem;
		for(int i = 0; i < systems.size(); i++)
		{
			mSystem = systems.valueAt(i);
			if(mSystem!=null) mSystem.cancel();
		}
	}
	
	private SparseArrayCompat<ParticleSystem> systems = new SparseArrayCompat<ParticleSystem>();
	/**
	 * Emits maxFlower/2 flowers per second, with a minimum of 1. For example, 5 gives 2 and 1
	 * gives 1. Each flower lives 1500 ms and fades out over its last 200 ms.
	 */
	private void showering(String key,int resId) {
		boolean val = mPreferences.getBoolean(key,false);
		
		ParticleSystem mSystem;
		
		// lilies are enabled unless switched off explicitly
		if(resId == R.drawable.pink_lili || resId == R.drawable.red_lily ) 
			val = mPreferences.getBoolean(key, true);
		
		if (val) {
			int count = maxFlower / 2;
			if(count == 0) count = 1;
			mSystem = new ParticleSystem(Start_Activity.this, maxFlower, resId,
					1500)
					.setAcceleration(0.00013f, 90)
					.setInitialRotationRange(0, 180)
					.setRotationSpeed(180)
					.setSpeedByComponentsRange(0f, 0f, 0.01f, 0.3f)
					.setFadeOut(200, new AccelerateInterpolator());
			
			mSystem.emitWithGravity(mFlowerView, 8, count);
			// Keyed by drawable id, so a later put for the same flower replaces the stored
			// reference.
			systems.put(resId, mSystem);
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only a return from the settings screen with RESULT_OK rebuilds the effect, and only
		// while it is on. The old systems are cancelled and dropped first so the new preferences
		// take effect.
		if(requestCode == _SETTING_REQ && resultCode == RESULT_OK) {
			if(show) {
			cancelAll();
			systems.clear();
			flowerAnimation();
			}
		}
		
		// Runs after every returning activity, whatever the request code.
		AdManager.getInstance().showAds(this);
	}
	
	private Handler mHandler = new Handler();
	/**
	 * Calls itself again every 3000 ms; the running check ends the loop once onPause has set it to
	 * false.
	 */
	private Runnable mRunnable = new Runnable() {

		@Override
		public void run() {
			if (mPagerAdapter != null && running) {
				mPagerAdapter.onNext();
				mHandler.postDelayed(mRunnable, 3000);
			}
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		update(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		update(false);
	}

	boolean running = false;
	/**
	 * Existing callbacks are removed first, so repeated resumes never stack more than one pager
	 * loop.
	 */
	private void update(boolean foreground) {
		mHandler.removeCallbacks(mRunnable);
		if (foreground) {
			mHandler.postDelayed(mRunnable, 3000);
		}
		running =  foreground;
	}
	
	public void ongo(View v) {
		// Without permission it only asks; MainActivity then opens from onRequestPermissionsResult
		// once the permission is granted.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			requestPermission(_PERMISSION_REQ);
			return;
		}
		Intent go = new Intent(Start_Activity.this,MainActivity.class);
		go.putExtra(_KEY_F_INDEX, 0);
		startActivityForResult(go, _AARTI_REQ);
	}
	
	public void onshare(View v) {
		AdManager.onShareApp(this);
	}
	
	public void ongivestar(View v) {
		try {
			Intent goMareket = new Intent(Intent.ACTION_VIEW);
			// Any exception from starting the store intent, such as when no app can handle it, is
			// swallowed.
			goMareket.setData(Uri.parse("market://details?id="+getPackageName()));
			startActivity(goMareket);
		} catch (Exception e) {}
	}
	@Override
	public void onBackPressed() {
		// Back does not leave directly. Only "Exit" finishes the activity, "Rate App" opens the
		// store page, and "Cancel" just closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		builder.setTitle("Exit?");
		builder.setMessage("Would you like to Rate this app? Thanks");
		builder.setPositiveButton("Rate App", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int id) {
				try {
					Intent goMareket = new Intent(Intent.ACTION_VIEW);
					goMareket.setData(Uri.parse("market://details?id="+getPackageName()));
					startActivity(goMareket);
					
				} catch (Exception e) {}
		    }
		});
		
		builder.setNegativeButton("Exit",new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int id) {
		    	finish();
		    	
		    }
		});
		
		builder.setNeutralButton("Cancel", null);
		// Create the alert dialog using alert dialog builder
		AlertDialog dialog = builder.create();
		
		// Finally, display the alert dialog
		dialog.show();
	}

	public void dosetting(View v) {
		Intent cfg = new Intent(Start_Activity.this,Flower_Selection_Activity.class);
		// Its result is handled in onActivityResult through _SETTING_REQ.
		startActivityForResult(cfg, _SETTING_REQ);
	}
	
	/**
	 * The request codes tell onActivityResult and onRequestPermissionsResult which screen or
	 * request is answering. _KEY_F_INDEX is the extra name MainActivity receives, always set to 0
	 * here.
	 */
	private static final int _AARTI_REQ = 200;
	private static final int _SETTING_REQ = 100;
	private static final int _PERMISSION_REQ = 22;
	private static final String _KEY_COUNT = "flower_count";
	private static final String _KEY_F_INDEX = "name";
	
	/**
	 * Preference keys that showering reads to decide which flower types fall.
	 */
	private static final String _K_ROSE = "rose";
	private static final String _K_MARIGOLD = "mariGold";
	private static final String _K_PINK_LILY = "pinkLily";
	private static final String _K_RED_LILY = "redLily";
	private static final String _K_SUNFLOWER = "sunFlower";
}
