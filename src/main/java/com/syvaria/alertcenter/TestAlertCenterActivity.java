/*
 * Debug screen whose buttons drive the alert center by hand. One button asks AlertNetPuller to
 * check and maybe request from the network, two broadcast a new-alert intent, with
 * shown_immediately set to true or false, and one asks AlertCenter to show pending alerts. All
 * calls use the application context rather than the Activity.
 */
package com.syvaria.alertcenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syvaria.account.R;

public class TestAlertCenterActivity extends Activity {

    /**
     * Static, so numbering keeps rising across recreated activities within one process.
     */
    private static int msAlertSeqNo = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_test_alertcenter);
        
        findViewById(R.id.test_button).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

        findViewById(R.id.check_button).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        testCheck();
                    }
                });

        findViewById(R.id.new_alert_button).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        testNewAlert(true);
                    }
                });

        findViewById(R.id.new_alert_not_shown_button).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        testNewAlert(false);
                    }
                });

        findViewById(R.id.show_alerts_button).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        testShowAlerts();
                    }
                });
    }

    private void testCheck() {
        AlertNetPuller.getInstance(getApplicationContext())
                .checkAndTryRequest();
    }

    private void testNewAlert(boolean shownImmediately) {
        // Text is the sequence number and the send time in milliseconds, for example "3: "
        // followed by the clock value, so each test alert can be told apart.
        Intent intent = new Intent("com.syvaria.alertcenter.action.NEW_ALERT");
        intent.putExtra("text",
                String.format("%d: %d", ++msAlertSeqNo,
                        System.currentTimeMillis()));
        intent.putExtra("shown_immediately",
                shownImmediately);
        sendBroadcast(intent);
    }

    private void testShowAlerts() {
        AlertCenter.getInstance(getApplicationContext())
                .showPendingAlerts();
    }
}
