/*
 * Presents a form for creating a new group from a typed name. The OK and Cancel buttons and the
 * flex layout's change notice are handled by separate listener objects that take this activity.
 * createGroup shows a progress dialog and then hands both the dialog and the activity to
 * CreateGroupCallback, passed to GroupBiz.createGroup. A result for request 4 can fill the name
 * field from text entered elsewhere.
 */
package com.syvaria.family.ui.group;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.syvaria.family.R;
import com.syvaria.family.biz.GroupBiz;
import com.syvaria.family.ui.widget.TitleBar;
import com.syvaria.family.ui.base.BaseActivity;
import com.syvaria.family.ui.widget.AutoFlexLayout;
import com.syvaria.family.util.ActivityUtil;
import com.syvaria.family.util.Logger;

public class FoundGroupActivity extends BaseActivity {
    static final Logger log = Logger.getLogger("FoundGroupActivity");
    private TitleBar topBar;
    EditText groupNameEdit;
    private View okButton = null;
    private View cancelButton = null;
    View buttonsLayout = null;
    /**
     * The layout whose size changes are reported to FoundGroupLayoutCallback.
     */
    AutoFlexLayout flexLayout = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.setContentView(R.layout.act_found_group);

        this.initViews();
        this.bindListeners();
    }

    private void initViews() {
        topBar = new TitleBar(getWindow().getDecorView());
        topBar.setTitle(R.string.found_group);

        flexLayout = (AutoFlexLayout) findViewById(R.id.layout_found_group);
        groupNameEdit = (EditText) findViewById(R.id.edit_found_group_group_name);
        okButton = findViewById(R.id.btn_ok);
        cancelButton = findViewById(R.id.btn_cancel);
        buttonsLayout = findViewById(R.id.layout_btns);

    }

    private void bindListeners() {
        flexLayout.setOnLayoutChangedCallback(new FoundGroupLayoutCallback(this));

        okButton.setOnClickListener(new FoundGroupOkClickListener(this));

        cancelButton.setOnClickListener(new FoundGroupCancelClickListener(this));
    }

    /**
     * The dialog is shown before the request starts and is passed to the callback along with the
     * activity, so the callback can dismiss it when the request finishes.
     */
    private void createGroup(String groupName) {
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage(getString(R.string.please_wait));
        pDialog.show();
        GroupBiz.getInstance().createGroup(groupName, new CreateGroupCallback(this, pDialog));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results leave the form untouched.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 4:
                if (data == null) {
                    return;
                }
                String enteredText = data.getStringExtra("extra_text");
                // A missing or empty text leaves the current name unchanged.
                if (enteredText == null || enteredText.length() <= 0) {
                    break;
                }
                // The type defaults to 1 when absent, so only results that explicitly mark type 2
                // replace the group name.
                int textType = data.getIntExtra("extra_text_type", 1);
                if (textType == 2) {
                    groupNameEdit.setText(enteredText);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the chat screen for the group id it is given.
     */
    private void openChat(long groupId) {
        FamilyChatActivity.launch(this, groupId);
    }

    public static void launch(Context context) {
        ActivityUtil.start(context, FoundGroupActivity.class);
    }
}
