/*
 * Result model with a list of pill report records plus one time value.
 */
package com.syvaria.familygallery.protocol.model;

import java.util.List;

public class ProtPillListModel extends ProtResultModel {
	public List<ProtHealthReportInfo>		pillList;
	public long time;
}
