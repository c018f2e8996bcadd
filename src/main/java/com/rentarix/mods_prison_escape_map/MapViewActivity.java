/*
 * Shows one full-size picture from the app's assets, picked by two intent extras, with a caption
 * that puts a third extra between two resource strings. It carries the same consent dialog and
 * preference keys as MainActivity. Here the dialog opens only from the menu with no callback, so
 * answering just records and reports the choice. The other menu item opens a store link.
 */
package com.rentarix.mods_prison_escape_map;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.IOException;
import java.io.InputStream;

public class MapViewActivity extends AppCompatActivity {

    /**
     * Same file and key as MainActivity, so an answer recorded here stops the automatic dialog
     * there.
     */
    public static final String MYPREFS_GIDIPIR_INFO = "gidipir_myprefs";
    private static final String SHARED_MYPREFS_GIDIPIR_DLGWASSHOWN = "gidipir_dlgwasshown";

    String imageId;
    String imageType;

    String title;
    private TextView titleView;

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.lkrib4sstki2bwa3, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        StartAppAd.onBackPressed(this);
        super.onBackPressed();
    }

    private void saveConsent(boolean granted) {
        StartAppSDK.setUserConsent(this, "pas", System.currentTimeMillis(), granted);
        this.getSharedPreferences(MYPREFS_GIDIPIR_INFO, MODE_PRIVATE).edit().putBoolean(SHARED_MYPREFS_GIDIPIR_DLGWASSHOWN, true).commit();
    }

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
     * Returns null if the asset cannot be opened (the IOException is printed) or if BitmapFactory
     * cannot decode the stream; setImageBitmap(null) then leaves the view empty.
     */
    public static Bitmap loadAssetBitmap(Context ctx, String assetFile) {
        Bitmap bitmap = null;
        AssetManager am = ctx.getResources().getAssets();
        try {
            InputStream is = am.open(assetFile);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ofuya7duz7bptyymp);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // A missing extra is null, which string concatenation turns into "null" in both the
        // caption and the asset path.
        imageId = getIntent().getStringExtra("W8iv8bd");
        title = getIntent().getStringExtra("dh668dtua9mur");
        imageType = getIntent().getStringExtra("dh668dtua9murnum");
        titleView = this.findViewById(R.id.o8gsj3ux);
        titleView.setText(getString(R.string.joequk6r6ao)+" "+title+" "+getString(R.string.xipxhflkwnjr0tf));

        ImageView iv = this.findViewById(R.id.Hy4aw7jpbgbqi5lt);
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // Example: imageType "a" and imageId "12" load "big/pasrgmmyoa12.jpg".
        Bitmap bmp = loadAssetBitmap(this, "big/pasrgmmyo" + imageType + imageId + ".jpg");
        iv.setImageBitmap(bmp);
        // Together with FIT_CENTER this keeps the picture's aspect ratio and lets the view size
        // itself to it.
        iv.setAdjustViewBounds(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Same menu handling as MainActivity: a store link or the consent dialog with no callback,
        // and true for every item.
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
}
