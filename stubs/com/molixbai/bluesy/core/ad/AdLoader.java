// Stand-in for the ad SDK's AdLoader: the ad service is not rebuilt here. It puts one plain view
// labelled "Ad" into the slot and stores the load time where the app reads it.
package com.molixbai.bluesy.core.ad;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AdLoader {
    private static final AdLoader INSTANCE = new AdLoader();

    public static AdLoader getInstance() {
        return INSTANCE;
    }

    public void load(Context context, RelativeLayout layout) {
        TextView ad = new TextView(context);
        ad.setText("Ad");
        layout.removeAllViews();
        layout.addView(ad);
        context.getSharedPreferences("out_view_in_native", Context.MODE_PRIVATE).edit()
                .putLong("out_time_in_native", System.currentTimeMillis()).apply();
    }
}
