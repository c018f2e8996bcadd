// Stand-in for the StartApp ad SDK, which is an ad service and is not rebuilt here: it shows no ad
// and calls no network. Only the members that the app calls, in the forms it calls them.
package com.startapp.android.publish.ads.splash;

public class SplashConfig {

    public enum Theme { DEEP_BLUE }

    public SplashConfig setTheme(Theme theme) {
        return this;
    }
}
