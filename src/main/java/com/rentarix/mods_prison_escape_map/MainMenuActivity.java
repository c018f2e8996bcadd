/*
 * Builds the main menu screen, where five pairs of an image button and a plain button each open
 * MapLoadingActivity2. Within a pair both buttons send identical extras: "W8iv8bd" carries the
 * pair number "1" to "5", "dh668dtua9mur" carries the R.string.Qhtoqtf text, and
 * "dh668dtua9murnum" is always "1". The options menu either opens the URI in R.string.nvoqiehrb or
 * shows the consent dialog with a null callback. recordConsent hands the choice to StartAppSDK and
 * sets a flag under the same preference file and key names that MapLoadingActivity2 declares, so
 * both screens write one shared flag.
 */
package com.rentarix.mods_prison_escape_map;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class MainMenuActivity extends AppCompatActivity {

	/**
	 * Key of the boolean that recordConsent sets to true for both an accept and a decline, so it
	 * marks that a choice was made, not which one.
	 */
	private static final String SHARED_MYPREFS_GIDIPIR_DLGWASSHOWN = "gidipir_dlgwasshown";
	/**
	 * Name of the private preferences file; MapLoadingActivity2 declares the same string, so both
	 * activities open the same file.
	 */
	public static final String MYPREFS_GIDIPIR_INFO = "gidipir_myprefs";


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.lkrib4sstki2bwa3, menu);
		return true;
	}

	@Override
	public void onBackPressed() {
		// StartAppAd sees the back press before super finishes the activity; calling super first
		// would let the activity close before the ad code runs.
		StartAppAd.onBackPressed(this);
		super.onBackPressed();
	}
	private void recordConsent(boolean consent) {
		// The consent value goes to the SDK with the fixed string "pas" as it stands and the
		// current epoch time in milliseconds as the timestamp.
		StartAppSDK.setUserConsent(MainMenuActivity.this, "pas", System.currentTimeMillis(), consent);
		SharedPreferences prefs = getSharedPreferences(MYPREFS_GIDIPIR_INFO, Context.MODE_PRIVATE);
		// commit writes synchronously, so the flag is on disk before the dialog is dismissed by
		// the caller.
		prefs.edit().putBoolean(SHARED_MYPREFS_GIDIPIR_DLGWASSHOWN, true).commit();
	}

	/**
	 * With a null callback, a cancel by back press or outside touch records nothing; the ok and
	 * notok buttons both run the callback first, then record.
	 */
	private void showConsentDialog(final Runnable callback) {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.lfyj5h29ix65u63, null);

		// The dialog uses a light theme without a title bar.
		final Dialog dialog = new Dialog(MainMenuActivity.this, android.R.style.Theme_Light_NoTitleBar);
		dialog.setContentView(layout);

		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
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
				// dismiss does not fire the cancel listener, so a button choice is never followed
				// by a second, false record from onCancel.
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The screen is locked to portrait.
		setContentView(R.layout.wqkaryjcbm11p0x);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Pair 1: imageButton1 and button1 build the same intent; in MapLoadingActivity2 imageType
		// "1" and imageId "1" select the asset "big/pasrgmmyo11.jpg".
		ImageButton imageButton1 = findViewById(R.id.Wv9hulqrsrmw);
		imageButton1.setOnClickListener(new View.OnClickListener()
		{         public void onClick(View view)
			{   
			Intent intent = new Intent (MainMenuActivity.this, MapLoadingActivity2.class);
			intent.putExtra("W8iv8bd", "1");
			intent.putExtra("dh668dtua9mur", getString(R.string.Qhtoqtf));
			intent.putExtra("dh668dtua9murnum", "1");
			startActivity(intent);

			} 
	    }
		);
		Button button1 = findViewById(R.id.Fhplkmus);
		button1.setOnClickListener(new View.OnClickListener()
		{         public void onClick(View view)
			{   
			Intent intent = new Intent (MainMenuActivity.this, MapLoadingActivity2.class);
			intent.putExtra("W8iv8bd", "1");
			intent.putExtra("dh668dtua9mur", getString(R.string.Qhtoqtf));
			intent.putExtra("dh668dtua9murnum", "1");
			startActivity(intent);

			} 
	    }
		);
		// Pair 2: only "W8iv8bd" changes, to "2", so the asset becomes "big/pasrgmmyo12.jpg".
		ImageButton imageButton2 = findViewById(R.id.Uzxdjyz);
		imageButton2.setOnClickListener(new View.OnClickListener()
		{         public void onClick(View view)
			{   
			Intent intent = new Intent (MainMenuActivity.this, MapLoadingActivity2.class);
			intent.putExtra("W8iv8bd", "2");
			intent.putExtra("dh668dtua9mur", getString(R.string.Qhtoqtf));
			intent.putExtra("dh668dtua9murnum", "1");
			startActivity(intent);

			} 
	    }
		);
		Button button2 = findViewById(R.id.Ooedsr7w);
		button2.setOnClickListener(new View.OnClickListener()
		{         public void onClick(View view)
			{   
			Intent intent = new Intent (MainMenuActivity.this, MapLoadingActivity2.class);
			intent.putExtra("W8iv8bd", "2");
			intent.putExtra("dh668dtua9mur", getString(R.string.Qhtoqtf));
			intent.putExtra("dh668dtua9murnum", "1");
			startActivity(intent);

			} 
	    }
		);
		// Pair 3 sends "3".
		ImageButton imageButton3 = findViewById(R.id.zgujlbxamsh);
		imageButton3.setOnClickListener(new View.OnClickListener()
		{         public void onClick(View view)
			{   
			Intent intent = new Intent (MainMenuActivity.this, MapLoadingActivity2.class);
			intent.putExtra("W8iv8bd", "3");
			intent.putExtra("dh668dtua9mur", getString(R.string.Qhtoqtf));
			intent.putExtra("dh668dtua9murnum", "1");
			startActivity(intent);

			} 
	    }
		);
		Button button3 = findViewById(R.id.Rnmllbz8e);
		button3.setOnClickListener(new View.OnClickListener()
		{         public void onClick(View view)
			{   
			Intent intent = new Intent (MainMenuActivity.this, MapLoadingActivity2.class);
			intent.putExtra("W8iv8bd", "3");
			intent.putExtra("dh668dtua9mur", getString(R.string.Qhtoqtf));
			intent.putExtra("dh668dtua9murnum", "1");
			startActivity(intent);

			} 
	    }
		);
		// Pair 4 sends "4".
		ImageButton imageButton4 = findViewById(R.id.udzgcjgw);
		imageButton4.setOnClickListener(new View.OnClickListener()
		{         public void onClick(View view)
			{   
			Intent intent = new Intent (MainMenuActivity.this, MapLoadingActivity2.class);
			intent.putExtra("W8iv8bd", "4");
			intent.putExtra("dh668dtua9mur", getString(R.string.Qhtoqtf));
			intent.putExtra("dh668dtua9murnum", "1");
			startActivity(intent);

			} 
	    }
		);
		Button button4 = findViewById(R.id.Y0kfdeh62nzdj2uu);
		button4.setOnClickListener(new View.OnClickListener()
		{         public void onClick(View view)
			{   
			Intent intent = new Intent (MainMenuActivity.this, MapLoadingActivity2.class);
			intent.putExtra("W8iv8bd", "4");
			intent.putExtra("dh668dtua9mur", getString(R.string.Qhtoqtf));
			intent.putExtra("dh668dtua9murnum", "1");
			startActivity(intent);

			} 
	    }
		);
		// Pair 5 sends "5"; changing the number of maps means adding or removing one image button
		// and one plain button with matching values.
		ImageButton imageButton5 = findViewById(R.id.Jg1ogamhwgz6js);
		imageButton5.setOnClickListener(new View.OnClickListener()
		{         public void onClick(View view)
			{   
			Intent intent = new Intent (MainMenuActivity.this, MapLoadingActivity2.class);
			intent.putExtra("W8iv8bd", "5");
			intent.putExtra("dh668dtua9mur", getString(R.string.Qhtoqtf));
			intent.putExtra("dh668dtua9murnum", "1");
			startActivity(intent);

			} 
	    }
		);
		Button button5 = findViewById(R.id.uzxhhrclseu);
		button5.setOnClickListener(new View.OnClickListener()
		{         public void onClick(View view)
			{   
			Intent intent = new Intent (MainMenuActivity.this, MapLoadingActivity2.class);
			intent.putExtra("W8iv8bd", "5");
			intent.putExtra("dh668dtua9mur", getString(R.string.Qhtoqtf));
			intent.putExtra("dh668dtua9murnum", "1");
			startActivity(intent);

			} 
	    }
		);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the two ids below are handled; any other item falls through the switch.
		switch(item.getItemId()) {
      case R.id.Aqyj2rxfnh8ik:
          Uri uri = Uri.parse(getString(R.string.nvoqiehrb));
          // Any exception from startActivity, such as no app able to view the URI, is swallowed,
          // so the tap simply does nothing.
          try {
              startActivity(new Intent(Intent.ACTION_VIEW, uri));
          } catch (Exception t) {
          }
          break;
      case R.id.Brw5rr2thlgst:
          try {
		   // With a null callback only the ok and notok buttons record a choice.
		   showConsentDialog(null);
			} catch (Exception t) {
			}

          break;

      }

      // true is returned for every item, matched or not, so the superclass handler is never
      // reached.
      return true;
	}

}
