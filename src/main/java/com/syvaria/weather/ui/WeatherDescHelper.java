/*
 * Turns weather, wind and index strings from the bean classes into short labels, UI resources and
 * spoken text. getWeatherDesc is the hub: it reduces any description to one of the WEATHER_* codes
 * by character checks. getWeatherBgResId and getWeatherDescColor then map that code to a drawable
 * or a color, falling back to -1. getShortWeather shortens long forecasts using replaceWeatherAdj,
 * getWeatherByPri, getIndex and the two adjective tables. getTTSText pulls the city's cached data
 * from Biz and joins it with format strings from WeatherApp resources into one semicolon-separated
 * text, finishing with the private index helpers.
 */
package com.syvaria.weather.ui;

import android.text.TextUtils;

import com.syvaria.weather.R;
import com.syvaria.weather.WeatherApp;
import com.syvaria.weather.bean.CityTrait;
import com.syvaria.weather.bean.DayWeatherInfo;
import com.syvaria.weather.bean.IndexWeatherInfo;
import com.syvaria.weather.bean.NowWeatherInfo;
import com.syvaria.weather.biz.Biz;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class WeatherDescHelper {
  
  private static final int WEATHER_XUE = 1;
  private static final int WEATHER_MAI = 2;
  private static final int WEATHER_YUN = 3;
  private static final int WEATHER_WU = 4;
  private static final int WEATHER_YIN = 5;
  private static final int WEATHER_QING_RI = 6;
  private static final int WEATHER_QING_YE = 7;
  private static final int WEATHER_YU = 0;
  
  /**
   * Length limit in chars; getShortWeather returns descriptions at or below it unchanged.
   */
  private static final int MAX_WEATHER_DESC_SIZE = 3;
  
  /**
   * replaceWeatherAdj removes these in array order, so 阵 is stripped before 雷阵 is tried; for
   * example 雷阵雨 becomes 雷雨.
   */
  private static String[] WEATHER_ADJ = new String[] {"阵","雷阵","小","中","大","暴"};
  
  /**
   * Rank of the adjective left after getIndex strips the precipitation character; the half of a 转
   * forecast with the strictly higher rank wins, and strings not in the map rank 0.
   */
  private static Map<String, Integer> WEATHER_ADJ_INDEX = new HashMap<String, Integer>();
  
  static {
    WEATHER_ADJ_INDEX.put("小", 1);
    WEATHER_ADJ_INDEX.put("中", 2);
    WEATHER_ADJ_INDEX.put("大", 3);
    WEATHER_ADJ_INDEX.put("阵", 4);
    WEATHER_ADJ_INDEX.put("雷阵", 5);
    WEATHER_ADJ_INDEX.put("暴", 6);
  }
  
  /**
   * in hour, if day's span is [AAAAA,BBBBBB),it means start time is AAAAA , end time is BBBBBB
   */
  private static final int RI_HOURSPAN_BY_MONTH[][] = {
    {7, 18}, {7, 18}, {6, 19},
    {6, 19}, {6, 19}, {5, 20},
    {5, 20}, {5, 20}, {6, 19},
    {6, 19}, {6, 19},{7, 18},};
  
  /**
   * Only the exact text 晴 is expanded to 晴朗; null or empty gives an empty string, and anything
   * else passes through.
   */
  public static String handleQing(String text) {
    if (TextUtils.isEmpty(text)) {
      return "";
    } 
    if ("晴".equals(text)) {
      return "晴朗";
    }
    return text;
  }
  
  /**
   * Orders the pair numerically so the lower value comes first but keeps the original strings,
   * e.g. min "5", max "-2" gives "-2/5°C"; non-numeric input throws NumberFormatException.
   */
  public static String getMergeTemp(String min, String max) {
    int iMin = Integer.parseInt(min);
    int iMax = Integer.parseInt(max);
    if (iMin <= iMax) {
      return min + "/" + max +"°C";
    } else {
      return max + "/" + min +"°C";
    }
  }
  
  /**
   * Returns -1 when getWeatherDesc yields -1 for null or empty text, since no case matches.
   */
  public static int getWeatherBgResId(String weatherDesc) {
    int dbResId = -1;
    switch (getWeatherDesc(weatherDesc)) {
      case WEATHER_YU:
        dbResId = R.drawable.weather_yu;
        break;
      case WEATHER_XUE:
        dbResId = R.drawable.weather_xue;
        break;
      case WEATHER_MAI:
        dbResId = R.drawable.weather_mai;
        break;
      case WEATHER_QING_RI:
        dbResId = R.drawable.weather_qing_ri;
        break;
      case WEATHER_YUN:
        dbResId = R.drawable.weather_yun;
        break;
      case WEATHER_YIN:
        dbResId = R.drawable.weather_yin;
        break;
      case WEATHER_WU:
        dbResId = R.drawable.weather_wu;
        break;
      case WEATHER_QING_YE:
        dbResId = R.drawable.weather_qing_ye;
        break;
    }
    return dbResId;
  }
  
  /*
   * 风力描述处理
   */
  public static String handleWindIndex(String windIndexDesc) {
    if (TextUtils.isEmpty(windIndexDesc)) {
      return "";
    }
    String[] result = null;
    String windDesc = windIndexDesc;
    // Texts of 4 chars or fewer are returned as they are; for longer ones with 转, the segment
    // after the first 转 is returned, e.g. "3-4级转5-6级" gives "5-6级", or the segment before it when
    // that one is empty.
    if (windIndexDesc.length() > 4) {
      if (windIndexDesc.contains("转")) {
        result = windIndexDesc.split("转");
        if (result != null) {
          windDesc = result[0];
          String windLevel = result[1];
          if (!TextUtils.isEmpty(windLevel)) {
            return windLevel;
          }
        }
      }
    }
    return windDesc;
  }
  
  public static String getShortWeather(String weatherDesc) {
    if (TextUtils.isEmpty(weatherDesc)) {
      return null;
    }
    String shortWeather = weatherDesc;
    if(weatherDesc.length() > MAX_WEATHER_DESC_SIZE) {
      // Collapses the intensity prefixes to 暴 and 伴有 to 加, then measures the length again, so some
      // texts already fit after this step.
      shortWeather = weatherDesc.replace("特大暴", "暴")
          .replace("大暴", "暴")
          .replace("伴有", "加");
      //3个字以内的先返回，超过3个字的进行处理
      if (shortWeather.length() > MAX_WEATHER_DESC_SIZE) {
        // For a range written with 到, the later half is kept, e.g. 小到中雨 splits into 小 and 中雨 and
        // gives 中雨.
        if (shortWeather.contains("到")) {
          String[] weatherByDay = shortWeather.split("到");
          if (!TextUtils.isEmpty(weatherByDay[1])) {
            shortWeather = weatherByDay[1];
          } else {
            shortWeather = weatherByDay[0];
          }
        }
        if (shortWeather != null && shortWeather.length() > MAX_WEATHER_DESC_SIZE) {
          //转化成最简短特征
          if (shortWeather.contains("转")) {
            String[] result = shortWeather.split("转");
            String[] shortResult = new String[2];
            for (int i = 0; i < 2; i ++) {
              shortResult[i] = replaceWeatherAdj(result[i]);
            }
            if (shortResult[0] != null && !shortResult[0].equals(shortResult[1])) {
              shortWeather = shortResult[1];
            } else {
              shortWeather = getWeatherByPri(result);
            }
          }
        }
      }
    }
    
    return shortWeather;
  }
  
  /**
   * Uses the same category mapping as getWeatherBgResId but returns color resources, and also
   * returns -1 for empty text.
   */
  public static int getWeatherDescColor(String weatherDesc) {
    int textColorId = -1;
    switch (getWeatherDesc(weatherDesc)) {
      case WEATHER_YIN:
        textColorId = R.color.weather_color_yin;
        break;
      case WEATHER_XUE:
        textColorId = R.color.weather_color_xue;
        break;
      case WEATHER_YUN:
        textColorId = R.color.weather_color_yun;
        break;
      case WEATHER_QING_RI:
        textColorId = R.color.weather_color_qing_ri;
        break;
      case WEATHER_QING_YE:
        textColorId = R.color.weather_color_qing_ye;
        break;
      case WEATHER_YU:
        textColorId = R.color.weather_color_yu;
        break;
      case WEATHER_MAI:
        textColorId = R.color.weather_color_mai;
        break;
      case WEATHER_WU:
        textColorId = R.color.weather_color_wu;
        break;
    }
    return textColorId;
  }
  
  /**
   * find weather desc id refer by string text
   * 
   * @param strWeather weather description string
   * @return weather id
   */
  public static int getWeatherDesc(String strWeather) {
    if (TextUtils.isEmpty(strWeather)) {
      return -1;
    }
    int weatherId = -1;
    // The checks run in this order and the first match wins: 雹 maps to WEATHER_YU even when 雪 is
    // present, and 雨夹雪 maps to WEATHER_XUE because 雪 is tested before 雨.
    if (strWeather.contains("雹")) {
      weatherId = WEATHER_YU;
    } else if (strWeather.contains("雪")) {
      weatherId = WEATHER_XUE;
    } else if (strWeather.contains("雷") 
        || strWeather.contains("雨")) {
      weatherId = WEATHER_YU;
    } else if (strWeather.contains("尘")
        || strWeather.contains("霾")
        || strWeather.contains("沙")) {
      weatherId = WEATHER_MAI;
    } else if (strWeather.contains("阴")) {
      weatherId = WEATHER_YIN;
    } else {
      if (strWeather.contains("云")) {
        weatherId = WEATHER_YUN;
      } else if (strWeather.contains("雾")) {
        weatherId = WEATHER_WU;
      } else {
        // Text with none of the listed characters is split into day or night by the current
        // month's row; Date.getMonth is 0-based, matching the 12 rows. In June (row 5, {5, 20}),
        // hour 19 gives WEATHER_QING_RI and hour 20 gives WEATHER_QING_YE.
        final Date currentDate = new Date();
        final int currentMonth = currentDate.getMonth();
        final int minTime = RI_HOURSPAN_BY_MONTH[currentMonth][0];
        final int MaxTime = RI_HOURSPAN_BY_MONTH[currentMonth][1];
        final int currentTime = currentDate.getHours();
        if (currentTime >= minTime && currentTime < MaxTime) {
          weatherId = WEATHER_QING_RI;
        } else {
          weatherId = WEATHER_QING_YE;
        }
      }
    }
    return weatherId;
  }
  
  /**
   * 替换天气的形容词，类似大雨的“大”
   */
  private static String replaceWeatherAdj(String weatherDesc) {
    // Returns null for empty input; getShortWeather falls back to getWeatherByPri when the first
    // half comes back null.
    if (TextUtils.isEmpty(weatherDesc)) {
      return null;
    }
    for (String adj : WEATHER_ADJ) {
      weatherDesc = weatherDesc.replace(adj, "");
    }
    return weatherDesc;
  }
  
  /**
   * 当天气最复杂的时候，根据权重选择较大的天气
   */
  private static String getWeatherByPri (String[] descs) {
    if (descs == null || descs.length < 2) {
      return null;
    }
    // Defaults to the later half; descs[0] is chosen only when getIndex reports 1, meaning the
    // first half has the strictly higher rank. E.g. 大雨转小雨 ranks 3 against 1 and gives 大雨, while
    // 小雨转中雨 ranks 1 against 2 and gives 中雨.
    String result = descs[1];
    int index = getIndex(descs);
    if (index != -1 && index == 1) {
      result = descs[0];
    }
    return result;
  }
  
  /**
   * Returns 1 when the first half outranks the second, 0 on a tie or a lower rank, and -1 when
   * both halves are empty.
   */
  private static int getIndex (String[] descs) {
    String[] copy = new String[2];
    copy[0] = descs[0];
    copy[1] = descs[1];
    String pure;
    if (!TextUtils.isEmpty(copy[1])) {
      pure =  copy[1];
    } else {
      pure = copy[0];
    }
    if (TextUtils.isEmpty(pure)) {
      return -1;
    }
    // Both halves are stripped only when the checked half contains one of these characters, so 小雨
    // reduces to 小 and matches a WEATHER_ADJ_INDEX key exactly; whole words such as 多云 stay as
    // they are and rank 0.
    if (pure.contains("雹") || pure.contains("雪") || pure.contains("雨") || pure.contains("雾")) {
      copy[0] = copy[0].replace("雹", "").replace("雪", "").replace("雨", "").replace("雾", "");
      copy[1] = copy[1].replace("雹", "").replace("雪", "").replace("雨", "").replace("雾", "");
    }
    int[] pri = new int[2];
    for (int i = 0; i < 2; i ++) {
      Integer rank = WEATHER_ADJ_INDEX.get(copy[i]);
      pri[i] = rank == null ? 0 : rank;
    }
    if (pri[0] > pri[1]) {
      return 1;
    } else {
      return 0;
    }
  }
  
  
  //生成当前指定城市的天气描述，用在TTS朗读中，描述包括：城市、今天天气、最低/最高温度、当前温度、穿衣、风力、晨练
  public static String getTTSText(String cityId) {
    // Returns null when cityId is empty or no current temperature is cached, so callers get no
    // text at all rather than a partial one.
    if(TextUtils.isEmpty(cityId)) {
      return null;
    }
    
    NowWeatherInfo nowInfo = Biz.getInstance().getNowWeatherOf(cityId);
    if(nowInfo == null || TextUtils.isEmpty(nowInfo.nowTemp)) {
      return null;
    }
    
    StringBuilder sbTTS = new StringBuilder();
    
    CityTrait cityTrait = Biz.getInstance().getCityRealTraitOf(cityId);
    if(cityTrait != null) {
      sbTTS.append(cityTrait.cityName + ";");
    }
    
    DayWeatherInfo dayInfo = Biz.getInstance().getDayWeatherOf(cityId, 0);
    if(dayInfo != null) {
      sbTTS.append(String.format(WeatherApp.getInstance().getString(R.string.weather_tts_today_desc), dayInfo.weather));
      
      String minTemp = dayInfo.minTemp;
      String maxTemp = dayInfo.maxTemp;
      // Min and max are reordered by value, so swapped bean fields still read low then high.
      // Negative values use the subzero strings with their absolute value, e.g. -3 is passed as 3.
      int min = Integer.parseInt(minTemp) <= Integer.parseInt(maxTemp) ? Integer.parseInt(minTemp) : Integer.parseInt(maxTemp);
      int max = Integer.parseInt(minTemp) < Integer.parseInt(maxTemp) ? Integer.parseInt(maxTemp) : Integer.parseInt(minTemp);
      if(min < 0) {
        sbTTS.append(String.format(WeatherApp.getInstance().getString(R.string.weather_tts_temp_min_subzero), Math.abs(min)));
      } else {
        sbTTS.append(String.format(WeatherApp.getInstance().getString(R.string.weather_tts_temp_min_abovezero), min));
      }
      if(max < 0) {
        sbTTS.append(String.format(WeatherApp.getInstance().getString(R.string.weather_tts_temp_max_subzero), Math.abs(max)));
      } else {
        sbTTS.append(String.format(WeatherApp.getInstance().getString(R.string.weather_tts_temp_max_abovezero), max));
      }
    }
    
    if(nowInfo != null) {
      int nowTemp = Integer.parseInt(nowInfo.nowTemp);
      if(nowTemp < 0) {
        sbTTS.append(String.format(WeatherApp.getInstance().getString(R.string.weather_tts_temp_cur_subzero), Math.abs(nowTemp)));
      } else {
        sbTTS.append(String.format(WeatherApp.getInstance().getString(R.string.weather_tts_temp_cur_abovezero), nowTemp));
      }
    }
    
    IndexWeatherInfo indexInfo = Biz.getInstance().getIndexWeatherOf(cityId);
    // Each index part is prefixed with ; even when its helper returns an empty string, so missing
    // index data leaves empty segments such as ;;.
    sbTTS.append(";" + getDressIndexTTSText(indexInfo))
          .append(";" + getWindIndexTTSText(indexInfo))
          .append(";" + getMorningExerciseIndexTTSText(indexInfo))
          ;
    
    return sbTTS.toString();
  }

  /**
   * Maps the exact dressing index word to a fixed resource string; 舒适 and 较舒适 share one resource,
   * and unknown or null values give an empty string.
   */
  private static String getDressIndexTTSText(IndexWeatherInfo indexInfo) {
    if(indexInfo == null) {
      return "";
    }
    
    String dressIndex = indexInfo.dressingIndex;
    int dressDbId = -1;
    if("凉".equals(dressIndex)) {
      dressDbId = R.string.weather_dress_liang;
    } else if("舒适".equals(dressIndex) || "较舒适".equals(dressIndex)) {
      dressDbId = R.string.weather_dress_shushi;
    } else if("炎热".equals(dressIndex)) {
      dressDbId = R.string.weather_dress_yanre;
    } else if("热".equals(dressIndex)) {
      dressDbId = R.string.weather_dress_re;
    } else if("暖".equals(dressIndex)) {
      dressDbId = R.string.weather_dress_nuan;
    } else if("温凉".equals(dressIndex)) {
      dressDbId = R.string.weather_dress_wenliang;
    } else if("气温较低".equals(dressIndex)) {
      dressDbId = R.string.weather_dress_qiwenjiaodi;
    } else if("冷".equals(dressIndex)) {
      dressDbId = R.string.weather_dress_leng;
    } else if("寒冷".equals(dressIndex)) {
      dressDbId = R.string.weather_dress_hanleng;
    }
    
    if(dressDbId != -1) {
      return WeatherApp.getInstance().getString(dressDbId);
    }
    
    return "";
  }
  
  /**
   * Uses the same exact-match lookup for the morning exercise index; 适宜 and 极适宜 share one
   * resource.
   */
  private static String getMorningExerciseIndexTTSText(IndexWeatherInfo indexInfo) {
    if(indexInfo == null) {
      return "";
    }
    
    String msportIndex = indexInfo.morningExIndex;
    int msportDbId = -1;
    if("适宜".equals(msportIndex) || "极适宜".equals(msportIndex)) {
      msportDbId = R.string.weather_msport_shiyi;
    } else if("较适宜".equals(msportIndex)) {
      msportDbId = R.string.weather_msport_jiaoshiyi;
    } else if("较不宜".equals(msportIndex)) {
      msportDbId = R.string.weather_msport_jiaobuyi;
    } else if("不宜".equals(msportIndex)) {
      msportDbId = R.string.weather_msport_buyi;
    }
    
    if(msportDbId != -1) {
      return WeatherApp.getInstance().getString(msportDbId);
    }
    
    return "";
  }
  
  private static String getWindIndexTTSText(IndexWeatherInfo indexInfo) {
    if(indexInfo == null) {
      return "";
    }
    
    // Reads dryingIndex, trims it with handleWindIndex and inserts the result into
    // weather_tts_wind_desc; empty input gives an empty string.
    String windIndex = handleWindIndex(indexInfo.dryingIndex);
    if(!TextUtils.isEmpty(windIndex)) {
      return String.format(WeatherApp.getInstance().getString(R.string.weather_tts_wind_desc), windIndex);
    }
    
    return "";
  }
  
}
