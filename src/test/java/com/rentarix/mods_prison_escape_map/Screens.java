package com.rentarix.mods_prison_escape_map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Test helpers: launching screens as the app does, and running the main looper while the app's threads work. */
final class Screens {

    static Intent mapIntent(Class<? extends Activity> screen, String number, String title, String type) {
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("W8iv8bd", number).putExtra("dh668dtua9mur", title).putExtra("dh668dtua9murnum", type);
    }

    /** Launches the screen that an intent names, after checking that it names that screen. */
    static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Starts the manifest's launcher activity, as Android starts the app. */
    static MainActivity startScreen() {
        Context app = RuntimeEnvironment.getApplication();
        return launch(MainActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Taps a view and returns the intent of the activity that the tap started (null for none). */
    static Intent tap(Activity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("the app's background work did not end", done.getAsBoolean());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void assertMapExtras(Intent intent, Class<? extends Activity> screen, String number, String title, String type) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(number, intent.getStringExtra("W8iv8bd"));
        assertEquals(title, intent.getStringExtra("dh668dtua9mur"));
        assertEquals(type, intent.getStringExtra("dh668dtua9murnum"));
    }

    private Screens() {
    }
}
