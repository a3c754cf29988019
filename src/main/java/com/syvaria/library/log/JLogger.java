/*
 * Logs lines to logcat and appends them, with a timestamp, to a log file. A bounded queue is
 * drained by one background thread, and every file access holds msLogFileLock. initialize must be
 * called first; until then every log call returns without output and readRecentLogs returns null.
 * A crash log skips the queue: it drains the queue and writes synchronously, then sets msCrashed.
 * After that the thread stops and every later line is written directly. When the file reaches 2
 * MiB it is deleted and restarted. readRecentLogs returns the tail of the file plus lines still
 * queued.
 */
package com.syvaria.library.log;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.Log;

import com.syvaria.library.tools.IoUtil;
import com.syvaria.library.tools.LangUtil;
import com.syvaria.library.tools.StringUtil;
import com.syvaria.library.tools.SystemUtil;

import java.io.File;
import java.io.Writer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class JLogger
{
    /**
     * Only used to name the sibling file "<log path>.2", which is deleted when the log file is
     * restarted.
     */
    private static final int     LOG_FILE_MAX_COUNT = 2;
    /**
     * 2 MiB is 2,097,152 bytes. The size is checked before each background write, so the file can
     * pass the limit by one line.
     */
    private static final long    LOG_FILE_LIMIT_SIZE = 2 * 1024 * 1024;

    /**
     * Once 200 lines wait, put in println blocks the caller until the writer thread takes one.
     */
    private static final int     LOG_QUEUE_CAPACITY = 200;

    private static final String  LOG_VPATH = "context-proc://.log/log";

    /**
     * Session separator written first after initialize: a newline, 32 '=' characters and another
     * newline.
     */
    private static final String FIRST_LOG = "\n"
            + StringUtil.stringMultiply("=", 32)
            + "\n";

    private static final String CRASH_LOG_TAIL = StringUtil.stringMultiply("^", 32) + "\n";

    private static Context               _context;
    private static String                _tag;
    private static File                  _logFile;
    private static BlockingQueue<String> _pendingLogs;
    private static Thread                _logThread;
    /**
     * True only when both flags passed to debugAllowDumpAllToFile are true. It then bypasses the
     * Log.isLoggable filter.
     */
    private static boolean               _debugAllowDumpAllToFile;

    /**
     * Guards msLogFileWriter and the log file for the writer thread, crash writes and
     * readRecentLogs alike.
     */
    private static Object    msLogFileLock = new Object();
    private static Writer    msLogFileWriter = null;
    /**
     * Never reset once set. The writer thread returns after its next line, and println writes
     * directly from then on.
     */
    private static volatile boolean msCrashed = false;

    public static boolean initialize(Context context, String tag)
    {
        // _logFile doubles as the initialized marker. A repeat call changes nothing and reports
        // true only when it passes the same tag.
        if (_logFile != null)
        {
            // only can be initialized once at most!!!
            return StringUtil.equals(tag, _tag);
        }

        // Keeps the application context rather than the one passed in, since it lives in a static
        // field for the rest of the process.
        _context = context.getApplicationContext();
        _tag = tag;
        _logFile = new File(IoUtil.normalizePath(context, LOG_VPATH));
        _pendingLogs = new LinkedBlockingQueue<String>(LOG_QUEUE_CAPACITY);

        _pendingLogs.add(FIRST_LOG);
        _pendingLogs.add("timestamp: " + makeNowString() + "\n");

        SystemUtil.ProcessInfo processInfo = SystemUtil.getCurrentProcessInfo(_context);
        if (processInfo != null)
        {
            // 子进程不加入日志日志：这里靠的进程名字是严格跟进程ID对齐的，所以不会有误差，不会混进去的
            if (LangUtil.equalsString(processInfo.processName, _context.getPackageName(), true))
            {
                _pendingLogs.add("process: " + processInfo.processName + "\n");
            }
        }

        // Started after the header lines are queued, so they come first in the file.
        _logThread = new Thread(LOG_THREAD_R, "JLogger thread");
        _logThread.start();

        return true;
    }

    public static boolean isInitialized()
    {
        return _logFile != null;
    }

    public static void debugAllowDumpAllToFile(boolean debug, boolean allow)
    {
        _debugAllowDumpAllToFile = debug && allow;
    }

    /**
     * Each call returns a new instance that holds only the name used as the line prefix.
     */
    public static JLogger getLogger(String className)
    {
        return new JLogger(className);
    }

    private final String mClassName;

    private JLogger(String className)
    {
        mClassName = className;
    }

    public void debug(String message)
    {
        println(Log.DEBUG, message, null, null, false);
    }

    public void debug(String message, Throwable tr)
    {
        println(Log.DEBUG, message, tr, null, false);
    }

    public void info(String message)
    {
        println(Log.INFO, message, null, null, false);
    }

    public void info(String message, Throwable tr)
    {
        println(Log.INFO, message, tr, null, false);
    }

    public void warn(String message)
    {
        println(Log.WARN, message, null, null, false);
    }

    public void warn(String message, Throwable tr)
    {
        println(Log.WARN, message, tr, null, false);
    }

    public void error(String message)
    {
        println(Log.ERROR, message, null, null, false);
    }

    public void error(String message, Throwable tr)
    {
        println(Log.ERROR, message, tr, null, false);
    }

    public static void logCrash(Thread th, Throwable tr)
    {
        // A null thread gives the text "null" inside the quotes.
        String loggage = String.format("crashed on thread '%s'!!!", (null != th ? th.getName() : null));
        // crash=true sends this line through the synchronous path and sets msCrashed.
        new JLogger("CRASH").println(Log.ASSERT, loggage, tr, CRASH_LOG_TAIL, true);
    }
    
    private void println(int priority, String message, Throwable tr, String tail, boolean crash)
    {
        if (_logFile == null)
        {
            return;
        }

        // Unless dumping is allowed, a line below the tag's loggable level is dropped from both
        // logcat and the file.
        if (!_debugAllowDumpAllToFile)
        {
            if (!Log.isLoggable(_tag, priority))
            {
                return;
            }
        }

        // Builds e.g. "[Foo] {1234/7} message", where 1234 is the pid and 7 the thread id. A stack
        // trace follows on its own line, then the tail if any.
        StringBuilder sb = new StringBuilder(256);

        try
        {
            sb.append("[");
            sb.append(mClassName);
            sb.append("] ");

            sb.append("{");
            sb.append(android.os.Process.myPid());
            sb.append("/");
            sb.append(Thread.currentThread().getId());
            sb.append("} ");

            if (message != null)
            {
                sb.append(message);
            }

            if (tr != null)
            {
                sb.append("\n");
                sb.append(Log.getStackTraceString(tr));
            }

            if (tail != null)
            {
                // A stack trace already ends with a line break, so the newline is added only when
                // there is none.
                if (tr == null)
                {
                    sb.append("\n");
                }
                
                sb.append(tail);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return;
        }

        String loggage = sb.toString();

        // Logcat gets the line without the timestamp, and only the file copy is prefixed with it.
        Log.println(priority, _tag, loggage);

        loggage = makeNowString() + loggage + "\n";

        // Also taken once any crash was logged, because the writer thread is then stopping or
        // gone.
        if (crash || msCrashed)
        {
            // write everything synchronously, the process may be about to die
            synchronized (msLogFileLock)
            {
                msCrashed = true;
                String old = null;

                // Queued lines are written first so the file keeps call order ahead of the crash
                // line.
                while ((old = _pendingLogs.poll()) != null)
                {
                    doWriteLogInfoFile(old);
                }

                doWriteLogInfoFile(loggage);
            }
        }
        else
        {
            try
            {
                // put waits for space instead of dropping the line when the queue is full.
                _pendingLogs.put(loggage);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    private static final String makeNowString()
    {
        long now = System.currentTimeMillis();
        // Month-day and time from DateFormat, then milliseconds padded to three digits: now % 1000
        // = 42 gives ".042".
        String nowString = DateFormat.format("MM-dd kk:mm:ss", now).toString()
                + String.format(".%03d", (now % 1000));
        return nowString;
    }

    private static final Runnable LOG_THREAD_R = new Runnable()
    {
        public void run()
        {
            // Ends only by the return below: after writing one line once msCrashed is set.
            while (true)
            {
                String loggage = null;

                try
                {
                    loggage = _pendingLogs.take();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    continue;
                }

                synchronized (msLogFileLock)
                {
                    // Runs before each write under the lock, so the restart cannot interleave with
                    // readRecentLogs or a crash write.
                    doFlipFileIfNeed();

                    if (loggage != null)
                    {
                        doWriteLogInfoFile(loggage);
                    }
                    
                    if (loggage == null || msCrashed)
                    {
                        return;
                    }
                }
            }
        }
    };

    private static void doFlipFileIfNeed()
    {
        // A missing file has length 0, so it is never restarted before it exists.
        if (_logFile.length() < LOG_FILE_LIMIT_SIZE)
        {
            return;
        }

        if (msLogFileWriter != null)
        {
            LangUtil.closeObject(msLogFileWriter);
            msLogFileWriter = null;
        }

        if (_logFile.getParentFile().exists())
        {
            File rotatedLogFile = new File(String.format("%s.%d", _logFile.getPath(), LOG_FILE_MAX_COUNT));
            rotatedLogFile.delete();
        }

        _logFile.delete();

        if (_logFile.exists())
        {
            IoUtil.writeDataIntoFile(_context, _logFile.getPath(), null, false);
        }

        // Reopened in append mode. On failure the writer stays null, so doWriteLogInfoFile tries
        // to open it again on the next line.
        try
        {
            msLogFileWriter = IoUtil.openFileWriter(_context, _logFile.getPath(), true, null);
        }
        catch (Exception e)
        {
            e.printStackTrace();

            IoUtil.writeDataIntoFile(_context, _logFile.getPath(), null, false);
            _logFile.delete();
            msLogFileWriter = null;
        }
    }

    private static void doWriteLogInfoFile(String loggage)
    {
        // Opened lazily, creating parent directories first. If opening fails, this line is lost
        // and the next call tries again.
        if (msLogFileWriter == null)
        {
            try
            {
                _logFile.getParentFile().mkdirs();
                msLogFileWriter = IoUtil.openFileWriter(_context, _logFile.getPath(), true, null);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                return;
            }
        }

        try
        {
            msLogFileWriter.write(loggage);
            // Flushes every line so the file holds all lines written so far if the process dies.
            msLogFileWriter.flush();
        }
        catch (Exception e)
        {
            e.printStackTrace();

            // Drops the writer so the next line reopens the file.
            LangUtil.closeObject(msLogFileWriter);
            msLogFileWriter = null;
        }
    }

    /**
     * Returns the last nCharCount characters of the file, cut back to a line start, then appends
     * every still-queued line. nCharCount of 0 or less returns the whole file.
     */
    public static String readRecentLogs( int nCharCount )
    {
        if (_logFile == null)
        {
            return null;
        }

        String pendings = null;
        String fromFile;
        
        String [] arrLogs;

        synchronized (msLogFileLock)
        {
            // toArray copies without removing, so the background thread still writes these lines.
            // It is taken under the lock, so the file read below matches this copy.
            arrLogs = _pendingLogs.toArray(new String[0]);

            // Closes the writer so the read sees everything written, and the next write reopens
            // the file.
            if (msLogFileWriter != null)
            {
                LangUtil.closeObject(msLogFileWriter);
                msLogFileWriter = null;
            }

            fromFile = IoUtil.readTextFromFile(_context, _logFile.getPath(), null);
            if ( null == fromFile )
            {
                fromFile = "";
            }

            if ( null != fromFile && nCharCount > 0 )
            {
                if ( fromFile.length() > nCharCount )
                {
                    // cut at a line start so no partial line is returned
                    int offset = fromFile.length() - nCharCount;
                    int pos = fromFile.indexOf( '\n', offset );

                    if ( -1 != pos )
                    {
                        fromFile = fromFile.substring( pos + 1 );
                    }
                    else
                    {
                        fromFile = "";
                    }
                }
            }
        }
        
        if (arrLogs != null && arrLogs.length != 0)
        {
            StringBuilder sb = new StringBuilder();
        
            for (String log : arrLogs)
            {
                sb.append(log);
            }
            
            pendings = sb.toString();
        }

        // Queued lines are appended untrimmed, so the result can be longer than nCharCount.
        if (pendings != null)
        {
            fromFile += pendings;
        }

        return fromFile;
    }
}
