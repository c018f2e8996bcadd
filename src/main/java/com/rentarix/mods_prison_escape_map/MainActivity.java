/*
 * Home screen that starts the StartApp ad SDK and then, if a network is present, fetches a
 * line-based status reply on a worker thread. The worker hands the parsed fields to a UI-thread
 * Handler inside a Message Bundle. The handler uses the reply's flag to decide whether the consent
 * dialog must appear before the splash ad. The consent choice goes to the SDK, and a preference
 * marks the dialog as answered, so later launches skip it. A status of 3 with a link starting with
 * "mark" schedules a dialog that opens that link, while with no active network an exit dialog
 * closes the activity instead.
 */
package com.rentarix.mods_prison_escape_map;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.startapp.android.publish.ads.splash.SplashConfig;
import com.startapp.android.publish.adsCommon.AutoInterstitialPreferences;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public class MainActivity extends AppCompatActivity {

    /**
     * MapViewActivity writes the same file and key, so an answer given there also stops the dialog
     * from being shown automatically here.
     */
    public static final String MYPREFS_GIDIPIR_INFO = "gidipir_myprefs";
    /**
     * Set to true once a consent answer is stored; runAfterConsent reads it to skip the dialog.
     */
    private static final String SHARED_MYPREFS_GIDIPIR_DLGWASSHOWN = "gidipir_dlgwasshown";

    /**
     * These five fields are filled only in handleMessage from the worker's reply; linkDialogTask
     * later reads dialogTitle, dialogMessage and linkUrl.
     */
    String dialogMessage;
    String linkUrl;
    String dialogTitle;
    String extraValue;
    String consentFlag;

    @Override
    public void onBackPressed() {

        // Passes the back press to the ad SDK first, then the default handling runs.
        StartAppAd.onBackPressed(this);

        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.lkrib4sstki2bwa3, menu);
        return true;
    }

    /**
     * Stores the flag as true for both a grant and a refusal, so the preference records that an
     * answer exists, not what it was; commit() writes synchronously, so the flag is stored when
     * this returns.
     */
    private void saveConsent(boolean granted) {
        StartAppSDK.setUserConsent(this, "pas", System.currentTimeMillis(), granted);
        this.getSharedPreferences(MYPREFS_GIDIPIR_INFO, MODE_PRIVATE).edit().putBoolean(SHARED_MYPREFS_GIDIPIR_DLGWASSHOWN, true).commit();
    }

    /**
     * Both buttons run the callback first, then store the choice and dismiss. With a null callback
     * (menu and button entry points) pressing a button only stores the choice, and cancelling
     * stores nothing.
     */
    private void showConsentDialog(final Runnable callback) {
        final View dialogView = getLayoutInflater().inflate(R.layout.lfyj5h29ix65u63, null);
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Light_NoTitleBar);
        dialog.setContentView(dialogView);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                if (callback != null) {
                    callback.run();
                    saveConsent(false);
                }
            }
        });
        dialogView.findViewById(R.id.Caeskuqpn7dazyqa).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.run();
                }
                saveConsent(true);
                dialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.zirgaop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.run();
                }
                saveConsent(false);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Three cases: already answered runs the callback now; unanswered and flagged as resident
     * shows the dialog, whose every button runs it; otherwise it runs now without storing
     * anything, so the check repeats on the next launch.
     */
    private void runAfterConsent(boolean isEUResidentFlag, final Runnable callback) {
        SharedPreferences settings = this.getSharedPreferences(MYPREFS_GIDIPIR_INFO, MODE_PRIVATE);
        if (settings.getBoolean(SHARED_MYPREFS_GIDIPIR_DLGWASSHOWN, false)) {
            callback.run();
        } else {
            if (isEUResidentFlag) {
                showConsentDialog(new Runnable() {
                    @Override
                    public void run() {
                        callback.run();
                    }
                });
            } else {
                callback.run();
            }
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The app id comes from a string resource; disableSplash below keeps the SDK from showing
        // its splash on its own, because showSplash is called explicitly once consent is settled.
        StartAppSDK.init(this, getString(R.string.cou5zfozdiqwbd), true);
        StartAppAd.disableSplash();

        // Runs on a worker thread because Android forbids network I/O on the main thread; if the
        // request fails, status 0 and empty strings are what get sent.
        final Runnable checkThread = new Runnable()
        {
            public void run() {
                String appId = getString(R.string.Uaqnjnfkla2eyg1ps);
                String isEuResident = "0";
                String extra = "";
                String okTitle = "";
                String okMsg = "";
                String linkUrl = "";
                int status = 0;

                //get country code
                String country;
                // Locale lists exist from API 24; older versions expose a single locale field.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    country = getResources().getConfiguration().getLocales().get(0).getCountry();
                } else {
                    country = getResources().getConfiguration().locale.getCountry();
                }
                if (Arrays.asList(countryCodes).contains(country))
                    isEuResident = "1";
                isEuResident += ":" + country;


                try {
                    // The query parameter i carries the app id read from resources.
                    URL url = new URL(getString(R.string.A8b4lzxmzamuj2qu) + "?i=" + appId);
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.connect();

                    if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        try {
                            // Slots start as "" so lines the server omits read as empty rather
                            // than null; only the first 10 lines are stored.
                            String[] content = {"", "", "", "", "", "", "", "", "", "", "", "", "", ""};
                            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                            String line;
                            int c = 0;
                            while ((line = bufferedReader.readLine()) != null & c < 10) {
                                content[c] = line;
                                c++;
                            }
                            status = Integer.parseInt(content[0]);
                            if (status != 0) {
                                okTitle = content[3];
                                okMsg = content[4];
                                linkUrl = content[5];
                                isEuResident = content[1];
                                extra = content[2];
                            } else {
                                // With status 0 only the resident flag is taken; title, message
                                // and link stay empty.
                                isEuResident = content[1];
                            }
                        } finally {
                            // Disconnects even when reading or parsing throws.
                            urlConnection.disconnect();
                        }
                    } else {
                        urlConnection.disconnect();
                    }

                } catch (Exception ex) {
                }

                // wait until the UI thread has created the handler
                while (handler == null) {
                }
                // Results travel in a Bundle so the activity fields are written on the UI thread;
                // these keys must match the ones read in handleMessage.
                Message msg = handler.obtainMessage();
                Bundle b = new Bundle();
                b.putInt("Mt11yculaod3u", status);
                b.putString("V2axom8vn0lqzd", okTitle);
                b.putString("wqhpyvxfplhfukh", isEuResident);
                b.putString("yjdtkynz", okMsg);
                b.putString("Dnj1ig5qkxfyympzp", linkUrl);
                b.putString("Aemtpwbj", extra);
                msg.setData(b);
                handler.sendMessage(msg);
            }
        };

        //check internet connection
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Any non-null active network counts as connected; without one no request is made and the
        // exit dialog is shown.
        final boolean isConnected = activeNetwork != null;
        if (isConnected) {
            new Thread(checkThread).start();
        } else {
            exitDialogTask.run();
        }

        // A Handler built without a Looper binds to the current thread's Looper, here the main
        // thread, so handleMessage runs on the UI thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Bundle b = msg.getData();
                final int status = b.getInt("Mt11yculaod3u");

                dialogTitle = b.getString("V2axom8vn0lqzd");
                consentFlag = b.getString("wqhpyvxfplhfukh");
                boolean isEuResident = false;
                // Only '1' as the first character marks an EU resident. Anything else, an empty
                // flag line too, means not resident.
                if (consentFlag.startsWith("1"))
                    isEuResident = true;

                dialogMessage = b.getString("yjdtkynz");
                linkUrl = b.getString("Dnj1ig5qkxfyympzp");
                extraValue = b.getString("Aemtpwbj");

                // The splash ad and ad settings are applied only once consent is answered or not
                // needed.
                runAfterConsent(isEuResident, new Runnable() {
                    @Override
                    public void run() {
                        StartAppAd.showSplash(MainActivity.this, savedInstanceState,
                            new SplashConfig()
                              .setTheme(SplashConfig.Theme.DEEP_BLUE)
                                );

                        StartAppAd.setAutoInterstitialPreferences(
                                new AutoInterstitialPreferences()
                                        .setSecondsBetweenAds(65));

                        StartAppAd.disableAutoInterstitial();

                        // linkUrl is never null here, because the worker puts either "" or a read
                        // line. Example: status 3 with "mark..." posts the dialog after 279 ms,
                        // while status 2 or an "http" link shows nothing.
                        if ((status ==3)& (linkUrl.startsWith("mark")))
                            new Handler().postDelayed(linkDialogTask, 279L);
                    }
                });
            }
        };


        setContentView(R.layout.activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Each of these buttons opens another screen of the app with an explicit Intent.
        findViewById(R.id.bldr8qmu5u34w9lgk).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, MainMenuActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.Andqqfeqy0izistf).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, CatalogActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.Zmg3j16).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, LevelSelectActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.Slzbclygypr58fvmo).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, PrivacyActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.ffl6ttzls3w5bmt5u).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The store URI comes from resources; an exception, such as no app handling the
                // URI, is swallowed.
                Uri marketUri = Uri.parse(getString(R.string.nvoqiehrb));
                try {
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW,marketUri);
                    startActivity(marketIntent);
                } catch (Exception ex) {}
            }
        });

        findViewById(R.id.oc9xoxfxv).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // Null callback: answering only records the choice and sends it to the SDK.
                    showConsentDialog(null);
                } catch (Exception ex) {}
            }
        });

    }


    /**
     * Menu items mirror the store and consent buttons; true is returned for every item, including
     * unknown ones.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.Aqyj2rxfnh8ik) {
            Uri marketUri = Uri.parse(getString(R.string.nvoqiehrb));
            try {
                Intent marketIntent = new Intent(Intent.ACTION_VIEW,marketUri);
                startActivity(marketIntent);
            } catch (Exception ex) {}
        } else if (id == R.id.Brw5rr2thlgst) {
            try {
                showConsentDialog(null);
            } catch (Exception ex) {}
        }

        return true;
    }

    /**
     * Volatile because it is assigned on the main thread and polled by the worker thread.
     */
    volatile Handler handler;


    /**
     * Two-letter region codes compared with Locale.getCountry(); a match sets the leading "1" of
     * the resident flag.
     */
    String[] countryCodes = {"LT","MC","AT","ME","NO",
            "DK","EE","IT","LV","FI",
            "HR","CY","IE","CZ","YT",
            "RE","MF","BG","PL","NC",
            "TF","AI","BE","FR","DE",
            "GR","BM","AX","SE","GB",
            "VA","JE","GG","PM","GL",
            "GI","HU","PN","SX","AW",
            "CW","SM","BL","SI","ES",
            "FK","MS","GF","GP","TC",
            "IS","LI","EU","SK","SH",
            "AD","MQ","WF","PF","IO",
            "VG","KY","PT","RO","LU","MT","GS","NL"};

    /**
     * Not cancelable, so OK is the only way out and it finishes the activity; any exception while
     * building is swallowed.
     */
    final Runnable exitDialogTask = new Runnable()
    {
        public void run() {
            try {
                AlertDialog.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                        new AlertDialog.Builder(MainActivity.this, android.R.style.Theme_Material_Dialog_Alert) :
                        new AlertDialog.Builder(MainActivity.this);
                builder.setIcon(android.R.drawable.ic_dialog_info).setCancelable(false)
                        .setTitle(getString(R.string.jhroytl4))
                        .setMessage(getString(R.string.M38tnlkhe90f8qv))
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .show();
            } catch (Exception ex) {}
        }
    };


    /**
     * Shows the server's title and message; OK opens linkUrl with ACTION_VIEW, and since the
     * dialog is not cancelable and has no other button, OK is the only way to close it.
     */
    final Runnable linkDialogTask = new Runnable()
    {
        public void run() {
            try {
                AlertDialog.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                        new AlertDialog.Builder(MainActivity.this, android.R.style.Theme_Material_Dialog_Alert) :
                        new AlertDialog.Builder(MainActivity.this);
                builder.setTitle(dialogTitle).setCancelable(false)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Uri marketUri = Uri.parse(linkUrl);
                                Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                                try {
                                    startActivity(marketIntent);
                                } catch (Exception ex) {
                                }
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setMessage(dialogMessage)
                        .show();
            } catch (Exception ex) {}
        }
    };


}
