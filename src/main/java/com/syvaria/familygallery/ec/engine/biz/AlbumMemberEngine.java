/*
 * Supplies an album's member list to the UI, first from the local store and then, when needSync is
 * true, again after a server refresh. Members are read through GalleryBiz as UserInfo and
 * converted to UserVO. Every result goes through sendCallback, which runs the callback on the main
 * thread, so one call with needSync can produce two callbacks. The single instance is created when
 * the class loads and returned by getInstance.
 */
package com.syvaria.familygallery.ec.engine.biz;

import com.syvaria.familygallery.AppEnv;
import com.syvaria.familygallery.biz.GalleryBiz;
import com.syvaria.familygallery.biz.db.model.UserInfo;
import com.syvaria.familygallery.ec.callback.AlbumEngineCallback;
import com.syvaria.familygallery.ec.model.biz.AlbumVO;
import com.syvaria.familygallery.ec.model.biz.UserVO;
import com.syvaria.familygallery.protocol.IAsyncCallback;
import com.syvaria.familygallery.protocol.model.ProtResultModel;
import com.syvaria.library.log.JLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册成员Engine类
 *
 */
public class AlbumMemberEngine {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static AlbumMemberEngine mEngine = new AlbumMemberEngine();

    private JLogger mLogger = JLogger.getLogger(this.getClass().getSimpleName());

    private AlbumMemberEngine() {}

    public static AlbumMemberEngine getInstance() {
        synchronized (mEngine) {
            return mEngine;
        }
    }

    /**
     * 获取相册成员
     *
     * @param albumInfo 相册信息
     * @param needSync 是否同步数据, true: 同步(本地无数据时显示loading) false: 不同步
     * @param callback 回调接口
     */
    public void obtainAlbumMember(final AlbumVO albumInfo, boolean needSync, final AlbumEngineCallback<UserVO> callback) {
        // A null album yields status 5 alone, with no local read and no sync.
        if (albumInfo == null) {
            mLogger.debug(" AlbumInfo Is Null ");
            // albumid 为 null 回调错误
            sendCallback(5, null, callback);
        }else {
            // obtain userInfos from local
            List<UserInfo> userInfos = GalleryBiz.getInstance().getMemberListByGallery(albumInfo.getGalleryId());
            // local not Data
            if (userInfos == null || userInfos.isEmpty()) {
                // With no local members the status depends on whether a sync follows: 1 when it
                // does, 8 when it does not.
                if (needSync) {
                    mLogger.debug(" Display Loading ");
                    sendCallback(1, null, callback);
                }else {
                    sendCallback(8, null, callback);
                }
            }else {
                mLogger.debug(" Do Callback ");
                List<UserVO> infos = new ArrayList<UserVO>();
                for (UserInfo userInfo : userInfos) {
                    // Each stored UserInfo is wrapped through the UserVO builder, keeping the
                    // store's order.
                    infos.add(UserVO.custom(userInfo).build());
                }
                sendCallback(0, infos, callback);
            }
            // The sync runs whether or not local members were found.
            if (needSync) {
                // request for member
                GalleryBiz.getInstance().asyncGetMemberListInGallery(albumInfo.getGalleryId(), new IAsyncCallback<ProtResultModel>() {

                    @Override
                    public void onResult(ProtResultModel value) {
                        // Any status other than 1 takes the error path: a warning is logged and 4
                        // is sent with no list.
                        if (value.status != 1) {
                            mLogger.warn(" Sync Member Data Error ");
                            sendCallback(4, null, callback);
                        }else {
                            List<UserVO> infos = new ArrayList<UserVO>();
                            // After a successful sync the list is read again from the local store;
                            // the response value carries no members here.
                            List<UserInfo> userInfos = GalleryBiz.getInstance().getMemberListByGallery(albumInfo.getGalleryId());
                            if (userInfos != null && !userInfos.isEmpty()) {
                                for (UserInfo userInfo : userInfos) {
                                    infos.add(UserVO.custom(userInfo).build());
                                }
                            }
                            // Status 0 is sent even when the fresh read is empty, in which case
                            // the list is empty rather than null.
                            sendCallback(0, infos, callback);
                        }
                    }
                });
            }
        }
    }

    /**
     * The callback is run on the main thread through AppEnv.app and is called with no null check,
     * so callers must pass one.
     */
    private void sendCallback(final int status, final List<UserVO> userVOs, final AlbumEngineCallback<UserVO> callback) {
        AppEnv.app.runOnMainThread(new Runnable() {

            @Override
            public void run() {
                callback.onResult(status, userVOs);
            }
        });
    }
}
