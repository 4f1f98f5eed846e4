/*
 * Drives NewMessengerMain through Robolectric on top of Host's setup and checks what the screen
 * shows and does: rows with per-app counts, the click total, the pie chart and ad slot, launching
 * an app on tap, the native ad reload interval, and the service reading counts afresh. Each screen
 * test begins with start, which sets the activity up and then drains the main looper before any
 * assertion.
 */
package com.selvevik.ne;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvevik.ne.activity.NewMessengerMain;
import com.selvevik.ne.service.NewMessengerAppService;
import com.selvevik.ne.tracking.ClickRecorder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Host.setUp();
    }

    private ActivityController<NewMessengerMain> start() {
        // setup runs create, start, postCreate, resume and visible in order; Host.idle then runs
        // queued main-thread work such as the service connection callback.
        ActivityController<NewMessengerMain> controller = Robolectric.buildActivity(NewMessengerMain.class).setup();
        Host.idle();
        return controller;
    }

    private View row(NewMessengerMain activity, String name) {
        RecyclerView list = activity.findViewById(R.id.rv_click_apps);
        // Measuring and laying out the list by hand at 480 x 2000 makes it create its child rows
        // before they are searched; the height leaves room for both apps.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        for (int index = 0; index < list.getChildCount(); index++) {
            View row = list.getChildAt(index);
            // Rows are matched by their tv_name text, the label set in Host, and only rows
            // currently attached as children are searched.
            if (name.equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString())) {
                return row;
            }
        }
        // Fails with the missing name instead of a later NullPointerException.
        throw new AssertionError("no row " + name);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void showsAppsCountsTotalAndPie() {
        NewMessengerMain activity = start().get();

        // Host recorded Chat twice and Mail never, so the rows read "x 2" and "x 0" and the total
        // is 2 + 0 = 2.
        assertEquals("x 2", text(row(activity, "Chat"), R.id.tv_count));
        assertEquals("x 0", text(row(activity, "Mail"), R.id.tv_count));
        assertEquals("2", text(activity.getWindow().getDecorView(), R.id.tv_click_count));
        RelativeLayout ad = activity.findViewById(R.id.new_stic);
        // AdLoader.load puts a single TextView reading "Ad" into the new_stic slot, so child 0 is
        // that view.
        assertEquals("Ad", ((TextView) ad.getChildAt(0)).getText().toString());

        View pie = activity.findViewById(R.id.pv_content);
        // The pie is laid out at 200 x 200 so onDraw has a non-empty square. With counts 2 and 0
        // the sum is 2, and every part, the zero one included, makes one drawArc call, so the arc
        // count equals the row count.
        pie.layout(0, 0, 200, 200);
        Canvas canvas = new Canvas();
        pie.draw(canvas);
        int apps = ((RecyclerView) activity.findViewById(R.id.rv_click_apps)).getAdapter().getItemCount();
        assertEquals(apps, shadowOf(canvas).getArcPaintHistoryCount());
    }

    @Test
    public void tappingARowStartsTheAppAndCountsTheClick() {
        ActivityController<NewMessengerMain> controller = start();
        NewMessengerMain activity = controller.get();

        row(activity, "Mail").performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("org.example.mail", started.getComponent().getPackageName());

        // A full leave-and-return cycle; the screen is expected to show fresh data afterwards,
        // with Mail at 1 and the total at 2 + 1 = 3.
        controller.pause().stop().restart().start().resume();
        Host.idle();
        assertEquals("x 1", text(row(activity, "Mail"), R.id.tv_count));
        assertEquals("3", text(activity.getWindow().getDecorView(), R.id.tv_click_count));

        // With Chat's launcher filter removed, nothing can be started for it, yet the tap must
        // still be counted, taking Chat from 2 to 3. The row is still found because the list was
        // not reloaded.
        shadowOf(app.getPackageManager()).clearIntentFilterForActivity(new ComponentName("org.example.chat", "org.example.chat.Main"));
        row(activity, "Chat").performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(3, ClickRecorder.getCount(app, "org.example.chat"));
    }

    @Test
    public void nativeAdReloadsOnlyAfterTheInterval() {
        ActivityController<NewMessengerMain> controller = start();
        SharedPreferences preferences = app.getSharedPreferences("out_view_in_native", Context.MODE_PRIVATE);

        // AdConfig.getAdInterval gives 30 s, and 29 s ago lies inside that interval, so pause and
        // resume must leave the stored load time unchanged; commit writes it synchronously before
        // resume runs.
        long recent = System.currentTimeMillis() - 29000;
        preferences.edit().putLong("out_time_in_native", recent).commit();
        controller.pause().resume();
        assertEquals(recent, preferences.getLong("out_time_in_native", 0));

        // 31 s ago lies past the interval, so the resume is expected to reload, and AdLoader.load
        // overwrites the time with the current one.
        long old = System.currentTimeMillis() - 31000;
        preferences.edit().putLong("out_time_in_native", old).commit();
        controller.pause().resume();
        assertNotEquals(old, preferences.getLong("out_time_in_native", 0));
    }

    @Test
    public void serviceReadsFreshCountsOnEveryCall() {
        // A separate service instance from the bound one, reading the same click_recorder
        // preferences.
        NewMessengerAppService service = Robolectric.setupService(NewMessengerAppService.class);
        assertEquals(0, count(service.getApps(), "org.example.mail"));
        ClickRecorder.record(app, "org.example.mail");
        // The count rises without a new service, showing that getApps reads ClickRecorder on each
        // call.
        assertEquals(1, count(service.getApps(), "org.example.mail"));
    }

    /**
     * Returns the count of the first bean with the given package and fails the test when the
     * package is absent.
     */
    private static long count(List<com.selvevik.ne.bean.NewMessengerAppBean> apps, String packageName) {
        for (com.selvevik.ne.bean.NewMessengerAppBean bean : apps) {
            if (bean.getPackageName().equals(packageName)) {
                return bean.getCount();
            }
        }
        throw new AssertionError("no app " + packageName);
    }
}
