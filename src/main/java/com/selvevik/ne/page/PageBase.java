/*
 * Base activity that reports pause and resume to MobclickAgent and, on resume, shows an
 * interstitial ad when enough time has passed since the last one, using a timestamp in shared
 * preferences.
 */
package com.selvevik.ne.page;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.molixbai.bluesy.core.RequestHelper;
import com.molixbai.bluesy.control.ad.InterstitialAds;
import com.umeng.analytics.MobclickAgent;

/**
 * activity页面基类
 */

public class PageBase extends AppCompatActivity {

    /**
     * Counts resumes of this activity instance, capped at 3, and picks the wait: 8000 ms on the
     * first resume, 12000 on the second, 15000 after that.
     */
    private int count = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RequestHelper.request(this, 123);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this); //统计时长
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this); //统计时长
        Log.e("mkle","runrunrun"+count);

        int mtime=15000;
        if (count ==0){
            count=1;
            mtime=8000;
        }
        else if (count ==1){
            count=2;
            mtime=12000;
        }
        else if (count ==2){
            count=3;
        }

        //插屏展示间隔
        SharedPreferences preferences=getSharedPreferences( "out_view_in_inters", MODE_PRIVATE);
        // Defaults to 0, so with no saved time the ad shows. Example: on a second resume with the
        // last show 10000 ms ago, 10000 < 12000 and nothing shows.
        Long start_v_time=preferences.getLong("out_time_in_inters",0);
        Log.e("mkle","runrunrun"+start_v_time);
        SharedPreferences.Editor editor=preferences.edit();
        if (System.currentTimeMillis()-start_v_time >=mtime){
            //展示插屏广告
            Log.e("adxadxasd", "onResume: 这里是原始");
            InterstitialAds.getInstance().show(this,0);
            Log.e("mkle","runrunrun"+mtime);
            //记得更新记录时间
            editor.putLong("out_time_in_inters",System.currentTimeMillis());
            editor.apply();
        }

    }
}
