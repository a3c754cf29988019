/*
 * Looks up a number's location in per-region prefix tables cached in a shared static map. getInfo
 * finds the region's table or, when allowed, loads it through buildRoot from the serialised .bin.d
 * asset or by parsing the .bin text with LoadNum, then binary searches it. When the table is not
 * cached and first_time is false it returns "NON_ALREADY" instead of loading, which lets
 * NumInfoWorker move loading to its thread. getAMInfo answers three fixed numbers from string
 * resources before the general lookup.
 */
package com.syvaria.common.foundation.numinfo.provider;

import android.content.Context;

import com.syvaria.common.foundation.numinfo.provider.LoadNum.Compacted;
import com.syvaria.family.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class MobileProvider  {

    private static volatile MobileProvider instance;

    private static final Object instanceLocker = new Object();

    /**
     * Shared by every caller and filled by buildRoot with no lock of its own.
     */
    private static volatile Map<String, Compacted> root = new HashMap<String, Compacted>();
    /**
     * One comparator shared by all searches; it matches the order LoadNum sorts in.
     */
    public static final ByteArrayComparator C = new ByteArrayComparator();
    private Context mContext;

    public static MobileProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (instanceLocker) {
                if (instance == null) {
                    instance = new MobileProvider(context);
                }
            }
        }
        return instance;
    }

    private MobileProvider(Context context){
        this.mContext = context;
    }

    /**
     * If reading throws, nothing is cached and the IOException reaches getInfo, which returns
     * null.
     */
    private Compacted buildRoot(Map<String, Compacted> rot, String region)
            throws IOException {
        Compacted compacted = rot.get(region);
        if (compacted == null) {
            if (MyFileReader.compacted) {
                compacted = new Compacted();
                InputStream inputStream = null;
                try {
                    inputStream = MyFileReader.getInputStream(mContext,region + ".bin.d");
                    ReadableWriteableUtil.read(compacted, inputStream);
                    rot.put(region, compacted);
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException ex) {
                            // ignore
                        }
                    }
                }
            } else {
                // Files for tw, am and xg keep numbers whole; all other regions drop three leading
                // characters.
                if (region.equals("tw") || region.equals("am") || region.equals("xg")) {
                    compacted = LoadNum.loadNum(mContext,region + ".bin",
                            LoadNum.IDENTITY);
                } else {
                    compacted = LoadNum.loadNum(mContext,region + ".bin", LoadNum.SUB3);
                }
                rot.put(region, compacted);
            }
        }
        return compacted;
    }

    /**
     * With first_time false a region is never loaded here; an IOException while loading gives
     * null.
     */
    public String getInfo(String city_number,int query_type, String number, boolean first_time) {
        try {
            Map<String, Compacted> rot = MobileProvider.root;
            Compacted num = rot.get(city_number);
            if (num == null) {
                if (first_time == false) {
                    return "NON_ALREADY" ;
                } else {
                    num = buildRoot(rot,city_number);
                    return getInfo(num, number,query_type);
                }
            } else {
                return getInfo(num, number,query_type);
            }
        } catch (IOException ex) {
        }
        return null;
    }

    public String getAMInfo(String city_number,int query_type, String number, boolean first_time) {
        // 特定号段直接返回运营商名称
        if (number.equals("6600")){
            return mContext.getString(R.string.CTM);
        } else if ( number.equals("6604")) {
            return mContext.getString(R.string.DMCM);
        } else if (number.equals("6605")) {
            return mContext.getString(R.string.CMM);
        }
        return getInfo(city_number,query_type, number, first_time);
    }

    //二分法查找号码：命中则直接返回；未命中则检查前一项的前缀是否覆盖该号码
    private  String getInfo(Compacted compacted, String number,int query_type) {

        char[] chars = number.toCharArray();
        byte[] bnum = Utils.turn2ByteArray(chars);
        // Returns the index on an exact match, otherwise -(insertion point) - 1.
        int index = Arrays.binarySearch(compacted.number, bnum, C);//二分法找出
        // -1 means insertion point 0: the number sorts before every entry, so no entry can cover
        // it.
        if (-1 == index) {
            return null;
        } else if (index < 0) {
            // Example: insertion point 5 gives -6, and -(-6) - 1 - 1 = 4, the entry just before;
            // it covers the number only if its stored prefix length passes Utils.isIn.
            index = -index-1 - 1;
            int prefixlen = Utils.getPrefix(compacted.info[index]);
            if (Utils.isIn(compacted.number[index],prefixlen,bnum)) {
                return NumBiz.getInstance(mContext).getLocation(Utils.getSuffix(compacted.info[index]));
            } else {
                return null;
            }
        } else  {
            return NumBiz.getInstance(mContext).getLocation(Utils.getSuffix(compacted.info[index]));
        }
    }
}
