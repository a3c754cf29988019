/*
 * Shows a progress screen while text-to-speech initialization completes. TtsInitReceiver is
 * registered for the com.syvaria.family.tts.inited action, and a Timer runs SaveClickListener
 * every second. onInitResult shows a success or failure toast, stops the timer and closes the
 * screen. onDestroy unregisters the receiver and cancels the timer.
 */
package com.syvaria.family.ui.launcher;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syvaria.family.R;
import com.syvaria.family.helper.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

public class InitTtsActivity extends Activity {

    ProgressBar progressBar;
    TextView titleView;

    Timer timer;

    private BroadcastReceiver ttsReceiver = new TtsInitReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The style is applied before setContentView so the inflated layout uses it.
        this.getTheme().applyStyle(R.style.half_transparent_background, true);

        super.setContentView(R.layout.act_initing_tts);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        titleView = (TextView) findViewById(R.id.text_initing_title);
        // The bar's range is 0 to 20.
        progressBar.setMax(20);

        IntentFilter ttsInitedFilter = new IntentFilter();
        ttsInitedFilter.addAction("com.syvaria.family.tts.inited");

        registerReceiver(ttsReceiver, ttsInitedFilter);

        timer = new Timer();
        TimerTask timerTask = new SaveClickListener(this);
        // The task first runs at once and then every 1000 ms, on the Timer's own thread rather
        // than the main thread.
        timer.schedule(timerTask, 0L, 1000L);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(ttsReceiver);
        // Timer.cancel has no effect after its first call, so calling it again here after
        // onInitResult causes no error.
        timer.cancel();
        super.onDestroy();
    }

    void onInitResult(boolean result) {
        if (!result) {
            ToastUtil.show(getString(R.string.init_tts_failed_hint));
        } else {
            ToastUtil.show(getString(R.string.init_tts_success_hint));
        }
        timer.cancel();
        finish();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, InitTtsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
