/*
 * Static logging front end over android.util.Log. Each level method compares its fixed priority
 * against the shared CHECK threshold. It then asks traceLogger to find the calling frame and
 * bundle the caller's file, line, method, class, thread, timestamp, user, tag and message into a
 * StackTrace. The StackTrace's tag and text are what get written. loggerToggle sets CHECK from the
 * app's debuggable flag; until it runs, CHECK stays at mDebuggable and every level prints.
 */
package com.jaldevik.susiejar.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.format.DateFormat;
import android.util.Log;

import com.jaldevik.susiejar.bean.StackTrace;

/**
 * 调试打 log 工具
 */
public class Logger {
    public static final int VERBOSE = 2;
    public static final int DEBUG = 3;
    public static final int INFO = 4;
    public static final int WARN = 5;
    public static final int ERROR = 6;
    public static final int mDebuggable = 0;
    /**
     * With CHECK at 4, only WARN (5) and ERROR (6) pass the strict level > CHECK test, so VERBOSE,
     * DEBUG and INFO are dropped.
     */
    public static final int mOnline = 4;
    /**
     * Must equal this class's fully qualified name, because traceLogger skips stack frames by it;
     * if the class moves or is renamed without updating this, the reported caller becomes Logger
     * itself.
     */
    public static final String CLASS_NAME = "com.jaldevik.susiejar.tools.Logger";
    public static final String LOGGER_V_LEVEL = "V";
    public static final String LOGGER_D_LEVEL = "D";
    public static final String LOGGER_I_LEVEL = "I";
    public static final String LOGGER_W_LEVEL = "W";
    public static final String LOGGER_E_LEVEL = "E";
    /**
     * Mutable and shared by all callers; starting at mDebuggable (0) lets all five levels through,
     * since each level constant is above 0.
     */
    public static int CHECK = mDebuggable;

    public static void loggerToggle(Context context) {
        int flag = context.getApplicationInfo().flags;
        // Debuggable builds keep full output, and all other builds switch to the
        // warn-and-error-only threshold.
        if ((flag & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            CHECK = Logger.mDebuggable;
        } else {
            CHECK = Logger.mOnline;
        }
    }

    public static void v(String user, String info) {
        v(null, user, info);
    }

    public static void v(String tag, String user, String info) {
        if (VERBOSE > Logger.CHECK) {
            StackTrace stackTrace = traceLogger(tag, info, user, LOGGER_V_LEVEL);
            Log.v(stackTrace.getTag(), stackTrace.createText());
        }
    }

    public static void d(String user, String info) {
        d(null, user, info);
    }

    public static void d(String tag, String user, String info) {
        if (DEBUG > Logger.CHECK) {
            StackTrace stackTrace = traceLogger(tag, info, user, LOGGER_D_LEVEL);
            Log.d(stackTrace.getTag(), stackTrace.createText());
        }
    }

    public static void i(String user, String info) {
        i(null, user, info);
    }

    public static void i(String tag, String user, String info) {
        if (INFO > Logger.CHECK) {
            StackTrace stackTrace = traceLogger(tag, info, user, LOGGER_I_LEVEL);
            Log.i(stackTrace.getTag(), stackTrace.createText());
        }
    }

    public static void w(String user, String info) {
        w(null, user, info);
    }

    public static void w(String tag, String user, String info) {
        if (WARN > Logger.CHECK) {
            StackTrace stackTrace = traceLogger(tag, info, user, LOGGER_W_LEVEL);
            // Outside debuggable mode only the bare info string is written, without the caller,
            // thread or timestamp details.
            if (CHECK == mDebuggable) Log.w(stackTrace.getTag(), stackTrace.createText());
            else Log.w(stackTrace.getTag(), info);
        }
    }

    public static void e(String user, String info) {
        e(null, user, info);
    }

    public static void e(String tag, String user, String info) {
        if (ERROR > Logger.CHECK) {
            StackTrace stackTrace = traceLogger(tag, info, user, LOGGER_E_LEVEL);
            if (CHECK == mDebuggable) Log.e(stackTrace.getTag(), stackTrace.createText());
            else Log.e(stackTrace.getTag(), info);
        }
    }

    private Logger() {
    }

    private static StackTrace traceLogger(String tag, String msg, String user, String level) {
        // Frames are ordered innermost first, so the Thread.getStackTrace frame and Logger's own
        // frames come before the caller's.
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        if (null != elements) {
            for (StackTraceElement element : elements) {
                if (element.isNativeMethod()) continue;
                if (element.getClassName().equals(Thread.class.getName())) continue;
                if (element.getClassName().equals(CLASS_NAME)) continue;
                // The first frame surviving the three skips is the code that called the public log
                // method.
                return StackTrace.custom().setThreadName(Thread.currentThread().getName())
                        .setFileName(element.getFileName())
                        .setFileSimpleName(element.getFileName().substring(0, element.getFileName().lastIndexOf(".")))
                        .setLineNumber(element.getLineNumber())
                        .setMethodName(element.getMethodName())
                        .setClassName(element.getClassName())
                        .setTimeStamp(createTimestamp())
                        .setUser(user)
                        .setTag(tag)
                        .setMsg(msg)
                        .setLevel(level)
                        .build();
            }

        }
        // Reached only when every frame was skipped, so callers get null.
        return null;
    }

    private static String createTimestamp() {
        // Builds a month-day and hour:minute:second string from the current wall-clock time.
        return DateFormat.format("MM-dd kk:mm:ss", System.currentTimeMillis()).toString();
    }

}
