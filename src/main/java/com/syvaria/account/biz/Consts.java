/*
 * Central store of string and integer constants for the account client: server base URLs chosen
 * between test and production by BuildInfo.USE_TEST_ENV, endpoint URLs built on them, local
 * storage keys, broadcast Intent actions, request and header field names, role types, and two
 * groups of status codes. SyvariaStatus holds codes the server returns in its status field, while
 * RequestStatus holds the client's own transport outcomes, which BizHelper writes while sending
 * and reading a request. Because USE_TEST_ENV is a compile-time constant, which of each test and
 * production pair is chosen is fixed when the code is compiled.
 */
package com.syvaria.account.biz;

/**
 * 用户中心对外提供的接口常量类
 *
 */
public class Consts {
    /**
     * Request URLs below are built on SYVARIA_HOST, SYVARIA_EMAIL_HOST or SYVARIA_WEBSOCKET_HOST, so
     * they switch with them. The log and crash report URLs are literals and do not follow
     * USE_TEST_ENV.
     */
    public static final String SYVARIA_HOST_OFFICIAL = "https://accounts.service.example";
    /**
     * Carries an explicit port, unlike the official host; every URL built on SYVARIA_HOST inherits
     * it when the test environment is selected.
     */
    public static final String SYVARIA_HOST_TEST = "https://accounts.staging.service.example:8443";
    /**
     * With the BuildInfo values as they stand, USE_TEST_ENV equals DEBUG, which is false, so the
     * official host is selected. The condition and both operands are constants, so the result is a
     * compile-time constant, and other classes that read it keep the value from their own
     * compilation.
     */
    public static final String SYVARIA_HOST = BuildInfo.USE_TEST_ENV ? SYVARIA_HOST_TEST : SYVARIA_HOST_OFFICIAL;

    /**
     * Each domain is its host without scheme or port. Keep it in step with the matching
     * SYVARIA_HOST_* value.
     */
    private static final String SYVARIA_DOMAIN_OFFICIAL = "accounts.service.example";
    private static final String SYVARIA_DOMAIN_TEST = "accounts.staging.service.example";
    /**
     * Chosen by the same flag as SYVARIA_HOST, so the domain and the host always describe one
     * environment.
     */
    public static final String SYVARIA_DOMAIN = BuildInfo.USE_TEST_ENV ? SYVARIA_DOMAIN_TEST : SYVARIA_DOMAIN_OFFICIAL;

    /**
     * Unlike SYVARIA_HOST, this value already includes the path prefix, so EMAIL_FORGET_PWD_URL
     * appends only its last path segment and query.
     */
    public static final String SYVARIA_EMAIL_HOST_OFFICIAL = "https://api.service.example/usercenter/api/user";
    /**
     * Uses the same explicit test port as SYVARIA_HOST_TEST, though on a different host.
     */
    public static final String SYVARIA_EMAIL_HOST_TEST = "https://api.staging.service.example:8443/usercenter/api/user";
    /**
     * EMAIL_FORGET_PWD_URL is the only URL in this class built on this host, and it ends with
     * "app_id=", so callers append the app id.
     */
    public static final String SYVARIA_EMAIL_HOST = BuildInfo.USE_TEST_ENV ? SYVARIA_EMAIL_HOST_TEST : SYVARIA_EMAIL_HOST_OFFICIAL;

    /**
     * REG_WITH_SMS_URL is built on this socket host, not on SYVARIA_HOST.
     */
    public static final String SYVARIA_WEBSOCKET_HOST_OFFICIAL = "wss://accounts.service.example";
    // the test environment's websocket; the system property syvaria.account.test.ws points it elsewhere
    public static final String SYVARIA_WEBSOCKET_HOST_TEST = System.getProperty("syvaria.account.test.ws", "ws://192.168.1.200:9020");
    /**
     * SYVARIA_WEBSOCKET_HOST_TEST comes from a system property, so it is not a compile-time
     * constant; this field and REG_WITH_SMS_URL are computed when Consts is initialised, and the
     * property is read then even when the official host is chosen.
     */
    public static final String SYVARIA_WEBSOCKET_HOST = BuildInfo.USE_TEST_ENV ? SYVARIA_WEBSOCKET_HOST_TEST : SYVARIA_WEBSOCKET_HOST_OFFICIAL;

    // GET_USER_INFO_URL
    public static final String GET_USER_INFO_URL = SYVARIA_HOST + "/user/user_info?openid=";
    // LOGIN_URL
    public static final String LOGIN_URL = SYVARIA_HOST + "/user/authenticate";
    // LOGOUT_URL
    public static final String LOGOUT_URL = SYVARIA_HOST + "/user/logout";
    // REQUEST_VERIFY_CODE_URL
    public static final String REQUEST_VERIFY_CODE_URL = SYVARIA_HOST + "/user/send_sms";
    // CHECK_VERIFY_CODE_URL
    public static final String CHECK_VERIFY_CODE_URL = SYVARIA_HOST + "/user/check_sms_code_then";
    // EDIT_PWD_URL
    public static final String EDIT_PWD_URL = SYVARIA_HOST + "/user/edit_pwd";
    // EDIT_USER_INFO_URL
    public static final String EDIT_USER_INFO_URL = SYVARIA_HOST + "/user/complete_user_base";
    // EDIT_USER_IDCARD_URL
    public static final String EDIT_USER_IDCARD_URL = SYVARIA_HOST + "/user/complete_user_uid";

    // EMAIL_FORGET_PWD_URL
    public static final String EMAIL_FORGET_PWD_URL = SYVARIA_EMAIL_HOST + "/email_forget_pwd?grant_type=client_credentials&app_id=";
    //RESET_PWD_URL
    public static final String RESET_PWD_URL = SYVARIA_HOST + "/user/reset_pwd";
    //UPDATE_USER_INFO_URL
    public static final String UPDATE_USER_INFO_URL = SYVARIA_HOST + "/user/update";

    // GET_MEMBER_INFO_URL
    public static final String GET_MEMBER_INFO_URL = SYVARIA_HOST + "/prepaid/status";
    //GET_MEMBER_TIME_URL
    public static final String GET_MEMBER_TIME_URL = SYVARIA_HOST + "/prepaid/user_validity";
    /**
     * Like GET_MEMBER_INFO_URL and GET_MEMBER_TIME_URL, this is a fixed URL with no query;
     * CHARGE_URL and CHECK_CHARGE_CARD_URL instead end in "?cn=" and need a value appended.
     */
    public static final String GET_FREE_SERVICE_TIME = SYVARIA_HOST + "/prepaid/discount_duration";
    // CHARGE_URL
    public static final String CHARGE_URL = SYVARIA_HOST + "/prepaid/activate?cn=";

    /**
     * RECHARGE_URL has no query part; ACTIVATE_URL below reaches the same path as CHARGE_URL but
     * without "?cn=", so that endpoint appears in both forms.
     */
    public static final String RECHARGE_URL = SYVARIA_HOST + "/prepaid/recharge";

    // 检测充值卡
    public static final String CHECK_CHARGE_CARD_URL = SYVARIA_HOST + "/prepaid/check?cn=";
    // 充值卡激活地址
    public static final String ACTIVATE_URL = SYVARIA_HOST + "/prepaid/activate";

    // REG_WITH_SMS_URL
    public static final String REG_WITH_SMS_URL = SYVARIA_WEBSOCKET_HOST + "/tel_regist";

    // LOG_REPORT_URL
    public static final String LOG_REPORT_URL = "http://collect.service.example/log";
    // CRASH_REPORT_URL
    public static final String CRASH_REPORT_URL = "http://collect.service.example/crash";

    /**
     * Sent on every request built with genSyvariaHeader, under the header name JJ_VERSION.
     */
    public static final String SYVARIA_GUAHAO_VERSION = "2.0";

    // REFRESH_CODE_URL
    public static final String REFRESH_CODE_URL = SYVARIA_HOST + "/service/code/createOrRefreshCode";

    // 本地缓存KEY：cookie的存储key
    public static final String COOKIE = "cookie";
    // 本地缓存KEY：account的存储key
    public static final String ACCOUNT = "account";

    /**
     * The +86 calling code, stored with its leading plus sign.
     */
    public static final String CN_CODE = "+86";


    /**
     * Intent的Action，用户登出了
     */
    public static final String INTENT_ACTION_USER_LOGOUT = "com.syvaria.account.intent.action.USER_LOGOUT";

    /**
     * Intent的Action，用户登录了
     */
    public static final String INTENT_ACTION_USER_LOGGED_IN = "com.syvaria.account.intent.action.USER_LOGGED_IN";

    /**
     * Intent的Action，用户信息被修改了
     */
    public static final String INTENT_ACTION_USER_INFO_CHANGED = "com.syvaria.account.intent.action.USER_INFO_CHANGED";

    /**
     * OPENID
     */
    public static final String OPENID = "openid";

    /**
     * JJMID
     */
    public static final String JJ_MID = "jj_mid";

    /**
     * JJAID
     */
    public static final String JJ_AID = "jj_aid";

	/**
	 * Header name for SYVARIA_GUAHAO_VERSION in both genSyvariaHeader methods; unlike JJ_MID and
	 * JJ_AID, its text does not start with jj_.
	 */
	public static final String JJ_VERSION = "x_version";

	/**
     * ROLE_TYPE
     */
    public static final String ROLE_TYPE = "role_type";

    /**
     * 接口返回的status值
     */
    public static final String STATUS = "status";

    /**
     * 接口返回的info值
     */
    public static final String INFO = "info";

    /**
     * 接口返回的msg值
     */
    public static final String MSG = "msg";

    /**
     * The plain "mid" key is distinct from the "jj_mid" header name in JJ_MID; the two are not
     * interchangeable.
     */
    public static final String MID = "mid";
    /**
     * The three OAuth2 endpoints are built on SYVARIA_HOST, so they follow the test or production
     * choice like the user and prepaid URLs.
     */
    public static final String OAUTH2_AUTHORIZE_URL = SYVARIA_HOST + "/oauth2/authorize";
    public static final String OAUTH2_CONFIRM_URL = SYVARIA_HOST + "/oauth2/confirm";
    public static final String OAUTH2_CHECK_SIGIN_URL = SYVARIA_HOST + "/oauth2/check_sigin";

    /**
     * OAuth2 response_type value "code", which in the OAuth 2.0 standard selects the
     * authorization-code flow.
     */
    public static final String DEFAULT_RESPONSE_TYPE = "code";
    /**
     * Holds two scopes joined by a comma in one string.
     */
    public static final String DEFAULT_SCOPE = "api_base,api_userinfo";
    public static final String DEFAULT_OPEN_ID = "0";

    /**
     * Field-name keys matched by exact text; HASPWD is camel case while NAME and ID_CARD use
     * lowercase with underscores.
     */
    public static final String NAME = "name";
    public static final String ID_CARD = "id_card";
    public static final String HASPWD = "hasPwd";

    /**
     * UNKNOWN is -1, while the real roles run from 0 to 2.
     */
    public static class RoleType {
        public static final int UNKNOWN = -1;
        /**
         * 家长
         */
        public static final int PARENT = 0;
        /**
         * 小孩
         */
        public static final int CHILD = 1;
        /**
         * 家庭教育机
         */
        public static final int SYVARIA_HOME = 2;
    }

    /**
     * 状态码常量类
     *
     */
    public static class SyvariaStatus {

        /**
         * SUCCESS (200) below is the only code that BizHelper's isSyvariaStatusOk and
         * isSyvariaResultOk accept, and USER_UN_LOGIN (10003) is the only one that makes
         * processNotLoginStatus call autoLogin; UN_DONE sits apart from both.
         */
        public static final int UN_DONE = 0;
        /**
         * Its counterpart APP_STATE_OFF_LINE is 10103, inside the base-interface band, while this
         * value is 1.
         */
        public static final int APP_STATE_ON_LINE = 1;

        // ---------------------------------------------------------------
        // 已有项目常量：
        // ---------------------------------------------------------------
        // 成功
        public static final int SUCCESS = 200;
        // 未找到地址
        public static final int NOT_FOUND = 404;
        // 方法不匹配
        public static final int NOT_MATCH = 405;
        // 系统错误
        public static final int ERROR_SERVER = 500;
        // 参数错误
        public static final int ERROR_PARAMETER = 501;
        // 已经存在
        public static final int ERROR_EXIST = 502;
        // 重定向
        public static final int SEE_OTHER = 303;
        // 未知
        public static final int UNKNOWN = -10000;

        // ---------------------------------------------------------------
        // 以下常量注意避过上面的常量
        // ---------------------------------------------------------------

        // 账户中心，基础接口，10000-10999
        // 应用不存在
        public final static int APP_NOT_EXIST = 10100;
        // 应用已被禁用
        public final static int APP_CHECK_STATE_FORBBID = 10101;
        // 应用未被审核
        public final static int APP_CHECK_STATE_UNCHECKED = 10102;
        // 应用已下线
        public final static int APP_STATE_OFF_LINE = 10103;
        // 用户被禁止登陆
        public final static int USER_FORBBID = 10001;
        // 用户已注销
        public final static int USER_LOGIN_OFF = 10004;
        // 用户未找到
        public final static int USER_NOT_EXIST = 10002;
        // 邮箱已被使用
        public final static int USER_EMAIL_IS_USED = 10005;
        // 用户未登陆
        public final static int USER_UN_LOGIN = 10003;

        // APP查询参数错误
        public final static int APPS_QUERY_PARAM_ERROR = 10105;
        // APP查询未找到数据
        public final static int APPS_QUERY_NOT_EXIST = 10104;
        // 应用服务写入过程异常
        public final static int APP_ERROR_FOR_INSERT_SERVICE = 10106;
        // 用户注册
        // 注册流程不正确，未进行code检测和check情况下就调用了regist接口
        public final static int REGISTER_FLOW_INCORRECT = 11001;
        // 注册输入的zone和mobillenumber正则表达式不正确
        public final static int REGISTER_ACCOUNT_FORMAT_ERROR = 11003;
        // 注册输入的账户已注册过了
        public final static int REGISTER_ACCOUNT_ERROR_EXIST = 11004;
        // 发送验证码的次数过于频繁
        public final static int REGISTER_ACCOUNT_REQUEST_CODE_INTERVAL_SHORT = 11005;
        // 发送短信时模板不存在
        public final static int REGISTER_TEMPLET_NOT_EXIST = 11006;
        // 发送验证码失败
        public final static int REGISTER_SEND_CODE_FAILED = 11007;
        // 参数输入错误（邮箱格式错误，zone和中国区号+86冲突）
        public final static int REGISTER_PARAMS_NOT_EXIST = 11008;
        // 注册输入的账号未checked
        public final static int REGISTER_ACCOUNT_NOT_CHECKED = 11009;
        // 注册过程中，调用InsertUserService异常，IOC返回错误
        public final static int REGISTER_ERROR_FOR_INSERT_USER = 11010;
        // 注册过程中，调用AddSmsCodeService异常，IOC返回错误
        public final static int REGISTER_ERROR_FOR_INSERT_CODE = 11011;
        // 用户修改密码，参数为空
        public final static int USER_UPDATE_PWD_PARAM_ERROR = 11012;
        // 用户修改密码，原密码输入错误
        public final static int USER_UPDATE_PWD_OLD_PWD_WRONG = 11013;
        // 用户修改密码，内部错误
        public final static int USER_UPDATE_PWD_ERROR = 11014;

        // 用户查询未找到数据
        public final static int USERS_QUERY_NOT_EXIST = 11015;
        // 用户查询参数错误
        public final static int USERS_QUERY_PARAM_ERROR = 11016;

        // 验证码无效或者验证码错误
        public final static int CHECK_CODE_PARAMS_NOT_EXIST = 111101;
        // 验证码参数不足
        public final static int CHECK_CODE_PARAMS_LITTLE = 111102;
        // 用户或者表达式解析错误
        public final static int CHECK_CODE_FAILED = 111103;
        // 验证码超期或者不在有效期
        public final static int CHECK_CODE_USED = 111104;

        // 用户登录，11000-11999
        // 登陆参数account为空
        public final static int LOGIN_ACCOUNT_EMPTY = 11101;
        //登陆参数password为空
        public final static int LOGIN_PWD_EMPTY = 11102;
        //登陆错误账号或者密码错误
        public final static int LOGIN_FAILED = 11103;
        //用户已注销
        public final static int LOGIN_USER_LOGOFF = 11104;
        //用户的状态为禁用状态
        public final static int LOGIN_USER_FORBBID = 11105;

        // 用户权限查询
        // 用户权限查询未找到数据
        public final static int USERS_AUTHORITY_QUERY_NOT_EXIST = 12015;

        // ---------------------------------------------------------------
        public static final int ADMIN_APP_ERROR_FOR_UPDATE = 100001;
        /**
         * The admin codes have six digits, like the CHECK_CODE_* values 111101 to 111104, so they
         * lie outside both the 10000-10999 and the 11000-11999 bands named above.
         */
        public static final int ADMIN_USERS_ERROR_FOR_UPDATE = 110001;

        // ---------------------------------------------------------------
        // 以下为授权
        // ---------------------------------------------------------------
        // Authorize相关，需要确认
        public final static int AUTHORIZE_NEED_COMFIRM = 308;
        // Authorize相关，授权码已过期
        public final static int AUTHORIZE_EXPIRES = 4001;
        // Authorize相关，单次code只能使用一次
        public final static int AUTHORIZE_CODE_USED = 4002;
        // Authorize相关，授权码不存在
        public final static int AUTHORIZE_CODE_INVALID = 4003;
        // Authorize相关，授权应用验证不通过
        public final static int AUTHORIZE_APP_CHECK_FAILED = 4004;
        // Authorize相关，授权验证参数不通过
        public final static int AUTHORIZE_PARAMS_INVALID = 4005;
        // Authorize相关，不支持的授权类型
        public final static int AUTHORIZE_GRANT_TYPE_INVALID = 4006;
        // Authorize相关，授权类型不存在
        public final static int AUTHORIZE_GRANT_TYPE_NOT_EXIST = 4007;
        // Authorize相关，授权无效
        public final static int AUTHORIZE_INVALID = 4008;
        // Authorize相关，写入错误
        public final static int AUTHORIZE_ERROR_FOR_INSERT = 4009;
        // Authorize相关，更新code错误
        public final static int AUTHORIZE_ERROR_FOR_UPDATE_CODE = 4010;
        // Authorize相关，授权域无效
        public final static int AUTHORIZE_ERROR_FOR_SCOPE = 4011;
        // Authorize相关，重定向uri不匹配
        public final static int AUTHORIZE_ERROR_FOR_REDIRECT_URI_NOT_MATCHED = 4012;
        // Authorize相关，参数不正确
        public final static int AUTHORIZE_ERROR_FOR_PARAMTERS = 4013;
        // Authorize相关，IP不匹配
        public final static int AUTHORIZE_ERROR_FOR_IP_NOT_MATCHED = 4014;

    }

    /**
     * 请求结果的状态的常量类
     *
     */
    public static class RequestStatus {
        /**
         * BizHelper.httpRequest sets OK only after a non-empty body has been read and either
         * parsed into the target class or accepted with a null class.
         */
        public final static int OK = 1;
        /**
         * Set by processResponse when no ResponseInfo came back at all.
         */
        public final static int FAILED = 2;
        /**
         * Starting value: httpRequest sets it before sending, and initSyvariaResult sets it on a
         * fresh result.
         */
        public final static int UNKNOWN = -1;
        /**
         * Set by httpRequest when NetworkUtil reports no connection; no request is sent.
         */
        public final static int NETWORK_ERROR = 3;
        /**
         * Set when fastjson throws while parsing the body into the target class.
         */
        public final static int PARSE_ERROR = 4;
        /**
         * Set for any HTTP status other than 200 that lies outside 400 to 499.
         */
        public final static int CONN_SERVER_FAILED = 5;
        /**
         * Set for HTTP statuses 400 to 499.
         */
        public final static int BAD_REQUEST = 6;
        /**
         * Set when the request parameter is null or its URL is empty.
         */
        public final static int PARAM_ERROR = 7;
        /**
         * BizHelper writes none of SSL_CA_ERROR, SSL_ERROR or TIME_OUT itself; processResponse
         * copies whatever non-OK code the ResponseInfo carries into the result.
         */
        public final static int SSL_CA_ERROR = 8;
        public final static int SSL_ERROR = 9;
        public final static int TIME_OUT = 10;
        /**
         * Set when the reply had no body bytes or the bytes decoded to empty text.
         */
        public final static int BODY_IS_NULL = 11;
    }
}
