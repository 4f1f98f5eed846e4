/*
 * Keeps per-package open counts in the private SharedPreferences file click_recorder, using the
 * package name itself as the key; NewMessengerAppService reads them through getCount whenever it
 * builds app beans.
 */
package com.selvevik.ne.tracking;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps how many times each app was opened from the list, one long per package name.
 */
public class ClickRecorder {
    private static final String PREFERENCES = "click_recorder";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static void record(Context context, String packageName) {
        // Read-then-write: the current count, which is 0 when the key is absent, plus one. apply
        // updates the in-memory preferences at once, so a getCount right after sees the new value
        // (0 becomes 1).
        preferences(context).edit().putLong(packageName, getCount(context, packageName) + 1).apply();
    }

    public static long getCount(Context context, String packageName) {
        return preferences(context).getLong(packageName, 0);
    }
}
