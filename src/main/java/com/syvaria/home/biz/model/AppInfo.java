/*
 * Models a launcher item that starts an application activity, built either from a package manager
 * ResolveInfo or from a database cursor row, and written back to the database through
 * onAddToDatabase. The launch intent is the core of it: setActivity builds a MAIN/LAUNCHER intent
 * and keeps strIntent in step with it, load parses the stored intent URI, and getPackageName,
 * getClassName and getKey all read that intent's component. When isPresetApp() is true, the
 * package comes from the stored icon package column instead.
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

/**
 * Represents an app item.
 */
public class AppInfo extends ItemInfo{
    private static final JLogger logger = JLogger.getLogger("ShortcutInfo");

    public AppInfo() {
        itemType = LauncherDB.BaseLauncherColumns.ITEM_TYPE_APPLICATION;
    }
    
	/**
	 * Indicates whether we're using a fallback (ie not one from the app's
	 * resources)
	 */
	public boolean usingFallbackIcon;

	Intent.ShortcutIconResource iconResource;

	/**
	 * The application name.
	 */
	public CharSequence title;

	/**
	 * The intent used to start the application.
	 */
	public Intent intent;

	/**
	 * Icon type stored in the database.
	 */
	public int mIconType;

    boolean onExternalStorage;
    
    private boolean mHideApplicationMessage;
    
    private String mIconPackage;
    


    @Override
    public void load(Cursor c) {
        super.load(c);
        // A title already set before load is kept; the cursor title is used only when none is set
        // yet.
        if (title == null) {
            title = c.getString(ItemQuery.TITLE);
        }
        try {
        	// If the stored URI does not parse, the stack trace is printed and intent keeps
        	// whatever value it had before, which is null for an item made with the no-argument
        	// constructor.
        	intent = Intent.parseUri(c.getString(ItemQuery.INTENT), 0);
        	
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
        mIconPackage = c.getString(ItemQuery.ICON_PACKAGE);

    }

    AppInfo(Context context, ResolveInfo info) {
        final PackageManager manager = context.getPackageManager();
        ComponentName component = new ComponentName(info.activityInfo.applicationInfo.packageName,
                info.activityInfo.name);
        container = -1L;
        // The app is launched in a new task, and that task is reset if needed, the same flags the
        // one-argument setActivity uses.
        setActivity(component, Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        title = info.activityInfo.loadLabel(manager);
    }
    
    public String getPackageName() {
    	// For preset apps, the package is the icon package read in load; otherwise it comes from
    	// the intent's explicit component, and it is null when the intent has no component.
    	if(isPresetApp()) {
    		return mIconPackage;
    	} else {
    		ComponentName componentName = intent.getComponent();
    		return (componentName == null) ? null : componentName.getPackageName();
    	}
    }
    
    public String getClassName() {
    		ComponentName componentName = intent.getComponent();
    		return (componentName == null) ? null : componentName.getClassName();
    }

	public final void setActivity(ComponentName className, int launchFlags) {
		intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setComponent(className);
		intent.setFlags(launchFlags);
		// strIntent, the serialized form of the intent, is refreshed from the intent just built so
		// the two never disagree.
		strIntent = intent.toUri(0);
	}
	
	public final void setActivity(ComponentName className) {
		setActivity(className, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
	}
	

    @Override
    public void onAddToDatabase(ContentValues values) {
    	super.onAddToDatabase(values);
		String titleStr = title != null ? title.toString() : null;
		values.put("title", titleStr);
    	
		// A null title or intent is written as a null column value rather than being omitted.
		String uri = intent != null ? intent.toUri(0) : null;
		values.put("intent", uri);
		values.put("iconType", mIconType);
        //防止预制应用插入时出错
        if (intent != null && intent.getComponent() != null) {
        	// When the intent or component is missing, no iconPackage entry is put, so that column
        	// gets no value from this call.
        	values.put("iconPackage", intent.getComponent().getPackageName());
        } else {
        	logger.error("Application shortcut's intent or component is null");
        }
    }



    public String toString() {
        return "ShortcutInfo(title=" + title + ")";
    }

    @Override
    public void unbind() {
        super.unbind();
    }
    
    public boolean isHideApplicationMessage() {
    	return mHideApplicationMessage;
    }
    
    public String getKey() {
    	// For example, class com.example.Main in package com.example gives
    	// "app_com.example.Main_com.example".
    	return "app_" + getClassName() + "_" + getPackageName();
    }
    
}
