/*
 * Static helpers over lists of BaseXmsInfo: date sorting, unread counting, splitting entries into
 * SMS and MMS id lists for deletion through XmsBiz or for unread handling, and grouping a list
 * into per-number conversations. Grouping first buckets entries by phoneNumberEx.tag. It then
 * matches each entry against a group's first entry with isSimilarWith, and keeps both groups and
 * their entries in input order.
 */
package com.syvaria.contact.biz.util;

import android.text.TextUtils;
import android.util.Pair;

import com.syvaria.contact.biz.XmsBiz;
import com.syvaria.contact.biz.model.BaseXmsInfo;
import com.syvaria.contact.biz.model.MMapByPhoneNumber;
import com.syvaria.contact.biz.model.PhoneNumberEx;
import com.syvaria.contact.biz.model.XmsClassType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class XmsInfoHelper {

    /**
     * Gives each MMapByPhoneNumber key a new, empty ArrayList.
     */
    private static final MMapByPhoneNumber.IObjectFactory<List<BaseXmsInfo>> _XMS_LIST_FACTORY = new MMapByPhoneNumber.IObjectFactory<List<BaseXmsInfo>>() {

        @Override
        public List<BaseXmsInfo> newInstance() {
            return new ArrayList<BaseXmsInfo>();
        }

    };

    /**
     * Newer dates come first, so 200 sorts before 100. On equal dates, entries of the same class
     * type put the higher xmsId first. Entries of different class types follow enum ordinal order.
     */
    private static final Comparator<BaseXmsInfo> _XMS_DATE_DESC_COMPARATOR = new Comparator<BaseXmsInfo>() {

        @Override
        public int compare(BaseXmsInfo xmsInfo1, BaseXmsInfo xmsInfo2) {
            if (xmsInfo1.date != xmsInfo2.date) {
                return xmsInfo1.date >= xmsInfo2.date ? -1 : 1;
            }
            if (xmsInfo1.classType == xmsInfo2.classType) {
                return xmsInfo1.xmsId >= xmsInfo2.xmsId ? -1 : 1;
            }
            return xmsInfo1.classType.ordinal() - xmsInfo2.classType.ordinal();
        }
    };

    /**
     * Mirrors the descending comparator, with older dates and lower xmsId first. Ties between
     * class types still use ascending ordinal order.
     */
    private static final Comparator<BaseXmsInfo> _XMS_DATE_ASC_COMPARATOR = new Comparator<BaseXmsInfo>() {

        @Override
        public int compare(BaseXmsInfo xmsInfo1, BaseXmsInfo xmsInfo2) {
            if (xmsInfo1.date != xmsInfo2.date) {
                return xmsInfo1.date >= xmsInfo2.date ? 1 : -1;
            }
            if (xmsInfo1.classType == xmsInfo2.classType) {
                return xmsInfo1.xmsId >= xmsInfo2.xmsId ? 1 : -1;
            }
            return xmsInfo1.classType.ordinal() - xmsInfo2.classType.ordinal();
        }
    };

    public static void sortXmsList(List<BaseXmsInfo> xmsList, boolean isDateDesc) {
        if (xmsList == null) {
            return;
        }
        Collections.sort(xmsList, isDateDesc ? _XMS_DATE_DESC_COMPARATOR : _XMS_DATE_ASC_COMPARATOR);
    }

    public static int getUnreadCount(List<BaseXmsInfo> xmsList) {
        if (xmsList == null) {
            return 0;
        }
        int count = 0;
        for (BaseXmsInfo xmsInfo : xmsList) {
            if (!xmsInfo.read) {
                count++;
            }
        }
        return count;
    }

    /**
     * Issues one deleteMultiXms call per phone number. The two id lists are reused and cleared for
     * each number. This method tests for SMS and sends every other class type to the MMS list,
     * whereas deleteXmsInfo tests for MMS.
     */
    public static void deleteXmsInfoByPhoneNumber(List<String> phoneNumberList) {
        if (phoneNumberList == null) {
            return;
        }
        List<Long> smsIdList = new ArrayList<Long>();
        List<Long> mmsIdList = new ArrayList<Long>();
        for (String phoneNumber : phoneNumberList) {
            PhoneNumberEx phoneNumberEx = PhoneNumberEx.valueOf(phoneNumber);
            List<BaseXmsInfo> xmsInfoList = XmsBiz.getInstance().getXmsListByPhoneNumber(phoneNumberEx);
            smsIdList.clear();
            mmsIdList.clear();
            for (BaseXmsInfo xmsInfo : xmsInfoList) {
                if (xmsInfo.classType == XmsClassType.SMS) {
                    smsIdList.add(xmsInfo.xmsId);
                } else {
                    mmsIdList.add(xmsInfo.xmsId);
                }
            }
            XmsBiz.getInstance().deleteMultiXms(smsIdList, mmsIdList);
        }
    }

    /**
     * Collects every id first and deletes them all in a single deleteMultiXms call.
     */
    public static void deleteXmsInfo(List<BaseXmsInfo> xmsInfoList) {
        if (xmsInfoList == null) {
            return;
        }
        List<Long> smsIdList = new ArrayList<Long>();
        List<Long> mmsIdList = new ArrayList<Long>();
        for (BaseXmsInfo xmsInfo : xmsInfoList) {
            if (xmsInfo.classType == XmsClassType.MMS) {
                mmsIdList.add(xmsInfo.xmsId);
            } else {
                smsIdList.add(xmsInfo.xmsId);
            }
        }
        XmsBiz.getInstance().deleteMultiXms(smsIdList, mmsIdList);
    }

    /**
     * Only unread entries are collected. The pair's first list holds the SMS ids and its second
     * the MMS ids. A null list returns null, while an empty list returns two empty lists.
     */
    public static Pair<List<Long>, List<Long>> resolveXmsUnreadListToIdList(List<BaseXmsInfo> xmsList) {
        if (xmsList == null) {
            return null;
        }
        List<Long> smsIdList = new ArrayList<Long>();
        List<Long> mmsIdList = new ArrayList<Long>();
        for (BaseXmsInfo xmsInfo : xmsList) {
            if (!xmsInfo.read) {
                if (xmsInfo.classType == XmsClassType.MMS) {
                    mmsIdList.add(xmsInfo.xmsId);
                } else {
                    smsIdList.add(xmsInfo.xmsId);
                }
            }
        }
        return new Pair<List<Long>, List<Long>>(smsIdList, mmsIdList);
    }
    
    public static List<List<BaseXmsInfo>> groupSortedXmsList(List<BaseXmsInfo> xmsList) {
        if (xmsList == null) {
            return null;
        }
        
        List<List<BaseXmsInfo>> result = new ArrayList<List<BaseXmsInfo>>();
        if (xmsList.isEmpty()) {
            return result;
        }
        HashMap<String, List<List<BaseXmsInfo>>> tagToXmsMapList =
                new HashMap<String, List<List<BaseXmsInfo>>>();
        for (BaseXmsInfo xmsInfo : xmsList) {
            // Entries with an empty tag are left out of every group.
            String phoneNumberTag = xmsInfo.phoneNumberEx.tag;
            if (TextUtils.isEmpty(phoneNumberTag)) {
                continue;
            }
            
            List<BaseXmsInfo> xmsGroup = null;
            
            List<List<BaseXmsInfo>> xmsMapList = tagToXmsMapList.get(phoneNumberTag);
            if (xmsMapList != null) {
                // Membership is tested only against each group's first entry. For example, A and B
                // share tag t, B is similar to A, and C has tag u. This gives [[A, B], [C]].
                for (List<BaseXmsInfo> group : xmsMapList) {
                    PhoneNumberEx phoneNumber = group.get(0).phoneNumberEx;
                    if (phoneNumber.isSimilarWith(xmsInfo.phoneNumberEx)) {
                        xmsGroup = group;
                        break;
                    }
                }
            }
            
            if (xmsMapList == null) {
                xmsMapList = new ArrayList<List<BaseXmsInfo>>();
                tagToXmsMapList.put(phoneNumberTag, xmsMapList);
            }
            if (xmsGroup == null) {
                xmsGroup = new ArrayList<BaseXmsInfo>();
                xmsMapList.add(xmsGroup);
                // A group is added to the result when it is created, so the groups follow the
                // order of their first entries. Sorting the input first therefore keeps each group
                // sorted as well.
                result.add(xmsGroup);
            }
            xmsGroup.add(xmsInfo);
        }
        
        return result;
    }
}
