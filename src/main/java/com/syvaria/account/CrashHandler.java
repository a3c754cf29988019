/*
 * Installs a process-wide handler for uncaught exceptions and sets up crash reporting once. A
 * caller gets the lazily created singleton through getInstance and calls init, which registers the
 * instance as the default handler and creates the CrashReporter; hasInit stops repeat calls from
 * doing either again. When any thread dies with an uncaught exception, uncaughtException logs it
 * with the thread name, shows a long toast from a helper thread, then holds the crashing thread
 * for three seconds.
 */
package com.syvaria.account;

import android.os.Looper;
import android.util.Pair;

import com.syvaria.account.biz.AppHelper;
import com.syvaria.account.biz.Consts;
import com.syvaria.account.biz.utils.AppInfoUtil;
import com.syvaria.account.ui.utils.ToastUtil;
import com.syvaria.library.log.JLogger;
import com.syvaria.library.statistics.CrashReporter;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private final JLogger logger = JLogger.getLogger(getClass().getSimpleName());

    /**
     * 单例对象
     */
    private static CrashHandler instance;

    /**
     * 表示init方法是否已经被调用过
     */
    private final AtomicBoolean hasInit = new AtomicBoolean(false);

    /**
     * 唯一构造函数:设置为Singleton，所以构造函数为private修饰
     */
    private CrashHandler() {
    }

    /**
     * 获取单例
     */
    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * 初始化该类：设置默认异常处理并创建异常上报实例
     */
    public synchronized void init() {
        // The check and the set both run inside this synchronized method, so concurrent callers
        // cannot register twice; the flag is set only after createInstance returns, so if that
        // throws, a later call runs the whole setup again.
        if (!hasInit.get()) {
            //设置当前实例为线程的默认异常处理机制
            Thread.setDefaultUncaughtExceptionHandler(this);
            //设置异常上报实例
            CrashReporter.createInstance(AppHelper.getContext(), null, Consts.CRASH_REPORT_URL, AppInfoUtil.getVersionName(), new CrashReporter.ICrashReporterCallback() {
                @Override
                public boolean onCrash(Thread thread, Throwable throwable) {
                    return false;
                }

                @Override
                public List<Pair<String, String>> getRuntimeInfo() {
                    return null;
                }

                @Override
                public String getKnownCookie() {
                    return null;
                }
            }, CrashReporter.CrashReportPolicy.REPORT_ONLY_WIFI);
            hasInit.set(true);
        }
    }

    /**
     * 当程序中有未被捕获的异常，系统将会自动调用#uncaughtException方法
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        handleException(thread, ex);
    }

    /**
     * 处理出现未捕获异常时的错误
     */
    private void handleException(Thread thread, Throwable ex) {
        logger.error(String.format("handleException app crashed, thread name=%s", thread.getName()), ex);
        showCrashAlert();
    }

    /**
     * 提示用户崩溃
     */
    private void showCrashAlert() {
        new Thread(new Runnable() {
            public void run() {
                // A Toast needs a Looper on the thread that shows it; prepare gives this new
                // thread one, and loop keeps it processing messages so the toast can appear.
                Looper.prepare();
                ToastUtil.showTimeLong(R.string.crash_alert);
                Looper.loop();
            }
        }).start();
        try {
            // Blocks the crashing thread for 3000 ms so the toast has time to appear before this
            // handler returns.
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
