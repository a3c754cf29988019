package com.syvaria.family.ui.launcher;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.syvaria.family.R;
import com.syvaria.family.ui.base.BaseActivity;
import com.syvaria.family.helper.ViewUtils;

public class SuggestActivity extends BaseActivity {
    EditText suggestInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is applied before setContentView so the inflated layout picks it up.
        getTheme().applyStyle(R.style.half_transparent_background, true);
        super.setContentView(R.layout.act_suggest);
        bindInput();
        bindButtons();
    }

    private void bindInput() {
        suggestInput = (EditText) this.findViewById(R.id.et_suggest_content);
        // Focus goes to the input when the screen opens.
        suggestInput.requestFocus();
    }

    private void bindButtons() {
        View btn_suggest_ok = findViewById(R.id.btn_suggest_ok);
        ViewUtils.setTouchFeedback(btn_suggest_ok, null);
        btn_suggest_ok.setOnClickListener(new DeskViewListener(this));

        View btn_suggest_cancel = findViewById(R.id.btn_suggest_cancel);
        ViewUtils.setTouchFeedback(btn_suggest_cancel, null);
        btn_suggest_cancel.setOnClickListener(new HomeBizWatcher(this));
    }
}
