/*
 * Reads and deletes entries in the Android MediaStore's external image and video tables, keyed by
 * a file path or a content URI. Single-item lookups match the `_data` column, ask for one row and
 * map it through readImageInfo or readVideoInfo. The full listing runs getData over both tables,
 * maps each row with readBaseMediaInfo, drops paths that ImageDataFilter rejects, and can append
 * wallpaper entries. Each query closes its cursor in a finally block and catches exceptions, so
 * failures show up as null or missing results rather than thrown errors. The URI helpers convert
 * between plain paths and content URIs using the same `_data` lookup.
 */
package com.syvaria.gallery.biz.db;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.syvaria.gallery.biz.AppHelper;
import com.syvaria.gallery.biz.manager.ImageDataFilter;
import com.syvaria.gallery.biz.manager.SyvariaWallPaperManager;
import com.syvaria.gallery.biz.utils.MediaFileUtil;
import com.syvaria.gallery.biz.vo.BaseMediaData;
import com.syvaria.gallery.biz.vo.ImageData;
import com.syvaria.gallery.biz.vo.VideoData;
import com.syvaria.library.log.JLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds no instance state; every member is static and goes through the application context from
 * AppHelper.
 */
public class SystemGalleryDbManager {

    /**
     * Used only at debug level, to record exceptions that the query and delete methods swallow.
     */
    private static final JLogger mLogger = JLogger.getLogger(SystemGalleryDbManager.class.getSimpleName());

    /**
     * Looks up the single image row whose `_data` equals imagePath and maps it with readImageInfo.
     * Returns null when no row matches, when the resolver gives no cursor, or when the query
     * throws.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static ImageData getImageData(String imagePath) {

        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // The `?` placeholder is bound from whereArgs, so quotes or other SQL characters in a file
        // name cannot break the clause.
        final String where = "_data=?";
        // String.valueOf turns a null path into the text "null", which matches no stored path, so
        // the lookup simply finds nothing.
        final String[] whereArgs = new String[]{String.valueOf(imagePath)};
        String columns[] = new String[]{
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.TITLE,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.DATE_MODIFIED,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.DATE_TAKEN,
        };

        // Width and height are added only on API 16 and above. The @TargetApi annotation silences
        // lint, but this runtime check decides; on newer devices the projection grows from 9 to 11
        // columns.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            List<String> cl = new ArrayList<String>();
            Collections.addAll(cl, columns);
            cl.add(MediaStore.Images.ImageColumns.WIDTH);
            cl.add(MediaStore.Images.ImageColumns.HEIGHT);
            columns = cl.toArray(new String[cl.size()]);
        }
        
        // Appends a limit=1 query parameter that the provider can use to cap the result. Only the
        // first row is read in any case.
        uri = uri.buildUpon().appendQueryParameter("limit", "1").build();
        Cursor cursor = null;
        ImageData imageData = null;
        try {
            cursor = AppHelper.getContext().getContentResolver().query(uri, columns, where, whereArgs, null);
            // moveToFirst is false on an empty cursor, which leaves imageData null.
            if (cursor != null && cursor.moveToFirst()) {
                imageData = readImageInfo(cursor);
            }
        } catch (Exception e) {
            mLogger.debug("getImageData error:" + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return imageData;
    }

    /**
     * Same lookup as getImageData but against the video table, with DURATION also projected and
     * readVideoInfo doing the mapping. Returns null on no match or on failure.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static VideoData getVideoData(String videoPath) {

        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        final String where = "_data=?";
        final String[] whereArgs = new String[]{String.valueOf(videoPath)};
        String columns[] = new String [] {
                MediaStore.Video.VideoColumns._ID,
                MediaStore.Video.VideoColumns.DATA,
                MediaStore.Video.VideoColumns.TITLE,
                MediaStore.Video.VideoColumns.DATE_ADDED,
                MediaStore.Video.VideoColumns.DATE_MODIFIED,
                MediaStore.Video.VideoColumns.DISPLAY_NAME,
                MediaStore.Video.VideoColumns.MIME_TYPE,
                MediaStore.Video.VideoColumns.SIZE,
                MediaStore.Video.VideoColumns.DATE_TAKEN,
                MediaStore.Video.VideoColumns.DURATION
        };

        // The image column constants name the same width and height columns the video table has,
        // so readVideoInfo finds them under its own constants.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            List<String> cl = new ArrayList<String>();
            Collections.addAll(cl, columns);
            cl.add(MediaStore.Images.ImageColumns.WIDTH);
            cl.add(MediaStore.Images.ImageColumns.HEIGHT);
            columns = cl.toArray(new String[cl.size()]);
        }
        
        uri = uri.buildUpon().appendQueryParameter("limit", "1").build();
        Cursor cursor = null;
        VideoData videoData = null;
        try {
            cursor = AppHelper.getContext().getContentResolver().query(uri, columns, where, whereArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                videoData = readVideoInfo(cursor);
            }
        } catch (Exception e) {
            mLogger.debug("getVideoData error:" + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return videoData;
    }


    /**
     * Maps the row under the cursor's current position into ImageData, so the caller must already
     * have positioned the cursor. Only width and height tolerate being absent from the projection.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private static ImageData readImageInfo(Cursor cursor) {
        int idColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
        int pathColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        int nameColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.TITLE);
        int dateColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED);
        int lastModifyDate = cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED);
        int displayName = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
        int heightIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.HEIGHT);
        int mimeTypeIndex = cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE);
        int sizeIndex = cursor.getColumnIndex(MediaStore.Images.Media.SIZE);
        int widthIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.WIDTH);
        int dateTakenIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);
        long id = cursor.getLong(idColumnIndex);
        String path = cursor.getString(pathColumnIndex);
        String name = cursor.getString(nameColumnIndex);
        long time = cursor.getLong(dateColumnIndex);
        long lastModify = cursor.getLong(lastModifyDate);
        String displayname = cursor.getString(displayName);
        // getColumnIndex returns -1 for a column missing from the projection, as on devices below
        // API 16. The guard stores 0 there instead of reading index -1.
        int height = heightIndex >= 0 ? cursor.getInt(heightIndex) : 0;
        String mimeType = cursor.getString(mimeTypeIndex);
        int size = cursor.getInt(sizeIndex);
        int width = widthIndex >= 0 ? cursor.getInt(widthIndex) : 0;
        long dateTaken = cursor.getLong(dateTakenIndex);
        
        ImageData imageData = new ImageData();
        imageData.setId(id);
        imageData.setData(path);
        imageData.setTitle(name);
        imageData.setDateAdded(time);
        imageData.setDateModified(lastModify);
        imageData.setDisplayName(displayname);
        imageData.setHeight(height);
        imageData.setMimeType(mimeType);
        imageData.setSize(size);
        imageData.setWidth(width);
        imageData.setDateTaken(dateTaken);

        return imageData;
    }

    /**
     * Maps the current row into VideoData the same way readImageInfo does, adding duration and
     * reading size as a long. Width and height default to 0 when they were not projected.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private static VideoData readVideoInfo(Cursor cursor) {
        int idColumnIndex = cursor.getColumnIndex(MediaStore.Video.VideoColumns._ID);
        int pathColumnIndex = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA);
        int nameColumnIndex = cursor.getColumnIndex(MediaStore.Video.VideoColumns.TITLE);
        int dateColumnIndex = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATE_ADDED);
        int lastModifyDate = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATE_MODIFIED);
        int displayName = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DISPLAY_NAME);
        int heightIndex = cursor.getColumnIndex(MediaStore.Video.VideoColumns.HEIGHT);
        int mimeTypeIndex = cursor.getColumnIndex(MediaStore.Video.VideoColumns.MIME_TYPE);
        int sizeIndex = cursor.getColumnIndex(MediaStore.Video.VideoColumns.SIZE);
        int widthIndex = cursor.getColumnIndex(MediaStore.Video.VideoColumns.WIDTH);
        int dateTakenIndex = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATE_TAKEN);
        int durationIndex = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION);

        long id = cursor.getLong(idColumnIndex);
        String path = cursor.getString(pathColumnIndex);
        String name = cursor.getString(nameColumnIndex);
        long time = cursor.getLong(dateColumnIndex);
        long lastModify = cursor.getLong(lastModifyDate);
        String displayname = cursor.getString(displayName);
        int height = heightIndex >= 0 ? cursor.getInt(heightIndex) : 0;
        String mimeType = cursor.getString(mimeTypeIndex);
        long size = cursor.getLong(sizeIndex);
        int width = widthIndex >= 0 ? cursor.getInt(widthIndex) : 0;
        long dateTaken = cursor.getLong(dateTakenIndex);
        long duration = cursor.getLong(durationIndex);

        VideoData videoData = new VideoData();
        videoData.setId(id);
        videoData.setData(path);
        videoData.setTitle(name);
        videoData.setDateAdded(time);
        videoData.setDateModified(lastModify);
        videoData.setDisplayName(displayname);
        videoData.setHeight(height);
        videoData.setMimeType(mimeType);
        videoData.setSize(size);
        videoData.setWidth(width);
        videoData.setDateTaken(dateTaken);
        videoData.setDuration(duration);

        return videoData;
    }

    /**
     * Maps a row from either table into a plain BaseMediaData. It uses the image column constants
     * because the column names are shared with the video table. Date taken and duration are not
     * read, so entries from the listing carry neither.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private static BaseMediaData readBaseMediaInfo(Cursor cursor) {
        int idColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
        int pathColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        int nameColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.TITLE);
        int dateColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED);
        int lastModifyDate = cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED);
        int displayName = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
        int heightIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.HEIGHT);
        int mimeTypeIndex = cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE);
        int sizeIndex = cursor.getColumnIndex(MediaStore.Images.Media.SIZE);
        int widthIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.WIDTH);
        
        long id = cursor.getLong(idColumnIndex);
        String path = cursor.getString(pathColumnIndex);
        String name = cursor.getString(nameColumnIndex);
        long time = cursor.getLong(dateColumnIndex);
        long lastModify = cursor.getLong(lastModifyDate);
        String displayname = cursor.getString(displayName);
        int height = heightIndex >= 0 ? cursor.getInt(heightIndex) : 0;
        String mimeType = cursor.getString(mimeTypeIndex);
        long size = cursor.getLong(sizeIndex);
        int width = widthIndex >= 0 ? cursor.getInt(widthIndex) : 0;
        
        BaseMediaData baseMediaData = new BaseMediaData();
        baseMediaData.setId(id);
        baseMediaData.setData(path);
        baseMediaData.setTitle(name);
        baseMediaData.setDateAdded(time);
        baseMediaData.setDateModified(lastModify);
        baseMediaData.setDisplayName(displayname);
        baseMediaData.setHeight(height);
        baseMediaData.setMimeType(mimeType);
        baseMediaData.setSize(size);
        baseMediaData.setWidth(width);
        return baseMediaData;
    }


    /**
     * Concatenates images, then videos, then optional wallpapers, with no sorting or
     * de-duplication. Always returns a non-null list, which is empty when both queries fail.
     */
    public static List<BaseMediaData> getAllImageAndVideoData() {
        List<BaseMediaData> imageDataList = SystemGalleryDbManager.getAllImageData();

        List<BaseMediaData> videoDataList = SystemGalleryDbManager.getAllVideoData();

        List<BaseMediaData> imageAndVideoList = new ArrayList<BaseMediaData>();
        if (imageDataList != null) {
            imageAndVideoList.addAll(imageDataList);
        }
        if (videoDataList != null) {
            imageAndVideoList.addAll(videoDataList);
        }
        // Wallpapers are added only when the static flag is on. Their ImageData items fit the
        // BaseMediaData list because addAll takes a collection of a subtype.
        if (SyvariaWallPaperManager.ENABLE_DEFAULT_WALLPAPER) {
            SyvariaWallPaperManager wpm = SyvariaWallPaperManager.getInstance();
            List<ImageData> wallPaperDataList = wpm.getWallPaperList();
            if (wallPaperDataList != null) {
                imageAndVideoList.addAll(wallPaperDataList);
            }
        }
        return imageAndVideoList;

    }

    /**
     * Lists every visible row of the external image table through getData.
     */
    private static List<BaseMediaData> getAllImageData() {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        return getData(uri);
    }

    /**
     * Lists every visible row of the external video table through getData; the rows still become
     * BaseMediaData, not VideoData.
     */
    private static List<BaseMediaData> getAllVideoData() {
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        return getData(uri);
    }

    /**
     * Queries the table at uri with no selection and no sort order, so rows arrive in whatever
     * order the provider returns. Returns null for a null uri or when no cursor is obtained. If
     * reading fails midway, the rows gathered so far are returned.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private static List<BaseMediaData> getData(Uri uri) {
        if (uri == null) {
            return null;
        }
        final String[] columns;
        // The Images constants are used for both tables because the column names are the same in
        // each.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            columns = new String[]{
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.TITLE,
                    MediaStore.Images.Media.DATE_ADDED,
                    MediaStore.Images.Media.DATE_MODIFIED,
                    MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.MIME_TYPE,
                    MediaStore.Images.Media.SIZE,
                    MediaStore.Images.ImageColumns.WIDTH,
                    MediaStore.Images.ImageColumns.HEIGHT,
            };
        } else {
            // Below API 16 width and height are left out, and readBaseMediaInfo then stores 0 for
            // both.
            columns = new String[]{
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.TITLE,
                    MediaStore.Images.Media.DATE_ADDED,
                    MediaStore.Images.Media.DATE_MODIFIED,
                    MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.MIME_TYPE,
                    MediaStore.Images.Media.SIZE,
            };
        }

        Cursor cursor = null;
        List<BaseMediaData> imageList = null;
        try {
            cursor = AppHelper.getContext().getContentResolver().query(uri, columns, null, null, null);
            if (cursor != null) {
                imageList = new ArrayList<BaseMediaData>();
                // A fresh cursor sits before the first row, so moveToNext visits each row once,
                // starting at the first.
                while (cursor.moveToNext()) {
                    BaseMediaData baseMediaData = readBaseMediaInfo(cursor);
                    // The filter is asked about each row's path; a true answer skips the row, so
                    // it never reaches the result.
                    if (ImageDataFilter.getInstance(AppHelper.getContext()).isFilter(baseMediaData.getData())) {
                        continue;
                    }
                    imageList.add(baseMediaData);
                }
            }
        } catch (Exception e) {
            // An exception after the list is created still returns the partial list, not null.
            mLogger.debug("getData error:" + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return imageList;
    }

    /**
     * Removes the MediaStore row whose `_data` equals filePath, choosing the table by
     * MediaFileUtil.isVideoFileType. A null or empty path returns without touching the resolver.
     * Both branches use the same clause and differ only in the table. The deleted-row count is
     * ignored, and failures are only logged.
     */
    public static void deleteFromDb(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        Uri uri = null;
        String where = null;
        boolean isVideo = MediaFileUtil.isVideoFileType(filePath);
        if (isVideo) {
            uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            where = "_data=?";
        } else {
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            where = "_data=?";
        }

        try {
            AppHelper.getContext().getContentResolver().delete(
                    uri, where, new String[]{filePath});
        } catch (Exception e) {
            mLogger.debug("deleteFromDb error:" + e.toString());
        }
    }

    /**
     * 获取sd卡的多媒体文件的路径
     */
    public static String getMediaFilePath(final Context context, final Uri uri) {
        if (uri == null) {
            return null;
        }
        // Projects only the DATA column, which holds the file-system path.
        final String column = MediaStore.MediaColumns.DATA;
        final String[] projection = {column};
        Cursor cursor = null;
        try {
            // A null cursor makes getColumnIndexOrThrow throw, and a missing column throws as
            // well. Both are caught below, so the method returns null in either case.
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
            int columnIndex = cursor.getColumnIndexOrThrow(column);
            if (cursor.moveToFirst()) {
                // Returning from inside try still runs the finally block, so the cursor is closed
                // before the path reaches the caller.
                return cursor.getString(columnIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                // Close is wrapped in its own try, so an error while closing cannot replace the
                // return value.
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 获取多媒体文件的路径
     */
    public static String getMediaFilePath(final Uri uri) {
        if (uri == null) {
            return null;
        }
        // A URI with no scheme is treated as a plain path; for example, parsing
        // "/sdcard/DCIM/a.jpg" gives back that same path from getPath.
        final String scheme = uri.getScheme();
        if (TextUtils.isEmpty(scheme)) {
            return uri.getPath();
        }

        if (scheme.equals("content")) {
            return getMediaFilePath(AppHelper.getContext(), uri);
        } else {
            return uri.getPath();
        }
    }


    /**
     * content://media/external/images/media/1105435
     */
    public static boolean neededChangetoContent(Uri uri) {
        // uri must be non-null, because getScheme is called on it directly.
        final String scheme = uri.getScheme();
        if (TextUtils.isEmpty(scheme)) {
            return true;
        }
        // True for a missing scheme and for any scheme other than exactly "content", for example
        // "file". compareTo returns 0 only for an exact match.
        return scheme.compareTo("content") == 0 ? false : true;
    }


    /**
     * Turns a path-style URI into a MediaStore content URI by finding the row whose `_data` equals
     * the URI's path. Returns null only for a null URI or an empty path. When no row matches or
     * the query fails, the original uri comes back unchanged.
     */
    public static Uri changetoContent(Uri uri) {

        if (uri == null) {
            return null;
        }

        final String path = uri.getPath();
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        Uri externaluri = null;
        String where = null;
        String columns[];
        // The path decides both the table queried and the base of the URI built afterwards, so the
        // two always agree.
        final boolean isVideo = MediaFileUtil.isVideoFileType(path);
        if (isVideo) {
            externaluri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            columns = new String[]{MediaStore.Video.Media._ID};
            where = "_data=?";
        } else {
            externaluri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            columns = new String[]{MediaStore.Images.Media._ID};
            where = "_data=?";
        }

        // Asks the provider for at most one row; the first row is the only one read anyway.
        externaluri = externaluri.buildUpon().appendQueryParameter("limit", "1").build();
        Cursor cursor = null;
        // -1 marks "no row found", and the check below skips building a URI when it remains.
        long id = -1;
        try {
            cursor = AppHelper.getContext().getContentResolver().query(externaluri, columns, where, new String[]{path}, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Column 0 is the `_ID` column, the only one projected.
                id = cursor.getLong(0);
            }
        } catch (Exception e) {
            mLogger.debug("ChangetoContent error:" + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (id != -1) {
            if (isVideo) {
                return MediaStore.Video.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).build();
            } else {
                return MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).build();
            }
        }
        // Returning the input rather than null means a caller must compare with the argument to
        // tell whether a conversion happened.
        return uri;
    }
}
