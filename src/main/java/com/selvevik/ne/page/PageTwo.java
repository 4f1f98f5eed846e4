/*
 * Activity showing per-app usage counts as a pie chart, a total and a list, filled from
 * NewMessengerAppService once the bound service connects. onServiceConnected stores the list in
 * apps and calls refresh, which builds the adapter on its first call and only redraws after that.
 * The page goes to NewMessengerMain on the back key, on the toolbar's Up button, or by itself
 * after 10 seconds. onDestroy cancels that timer and unbinds the service.
 */
package com.selvevik.ne.page;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvevik.ne.R;
import com.selvevik.ne.activity.NewMessengerMain;
import com.selvevik.ne.bean.NewMessengerAppBean;
import com.selvevik.ne.service.NewMessengerAppService;
import com.selvevik.ne.ui.AppAdapter;
import com.selvevik.ne.widget.NewMessengerPieView;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用次数页面
 */

public class PageTwo extends PageBase {

    /**
     * Created during field initialisation on the main thread, so the runnable posted in onCreate
     * runs on the UI thread.
     */
    private Handler handler = new Handler();
    private NewMessengerPieView pieView;
    private RecyclerView appList;
    private TextView countText;
    private AppAdapter adapter;
    private ServiceConnection connection;
    private NewMessengerAppService service;
    private List<NewMessengerAppBean> apps = new ArrayList<>();
    private Toolbar toolbar;
    private long total;

    private RelativeLayout navLayout;


    private void initViews() {
        pieView = findViewById(R.id.pv_content);
        countText = findViewById(R.id.tv_click_count);
        appList = findViewById(R.id.rv_click_apps);
        toolbar = findViewById(R.id.toolbar);
    }

    /**
     * Called after the service connects, with apps non-null; the first call sets up the list and
     * adapter, and when the adapter already exists it just redraws the chart, list and total.
     */
    private void refresh() {
        computeTotal();
        if (adapter == null) {
            pieView.setParts(buildPartCounts());
            appList.setLayoutManager(new LinearLayoutManager(this));
            appList.setItemAnimator(new DefaultItemAnimator());
            adapter = new AppAdapter(apps, R.layout.item_app_click) {
                @Override
                public void bindItem(AppAdapter.AppViewHolder holder, int position) {
                    ImageView iv_app = (ImageView) holder.findView(R.id.iv_app);
                    TextView tv_name = (TextView) holder.findView(R.id.tv_name);
                    TextView tv_count = (TextView) holder.findView(R.id.tv_count);
                    NewMessengerAppBean appBean = apps.get(position);
                    iv_app.setImageDrawable(appBean.getIcon());
                    tv_name.setText(appBean.getName());
                    // Shows the count before the mark, as in "7 x".
                    tv_count.setText(appBean.getCount()+" x");
                }
            };
            appList.setAdapter(adapter);
            countText.setText(String.valueOf(total));

            //广告布局
            navLayout = findViewById(R.id.new_nav);

        } else {
            adapter.notifyDataSetChanged();
            pieView.setParts(buildPartCounts());
            countText.setText(String.valueOf(total));
        }
    }

    /**
     * Resets total before summing so a second refresh does not double-count; a null apps leaves 0.
     */
    private void computeTotal() {
        total = 0;
        if (apps != null) {
            for (NewMessengerAppBean appBean: apps) {
                total += appBean.getCount();
            }
        }
    }

    /**
     * Returns an empty array when apps is null, otherwise one count per app in list order, so apps
     * with 2 and 9 uses give {2, 9}.
     */
    private long[] buildPartCounts() {
        long[] pcs;
        if (apps != null) {
            pcs = new long[apps.size()];
            for (int index = 0; index < pcs.length; index++) {
                pcs[index] = apps.get(index).getCount();
            }
        } else {
            pcs = new long[0];
        }
        return pcs;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jump_page);
        initViews();
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                PageTwo.this.service = ((NewMessengerAppService.ServiceBinder) service).getService();
                apps = PageTwo.this.service.getApps();
                // A null result is replaced with an empty list so refresh and the adapter never
                // index a null list.
                if (apps == null) {
                    apps = new ArrayList<>();
                }
                refresh();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
        //绑定服务
        bindService(new Intent(PageTwo.this,NewMessengerAppService.class),connection, Context.BIND_AUTO_CREATE);

        // toolbar must already be found by initViews; the Up arrow enabled here arrives in
        // onOptionsItemSelected as android.R.id.home.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // 10000 ms after onCreate, the page closes and opens NewMessengerMain unless it was
        // destroyed before.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                Intent intent=new Intent(PageTwo.this, NewMessengerMain.class);
                startActivity(intent);

            }
        },10000);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback and message on this handler, which cancels
        // the delayed redirect posted in onCreate.
        handler.removeCallbacksAndMessages(null);
        if (null!=connection){
            unbindService(connection);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
       // The back key is consumed by returning true and does the same redirect as Up and the
       // timer, so the default back handling never runs.
       if(keyCode == KeyEvent.KEYCODE_BACK){
           finish();
           Intent intent=new Intent(PageTwo.this, NewMessengerMain.class);
           startActivity(intent);
           return true;
       }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                Intent intent=new Intent(PageTwo.this, NewMessengerMain.class);
                startActivity(intent);
                break;
        }
        // Returns true for every item, so all selections count as handled even though only home
        // has an action.
        return true;
    }

}
