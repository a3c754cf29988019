/*
 * Loads two text assets into maps once, when the singleton is built, and answers exact-key lookups
 * from them. CityCode.txt lines are split on spaces and keyed by their second field; Special.txt
 * lines are split on colons and keyed by their first field.
 */
package com.syvaria.common.foundation.numinfo.provider;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class CityInfoProvider {
	private static volatile CityInfoProvider instance;

    private static Object instanceLocker = new Object();
	/**
	 * Starts as an empty map, so lookups return null when loading fails.
	 */
	private Map<String, String> cityMap = new HashMap<String, String>();
	private Map<String, String>  specialMap = new HashMap<String, String>();
	public static BufferedReader bufread;
	private Context mContext;
	
	public static CityInfoProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (instanceLocker) {
                if (instance == null) {
                    instance = new CityInfoProvider(context);
                }
            }
        }
        return instance;
    }
	

	private CityInfoProvider(Context context){
		this.mContext = context;
		// Any exception is swallowed; if the first file fails, the second is not read and both
		// maps stay empty.
		try { 
			cityMap = readTxtFile(mContext, "CityCode.txt", 1);
			specialMap = readTxtFile(mContext, "Special.txt", 2);
		} catch (Exception e) {
		}
	}
	
	public String getCityByNumber(String number){
		return cityMap.get(number);
	}
	
	//返回号码的特别归属地
	public String getSpecialByNumber(String number){
		return specialMap.get(number);
	}
	
	/**
	 * type 1 maps the second field to the first; any other type maps the first field to the
	 * second. A repeated key keeps the value from its last line. An IOException while reading is
	 * printed and the lines read so far are returned.
	 */
	public static Map<String, String> readTxtFile(Context context, String filePath, int type)throws Exception {  
		Map<String , String> map = new HashMap<String, String>();
		
		InputStreamReader reader;
		try {
			reader = new InputStreamReader(MyFileReader.getInputStream(context,filePath), "UTF-8");
			BufferedReader bufreader = new BufferedReader(reader);
			String lineTxt = null;
			try {
				switch(type){
				case 1:
					while((lineTxt = bufreader.readLine()) != null){  
					    String[] array = Utils.splits(lineTxt,' ');
					    map.put(array[1], array[0]);
					}  
					break;
				default:
					while((lineTxt = bufreader.readLine()) != null){ 
						String[] array  = Utils.splits(lineTxt,':');
						map.put(array[0], array[1]);	
					}
					break;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}  finally {
				reader.close();
				bufreader.close();
			}
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
		return map;  
}  

}
