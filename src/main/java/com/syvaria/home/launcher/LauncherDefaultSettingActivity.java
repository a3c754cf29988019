/*
 * Shows a ROM-specific guide for choosing this app as the home screen and opens the system home
 * chooser when its button is pressed. onCreate picks which of several included layouts to reveal
 * from the ROM type reported by RomTypeManager, and the button's click listener calls
 * goSettingNow.
 */
package com.syvaria.home.launcher;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.syvaria.common.ui.base.BaseActivity;
import com.syvaria.family.R;
import com.syvaria.home.launcher.util.RomTypeManager;

public class LauncherDefaultSettingActivity extends BaseActivity
{
	private Button mBtnSettingNow;

	private View view;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_launcher_default_settings);
		mBtnSettingNow = (Button) findViewById(R.id.btn_setting_now);

		// Each branch reveals one included layout; any ROM type not listed falls through to the
		// google layout. Every id here must exist in act_launcher_default_settings, since view is
		// used at the next step without a null check.
		RomTypeManager.RomType romType = RomTypeManager.getInstance().getRomType();
		if (romType == RomTypeManager.RomType.MIUI_V5)
		{
			view = findViewById(R.id.layout_inc_launcher_default_setting_miui5);
		}
		else if (romType == RomTypeManager.RomType.MIUI_V6)
		{
			view = findViewById(R.id.layout_inc_launcher_default_setting_miui6);
		}
		else if (romType == RomTypeManager.RomType.HUA_WEI)
		{
			view = findViewById(R.id.layout_inc_launcher_default_setting_huawei);
		}
		else if (romType == RomTypeManager.RomType.LENOVO)
		{
			view = findViewById(R.id.layout_inc_launcher_default_setting_lianxiang);
		}
		else if (romType == RomTypeManager.RomType.MEI_ZU)
		{
			view = findViewById(R.id.layout_inc_launcher_default_setting_meizu);
		}
		else if (romType == RomTypeManager.RomType.COOLPAD)
		{
			view = findViewById(R.id.layout_inc_launcher_default_setting_coolpad);
		}
		else
		{
			view = findViewById(R.id.layout_inc_launcher_default_setting_google);
		}

		view.setVisibility(View.VISIBLE);

		mBtnSettingNow.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				goSettingNow();
			}
		});
	}

	private void goSettingNow()
	{

		try
		{
			Intent intent = new Intent();
			// Targets the platform's ResolverActivity directly with a MAIN/HOME intent so the
			// home-app chooser appears; if the start throws, the exception is caught, logged and a
			// short toast is shown instead.
			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.setComponent(new ComponentName("android",
					"com.android.internal.app.ResolverActivity"));
			startActivity(intent);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Toast.makeText(this, getString(R.string.launcher_default_setting_failed_msg),
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Tries the generic settings action first and, if that throws, an explicit Settings component
	 * with ACTION_VIEW; a second failure is silently ignored.
	 */
	private void openSystemSetting()
	{
		try
		{
			Intent intent = new Intent("android.settings.SETTINGS");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			startActivity(intent);
		}
		catch (Exception e)
		{
			try
			{
				// The "/" given to the constructor is replaced by setAction below, so the action
				// launched is ACTION_VIEW.
				Intent intent = new Intent("/");
				intent.setComponent(new ComponentName("com.android.settings",
						"com.android.settings.Settings"));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction(Intent.ACTION_VIEW);
				startActivity(intent);
			}
			catch (Exception except)
			{

			}

		}
	}

	private void gotoLauncher()
	{
		Intent iLauncher = new Intent(LauncherDefaultSettingActivity.this, Launcher.class);
		startActivity(iLauncher);

	}

	@Override
	protected void onDestroy()
	{

		super.onDestroy();

	}
}
