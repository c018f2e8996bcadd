/*
 * Shows a portrait screen of five levels, each reachable through an image button and a text
 * button, and both buttons of a level start MapLoadingActivity2 with the same three string extras.
 * Only the value of "W8iv8bd" differs between levels, running from "1" to "5". The options menu
 * either opens a URL taken from resources or shows a consent dialog. The dialog's buttons pass the
 * choice to the StartApp SDK and set a flag in private shared preferences. The back key is
 * reported to StartAppAd before the default back handling runs.
 */
package com.rentarix.mods_prison_escape_map;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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

/**
 * Keeps no fields of its own; every listener builds a fresh Intent at tap time, so nothing carries
 * over between taps.
 */
public class LevelSelectActivity extends AppCompatActivity {
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // Returning true makes the inflated menu show; false would hide it.
        return true;
    }
    @Override
    public void onBackPressed() {
        // The SDK sees the back press first, then super.onBackPressed() does the default handling,
        // which finishes this activity.
        StartAppAd.onBackPressed(this);
        super.onBackPressed();
    }
    /**
     * Sends the choice with the current wall-clock time in milliseconds to the SDK, then sets the
     * shown flag to true whether the user accepted or declined, so the flag records that a choice
     * was made, not which one.
     */
    private void recordConsent(boolean accept) {
        StartAppSDK.setUserConsent(this, "pas", System.currentTimeMillis(), accept);

        // remember that the consent dialog was shown
        SharedPreferences sp = getSharedPreferences(LevelSelectActivity.MYPREFS_GIDIPIR_INFO, Activity.MODE_PRIVATE);
        // commit() writes synchronously on the calling thread and returns a success value that is
        // not checked here.
        sp.edit().putBoolean(SHARED_MYPREFS_GIDIPIR_DLGWASSHOWN, true).commit();
    }
    /**
     * Public so other classes can open the same file; LoadingActivity declares an equal value, so
     * both activities write to one preferences file.
     */
    public static final String MYPREFS_GIDIPIR_INFO = "gidipir_myprefs";
    private static final String SHARED_MYPREFS_GIDIPIR_DLGWASSHOWN = "gidipir_dlgwasshown";
    /**
     * Builds a full-screen, title-less dialog from consent_dialog with three exits: cancel, yes
     * and no. On either button, a non-null runAfter runs before the choice is recorded; the menu
     * passes null, so there only the recording and dismissal happen.
     */
    private void showConfirmDialog(final Runnable runAfter) {
        // Inflated with a null parent, since the Dialog becomes the container through
        // setContentView below.
        View layout = getLayoutInflater().inflate(R.layout.consent_dialog, null);
        final Dialog dlg = new Dialog(this, android.R.style.Theme_Light_NoTitleBar);
        dlg.setContentView(layout);
        dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (null != runAfter) {
                    runAfter.run();
                    recordConsent(false);
                }
            }
        });
        // Looked up in the inflated layout, not the activity, because the buttons live in the
        // dialog's own view tree.
        Button btnYes = layout.findViewById(R.id.consent_yes_button);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != runAfter) {
                    runAfter.run();
                }
                recordConsent(true);
                // dismiss() does not fire the cancel listener, so each button tap records consent
                // exactly once.
                dlg.dismiss();
            }
        });
        Button btnNo = layout.findViewById(R.id.consent_no_button);
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != runAfter) {
                    runAfter.run();
                }
                recordConsent(false);
                dlg.dismiss();
            }
        });
        dlg.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level_select);
        // Locks portrait; if the device is held in landscape, the activity may be recreated and
        // onCreate runs again.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // For each level, "W8iv8bd" carries the level as text, "dh668dtua9mur" the level_title
        // string and "dh668dtua9murnum" the constant "3"; tapping level03 sends "3", the title and
        // "3".
        ImageButton level01 = findViewById(R.id.level01_image);
        level01.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent i = new Intent(LevelSelectActivity.this, MapLoadingActivity2.class);
                i.putExtra("W8iv8bd", "1");
                i.putExtra("dh668dtua9mur", getString(R.string.level_title));
                i.putExtra("dh668dtua9murnum", "3");
                startActivity(i);
            }
        });
        // The text button repeats the image button's handler, so a change to a level's extras must
        // be made in both listeners to keep them in step.
        Button level01_txt = findViewById(R.id.level01_text);
        level01_txt.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v1) {
                Intent i = new Intent(LevelSelectActivity.this, MapLoadingActivity2.class);
                i.putExtra("W8iv8bd", "1");
                i.putExtra("dh668dtua9mur", getString(R.string.level_title));
                i.putExtra("dh668dtua9murnum", "3");
                startActivity(i);
            }
        });
        ImageButton level02 = findViewById(R.id.level02_image);
        level02.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent i = new Intent(LevelSelectActivity.this, MapLoadingActivity2.class);
                i.putExtra("W8iv8bd", "2");
                i.putExtra("dh668dtua9mur", getString(R.string.level_title));
                i.putExtra("dh668dtua9murnum", "3");
                startActivity(i);
            }
        });
        Button level02_txt = findViewById(R.id.level02_text);
        level02_txt.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent i = new Intent(LevelSelectActivity.this, MapLoadingActivity2.class);
                i.putExtra("W8iv8bd", "2");
                i.putExtra("dh668dtua9mur", getString(R.string.level_title));
                i.putExtra("dh668dtua9murnum", "3");
                startActivity(i);
            }
        });
        ImageButton level03 = findViewById(R.id.level03_image);
        level03.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent i = new Intent(LevelSelectActivity.this, MapLoadingActivity2.class);
                i.putExtra("W8iv8bd", "3");
                i.putExtra("dh668dtua9mur", getString(R.string.level_title));
                i.putExtra("dh668dtua9murnum", "3");
                startActivity(i);
            }
        });
        Button level03_txt = findViewById(R.id.level03_text);
        level03_txt.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v1) {
                Intent i = new Intent(LevelSelectActivity.this, MapLoadingActivity2.class);
                i.putExtra("W8iv8bd", "3");
                i.putExtra("dh668dtua9mur", getString(R.string.level_title));
                i.putExtra("dh668dtua9murnum", "3");
                startActivity(i);
            }
        });
        ImageButton level04 = findViewById(R.id.level04_image);
        level04.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent i = new Intent(LevelSelectActivity.this, MapLoadingActivity2.class);
                i.putExtra("W8iv8bd", "4");
                i.putExtra("dh668dtua9mur", getString(R.string.level_title));
                i.putExtra("dh668dtua9murnum", "3");
                startActivity(i);
            }
        });
        Button level04_txt = findViewById(R.id.level04_text);
        level04_txt.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent i = new Intent(LevelSelectActivity.this, MapLoadingActivity2.class);
                i.putExtra("W8iv8bd", "4");
                i.putExtra("dh668dtua9mur", getString(R.string.level_title));
                i.putExtra("dh668dtua9murnum", "3");
                startActivity(i);
            }
        });
        ImageButton level05 = findViewById(R.id.level05_image);
        level05.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent i = new Intent(LevelSelectActivity.this, MapLoadingActivity2.class);
                i.putExtra("W8iv8bd", "5");
                i.putExtra("dh668dtua9mur", getString(R.string.level_title));
                i.putExtra("dh668dtua9murnum", "3");
                startActivity(i);
            }
        });
        Button level05_txt = findViewById(R.id.level05_text);
        level05_txt.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent i = new Intent(LevelSelectActivity.this, MapLoadingActivity2.class);
                i.putExtra("W8iv8bd", "5");
                i.putExtra("dh668dtua9mur", getString(R.string.level_title));
                i.putExtra("dh668dtua9murnum", "3");
                startActivity(i);
            }
        });
    }

    /**
     * Both ids are checked with separate ifs, and every item returns true, handled or not, so the
     * event is reported consumed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_open_url) {
            String urlapp = getString(R.string.open_url);
            Uri uri = Uri.parse(urlapp);
            // ACTION_VIEW lets the system choose an app for the URI; startActivity throws when no
            // app can handle it, and the catch keeps the menu from crashing.
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (Exception e) {
            }
        }
        if (id == R.id.menu_consent) {
            try {
                // With a null runAfter, the dialog only records the choice and closes.
                showConfirmDialog(null);
            } catch (Exception e) {

            }
        }

        return true;
    }
}
