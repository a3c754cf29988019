/*
 * Lets the user name and create a new group. onCreate builds the title bar, name field and OK and
 * Cancel buttons, then attaches listener objects that each hold this activity. createGroup shows a
 * progress dialog and calls QunBizManager.createGroup with a CreateGroupCallback holding both the
 * activity and the dialog. A result for request code 4 can fill in the name field.
 */
package com.syvaria.family.ui.group2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.syvaria.family.R;
import com.syvaria.family.biz.QunBizManager;
import com.syvaria.family.util.Logger;
import com.syvaria.family.ui.base.BaseActivity;
import com.syvaria.family.ui.holder.StoryHomeLayout;
import com.syvaria.family.ui.util.UiUtils;
import com.syvaria.family.ui.widget.AutoFlexLayout;

public class FoundGroupActivity2 extends BaseActivity {
    static final Logger logger = Logger.getLogger("FoundGroupActivity2");

    private StoryHomeLayout titleBar;
    private View okButton = null;
    private View cancelButton = null;

    EditText groupNameEdit;
    View buttonsLayout = null;
    AutoFlexLayout flexLayout = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.setContentView(R.layout.act_found_group2);

        initViews();
        initListeners();
    }

    private void initViews() {
        //TitleBar
        titleBar = new StoryHomeLayout(getWindow().getDecorView());
        // INVISIBLE hides the right button but keeps its space, so the title bar keeps its layout.
        titleBar.rightButton.setVisibility(View.INVISIBLE);
        UiUtils.setText(titleBar.titleText, R.string.found_group);

        flexLayout = (AutoFlexLayout) findViewById(R.id.layout_found_group);
        groupNameEdit = (EditText) this.findViewById(R.id.edit_found_group_group_name);
        okButton = this.findViewById(R.id.btn_ok);
        cancelButton = this.findViewById(R.id.btn_cancel);
        buttonsLayout = this.findViewById(R.id.layout_btns);
    }

    private void initListeners() {
        // The flex layout reports layout changes to FoundGroupLayoutCallback, which holds this
        // activity.
        flexLayout.setOnLayoutChangedCallback(new FoundGroupLayoutCallback(this));
        okButton.setOnClickListener(new FoundGroupOkClickListener(this));
        cancelButton.setOnClickListener(new FoundGroupCancelClickListener(this));

        titleBar.leftButton.setOnClickListener(new FoundGroupLeftClickListener(this));
    }


    /**
     * The dialog is not dismissed here; it is passed to CreateGroupCallback together with the
     * activity.
     */
    void createGroup(String groupName) {
        ProgressDialog progress = new ProgressDialog(this);
        progress.setMessage(this.getString(R.string.please_wait));
        progress.show();

        QunBizManager.getInstance().createGroup(groupName, new CreateGroupCallback(this, progress));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 4:
                    if (data != null) {
                        String selectedValue = data.getStringExtra("extra_text");
                        if (selectedValue != null && selectedValue.length() > 0) {
                            int valueType = data.getIntExtra("extra_text_type", 1);
                            if (valueType == 2) {
                                groupNameEdit.setText(selectedValue);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    void onFoundResult(long groupId, String groupName) {
        
    }

    /**
     * Opens this screen through UiUtils.startActivity with no extras.
     */
    public static void start(Context context) {
        UiUtils.startActivity(context, FoundGroupActivity2.class);
    }
}
