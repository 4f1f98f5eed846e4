/*
 * Activity showing the total count summed over all apps from NewMessengerAppService. The sum is
 * computed when the bound service connects and written into timesText. The cancel button only
 * closes the page, while the back button and the back key close it and bring the home screen
 * forward. onDestroy unbinds the service.
 */
package com.selvevik.ne.page;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvevik.ne.R;
import com.selvevik.ne.bean.NewMessengerAppBean;
import com.selvevik.ne.service.NewMessengerAppService;

import java.util.ArrayList;
import java.util.List;

public class PageOne extends PageBase {

    private ServiceConnection connection;
    private NewMessengerAppService service;

    private ImageView cancelButton,backButton;
    private TextView timesText;//次数

    private List<NewMessengerAppBean> apps = new ArrayList<>();
    /**
     * Starts at 0 and is added to in onServiceConnected.
     */
    private long total = 0;

    private RelativeLayout adLayout10,adLayout11;


    private void initViews() {
        cancelButton = findViewById(R.id.img_cancel);
        timesText = findViewById(R.id.text_times);
        adLayout10 = findViewById(R.id.relative_ad_10);
        adLayout11 = findViewById(R.id.relative_ad_11);
        backButton = findViewById(R.id.img_back);
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity; the home intent then brings the
        // launcher to the front.
        super.onBackPressed();
        this.finish();
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        // FLAG_ACTIVITY_NEW_TASK is needed so the home activity starts in its own task rather than
        // this one.
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(home);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_end_page);
        initViews();

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                PageOne.this.service = ((NewMessengerAppService.ServiceBinder) service).getService();
                apps = PageOne.this.service.getApps();
                // Example: two apps with counts 4 and 6 give total 10, shown as "10".
                for (NewMessengerAppBean appBean: apps) {
                    total = total + appBean.getCount();
                }
                timesText.setText(total+"");
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
        bindService(new Intent(this, NewMessengerAppService.class), connection, Context.BIND_AUTO_CREATE);

        //返回
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent home = new Intent(Intent.ACTION_MAIN);
                home.addCategory(Intent.CATEGORY_HOME);
                home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(home);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (connection != null) {
            // Balances the bindService call in onCreate, where connection is set before binding.
            unbindService(connection);
        }
    }
}
