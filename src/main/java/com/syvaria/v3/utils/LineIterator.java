/*
 * Iterates over the lines of one or more sources in order, reading one line ahead so hasNext only
 * tests the buffered line. Readers are opened, read and closed through SyvariaCfgFileUtil's
 * package helpers, and paths that fail to open are skipped. In onlyFirst mode, iteration ends with
 * the first path that opens, even if that source is empty; otherwise it continues through every
 * remaining path.
 */
package com.syvaria.v3.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.util.Iterator;
import java.util.NoSuchElementException;

class LineIterator implements Iterator<String> {

    final Context context;
    final String[] paths;
    final boolean onlyFirst;
    
    private int mNextPathIndex = 0;
    private BufferedReader mReader = null;
    private String mNextLine = null;
    
    public LineIterator(boolean onlyFirst, String[] paths, Context context) {
        this.onlyFirst = onlyFirst;
        this.paths = paths;
        this.context = context;
        
        mNextPathIndex = 0;
        mReader = null;
        mNextLine = null;
        
        // Prefetching here makes hasNext correct before the first call to next.
        goNextLine();
    }

    private void goNextLine() {
        mNextLine = null;
        if (mReader != null) {
            mNextLine = SyvariaCfgFileUtil.doReadLineFrom(mReader);
            if (mNextLine != null) {
                return;
            }
            SyvariaCfgFileUtil.doCloseReader(mReader);
            mReader = null;
            // In onlyFirst mode the first opened source was the only one, so its end is the end of
            // iteration.
            if (onlyFirst) {
                return;
            }
        }
        
        while (mNextPathIndex < paths.length) {
            mReader = SyvariaCfgFileUtil.doOpenReader(context, paths[mNextPathIndex++]);
            if (mReader == null) {
                continue;
            }
            
            mNextLine = SyvariaCfgFileUtil.doReadLineFrom(mReader);
            if (mNextLine != null) {
                return;
            }
            
            SyvariaCfgFileUtil.doCloseReader(mReader);
            mReader = null;
            if (onlyFirst) {
                break;
            }
        }
    }
    
    @Override
    public boolean hasNext() {
        return mNextLine != null;
    }

    @Override
    public String next() {
        String ret = mNextLine;
        if (ret == null) {
            throw new NoSuchElementException();
        }
        
        goNextLine();
        
        return ret;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }
    
    /**
     * Closes a reader that is still open when iteration is abandoned before the end.
     */
    @Override
    public void finalize() throws Throwable {
        if (mReader != null) {
            SyvariaCfgFileUtil.doCloseReader(mReader);
        }
    }
}
