// Stand-in for the StartApp ad SDK, which is an ad service and is not rebuilt here: it shows no ad
// and calls no network. Only the members that the app calls, in the forms it calls them.
package com.startapp.android.publish.adsCommon;

import android.app.Activity;
import android.os.Bundle;

import com.startapp.android.publish.ads.splash.SplashConfig;

public class StartAppAd {

    public static void onBackPressed(Activity activity) {
    }

    public static void disableSplash() {
    }

    public static void showSplash(Activity activity, Bundle savedInstanceState, SplashConfig config) {
    }

    public static void setAutoInterstitialPreferences(AutoInterstitialPreferences preferences) {
    }

    public static void disableAutoInterstitial() {
    }

    public static void enableAutoInterstitial() {
    }
}
