package com.rentarix.mods_prison_escape_map;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.nio.file.Paths;

import settings.SettingsServer;

/**
 * The README's start command, not a test: runs the settings server stand-in with stubs/settings on the
 * address in the app's resources, lets Robolectric start the manifest's launcher activity as Android
 * would, and prints what its start screen holds.
 * Run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HttpServer server = SettingsServer.start(new URL(app.getString(R.string.A8b4lzxmzamuj2qu)).getPort(), Paths.get("stubs/settings"));
        try {
            MainActivity activity = Screens.startScreen();
            Screens.idleUntil(() -> activity.consentFlag != null);
            System.out.println("Started " + activity.getComponentName().flattenToShortString() + ", settings EU flag " + activity.consentFlag);
            View screen = activity.getWindow().getDecorView();
            print(screen);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("Dialog on top:");
                print(dialog.getWindow().getDecorView());
            }
        } finally {
            server.stop(0);
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
