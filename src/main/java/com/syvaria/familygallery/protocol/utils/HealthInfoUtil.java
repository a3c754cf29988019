/*
 * Converts protocol health models into the database health types. The list converters walk their
 * input, convert each element with the single-item converter and skip null results; a null input
 * list gives null, not an empty list. convertToHealthRecordInfo fills a base HealthReportInfo,
 * then hands it to the build method of the subtype chosen by the report type.
 */
package com.syvaria.familygallery.protocol.utils;

import com.syvaria.familygallery.biz.db.model.ExerciseReport;
import com.syvaria.familygallery.biz.db.model.HealthInfo;
import com.syvaria.familygallery.biz.db.model.HealthReportInfo;
import com.syvaria.familygallery.biz.db.model.HealthReportType;
import com.syvaria.familygallery.biz.db.model.LocationReport;
import com.syvaria.familygallery.biz.db.model.PillReport;
import com.syvaria.familygallery.protocol.model.ProtHealthInfo;
import com.syvaria.familygallery.protocol.model.ProtHealthReportInfo;

import java.util.ArrayList;
import java.util.List;

public class HealthInfoUtil {
    
    
    public static List<HealthInfo> convertToHealthInfo(final List<ProtHealthInfo> protHealthList) {
        List<HealthInfo> healthList = null;
        if (protHealthList != null) {
            healthList = new ArrayList<HealthInfo>();
            for (ProtHealthInfo protHealth : protHealthList) {
                HealthInfo health = convertToHealthInfo(protHealth);
                // A null entry in the input converts to null and is skipped, so the output can be
                // shorter than the input.
                if (health != null) {
                    healthList.add(health);
                }
            }
        }
        
        return healthList;
    }
    
    public static HealthInfo convertToHealthInfo(final ProtHealthInfo protHealth) {
        HealthInfo health = null;
        if (protHealth != null) {
            health = new HealthInfo();
            // userId is set first because each report conversion below reads it back from
            // health.userId.
            health.userId = protHealth.userId;
            health.healthEtag = protHealth.healthEtag;
            // A missing location, pill or exercise record leaves the matching HealthInfo field
            // null.
            health.location = convertToHealthRecordInfo(health.userId, protHealth.location, HealthReportType.LOCATION);
            health.pill = convertToHealthRecordInfo(health.userId, protHealth.pill, HealthReportType.PILL);
            health.exercise = convertToHealthRecordInfo(health.userId, protHealth.exercise, HealthReportType.EXERCISE);
        }
        return health;
    }
    
    /**
     * Every converted record gets the same userId and report type; null records are dropped.
     */
    public static List<HealthReportInfo> convertToHealthReportInfo(long userId, List<ProtHealthReportInfo> protReports,HealthReportType type) {
        List<HealthReportInfo> reports = null;
        if (protReports != null) {
            reports = new ArrayList<HealthReportInfo>();
            for (ProtHealthReportInfo protReport : protReports) {
                HealthReportInfo report = convertToHealthRecordInfo(userId, protReport, type);
                if (report != null) {
                    reports.add(report);
                }
            }
        }
        return reports;
    }
    
    /**
     * Unchecked cast: T is inferred from where the result is assigned, so the caller's target type
     * must agree with the type argument, e.g. LOCATION for a location field.
     */
    @SuppressWarnings("unchecked")
    public static <T extends HealthReportInfo> T convertToHealthRecordInfo(long userId, ProtHealthReportInfo protReport, HealthReportType type ) {
        HealthReportInfo report = null;
        if (protReport != null) {
            report = new HealthReportInfo();
            report.reportId = protReport.recordId;
            // reportType stores the enum ordinal, so reordering the HealthReportType constants
            // changes the stored numbers.
            report.reportType = type.ordinal();
            report.time = protReport.time;
            report.data = protReport.data;
            report.userId = userId;
            
            // Any other type value returns the plain HealthReportInfo, still passed through the
            // unchecked cast.
            if (type == HealthReportType.LOCATION) {
                report = LocationReport.build(report);
            } else if (type == HealthReportType.EXERCISE) {
                report = ExerciseReport.build(report);
            } else if (type == HealthReportType.PILL) {
                report = PillReport.build(report);
            }
        }
        return (T)report;
    }

    
}
