/*
 * Shows a portrait catalog screen whose five entries each start MapLoadingActivity2, plus an
 * options menu that opens a store address or a consent dialog. Each entry has an image button and
 * a text button that build the same intent. The entries differ only in the value "1" to "5" put
 * under "W8iv8bd"; the title and the "2" under the other two keys are the same for all of them.
 * The consent dialog passes the choice to the StartApp SDK and sets a shared-preferences flag. The
 * back key goes to the StartApp ad class before the default handling.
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
import android.widget.ImageButton;

import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class CatalogActivity extends AppCompatActivity {

    /**
     * Uses the same menu resource as the other screens, so the store and consent items handled in
     * onOptionsItemSelected appear here; returning true lets the menu show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //Inflating the options menu from its xml file
        getMenuInflater().inflate(R.menu.lkrib4sstki2bwa3, menu);
        return true;

    }

    @Override
public void onBackPressed() {
    // The StartApp ad class gets the back press first; super.onBackPressed then runs the default
    // handling, which finishes this activity.
    StartAppAd.onBackPressed(this);
    super.onBackPressed();
    }

    /**
     * In this class the private key is only ever written with true, so it records that a choice
     * was made, not which choice.
     */
    public static final String MYPREFS_GIDIPIR_INFO = "gidipir_myprefs";
    private static final String SHARED_MYPREFS_GIDIPIR_DLGWASSHOWN = "gidipir_dlgwasshown";

    /**
     * Passes the choice and the current time in milliseconds to the SDK, then sets the flag;
     * commit() writes synchronously, here on the UI thread inside a click listener.
     */
    private void saveConsentChoice(boolean consent){
        StartAppSDK.setUserConsent(this,"pas",System.currentTimeMillis(), consent);
        getSharedPreferences(MYPREFS_GIDIPIR_INFO, MODE_PRIVATE)
                .edit()
                .putBoolean(SHARED_MYPREFS_GIDIPIR_DLGWASSHOWN, true)
                .commit();
    }
    
    /**
     * Builds a full-window dialog from the consent layout. Both buttons and a cancel run the
     * callback before saving. Every caller in this class passes null.
     */
    private void showConsentDialog(final Runnable callback){
		final View view = getLayoutInflater().inflate(R.layout.lfyj5h29ix65u63, null);
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Light_NoTitleBar);
        dialog.setContentView(view);
        // Fires on a cancel such as the back key, not on the dismiss() calls below. Its save sits
        // inside the null check, so with the null callback used here a cancelled dialog stores no
        // choice and leaves the flag unset.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
				if (callback != null) {
					callback.run();
					saveConsentChoice(false);
				}
        }
        });
        // The dialog is dismissed only after the save, so the SDK call and the commit finish
        // before it closes.
        Button buttonOK = view.findViewById(R.id.Caeskuqpn7dazyqa);
        buttonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback!=null) callback.run(); 
				saveConsentChoice(true);
                dialog.dismiss();
            }
        });
        // Saves false and, unlike a cancel, does so even when the callback is null.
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
    /**
     * Sets the layout, locks portrait, then wires ten buttons as five image and text pairs.
     */
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        
        setContentView(R.layout.do4obyivzz9cycw);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //use this to ensure portrait orientation
        // Row 1 sends "1" under "W8iv8bd". MapLoadingActivity reads these same three keys as image
        // id, title and type number.
        ImageButton r1b1 = findViewById(R.id.Wv9hulqrsrmw);
         r1b1.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        Intent in1 = new Intent(CatalogActivity.this,MapLoadingActivity2.class);
        in1.putExtra("W8iv8bd", "1");
        in1.putExtra("dh668dtua9mur", getString(R.string.atf4zzd5irbfkcje));
        in1.putExtra("dh668dtua9murnum", "2");
        startActivity(in1);
        }
        });
        // Twin of the image button above; a change to one listener must be copied to the other.
        Button textb1 = findViewById(R.id.Fhplkmus);
         textb1.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        Intent in1 = new Intent(CatalogActivity.this,MapLoadingActivity2.class);
        in1.putExtra("W8iv8bd", "1");
        in1.putExtra("dh668dtua9mur", getString(R.string.atf4zzd5irbfkcje));
        in1.putExtra("dh668dtua9murnum", "2");
        startActivity(in1);
        }
        });
        // Row 2 sends "2"; the title string and the "2" type value stay the same on every row.
        ImageButton r2b1 = findViewById(R.id.Uzxdjyz);
         r2b1.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        Intent in1 = new Intent(CatalogActivity.this,MapLoadingActivity2.class);
        in1.putExtra("W8iv8bd", "2");
        in1.putExtra("dh668dtua9mur", getString(R.string.atf4zzd5irbfkcje));
        in1.putExtra("dh668dtua9murnum", "2");
        startActivity(in1);
        }
        });
        Button textb2 = findViewById(R.id.Ooedsr7w);
         textb2.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        Intent in1 = new Intent(CatalogActivity.this,MapLoadingActivity2.class);
        in1.putExtra("W8iv8bd", "2");
        in1.putExtra("dh668dtua9mur", getString(R.string.atf4zzd5irbfkcje));
        in1.putExtra("dh668dtua9murnum", "2");
        startActivity(in1);
        }
        });
        ImageButton r3b1 = findViewById(R.id.zgujlbxamsh);
         r3b1.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        Intent in1 = new Intent(CatalogActivity.this,MapLoadingActivity2.class);
        in1.putExtra("W8iv8bd", "3");
        in1.putExtra("dh668dtua9mur", getString(R.string.atf4zzd5irbfkcje));
        in1.putExtra("dh668dtua9murnum", "2");
        startActivity(in1);
        }
        });
        Button textb3 = findViewById(R.id.Rnmllbz8e);
         textb3.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        Intent in1 = new Intent(CatalogActivity.this,MapLoadingActivity2.class);
        in1.putExtra("W8iv8bd", "3");
        in1.putExtra("dh668dtua9mur", getString(R.string.atf4zzd5irbfkcje));
        in1.putExtra("dh668dtua9murnum", "2");
        startActivity(in1);
        }
        });
        ImageButton r4b1 = findViewById(R.id.udzgcjgw);
         r4b1.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        Intent in1 = new Intent(CatalogActivity.this,MapLoadingActivity2.class);
        in1.putExtra("W8iv8bd", "4");
        in1.putExtra("dh668dtua9mur", getString(R.string.atf4zzd5irbfkcje));
        in1.putExtra("dh668dtua9murnum", "2");
        startActivity(in1);
        }
        });
        Button textb4 = findViewById(R.id.Y0kfdeh62nzdj2uu);
         textb4.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        Intent in1 = new Intent(CatalogActivity.this,MapLoadingActivity2.class);
        in1.putExtra("W8iv8bd", "4");
        in1.putExtra("dh668dtua9mur", getString(R.string.atf4zzd5irbfkcje));
        in1.putExtra("dh668dtua9murnum", "2");
        startActivity(in1);
        }
        });
        // Last pair, sending "5"; a new entry needs a new button pair in the layout and two more
        // listeners here.
        ImageButton r5b1 = findViewById(R.id.Jg1ogamhwgz6js);
         r5b1.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        Intent in1 = new Intent(CatalogActivity.this,MapLoadingActivity2.class);
        in1.putExtra("W8iv8bd", "5");
        in1.putExtra("dh668dtua9mur", getString(R.string.atf4zzd5irbfkcje));
        in1.putExtra("dh668dtua9murnum", "2");
        startActivity(in1);
        }
        });
        Button textb5 = findViewById(R.id.uzxhhrclseu);
         textb5.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        Intent in1 = new Intent(CatalogActivity.this,MapLoadingActivity2.class);
        in1.putExtra("W8iv8bd", "5");
        in1.putExtra("dh668dtua9mur", getString(R.string.atf4zzd5irbfkcje));
        in1.putExtra("dh668dtua9murnum", "2");
        startActivity(in1);
        }
        });

        
	}
  



/**
 * Returns true for every item, including ids it does not recognise, so no item reaches the
 * superclass handling.
 */
public boolean onOptionsItemSelected(MenuItem item) {

    int id = item.getItemId();

    if (id == R.id.Aqyj2rxfnh8ik) {
        // An exception here, such as no app able to open the URI, is swallowed, and the item still
        // counts as handled.
        Uri marketUri = Uri.parse(getString(R.string.nvoqiehrb));
        try{
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
        startActivity(marketIntent);
        } catch (Exception e){
        }
            return true;

    }else if (id == R.id.Brw5rr2thlgst) {
        try {
        // With no callback, only the two buttons save a choice.
        showConsentDialog(null);
        } catch (Exception e){
        }
        return true;

    }

    return true;
}   

}
