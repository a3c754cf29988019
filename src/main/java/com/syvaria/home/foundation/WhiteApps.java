/*
 * Keeps an in-memory set of allowed entries and stores it as a newline-separated file in the app's
 * private files directory. Each entry is either a bare package name, which allows every class in
 * it, or a "package@class" key. The constructor starts a worker HandlerThread and fills the set
 * from the saved file. If there is no file, or reading it throws, it loads a preset XML instead (a
 * custom file path first, then a bundled resource) and then saves. Each new entry is queued to the
 * worker, which copies the set under its lock and rewrites the whole file.
 */
package com.syvaria.home.foundation;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.android.internal.util.XmlUtils;
import com.syvaria.home.launcher.ResConfig;
import com.syvaria.library.tools.FileUtil;
import com.syvaria.library.tools.LangUtil;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.HashSet;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class WhiteApps {
    private static final String WHITE_LIST_FILE_NAME = "white_list";

    private boolean mEnable = false;
    private Context mContext;
    /**
     * Also serves as the lock for load, save and add; holds bare packages or createKey results.
     */
    private Set<String> mWhiteAppCache = new HashSet<String>();//cache additional apps...
    /**
     * Only runs queued save calls, so file writes stay off the caller's thread.
     */
    private HandlerThread mWorkThread = null;
    private Handler mHandler = null;

    /**
     * Loading happens synchronously here, so file reading and XML parsing run on whichever thread
     * constructs the object.
     */
    WhiteApps(Context ctx) {
        mContext = ctx;
        enable();
    }

    private void enable() {
        synchronized (this) {
            if (!mEnable) {
                mEnable = true;
            }

            // Created once; a repeated enable reuses the running thread and just reloads.
            if (mWorkThread == null) {
                mWorkThread = new HandlerThread("white-app-thread");
                mWorkThread.start();
                mHandler = new Handler(mWorkThread.getLooper());
            }

            load();
        }
    }

    /**
     * Clears only the in-memory set; the saved file remains, so a later enable restores entries
     * from it.
     */
    private void disable() {
        synchronized (this) {
            synchronized (this) {
                if (mEnable) {
                    mEnable = false;
                }

                if (mWorkThread != null) {
                    mWorkThread.interrupt();
                    mWorkThread = null;
                    mHandler = null;
                }

                mWhiteAppCache.clear();
            }
        }
    }

    public boolean isWhiteApp(String packageName, String clazz) {
        if(mWhiteAppCache.contains(packageName)){
            return true;
        }

        return mWhiteAppCache.contains(createKey(packageName, clazz));
    }

    public void addWhiteApp(String packageName, String clazz) {
        synchronized (mWhiteAppCache) {
            // Duplicates are skipped, so an already-covered entry triggers no save; once "com.a"
            // is stored, adding ("com.a", "X") does nothing.
            if (!isWhiteApp(packageName, clazz)) {
                String key = packageName;
                // A null or empty class stores the bare package, which then allows every class in
                // that package.
                if (!TextUtils.isEmpty(clazz)) {
                    key = createKey(packageName, clazz);
                }
                mWhiteAppCache.add(key);
                asyncSave();
            }
        }
    }

    private void load() {

        synchronized (mWhiteAppCache) {

            // Stays false when no file exists or reading threw, and that case falls back to the
            // preset.
            boolean isLoadSuccess = false;
            //Load local file
            if (isLoaded()) {
                if (loadLocalFile()) {
                    isLoadSuccess = true;
                }
            }
            //Load preset xml
            if (!isLoadSuccess) {
                loadPresetXml();
                // Writing the preset result means the next start reads the file instead of
                // reparsing XML.
                asyncSave();
            }
        }
    }

    private void asyncSave() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                save();
            }
        });
    }

    private void save() {
        Set<String> whiteAppsCache;
        synchronized (mWhiteAppCache) {
            // Takes a copy under the lock so iteration and file I/O run without holding it while
            // other threads add entries.
            whiteAppsCache = new HashSet<String>(mWhiteAppCache);
        }

        StringBuilder whiteAppsBuilder = new StringBuilder();
        for (String whiteApp : whiteAppsCache) {
            // Every entry ends in "\n", so the file has a trailing newline; String.split later
            // drops the resulting trailing empty string.
            whiteAppsBuilder.append(whiteApp + "\n");
        }
        FileUtil.write(whiteAppsBuilder.toString(), getWhiteListFileName(), false);
    }

    private boolean isLoaded() {
        return FileUtil.isExist(getWhiteListFileName());
    }

    /**
     * Returns true for an empty file too, giving an empty set with no preset reload. It returns
     * false only when reading throws.
     */
    private boolean loadLocalFile() {
        synchronized (mWhiteAppCache) {
            try {
                String whiteAppConfig = FileUtil.readToString(getWhiteListFileName());
                if (!TextUtils.isEmpty(whiteAppConfig)) {
                    // Blank lines in the middle of the file would add "" as an entry; only
                    // trailing empty pieces are dropped by split.
                    String keys[] = whiteAppConfig.split("\n");
                    for (int i = 0; i < keys.length; i++) {
                        String key = keys[i];
                        mWhiteAppCache.add(key);
                    }
                } else {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    private void loadPresetXml() {
        synchronized (mWhiteAppCache) {
            FileReader fileReader = null;
            try {
                // 1. check custom file xml
                XmlPullParser xpp = null;
                try {
                    // Only a missing custom file falls through to the bundled resource. Other
                    // failures while setting up the parser go to the outer catch and load nothing.
                    fileReader = new FileReader(ResConfig.getCustomWhiteListPath());
                    XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                    xpp = factory.newPullParser();
                    xpp.setInput(fileReader);
                } catch (FileNotFoundException e) {
                }

                // 2. default xml
                if (xpp == null) {
                    try {
                        // Any failure here leaves xpp null, and the set keeps whatever it already
                        // held.
                        xpp = mContext.getResources().getXml(ResConfig.getDefaultWhiteListPresetId());
                    } catch (Exception e) {
                    }
                }

                // parse xml
                if (xpp != null) {
                    // Moves to the root element, which must be named whitelist; otherwise it
                    // throws and the outer catch ends parsing.
                    XmlUtils.beginDocument(xpp, "whitelist");

                    // Root depth; the loop stops at the root's end tag.
                    int depth = xpp.getDepth();
                    int type;
                    while ((type = xpp.next()) != XmlPullParser.END_DOCUMENT) {
                        if (type == XmlPullParser.END_TAG && xpp.getDepth() <= depth
                                || type == XmlPullParser.END_DOCUMENT) {
                            break;
                        }
                        // The tag name is not checked, so every start tag under the root, nested
                        // ones included, is read as an entry.
                        if (type != XmlPullParser.START_TAG) {
                            continue;
                        }
                        try {
                            String app_package = xpp.getAttributeValue(null, "package");
                            String app_class = xpp.getAttributeValue(null, "class");
                            String key = app_package;
                            if (!TextUtils.isEmpty(app_class)) {
                                key = createKey(app_package, app_class);
                            }
                            mWhiteAppCache.add(key);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs even when the bundled resource was used, in which case fileReader is still
                // null.
                LangUtil.closeObject(fileReader);
            }
        }
    }

    private String getWhiteListFileName() {
        return mContext.getFilesDir().getAbsolutePath() + "/" + WHITE_LIST_FILE_NAME;
    }

    private String createKey(String packageName, String clazz) {
        // The "@" separator must match what load and isWhiteApp build, since stored strings are
        // compared verbatim.
        return packageName + "@" + clazz;
    }
}
