package com.syvaria.family.test;

import android.view.View;

import com.syvaria.family.base.product.ProductHolder;
import com.syvaria.family.helper.ToastUtil;

final class CheckTtsClickListener implements View.OnClickListener {
    private final TestMainActivity activity;

    CheckTtsClickListener(TestMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ProductHolder.getInstance().reload();
        ToastUtil.show("tts active=" + ProductHolder.getInstance().isActive());
    }
}
