/*
 * Builds launcher cell views from item models, choosing the concrete view by the item's runtime
 * type and the layout resource by the current launcher layout type from SettingBiz: a 4_1 or 4_2
 * variant when that type is active, otherwise the default layout. Each view is inflated without a
 * parent, then given its model through updateInfo, and the caller is left to attach it. Items of
 * unhandled types, including null, get a null view.
 */
package com.syvaria.home.launcher.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.syvaria.family.R;
import com.syvaria.home.biz.SettingBiz;
import com.syvaria.home.biz.model.ItemInfo;
import com.syvaria.home.biz.model.LauncherAppInfo;
import com.syvaria.home.biz.model.LauncherContactInfo;
import com.syvaria.home.biz.model.LauncherFolderInfo;
import com.syvaria.home.biz.model.LauncherGadgetInfo;
import com.syvaria.home.biz.model.LauncherShortcutInfo;
import com.syvaria.home.launcher.FolderAppIco;
import com.syvaria.home.launcher.FolderIcon;
import com.syvaria.home.launcher.ItemIcon;
import com.syvaria.home.launcher.LauncherLayout;
import com.syvaria.home.launcher.ScreenAppIco;
import com.syvaria.home.launcher.ScreenContactEmptyIco;
import com.syvaria.home.launcher.ScreenContactIco;
import com.syvaria.home.launcher.ScreenGadgetIco;
import com.syvaria.home.launcher.ScreenShortcutIco;

public class ScreenIcoUtil {

	/**
	 * Each cast relies on the root element of the inflated layout being that view class; a layout
	 * whose root is another type fails here with ClassCastException.
	 */
	public static View createIcoView(Context context, ItemInfo info) {
		LayoutInflater inflater = LayoutInflater.from(context);
		if (info instanceof LauncherAppInfo) {
			ScreenAppIco app = null;
			// The layout type is read from SettingBiz on each call, so views created after the
			// type changes use the new variant.
			if (SettingBiz.getInstance().getLauncherLayoutType() == LauncherLayout.LAYOUT_4_1) {
				app = (ScreenAppIco) inflater.inflate(R.layout.item_screen_application_4_1, null, false);
			} else if(SettingBiz.getInstance().getLauncherLayoutType() == LauncherLayout.LAYOUT_4_2) {
				app = (ScreenAppIco) inflater.inflate(R.layout.item_screen_application_4_2, null, false);
			} else {
				app = (ScreenAppIco) inflater.inflate(R.layout.item_screen_application, null, false);
			}
			app.updateInfo(info);
			return app;
		} else if(info instanceof LauncherContactInfo ) {
			ScreenContactIco contact = null;
			// A negative id selects the empty-contact layouts; they are cast to ScreenContactIco
			// here and to ScreenContactEmptyIco in createContactEmptyIco, so their root must pass
			// both casts.
			if(((LauncherContactInfo)info).id < 0) {
				if (SettingBiz.getInstance().getLauncherLayoutType() == LauncherLayout.LAYOUT_4_1) {
					contact = (ScreenContactIco) inflater.inflate(R.layout.item_screen_contact_empty_4_1, null, false);
				} else if(SettingBiz.getInstance().getLauncherLayoutType() == LauncherLayout.LAYOUT_4_2) {
					contact = (ScreenContactIco) inflater.inflate(R.layout.item_screen_contact_empty_4_2, null, false);
				} else {
					contact = (ScreenContactIco) inflater.inflate(R.layout.item_screen_contact_empty, null, false);
				}
			} else {
				if (SettingBiz.getInstance().getLauncherLayoutType() == LauncherLayout.LAYOUT_4_1) {
					contact = (ScreenContactIco) inflater.inflate(R.layout.item_screen_contact_4_1, null, false);
				} else if(SettingBiz.getInstance().getLauncherLayoutType() == LauncherLayout.LAYOUT_4_2) {
					contact = (ScreenContactIco) inflater.inflate(R.layout.item_screen_contact_4_2, null, false);
				} else {
					contact = (ScreenContactIco) inflater.inflate(R.layout.item_screen_contact, null, false);
				}
			}
			contact.updateInfo(info);
			return contact;
		} else if(info instanceof LauncherGadgetInfo) {
			LauncherGadgetInfo infoGadget = (LauncherGadgetInfo)info;
			// Only the weather clock gadget gets a view; any other gadget id falls out of this
			// branch and the method returns null.
			ScreenGadgetIco gadget = null;
			// Gadget id 1 is the weather clock.
			if(infoGadget.gadgetId == LauncherGadgetInfo.WEATHER_CLOCK) {
				if (SettingBiz.getInstance().getLauncherLayoutType() == LauncherLayout.LAYOUT_4_1) {
					gadget = (ScreenGadgetIco) inflater.inflate(R.layout.item_screen_weather_clock_4_1, null, false);
				} else if(SettingBiz.getInstance().getLauncherLayoutType() == LauncherLayout.LAYOUT_4_2) {
					gadget = (ScreenGadgetIco) inflater.inflate(R.layout.item_screen_weather_clock_4_2, null, false);
				} else {
					gadget = (ScreenGadgetIco) inflater.inflate(R.layout.item_screen_weather_clock, null, false);
				}
				gadget.updateInfo(infoGadget);
				return gadget;
			}
		} else if(info instanceof LauncherFolderInfo) {
			FolderIcon folder = null;
			// Folders have only a 4_2 variant, so the 4_1 layout type uses the default folder
			// icon.
			if (SettingBiz.getInstance().getLauncherLayoutType() == LauncherLayout.LAYOUT_4_2) {
				folder = (FolderIcon) inflater.inflate(R.layout.item_screen_folder_icon_4_2, null, false);
			} else {
				folder = (FolderIcon) inflater.inflate(R.layout.item_screen_folder_icon, null, false);
			}
			folder.updateInfo(info);
			return folder;
		} else if(info instanceof LauncherShortcutInfo) {
			ScreenShortcutIco shortcut = null;
			if(SettingBiz.getInstance().getLauncherLayoutType() == LauncherLayout.LAYOUT_4_1) {
				shortcut = (ScreenShortcutIco) inflater.inflate(R.layout.item_screen_shortcut_4_1, null, false);
			} else if(SettingBiz.getInstance().getLauncherLayoutType() == LauncherLayout.LAYOUT_4_2) {
				shortcut = (ScreenShortcutIco) inflater.inflate(R.layout.item_screen_shortcut_4_2, null, false);
			} else {
				shortcut = (ScreenShortcutIco) inflater.inflate(R.layout.item_screen_shortcut, null, false);
			}
			shortcut.updateInfo(info);
			return shortcut;
		}
		return null;
	}

	/**
	 * Folder contents use one layout for every launcher layout type, and only app items are
	 * accepted; anything else gives null.
	 */
	public static View createFolderAppIcoView(Context context, ItemInfo info) {
		LayoutInflater inflater = LayoutInflater.from(context);
		if (info instanceof LauncherAppInfo) {
			FolderAppIco app = (FolderAppIco) inflater.inflate(R.layout.item_folder_application, null, false);
			app.updateInfo((LauncherAppInfo)info);
			return app;
		}
		return null;
	}

	/**
	 * Builds a 1x1 placeholder contact at the given cell, always on screen id 1, with a fresh
	 * LauncherContactInfo whose other fields keep their defaults.
	 */
	public static ScreenContactEmptyIco createContactEmptyIco(Context context, int cellX, int cellY) {
		LayoutInflater inflater = LayoutInflater.from(context);
		LauncherContactInfo info = new LauncherContactInfo();
		info.cellY = cellY;
		info.cellX = cellX;
		info.screenId = 1L;
		info.spanX = 1;
		info.spanY = 1;
	    ScreenContactEmptyIco contactEmpty = null;
		
		if(SettingBiz.getInstance().getLauncherLayoutType() == LauncherLayout.LAYOUT_4_1) {
			contactEmpty = (ScreenContactEmptyIco) inflater.inflate(R.layout.item_screen_contact_empty_4_1, null, false);
		} else if(SettingBiz.getInstance().getLauncherLayoutType() == LauncherLayout.LAYOUT_4_2) {
			contactEmpty = (ScreenContactEmptyIco) inflater.inflate(R.layout.item_screen_contact_empty_4_2, null, false);
		} else {
			contactEmpty = (ScreenContactEmptyIco) inflater.inflate(R.layout.item_screen_contact_empty, null, false);
		}
		// The view receives the placeholder built above, so the cell position set there is what it
		// reports.
		contactEmpty.updateInfo(info);
		return contactEmpty;
	}

}
