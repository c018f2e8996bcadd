/*
 * Shows a preview image for the level named by three string extras and runs a timed two-stage
 * progress count on a worker thread once Start is tapped. When the count finishes it reveals
 * Continue, which forwards the same extras to MapLoadingActivity. The worker and the UI thread
 * share the volatile progress counter: the worker increments it and posts text updates through
 * uiHandler. UI-thread runnables reset the counter to 0 between stages and on Continue. Menu, back
 * handling and consent recording follow the level-select screen and write the same preferences
 * file.
 */
package com.rentarix.mods_prison_escape_map;

import android.app.Activity;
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class LoadingActivity extends AppCompatActivity {
    private ProgressBar progressBar;
    private Button startButton;
    private Button continueButton;
    /**
     * volatile so that increments on the worker and resets on the UI thread are seen by the other
     * thread.
     */
    private volatile int progress = 0;
    private TextView titleText;
    private TextView progressText;
    /**
     * Created while the activity is constructed on the main thread, so it binds to the main looper
     * and its posted runnables may touch views.
     */
    private Handler uiHandler = new Handler();
    /**
     * Filled from the launching Intent in onCreate; each is null when its extra is absent.
     */
    String imageId;
    String title;
    String imageType;
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }
    @Override
    public void onBackPressed() {
        StartAppAd.onBackPressed(this);
        super.onBackPressed();
    }
    private void recordConsent(boolean accept) {
        StartAppSDK.setUserConsent(this, "pas", System.currentTimeMillis(), accept);

        // remember that the consent dialog was shown
        SharedPreferences sp = getSharedPreferences(LoadingActivity.MYPREFS_GIDIPIR_INFO, Activity.MODE_PRIVATE);
        sp.edit().putBoolean(SHARED_MYPREFS_GIDIPIR_DLGWASSHOWN, true).commit();
    }
    /**
     * Equal to the value in LevelSelectActivity, so both activities write the flag into one file.
     */
    public static final String MYPREFS_GIDIPIR_INFO = "gidipir_myprefs";
    private static final String SHARED_MYPREFS_GIDIPIR_DLGWASSHOWN = "gidipir_dlgwasshown";
    private void showConfirmDialog(final Runnable runAfter) {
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
        Button btnYes = layout.findViewById(R.id.consent_yes_button);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != runAfter) {
                    runAfter.run();
                }
                recordConsent(true);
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
    /**
     * Opens the named file from the APK assets and decodes it. Returns null when opening fails
     * (the IOException is printed) or when decodeStream cannot decode the data.
     */
    public static Bitmap loadAssetBitmap(Context ctx, String assetName)
    {
        AssetManager am = ctx.getResources().getAssets();
        InputStream is;
        Bitmap  bmp = null;
        try {
            is = am.open(assetName);
            bmp = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Intent i = getIntent();
        // These keys must match the ones the sender used; the Continue handler re-sends the values
        // under the same names.
        imageId = i.getStringExtra("W8iv8bd");
        title = i.getStringExtra("dh668dtua9mur");
        imageType = i.getStringExtra("dh668dtua9murnum");
        titleText = findViewById(R.id.title_text);
        // A missing title appears as the text "null" after the prefix, because string
        // concatenation turns null into that word.
        titleText.setText(getString(R.string.loading_title_prefix)+" "+title);
        startButton = findViewById(R.id.start_button);
        progressText = findViewById(R.id.progress_text);
        continueButton = findViewById(R.id.continue_button);
        progressBar = findViewById(R.id.progress_bar);
        // Hidden until the second stage posts its final update.
        continueButton.setVisibility(View.INVISIBLE);
        ImageView imgView = findViewById(R.id.preview_image);
        // The asset path joins the type then the id, e.g. "3" and "1" give
        // big/pasrgmmyo31.jpg. A missing extra becomes the text "null" inside the path.
        imgView.setScaleType(ScaleType.FIT_CENTER);
        Bitmap bmp = loadAssetBitmap(LoadingActivity.this, "big/pasrgmmyo" + imageType + imageId + ".jpg");
        // A null bitmap from a missing asset leaves the view empty rather than throwing.
        imgView.setImageBitmap(bmp);
        imgView.setAdjustViewBounds(true);
        // Simulated two-stage progress, run on a background thread
        final Runnable r = new Runnable() {
            public void run() {
                // Pause of 817 ms before the first stage starts counting.
                SystemClock.sleep(817);
                // Counts up to 100 and stops early if the activity is finishing. Each step sleeps
                // 7 ms plus 1 to 322 ms (nextInt(322) gives 0 to 321), so 100 steps take about 0.8
                // s to 32.9 s.
                while (progress < 100 && !isFinishing()) {
                    progress++;
                    Random rand = new Random();
                    SystemClock.sleep(7);
                    SystemClock.sleep(rand.nextInt(322) + 1);
                    // The posted runnable reads progress when it runs, not when it was posted, so
                    // the number shown can be ahead of the step that queued it.
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressText.setText(String.valueOf(progress)+getString(R.string.progress_first_stage_suffix)+" "+title);

                        }
                    });
                }
                // Runs even after an early exit; it hides the bar and resets progress to 0 on the
                // UI thread so the second stage can count from zero.
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.INVISIBLE);
                        progressText.setText("100% OK");
                        progress = 0;
                    }
                });
                // The 1728 ms pause gives the reset posted above time to run before the second
                // loop reads progress; without it the loop could still see 100 and skip the stage.
                SystemClock.sleep(1728);
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                });
                // Second stage: 4 ms plus 1 to 164 ms per step, so 100 steps take about 0.5 s to
                // 16.8 s.
                while (progress < 100 && !isFinishing()) {
                    progress++;
                    Random rand = new Random();
                    SystemClock.sleep(4);
                    SystemClock.sleep(rand.nextInt(164) + 1);
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressText.setText(String.valueOf(progress)+getString(R.string.progress_second_stage_suffix)+" "+title);
                        }
                    });
                }
                // Resets progress, shows Continue and hides the bar; Start stays disabled until
                // Continue is tapped.
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressText.setText("100% OK");
                        progress = 0;
                        continueButton.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                });
            }
        };
        startButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Disabling Start keeps a second thread from being launched while one is counting,
                // since both would increment the same counter.
                startButton.setBackgroundResource(R.drawable.start_button_disabled);
                progressBar.setVisibility(View.VISIBLE);
                startButton.setEnabled(false);
                continueButton.setVisibility(View.INVISIBLE);
                progressText.setVisibility(View.VISIBLE);
                // Each tap wraps the same Runnable in a new Thread, so the full two-stage sequence
                // starts again from its opening pause.
                new Thread(r).start();
            }
        });
        continueButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Returns the screen to its state before Start so that, on coming back to this
                // activity, the user can run the progress again.
                progress = 0;
                startButton.setBackgroundResource(R.drawable.start_button_normal);
                startButton.setEnabled(true);
                progressBar.setVisibility(View.INVISIBLE);
                continueButton.setVisibility(View.INVISIBLE);
                progressText.setText("");
                // Forwards the three values read in onCreate unchanged.
                Intent intent = new Intent(LoadingActivity.this, MapLoadingActivity.class);
                intent.putExtra("W8iv8bd", imageId);
                intent.putExtra("dh668dtua9mur", title);
                intent.putExtra("dh668dtua9murnum", imageType);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Same handling as the level screen: the URL opens through ACTION_VIEW, and a failed
        // launch is caught.
        if (id == R.id.menu_open_url) {
            String urlapp = getString(R.string.open_url);
            Uri uri = Uri.parse(urlapp);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (Exception e1) {
            }
        }
        if (id == R.id.menu_consent) {
            try {
                // null runAfter, so the dialog only records the choice and closes.
                showConfirmDialog(null);
            } catch (Exception e1) {

            }
        }

        return true;
    }

}
