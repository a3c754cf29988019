/*
 * Provides an album's photos grouped by day, as pairs of a Calendar and its PhotoVO list. Both
 * public overloads fetch the groups from GalleryBiz, one by count and one up to a page, and hand
 * them to the private obtainPhotoGroup. That method converts the groups and decides the status.
 * When newest is false and the local data already holds enough photos it answers and stops;
 * otherwise, if needSync is true, it also starts a network sync. Every result reaches the callback
 * on the main thread through sendCallback, so a sync can mean two callbacks.
 */
package com.syvaria.familygallery.ec.engine.biz;

import android.util.Pair;

import com.syvaria.familygallery.AppEnv;
import com.syvaria.familygallery.biz.GalleryBiz;
import com.syvaria.familygallery.biz.db.model.PhotoInfo;
import com.syvaria.familygallery.ec.callback.AlbumEngineCallback;
import com.syvaria.familygallery.ec.model.biz.AlbumVO;
import com.syvaria.familygallery.ec.model.biz.PhotoVO;
import com.syvaria.familygallery.ec.processor.RequestProcessor;
import com.syvaria.familygallery.protocol.IAsyncCallback;
import com.syvaria.familygallery.protocol.model.ProtResultModel;
import com.syvaria.library.log.JLogger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 图片信息Engine类
 *
 */
public class PhotoGroupEngine {

    /**
     * Created eagerly when the class loads; getInstance returns this instance.
     */
    private static PhotoGroupEngine mEngine = new PhotoGroupEngine();

    private JLogger mLogger = JLogger.getLogger(this.getClass().getSimpleName());

    private PhotoGroupEngine() {}

    public static PhotoGroupEngine getInstance() {
        synchronized (mEngine) {
            return mEngine;
        }
    }

    /**
     * 获取图片地址列表<br>
     * 图片按照天数进行分组
     *
     * @param albumInfo 相册信息
     * @param needSync 是否同步数据
     * @param callback 回调接口
     * @param size 获取图片数量
     * @param newest 是否最新数据 true: 最新数据 false: 本地数据
     */
    public void obtainPhotoGroup(final AlbumVO albumInfo, boolean needSync, final AlbumEngineCallback<Pair<Calendar, List<PhotoVO>>> callback, int size, final boolean newest) {
        // A null album sends status 5 and no query or sync runs.
        if (albumInfo == null) {
            mLogger.warn(" AlbumInfo Is Null ");
            sendCallback(5, null, callback);
        }else {
            mLogger.debug(" Obtain PhotoInfos NeedSync : " + needSync);
            // Reads up to size photos of the album, grouped by day; -1L is passed as given to
            // getPhotoGroup.
            List<Pair<Calendar, List<PhotoInfo>>> allPhotoInfo = GalleryBiz.getInstance().getPhotoGroup(albumInfo.getGalleryId(), -1L, size);
            // The requested size also serves as the number of photos needed before the sync can be
            // skipped.
            obtainPhotoGroup(albumInfo, needSync, callback, newest, allPhotoInfo, size);
        }
    }

    // 按页数获取图片
    public void obtainPhotoGroup(final AlbumVO albumInfo, boolean needSync, final AlbumEngineCallback<Pair<Calendar, List<PhotoVO>>> callback, int endPageNO, int pageSize, final boolean newest) {
        // Same null-album handling as the count-based overload.
        if (albumInfo == null) {
            mLogger.warn(" AlbumInfo Is Null ");
            sendCallback(5, null, callback);
        }else {
            mLogger.debug(" Obtain PhotoInfos NeedSync : " + needSync);
            // The raw endPageNO and pageSize go to the query; the clamping below only affects the
            // threshold.
            List<Pair<Calendar, List<PhotoInfo>>> allPhotoInfo = GalleryBiz.getInstance().getPhotoGroupUntilPage(albumInfo.getGalleryId(), endPageNO, pageSize);
            // Page numbers below 2 count as 1, and pageSize below 1 counts as 1. endPageNO 0 with
            // pageSize 20 gives 20; endPageNO 3 with pageSize 0 gives 3.
            int pageNo = endPageNO <= 1 ? 1 : endPageNO;
            pageSize = pageSize > 0 ? pageSize : 1;
            int pageDataSize = pageNo * pageSize;
            obtainPhotoGroup(albumInfo, needSync, callback, newest, allPhotoInfo, pageDataSize);
        }
    }

    /**
     * Shared logic for both overloads. It always sends one callback for the local data and, when
     * needSync is true and it does not return early, starts one sync.
     */
    private void obtainPhotoGroup(final AlbumVO albumInfo,
            boolean needSync,
            final AlbumEngineCallback<Pair<Calendar, List<PhotoVO>>> callback,
            final boolean newest,
            List<Pair<Calendar, List<PhotoInfo>>> allPhotoInfo,
            int pageDataSize) {
        // With no local groups it sends 1 if a sync follows and 8 otherwise, then still starts the
        // sync below when needSync is true.
        if (allPhotoInfo == null || allPhotoInfo.isEmpty()) {
            if (needSync) {
                mLogger.debug(" Local Not PhotoInfos ");
                sendCallback(1, null, callback);
            }else {
                sendCallback(8, null, callback);
            }
        }else {
            mLogger.debug(" Load PhotoInfos, Do Callback ");
            // Groups with a null day or null list, and null photos, are dropped during conversion.
            List<Pair<Calendar, List<PhotoVO>>> groups = convertToGroup(allPhotoInfo);
            // 最新数据不再校验本地数据
            if (!newest) {
                // 校验图片数量是否足够
                int photoCount = getPhotoCount(groups);
                // Enough local photos end the call here with status 0, skipping the sync even when
                // needSync is true. With a threshold of 40 and 45 local photos, no request is
                // made.
                if (photoCount >= pageDataSize) {
                    sendCallback(0, groups, callback);
                    return;
                }
            }
            if (needSync) {
                // Status 9 is sent with the groups when a sync is about to start, and 0 when none
                // will.
                sendCallback(9, groups, callback);
            }else {
                sendCallback(0, groups, callback);
            }
        }

        // Reached after the local result, whether or not groups were found, unless the early
        // return above was taken.
        if (needSync) {
            mLogger.debug(" Begin Sync PhotoInfos ");

            // 请求网络图片数据
            GalleryBiz.getInstance().asyncGetPhotos(albumInfo.getGalleryId(), newest, new IAsyncCallback<ProtResultModel>() {

                @Override
                public void onResult(ProtResultModel value) {
                    mLogger.debug(" Sync PhotoInfos Status : " + value.status);
                    // Only the mapped status is reported; the synced photos are not sent with it.
                    sendCallback(RequestProcessor.convertRequestStatusToEngineStatus(value.status), null, callback);
                }
            });
        }
    }

    /**
     * Flattens the day groups into one list in group order, skipping null pairs and null or empty
     * lists. A null input gives null rather than an empty list.
     */
    private List<PhotoVO> transToList(List<Pair<Calendar, List<PhotoVO>>> group) {
        List<PhotoVO> list = null;
        if (group != null) {
            list = new ArrayList<PhotoVO>();
            for (Pair<Calendar, List<PhotoVO>> p : group) {
                if (p != null) {
                    List<PhotoVO> l = p.second;
                    if (l != null && !l.isEmpty()) {
                        list.addAll(l);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Counts photos across all groups; a null or empty flattened list counts as 0.
     */
    private int getPhotoCount(List<Pair<Calendar, List<PhotoVO>>> group) {
        List<PhotoVO> photoInfos = transToList(group);
        if (photoInfos != null && !photoInfos.isEmpty()) {
            return photoInfos.size();
        }
        return 0;
    }

    /**
     * Builds a new list of day groups in the same order. A group whose photos are all null is kept
     * as an empty list under its day.
     */
    private List<Pair<Calendar, List<PhotoVO>>> convertToGroup(List<Pair<Calendar, List<PhotoInfo>>> allPhotoInfo) {
        List<Pair<Calendar, List<PhotoVO>>> infos = new ArrayList<Pair<Calendar, List<PhotoVO>>>();
        for (Pair<Calendar, List<PhotoInfo>> pair : allPhotoInfo) {
            if (pair == null || pair.first == null || pair.second == null) {
                continue;
            }
            List<PhotoVO> rl = new ArrayList<PhotoVO>();
            List<PhotoInfo> list = pair.second;
            for (PhotoInfo pi : list) {
                if (pi == null) {
                    continue;
                }
                rl.add(PhotoVO.custom(pi).build());
            }
            infos.add(new Pair<Calendar, List<PhotoVO>>(pair.first, rl));
        }
        return infos;
    }

    /**
     * 在主线程回调结果
     *
     * @param status 状态
     * @param photoVOs 图片地址 按照天为单位分组
     * @param callback 回调
     */
    private void sendCallback(final int status, final List<Pair<Calendar, List<PhotoVO>>> photoVOs, final AlbumEngineCallback<Pair<Calendar, List<PhotoVO>>> callback) {
        AppEnv.app.runOnMainThread(new Runnable() {

            @Override
            public void run() {
                callback.onResult(status, photoVOs);
            }
        });
    }
}
