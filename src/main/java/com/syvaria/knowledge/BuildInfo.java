package com.syvaria.knowledge;

import com.syvaria.knowledge.manager.MetaDataManager;

public class BuildInfo {

	/**
	 * Read once, when the class loads, from the integer meta-data show_first_alert (YES = 1);
	 * absent meta-data means NO.
	 */
	public static final boolean SHOW_FIRST_ALERT = MetaDataManager.getMetaDataInt(KnowledgeApp.getInstance(),
			MetaDataManager.KEY_SHOW_FIRST_ALERT, MetaDataManager.ShowFirstAlertFlag.NO) == MetaDataManager.ShowFirstAlertFlag.YES;
}
