/*
 * Sends the push client's HTTP calls through one shared AsyncHttpClient: version query, bind,
 * unbind, unsubscribe, delivery confirmation and client-id fetch. Every public method posts a
 * Runnable to a single background HandlerThread. That Runnable builds the request against
 * getRealUrl, blocks on execute().get() and reports through ICallback from that thread. Requests
 * therefore run one after another in posting order, and callers must move results to their own
 * thread themselves. The status-checked calls signal success as onError(1) and failure as
 * operation-specific codes, while the version and client-id calls deliver data through onResult.
 */
package com.syvaria.push.util;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.syvaria.library.tools.SystemUtil;
import com.ning.http.client.AsyncHttpClient;
import com.ning.http.client.AsyncHttpClient.BoundRequestBuilder;
import com.ning.http.client.Response;
import com.ning.http.client.cookie.Cookie;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtil {
    private static final String TAG = "SyvariaPush_HttpUtil";
    private static final CombinedLog jjlog = new CombinedLog(TAG);
    /**
     * Fallback base used by getRealUrl when no domain is stored; it carries the scheme because the
     * templates below append only a path.
     */
    private static final String PUBLIC_PUSH_DOMAIN = "http://push.example";

    /**
     * Both methods are invoked on the http_biz thread. Despite its name, onError also carries
     * success, since the status-checked calls pass 1 when the server accepts.
     */
    public static interface ICallback {
        public void onResult(String result);

        public void onError(int errCode);
    }

    /**
     * Each template takes the base domain in its single %s, which getRealUrl fills; with a stored
     * base D the bind URL becomes D/push/bind?v=1.
     */
    private static final String PUSH_GET_SYVARIA_CLIENT_URL = "%s/init";
    private static final String PUSH_BIND_URL = "%s/push/bind?v=1";
    private static final String PUSH_VERSION_URL = "%s/push/pushversion";
    private static final String PUSH_CONFIRM_URL = "%s/push/confirm?v=1";
    private static final String PUSH_UNBIND_URL = "%s/push/unBind?v=1";
    private static final String PUSH_UNSUBSCRIBE_URL = "%s/push/unsubscribe?v=1";

    /**
     * Values of the status field in replies; optInt returns 0 when the field is missing or not
     * numeric, which lands on STATUS_FAIL.
     */
    private static final int STATUS_OK = 1;
    private static final int STATUS_OK_WITHOUT_OPENID = 2;
    private static final int STATUS_FAIL = 0;

    /**
     * Double-checked singleton: volatile makes the fully built instance visible to threads that
     * skip the lock.
     */
    private static volatile HttpUtil _instance;
    private AsyncHttpClient mHttpClient;
    private static Object mLocker = new Object();
    /**
     * Bound to the http_biz thread's Looper; all request work is posted here.
     */
    private Handler mBizHandler;

    private HttpUtil() {
        mHttpClient = new AsyncHttpClient();

        HandlerThread httpThread = new HandlerThread("http_biz");
        httpThread.start();
        mBizHandler = new Handler(httpThread.getLooper());
    }

    public static HttpUtil getInstance() {
        if (_instance == null) {
            synchronized (mLocker) {
                if (_instance == null) {
                    _instance = new HttpUtil();
                }
            }
        }
        return _instance;
    }

    // 获取推送版本信息
    public void asyncGetPushVersion(final Context context, final ICallback callback) {
        // The method returns as soon as the Runnable is posted; the request itself runs later on
        // http_biz.
        mBizHandler.post(new Runnable() {

            @Override
            public void run() {
                BoundRequestBuilder requestBuilder = null;

                // The body is a form parameter named param holding JSON with the app package,
                // version code and network type.
                requestBuilder = mHttpClient.preparePost(getRealUrl(PUSH_VERSION_URL));

                String json = JsonUtil.createPushVersionJson(context);

                jjlog.debug("获取版本json JsonUtil.createPushVersionJson(context) = " + JsonUtil.createPushVersionJson(context));
                requestBuilder.addParameter("param", json);

                try {
                    // Blocking on get() is acceptable because this runs on the background thread,
                    // not on the caller's.
                    Response response = requestBuilder.execute().get();
                    String responseBody = response.getResponseBody();
                    jjlog.debug("从服务器得到版本信息为 " + responseBody);
                    // The raw body is handed over unchecked; JsonUtil.convertToVersion can turn it
                    // into a Version.
                    callback.onResult(responseBody);
                } catch (Throwable e) {
                    jjlog.error("获取版本号异常, " + e.getMessage(), e);
                    callback.onError(1002);
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * 绑定推送服务
     */
    public void asyncBindPushService(final Context context, final String openId, final String clientId, final List<String> subList,
            final ICallback callback) {
        jjlog.debug("个推 asyncBindPushService openId = " + openId + " 和clientId = " + clientId);
        mBizHandler.post(new Runnable() {

            @Override
            public void run() {
                // createBindJson returns null only when building the JSON fails; null and an empty
                // string both end in 1004 before any request is sent.
                String sub = JsonUtil.createBindJson(context, openId, clientId, subList);

                if (TextUtils.isEmpty(sub)) {
                    callback.onError(1004);
                    return;
                }

                BoundRequestBuilder requestBuilder = null;

                requestBuilder = mHttpClient.preparePost(getRealUrl(PUSH_BIND_URL));

                jjlog.debug("个推 reportClient sub = " + sub);
                // The bind payload goes under the form key subscribe, whereas the other POST calls
                // use param.
                requestBuilder.addParameter("subscribe", sub);

                try {
                    Response response = requestBuilder.execute().get();
                    String responseBody = response.getResponseBody();

                    jjlog.debug("个推 reportClient body = " + responseBody);

                    // An empty body is reported separately from a rejected status: 1005 versus
                    // 1004.
                    if (TextUtils.isEmpty(responseBody)) {
                        callback.onError(1005);
                        return;
                    }

                    try {
                        JSONObject bodyJson = new JSONObject(responseBody);
                        // Both 1 and 2 count as bound. A body of {"status":2} yields onError(1),
                        // while {} gives status 0 and onError(1004).
                        int status = bodyJson.optInt("status");

                        if (STATUS_OK == status || STATUS_OK_WITHOUT_OPENID == status) {
                            callback.onError(1);
                        } else {
                            callback.onError(1004);
                        }

                    } catch (JSONException e) {
                        callback.onError(1004);
                        e.printStackTrace();
                    }

                } catch (InterruptedException e) {
                    // Interruption, execution failure and body-read errors all collapse into the
                    // same 1004 code as a rejected status.
                    jjlog.error(e.getMessage(), e);
                    callback.onError(1004);
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    jjlog.error(e.getMessage(), e);
                    callback.onError(1004);
                    e.printStackTrace();
                } catch (IOException e) {
                    jjlog.error(e.getMessage(), e);
                    callback.onError(1004);
                    e.printStackTrace();
                }

            }

        });
    }

    public void asyncUnsubscribe(final String client_id, final List<String> subList, final ICallback callback) {
        jjlog.debug("个推 退订 subList = " + subList);
        mBizHandler.post(new Runnable() {

            @Override
            public void run() {

                BoundRequestBuilder requestBuilder = null;

                requestBuilder = mHttpClient.preparePost(getRealUrl(PUSH_UNSUBSCRIBE_URL));

                // The list is serialized to array text and then stored as a string value, so the
                // server receives unsubscribe as escaped text such as "[\"a\",\"b\"]" rather than
                // as a nested array.
                String unsubscribeArray = JsonUtil.convertToJsonArray(subList);
                String param = JsonUtil.createUnsubscribeJson(client_id, unsubscribeArray);

                requestBuilder.addParameter("param", param);

                try {
                    Response response = requestBuilder.execute().get();
                    String responseBody = response.getResponseBody();

                    jjlog.debug("个推 退订 body = " + responseBody);

                    // Codes for this call: 1009 for an empty body and 1008 for every other
                    // failure.
                    if (TextUtils.isEmpty(responseBody)) {
                        callback.onError(1009);
                        return;
                    }

                    try {
                        JSONObject bodyJson = new JSONObject(responseBody);
                        int status = bodyJson.optInt("status");

                        // Only status 1 succeeds here; unlike bind, status 2 is treated as failure
                        // 1008.
                        if (STATUS_OK == status) {
                            callback.onError(1);
                        } else {
                            callback.onError(1008);
                        }

                    } catch (JSONException e) {
                        callback.onError(1008);
                        e.printStackTrace();
                    }

                } catch (InterruptedException e) {
                    jjlog.error(e.getMessage(), e);
                    callback.onError(1008);
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    jjlog.error(e.getMessage(), e);
                    callback.onError(1008);
                    e.printStackTrace();
                } catch (IOException e) {
                    jjlog.error(e.getMessage(), e);
                    callback.onError(1008);
                    e.printStackTrace();
                }

            }

        });
    }

    public void asyncReportConfirm(final String confirmJson, final ICallback callback) {
        jjlog.debug("个推 上报确认信息 confirmJson = " + confirmJson);
        mBizHandler.post(new Runnable() {

            @Override
            public void run() {

            	BoundRequestBuilder requestBuilder = null;

                requestBuilder = mHttpClient.preparePost(getRealUrl(PUSH_CONFIRM_URL));
                
                // confirmJson is sent verbatim with no validation; JsonUtil.createConfirmJson
                // builds bodies of this shape.
                requestBuilder.addParameter("param", confirmJson);

                try {
                    Response response = requestBuilder.execute().get();
                    String responseBody = response.getResponseBody();

                    jjlog.debug("个推 reportConfirmInfo body = " + responseBody);

                    // Codes: 1007 for an empty body; 1006 for a rejected status, bad JSON or any
                    // transport failure.
                    if (TextUtils.isEmpty(responseBody)) {
                        callback.onError(1007);
                        return;
                    }

                    try {
                        JSONObject bodyJson = new JSONObject(responseBody);
                        int status = bodyJson.optInt("status");

                        if (STATUS_OK == status) {
                            callback.onError(1);
                        } else {
                            callback.onError(1006);
                        }

                    } catch (JSONException e) {
                        callback.onError(1006);
                        e.printStackTrace();
                    }

                } catch (InterruptedException e) {
                    jjlog.error(e.getMessage(), e);
                    callback.onError(1006);
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    jjlog.error(e.getMessage(), e);
                    callback.onError(1006);
                    e.printStackTrace();
                } catch (IOException e) {
                    jjlog.error(e.getMessage(), e);
                    callback.onError(1006);
                    e.printStackTrace();
                }

            }

        });
    }

    /**
     * 解除绑定推送服务
     */
    public void asyncUnbindPushService(final Context context, final String openId, final String clientId, final ICallback callback) {
        jjlog.debug("个推 退订 openId = " + openId + " 和 clientId = " + clientId);
        mBizHandler.post(new Runnable() {

            @Override
            public void run() {
                String sub = JsonUtil.createUnbindJson(context, openId, clientId);

                // A null or empty unbind body becomes 1010 without any request being sent.
                if (TextUtils.isEmpty(sub)) {
                    callback.onError(1010);
                    return;
                }

                BoundRequestBuilder requestBuilder = null;

                requestBuilder = mHttpClient.preparePost(getRealUrl(PUSH_UNBIND_URL));

                jjlog.debug("个推 退订 sub = " + sub);
                requestBuilder.addParameter("param", sub);

                try {
                    Response response = requestBuilder.execute().get();
                    String responseBody = response.getResponseBody();

                    jjlog.debug("个推 退订 body = " + responseBody);

                    // Codes: 1011 for an empty body and 1010 otherwise; only status 1 counts as
                    // unbound.
                    if (TextUtils.isEmpty(responseBody)) {
                        callback.onError(1011);
                        return;
                    }

                    try {
                        JSONObject bodyJson = new JSONObject(responseBody);
                        int status = bodyJson.optInt("status");

                        if (STATUS_OK == status) {
                            callback.onError(1);
                        } else {
                            callback.onError(1010);
                        }

                    } catch (JSONException e) {
                        callback.onError(1010);
                        e.printStackTrace();
                    }

                } catch (InterruptedException e) {
                    jjlog.error(e.getMessage(), e);
                    callback.onError(1010);
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    jjlog.error(e.getMessage(), e);
                    callback.onError(1010);
                    e.printStackTrace();
                } catch (IOException e) {
                    jjlog.error(e.getMessage(), e);
                    callback.onError(1010);
                    e.printStackTrace();
                }

            }

        });
    }

    public void asyncGetSyvariaClientId(final Context context, final ICallback callback) {
        mBizHandler.post(new Runnable() {

            @Override
            public void run() {
                BoundRequestBuilder requestBuilder = null;

                // This is the only GET request; it sends no body and identifies the device through
                // headers.
                requestBuilder = mHttpClient.prepareGet(getRealUrl(PUSH_GET_SYVARIA_CLIENT_URL));

                // Header中加入jj_mid和jj_aid
                requestBuilder.addHeader("jj_mid", SystemUtil.getDeviceSign(context));
                requestBuilder.addHeader("jj_aid", SystemUtil.getGeneralAppId(context));

                // 加入HEADER，传递上次Client Id，如果之前获取过的话
                String clientId = SharepreferenceHelper.getClientId("syvaria_client_id");
                // Whatever getClientId returns for this key is sent as is, including on a first
                // run when nothing was stored yet.
                requestBuilder.addHeader("Client-ID", clientId);

                Cookie cookie = null;

                try {
                    Response response = requestBuilder.execute().get();

                    List<Cookie> cookieList = response.getCookies();
                    // Extra cookies are ignored; a null or empty cookie list ends in 1102.
                    if (cookieList != null && !cookieList.isEmpty()) {
                        // 取服务器端返回的第一个Cookie
                        cookie = cookieList.get(0);
                    } else {
                        // 没得到jeejen client id Cookie
                        callback.onError(1102);
                        return;
                    }

                    // The null case is reached only if the server's list held a null element.
                    if (cookie != null) {
                        // 得到了jeejen client id Cookie，保存起来。
                        jjlog.debug("从服务器得到Jeejen clientId Cookie " + cookie.getName());
                        // Saving before onResult means the stored fields are written by the time
                        // the callback runs. The domain is not saved; CookieUtil.getSyvariaCookie
                        // takes it from the current domain later.
                        CookieUtil.saveSyvariaCookie(cookie);
                        callback.onResult(cookie.toString());
                    } else {
                        // 没得到jeejen client id Cookie
                        callback.onError(1102);
                        return;
                    }

                } catch (InterruptedException e) {
                    // Every failure path of this call reports the single code 1102.
                    jjlog.error("获取Jeejen clientId异常，InterruptedException, " + e.getMessage(), e);
                    callback.onError(1102);
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    jjlog.error("获取Jeejen clientId异常，ExecutionException, " + e.getMessage(), e);
                    callback.onError(1102);
                    e.printStackTrace();
                } catch (IOException e) {
                    jjlog.error("获取Jeejen clientId异常，IOException, " + e.getMessage(), e);
                    callback.onError(1102);
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Reads the stored domain on every call, so a domain change applies from the next request.
     * With none stored, PUSH_VERSION_URL becomes the public domain followed by /push/pushversion;
     * with a stored base D it becomes D/push/pushversion. Nothing adds a scheme, so a stored value
     * must include one.
     */
    private String getRealUrl(String originUrl) {
        String realUrl = "";

        String curDomain = SharepreferenceHelper.getCurDomain();
        if (TextUtils.isEmpty(curDomain)) {
            // 未保存域名时使用默认推送域名
            realUrl = String.format(originUrl, PUBLIC_PUSH_DOMAIN);
        } else {
            // 使用保存的域名
            realUrl = String.format(originUrl, curDomain);
        }

        jjlog.debug("实际使用的realUrl = " + realUrl);
        return realUrl;
    }

}
