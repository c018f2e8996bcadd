/*
 * Shows one map's preview image and a two-phase simulated progress count before moving on to
 * MapViewActivity. Three intent extras give the image id, title and type number. The image is
 * decoded from assets by type number and id, and all three values are forwarded unchanged.
 * Pressing start runs a worker thread that counts the shared progress field from 0 to 100 twice
 * with random sleeps, posting each text update to the UI thread through a Handler. The next button
 * appears when it ends. The options menu opens a store address or a consent dialog that records
 * the choice with the StartApp SDK.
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
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class MapLoadingActivity extends AppCompatActivity {

    /**
     * Set in onCreate, then read by the worker thread and the next button; each is null if its
     * extra is absent.
     */
    String imageId;
    String title;
    String typeNumber;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //Inflating the options menu from its xml file
        getMenuInflater().inflate(R.menu.lkrib4sstki2bwa3, menu);
        return true;

    }

    public static final String MYPREFS_GIDIPIR_INFO = "gidipir_myprefs";
    private static final String SHARED_MYPREFS_GIDIPIR_DLGWASSHOWN = "gidipir_dlgwasshown";

    /**
     * Sends the choice with the current time to the SDK and commits the flag synchronously; the
     * flag is set to true for either choice.
     */
    private void saveConsentChoice(boolean consent){
        StartAppSDK.setUserConsent(this,"pas",System.currentTimeMillis(), consent);
        getSharedPreferences(MYPREFS_GIDIPIR_INFO, MODE_PRIVATE)
                .edit()
                .putBoolean(SHARED_MYPREFS_GIDIPIR_DLGWASSHOWN, true)
                .commit();
    }
    
    /**
     * Menu callers pass null, so the callback never runs and only the two buttons save a choice.
     */
    private void showConsentDialog(final Runnable callback){
		final View view = getLayoutInflater().inflate(R.layout.lfyj5h29ix65u63, null);
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Light_NoTitleBar);
        dialog.setContentView(view);
        // A cancel, such as the back key, saves only inside the null check, so with a null
        // callback it stores nothing.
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
    // load image from assets function
    public static Bitmap loadAssetBitmap(Context context, String filename) {
        // Returns the decoded bitmap, or null when the asset cannot be opened (the IOException is
        // printed) or BitmapFactory cannot decode it.
        AssetManager am = context.getResources().getAssets();
        Bitmap bitmap = null;
        InputStream is = null;
        try {
            is = am.open(filename);//name of the image
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
            return bitmap;
        } catch (IOException e) {e.printStackTrace();}
        return bitmap;
    }
    private TextView headerText;
    private Button startButton;
    private Button nextButton;
    private ProgressBar progressBar;
    //TextView that will be updated from background thread
    private TextView progressText;
	/**
	 * The worker thread increments it, and the UI thread reads and resets it in posted runnables;
	 * volatile makes each write visible to the other thread.
	 */
	private volatile int progress = 0;
	/**
	 * Created as the activity is constructed on the main thread, so it posts to the main looper;
	 * every view change from the worker goes through it.
	 */
	private Handler handler = new Handler();

    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	

        setContentView(R.layout.z0ww3twxvqbhyrv);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //use this to ensure portrait orientation
        //Intent
        Intent intent = getIntent();
        imageId = intent.getStringExtra("W8iv8bd");
        title = intent.getStringExtra("dh668dtua9mur");
        typeNumber = intent.getStringExtra("dh668dtua9murnum");
        
        headerText = findViewById(R.id.o8gsj3ux);
        // String concatenation turns a null title into the text "null".
        headerText.setText(getString(R.string.wj5mf3lml1j) +" "+ title);
    //progressbar
         startButton = findViewById(R.id.Atepyieph9xhqba);
         progressText = findViewById(R.id.Jeiyoctz);
         nextButton = findViewById(R.id.ycrlizj4b);
         progressBar = findViewById(R.id.Wvkhmw24cplymm);
         nextButton.setVisibility(View.INVISIBLE);
        

         //BitmapFactory
        ImageView imageView = findViewById(R.id.Hy4aw7jpbgbqi5lt);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // With type number "2" and id "1" the path is "big/pasrgmmyo21.jpg"; a missing asset gives
        // a null bitmap and an empty image view.
        Bitmap image = loadAssetBitmap(this, "big/pasrgmmyo" + typeNumber + imageId + ".jpg");
        imageView.setImageBitmap(image);
        imageView.setAdjustViewBounds(true);
         // Runs on a background thread; UI updates go through the handler
         final Runnable r = new Runnable()
               {
        public void run() {
            
        SystemClock.sleep(817);
        // Phase one sleeps 6 ms plus 1 to 159 ms per step, so 7 to 165 ms, about 0.7 to 16.5
        // seconds for 100 steps. Once the activity is finishing the loop stops early, but the
        // posts after it still run.
        while (progress < 100 && !isFinishing()) {
            progress += 1;
            Random rand = new Random();
            SystemClock.sleep(6);
            SystemClock.sleep(rand.nextInt(159) + 1);
            handler.post(new Runnable() {
            @Override
            public void run() {
            // Runs later on the UI thread and shows progress as it is at that moment, which can be
            // ahead of the step that posted it.
            progressText.setText(String.valueOf(progress) + getString(R.string.vlhea0j) + " " +title);
            }
            });
        
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
			progressBar.setVisibility(View.INVISIBLE);
            progressText.setText("100% OK");
            progress = 0;
            }
            });
            // The reset to 0 above runs on the UI thread; this pause gives it time to happen
            // before the second loop tests progress, which would otherwise still see 100 and skip.
            SystemClock.sleep(1712);
            handler.post(new Runnable() {
            @Override
            public void run() {
            progressBar.setVisibility(View.VISIBLE);
            }
            });

            // Phase two works the same way at 3 ms plus 1 to 127 ms, so 4 to 130 ms per step, with
            // a different label string.
            while (progress < 100 && !isFinishing()) {
            progress += 1;
            Random rand = new Random();
            SystemClock.sleep(3);
            SystemClock.sleep(rand.nextInt(127) + 1);
            handler.post(new Runnable() {
            @Override
            public void run() {
            progressText.setText(String.valueOf(progress) + getString(R.string.eawnn31fixhvd5js) + " " +title);
            }
            });
        
        }
        // Shows the next button; start stays disabled until next is pressed.
        handler.post(new Runnable() {
            @Override
            public void run() {
            progressText.setText("100% OK");
            progress = 0;
            nextButton.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
            }
            });
        }
               };
         startButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
			 startButton.setBackgroundResource(R.drawable.purhcgto2hsgtf);
            progressBar.setVisibility(View.VISIBLE);
			// Disabling start stops a second click from launching another thread that would also
			// increment progress.
			startButton.setEnabled(false);
            nextButton.setVisibility(View.INVISIBLE);
            progressText.setVisibility(View.VISIBLE);
            // Each click starts a new thread running r, which changes views only through handler
            // posts.
            new Thread(r).start();   
                  
         }
                    });

       nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
             public void onClick(View v) {
            // Puts the screen back in its start state for when the user returns, then forwards the
            // three extras to MapViewActivity.
            progress = 0;
			startButton.setBackgroundResource(R.drawable.fwyjhdrgt0);
			startButton.setEnabled(true);
            progressBar.setVisibility(View.INVISIBLE);
			nextButton.setVisibility(View.INVISIBLE);
            progressText.setText("");
           Intent in = new Intent(MapLoadingActivity.this, MapViewActivity.class);
           
           in.putExtra("W8iv8bd", imageId);
           in.putExtra("dh668dtua9mur", title);
           in.putExtra("dh668dtua9murnum", typeNumber);
           startActivity(in);

        
                 }
                    });
        
	}
  



/**
 * Returns true for every item; failures opening the store address or the dialog are swallowed.
 */
public boolean onOptionsItemSelected(MenuItem item) {

    int id = item.getItemId();

    if (id == R.id.Aqyj2rxfnh8ik) {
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
