/*
 * Reports the device's image paths as LocalPhoto objects, and can start a rescan through
 * LocalImageBiz. The cached list is read first and sent at once. When needSync is true an async
 * refresh follows, and its outcome is sent as a second callback. All callbacks run on the main
 * thread through sendCallback. The single instance is created when the class loads.
 */
package com.syvaria.familygallery.ec.engine.biz;

import com.syvaria.familygallery.AppEnv;
import com.syvaria.familygallery.biz.LocalImageBiz;
import com.syvaria.familygallery.ec.callback.AlbumEngineCallback;
import com.syvaria.familygallery.ec.model.LocalPhoto;
import com.syvaria.familygallery.protocol.IAsyncCallback;
import com.syvaria.familygallery.protocol.model.ProtResultModel;
import com.syvaria.library.log.JLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地图片Engine类
 *
 */
public class LocalPhotosEngine {

    private static LocalPhotosEngine mEngine = new LocalPhotosEngine();

    private JLogger mLogger = JLogger.getLogger(this.getClass().getSimpleName());

    private LocalPhotosEngine() {};

    public static LocalPhotosEngine getInstance() {
        synchronized (mEngine) {
            return mEngine;
        }
    }

    /**
     * 获取本地所有图片
     *
     * @param needSync 是否同步本地图片
     * @param callback 回调接口
     */
    public void obtainLocalPhotos(boolean needSync, final AlbumEngineCallback<LocalPhoto> callback) {
        mLogger.debug(" Obtain Local Photo : " + needSync);
        // 读取本地图片
        List<String> allLocalPhoto = LocalImageBiz.getInstance().getLocalImageList();
        // An empty or missing list sends 1 when a refresh will follow and 8 when it will not.
        if (allLocalPhoto == null || allLocalPhoto.isEmpty()) {
            if (needSync) {
                mLogger.debug(" Loading ");
                sendCallback(1, null, callback);
            }else {
                sendCallback(8, null, callback);
            }
        }else {
            mLogger.debug(" Load Data, Do Callback ");
            List<LocalPhoto> mInfos = new ArrayList<LocalPhoto>();
            for (String path : allLocalPhoto) {
                // Each path becomes a LocalPhoto with only its path set.
                mInfos.add(LocalPhoto.custom().setPath(path).build());
            }
            sendCallback(0, mInfos, callback);
        }

        // The refresh starts even when paths were already delivered above.
        if (needSync) {
            // 异步更新图片
            LocalImageBiz.getInstance().asyncLocalImages(new IAsyncCallback<ProtResultModel>() {

                @Override
                public void onResult(ProtResultModel value) {
                    // Any status other than 1 is logged and reported as 4.
                    if (value.status != 1) {
                        mLogger.warn(" Sync Local Photo Error : " + value.status);
                        sendCallback(4, null, callback);
                    }else {
                        // Success reports 0 with a null list; the refreshed paths are not
                        // delivered by this callback.
                        sendCallback(0, null, callback);
                    }
                }
            });
        }
    }

    /**
     * Runs the callback on the main thread; the callback must not be null.
     */
    private void sendCallback(final int status, final List<LocalPhoto> infos, final AlbumEngineCallback<LocalPhoto> callback) {
        AppEnv.app.runOnMainThread(new Runnable() {

            @Override
            public void run() {
                callback.onResult(status, infos);
            }
        });
    }
}
