/*
 * Hosts the pack objects of one app: init creates an object for each pack in the sorted queue that
 * names a class, loading it through the given class loader, then calls init on each in queue
 * order. Two state fields gate every call: mInitStat lets init run once and lifecycle calls act
 * only while READY, and mActStat makes each pause, resume or destroy reach the packs only on a
 * real transition. close pauses if needed, then closes the objects in reverse order.
 * findPackObject looks objects up by pack name in a map that mirrors the list.
 */
package com.syvaria.lam.comp;

import android.text.TextUtils;

import com.syvaria.lam.interf.ILamHostCallback;
import com.syvaria.lam.interf.ILamPackObject;
import com.syvaria.lam.model.LamAppMeta;
import com.syvaria.lam.model.LamAppName;
import com.syvaria.lam.model.LamPackMeta;
import com.syvaria.lam.model.LamPackName;
import com.syvaria.library.log.JLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * one app runtime on lamhost
 */
public class LamAppRuntime {
    private static JLogger logger = JLogger.getLogger(LamAppRuntime.class.getSimpleName());

    //////////////////////////////////////////////////////////////////////////////////////////////
    //construct & init
    private String mUsePacksDir;
    private LamAppMeta mAppMeta;
    /**
     * Used in the given order: init creates and initializes in this order, and close and the init
     * rollback go in reverse.
     */
    private List<LamPackMeta> mSortedPackQueue;
    private ClassLoader mClassLoader;
    private List<PackObjSo> mPackObjectList;
    private Map<LamPackName, PackObjSo> mPackObjectMap;

    /**
     * CLOSED and ERROR are final: init accepts only NOT_INIT, and close and the lifecycle methods
     * act only on READY.
     */
    private enum INIT_STAT {
        NOT_INIT,   //just new
        READY,      //after init
        CLOSED,     //after close
        ERROR,      //fatal error
    }
    private INIT_STAT mInitStat;

    private enum ACT_STAT {
        PAUSED,
        RESUMED,
        DESTROYED,
    }
    private ACT_STAT mActStat;

    public LamAppRuntime(String usePacksDir, LamAppMeta appMeta, List<LamPackMeta> sortedPackQueue,
                         ClassLoader classLoader) {
        mUsePacksDir = usePacksDir;
        mAppMeta = appMeta;
        mSortedPackQueue = sortedPackQueue;
        mClassLoader = classLoader;
        mPackObjectList = new ArrayList<PackObjSo>();
        mPackObjectMap = new HashMap<LamPackName, PackObjSo>();
        mInitStat = INIT_STAT.NOT_INIT;

        // A new runtime starts PAUSED so that the first onResume takes effect.
        mActStat = ACT_STAT.PAUSED;
    }

    /**
     * Returns false on a repeated call or any failure, leaving the state ERROR; immResume true
     * calls onResume as soon as the objects are ready.
     */
    public boolean init(ILamHostCallback lamHostCallback, boolean immResume) {
        if (mInitStat != INIT_STAT.NOT_INIT) {
            logger.error("duplicate init");
            return false;
        }

        // Counts pack objects whose init succeeded, so the finally closes exactly those. Example:
        // three objects and the second init fails, so i is 1 and only object 0 is closed.
        int i = 0;
        try {
            for (LamPackMeta packMeta : mSortedPackQueue) {
                // Packs without an object class are skipped, so the list can be shorter than the
                // queue.
                if (!TextUtils.isEmpty(packMeta.packObjectClassName)) {
                    try {
                        PackObjSo packObjSo = new PackObjSo();
                        packObjSo.packMeta = packMeta;
                        packObjSo.packObj = (ILamPackObject)Class.forName(
                                packMeta.packObjectClassName, true, mClassLoader).newInstance();
                        mPackObjectList.add(packObjSo);
                        // If two packs share a name, the map keeps the later one while the list
                        // keeps both.
                        mPackObjectMap.put(packObjSo.packMeta.packName, packObjSo);
                    } catch (Exception e) {
                        logger.error("new packObj failed: "
                                + packMeta.packObjectClassName + " of " + packMeta.packName, e);
                        return false;
                    }
                }
            }

            for (PackObjSo packObjSo : mPackObjectList) {
                if (!packObjSo.packObj.init(lamHostCallback)) {
                    logger.error("pack object init failed: " + packObjSo.packMeta.packName);
                    return false;
                }
                ++i;
            }

            mInitStat = INIT_STAT.READY;

            if (immResume) {
                onResume();
            }

            return true;
        } finally {
            // Tests the state instead of catching, so the rollback also runs after a return false
            // and after an unchecked exception from a pack's init.
            if (mInitStat != INIT_STAT.READY) {
                //error, close the pack objects already initialized
                for (int j = i - 1; j >= 0; j--) {
                    PackObjSo packObjSo = mPackObjectList.get(j);
                    try {
                        packObjSo.packObj.close();
                    } catch (Exception e) {
                        logger.error("packObj close failed: " + packObjSo.packMeta.packName, e);
                    }
                }
                mPackObjectList.clear();
                mPackObjectMap.clear();
                mInitStat = INIT_STAT.ERROR;
            }
        }
    }

    /**
     * close runtime and release resource
     * you can not use this object again after close
     */
    public void close() {
        // Does nothing but log unless READY, so a second close or a close after a failed init is
        // harmless.
        if (mInitStat != INIT_STAT.READY) {
            logger.error("unexpected close on: " + mInitStat);
            return;
        }

        if (mActStat == ACT_STAT.RESUMED) {
            onPause();
        }

        // Reverse of init order, matching the rollback in init; a failing close is logged and the
        // loop continues.
        for (int i = mPackObjectList.size() - 1; i >= 0; i--) {
            PackObjSo packObjSo = mPackObjectList.get(i);
            try {
                packObjSo.packObj.close();
            } catch (Exception e) {
                logger.error("packObj close failed: " + packObjSo.packMeta.packName, e);
            }
        }
        mPackObjectList.clear();
        mPackObjectMap.clear();

        //help gc ?
        mClassLoader = null;

        mInitStat = INIT_STAT.CLOSED;
    }

    public LamAppMeta getAppMeta() {
        return mAppMeta;
    }

    public LamAppName getAppName() {
        if (mAppMeta != null) {
            return mAppMeta.appName;
        } else {
            return null;
        }
    }

    public String getUsePacksDir() {
        return mUsePacksDir;
    }

    ///////////////////////////////////////////////////////////////////////
    //find pack object
    public ILamPackObject findPackObject(LamPackName packName) {
        // Returns null for an unknown pack, for a pack without an object class, and after close or
        // a failed init, since the map is cleared then.
        PackObjSo packObjSo = mPackObjectMap.get(packName);
        if (packObjSo != null) {
            return packObjSo.packObj;
        } else {
            return null;
        }
    }

    /////////////////////////////////////////////////////////////////////
    //activity life cycle

    public void onResume() {
        // Ignored unless READY and currently PAUSED, so repeated calls and calls after onDestroy
        // change nothing.
        if (mInitStat != INIT_STAT.READY) {
            return;
        }
        if (mActStat != ACT_STAT.PAUSED) {
            return;
        }

        // An exception from one pack is printed and does not stop the others; the state becomes
        // RESUMED either way.
        for (PackObjSo packObjSo : mPackObjectList) {
            try {
                packObjSo.packObj.onResume();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mActStat = ACT_STAT.RESUMED;
    }

    public void onPause() {
        if (mInitStat != INIT_STAT.READY) {
            return;
        }
        if (mActStat != ACT_STAT.RESUMED) {
            return;
        }

        for (PackObjSo packObjSo : mPackObjectList) {
            try {
                packObjSo.packObj.onPause();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mActStat = ACT_STAT.PAUSED;
    }

    /**
     * Pauses first when resumed, so packs always get onPause before onDestroy. Afterwards onResume
     * and onPause are ignored, but close still works.
     */
    public void onDestroy() {
        if (mInitStat != INIT_STAT.READY) {
            return;
        }
        if (mActStat == ACT_STAT.DESTROYED) {
            return;
        }

        if (mActStat == ACT_STAT.RESUMED) {
            onPause();
        }

        for (PackObjSo packObjSo : mPackObjectList) {
            try {
                packObjSo.packObj.onDestroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mActStat = ACT_STAT.DESTROYED;
    }

    /////////////////////////////////////////////////////////////////////
    //inner class
    private static class PackObjSo {
        /**
         * Keeps the meta next to its object so failures can be logged by pack name.
         */
        LamPackMeta packMeta;
        ILamPackObject packObj;
    }
}
