package com.syvaria.lam;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.syvaria.lam.comp.LamEnv;
import com.syvaria.lam.comp.LamPackManager;
import com.syvaria.lam.model.LamAppMeta;
import com.syvaria.lam.model.LamAppName;
import com.syvaria.lam.model.LamConst;
import com.syvaria.lam.model.LamProcess;
import com.syvaria.lam.model.LamTool;
import com.syvaria.library.log.JLogger;

import java.util.List;

public class LamMainProvider extends ContentProvider {

    private static JLogger logger = JLogger.getLogger("LamMainProvider");
    
    //////app/////////////////
    private static final int CODE_APPS = 1;
    private static final int CODE_APPS_URL = 2;
    
    /**
     * Matches only the main provider authority; any other path gives NO_MATCH, and query returns
     * null.
     */
    private static final UriMatcher msURIMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    
    static {
        msURIMatcher.addURI(LamConst.MAIN_PROVIDER_AUTHORITY, "apps", CODE_APPS);
        msURIMatcher.addURI(LamConst.MAIN_PROVIDER_AUTHORITY, "apps/*", CODE_APPS_URL);
    }
    
    @Override
    public boolean onCreate() {
        // Phase 2 is started with no callback, and query waits for it instead.
        LamEnv.tryInitPhase1(getContext(), LamProcess.MAIN);
        LamEnv.tryInitPhase2Async(null, null);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        // Blocks the caller until phase 2 is done, so the lookups below never run before init
        // finishes.
        LamEnv.waitPhase2Inited();
        
        int code = msURIMatcher.match(uri);
        switch (code) {
        case CODE_APPS:
            return doQueryApps(uri, projection, selection, selectionArgs, sortOrder);
        case CODE_APPS_URL:
            return doQueryAppsName(uri, projection, selection, selectionArgs, sortOrder);
            
        default:
            logger.error("main provide unknown uri: "+uri);
            return null;
        }
    }
    
    private Cursor doQueryApps(Uri uri, String[] projection, String selection, 
            String[] selectionArgs, String sortOrder) {
        // Selection grammar: exactly one "=" with column app_url on the left, and a value that is
        // either "?", which takes selectionArgs[0], or a single- or double-quoted literal.
        // Example: "app_url = 'X'" gives X, while a value containing another "=" splits into three
        // parts and is rejected.
        if (selection != null) {
            String[] ss = selection.split("=");
            if (ss.length != 2) {
                logger.error("selection invalid: " + selection);
                return null;
            }
            String col = ss[0].trim();
            if (!"app_url".equals(col)) {
                logger.error("unsupported selection's col: " + col);
                logger.error("  expect selection app_url!");
                return null;
            }
            String value = ss[1].trim();
            String appUrl = null;
            if (value.equals("?")) {
                //parametered.
                if (selectionArgs != null && selectionArgs.length != 0) {
                    appUrl = selectionArgs[0];
                }
                else {
                    logger.error("expect selectionArgs");
                    return null;
                }
            }
            else {
                if (value.startsWith("\"") && value.endsWith("\"") 
                        || value.startsWith("'") && value.endsWith("'")) {
                    appUrl = value.substring(1, value.length()-1);
                }
                else {
                    logger.error("invalid app_url value: "+value);
                    return null;
                }
            }
            if (!LamTool.isLamAppUrl(appUrl)) {
                logger.error("invalid appUrl: "+appUrl);
                return null;
            }
            // The validated URL is appended as a path segment so doQueryAppsName can read it back
            // from the path. The projection is passed on, but selection and sort order are
            // dropped.
            Uri uriApp = Uri.withAppendedPath(uri, appUrl);
            
            return doQueryAppsName(uriApp, projection, null, null, null);
        }
        else {
            if (selection != null || sortOrder != null) {
                logger.error("unsupport args: "+uri);
                return null;
            }
            
            // Without a selection, every app gets one row. A null list or a projection that fails
            // validation yields null instead of an empty cursor.
            List<LamAppMeta> apps = LamPackManager.getInstance().getAllApps();
            if (apps == null) {
                logger.error("get all apps failed: "+uri);
                return null;
            }
            projection = LamTool.validateProjection(projection, 
                LamConst.MAIN_PROVIDER_APPS_COLUMN_NAMES);
            if (projection == null) {
                logger.error("invalid projection: "+uri);
                return null;
            }
            MatrixCursor mc = new MatrixCursor(projection);
            String curPacksDirPath = LamEnv.getCurPacksDirPath();
            for (LamAppMeta app : apps) {
                LamTool.addAppRowIntoMatrixCursor(mc, app, curPacksDirPath);
            }
            return mc;
        }
    }
    
    private Cursor doQueryAppsName(Uri uri, String[] projection, String selection, 
            String[] selectionArgs, String sortOrder) {
        if (selection != null || sortOrder != null) {
            logger.error("unsupport args: "+uri);
            return null;
        }
        // Drops the "/apps" prefix from the decoded path, so "/apps/<u>" leaves "/<u>", leading
        // slash included, for name extraction.
        String realUrl = uri.getPath().substring("/apps".length());
        LamAppName appName = LamTool.extractAppNameFromUrl(realUrl);
        if (appName == null) {
            logger.error("extract app name failed: "+uri);
            return null;
        }
        // An app name unknown to LamPackManager gives null rather than an empty cursor.
        LamAppMeta app = LamPackManager.getInstance().getApp(appName);
        if (app == null) {
            logger.error("get app failed: "+uri);
            return null;
        }
        projection = LamTool.validateProjection(projection, 
            LamConst.MAIN_PROVIDER_APPS_COLUMN_NAMES);
        if (projection == null) {
            logger.error("invalid projection: "+uri);
            return null;
        }
        MatrixCursor mc = new MatrixCursor(projection);
        LamTool.addAppRowIntoMatrixCursor(mc, app, LamEnv.getCurPacksDirPath());
        return mc;
    }
    
    /**
     * Writes are not supported: delete and update report zero rows, and insert and getType return
     * null.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

}
