package com.syvaria.home.launcher;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.syvaria.common.ui.base.SyvariaAlertDialog;
import com.syvaria.family.R;
import com.syvaria.home.foundation.AppFinder;
import com.syvaria.home.foundation.AppManager;

public class AppSubBaseActivity extends LauncherBaseActivity {
    private String mPackageName;
    private String mClassName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.act_gallery);

	mClassName = getClass().getName();
	mPackageName = getPackageName();

	boolean success = findAndRedirect(true);
	if (!success) {
	    dialog();
	} else {
	    finish();
	}
    }

    private boolean findAndRedirect(boolean second) {
	boolean success = false;
	ComponentName componentName = AppFinder.getInstance().getTruthApp(mPackageName, mClassName);
	if (componentName != null) {
	    try {
		redirect(componentName);
		success = true;
	    } catch (Exception e) {
		e.printStackTrace();
	    } catch (Error e) {
		e.printStackTrace();
	    }
	}

	if (!success && second && componentName != null) {
	    AppFinder.getInstance().clearTruthAppRecord(mPackageName, mClassName);
	    success = findAndRedirect(false);
	}

	return success;
    }

    private void redirect(ComponentName componentName) {
	AppManager.startActivity(this, componentName);
    }

    private void dialog() {
	SyvariaAlertDialog.Builder builder = new SyvariaAlertDialog.Builder(this);
	builder.setContent(getString(R.string.app_sub_not_found_hint, getLabal()));
	builder.setButtonOK(getString(R.string.app_sub_dialog_setting_now), new SyvariaAlertDialog.IDialogClickListener() {
	    @Override
	    public void onClick(Dialog dialog) {
		BoxActivity.startBoxActivity(AppSubBaseActivity.this, true, mPackageName, mClassName, getLabal());
	    }
	});
	builder.setButtonCancel(getString(R.string.app_sub_dialog_cancel), null);
	SyvariaAlertDialog dialog = builder.create();
	dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
	    @Override
	    public void onDismiss(DialogInterface dialog) {
		AppSubBaseActivity.this.finish();
		AppSubBaseActivity.this.overridePendingTransition(0, 0);
	    }
	});
	dialog.show();
    }

    private String getLabal() {
	String appName = "";
	try {
	    PackageManager pm = getPackageManager();
	    ActivityInfo activityInfo = pm.getActivityInfo(getComponentName(), 0);
	    appName = activityInfo.loadLabel(pm).toString();
	} catch (Exception e) {
	    e.printStackTrace();
	}
	return appName;
    }
}
