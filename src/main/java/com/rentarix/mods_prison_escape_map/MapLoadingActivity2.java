/*
 * Shows a preview image for the chosen map and, when start is pressed, runs a two-stage counter
 * from 1 to 100 on a background thread. After the counter finishes it reveals a continue button
 * that forwards the same three extras to LoadingActivity. The extras "W8iv8bd", "dh668dtua9mur"
 * and "dh668dtua9murnum" come from the launching intent and are kept in imageId, mapName and
 * imageType. The worker thread and the UI share the volatile progress field: the thread increments
 * it and posts text updates through uiHandler, and posted UI runnables reset it to 0 between
 * stages. On creation it shows a rate dialog once, tracked in "ratingtous_pref", and enables
 * automatic interstitials. The options menu and consent dialog behave like MainMenuActivity's and
 * use the same preference keys.
 */
package com.rentarix.mods_prison_escape_map;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidsx.rateme.RateMeDialog;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class MapLoadingActivity2 extends AppCompatActivity {

	private static final String SHARED_MYPREFS_GIDIPIR_DLGWASSHOWN = "gidipir_dlgwasshown";
	public static final String MYPREFS_GIDIPIR_INFO = "gidipir_myprefs";
	public static final String MYPREFS_RATINGTOUS = "ratingtous_pref";
	private static final String SHARED_MYPREFS_RATINGTOUSSHOWED = "ratingtous_d_showed";
	/**
	 * The Handler is created while the activity is constructed on the main thread, so everything
	 * posted to it runs on the UI thread.
	 */
	private Handler uiHandler = new Handler();
	/**
	 * volatile makes the worker's increments visible to posted UI runnables and the UI's resets
	 * visible to the worker. Each posted runnable reads the value when it runs, not when it was
	 * posted.
	 */
	private volatile int progress = 0;
	private ProgressBar progressBar;
	private Button startButton;
	private TextView progressText;
	private TextView headerText;
	private Button continueButton;
	/**
	 * These hold the three launch extras and are forwarded unchanged by the continue button.
	 */
	String imageId;
	String mapName;
	String imageType;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.lkrib4sstki2bwa3, menu);
		return true;
	}

	private void recordConsent(boolean consent) {
		StartAppSDK.setUserConsent(MapLoadingActivity2.this, "pas", System.currentTimeMillis(), consent);
		SharedPreferences prefs = getSharedPreferences(MYPREFS_GIDIPIR_INFO, Context.MODE_PRIVATE);
		prefs.edit().putBoolean(SHARED_MYPREFS_GIDIPIR_DLGWASSHOWN, true).commit();
	}

	private void showConsentDialog(final Runnable callback) {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.lfyj5h29ix65u63, null);

		final Dialog dialog = new Dialog(MapLoadingActivity2.this, android.R.style.Theme_Light_NoTitleBar);
		dialog.setContentView(layout);

		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				// When callback is null, as the options menu passes it, cancelling stores
				// nothing; only the two buttons record a choice.
				if (callback != null) {
					callback.run();
					recordConsent(false);
				}
			}
		});

		Button ok = layout.findViewById(R.id.Caeskuqpn7dazyqa);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.run();
				}
				recordConsent(true);
				dialog.dismiss();

			}
		});

		Button notok = layout.findViewById(R.id.zirgaop);
		notok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.run();
				}
				recordConsent(false);
				dialog.dismiss();

			}
		});

		dialog.show();
	}

	/**
	 * Returns null when the asset cannot be opened (the IOException is only printed) or cannot be
	 * decoded; setImageBitmap(null) then leaves the view empty.
	 */
	public static Bitmap loadAssetBitmap(Context context, String assetName) {
		Bitmap bitmap = null;
		AssetManager assetManager = context.getResources().getAssets();
		InputStream inputStream;
		try {
			inputStream = assetManager.open(assetName);
			bitmap = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.izlsngmva5j0fqgo);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Intent intent = getIntent();
		imageId = intent.getStringExtra("W8iv8bd");
		mapName = intent.getStringExtra("dh668dtua9mur");
		imageType = intent.getStringExtra("dh668dtua9murnum");
		headerText = findViewById(R.id.o8gsj3ux);
		// The string concatenation turns a missing "dh668dtua9mur" extra into the text "null".
		headerText.setText(getString(R.string.Qrv0d5ndrz64q) + " " + mapName);
		startButton = findViewById(R.id.Wnip50dh0gz9zxnd);
		progressText = findViewById(R.id.Jeiyoctz);
		continueButton = findViewById(R.id.ycrlizj4b);
		progressBar = findViewById(R.id.Wvkhmw24cplymm);
		// Continue stays hidden until the second stage ends.
		continueButton.setVisibility(View.INVISIBLE);
		ImageView imageView = findViewById(R.id.Hy4aw7jpbgbqi5lt);
		imageView.setScaleType(ScaleType.FIT_CENTER);
		// The path is built as type then id: imageType "1" and imageId "3" give
		// "big/pasrgmmyo13.jpg".
		imageView.setImageBitmap(loadAssetBitmap(MapLoadingActivity2.this, "big/pasrgmmyo"+imageType+imageId+".jpg"));
		imageView.setAdjustViewBounds(true);
		
		// Simulated two-stage progress, run on a background thread
		final Runnable r = new Runnable() {
            public void run() {
                // There is a 703 ms pause before the first stage starts counting.
                SystemClock.sleep(703);
                // The loop stops at 100 or as soon as the activity is finishing. Each step sleeps
                // 7 ms plus 1 to 351 ms (nextInt(351) is 0..350), so the stage lasts about 0.8 s
                // to 35.8 s.
                while(progress<100 && !isFinishing()){
                    progress++;
                    Random rand = new Random();
                    SystemClock.sleep(7);
                    SystemClock.sleep(rand.nextInt(351) + 1);
                    uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                progressText.setText(String.valueOf(progress)+getString(R.string.Hiztjk2l8d5ri6tq)+ " " + mapName );
                            }
                     }
                    );
                }
                
                // The stage end hides the bar and resets progress to 0. That reset runs on the UI
                // thread, and the following 1682 ms sleep lets it run before the second loop tests
                // progress<100; otherwise the second loop could see 100 and be skipped.
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.INVISIBLE);
                        progressText.setText("100% OK");
                        progress = 0;
                    }
             }
            );
                
                SystemClock.sleep(1682);
                
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.VISIBLE);
                    }
             }
            );
                
                // The second stage uses 4 ms plus 1 to 176 ms per step, so 5 to 180 ms, about 0.5
                // s to 18 s in all.
                while(progress<100 && !isFinishing()){
                    progress++;
                    Random rand = new Random();
                    SystemClock.sleep(4);
                    SystemClock.sleep(rand.nextInt(176) + 1);
                    uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                progressText.setText(String.valueOf(progress)+getString(R.string.Mjko5haqdu4nnqky) + " " + mapName);
                            }
                     }
                    );
                }
                
                // Only after this post runs does continue become visible and progress return to 0,
                // ready for another run.
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressText.setText("100% OK");
                        progress = 0;
                        continueButton.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.INVISIBLE);
                    }
             }
            );
			
                
            }
        };
		// Disabling the start button keeps a second worker thread from starting while one runs;
		// only the continue button re-enables it.
		startButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startButton.setBackgroundResource(R.drawable.purhcgto2hsgtf);
				progressBar.setVisibility(View.VISIBLE);
				startButton.setEnabled(false);
				continueButton.setVisibility(View.INVISIBLE);
				progressText.setVisibility(View.VISIBLE);
                // A new Thread is started on each accepted press, with the Runnable r shared
                // between runs.
                new Thread(r).start();
			}
		});
		continueButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The screen is put back to its idle state before leaving, so returning here shows
				// start enabled and no progress text.
				progress = 0;
				startButton.setBackgroundResource(R.drawable.fwyjhdrgt0);
				startButton.setEnabled(true);
				progressBar.setVisibility(View.INVISIBLE);
				continueButton.setVisibility(View.INVISIBLE);
				progressText.setText("");
				// The same three extras go to LoadingActivity unchanged.
				Intent intent = new Intent (MapLoadingActivity2.this, LoadingActivity.class);
				intent.putExtra("W8iv8bd", imageId);
				intent.putExtra("dh668dtua9mur", mapName);
				intent.putExtra("dh668dtua9murnum", imageType);
				startActivity(intent);
			}
		});
		SharedPreferences preferences = getSharedPreferences(MYPREFS_RATINGTOUS, Context.MODE_PRIVATE);
		boolean showed = preferences.getBoolean(SHARED_MYPREFS_RATINGTOUSSHOWED, false);
		// The flag is read from "ratingtous_pref", a different file from the consent flag.
		if (!showed) {
			new RateMeDialog.Builder(getPackageName(), getString(R.string.app_name))
				.setIconCloseColorFilter(getResources().getColor(R.color.Mdxk8ef9))
				.setBodyTextColor(getResources().getColor(R.color.Cx3c05xfwli1qn))
				.showAppIcon(R.mipmap.ic_launcher)
				.setRateButtonBackgroundColor(getResources().getColor(R.color.Ykhlfny0heknu))
				.setDefaultNumberOfStars(5)
				.setBodyBackgroundColor(getResources().getColor(R.color.Mdxk8ef9))
				.setRateButtonTextColor(getResources().getColor(R.color.Cx3c05xfwli1qn))
				.setHeaderBackgroundColor(getResources().getColor(R.color.t5qpbqe9r))
				.setRateButtonPressedBackgroundColor(getResources().getColor(R.color.Ykhlfny0heknu))
				.build()
				.show(getFragmentManager(), "custom-dialog");
			SharedPreferences prefs = getSharedPreferences(MYPREFS_RATINGTOUS, Context.MODE_PRIVATE);
			// The flag is set right after show, whatever the user does in the dialog, so the
			// dialog appears only on the first creation that reaches this code.
			prefs.edit().putBoolean(SHARED_MYPREFS_RATINGTOUSSHOWED, true).commit();
		}
		// This static call runs on every onCreate of this screen.
		StartAppAd.enableAutoInterstitial(); 
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
      // The menu handling matches MainMenuActivity: failures to open the URI are swallowed.
      case R.id.Aqyj2rxfnh8ik:
          Uri uri = Uri.parse(getString(R.string.nvoqiehrb));
          try {
              startActivity(new Intent(Intent.ACTION_VIEW, uri));                    
          } catch (Exception t) {
          }
          break;
      case R.id.Brw5rr2thlgst:
          try {
		   // The null callback means a cancel records nothing.
		   showConsentDialog(null);
			} catch (Exception t) {
			}
          
          break;
          
      }
      
      // true is returned for every item id.
      return true;
	}

}
