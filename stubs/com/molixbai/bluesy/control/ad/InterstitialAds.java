// Stand-in for the ad SDK's InterstitialAds: the ad service is not rebuilt here, this only logs.
package com.molixbai.bluesy.control.ad;

import android.app.Activity;
import android.util.Log;

public class InterstitialAds {
    private static final InterstitialAds INSTANCE = new InterstitialAds();

    public static InterstitialAds getInstance() {
        return INSTANCE;
    }

    public void show(Activity activity, int slot) {
        Log.i("InterstitialAds", "show " + slot + " on " + activity.getClass().getSimpleName());
    }
}
