/*
 * Result model carrying a list of exercise health report records.
 */
package com.syvaria.familygallery.protocol.model;

import java.util.List;

public class ProtExerciseListModel extends ProtResultModel {
	public List<ProtHealthReportInfo>		exerList;
}
