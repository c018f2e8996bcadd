/*
 * Shows a static privacy screen locked to portrait, with an options menu: one item opens a store
 * address from a string resource, the other opens a consent dialog whose buttons record the choice
 * with the StartApp SDK and set a shared-preferences flag.
 */
package com.rentarix.mods_prison_escape_map;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.startapp.android.publish.adsCommon.StartAppSDK;

public class PrivacyActivity extends AppCompatActivity {

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //Inflating the options menu from its xml file
        getMenuInflater().inflate(R.menu.lkrib4sstki2bwa3, menu);
        return true;

    }

    /**
     * The same file name and key the other screens write, so all of them set one shared flag.
     */
    public static final String MYPREFS_GIDIPIR_INFO = "gidipir_myprefs";
    private static final String SHARED_MYPREFS_GIDIPIR_DLGWASSHOWN = "gidipir_dlgwasshown";

    /**
     * The flag is set to true whatever the choice, and commit() writes it synchronously on the
     * calling thread.
     */
    private void saveConsentChoice(boolean consent){
        StartAppSDK.setUserConsent(this,"pas",System.currentTimeMillis(), consent);
        getSharedPreferences(MYPREFS_GIDIPIR_INFO, MODE_PRIVATE)
                .edit()
                .putBoolean(SHARED_MYPREFS_GIDIPIR_DLGWASSHOWN, true)
                .commit();
    }
    
    /**
     * The callback runs before each save; the menu passes null, so it never runs here.
     */
    private void showConsentDialog(final Runnable callback){
		final View view = getLayoutInflater().inflate(R.layout.lfyj5h29ix65u63, null);
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Light_NoTitleBar);
        dialog.setContentView(view);
        // Saves only when a callback exists, so a dialog cancelled from the menu, such as with the
        // back key, stores no choice.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
				if (callback != null) {
					callback.run();
					saveConsentChoice(false);
				}
        }
        });
        Button buttonOK = view.findViewById(R.id.Caeskuqpn7dazyqa);
        buttonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback!=null) callback.run(); 
				saveConsentChoice(true);
                dialog.dismiss();
            }
        });
        Button buttonCancel = view.findViewById(R.id.zirgaop);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback!=null) callback.run(); 
				saveConsentChoice(false);
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        
        // All content comes from the layout; no views are looked up or wired.
        setContentView(R.layout.u2iilknr8uxge);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //use this to ensure portrait orientation

        
	}
  



/**
 * Returns true for every item, including unrecognised ids.
 */
public boolean onOptionsItemSelected(MenuItem item) {

    int id = item.getItemId();

    if (id == R.id.Aqyj2rxfnh8ik) {
        // If opening the URI throws, for example because no app can handle it, the exception is
        // ignored.
        Uri marketUri = Uri.parse(getString(R.string.nvoqiehrb));
        try{
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
        startActivity(marketIntent);
        } catch (Exception e){
        }
            return true;

    }else if (id == R.id.Brw5rr2thlgst) {
        try {
        showConsentDialog(null);
        } catch (Exception e){
        }
        return true;

    }

    return true;
}   

}
