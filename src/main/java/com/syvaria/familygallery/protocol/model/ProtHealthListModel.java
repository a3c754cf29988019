/*
 * Result model carrying a list of per-user health snapshots.
 */
package com.syvaria.familygallery.protocol.model;

import java.util.List;

public class ProtHealthListModel extends ProtResultModel {
	public List<ProtHealthInfo>			healthList;
}
