package com.syvaria.family.test;

import android.app.Activity;
import android.widget.TextView;

import com.syvaria.family.MyApplication;
import com.syvaria.family.R;
import com.syvaria.family.biz.BizResult;
import com.syvaria.family.biz.IBusinessCallback;
import com.syvaria.family.helper.LastResultHelper;

/**
 * Shows the result of a call made from a test screen under the call's name.
 */
final class TestResultCallback implements IBusinessCallback {
    private final Activity activity;
    private final String biz;

    TestResultCallback(Activity activity, String biz) {
        this.activity = activity;
        this.biz = biz;
    }

    @Override
    public void onBizResult(int stateCode, final int resultCode, final Object result) {
        MyApplication.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                BizResult bizResult = new BizResult(resultCode, resultCode == BIZ_RESULT_SUCCESS ? null : String.valueOf(result), result);
                LastResultHelper.showResult((TextView) activity.findViewById(R.id.tv_last_result), biz, bizResult);
            }
        });
    }
}
