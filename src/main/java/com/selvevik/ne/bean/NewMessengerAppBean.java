/*
 * Immutable value built by NewMessengerAppService.getApps: a label, a package, an icon and a click
 * count, all fixed in the constructor and exposed only through getters.
 */
package com.selvevik.ne.bean;

import android.graphics.drawable.Drawable;

/**
 * One launchable app with the number of times it was opened from this app.
 */
public class NewMessengerAppBean {
    private String name;
    private String packageName;
    private Drawable icon;
    /**
     * Snapshot of ClickRecorder.getCount taken when the bean is built; later clicks appear only in
     * beans from a new getApps call.
     */
    private long count;

    public NewMessengerAppBean(String name, String packageName, Drawable icon, long count) {
        this.name = name;
        this.packageName = packageName;
        this.icon = icon;
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public long getCount() {
        return count;
    }
}
