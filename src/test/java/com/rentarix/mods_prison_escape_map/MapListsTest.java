/*
 * Starts the launcher screen, taps one of its buttons and launches the activity named by the
 * started intent. Screens.launch asserts that the intent names the expected class. For each map
 * list, every button is tapped in turn. Each tap must start MapLoadingActivity2 with the row's map
 * number, the list's title and the list's type: "1", "2" or "3". The info test checks that
 * PrivacyActivity shows the info text.
 */
package com.rentarix.mods_prison_escape_map;

import static com.rentarix.mods_prison_escape_map.Screens.assertMapExtras;
import static com.rentarix.mods_prison_escape_map.Screens.launch;
import static com.rentarix.mods_prison_escape_map.Screens.tap;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start screen's buttons open the three map lists and the info screen; each list row opens the first loading screen. */
@RunWith(RobolectricTestRunner.class)
public class MapListsTest {

    /**
     * The ids run in row order, image button then text button. MainMenuActivity and
     * CatalogActivity both use them.
     */
    private static final int[] ROWS = {
            R.id.Wv9hulqrsrmw, R.id.Fhplkmus, R.id.Uzxdjyz, R.id.Ooedsr7w, R.id.zgujlbxamsh,
            R.id.Rnmllbz8e, R.id.udzgcjgw, R.id.Y0kfdeh62nzdj2uu, R.id.Jg1ogamhwgz6js, R.id.uzxhhrclseu};
    /**
     * LevelSelectActivity uses readable ids but the same image-then-text pairing.
     */
    private static final int[] LEVELS = {
            R.id.level01_image, R.id.level01_text, R.id.level02_image, R.id.level02_text, R.id.level03_image,
            R.id.level03_text, R.id.level04_image, R.id.level04_text, R.id.level05_image, R.id.level05_text};

    private <T extends Activity> T openFromStartScreen(int buttonId, Class<T> list) {
        return launch(list, tap(Screens.startScreen(), buttonId));
    }

    /** Both buttons of row n start MapLoadingActivity2 with map number n, the list's title and its type. */
    private static void assertRowsOpenMaps(Activity list, int[] buttons, int titleId, String type) {
        for (int i = 0; i < buttons.length; i++) {
            // Two buttons per row, so i / 2 + 1 gives the row number: i = 0 and 1 give "1", and i
            // = 8 and 9 give "5".
            String number = String.valueOf(i / 2 + 1);
            assertMapExtras(tap(list, buttons[i]), MapLoadingActivity2.class, number, list.getString(titleId), type);
        }
    }

    @Test
    public void firstListOpensItsMaps() {
        assertRowsOpenMaps(openFromStartScreen(R.id.bldr8qmu5u34w9lgk, MainMenuActivity.class), ROWS, R.string.Qhtoqtf, "1");
    }

    @Test
    public void secondListOpensItsMaps() {
        assertRowsOpenMaps(openFromStartScreen(R.id.Andqqfeqy0izistf, CatalogActivity.class), ROWS, R.string.atf4zzd5irbfkcje, "2");
    }

    @Test
    public void thirdListOpensItsMaps() {
        assertRowsOpenMaps(openFromStartScreen(R.id.Zmg3j16, LevelSelectActivity.class), LEVELS, R.string.level_title, "3");
    }

    @Test
    public void infoButtonOpensTheInfoScreen() {
        PrivacyActivity info = openFromStartScreen(R.id.Slzbclygypr58fvmo, PrivacyActivity.class);
        ViewGroup content = info.findViewById(android.R.id.content);
        // Expects the info text in the first child of the content view's first child.
        TextView text = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals(info.getString(R.string.info_text), text.getText().toString());
    }
}
