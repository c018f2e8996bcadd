/*
 * Drives the chain MapLoadingActivity2, LoadingActivity, MapLoadingActivity and then
 * MapViewActivity. Each loading test launches a screen with map extras and checks its title text
 * and preview image. It then presses start, keeps the main looper running until the next button
 * appears, taps it and checks that the started intent carries the same three extras. The expected
 * image is decoded from the asset named by type then number; for example, type "2" and number "4"
 * give big/pasrgmmyo24.jpg. The last test covers the rate dialog: shown once with its flag stored,
 * its button opens the store page, and it is absent on a later launch.
 */
package com.rentarix.mods_prison_escape_map;

import static com.rentarix.mods_prison_escape_map.Screens.assertMapExtras;
import static com.rentarix.mods_prison_escape_map.Screens.idleUntil;
import static com.rentarix.mods_prison_escape_map.Screens.launch;
import static com.rentarix.mods_prison_escape_map.Screens.mapIntent;
import static com.rentarix.mods_prison_escape_map.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;

/** The three loading screens, each handing the map on to the next, the map view at the end, and the rate-me dialog. */
@RunWith(RobolectricTestRunner.class)
public class LoadingChainTest {

    /**
     * Each screen must show this title exactly as passed, comma and spaces included.
     */
    private static final String TITLE = "Maps, list 2";

    private static String text(Activity activity, int id) {
        // The cast fails with ClassCastException if the view at that id is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The screen's image is the asset big/pasrgmmyo<type><number>.jpg. */
    private static void assertShowsMap(Activity activity, int imageId, String asset) throws Exception {
        Bitmap expected;
        // try-with-resources closes the asset stream even when decoding throws.
        try (InputStream in = activity.getAssets().open(asset)) {
            expected = BitmapFactory.decodeStream(in);
        }
        ImageView image = activity.findViewById(imageId);
        // sameAs compares size, configuration and pixels, so the view must hold this asset decoded
        // at full size, not a scaled copy.
        assertTrue(expected.sameAs(((BitmapDrawable) image.getDrawable()).getBitmap()));
    }

    /** Start disables itself and runs both stages; then the next button shows and starts the next screen. */
    private static Intent runStages(Activity activity, int startId, int nextId) throws Exception {
        View start = activity.findViewById(startId);
        View next = activity.findViewById(nextId);
        // The next button must start hidden. The start button must be disabled right after the
        // click, before any background work ends.
        assertEquals(View.INVISIBLE, next.getVisibility());
        start.performClick();
        assertFalse(start.isEnabled());
        // idleUntil keeps running the main looper in 10 ms steps and fails after 1000 rounds,
        // about ten seconds, if the next button never shows.
        idleUntil(() -> next.getVisibility() == View.VISIBLE);
        Intent intent = tap(activity, nextId);
        // The start button must be enabled again once the next button has been tapped.
        assertTrue(start.isEnabled());
        return intent;
    }

    @Test
    public void firstLoadingScreenHandsTheMapOnToTheSecond() throws Exception {
        // Number "4" with type "2" selects big/pasrgmmyo24.jpg. The next intent must keep both
        // values and the title unchanged.
        MapLoadingActivity2 activity = launch(MapLoadingActivity2.class, mapIntent(MapLoadingActivity2.class, "4", TITLE, "2"));
        assertEquals(activity.getString(R.string.Qrv0d5ndrz64q) + " " + TITLE, text(activity, R.id.o8gsj3ux));
        assertShowsMap(activity, R.id.Hy4aw7jpbgbqi5lt, "big/pasrgmmyo24.jpg");

        Intent next = runStages(activity, R.id.Wnip50dh0gz9zxnd, R.id.ycrlizj4b);
        assertMapExtras(next, LoadingActivity.class, "4", TITLE, "2");
    }

    @Test
    public void secondLoadingScreenHandsTheMapOnToTheThird() throws Exception {
        // LoadingActivity uses its own readable ids. Type "3" with number "5" selects
        // big/pasrgmmyo35.jpg.
        LoadingActivity activity = launch(LoadingActivity.class, mapIntent(LoadingActivity.class, "5", TITLE, "3"));
        assertEquals(activity.getString(R.string.loading_title_prefix) + " " + TITLE, text(activity, R.id.title_text));
        assertShowsMap(activity, R.id.preview_image, "big/pasrgmmyo35.jpg");

        Intent next = runStages(activity, R.id.start_button, R.id.continue_button);
        assertMapExtras(next, MapLoadingActivity.class, "5", TITLE, "3");
    }

    @Test
    public void thirdLoadingScreenOpensTheMapView() throws Exception {
        // This screen shares the first screen's title, image and next ids but has its own start
        // id. Type "1" with number "1" selects big/pasrgmmyo11.jpg.
        MapLoadingActivity activity = launch(MapLoadingActivity.class, mapIntent(MapLoadingActivity.class, "1", TITLE, "1"));
        assertEquals(activity.getString(R.string.wj5mf3lml1j) + " " + TITLE, text(activity, R.id.o8gsj3ux));
        assertShowsMap(activity, R.id.Hy4aw7jpbgbqi5lt, "big/pasrgmmyo11.jpg");

        Intent next = runStages(activity, R.id.Atepyieph9xhqba, R.id.ycrlizj4b);
        assertMapExtras(next, MapViewActivity.class, "1", TITLE, "1");
    }

    @Test
    public void mapViewShowsTheFullImageUnderItsTitle() throws Exception {
        MapViewActivity activity = launch(MapViewActivity.class, mapIntent(MapViewActivity.class, "3", TITLE, "2"));
        // The map view puts the title between two string resources, with single spaces on both
        // sides.
        assertEquals(activity.getString(R.string.joequk6r6ao) + " " + TITLE + " " + activity.getString(R.string.xipxhflkwnjr0tf),
                text(activity, R.id.o8gsj3ux));
        assertShowsMap(activity, R.id.Hy4aw7jpbgbqi5lt, "big/pasrgmmyo23.jpg");
    }

    @Test
    public void aMapWithNoImageLeavesTheViewEmpty() {
        MapViewActivity activity = launch(MapViewActivity.class, mapIntent(MapViewActivity.class, "6", TITLE, "2"));
        // The drawable must still be a BitmapDrawable with a null bitmap. A missing drawable would
        // make this line throw NullPointerException instead of passing.
        assertNull(((BitmapDrawable) ((ImageView) activity.findViewById(R.id.Hy4aw7jpbgbqi5lt)).getDrawable()).getBitmap());
    }

    @Test
    public void rateMeDialogShowsOnceAndOpensTheStorePage() {
        MapLoadingActivity2 first = launch(MapLoadingActivity2.class, mapIntent(MapLoadingActivity2.class, "1", TITLE, "2"));
        // The dialog is looked up by the fragment tag "custom-dialog" in the platform
        // FragmentManager, not the support one.
        Dialog dialog = ((DialogFragment) first.getFragmentManager().findFragmentByTag("custom-dialog")).getDialog();
        assertTrue(dialog.isShowing());
        // The shown flag must already be stored on the first show. The second launch below depends
        // on that flag.
        assertTrue(first.getSharedPreferences("ratingtous_pref", Context.MODE_PRIVATE).getBoolean("ratingtous_d_showed", false));

        // findButton returns the first Button found depth first, so the rate button must come
        // before any other Button in the dialog's views.
        Button rate = findButton((ViewGroup) dialog.getWindow().getDecorView());
        assertNotNull(rate);
        rate.performClick();
        Intent store = shadowOf(first).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The expected store link is built from the package name, not from a string resource.
        assertEquals("market://details?id=" + first.getPackageName(), store.getDataString());

        MapLoadingActivity2 second = launch(MapLoadingActivity2.class, mapIntent(MapLoadingActivity2.class, "1", TITLE, "2"));
        // Because the flag set by the first launch is still in the same preferences, no dialog
        // fragment is added this time.
        assertNull(second.getFragmentManager().findFragmentByTag("custom-dialog"));
    }

    /**
     * Walks children in order and descends into each ViewGroup before moving on. It returns the
     * first Button, including any Button subclass, or null when there is none.
     */
    private static Button findButton(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            Button found = child instanceof Button ? (Button) child
                    : child instanceof ViewGroup ? findButton((ViewGroup) child) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
