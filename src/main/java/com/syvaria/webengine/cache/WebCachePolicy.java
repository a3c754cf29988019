/*
 * Holds an ordered list of regex rules that decide whether a URL's response may be cached. Rules
 * are appended in order from config text, from a config file read through SyvariaCfgFileUtil, or
 * from direct calls. canStorageCache returns the flag of the first rule whose pattern is found
 * anywhere in the URL, and false when no rule matches. Every access locks the list, so loading and
 * lookups on different threads don't interleave.
 */
package com.syvaria.webengine.cache;

import android.content.Context;
import android.text.TextUtils;

import com.syvaria.webengine.utils.SyvariaCfgFileUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebCachePolicy {
    private List<Policy> mPolicys;
    
    WebCachePolicy() {
        mPolicys = new ArrayList<WebCachePolicy.Policy>();
    }
    
    static class Policy {
        Pattern regularExpression;
        boolean enable; 
        
        Policy(String regular, boolean en) {
            // Compiling at definition time means an invalid pattern throws PatternSyntaxException
            // here. Inside the loaders this stops loading partway, keeping the lines added before
            // it.
            this.regularExpression = Pattern.compile(regular);
            this.enable = en;
        }
    }
    
    public void defineCacheByContent(Context context, String content) {
        synchronized(mPolicys) {
            if(TextUtils.isEmpty(content)) {
                return;
            }
            // Removing '\r' lets CRLF text split into the same lines as LF text.
            content = content.replace("\r", "");
            String[] lines = content.split("\n");
            for(int j=0;j<lines.length;j++) {
                List<String> parts = SyvariaCfgFileUtil.splitLine(lines[j]);
                if(parts == null || parts.isEmpty()) continue;

                boolean enable = true;
                // A line with only a pattern enables caching. A second field enables it only if it
                // is exactly "true"; "True" or "yes" disables it.
                if(parts.size() > 1) {
                    enable = parts.get(1).equals("true");
                }
                defineCache(parts.get(0), enable);
            }
        }
    }
    
    public void defineCache(Context context, String policyCfgPath) {
        synchronized(mPolicys) {
            Iterable<String> lines = SyvariaCfgFileUtil.linesFrom(context, policyCfgPath);
            if(lines == null) return;
            
            Iterator<String> it = lines.iterator();
            while(it.hasNext()) {
                String line = it.next();
                List<String> parts = SyvariaCfgFileUtil.splitLine(line);
                if(parts == null || parts.isEmpty()) continue;
                
                boolean enable = true;
                if(parts.size() > 1) {
                    enable = parts.get(1).equals("true");
                }
                defineCache(parts.get(0), enable);
            }
        }
    }
    
    public void defineCache(String regularExpression, boolean enable) {
        // The monitor is reentrant, so the loaders can call this while already holding the same
        // lock.
        synchronized(mPolicys) {
            Policy p = new Policy(regularExpression, enable);
            mPolicys.add(p);
        }
    }
    
    public void clear() {
        synchronized (mPolicys) {
            mPolicys.clear();
        }
    }
    
    public boolean canStorageCache(String url) {
        synchronized(mPolicys) {
            for(Policy policy: mPolicys) {
                Matcher m = policy.regularExpression.matcher(url);
                if(m != null && m.find()) {
                    return policy.enable;
                }
            }
        }
        return false;
    }
}
