/*
 * Runs a background pack updater. It fetches the cloud pack list (gpl) for a category and compares
 * it with the locally known gpl, then downloads, one at a time, the zip packs whose versions are
 * newer. It then assembles a complete pack set in a temp directory, copies it into the ready
 * directory and renames it into the known directory. Control runs from mTouchRunnable on
 * LamEnv.bkgndHandler through doDownloadGpl, doCheckCloudGplAndTryBeginUpdating, doBeginUpdating,
 * the doDownloadNextPack loop, doSubmitDownloaded and doEndUpdating to doAllEnd, which records the
 * result and reschedules mTouchRunnable. State is shared between mStat and LamPackUpdaterDb, which
 * persists the updating gpl, the pending pack queue and the next check time, so a paused run
 * resumes from the queue instead of refetching the gpl. init must run first, because it sets mStat
 * and schedules the first check.
 */
package com.syvaria.lam.pack_updater_proc.comp;

import android.text.TextUtils;

import com.syvaria.lam.comp.LamEnv;
import com.syvaria.lam.model.LamConst;
import com.syvaria.lam.model.LamGplInfo;
import com.syvaria.lam.model.LamPackEntry;
import com.syvaria.lam.model.LamPackName;
import com.syvaria.lam.model.LamTool;
import com.syvaria.lam.util.LamFileUtil;
import com.syvaria.lam.util.LamNetUtil;
import com.syvaria.lam.util.LamWatcherList;
import com.syvaria.lam.util.LamZipUtil;
import com.syvaria.library.log.JLogger;
import com.syvaria.library.tools.net.NetType;
import com.syvaria.library.tools.net.NetworkCenter;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

/**
 * Process-wide singleton; every state change and every HTTP callback takes mLock before touching
 * mStat or the db.
 */
public class LamPackUpdater {

    private static JLogger logger = JLogger.getLogger("LamPackUpdater");

    /**
     * Receives onDlPacksReady on LamEnv.mainHandler, only after a whole update has been submitted
     * successfully.
     */
    public interface ILamPackUpdaterWatcher {

        void onDlPacksReady();

    }

    /**
     * IDLE makes the next run fetch the gpl, and UPDATING_PACKS_PAUSED makes it resume pack
     * downloads from the db queue. DOWNLOADING_GPL and UPDATING_PACKS are set while requests are
     * in flight, and mTouchRunnable ignores them, so a touch during a run starts nothing new.
     */
    private enum STAT {
        IDLE,
        DOWNLOADING_GPL,
        UPDATING_PACKS,
        UPDATING_PACKS_PAUSED,
    }

    /**
     * Result of a run; doAllEnd maps it to the delay before the next automatic check and to
     * whether the state becomes paused.
     */
    private enum END_MODE {
        OK,
        UNUSABLE_NET_PAUSED,
        HTTP_FAIL_PAUSED,
        FAULT,
    }

    /**
     * The lock is the updater object itself.
     */
    private final Object mLock = this;
    private LamWatcherList<ILamPackUpdaterWatcher> mWatcherList = new LamWatcherList<ILamPackUpdaterWatcher>();

    /**
     * Double-checked locking; it relies on msInstance being volatile so a half-built instance is
     * never seen.
     */
    public static LamPackUpdater getInstance() {
        if (null == msInstance) {
            synchronized (LamPackUpdater.class) {
                if (null == msInstance) {
                    msInstance = new LamPackUpdater();
                }
            }
        }

        return msInstance;
    }

    private LamPackUpdater() {
    }

    /**
     * Restores paused state if the db still holds an unfinished pack queue, so the scheduled run
     * resumes it rather than starting again.
     */
    public void init() {
        synchronized (mLock) {
            mStat = LamPackUpdaterDb.getInstance().queryUpdatingDoing() ? STAT.UPDATING_PACKS_PAUSED : STAT.IDLE;
            doScheduleAutoCheckTask();
        }
    }

    public void addWatcher(ILamPackUpdaterWatcher watcher) {
        mWatcherList.add(watcher);
    }

    public void removeWatcher(ILamPackUpdaterWatcher watcher) {
        mWatcherList.remove(watcher);
    }

    /**
     * An update is needed when nothing is known yet or compareVersion(cloud, known) is positive,
     * which the code takes as the cloud being newer. An equal version returns false, so the run
     * ends OK without downloading.
     */
    private boolean doNeedUpdateByCloudGpl(LamGplInfo cloudGpl, LamGplInfo knownGpl) {
        boolean need = false;
        if (null == knownGpl) {
            need = true;
        } else {
            int versionCmp = LamTool.compareVersion(cloudGpl.gplVer, knownGpl.gplVer);
            if(versionCmp > 0){ // now cloud is higher
                need = true;
            }
        }

        return need;
    }

    /**
     * With no known gpl the cloud list itself is returned, so every pack is downloaded. Otherwise
     * a cloud pack is skipped only when the known gpl has the same pack name with a version
     * comparing equal or higher. For example, known A=2 with cloud A=2 is skipped, while cloud B
     * with no known entry is added.
     */
    private List<LamPackEntry> doCollectNeedUpPacks(LamGplInfo cloudGpl, LamGplInfo knownGpl) {
        List<LamPackEntry> upPackList = null;
        if (null == knownGpl) {
            upPackList = cloudGpl.packList;
        } else {
            upPackList = new ArrayList<LamPackEntry>();

            for (LamPackEntry cloudPack : cloudGpl.packList) {
                boolean add = true;

                LamPackEntry knownPack = knownGpl.packMap.get(cloudPack.packName);
                if (null != knownPack) {
                    final int cmpVer = LamTool.compareVersion(
                            knownPack.packVer, cloudPack.packVer
                    );
                    if (cmpVer >= 0) {
                        // current known version is newer than or equal with cloud pack
                        add = false;
                    }
                }

                if (add) {
                    upPackList.add(cloudPack);
                }
            }
        }

        return upPackList;
    }

    /**
     * Current phase; read and written only while holding mLock.
     */
    private STAT mStat;

    /**
     * Called with mLock held. On failure it calls doAllEnd with canPause false, so a failed gpl
     * fetch returns to IDLE and the next run fetches the gpl again.
     */
    private void doDownloadGpl(final String cat) {
        this.mStat = STAT.DOWNLOADING_GPL;

        if (!doCheckUsableNet()) {
            logger.warn("download gpl pause: no usable net");
            this.doAllEnd(END_MODE.UNUSABLE_NET_PAUSED, false);
            return;
        }

        AsyncHttpClient client = LamNetUtil.getAsyncHttpClient(LamEnv.appContext);
        // When a previous cloud gpl with an ETag is on disk, the request is made conditional, and
        // a 304 reply reuses that saved gpl.
        final LamGplInfo lastGpl = LamGplInfo.loadFromFile(LamEnv.upLastGplFilePath);
        if (null != lastGpl && !TextUtils.isEmpty(lastGpl._etag)) {
            logger.info(String.format(
                    "last gpl: ver=%s, etag=%s", lastGpl.gplVer, lastGpl._etag
            ));
            client.addHeader("If-None-Match", lastGpl._etag);
        }

        String url = String.format(LamConst.CLOUD_GPL_URL_FORMATTER, cat);
        // The response callbacks run outside the caller's lock, so each one takes mLock again
        // before touching state.
        client.get(LamEnv.appContext, url, null, (RequestParams) null, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String resp) {
                synchronized (mLock) {
                    LamGplInfo gpl =
                            LamGplInfo.createByText(resp);
                    if (null != gpl) {
                        logger.info(String.format(
                                "download gpl new: cat=%s, ver=%s",
                                cat,
                                null != gpl ? gpl.gplVer : "-"
                        ));
                        // ETag and category are stored with the gpl so the next fetch can send
                        // If-None-Match and the logs can name the category.
                        gpl._etag =
                                LamNetUtil.getHttpHeaderValue(headers, "ETag");
                        gpl._myCat = cat;

                        // cloud gpl always saved as last
                        if (!LamGplInfo.saveToFile(gpl, LamEnv.upLastGplFilePath)) {
                            logger.info(String.format(
                                    "cloud gpl save last failed: cat=%s, ver=%s",
                                    gpl._myCat,
                                    gpl.gplVer
                            ));
                            // The cloud gpl is kept as the last gpl before the update starts; if
                            // saving fails, the run ends as FAULT.
                            doAllEnd(END_MODE.FAULT, false);
                        } else {
                            doCheckCloudGplAndTryBeginUpdating(gpl);
                        }
                    } else {
                        logger.error(String.format(
                                "parse cloud gpl failed: cat=%s, resp=%s",
                                cat, resp
                        ));
                        doAllEnd(END_MODE.FAULT, false);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String resp, Throwable t) {
                synchronized (mLock) {
                    // 304 Not Modified: the server copy equals the saved last gpl, so the
                    // comparison runs against that.
                    if (HttpStatus.SC_NOT_MODIFIED == statusCode && null != lastGpl) {
                        doCheckCloudGplAndTryBeginUpdating(lastGpl);
                    } else if(HttpStatus.SC_NOT_FOUND == statusCode // gpl of this cat not found on server side
                            && LamConst.TRY_DOWNLOAD_GPL_WITH_DEFAULT_CAT_WHEN_MISSED
                            && !LamConst.DEFAULT_PACK_CAT.equals(cat) // not already default cat
                    ){
                        logger.info(String.format("download cated gpl 404 (not found): cat=%s, retry default cat", cat));

                        // On 404 the fetch is retried once with the default category, posted to
                        // the background handler. The not-default check stops a second retry, and
                        // mStat stays DOWNLOADING_GPL in the meantime.
                        LamEnv.bkgndHandler.post(new Runnable(){
                            @Override
                            public void run() {
                                synchronized(mLock){
                                    doDownloadGpl(LamConst.DEFAULT_PACK_CAT);
                                }
                            }
                        });
                    } else {
                        logger.error(String.format(
                                "download cloud gpl failed: cat=%s, status=%s",
                                cat, statusCode
                        ));
                        // Any other failure ends the run with the HTTP-failure retry period; the
                        // state still becomes IDLE here because canPause is false.
                        doAllEnd(END_MODE.HTTP_FAIL_PAUSED, false);
                    }
                }
            }
        });

    }

    /**
     * The known gpl is read from the known packs directory, where doSubmitDownloaded writes it. If
     * it is missing, an empty gpl stands in, so every cloud pack is treated as new.
     */
    private void
    doCheckCloudGplAndTryBeginUpdating(LamGplInfo cloudGpl) {
        LamGplInfo knownGpl = LamGplInfo.loadFromFile(LamFileUtil.catPath(
            LamEnv.upKnownPacksDirPath, LamConst.GPL_FILENAME
        ));
        // Only logs; the decision below depends on null and on the version comparison.
        if(null == knownGpl || knownGpl.__isDup){
            logger.warn("known gpl is dup: ver=" + (null != knownGpl ? knownGpl.gplVer : "-"));
        }
        if (null == knownGpl || doNeedUpdateByCloudGpl(cloudGpl, knownGpl)) {
            logger.info(String.format(
                    "cloud gpl is newer: cat=%s, ver=%s",
                    cloudGpl._myCat,
                    cloudGpl.gplVer
            ));
            if(null == knownGpl){
                knownGpl = LamGplInfo.createEmpty();
            }
            logger.info(String.format(
                    "  from known: cat=%s, ver=%s",
                    knownGpl._myCat,
                    knownGpl.gplVer
            ));
            this.doBeginUpdating(cloudGpl, knownGpl);
        }else{
            logger.info(String.format(
                    "cloud gpl is older: cat=%s, ver=%s",
                    cloudGpl._myCat,
                    cloudGpl.gplVer
            ));
            doAllEnd(END_MODE.OK, false);
        }
    }

    /**
     * Persists the cloud gpl and the pack queue before any download starts, so a pause or restart
     * can continue through doRecoverUpdating without refetching the gpl.
     */
    private void
    doBeginUpdating(LamGplInfo cloudGpl, LamGplInfo knownGpl) {
        logger.info("updating begin: cloud=" + cloudGpl.gplVer
                + ",known=" + knownGpl.gplVer);

        this.mStat = STAT.UPDATING_PACKS;

        List<LamPackEntry> list = this.doCollectNeedUpPacks(cloudGpl, knownGpl);

        LamPackUpdaterDb db = LamPackUpdaterDb.getInstance();
        db.setUpdatingGplAndPacks(cloudGpl, list);

        this.doDownloadNextPack();
    }

    /**
     * Downloads one queued pack per call and re-enters from the success callback, so packs are
     * fetched strictly one after another. An empty queue moves on to submitting.
     */
    private void
    doDownloadNextPack(){
        final LamPackUpdaterDb db = LamPackUpdaterDb.getInstance();

        final LamPackEntry dlPack = db.queryNextUpdatingPack();
        if(null == dlPack){
            this.doSubmitDownloaded();
        }else{
            if (!doCheckUsableNet()) {
                logger.warn("download net pack pause: no usable net");
                // canPause is true here, so the state becomes UPDATING_PACKS_PAUSED and the next
                // run resumes this queue.
                this.doAllEnd(END_MODE.UNUSABLE_NET_PAUSED, true);
                return;
            }

            String dlPath = LamFileUtil.catPath(
                    LamEnv.upDlZipPacksDirPath,
                    LamTool.makeZipPackFileName(dlPack.packName)
            );
            // Removes any partial file from an earlier attempt before the download writes to the
            // same path.
            LamFileUtil.delete(dlPath);

            // The download URL base comes from the persisted updating gpl, which keeps working
            // after a resume from a paused state.
            LamGplInfo dlGpl = db.queryUpdatingGpl();
            String downloadPathBase = dlGpl.zipPackDownloadUrlBase;
            String downloadUrl = LamFileUtil.catPath(
                    downloadPathBase,
                    dlPack.downloadRelPath
            );
            logger.info(String.format("downloading pack: name=%s, ver=%s, url=%s",
                    dlPack.packName, dlPack.packVer, downloadUrl
                    ));

            AsyncHttpClient client = LamNetUtil.getAsyncHttpClient(LamEnv.appContext);
            client.get(LamEnv.appContext, downloadUrl, null, (RequestParams) null, new FileAsyncHttpResponseHandler(new File(dlPath)) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, File file) {
                    synchronized (mLock){
                        logger.info(String.format("download pack ok: name=%s, ver=%s", dlPack.packName, dlPack.packVer));

                        // Marks the pack as done so that queryNextUpdatingPack returns the next
                        // one.
                        db.setUpdatingPackDownloaded(dlPack);
                        doDownloadNextPack();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                    synchronized (mLock){
                        logger.error(String.format("download pack failed: name=%s, ver=%s, status=%s",
                                dlPack.packName, dlPack.packVer, statusCode
                                ));

                        // Ends as HTTP_FAIL_PAUSED; doEndUpdating keeps the db queue in this mode,
                        // so packs already downloaded are not fetched again.
                        doEndUpdating(END_MODE.HTTP_FAIL_PAUSED);
                    }
                }
            });
        }
    }

    /**
     * Builds the full new pack set in a temp directory. Packs in the downloaded set are unzipped
     * from the download directory, and every other pack in the updating gpl is copied unchanged
     * from the known directory. Any failure ends as FAULT, which clears the queue, so the next run
     * starts again from the gpl.
     */
    private void doSubmitDownloaded(){
        logger.info("submiting packs");

        LamPackUpdaterDb db = LamPackUpdaterDb.getInstance();
        String upzipPath = LamFileUtil.catPath(LamEnv.upTempPath, LamConst.UP_TEMP_UNZIPPING_PACKS_DIRNAME);
        // Clears leftovers of an earlier failed submit so stale packs cannot enter the new set.
        LamFileUtil.delete(upzipPath);

        LamGplInfo dlGpl = db.queryUpdatingGpl();
        List<LamPackEntry> dlPacks = db.queryAllDownloadedPacks();
        // Names of downloaded packs, used to decide whether each gpl entry is unzipped or copied
        // from the known set.
        Set<LamPackName> dlPackNameSet = new HashSet<LamPackName>();
        for(LamPackEntry dlPack : dlPacks){
            dlPackNameSet.add(dlPack.packName);
        }

        for(int nPack = dlGpl.packList.size() - 1; nPack >= 0; --nPack){
            LamPackEntry packEntry = dlGpl.packList.get(nPack);
            logger.info("submit pack: " + packEntry.packName);
            String destPath = LamFileUtil.catPath(upzipPath, LamTool.makePackDirName(packEntry.packName));
            LamFileUtil.delete(destPath);

            boolean copyDestOk = true;
            if(dlPackNameSet.contains(packEntry.packName)){
                // dl'ed
                String srcPath = LamFileUtil.catPath(
                    LamEnv.upDlZipPacksDirPath,
                    LamTool.makeZipPackFileName(packEntry.packName)
                );
                LamFileUtil.mkdirsParent(srcPath);
                copyDestOk = LamZipUtil.unzipFile(srcPath, destPath);
                if(!copyDestOk){
                    logger.error("upzip pack failed: " + packEntry.packName);
                    this.doEndUpdating(END_MODE.FAULT);
                    return;
                }

                // Called on the whole temp directory for this pack name after unzipping.
                copyDestOk = LamTool.standardizeJarFileName(upzipPath, packEntry.packName);
                if(!copyDestOk){
                    logger.error("move jar failed: " + packEntry.packName);
                    this.doEndUpdating(END_MODE.FAULT);
                    return;
                }
            }else{
                // dup'ed
                String srcPath = LamFileUtil.catPath(
                    LamEnv.upKnownPacksDirPath,
                    LamTool.makePackDirName(packEntry.packName)
                );
                copyDestOk = LamFileUtil.copy(srcPath, destPath);

                if(!copyDestOk){
                    logger.error("dup pack failed: " + packEntry.packName);
                    this.doEndUpdating(END_MODE.FAULT);
                    return;
                }
            }
        }

        logger.info("write gpl: " + dlGpl.gplVer);
        // The gpl goes into the assembled directory, so after the move it becomes the known gpl
        // that the next comparison loads.
        if(!LamGplInfo.saveToFile(dlGpl, LamFileUtil.catPath(upzipPath, LamConst.GPL_FILENAME))){
            logger.error("write gpl failed: " + dlGpl.gplVer);
            this.doEndUpdating(END_MODE.FAULT);
            return;
        }

        String tmpPath;
        // Ready is updated first through a swap path and a backup path. If this fails, the known
        // directory is untouched and the run ends as FAULT.
        tmpPath = LamEnv.upReadyPacksDirPath + LamConst.SWAPPING_FILEEXT;
        String bkDir = LamEnv.upReadyPacksDirPath + LamConst.DELETING_FILEEXT;
        if (!LamFileUtil.atomicCopy(upzipPath, LamEnv.upReadyPacksDirPath, tmpPath, bkDir, true)) {
            logger.error("copy unzipping to ready failed: " + dlGpl.gplVer);
            this.doEndUpdating(END_MODE.FAULT);
            return;
        }

        tmpPath = LamEnv.upKnownPacksDirPath + LamConst.DELETING_FILEEXT;
        // The temp directory is then renamed into the known directory, using the deleting path for
        // the old copy.
        if (!LamFileUtil.atomicRename(upzipPath, LamEnv.upKnownPacksDirPath, tmpPath, true)) {
            logger.error("move unzip to known failed: " + dlGpl.gplVer);
            this.doEndUpdating(END_MODE.FAULT);
            return;
        }

        this.doEndUpdating(END_MODE.OK);
    }

    /**
     * OK and FAULT clear the persisted queue, while the paused modes keep it for a resume. On OK,
     * watchers are notified through a post to the background handler and then to the main handler,
     * so they run on the main thread without mLock.
     */
    private void
    doEndUpdating(END_MODE endMode) {
        logger.info("end updating: " + endMode);
        switch (endMode){
            case OK:
                LamPackUpdaterDb.getInstance().clearUpdatingGplAndPacks();

                LamEnv.bkgndHandler.post(new Runnable(){
                    @Override
                    public void run() {
                        LamEnv.mainHandler.post(new Runnable(){
                            @Override
                            public void run() {
                                for (Iterator<ILamPackUpdaterWatcher> iterator = mWatcherList.iterator(); iterator.hasNext();) {
                                    ILamPackUpdaterWatcher watcher = iterator.next();
                                    watcher.onDlPacksReady();
                                }
                            }
                        });
                    }
                });
                break;
            case FAULT:
                LamPackUpdaterDb.getInstance().clearUpdatingGplAndPacks();
                break;
        }

        this.doAllEnd(endMode, true);
    }

    /**
     * Chooses the retry period, records the next check time and whether the run succeeded, sets
     * the state, and reschedules. A pack download that fails over HTTP gets the HTTP-failure
     * period and a paused state, while OK and FAULT get the normal period and IDLE.
     */
    private void
    doAllEnd(END_MODE endMode, boolean canPause){
        logger.info("all end: " + endMode);
        long taskPeriod = LamConst.THE_PACK_UPDATER_AUTO_CHECK_PERIOD;
        boolean doPause = false;
        switch (endMode){
            case HTTP_FAIL_PAUSED:
                taskPeriod = LamConst.THE_PACK_UPDATER_AUTO_CHECK_PERIOD_ON_HTTP_FAIL;
                doPause = true;
                break;
            case UNUSABLE_NET_PAUSED:
                taskPeriod = LamConst.THE_PACK_UPDATER_AUTO_CHECK_PERIOD_ON_INVALID_NET;
                doPause = true;
                break;
            case OK:
            case FAULT:
                taskPeriod = LamConst.THE_PACK_UPDATER_AUTO_CHECK_PERIOD;
                break;
        }

        LamPackUpdaterDb db = LamPackUpdaterDb.getInstance();
        // Next check time is now plus the period, so doScheduleAutoCheckTask can compute the delay
        // from it, even after init reads it back.
        final long now = System.currentTimeMillis();
        db.setTaskResultAndTime(
                now + taskPeriod,
                now,
                endMode == END_MODE.OK
        );

        this.mStat =
                canPause && doPause ? STAT.UPDATING_PACKS_PAUSED : STAT.IDLE;
        this.doScheduleAutoCheckTask();
    }

    /**
     * Resumes the persisted queue; called only from the paused state.
     */
    private void doRecoverUpdating() {
        logger.info("recover updating");
        this.mStat = STAT.UPDATING_PACKS;
        this.doDownloadNextPack();
    }

    /**
     * Cancels the scheduled run and posts it at once, so a touch never leaves two copies queued.
     */
    public void touch() {
        synchronized (mLock) {
            logger.info("touch immediately");
            LamEnv.bkgndHandler.removeCallbacks(mTouchRunnable);
            LamEnv.bkgndHandler.post(mTouchRunnable);
        }
    }

    /**
     * Shared by touch and by the scheduler. It removes its own pending copies first and then acts
     * only in IDLE or UPDATING_PACKS_PAUSED.
     */
    private Runnable mTouchRunnable = new Runnable() {

        public void run() {
            synchronized (mLock) {
                LamEnv.bkgndHandler.removeCallbacks(this);

                if (!LamConst.DEBUGGING_DISABLE_PACK_UPDATER) {
                    logger.info("start: " + mStat);
                    switch (mStat) {
                        case UPDATING_PACKS_PAUSED:
                            doRecoverUpdating();
                            break;
                        case IDLE:
                            doDownloadGpl(LamConst.MY_PACK_CAT);
                            break;
                    }
                }
            }
        }

    };

    /**
     * The delay is the persisted next check time minus now, clamped to zero. For example, a check
     * due 5000 ms ago gives -5000, which becomes 0, so an overdue check runs at once.
     */
    private void doScheduleAutoCheckTask() {
        if (!LamConst.DEBUGGING_DISABLE_PACK_UPDATER_AUTO_CHECK) {
            LamPackUpdaterDb db = LamPackUpdaterDb.getInstance();
            long delay = db.queryNextTaskWillTime() - System.currentTimeMillis();
            if (delay < 0) {
                delay = 0;
            }

            logger.info("auto check schedule: " + delay);

            LamEnv.bkgndHandler.removeCallbacks(mTouchRunnable);
            LamEnv.bkgndHandler.postDelayed(mTouchRunnable, delay);
        }
    }

    /**
     * Downloads are allowed only on Wi-Fi unless the debugging flag permits any network.
     */
    public boolean doCheckUsableNet(){
        if(LamConst.DEBUGGING_ALLOW_DOWNLOADING_ON_ANY_NET){
            return true;
        }else{
            return NetworkCenter.getInstance(LamEnv.appContext).getNetType() == NetType.WIFI;
        }
    }

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile LamPackUpdater msInstance = null;

}
