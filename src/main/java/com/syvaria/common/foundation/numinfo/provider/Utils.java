/*
 * Static helpers for the number-lookup data. They cover a split that keeps empty fields,
 * conversion between digit characters and byte arrays of digit values, inclusive range tests over
 * such digit sequences, and packing a 16-bit prefix and a 16-bit location index into one int, the
 * same layout Vertex uses for its payload.
 */
package com.syvaria.common.foundation.numinfo.provider;

import java.util.ArrayList;
import java.util.List;

public final class Utils {
	
	private static final int[] POW_10 = {
		1, 
		10, 
		100, 
		1000, 
		10000, 
		100000, 
		1000000, 
		10000000, 
		100000000
	};
	
    /** 
     * 分割字符串, 如果source为null或者"", 或exp为'\0', 返回null,返回的数组最小长度为1, 跟split方法不同
     */
    public static String[] splits(String source, char exp) {
    	
    	if(null == source || 0 == exp) {
    		return null;
    	}
    	
    	if(source.length() <= 0) {
    		return null;
    	}
    	
    	List<String> result = new ArrayList<String>();
    	int j = 0;
    	
        // Examples: "a,,b" gives [a, "", b], ",a" gives ["", a], "a," gives [a], and text without
        // exp gives [source].
        for(int i=0; i<source.length(); ++i) {

        	if(source.charAt(i) == exp) {
        		result.add(source.substring(j, i));
        		j = (i + 1 <= source.length()) ? i + 1 : source.length();
        	} 
        }
        
        if(j > 0 && j != source.length()) {
        	result.add(source.substring(j));
        } else if(j == 0){
        	result.add(source);
        }
        
        return result.toArray(new String[result.size()]);
    }
    
    public static byte[] turn2ByteArray(char[] source) {
    	byte[] byte_source = new byte[source.length];
    	
    	for(int i=0; i<byte_source.length; ++i) {
    		// Subtracts '0', so '7' becomes 7; other characters are not checked.
    		byte_source [i] = (byte)(source[i] - '0');
    	}
    	
    	return byte_source;
    }
    
    public static boolean isIn(char[] begin, int range, char[] number) {
    	int a = Integer.parseInt(new String(begin)),
    	b = Integer.parseInt(new String(number));
    	// Both ends are inclusive: begin 138 with range 5 accepts 138 through 143.
    	return (a <= b && b <= a + range);
    }
    
    public static boolean isIn(byte[] begin, int region, byte[] number) {
    	int a = turn2Int(begin),
    	b = turn2Int(number);
    	return (a <= b && b <= a + region);
    }
    
    public static String turn2String(byte []source) {
    	char[] char_source = new char[source.length];
    	
    	for(int i=0; i<char_source.length; ++i) {
    		char_source[i] = (char)(source [i] + '0');
    	}
    	
    	return new String(char_source);
    }
    
    private static int turn2Int(byte byte_num[]){
    	int num = 0;
    	
    	// Digits are read most significant first: {1,2,3} gives 3*1 + 2*10 + 1*100 = 123. POW_10
    	// has nine entries, so at most nine digits.
    	for(int i=0; i<byte_num.length; ++i) {
    		num += (byte_num[byte_num.length - 1 - i]*POW_10[i]);
    	}
    	
    	return num;
    }
    
	public static void println1(String msg) {
		if(null == msg) {
			msg = "NULL";
		}
		System.out.println(msg);
	}
	
	// 高16位
	public static int getPrefix(int param) {
		return (param >>> 16);
	}
	
	public static int getSuffix(int param) {
		return (param & 0xffff);
	}
	
	public static int setLocationIndex(int obj, int index) {
		// index is not masked, so it must fit in 16 bits or it alters the prefix.
		return (obj & 0xffff0000) | index;
	}
	
	public static int setPrefix(int obj, int prefix) {
		return (obj & 0x0000ffff) | (prefix << 16);
	}
	
    public static void main(String[] args) {
    	int prefix, suffix;
    	prefix = 56;
    	suffix = 199;
    	
    	// The arguments arrive as obj=56 and prefix=199, so the printed prefix is 199 and the
    	// printed suffix is 56.
    	int number = setPrefix(prefix, suffix);
    	

    	prefix = getPrefix(number);
    	suffix = getSuffix(number);
		
		System.out.println(prefix);
		System.out.println(suffix);
	}

}
