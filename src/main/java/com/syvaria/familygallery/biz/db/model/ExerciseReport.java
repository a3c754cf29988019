/*
 * Exercise report built from a generic report whose data JSON carries body and step fields, all
 * kept as strings; isUnusnal always returns false.
 */
package com.syvaria.familygallery.biz.db.model;

import org.json.JSONObject;

public class ExerciseReport extends HealthReportInfo {
	public boolean isUnusnal() {
		return false;
	}

	public String birthday;
	public String weight;
	public String height;
	public String gender;
	public String stepNumber;
	public String goalSteps;
	
	public static ExerciseReport build(HealthReportInfo reportInfo) {
		if (null == reportInfo) {
			return null;
		}
		
		ExerciseReport ret = new ExerciseReport();
		ret.reportId = reportInfo.reportId;
		ret.reportType = HealthReportType.EXERCISE.ordinal();
		ret.time = reportInfo.time;
		ret.userId = reportInfo.userId;
		ret.data = reportInfo.data;
		
		// All six keys are read with getString, so a single missing key or unparsable data makes
		// build return null instead of a partial report.
		try {
			JSONObject jObj = new JSONObject(reportInfo.data);
			ret.birthday = jObj.getString("birthday");
			ret.weight = jObj.getString("weight");
			ret.height = jObj.getString("height");
			ret.gender = jObj.getString("gender");
			ret.stepNumber = jObj.getString("stepNumber");
			ret.goalSteps = jObj.getString("goalSteps");
		} catch (Exception e) {
			ret = null;
		}
		return ret;
	}
}
