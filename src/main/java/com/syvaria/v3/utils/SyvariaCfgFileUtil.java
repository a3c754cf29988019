/*
 * Reads line-based configuration text from absolute files, assets or app-private files, and splits
 * each line into words. The lines methods return lazy iterables whose iterators are LineIterator
 * instances, which call back into the package-level open, read and close helpers here. splitLine
 * then tokenizes one line at a time.
 */
package com.syvaria.v3.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public class SyvariaCfgFileUtil {

    private static final Pattern SPACING_RX = Pattern.compile("\\s+"); 
    
    public static Iterable<String> linesFrom(final Context context, final String path) {
        return doLinesFrom(context, true, path);
    }
    
    /**
     * Both this method and linesFrom read only the first of the paths that opens.
     */
    public static Iterable<String> linesFromFirst(Context context, final String... paths) {
        return doLinesFrom(context, true, paths);
    }
    
    public static Iterable<String> linesFromAll(Context context, final String... paths) {
        return doLinesFrom(context, false, paths);
    }
    
    /**
     * Each iterator() call builds a fresh LineIterator, so the same iterable can be walked again
     * and reopens its sources each time.
     */
    private static Iterable<String> doLinesFrom(final Context context, final boolean onlyFirst, final String... paths) {
        return new Iterable<String>() {
            @Override
            public Iterator<String> iterator() {
                return new LineIterator(onlyFirst, paths, context);
            }
        };
    }
    
    static BufferedReader doOpenReader(Context context, String path) {
        if (path == null || path.length() == 0) {
            return null;
        }
        
        InputStream is = null;
        try {
            if (path.startsWith("/")) {
                is = new FileInputStream(path);
            } else if (path.startsWith("asset://")) {
                is = context.getAssets().open(path.substring(8));
            } else if (path.startsWith("context://")) {
                is = context.openFileInput(path.substring(10));
            }
        } catch(Exception e) {
            return null;
        }
        
        if (is == null) {
            return null;
        }
        
        return new BufferedReader(new InputStreamReader(is));
    }
    
    static void doCloseReader(BufferedReader reader) {
        try {
            reader.close();
        } catch(Exception e) {
        }
    }
    
    /**
     * A read error returns null just like end of input, so LineIterator treats it as the end of
     * that source.
     */
    static String doReadLineFrom(final BufferedReader reader) {
        try {
            return reader.readLine();
        } catch(Exception e) {
            return null;
        }
    }
    
    /**
     * Tokenizes one line; for example, set "a b" c # note gives [set, a b, c]. The word set is cut
     * at the first whitespace, the quoted word keeps its space, and the '#' word ends parsing. An
     * empty or comment-only line gives null, not an empty list.
     */
    public static List<String> splitLine(String line) {
        if (line == null || line.length() == 0) {
            return null;
        }
        
        // words are split on whitespace, quoted words may contain it, '#' starts a comment
        List<String> retArray = null;
        while (line != null && line.length() != 0) {
            line = line.trim();
            if (line.length() == 0) {
                break;
            }
            
            String word = null;
            char quoter = line.charAt(0);
            switch(quoter) {
                case '"':
                case '\'':
                {
                    // An unclosed quote takes the rest of the line. Text right after a closing
                    // quote becomes its own word, so "a"b gives [a, b].
                    int posEnd = line.indexOf(quoter, 1);
                    if (posEnd == -1) {
                        word = line.substring(1);
                        line = "";
                    } else {
                        word = line.substring(1, posEnd);
                        line = line.substring(posEnd + 1);
                    }
                }
                break;
                
                // '#' only starts a comment at the beginning of a word; in a#b it stays part of
                // the word.
                case '#':
                    return retArray;
                
                default: {
                    String[] parts = SPACING_RX.split(line, 2);
                    if (parts == null || parts.length == 0) {
                        return retArray;
                    } else {
                        word = parts[0];
                        line = (parts.length < 2) ? "" : parts[1];
                    }
                }
            }
            
            if (retArray == null) {
                retArray = new ArrayList<String>();
            }
            retArray.add(word);
        }
        
        return retArray;
    }
}
