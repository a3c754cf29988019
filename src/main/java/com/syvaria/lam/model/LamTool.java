/*
 * Static helpers with no shared state, in four groups. One group derives names and paths from a
 * LamPackName, and another compares dotted version strings. A third turns app, system and file
 * pseudo-URLs into real URLs, with file URLs resolved through makeRealUrlOfPathInPack under the
 * pack's directory. The last checks cursor projections, fills MatrixCursor rows from app metadata,
 * and picks JSON fields by locale or screen-density suffix.
 */
package com.syvaria.lam.model;

import android.database.MatrixCursor;
import android.util.DisplayMetrics;

import com.syvaria.lam.util.LamFileUtil;
import com.syvaria.library.tools.ArrayUtil;

import java.io.File;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class LamTool {

    public static String makePackDirName(LamPackName pn) {
        return LamFileUtil.catPath(pn.organization, pn.artifact);
    }

    public static String makeZipPackFileName(LamPackName pn) {
        return pn.organization + LamConst.PACK_NAME_SPLITTER + pn.artifact + LamConst.ZIPPACK_FILEEXT;
    }

    public static String makeStdPackJarFileName(LamPackName pn) {
        return pn.organization + LamConst.PACK_NAME_SPLITTER + pn.artifact + LamConst.STD_PACK_JAR_FILEEXT;
    }

    /** return true: if can standardize or already has standardized */
    public static boolean standardizeJarFileName(String baseDir, LamPackName pn) {
        String packDirName = makePackDirName(pn);
        String srcJarFilePath = LamFileUtil.catPath(baseDir, packDirName, LamConst.PACK_JAR_FILENAME);
        String dstJarFilePath = LamFileUtil.catPath(baseDir, packDirName, makeStdPackJarFileName(pn));
        // The result is true when there is no source jar, when the standard-named jar already
        // exists, or when the rename succeeds; because of the short-circuit order, an existing
        // destination is never overwritten.
        return !new File(srcJarFilePath).isFile() ||
               new File(dstJarFilePath).exists()  ||
               LamFileUtil.rename(srcJarFilePath, dstJarFilePath);
    }

    public static int compareVersion(String verStr1, String verStr2) {
        if (verStr1 == null && verStr2 == null) { return 0; }
        if (verStr1 == null) { return -1; }
        if (verStr2 == null) { return 1; }
        // An empty version sorts before a non-empty one, and the result is a length difference: ""
        // against "1.0" returns -3, so callers should rely only on the sign.
        if (verStr1.length() == 0 || verStr2.length() == 0) {
            return verStr1.length() - verStr2.length();
        }
        if (verStr1.equals(verStr2)) { return 0; }
        String[] ns1 = verStr1.split("\\.");
        String[] ns2 = verStr2.split("\\.");
        for (int i = 0; i < ns1.length && i < ns2.length; ++i) {
            String n1 = ns1[i];
            String n2 = ns2[i];
            // A longer segment counts as larger, so "1.10" against "1.9" returns 1 from lengths 2
            // and 1; segments of equal length fall back to string order, which matches numeric
            // order for plain digits.
            if (n1.length() != n2.length()) { return n1.length() - n2.length(); }
            int cmpRet = n1.compareTo(n2);
            if (cmpRet != 0) { return cmpRet; }
        }
        // When all shared segments match, the version with more segments is larger: "1.2" against
        // "1.2.0" gives -1.
        return ns1.length - ns2.length;
    }

    // ==== app url
    public static String makeLamAppUrl(LamAppName appName) {
        return LamConst.LAM_APP_URL_LEADER + appName.organization + "/" + appName.name;
    }
    public static boolean isLamAppUrl(String url) {
        return url != null && url.startsWith(LamConst.LAM_APP_URL_LEADER);
    }
    public static LamAppName extractAppNameFromUrl(String appUrl) {
        if (!isLamAppUrl(appUrl)) { return null; }
        String codeStr = appUrl.substring(LamConst.LAM_APP_URL_LEADER.length());
        // Only the organization/name form made by makeLamAppUrl is accepted. "a/b/c" gives null,
        // while a trailing slash in "a/b/" is dropped by split and still passes.
        String[] fields = codeStr.split("/");
        if (fields == null || fields.length != 2) {
            return null;
        }
        return LamAppName.create(fields[0], fields[1]);
    }

    // ==== sys url
    public static boolean isLamSysUrl(String url) {
        return url != null && url.startsWith(LamConst.LAM_SYS_URL_LEADER);
    }
    public static String makeRealUrlOfLamSysUrl(String lamUrl) {
        if (!isLamSysUrl(lamUrl)) { return null; }
        int lamUrlSplitIdx = LamConst.LAM_SYS_URL_LEADER.length();
        String relPage = lamUrl.substring(lamUrlSplitIdx);
        return LamFileUtil.catPath(LamConst.ASSET_SYS_PAGE_REAL_URLBASE, relPage);
    }

    // ==== file url
    public static boolean isLamFileUrl(String url) {
        return url != null && url.startsWith(LamConst.LAM_FILE_URL_LEADER);
    }
    public static String makeRealUrlOfLamFileUrl(String lamFileUrl, String baseDir) {
        if (!isLamFileUrl(lamFileUrl)) { return null; }
        String codeStr = lamFileUrl.substring(LamConst.LAM_FILE_URL_LEADER.length());
        // The limit of 3 keeps further slashes inside the third field, so the URL splits into
        // organization, artifact and a relative path that may contain subfolders.
        String[] fields = codeStr.split("/", 3);
        if (fields == null || fields.length != 3) {
            return null;
        }
        // All three fields are checked, and the split pattern covers both / and \, so neither
        // "a/../b" nor "a\..\b" can step up a directory level.
        if (hasParentDirSegment(fields[0]) || hasParentDirSegment(fields[1]) || hasParentDirSegment(fields[2])) {
            return null;
        }
        LamPackName packName = LamPackName.create(fields[0], fields[1]);
        String relPath = fields[2];
        return makeRealUrlOfPathInPack(relPath, baseDir, packName);
    }

    private static boolean hasParentDirSegment(String path) {
        for (String seg : path.split("[/\\\\]")) {
            if (seg.equals("..")) { return true; }
        }
        return false;
    }

    // ====
    public static String makeRealUrlOfPathInPack(String relPath, String baseDir, LamPackName pn) {
        if (relPath.contains("://")) { return relPath; }
        return "file://" + LamFileUtil.catPath(baseDir, makePackDirName(pn), relPath);
    }

    // ====
    public static String[] validateProjection(String[] projection, String[] availableColumns) {
        // A null projection, or the very same array object as availableColumns, means all columns.
        // An empty projection, or one that names any column missing from availableColumns, returns
        // null.
        if (projection != null && projection != availableColumns) {
            if (projection.length == 0) { return null; }
            for (String tmpColName : projection) {
                if (ArrayUtil.arrayIndexOf(availableColumns, tmpColName) == -1) { return null; }
            }
            return projection;
        } else {
            return availableColumns;
        }
    }

    public static void addAppRowIntoMatrixCursor(MatrixCursor cursor, LamAppMeta appMeta, String baseDir) {
        MatrixCursor.RowBuilder rb = cursor.newRow();
        // compute every column value by its column name
        int columnCount = cursor.getColumnCount();
        for (int i = 0; i < columnCount; ++i) {
            String tmpColName = cursor.getColumnName(i);
            Object tmpColValue = null;
            // Cells are added in the cursor's own column order, and an unknown column name still
            // gets a null cell so each row keeps the cursor's width.
            if (tmpColName.equals("app_url")) {
                tmpColValue = makeLamAppUrl(appMeta.appName);
            } else if (tmpColName.equals("app_ver")) {
                tmpColValue = appMeta.appVer;
            } else if (tmpColName.equals("app_label")) {
                tmpColValue = appMeta.appLabel;
            } else if (tmpColName.equals("icon_file_url")) {
                // The icon path is resolved against the pack that owns the app.
                tmpColValue = makeRealUrlOfPathInPack(appMeta.iconFilePath, baseDir, appMeta.belongPackName);
            } else {
                tmpColValue = null;
            }
            rb.add(tmpColValue);
        }
    }

    // ==== i18n support
    public static Object jsonOptByLang(JSONObject jsonObj, String fieldName, Locale locale) {
        // Tries the most specific suffix first and drops one underscore part per pass: for en_US
        // it tries name@en_US, then name@en, then the bare name. JSONObject.get throws
        // JSONException on a missing key, which is what moves the loop on to the next suffix.
        String langStr = locale.toString();
        while (!langStr.isEmpty()) {
            try {
                return jsonObj.get(fieldName + "@" + langStr);
            } catch (JSONException e) {
                // not found, try the shorter language tag
            }
            int idx = langStr.lastIndexOf('_');
            if (idx != -1) {
                langStr = langStr.substring(0, idx);
            } else {
                langStr = "";
            }
        }
        return jsonObj.opt(fieldName);
    }

    public static Object jsonOptByDpi(JSONObject jsonObj, String fieldName, DisplayMetrics dm) {
        final String[] dpiCatNames = { "ldpi", "mdpi", "hdpi", "xhdpi", "xxhdpi", "xxxhdpi" };
        final int[] dpiCatSplitPointValues = { 120, 160, 240, 320, 480, 640 };
        int defaultCatIdx = 1; // index of "mdpi"
        // Picks the first category whose bound is at least the density: 240 maps to hdpi, 250 to
        // xhdpi, and anything above 640 stays at xxxhdpi.
        int dpi = dm.densityDpi;
        int catIdx = dpiCatSplitPointValues.length - 1;
        for (int i = 0; i < dpiCatSplitPointValues.length; ++i) {
            if (dpi <= dpiCatSplitPointValues[i]) {
                catIdx = i;
                break;
            }
        }
        // try to find matching dpi
        try {
            return jsonObj.get(fieldName + "@" + dpiCatNames[catIdx]);
        } catch (JSONException e) {
            // not found
        }
        // try lower dpi categories
        for (int i = catIdx - 1; i > defaultCatIdx; --i) {
            try {
                return jsonObj.get(fieldName + "@" + dpiCatNames[i]);
            } catch (JSONException e) {
                // not found
            }
        }
        // try higher dpi categories
        for (int i = catIdx + 1; i < defaultCatIdx; ++i) {
            try {
                return jsonObj.get(fieldName + "@" + dpiCatNames[i]);
            } catch (JSONException e) {
                // not found
            }
        }
        // finally fall back to the plain field
        return jsonObj.opt(fieldName);
    }
}
