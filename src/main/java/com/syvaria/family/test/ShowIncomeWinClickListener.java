package com.syvaria.family.test;

import android.view.View;

import com.syvaria.family.window.IncomeWindowManager;

final class ShowIncomeWinClickListener implements View.OnClickListener {
    private final TestMainActivity activity;

    ShowIncomeWinClickListener(TestMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        IncomeWindowManager.getInstance().show("10086", false);
    }
}
