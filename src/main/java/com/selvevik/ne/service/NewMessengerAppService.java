/*
 * Lets bound clients in the same process reach this service object directly: onBind returns a
 * plain Binder whose getService hands back the service, and getApps is then called whenever fresh
 * data is needed. Each getApps call asks the PackageManager for every MAIN/LAUNCHER activity and
 * pairs each one with its ClickRecorder count.
 */
package com.selvevik.ne.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Binder;
import android.os.IBinder;

import com.selvevik.ne.bean.NewMessengerAppBean;
import com.selvevik.ne.tracking.ClickRecorder;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the launchable apps with their click counts for the pages that bind to it.
 */
public class NewMessengerAppService extends Service {

    public class ServiceBinder extends Binder {
        public NewMessengerAppService getService() {
            return NewMessengerAppService.this;
        }
    }

    /**
     * One binder is shared by every client; onBind ignores the intent and always returns it.
     */
    private final ServiceBinder binder = new ServiceBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Builds a new list on every call, so counts recorded since the last call are included.
     */
    public List<NewMessengerAppBean> getApps() {
        PackageManager packageManager = getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<NewMessengerAppBean> apps = new ArrayList<>();
        // One bean per resolved activity, not per package, so a package with two launcher
        // activities yields two beans with the same package and count; flag 0 adds no extra
        // filtering. Example: with Host's setup this gives Chat with 2 and Mail with 0.
        for (ResolveInfo info : packageManager.queryIntentActivities(launcher, 0)) {
            String packageName = info.activityInfo.packageName;
            apps.add(new NewMessengerAppBean(info.loadLabel(packageManager).toString(), packageName,
                    info.loadIcon(packageManager), ClickRecorder.getCount(this, packageName)));
        }
        return apps;
    }
}
