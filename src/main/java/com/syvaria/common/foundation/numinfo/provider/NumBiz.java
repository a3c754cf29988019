/*
 * Looks up a location text for a phone number string. It strips separators and country prefixes,
 * recognises the number's shape, and hands a short key to MobileProvider or CityInfoProvider. One
 * shared instance, built on the first getInstance call, loads a list of location strings from
 * num.bin.d through MyFileReader unless MyFileReader.write is true. intern and getLocation map
 * those strings to and from list positions.
 */
package com.syvaria.common.foundation.numinfo.provider;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 电话归属地查询
 *
 */
public  class NumBiz implements ReadableWritable {
    private static NumBiz instance;
    
    private static final Object instanceLocker = new Object();
    
    private Context mContext;
    
    public static final String NON_ALREADY = "NON_ALREADY";

    /**
     * 归属地列表
     */
    private List<String> list = new ArrayList<String>();


    /**
     * Double-checked creation under instanceLocker: the inner null test stops two threads that
     * both saw null from each building an instance. Only the first caller's Context is kept.
     */
    public static NumBiz getInstance(Context context) {
        if(null == instance) {
            synchronized (instanceLocker) {
                if(null == instance) {
                    instance = new NumBiz(context);
                }
            }
        }
        
        return instance;
    }


    private NumBiz(Context context) {
    	mContext = context;
        InputStream is = null;
    	// When MyFileReader.write is true nothing is loaded and the list starts empty. On
    	// IOException the trace is printed and construction still finishes, keeping whatever the
    	// read had added.
    	if (!MyFileReader.write)
    	{

	        try {
				is = MyFileReader.getInputStream(mContext, "num.bin.d");
				ReadableWriteableUtil.read(this, is);
	        } catch (IOException e) {
	            e.printStackTrace();
	        }finally
	        {
	        	if (is != null ) {
	        		try {
						is.close();
					} catch (IOException e) {

					}
	        	}
	        }
    	}

    }

    /**
     * Returns the existing position of location, or appends it and returns the new last index.
     * Example: with list [A], intern(B) gives 1 and intern(A) gives 0.
     */
    public int intern(String location) {
        int i = list.indexOf(location);
        if (-1 == i) {
            list.add(location);
            return list.size() - 1;
        }
        return i;
    }

    public String getLocation(int index) {
        // An index at or past the end yields null.
        return (index < list.size()) ? list.get(index) : null;
    }

    /**
     * 根据号码查询归属地
     */
    public String getInfoByNumber(int type, String num, boolean isWifiConnected) {

        String number = null;
        if (null != num && num.length() > 0) {

            // For example, "+86 139-1234-5678" becomes "8613912345678", then the 86 prefix is cut,
            // leaving "13912345678".
            number = removeSymbol(num);

            if (number.startsWith("86")) {
                number = number.substring(2);
            }

            // Taiwan mobiles are keyed by five digits with a leading 0: 00886912345678 becomes
            // 912345678, giving key 09123 under "tw". Other Taiwan numbers fall through with the
            // country code already removed.
            if (number.startsWith("00886") || ((number.startsWith("886") && number.length() >= 12))) {
                if (number.startsWith("00886")) {
                    number = number.substring(5);
                } else {
                    number = number.substring(3);
                }

                if ((number.startsWith("09") && number.length() == 10) || (number.startsWith("9") && number.length() == 9)) {
                    String num_5;
                    if (number.startsWith("09")) {
                        num_5 = number.substring(0, 5);
                    } else {
                        num_5 = "0" + number.substring(0, 4);
                    }
                    return MobileProvider.getInstance(mContext).getInfo("tw", 1, num_5, isWifiConnected);
                }

            }

            // Macau: the four digits after the country code (skipping the 0 of a 06 start) replace
            // number. Only a key starting with 6 is looked up here; other keys go on to the checks
            // below.
            if ((number.startsWith("00853") && (number.length() == 13 || number.length() == 14)) || (number.startsWith("853") && (number.length() == 11 || number.length() == 12))) {
                //澳门
                if (number.startsWith("00853")) {
                    number = number.substring(5);
                } else {
                    number = number.substring(3);
                }

                String num_4;
                if (number.startsWith("06")) {
                    num_4 = number.substring(1, 5);
                } else {
                    num_4 = number.substring(0, 4);
                }
                number = num_4;

                if (num_4.startsWith("6")) {
                    return MobileProvider.getInstance(mContext).getAMInfo("am", 1, num_4, isWifiConnected);
                }

            }

            // Hong Kong always returns here: 85291234567 gives 91234567 and key 9123 under "xg".
            if ((number.startsWith("00852") && (number.length() == 13 || number.length() == 14)) || (number.startsWith("852") && (number.length() == 11 || number.length() == 12))) {
                //香港
                if (number.startsWith("00852")) {
                    number = number.substring(5);
                } else {
                    number = number.substring(3);
                }


                String num_4;
                if (number.startsWith("0")) {
                    num_4 = number.substring(1, 5);
                } else {
                    num_4 = number.substring(0, 4);
                }

                return MobileProvider.getInstance(mContext).getInfo("xg", 1, num_4, isWifiConnected);
            }

            // 座机查询
            if (number.startsWith("0") && number.length() >= 10) {

                // Area-code key: 01012345678 gives 010, while 07551234567 gives 0755.
                String key = (number.startsWith("01") || number.startsWith("02") || number.startsWith("8")) ? number.substring(0, 3) : number.substring(0, 4);
                return CityInfoProvider.getInstance(mContext).getCityByNumber(key);
            }

            // 手机号码查询
            if (number.startsWith("1") && number.length() == 11) {

                // Example: 13912345678 picks table 139 with key 1234, and type passes through
                // unchanged.
                String mobileNum = number.substring(0, 7);
                String provider = mobileNum.substring(0, 3);
                String key = mobileNum.substring(3);

                return MobileProvider.getInstance(mContext).getInfo(provider, type, key, isWifiConnected);

            }

            // 特殊的号码转化
            String msg = CityInfoProvider.getInstance(mContext).getSpecialByNumber(number);
            // An empty special-number result is returned as null, the same as no match.
            if (null != msg && msg.length() > 0) {
                return msg;
            } else {
                return null;
            }

        } else {
            return null;
        }
    }

    /**
     * Each separator found rebuilds the string without it and recurses, so k separators cost k+1
     * calls.
     */
    public String removeSymbol(String source) {
        for (int i = 0; i < source.length(); ++i) {
            if (source.charAt(i) == '-' || source.charAt(i) == '+' || source.charAt(i) == ':' || source.charAt(i) == ' ') {
                return removeSymbol(source.substring(0, i) + source.substring(i + 1, source.length()));
            }
        }

        return source;
    }

    /**
     * Reads an int count, where -1 means a null list, then that many strings; the list is
     * replaced, not merged.
     */
    public void read(DataInputStream dis) throws IOException {
        int length = dis.readInt();
        if (-1 == length) {
            list = null;
        } else {
            list = new ArrayList<String>(length);
            for (int i = 0; i < length; ++i) {
                list.add(ReadableWriteableUtil.readString(dis));
            }
        }

    }

    /**
     * Keeps list order, so positions handed out by intern survive a write and read.
     */
    public void write(DataOutputStream dos) throws IOException {
        if (null == list) {
            dos.writeInt(-1);
        } else {
            dos.writeInt(list.size());
            for(int i=0;i<list.size();++i){
            	ReadableWriteableUtil.writeString(dos,list.get(i));
            }
        }
    }
}
