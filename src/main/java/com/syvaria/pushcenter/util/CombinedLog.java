/*
 * Thin wrapper that forwards debug messages to a JLogger fetched once for the tag given at
 * construction.
 */
package com.syvaria.pushcenter.util;

import com.syvaria.library.log.JLogger;

public class CombinedLog
{
    /**
     * 是否使用JLogger输出日志
     */
    private static final boolean USE_JLOGGER = true;

    private String mTag;
    private JLogger jjlog;

    public CombinedLog(String mTag)
    {
        this.mTag = mTag;
        this.jjlog = JLogger.getLogger(mTag);
    }

    public void debug(String content)
    {
        jjlog.debug(content);
    }
}
