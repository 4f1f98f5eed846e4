/*
 * Sets the activity_main layout after PageBase's onCreate has run; MainScreenTest expects this
 * screen to show the app rows, the click total, the pie chart and the native ad slot.
 */
package com.selvevik.ne.activity;

import android.os.Bundle;

import com.selvevik.ne.R;
import com.selvevik.ne.page.PageBase;

/**
 * Launcher activity: its layout holds StatisticFragment.
 */
public class NewMessengerMain extends PageBase {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
