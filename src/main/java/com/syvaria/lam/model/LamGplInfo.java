package com.syvaria.lam.model;

import android.text.TextUtils;

import com.syvaria.lam.util.LamFileUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/********************************
 * class LamGplInfo
 *   - pack list info
 * - member
 *   -- allPackList : all pack list
 *   -- packList : the qualified packs (qualified means isn't in Blacklist, and belongs to myCat)
 *   -- packMap : packName to PackEntry map, it is made by packList
 *   -- zipPackDownloadUrlBase : the basic url for download pack zip file
 *   -- _etag: etag stored along with these info.
 *   -- _myCat: pack category stored along with these info.
 */
public class LamGplInfo {

    //==== content dedicated members
    public String gplVer;
    public List<LamPackEntry> allPackList;
    public List<LamPackEntry> packList;
    public Map<LamPackName, LamPackEntry> packMap;
    public String zipPackDownloadUrlBase;

    //==== file specific members
    // saved to the local file together with the content
    public String _etag;
    public String _myCat;

    //==== temp members
    // raw json info, reused when dumping as text
    private JSONObject rawJson;
    // not save
    // this field indicates these file is which one, true: dup file, false: normal file
    public boolean __isDup;

    /**
     * Gives empty lists and map, no raw JSON, and __isDup set to true. With rawJson null,
     * dumpAsText ends in its catch and returns null, so saveToFile returns false for this
     * instance.
     */
    public static LamGplInfo createEmpty() {
        LamGplInfo emptyGplInfo = new LamGplInfo();
        emptyGplInfo.rawJson = null;
        emptyGplInfo.__isDup = true;
        emptyGplInfo.gplVer = "";
        emptyGplInfo.allPackList = new ArrayList<LamPackEntry>();
        emptyGplInfo.packList = new ArrayList<LamPackEntry>();
        emptyGplInfo.packMap = new HashMap<LamPackName, LamPackEntry>();
        emptyGplInfo.zipPackDownloadUrlBase = "";
        emptyGplInfo._etag = null;
        emptyGplInfo._myCat = null;
        return emptyGplInfo;
    }

    /**
     * Parses the file text. Returns null if the text isn't JSON, "version" is missing, or any pack
     * entry fails to parse, so one bad entry rejects the whole list.
     */
    public static LamGplInfo createByText(String fileText) {
        try {
            LamGplInfo retGplInfo = new LamGplInfo();

            JSONObject rootObj = new JSONObject(fileText);
            retGplInfo.rawJson = rootObj;
            retGplInfo.__isDup = false;

            retGplInfo.gplVer = rootObj.getString("version");

            retGplInfo.allPackList = new ArrayList<LamPackEntry>();
            retGplInfo.packList = new ArrayList<LamPackEntry>();
            retGplInfo.packMap = new HashMap<LamPackName, LamPackEntry>();
            JSONArray arrayObj = rootObj.optJSONArray("pack_list"); // may be null
            int arrayLen = arrayObj != null ? arrayObj.length() : 0;
            for (int i = 0; i < arrayLen; ++i) {
                LamPackEntry tmpPackEntry = LamPackEntry.createByJson(arrayObj.getJSONObject(i));
                if (tmpPackEntry == null) { return null; }
                retGplInfo.allPackList.add(tmpPackEntry);
            }
            for (LamPackEntry tmpPackEntry : retGplInfo.allPackList) {
                // check Blacklist
                if (!LamConst.DEBUGGING_USING_TESTTING_PACKS && tmpPackEntry.forDebug ||
                        !TextUtils.isEmpty(LamConst.BLACK_PACK_ORGANIZATION) &&
                                LamConst.BLACK_PACK_ORGANIZATION.equals(tmpPackEntry.packName.organization)
                        ) {
                    // && binds tighter than ||. A pack is skipped if it is a test pack while
                    // testing packs are off, or if it belongs to the blacklisted organization when
                    // one is set.
                    continue;
                }
                // check my Cat
                if (!TextUtils.isEmpty(LamConst.MY_PACK_CAT) &&
                        !TextUtils.isEmpty(tmpPackEntry.cats)) {
                    // Wrapping both sides in the splitter makes contains() match only whole cat
                    // entries, not a part of a longer cat name. Packs with no cats, and all packs
                    // when MY_PACK_CAT is empty, skip this check and are kept.
                    String tmpCats = LamConst.PACK_CAT_SPLITTER + tmpPackEntry.cats + LamConst.PACK_CAT_SPLITTER;
                    String mcStr = LamConst.PACK_CAT_SPLITTER + LamConst.MY_PACK_CAT + LamConst.PACK_CAT_SPLITTER;
                    String dcStr = LamConst.PACK_CAT_SPLITTER + LamConst.DEFAULT_PACK_CAT + LamConst.PACK_CAT_SPLITTER;
                    // A pack passes if it lists either my cat or the default cat.
                    if (!tmpCats.contains(mcStr) && !tmpCats.contains(dcStr)) {
                        continue;
                    }
                }
                retGplInfo.packList.add(tmpPackEntry);
                // Two entries with the same packName both stay in packList, but the later one
                // replaces the earlier one in packMap.
                retGplInfo.packMap.put(tmpPackEntry.packName, tmpPackEntry);
            }

            // optString yields "" when a key is absent, so these fields are never null after
            // parsing, unlike the null _etag and _myCat from createEmpty.
            retGplInfo.zipPackDownloadUrlBase = rootObj.optString("download_basic_url");

            retGplInfo._etag = rootObj.optString("_etag");
            retGplInfo._myCat = rootObj.optString("_my_cat");

            return retGplInfo;
        } catch (Exception e) {
            return null;
        }
    }

    public static String dumpAsText(LamGplInfo fromGplInfo) {
        try {
            // Writes into the raw object itself, so the text keeps every original field plus _etag
            // and _my_cat. org.json's put with a null value removes the key.
            JSONObject rootObj = fromGplInfo.rawJson;
            rootObj.put("_etag", fromGplInfo._etag);
            rootObj.put("_my_cat", fromGplInfo._myCat);
            return rootObj.toString(LamConst.JSON_INDENT_SPACES);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Falls back to the dup copy when the main file is missing, empty or unparsable. Only this
     * path marks a result as dup.
     */
    public static LamGplInfo loadFromFile(String filePath) {
        LamGplInfo retGplInfo = doLoadFromFile(filePath);
        if (retGplInfo == null) {
            retGplInfo = doLoadFromFile(filePath + LamConst.DUP_GPL_FILEEXT);
            if (retGplInfo != null) {
                retGplInfo.__isDup = true;
            }
        }
        return retGplInfo;
    }

    private static LamGplInfo doLoadFromFile(String filePath) {
        String fileText = LamFileUtil.readTextFile(filePath);
        // Empty or unreadable text returns null without parsing.
        if (TextUtils.isEmpty(fileText)) { return null; }
        return createByText(fileText);
    }

    public static boolean saveToFile(LamGplInfo gplInfo, String filePath) {
        String jsonText = dumpAsText(gplInfo);
        if (TextUtils.isEmpty(jsonText)) { return false; }
        // save two files: normal & backup(dup)
        String retPath = filePath;
        String dupFilePath = filePath + LamConst.DUP_GPL_FILEEXT;
        LamFileUtil.delete(retPath);
        LamFileUtil.delete(dupFilePath);
        // The dup copy is written before the main file. If the main write then fails, loadFromFile
        // can still read the complete dup.
        if (!LamFileUtil.writeTextFile(dupFilePath, jsonText)) { return false; }
        if (!LamFileUtil.writeTextFile(retPath   , jsonText)) { return false; }
        return true;
    }
}
