package com.syvaria.family.ui.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syvaria.family.R;
import com.syvaria.family.helper.ViewUtils;

/**
 * Extends the plain Activity rather than BaseActivity.
 */
public class TtsInvalideActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before setContentView so the layout is inflated with this style.
        getTheme().applyStyle(R.style.half_transparent_background, true);
        super.setContentView(R.layout.act_tts_invalide);
        View btn_install_tts = this.findViewById(R.id.btn_install_tts);
        btn_install_tts.setOnClickListener(new InstallTtsClickListener(this));
        ViewUtils.setTouchFeedback(btn_install_tts, null);
    }

    /**
     * No FLAG_ACTIVITY_NEW_TASK is added, so the context is expected to be an Activity.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, TtsInvalideActivity.class));
    }
}
