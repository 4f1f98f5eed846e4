/*
 * Prepares the Robolectric device state that MainScreenTest and PagesTest build in their @Before:
 * a shadow PackageManager with two launcher activities, two recorded Chat clicks, and bindService
 * wired to a live NewMessengerAppService. Robolectric gives each test a fresh application and
 * preferences, so every test starts with Chat at 2 and Mail at 0. Tests call idle after starting a
 * page so that queued main-thread work has run before they assert.
 */
package com.selvevik.ne;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.os.Looper;

import com.selvevik.ne.service.NewMessengerAppService;
import com.selvevik.ne.tracking.ClickRecorder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the device gives the app: launchable apps, and the service's real binder for bindService.
 */
public class Host {

    /**
     * Two launchable apps, Chat opened twice and Mail never, and the service bound for real.
     */
    public static void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        installLauncherApp("org.example.chat", "Chat");
        installLauncherApp("org.example.mail", "Mail");
        ClickRecorder.record(app, "org.example.chat");
        ClickRecorder.record(app, "org.example.chat");
        // setupService creates its own service instance, and screens that bind get that instance's
        // binder; a test that calls setupService again gets another instance, and both read the
        // same preferences.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NewMessengerAppService.class),
                Robolectric.setupService(NewMessengerAppService.class).onBind(null));
    }

    private static void installLauncherApp(String packageName, String label) throws Exception {
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = packageName;
        // MainScreenTest rebuilds this packageName + ".Main" component name when it clears Chat's
        // filter, so the two must change together.
        activity.name = packageName + ".Main";
        // loadLabel returns nonLocalizedLabel, which gives the row text the tests search for.
        activity.nonLocalizedLabel = label;
        activity.applicationInfo = new ApplicationInfo();
        activity.applicationInfo.packageName = packageName;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // The MAIN/LAUNCHER filter registered for this component on the next line is what getApps'
        // launcher query matches against.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(activity);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addIntentFilterForActivity(new ComponentName(packageName, activity.name), filter);
    }

    public static void idle() {
        // Runs everything queued on the main looper, such as the bindService connection callback,
        // which Robolectric posts rather than delivering inline.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
