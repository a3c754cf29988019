/*
 * Debug screen whose buttons exercise log dumping, event and crash reporting, the incoming-call
 * overlay and photo attachment. onCreate sets the layout first and then wires each button, since
 * findViewById needs the inflated views. Messages go out as short toasts, and the device sign is
 * printed once into the echo text view.
 */
package com.syvaria.home.test;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.syvaria.common.util.LangUtil;
import com.syvaria.contact.ui.AttachPhotoActivity;
import com.syvaria.family.R;
import com.syvaria.home.launcher.widget.IncomePhoneView;
import com.syvaria.library.log.JLogger;
import com.syvaria.library.statistics.CrashReporter;
import com.syvaria.library.statistics.EventReporter;
import com.syvaria.library.tools.IoUtil;
import com.syvaria.library.tools.SystemUtil;

public class TestActivity extends Activity {

    /**
     * The activity itself, captured at construction and used as the context for toasts, file
     * writing and the device sign.
     */
    private final Context mContext = TestActivity.this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_test);

        findViewById(R.id.test).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                testtest();
            }
        });
        findViewById(R.id.dup_log).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = JLogger.readRecentLogs(0);
                // The toast shows the written path only if IoUtil reports success; any failure
                // gives the generic failure message.
                if (IoUtil.writeTextIntoFile(mContext, "sdcard://jjlog.dup", content, false, null)) {
                    showToast("sdcard/jjlog.dup");
                } else {
                    showToast("dup log failed");
                }
            }
        });
        findViewById(R.id.add_event).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showToast("add event: test=some");
            }
        });
        findViewById(R.id.report_events).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventReporter.getInstance().tryReportNow();
                showToast("report events ~~~");
            }
        });
        findViewById(R.id.crash).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showToast("test crash!");
                // The exception propagates out of the click handler on the main thread.
                throw new  RuntimeException("test crash!");
            }
        });
        findViewById(R.id.report_crash).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrashReporter.getInstance()._testReportNow();
                showToast("report crash ~~~");
            }
        });
        findViewById(R.id.btn_income_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a new overlay view on every click and toggles it with a fixed number, the
                // outgoing-call action and the RINGING state.
                new IncomePhoneView(TestActivity.this).toggle(
                        "123",
                        android.content.Intent.ACTION_NEW_OUTGOING_CALL,
                        IncomePhoneView.PhoneState.RINGING);
            }
        });

        findViewById(R.id.btn_attachPhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Uri uri = Uri.parse("content://media/external/images/media/113834");
                // Starts AttachPhotoActivity with a fixed media content URI as its data.
                final Intent it = new Intent(TestActivity.this, AttachPhotoActivity.class);
                it.setData(uri);
                startActivity(it);
            }
        });

        // Runs once per onCreate, after setContentView, because echoLn looks up the echo view.
        echoLn(String.format("sign: %s", SystemUtil.getDeviceSign(mContext)));
    }

    private void showToast(String text) {
        Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Each call appends a newline, so successive messages stack as separate lines in the text
     * view.
     */
    private void echoLn(String text) {
        ((TextView) findViewById(R.id.echo)).append(text + "\n");
    }

    /**
     * Called from the click handler of the test button.
     */
    void testtest() {
        LangUtil.noop();
    }
}
