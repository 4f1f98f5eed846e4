/*
 * Shows per-app click statistics in a fragment: a pie chart, a total and a list of apps with their
 * counts, filled from NewMessengerAppService once the bound service connects. onServiceConnected
 * and later onResume calls copy the service's list into apps and call refresh, which rebuilds
 * everything from that field. Tapping a row launches that app and records the click through
 * ClickRecorder. onResume also reloads the ad when a stored timestamp is older than the configured
 * interval.
 */
package com.selvevik.ne.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvevik.ne.R;
import com.selvevik.ne.bean.NewMessengerAppBean;
import com.selvevik.ne.service.NewMessengerAppService;
import com.selvevik.ne.tracking.ClickRecorder;
import com.selvevik.ne.ui.AppAdapter;
import com.selvevik.ne.ui.BaseFragment;
import com.selvevik.ne.widget.NewMessengerPieView;
import com.molixbai.bluesy.core.ad.AdLoader;
import com.molixbai.bluesy.control.ad.AdConfig;

import java.util.ArrayList;
import java.util.List;

public class StatisticFragment extends BaseFragment {
    private NewMessengerAppService service;
    private ServiceConnection connection;
    private NewMessengerPieView pieView;
    private RecyclerView appList;
    private TextView countText;
    private AppAdapter adapter;
    private List<NewMessengerAppBean> apps = new ArrayList<>();
    /**
     * Sum of getCount over apps, recomputed on each refresh and shown in countText.
     */
    private long totalCount;

    /**
     * Resets to zero first so repeated refreshes do not accumulate; an empty list gives 0.
     */
    private void updateTotal() {
        totalCount = 0;
        for (NewMessengerAppBean appBean : apps) {
            totalCount += appBean.getCount();
        }
    }

    private RelativeLayout adLayout;

    private void launchApp(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(packageName);
        // getLaunchIntentForPackage returns null for a package with no launchable activity, and
        // then the tap only records the click.
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Needs the views from onCreateView and apps from the service; each call creates a new layout
     * manager, animator and adapter rather than updating the old ones.
     */
    private void refresh() {
        updateTotal();
        pieView.setParts(buildPartCounts());
        appList.setLayoutManager(new LinearLayoutManager(getContext()));
        appList.setItemAnimator(new DefaultItemAnimator());
        adapter = new AppAdapter(apps, R.layout.item_app_click) {
            @Override
            public void bindItem(AppAdapter.AppViewHolder holder, int position) {

                ImageView iv_app = (ImageView) holder.findView(R.id.iv_app);
                TextView tv_name = (TextView) holder.findView(R.id.tv_name);
                TextView tv_count = (TextView) holder.findView(R.id.tv_count);
                NewMessengerAppBean newMessengerAppBean = apps.get(position);
                iv_app.setImageDrawable(newMessengerAppBean.getIcon());
                tv_name.setText(newMessengerAppBean.getName());
                tv_count.setText("x " + newMessengerAppBean.getCount());
            }
        };
        adapter.setOnItemClickListener(new AppAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String pkgName = apps.get(position).getPackageName();
                launchApp(getContext(), pkgName);
                ClickRecorder.record(getContext(), pkgName);
                // Rebinds the visible rows so they re-read the beans in apps after the click was
                // recorded.
                adapter.notifyDataSetChanged();
            }
        });
        appList.setAdapter(adapter);
        countText.setText(String.valueOf(totalCount));
    }

    /**
     * One entry per app in list order, so counts 3, 5 and 2 give {3, 5, 2} for pieView.setParts.
     */
    private long[] buildPartCounts() {
        long[] pcs = new long[apps.size()];
        for (int index = 0; index < pcs.length; index++) {
            pcs[index] = apps.get(index).getCount();
        }
        return pcs;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_statistic, container, false);
        pieView = view.findViewById(R.id.pv_content);
        appList = view.findViewById(R.id.rv_click_apps);
        countText = view.findViewById(R.id.tv_click_count);
        adLayout = view.findViewById(R.id.new_stic);
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Keeps the service so onResume can pull a fresh list later; until this runs,
                // service is null and onResume skips the refresh.
                StatisticFragment.this.service = ((NewMessengerAppService.ServiceBinder) service).getService();
                apps = StatisticFragment.this.service.getApps();
                refresh();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };

        //广告
        AdLoader.getInstance().load(getContext(), adLayout);

        getActivity().bindService(new Intent(getActivity(), NewMessengerAppService.class), connection, Context.BIND_AUTO_CREATE);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (connection != null) {
            // connection is assigned in onCreateView before bindService, so each destroyed view
            // unbinds what that view bound.
            getActivity().unbindService(connection);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (service != null) {
            apps = service.getApps();
            refresh();
        }

        //展示间隔 单位秒
        SharedPreferences preferences=getActivity().getSharedPreferences("out_view_in_native", Context.MODE_PRIVATE);
        // A stored 0, the default when nothing was saved, skips the reload; this class only reads
        // this key.
        Long start_v_time=preferences.getLong("out_time_in_native",0);
        // Example: an interval of 30 gives 30000 ms, so a timestamp saved 40000 ms ago reloads the
        // ad and one saved 20000 ms ago does not.
        if (start_v_time!=0&&System.currentTimeMillis()-start_v_time>
                (Integer.valueOf(AdConfig.getAdInterval()) * 1000)) {
            // Any exception from loading the ad here is caught and dropped, so onResume still
            // completes.
            try {
                //广告
                AdLoader.getInstance().load(getContext(), adLayout);
            } catch (Exception e) {
            }

        }
    }
}
