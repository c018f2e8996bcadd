/*
 * Tests the launcher screen MainActivity. Some tests run SettingsServer on the port of a settings
 * URL from the app's resources, serving a file written to a temporary folder. Each test starts the
 * app through the manifest's launch intent and waits until consentFlag is set. It then checks the
 * dialogs through ShadowDialog, the stored consent flag and the started intents. Per the tests,
 * the served text is read by line. The second line becomes consentFlag, and when the first line is
 * "3", lines four to six give a dialog's title, message and market link. When no server answers,
 * consentFlag comes from the locale: "0:US" by default and "1:FR" under fr-rFR.
 */
package com.rentarix.mods_prison_escape_map;

import static com.rentarix.mods_prison_escape_map.Screens.idleUntil;
import static com.rentarix.mods_prison_escape_map.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import settings.SettingsServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public TemporaryFolder settingsFolder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;

    @After
    public void stopServer() {
        // server stays null in tests that never call serve. stop(0) closes it without waiting,
        // freeing the port for the next test.
        if (server != null) {
            server.stop(0);
        }
    }

    /** Runs the settings server stand-in on the address in the app's resources, answering the given settings. */
    private void serve(String settings) throws Exception {
        // The file takes its name from a string resource and is written into the folder the server
        // serves.
        Files.write(settingsFolder.getRoot().toPath().resolve(app.getString(R.string.Uaqnjnfkla2eyg1ps)),
                settings.getBytes(StandardCharsets.UTF_8));
        // Only the port of the resource URL is used to start the server.
        server = SettingsServer.start(new URL(app.getString(R.string.A8b4lzxmzamuj2qu)).getPort(), settingsFolder.getRoot().toPath());
    }

    /** Starts the manifest's launcher activity and waits until the settings check has reached its handler. */
    private MainActivity start() throws Exception {
        MainActivity activity = Screens.startScreen();
        // idleUntil polls the activity's consentFlag field while the main looper runs. It fails
        // after about ten seconds if the field is never set.
        idleUntil(() -> activity.consentFlag != null);
        return activity;
    }

    private boolean consentStored() {
        // Reads the same file and key that CatalogActivity's saveConsentChoice writes.
        return app.getSharedPreferences("gidipir_myprefs", Context.MODE_PRIVATE).getBoolean("gidipir_dlgwasshown", false);
    }

    @Test
    public void startScreenShowsSixButtonsAndNoDialogWhenTheServerIsDown() throws Exception {
        MainActivity activity = start();

        // No server is started, so the default locale's "0:US" is expected, and no consent dialog
        // follows.
        assertEquals("0:US", activity.consentFlag);
        for (int id : new int[] {R.id.bldr8qmu5u34w9lgk, R.id.Andqqfeqy0izistf, R.id.Zmg3j16, R.id.Slzbclygypr58fvmo, R.id.ffl6ttzls3w5bmt5u, R.id.oc9xoxfxv}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainMenuActivity.class.getName(), tap(activity, R.id.bldr8qmu5u34w9lgk).getComponent().getClassName());
    }

    @Test
    public void withoutNetworkOnlyAnUncancellableExitDialogShowsAndItsOkCloses() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection. The exit dialog must then be the
        // latest dialog, with no consent wait before it.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity activity = Screens.startScreen();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.M38tnlkhe90f8qv), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted before checking that the activity is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(qualifiers = "fr-rFR")
    public void euUserIsAskedForConsentOnceAndTheAnswerIsStored() throws Exception {
        // The served second line "1", under the French locale, leads to the consent dialog.
        serve("0\n1\n");
        start();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());

        consent.findViewById(R.id.Caeskuqpn7dazyqa).performClick();
        assertFalse(consent.isShowing());
        assertTrue(consentStored());

        start();
        // getLatestDialog still returns the first, now closed, dialog. So the check is that
        // nothing is showing rather than that it is null.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    @Config(qualifiers = "fr-rFR")
    public void theServersEuFlagOverridesTheLocale() throws Exception {
        // The served "0" must win over the locale, which alone would give "1:FR".
        serve("0\n0\n");
        assertEquals("0", start().consentFlag);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void anEmptyEuFlagLineIsNoEuFlagAndTheStartGoesOn() throws Exception {
        // An empty second line gives an empty consentFlag. The status-3 dialog must still follow,
        // even with an empty message line.
        serve("3\n\n\nNew maps\n\nmarket://details?id=com.example.maps\n");
        assertEquals("", start().consentFlag);
        // Moves the looper clock forward so delayed work can run. The dialog is expected once this
        // time has passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(279));
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    @Config(qualifiers = "fr-rFR")
    public void theLocaleDecidesWhenTheServerGivesNothing() throws Exception {
        // With no server answering, the French locale alone must give "1:FR" and show the consent
        // dialog.
        assertEquals("1:FR", start().consentFlag);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void statusThreeWithAStoreLinkShowsTheLinkDialogWhoseOkOpensTheLink() throws Exception {
        serve("3\n0\n\nNew maps\nThree new maps are out.\nmarket://details?id=com.example.maps\n");
        MainActivity activity = start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(279));

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The title view id comes from the appcompat resources, because this is the support
        // AlertDialog.
        assertEquals("New maps", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("Three new maps are out.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("market://details?id=com.example.maps", view.getDataString());
    }

    @Test
    public void aLinkThatIsNotAStoreLinkShowsNoDialog() throws Exception {
        serve("3\n0\n\nNew maps\nThree new maps are out.\nhttp://example.com/maps\n");
        start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void storeButtonOpensTheStorePage() throws Exception {
        Intent view = tap(start(), R.id.ffl6ttzls3w5bmt5u);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The store button must open the same nvoqiehrb link that CatalogActivity's menu uses.
        assertEquals(app.getString(R.string.nvoqiehrb), view.getDataString());
    }

    @Test
    public void consentButtonStoresANo() throws Exception {
        tap(start(), R.id.oc9xoxfxv);
        Dialog consent = ShadowDialog.getLatestDialog();
        // A "no" answer must still set the flag, because saveConsentChoice stores true for both
        // answers.
        consent.findViewById(R.id.zirgaop).performClick();
        assertFalse(consent.isShowing());
        assertTrue(consentStored());
    }
}
