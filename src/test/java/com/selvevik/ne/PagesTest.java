/*
 * Checks PageOne, PageTwo and PageThree on top of Host's setup: what each page shows, where each
 * way of closing it leads, PageTwo's ten-second automatic close, which settings screen PageThree
 * opens for each source extra, and how long PageThree waits between interstitials. Pages are built
 * through start, which drains the main looper, and closing is checked by assertClosedInto against
 * the next started intent.
 */
package com.selvevik.ne;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.TextView;

import com.selvevik.ne.activity.NewMessengerMain;
import com.selvevik.ne.page.PageOne;
import com.selvevik.ne.page.PageThree;
import com.selvevik.ne.page.PageTwo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Host.setUp();
    }

    private <T extends Activity> T start(Class<T> page, Intent intent) {
        // With a null intent, Robolectric supplies a default one, so a page also starts with no
        // extras.
        T activity = Robolectric.buildActivity(page, intent).setup().get();
        Host.idle();
        return activity;
    }

    private static void assertClosedInto(Activity activity, String expected) {
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        // An explicit intent is compared by class name, and an implicit one, such as a home
        // intent, by its first category, e.g. Intent.CATEGORY_HOME.
        assertEquals(expected, next.getComponent() != null ? next.getComponent().getClassName()
                : next.getCategories().iterator().next());
    }

    @Test
    public void pageOneShowsTotalAndClosesToHome() {
        PageOne page = start(PageOne.class, null);
        // The total of Host's clicks, 2 + 0.
        assertEquals("2", ((TextView) page.findViewById(R.id.text_times)).getText().toString());
        // Cancel only finishes, while the back image and onBackPressed finish into home; each case
        // builds a fresh page because the previous one is already finishing.
        page.findViewById(R.id.img_cancel).performClick();
        assertTrue(page.isFinishing());
        assertNull(shadowOf(page).getNextStartedActivity());

        page = start(PageOne.class, null);
        page.findViewById(R.id.img_back).performClick();
        assertClosedInto(page, Intent.CATEGORY_HOME);

        page = start(PageOne.class, null);
        page.onBackPressed();
        assertClosedInto(page, Intent.CATEGORY_HOME);
    }

    @Test
    public void pageTwoShowsCountsAndClosesToMainAfterTenSeconds() {
        PageTwo page = start(PageTwo.class, null);
        assertTrue((page.getSupportActionBar().getDisplayOptions() & android.support.v7.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals("2", ((TextView) page.findViewById(R.id.tv_click_count)).getText().toString());
        RecyclerView list = page.findViewById(R.id.rv_click_apps);
        assertEquals(Robolectric.setupService(com.selvevik.ne.service.NewMessengerAppService.class).getApps().size(),
                list.getAdapter().getItemCount());

        // 9.8 s leaves the page open and 200 ms more closes it, which pins the automatic close at
        // 10 s after start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9800));
        assertFalse(page.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertClosedInto(page, NewMessengerMain.class.getName());
    }

    @Test
    public void pageTwoBackKeyAndUpArrowOpenMain() {
        ActivityController<PageTwo> controller = Robolectric.buildActivity(PageTwo.class).setup();
        PageTwo page = controller.get();
        // The back key must be consumed (true) and close into NewMessengerMain.
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertClosedInto(page, NewMessengerMain.class.getName());
        controller.pause().stop().destroy();
        // Once the page is destroyed, a further 10 s must start nothing more, so the pending
        // automatic close does not fire a second time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10000));
        assertNull(shadowOf(page).getNextStartedActivity());

        page = start(PageTwo.class, null);
        // android.R.id.home is the id the up arrow sends.
        page.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertClosedInto(page, NewMessengerMain.class.getName());
    }

    /**
     * Starts PageThree with the source extra, taps enable and expects the page to finish whatever
     * the source is.
     */
    private PageThree enable(String source) {
        PageThree page = start(PageThree.class, new Intent(app, PageThree.class).putExtra("source", source));
        page.findViewById(R.id.btn_enable).performClick();
        assertTrue(page.isFinishing());
        return page;
    }

    @Test
    public void pageThreeOpensTheSettingsNamedBySource() {
        // "usage" leads to usage access settings and "notificaion" to the notification listener
        // action; a null source starts nothing, and disable finishes without starting anything.
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS,
                shadowOf(enable("usage")).getNextStartedActivity().getAction());
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                shadowOf(enable("notificaion")).getNextStartedActivity().getAction());
        assertNull(shadowOf(enable(null)).getNextStartedActivity());

        PageThree page = start(PageThree.class, null);
        page.findViewById(R.id.btn_disable).performClick();
        assertTrue(page.isFinishing());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    /**
     * Stores the last interstitial time gap ms ago, resumes the page and tells whether it showed one.
     */
    private boolean showsAfter(ActivityController<PageThree> page, long gap) {
        SharedPreferences preferences = app.getSharedPreferences("out_view_in_inters", Context.MODE_PRIVATE);
        long stored = System.currentTimeMillis() - gap;
        // commit stores the time before resume runs; resume then pause leaves the controller ready
        // for the next call.
        preferences.edit().putLong("out_time_in_inters", stored).commit();
        page.resume().pause();
        return preferences.getLong("out_time_in_inters", 0) != stored;
    }

    @Test
    public void interstitialWaitsForEightThenTwelveThenFifteenSeconds() {
        // Only create and start run here, so each showsAfter call is the page's next resume;
        // creating must first log RequestHelper with request code 123.
        ActivityController<PageThree> page = Robolectric.buildActivity(PageThree.class).create().start();
        assertTrue(ShadowLog.getLogsForTag("RequestHelper").get(0).msg.startsWith("request 123"));
        // Read with the test name, each resume of one page raises the wait from 8 s to 12 s to 15
        // s whether or not an interstitial showed: 7 < 8, 11 < 12 and 14 < 15 show nothing, and 16
        // > 15 shows.
        assertFalse(showsAfter(page, 7000));
        assertFalse(showsAfter(page, 11000));
        assertFalse(showsAfter(page, 14000));
        assertTrue(showsAfter(page, 16000));

        // A new page starts again at the first wait, so 9 s passes 8 and 13 s passes 12.
        page = Robolectric.buildActivity(PageThree.class).create().start();
        assertTrue(showsAfter(page, 9000));
        assertTrue(showsAfter(page, 13000));
    }
}
