// Stand-in for the StartApp ad SDK, which is an ad service and is not rebuilt here: it shows no ad
// and calls no network. Only the members that the app calls, in the forms it calls them.
package com.startapp.android.publish.adsCommon;

import android.app.Activity;
import android.content.Context;

public class StartAppSDK {

    public static void init(Activity activity, String appId, boolean returnAds) {
    }

    public static void setUserConsent(Context context, String consentType, long timestamp, boolean enabled) {
    }
}
