/*
 * Shows the act_gallery layout and at once asks AdManager to load a reward video with a callback.
 * When the video completes, the activity finishes itself. When loading fails, it logs the error
 * code and message and shows a toast, but stays open. Both reactions go through runOnUiThread, so
 * they touch the UI on the main thread whichever thread AdManager calls them from.
 */
package com.syvaria.home.launcher;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.syvaria.family.R;
import com.syvaria.library.ad.AdManager;

public class RecommendActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_gallery);
        AdManager.getInstance().loadRewardVideo(this, new AdManager.AdCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onCompleted() {
                RecommendActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RecommendActivity.this.finish();
                    }
                });

            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                Log.d(RecommendActivity.class.getSimpleName(), "AdManager load failed errorCode=" + errorCode + " errorMsg=" + errorMsg);
                RecommendActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The text comes from the load_reward_ad_failed string resource, and no
                        // finish follows, so the user stays on the gallery screen.
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.load_reward_ad_failed), Toast.LENGTH_SHORT).show();
                    }
                });

            }
        });
    }
}
