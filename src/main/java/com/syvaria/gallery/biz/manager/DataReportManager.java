/*
 * Singleton that forwards gallery usage events to EventReporter. init must run first, because
 * every other method calls EventReporter.getInstance(). init registers the app id, report URL,
 * version name and a callback that adds the OEM type. The UI start and stop events are paired
 * through mUIStartTime, so the stop event carries the elapsed milliseconds.
 */
package com.syvaria.gallery.biz.manager;

import android.util.Pair;

import com.syvaria.gallery.biz.AppHelper;
import com.syvaria.gallery.biz.utils.AppInfoUtil;
import com.syvaria.library.statistics.EventReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 数据上传
 *
 */
public class DataReportManager {

    /**
     * String values that callers can pass as init's oemType.
     */
    public static class OemType {
        public static final String J1 = "J1";
        public static final String REDMIXXX = "REDMIXXX";
        public static final String GENERAL = "GENERAL";
    }

    // 本地资源统计
    public static final String KEY_MEDIA_FILE_COUNT = "media_file_count";
    public static final String KEY_VIDEO_COUNT = "video_count";
    public static final String KEY_IMAGE_COUNT = "image_count";
    // 启动相册
    public static final String KEY_APP_START = "app_start";
    // 进入相册UI
    public static final String KEY_UI_START = "ui_start";
    // 退出相册UI
    public static final String KEY_UI_STOP = "ui_stop";
    public static final String KEY_USED_TIME = "used_time";

    private static DataReportManager mInstance;

    public static synchronized DataReportManager getInstance() {
        if(mInstance == null) {
            mInstance = new DataReportManager();
        }
        return mInstance;
    }

    /**
     * Epoch milliseconds of the last onUIStart; onUIStop resets it to 0.
     */
    private final AtomicLong mUIStartTime = new AtomicLong(0);

    private DataReportManager() {

    }

    public void init(final String appId, final String reportUrl, final String oemType) {
        // The last argument is true only when the app runs under the package name
        // com.syvaria.gallery.
        EventReporter.createInstance(AppHelper.getContext(), appId, reportUrl,
                AppInfoUtil.getVersionName(), new EventReporter.IReportCallback() {
                    @Override
                    public List<Pair<String, String>> getRuntimeInfos() {
                        List<Pair<String, String>> pairList = new ArrayList<Pair<String, String>>();
                        // The captured oemType is added on every getRuntimeInfos call.
                        pairList.add(Pair.create("oem_type", oemType));

                        return pairList;
                    }
                }, EventReporter.EventReportPolicy.REPORT_HEADERS_WHEN_NON_WIFI,
                AppHelper.getContext().getPackageName().equals("com.syvaria.gallery"));
    }

    /**
     * APP启动情况
     */
    public void onAppStart() {
        EventReporter.getInstance().writeEvent(KEY_APP_START, null, null);
    }

    /**
     * 进入UI
     */
    public void onUIStart() {
        mUIStartTime.set(System.currentTimeMillis());
        EventReporter.getInstance().writeEvent(KEY_UI_START, null, null);
    }

    /**
     * 退出UI
     */
    public void onUIStop() {
        Map<String, String> extraMap = new HashMap<String, String>();
        // Example: a start at 1000 and a stop at 61000 report used_time 60000. With no preceding
        // onUIStart, the start is 0 and the value is the whole current epoch time.
        extraMap.put(KEY_USED_TIME,
                String.valueOf(System.currentTimeMillis() - mUIStartTime.get()));
        EventReporter.getInstance().writeEvent(KEY_UI_STOP, null, extraMap);
        // Resets the start time so that the next session begins fresh.
        mUIStartTime.set(0);
    }

    /**
     * 系统资源初始化完成，录入数据
     */
    public void onGalleryLoaded(int videoCount, int imageCount) {

        // Both counts travel as strings inside one media_file_count event.
        HashMap<String, String> extraMap = new HashMap<String, String>();
        extraMap.put(KEY_VIDEO_COUNT, String.valueOf(videoCount));
        extraMap.put(KEY_IMAGE_COUNT, String.valueOf(imageCount));
        EventReporter.getInstance().writeEvent(KEY_MEDIA_FILE_COUNT, null,
                extraMap);
    }


}
