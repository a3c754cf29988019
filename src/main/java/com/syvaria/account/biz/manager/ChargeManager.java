/*
 * Queries and changes a logged-in user's prepaid service through HTTPS GET calls to the user
 * center, turning each JSON reply into a RequestResult subtype. Each request method follows one
 * path: initialize the result with BizHelper, set request status 3 and stop if NetworkUtil reports
 * no connection, otherwise fetch with the Syvaria header, let BizHelper.processResponseBody
 * extract the body, then read status and msg. Charge and recharge first require a user with a name
 * and an ID card number. Charge, recharge and the member-time query also copy the returned
 * validity window into the logged user's database row through updateServiceTime.
 */
package com.syvaria.account.biz.manager;

import android.content.ContentValues;
import android.text.TextUtils;

import com.syvaria.account.biz.BizHelper;
import com.syvaria.account.biz.dao.UserDao;
import com.syvaria.account.biz.manager.base.BaseManager;
import com.syvaria.account.biz.utils.DateUtil;
import com.syvaria.account.biz.utils.JsonUtil;
import com.syvaria.account.biz.utils.NetworkUtil;
import com.syvaria.account.biz.vo.RequestResult;
import com.syvaria.account.biz.vo.User;
import com.syvaria.library.log.JLogger;

import java.util.Date;

import org.apache.http.impl.cookie.DateParseException;
import org.apache.http.impl.cookie.DateUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ChargeManager extends BaseManager {
    /**
     * Created on the first getInstance call and then returned to every caller.
     */
    private static ChargeManager sInstance = null;
    /**
     * Empty array used only as the monitor for getInstance, so two threads racing on first use
     * cannot each create an instance.
     */
    private static final byte[] instanceLock = new byte[]{};
    private final JLogger logger = JLogger.getLogger(getClass().getSimpleName());

    public static ChargeManager getInstance() {
        synchronized (instanceLock) {
            if (sInstance == null) {
                sInstance = new ChargeManager();
            }
            return sInstance;
        }
    }

    private ChargeManager() {
    }

    public static class CheckCardResultFlag {
        public static final int INVALID = 0;
        public static final int OK = 1;
    }

    public static class GetFreeServiceResultFlag {
        public static final int FAILED = 0;
        public static final int SUCCEED = 1;
    }

    public static class QueryMemberInfoResultFlag {
        public static final int FAILED = 0;
        public static final int SUCCEED = 1;
    }

    public static class QueryServiceResultFlag {
        public static final int FAILED = 0;
        public static final int SUCCEED = 1;
    }

    /**
     * Response statuses for charge and recharge. isChargeStatusOk accepts SUCCEED and
     * SUCCEED_GUAHAO_FAILED, so both go on to parse the time window. INFO_LACK is set locally by
     * charge and recharge when their user check fails.
     */
    public static class ChargeResultFlag {
        public static final int FAILED = 0;
        public static final int SUCCEED = 1;
        public static final int SUCCEED_GUAHAO_FAILED = 2;
        public static final int IMEI_USED = 3;
        public static final int ALREADY_MEMBER = 4;
        public static final int INFO_LACK = 5; //用户名或者身份证号为空
    }

    /**
     * Result of getFreeServiceTime; day comes from discount_duration and stays 0 when the field is
     * missing or the status is not 1.
     */
    public static class FreeServiceTimeResult extends RequestResult {
        private int day;

        public int getDay() {
            return day;
        }

        public void setDay(int day) {
            this.day = day;
        }
    }

    /**
     * Validity window in epoch milliseconds. getMemberTime, charge and recharge fill it from date
     * strings, while getMemberInfo reads plain numbers; 0 means the field was absent or could not
     * be parsed.
     */
    public static class MemberTimeResult extends RequestResult {
        private long startTime;
        private long endTime;
        private long now;

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public long getNow() {
            return now;
        }

        public void setNow(long now) {
            this.now = now;
        }
    }

    /**
     * isSyvariaPhoneUser is true only when the response carries a driver object.
     */
    public static class MemberInfoResult extends MemberTimeResult {
        /**
         * Values of the used field inside the driver object.
         */
        public static class BindStatus {
            public static final int NO = 0;
            public static final int YES = 1;
        }

        private int bindStatus;
        private String bindMobile;
        private boolean isSyvariaPhoneUser;

        public int getBindStatus() {
            return bindStatus;
        }

        public void setBindStatus(int bindStatus) {
            this.bindStatus = bindStatus;
        }

        public String getBindMobile() {
            return bindMobile;
        }

        public void setBindMobile(String bindMobile) {
            this.bindMobile = bindMobile;
        }

        public boolean isSyvariaPhoneUser() {
            return isSyvariaPhoneUser;
        }

        public void setSyvariaPhoneUser(boolean syvariaPhoneUser) {
            isSyvariaPhoneUser = syvariaPhoneUser;
        }
    }

    /**
     * Keys of the date-string replies from user_validity, activate and recharge.
     */
    private static final String STARTTIME = "starttime";
    private static final String ENDTIME = "endtime";
    private static final String NOW = "now";

    //memberInfo
    private static final String USER = "user";
    /**
     * Keys of the status reply, whose times arrive as numbers.
     */
    private static final String START_TIME = "start_time";
    private static final String END_TIME = "end_time";
    private static final String DRIVER = "driver";
    private static final String USED = "used";
    private static final String MOBILE = "mobile";

    //discount
    private static final String DISCOUNT_DURATION = "discount_duration";

    /**
     * Asks the server whether a card number is valid; for example, cardNo "123" requests the check
     * URL ending in cn=123. Only status and msg are kept, and the caller judges them with
     * isCheckCardStatusOk. A reply without status makes getInt throw and yields request status 4;
     * otherwise the request status becomes 1 whatever the server status was.
     */
    public RequestResult checkChargeCard(String cardNo) {
        RequestResult chargeResult = new RequestResult();
        BizHelper.initSyvariaResult(chargeResult);

        if (!NetworkUtil.isConnected()) {
            chargeResult.setRequestStatus(3);
        } else {
            String url = "https://usercenter.example/prepaid/check?cn=";
            url = url + cardNo;
            NetworkUtil.ResponseInfo res = NetworkUtil.httpGet(url, BizHelper.genSyvariaHeader());

            // An empty body skips parsing and leaves the request status as BizHelper set it.
            String r = BizHelper.processResponseBody(res, chargeResult);
            if (!TextUtils.isEmpty(r)) {
                JSONObject jobj;
                int status = -1;
                String msg = null;
                try {
                    jobj = new JSONObject(r);
                    status = jobj.getInt("status");
                    msg = JsonUtil.getString(jobj, "msg");

                    logger.debug(String.format("checkChargeCard status=%s, msg=%s", status, msg));

                    chargeResult.setResponseStatus(status);
                    chargeResult.setMessage(msg);

                } catch (JSONException e) {
                    e.printStackTrace();
                    chargeResult.setRequestStatus(4);
                    return chargeResult;
                }
                chargeResult.setRequestStatus(1);
            }
        }
        return chargeResult;
    }

    /**
     * Fetches the user's validity window, parses starttime, endtime and now with DateUtil using
     * the yyyy-MM-dd HH:mm:ss pattern, and writes start and end to the local user row.
     */
    public MemberTimeResult getMemberTime() {
        MemberTimeResult result = new MemberTimeResult();
        BizHelper.initSyvariaResult(result);
        if (!NetworkUtil.isConnected()) {
            result.setRequestStatus(3);
        } else {
            String url = "https://usercenter.example/prepaid/user_validity";
            NetworkUtil.ResponseInfo res = NetworkUtil.httpGet(url, BizHelper.genSyvariaHeader());

            String r = BizHelper.processResponseBody(res, result);
            if (!TextUtils.isEmpty(r)) {
                JSONObject jobj;
                int status = -1;
                String msg = null;
                try {
                    jobj = new JSONObject(r);
                    status = jobj.getInt("status");
                    msg = JsonUtil.getString(jobj, "msg");

                    logger.debug(String.format("getMemberTime status=%s, msg=%s", status, msg));

                    result.setResponseStatus(status);
                    result.setMessage(msg);

                    // A status other than 1 still counts as a finished request, with status 1;
                    // only the times and the database write are skipped.
                    if (!isQueryMemberTimeStatusOk(status)) {
                        result.setRequestStatus(1);
                        return result;
                    }

                    String starttime = JsonUtil.getString(jobj, STARTTIME);
                    String endtime = JsonUtil.getString(jobj, ENDTIME);
                    String now = JsonUtil.getString(jobj, NOW);
                    String pattern = "yyyy-MM-dd HH:mm:ss";
                    // The three setters run only after all parses succeed, so one bad string
                    // leaves all three times at 0. The exception is only printed, and the update
                    // below still runs with those values.
                    try {
                        Date d1 = TextUtils.isEmpty(starttime) ? null :DateUtil.getFormatDate(starttime, pattern);
                        Date d2 = TextUtils.isEmpty(endtime) ? null : DateUtil.getFormatDate(endtime, pattern);
                        Date d3 = TextUtils.isEmpty(now) ? null : DateUtil.getFormatDate(now, pattern);
                        result.setStartTime(d1 == null ? 0 : d1.getTime());
                        result.setEndTime(d2 == null ? 0 : d2.getTime());
                        result.setNow(d3 == null ? 0 : d3.getTime());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    result.setRequestStatus(4);
                    return result;
                }
                // Reached only for status-1 replies that parsed as JSON; JSON errors return before
                // this line.
                updateServiceTime(result.getStartTime(), result.getEndTime());
                result.setRequestStatus(1);
            }
        }
        return result;
    }

    /**
     * Reads the prepaid status: the user object's numeric start_time and end_time, the driver
     * binding, and now. Unlike getMemberTime, it writes nothing to the local database. Because
     * status is read with a default, a reply without it becomes 0, fails isQueryMemberInfoStatusOk
     * and returns with request status 1 instead of 4.
     */
    public MemberInfoResult getMemberInfo() {
        MemberInfoResult result = new MemberInfoResult();
        BizHelper.initSyvariaResult(result);
        if (!NetworkUtil.isConnected()) {
            result.setRequestStatus(3);
        } else {
            String url = "https://usercenter.example/prepaid/status";
            NetworkUtil.ResponseInfo res = NetworkUtil.httpGet(url, BizHelper.genSyvariaHeader());

            String r = BizHelper.processResponseBody(res, result);
            if (!TextUtils.isEmpty(r)) {
                JSONObject jobj;
                int status = -1;
                String msg = null;
                try {
                    jobj = new JSONObject(r);
                    status = JsonUtil.getInt(jobj, "status", 0);
                    msg = JsonUtil.getString(jobj, "msg");

                    logger.debug(String.format("getMemberInfo status=%s, msg=%s", status, msg));

                    result.setResponseStatus(status);
                    result.setMessage(msg);

                    if (!isQueryMemberInfoStatusOk(status)) {
                        result.setRequestStatus(1);
                        return result;
                    }

                    // A missing user object leaves start and end at 0, and the call still
                    // completes.
                    JSONObject memberInfo = JsonUtil.getJSONObject(jobj, USER);
                    if (null != memberInfo) {
                        long startTime = JsonUtil.getLong(memberInfo, START_TIME, 0);
                        long endTime = JsonUtil.getLong(memberInfo, END_TIME, 0);
                        result.setStartTime(startTime);
                        result.setEndTime(endTime);
                    }
                    // Only the presence of driver sets isSyvariaPhoneUser. A missing used field
                    // gives 0, which equals BindStatus.NO.
                    JSONObject bindInfo = JsonUtil.getJSONObject(jobj, DRIVER);
                    if (null != bindInfo) {
                        result.setSyvariaPhoneUser(true);
                        int bindStatus = JsonUtil.getInt(bindInfo, USED, 0);
                        String mobile = JsonUtil.getString(bindInfo, MOBILE);
                        result.setBindStatus(bindStatus);
                        result.setBindMobile(mobile);
                    } else {
                        result.setSyvariaPhoneUser(false);
                    }
                    // Here now is a number, not a date string as in getMemberTime.
                    long now = JsonUtil.getLong(jobj, NOW, 0);
                    result.setNow(now);
                } catch (JSONException e) {
                    e.printStackTrace();
                    result.setRequestStatus(4);
                    return result;
                }
                result.setRequestStatus(1);
            }
        }
        return result;
    }

    /**
     * Stores the window in the UserDao row whose open_id matches the logged user; with nobody
     * logged in, nothing is written. The values are whatever the result holds, including 0 for
     * missing fields.
     */
    private void updateServiceTime(long startTime, long endTime) {
        User user = UserManager.getInstance().getLoggedUser();
        if (user != null) {
            ContentValues cv = new ContentValues();
            cv.put("service_start_time", startTime);
            cv.put("service_end_time", endTime);
            UserDao.getInstance().update(cv, "open_id=?", new String[]{user.getOpenId()});
        }
    }

    /**
     * The value getMemberTime's status must equal before it parses the times.
     */
    private static final int QUERY_MEMBER_TIME_STATUS_OK = 1;

    /**
     * Status 1 or 2 counts as success, matching ChargeResultFlag.SUCCEED and
     * SUCCEED_GUAHAO_FAILED; for example, 3 (IMEI_USED) fails.
     */
    public static boolean isChargeStatusOk(int status) {
        return status == 1
                || status == 2;
    }

    public static boolean isCheckCardStatusOk(int status) {
        return status == 1;
    }

    public static boolean isQueryMemberTimeStatusOk(int status) {
        return status == QUERY_MEMBER_TIME_STATUS_OK;
    }

    public static boolean isQueryMemberInfoStatusOk(int status) {
        return status == 1;
    }

    /**
     * Activates prepaid service. A null or empty cardNo calls activate without a cn parameter, and
     * any other value is appended after cn=. The method needs a logged user with a non-empty name
     * and ID card number; otherwise no request is sent and the result carries request status 2 and
     * response status INFO_LACK. On status 1 or 2, the date strings are parsed with Apache
     * DateUtils and the window is saved locally.
     */
    public MemberTimeResult charge(String cardNo) {
        MemberTimeResult t = new MemberTimeResult();
        BizHelper.initSyvariaResult(t);
        String url;

        if (!NetworkUtil.isConnected()) {
            t.setRequestStatus(3);
        } else {
            User user = UserManager.getInstance().getLoggedUser();
            if (user != null && !TextUtils.isEmpty(user.getName()) && !TextUtils.isEmpty(user.getIdCardNo())) {
                if (TextUtils.isEmpty(cardNo)) {
                    url = "https://usercenter.example/prepaid/activate";
                } else {
                    url = "https://usercenter.example/prepaid/activate?cn=";
                    url = url + cardNo;
                }
                NetworkUtil.ResponseInfo res = NetworkUtil.httpGet(url, BizHelper.genSyvariaHeader());
                String r = BizHelper.processResponseBody(res, t);
                if (!TextUtils.isEmpty(r)) {
                    JSONObject jobj;
                    int status = -1;
                    String msg = null;
                    try {
                        jobj = new JSONObject(r);
                        status = jobj.getInt("status");
                        msg = JsonUtil.getString(jobj, "msg");

                        logger.debug(String.format("charge status=%s, msg=%s", status, msg));
                        t.setResponseStatus(status);
                        t.setMessage(msg);
                        if (!isChargeStatusOk(status)) {
                            t.setRequestStatus(1);
                            return t;
                        }
                        String starttime = JsonUtil.getString(jobj, STARTTIME);
                        String endtime = JsonUtil.getString(jobj, ENDTIME);
                        String now = JsonUtil.getString(jobj, NOW);
                        String pattern = "yyyy-MM-dd HH:mm:ss";
                        // DateParseException and other failures are both only printed; as in
                        // getMemberTime, the times are set only if all three strings parse.
                        try {
                            Date d1 = TextUtils.isEmpty(starttime) ? null :
                                    DateUtils.parseDate(starttime, new String[]{pattern});
                            Date d2 = TextUtils.isEmpty(endtime) ? null :
                                    DateUtils.parseDate(endtime, new String[]{pattern});
                            Date d3 = TextUtils.isEmpty(now) ? null :
                                    DateUtils.parseDate(now, new String[]{pattern});
                            t.setStartTime(d1 == null ? 0 : d1.getTime());
                            t.setEndTime(d2 == null ? 0 : d2.getTime());
                            t.setNow(d3 == null ? 0 : d3.getTime());
                        } catch (DateParseException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        t.setRequestStatus(4);
                        return t;
                    }
                    // Reached after an accepted status, even when date parsing failed and the
                    // times are still 0.
                    updateServiceTime(t.getStartTime(), t.getEndTime());
                    t.setRequestStatus(1);
                }
            } else {
                t.setRequestStatus(2);
                t.setResponseStatus(ChargeResultFlag.INFO_LACK);
            }
        }
        return t;
    }

    /**
     * Same flow as charge, but against recharge and with no card number; the same name and ID card
     * check applies, and the same status 1 or 2 rule decides whether times are parsed and stored.
     */
    public MemberTimeResult recharge() {
        MemberTimeResult t = new MemberTimeResult();
        BizHelper.initSyvariaResult(t);
        String url;

        if (!NetworkUtil.isConnected()) {
            t.setRequestStatus(3);
        } else {
            User user = UserManager.getInstance().getLoggedUser();
            if (user != null && !TextUtils.isEmpty(user.getName()) && !TextUtils.isEmpty(user.getIdCardNo())) {
                url = "https://usercenter.example/prepaid/recharge";
                NetworkUtil.ResponseInfo res = NetworkUtil.httpGet(url, BizHelper.genSyvariaHeader());
                String r = BizHelper.processResponseBody(res, t);
                if (!TextUtils.isEmpty(r)) {
                    JSONObject jobj;
                    int status = -1;
                    String msg = null;
                    try {
                        jobj = new JSONObject(r);
                        status = jobj.getInt("status");
                        msg = JsonUtil.getString(jobj, "msg");

                        logger.debug(String.format("recharge status=%s, msg=%s", status, msg));
                        t.setResponseStatus(status);
                        t.setMessage(msg);
                        if (!isChargeStatusOk(status)) {
                            t.setRequestStatus(1);
                            return t;
                        }
                        String starttime = JsonUtil.getString(jobj, STARTTIME);
                        String endtime = JsonUtil.getString(jobj, ENDTIME);
                        String now = JsonUtil.getString(jobj, NOW);
                        String pattern = "yyyy-MM-dd HH:mm:ss";
                        try {
                            Date d1 = TextUtils.isEmpty(starttime) ? null :
                                    DateUtils.parseDate(starttime, new String[]{pattern});
                            Date d2 = TextUtils.isEmpty(endtime) ? null :
                                    DateUtils.parseDate(endtime, new String[]{pattern});
                            Date d3 = TextUtils.isEmpty(now) ? null :
                                    DateUtils.parseDate(now, new String[]{pattern});
                            t.setStartTime(d1 == null ? 0 : d1.getTime());
                            t.setEndTime(d2 == null ? 0 : d2.getTime());
                            t.setNow(d3 == null ? 0 : d3.getTime());
                        } catch (DateParseException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        t.setRequestStatus(4);
                        return t;
                    }
                    updateServiceTime(t.getStartTime(), t.getEndTime());
                    t.setRequestStatus(1);
                }
            } else {
                t.setRequestStatus(2);
                t.setResponseStatus(ChargeResultFlag.INFO_LACK);
            }
        }
        return t;
    }

    /**
     * Asks for the discount duration in days. The status is compared with 1 inline, and any other
     * value returns early with day left at 0.
     */
    public FreeServiceTimeResult getFreeServiceTime() {
        FreeServiceTimeResult result = new FreeServiceTimeResult();
        BizHelper.initSyvariaResult(result);
        if (!NetworkUtil.isConnected()) {
            result.setRequestStatus(3);
        } else {
            String url = "https://usercenter.example/prepaid/discount_duration";
            NetworkUtil.ResponseInfo res = NetworkUtil.httpGet(url, BizHelper.genSyvariaHeader());

            String r = BizHelper.processResponseBody(res, result);
            if (!TextUtils.isEmpty(r)) {
                JSONObject jobj;
                int status = -1;
                String msg = null;
                try {
                    jobj = new JSONObject(r);
                    status = jobj.getInt("status");
                    msg = JsonUtil.getString(jobj, "msg");

                    logger.debug(String.format("getFreeServiceTime status=%s, msg=%s", status, msg));

                    result.setResponseStatus(status);
                    result.setMessage(msg);

                    if (status != 1) {
                        result.setRequestStatus(1);
                        return result;
                    }

                    // A missing discount_duration gives 0.
                    int day = JsonUtil.getInt(jobj, DISCOUNT_DURATION, 0);
                    result.setDay(day);

                } catch (JSONException e) {
                    e.printStackTrace();
                    result.setRequestStatus(4);
                    return result;
                }
                result.setRequestStatus(1);
            }
        }
        return result;
    }
}
