/*
 * Prompt activity with two buttons: disable closes it, and enable opens the system settings screen
 * chosen by the intent's "source" extra, then closes it.
 */
package com.selvevik.ne.page;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.selvevik.ne.R;

/**
 *启用提示页面
 */

public class PageThree extends PageBase {
        private TextView enableButton,disableButton;

        private void  initViews(){
            disableButton = findViewById(R.id.btn_disable);
            enableButton = findViewById(R.id.btn_enable);
        }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wel_page);
        initViews();

        disableButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        enableButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extra is compared exactly with "usage" and "notificaion" as written; a
                // missing or other value opens no settings and only finishes.
                if ("usage".equals(getIntent().getStringExtra("source"))) {
                    startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
                } else if ("notificaion".equals(getIntent().getStringExtra("source"))) {
                    // Opens the notification listener access screen through its raw action string.
                    startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
                }
                finish();
            }
        });
        }
    }
