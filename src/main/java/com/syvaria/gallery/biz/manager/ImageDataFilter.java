/*
 * Decides whether a media path should be hidden, using patterns read once from a system config
 * file when the singleton is first built. Each non-empty line becomes a FilterItem, split at its
 * first asterisk into a prefix and a suffix. isFilter returns true as soon as any pattern's prefix
 * and suffix both match the path.
 */
package com.syvaria.gallery.biz.manager;

import android.content.Context;
import android.text.TextUtils;

import com.syvaria.library.tools.FlatConfigUtil;

import java.util.ArrayList;
import java.util.List;

public class ImageDataFilter {

    private static final String SYSTEM_GALLERY_FILTER_CONFIG_PATH = "/system/etc/syvaria/gallery_filter";

    private static final Object _instanceLocker = new Object();
    private static volatile ImageDataFilter _instance;
    /**
     * Only the first caller's context is kept; contexts passed in later calls are ignored.
     */
    public static ImageDataFilter getInstance(Context context) {
        if (null == _instance) {
            synchronized (_instanceLocker) {
                if (null == _instance) {
                    _instance = new ImageDataFilter(context);
                }
            }
        }
        return _instance;
    }

    private static class FilterItem {
        String startPath ;
        String endPath;
        public FilterItem(final String filterItem){
            int starIndex = filterItem.indexOf("*");
            this.startPath = starIndex >= 0 ? filterItem.substring(0,starIndex) : filterItem;
            this.endPath = starIndex >= 0 ? filterItem.substring(starIndex+1) : "";
        }
        boolean isMatch(String abPath){
            if(abPath.startsWith(startPath) && abPath.endsWith(endPath)){
                return true;
            }
            return false;
        }
    }


    private Context mContext ;

    private Object mLocker = new Object();
    private List<FilterItem> mFilterList = new ArrayList<FilterItem>();


    private ImageDataFilter (Context context){
        mContext = context;
        load();
    }

    private void load(){
        synchronized(mLocker){
            Iterable<String> list = FlatConfigUtil.linesFromFirst(mContext,SYSTEM_GALLERY_FILTER_CONFIG_PATH);
            // A null result leaves the list empty, so isFilter returns false for every path.
            if(null == list){
                return;
            }
            for(String item : list){
                  if(!TextUtils.isEmpty(item)){
                      mFilterList.add(new FilterItem(item)) ;
                  }
            }

        }
    }

    public boolean isFilter(String path){
        for(FilterItem item : mFilterList){
            if(item.isMatch(path)){
                return true;
            }
        }
        return false;
    }
}
