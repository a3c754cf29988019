/*
 * Models an application entry in the launcher database. Rows are read back through load, which
 * uses ItemQuery column indexes, and are written by onAddToDatabase into ContentValues. In
 * between, the launch Intent is the main state: setActivity builds it as a MAIN/LAUNCHER intent
 * and caches its URI string. getClassName, getPackageName and getKey all derive their results from
 * that intent's component. The one exception is preset apps, whose package name comes from the
 * stored iconPackage column instead.
 */
package com.syvaria.home.biz.model;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;

import com.syvaria.home.biz.LauncherDB;
import com.syvaria.library.log.JLogger;

import java.net.URISyntaxException;

public class LauncherAppInfo extends ItemInfo {
	
    private static final JLogger logger = JLogger.getLogger("ShortcutInfo");
    
    public CharSequence title;
    
    public Intent intent;
    
    /**
     * Written to the iconType column; nothing shown here reads it back in load.
     */
    public int mIconType;
    
    Intent.ShortcutIconResource iconResource;

    boolean onExternalStorage;
    
    /**
     * Filled only by load from the iconPackage column, and returned by getPackageName for preset
     * apps.
     */
    private String mIconPackage;
    
    public boolean usingFallbackIcon;
    
    private boolean mHideApplicationMessage = false;

    public LauncherAppInfo() {
        itemType = LauncherDB.BaseLauncherColumns.ITEM_TYPE_APPLICATION;
    }
    
    @Override
	public void load(Cursor c) {
		super.load(c);
		// A title already set, for example from a ResolveInfo label, is kept rather than replaced
		// by the stored one.
		if (title == null) {
			this.title = c.getString(ItemQuery.TITLE);
		}
		try {
			// If parsing fails the exception is printed and intent keeps whatever value it had
			// before.
			intent = Intent.parseUri(c.getString(ItemQuery.INTENT), 0);
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		this.mIconPackage = c.getString(ItemQuery.ICON_PACKAGE);
	}

	LauncherAppInfo(Context context, ResolveInfo info) {
        final PackageManager pm = context.getPackageManager();

        ComponentName component = new ComponentName(
                info.activityInfo.applicationInfo.packageName,
                info.activityInfo.name);
        // The container is set to -1 because this constructor builds an item from a resolved
        // activity rather than from a database row.
        container = -1;
        setActivity(component, Intent.FLAG_ACTIVITY_NEW_TASK 
        		| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        this.title = info.activityInfo.loadLabel(pm);
    }
	
	public String getPackageName() {
		// Preset apps answer from the stored iconPackage column, so they still return a package
		// when the intent has no component.
		if(this.isPresetApp()) {
			return mIconPackage;
		}
		
		ComponentName name = intent == null ? null : intent.getComponent();
		return name == null ? null : name.getPackageName();
	}

    public String getClassName() {
    	ComponentName name = intent == null ? null : intent.getComponent();
    	return name == null ? null : name.getClassName();
    }

    public final void setActivity(ComponentName className, int launchFlags) {
        intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setComponent(className);
		intent.setFlags(launchFlags);
		// Caches the URI form in the inherited strIntent field so it stays in step with the intent
		// just built.
		this.strIntent = this.intent.toUri(0);
    }

    public final void setActivity(ComponentName className) {
        setActivity(className, Intent.FLAG_ACTIVITY_NEW_TASK
        		| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    }

	@Override
	public void onAddToDatabase(ContentValues values) {
		super.onAddToDatabase(values);

		values.put("title", this.title != null ? this.title.toString() : null);
		values.put("intent", intent != null ? intent.toUri(0) : null);
		values.put("iconType", this.mIconType);
		// The iconPackage column is left unset when there is no component; the row is still
		// written and only an error is logged.
		if (intent != null && intent.getComponent() != null) {
			values.put("iconPackage", intent.getComponent().getPackageName());
		} else {
			logger.error("Application shortcut's intent or component is null");
		}
	}
 
    @Override
    public String toString() {
        return "AppInfo(title=" + this.title + ")";
    }

	@Override
	public void unbind() {
		super.unbind();
	}
    
	public boolean isHideApplicationMessage() {
		return this.mHideApplicationMessage;
	}
	
	@Override
	public String getKey() {
		// For class "a.b.Main" in package "a.b" this gives "app_a.b.Main_a.b". A missing intent or
		// component yields the text "null" in both places.
		return "app_" + getClassName() + "_" + getPackageName();
	}
}
