/*
 * Loads the photos of one album that belong to the logged-in user, for a per-member view.
 * obtainPhotosByMember sends the cached PhotoInfo records from GalleryBiz as PhotoVO right away.
 * When needSync is true it then asks the server for the newest photos and reports only the mapped
 * status. obtainPagePhotosByMember skips the local read and only requests a further page from the
 * server. Each result reaches the callback on the main thread through sendCallback.
 */
package com.syvaria.familygallery.ec.engine.biz;

import com.syvaria.familygallery.AppEnv;
import com.syvaria.familygallery.biz.GalleryBiz;
import com.syvaria.familygallery.biz.db.model.PhotoInfo;
import com.syvaria.familygallery.ec.callback.AlbumEngineCallback;
import com.syvaria.familygallery.ec.manager.UserMgr;
import com.syvaria.familygallery.ec.model.biz.AlbumVO;
import com.syvaria.familygallery.ec.model.biz.PhotoVO;
import com.syvaria.familygallery.ec.model.biz.UserVO;
import com.syvaria.familygallery.ec.processor.RequestProcessor;
import com.syvaria.familygallery.protocol.IAsyncCallback;
import com.syvaria.familygallery.protocol.model.ProtResultModel;
import com.syvaria.library.log.JLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 成员对应图片Engine类
 *
 */
public class MemberPhotoInfosEngine {

    /**
     * Created eagerly when the class loads, so getInstance always returns this one object.
     */
    private static MemberPhotoInfosEngine mEngine = new MemberPhotoInfosEngine();

    private JLogger mLogger = JLogger.getLogger(this.getClass().getSimpleName());

    private MemberPhotoInfosEngine() {}

    public static MemberPhotoInfosEngine getInstance() {
        synchronized (mEngine) {
            return mEngine;
        }
    }

    /**
     * 获取成员对应图片列表<br>
     * 图片按照成员进行分组
     *
     * @param albumInfo 相册信息
     * @param needSync 是否同步数据 true: 同步(本地无数据时显示loading), false: 不同步
     * @param callback 回调接口
     */
    public void obtainPhotosByMember(final AlbumVO albumInfo, boolean needSync, final AlbumEngineCallback<PhotoVO> callback) {
        // A null album sends status 5 and ends the call; nothing is read or requested.
        if (albumInfo == null) {
            mLogger.warn(" AlbumInfo Is Null ");
            sendCallback(5, null, callback);
        }else {
            // get local photoinfos
            long uid = 0;
            // With no logged-in user, uid stays 0 and is passed on as it is to both the local
            // query and the sync.
            UserVO ui = UserMgr.genLoginUser();
            if (ui != null) {
                uid = ui.getUserId();
            }
            // Reads only this album's photos for the given uid from the local store.
            List<PhotoInfo> allPhotoInfos = GalleryBiz.getInstance().getAllPhotoInfoByUserId(albumInfo.getGalleryId(),
                    uid);
            // An empty local result sends 1 when a sync follows and 8 otherwise.
            if (allPhotoInfos == null || allPhotoInfos.isEmpty()) {
                // local not Data
                if (needSync) {
                    mLogger.debug(" Local Data Is Null ");
                    sendCallback(1, null, callback);
                }else {
                    sendCallback(8, null, callback);
                }
            }else {
                mLogger.debug(" Do Callback ");
                List<PhotoVO> infos = new ArrayList<PhotoVO>();
                for (PhotoInfo photoInfo : allPhotoInfos) {
                    // Each PhotoInfo is converted through the PhotoVO builder, keeping the store's
                    // order.
                    infos.add(PhotoVO.custom(photoInfo).build());
                }
                sendCallback(0, infos, callback);
            }

            // The sync runs even when local photos were already sent.
            if (needSync) {
                // request for photo
                boolean newest = true;
                // newest is true here, while the paging method passes false; GalleryBiz decides
                // what each flag fetches.
                GalleryBiz.getInstance().asyncGetPhotosOfMember(albumInfo.getGalleryId(), uid, newest, new IAsyncCallback<ProtResultModel>() {

                    @Override
                    public void onResult(ProtResultModel value) {
                        mLogger.debug(" Sync PhotoInfos Status : " + value.status);
                        // The request status is mapped to an engine status by RequestProcessor. No
                        // list is sent, so the UI gets the new photos from a later read.
                        sendCallback(RequestProcessor.convertRequestStatusToEngineStatus(value.status), null, callback);
                    }
                });
            }
        }
    }

    private void sendCallback(final int status, final List<PhotoVO> photoVOs, final AlbumEngineCallback<PhotoVO> callback) {
        AppEnv.app.runOnMainThread(new Runnable() {

            @Override
            public void run() {
                callback.onResult(status, photoVOs);
            }
        });
    }

    /**
     * 分页获取成员对应图片列表<br>
     * 图片按照成员进行分组
     *
     * @param albumInfo 相册信息
     * @param callback 回调接口
     */
    public void obtainPagePhotosByMember(final AlbumVO albumInfo, final AlbumEngineCallback<PhotoVO> callback) {
        // Same null-album handling as obtainPhotosByMember: status 5 and nothing more.
        if (albumInfo == null) {
            mLogger.warn(" AlbumInfo Is Null ");
            sendCallback(5, null, callback);
        }else {
            long uid = 0;
            // The same logged-in-user lookup as above; uid stays 0 when no user is logged in.
            UserVO ui = UserMgr.genLoginUser();
            if (ui != null) {
                uid = ui.getUserId();
            }

            // request for photo
            boolean newest = false;
            // Only a network request is made, with newest false; the callback receives the mapped
            // status and no list.
            GalleryBiz.getInstance().asyncGetPhotosOfMember(albumInfo.getGalleryId(), uid, newest, new IAsyncCallback<ProtResultModel>() {

                @Override
                public void onResult(ProtResultModel value) {
                    sendCallback(RequestProcessor.convertRequestStatusToEngineStatus(value.status), null, callback);
                }
            });
        }
    }
}
