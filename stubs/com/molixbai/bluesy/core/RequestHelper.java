// Stand-in for the ad SDK's RequestHelper: the ad service is not rebuilt here, this only logs.
package com.molixbai.bluesy.core;

import android.app.Activity;
import android.util.Log;

public class RequestHelper {
    public static void request(Activity activity, int requestCode) {
        Log.i("RequestHelper", "request " + requestCode + " from " + activity.getClass().getSimpleName());
    }
}
