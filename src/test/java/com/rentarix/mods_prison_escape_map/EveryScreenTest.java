/*
 * Runs a list of screens through the same checks. Each screen is launched through Screens.launch
 * with map number "1", title "Maps" and type "1". Its options menu must have two items. The first
 * item must start an ACTION_VIEW intent for a store link taken from string resources. The second
 * must show a consent dialog where a cancel leaves the shared flag unset and a button tap sets it.
 * A third test checks that a back press leaves each screen in its own list finishing. Each
 * assertion passes the class name as its message, so a failure names the screen.
 */
package com.rentarix.mods_prison_escape_map;

import static com.rentarix.mods_prison_escape_map.Screens.launch;
import static com.rentarix.mods_prison_escape_map.Screens.mapIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** What every screen shares: the options menu's store link and consent dialog, and the back press. */
@RunWith(RobolectricTestRunner.class)
public class EveryScreenTest {

    /**
     * Every screen in this list must build the two-item options menu. A screen given that menu
     * belongs here so that both menu tests cover it.
     */
    private static final List<Class<? extends Activity>> MENU_SCREENS = Arrays.asList(
            MainActivity.class, MainMenuActivity.class, CatalogActivity.class, LevelSelectActivity.class, PrivacyActivity.class,
            MapLoadingActivity2.class, LoadingActivity.class, MapLoadingActivity.class, MapViewActivity.class);

    /**
     * These two screens use other resource ids: open_url for the store link and consent_yes_button
     * for the consent answer. The others use nvoqiehrb and Caeskuqpn7dazyqa.
     */
    private static boolean usesMainMenu(Class<? extends Activity> screen) {
        return screen == LoadingActivity.class || screen == LevelSelectActivity.class;
    }

    private static Menu optionsMenu(Activity activity) {
        Menu menu = new RoboMenu(activity);
        // The activity inflates into the RoboMenu. The tests then rely on item 0 being the store
        // entry and item 1 being the consent entry.
        assertTrue(activity.onCreateOptionsMenu(menu));
        assertEquals(2, menu.size());
        return menu;
    }

    @Test
    public void menusFirstItemOpensTheStorePage() {
        for (Class<? extends Activity> screen : MENU_SCREENS) {
            Activity activity = launch(screen, mapIntent(screen, "1", "Maps", "1"));
            activity.onOptionsItemSelected(optionsMenu(activity).getItem(0));

            Intent store = shadowOf(activity).getNextStartedActivity();
            assertEquals(screen.getName(), Intent.ACTION_VIEW, store.getAction());
            String url = activity.getString(usesMainMenu(screen) ? R.string.open_url : R.string.nvoqiehrb);
            assertEquals(screen.getName(), url, store.getDataString());
        }
    }

    @Test
    public void menusSecondItemAsksForConsentAndStoresOnlyAnAnswer() {
        for (Class<? extends Activity> screen : MENU_SCREENS) {
            Activity activity = launch(screen, mapIntent(screen, "1", "Maps", "1"));
            SharedPreferences prefs = activity.getSharedPreferences("gidipir_myprefs", Context.MODE_PRIVATE);
            // The flag lives in one file shared by all screens, so the previous screen's answer
            // has already set it to true. Without this clear, the cancel check would fail from the
            // second screen on.
            prefs.edit().clear().commit();
            Menu menu = optionsMenu(activity);

            activity.onOptionsItemSelected(menu.getItem(1));
            // getLatestDialog returns the most recently shown dialog, so it must be fetched again
            // after each menu tap.
            Dialog cancelled = ShadowDialog.getLatestDialog();
            assertTrue(screen.getName(), cancelled.isShowing());
            // The menu opens the dialog with no callback. In CatalogActivity's cancel listener a
            // null callback skips saving, so the flag must still be false.
            cancelled.cancel();
            assertFalse(screen.getName(), prefs.getBoolean("gidipir_dlgwasshown", false));

            activity.onOptionsItemSelected(menu.getItem(1));
            Dialog answered = ShadowDialog.getLatestDialog();
            answered.findViewById(usesMainMenu(screen) ? R.id.consent_yes_button : R.id.Caeskuqpn7dazyqa).performClick();
            assertFalse(screen.getName(), answered.isShowing());
            assertTrue(screen.getName(), prefs.getBoolean("gidipir_dlgwasshown", false));
        }
    }

    @Test
    public void backClosesTheScreen() {
        // Only six screens are checked here: PrivacyActivity and the three loading activities are
        // not in this list.
        for (Class<? extends Activity> screen : Arrays.asList(MainActivity.class, CatalogActivity.class, MainMenuActivity.class,
                LevelSelectActivity.class, LoadingActivity.class, MapViewActivity.class)) {
            Activity activity = launch(screen, mapIntent(screen, "1", "Maps", "1"));
            activity.onBackPressed();
            assertTrue(screen.getName(), activity.isFinishing());
        }
    }
}
