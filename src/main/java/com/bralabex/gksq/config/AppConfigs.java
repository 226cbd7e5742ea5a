/*
 * Holds app-wide constants: a server host, path and port fragments, full base URLs, an HTTP
 * status, a page size, three request result codes, and string keys. Fields up to REQUEST_NODATA
 * are final, but the fields after them are public static and not final, so any code can reassign
 * them at runtime and every reader sees the new value.
 */
package com.bralabex.gksq.config;

public class AppConfigs {

    /**
     * HTTP is a bare host with no scheme or port, so HTTP_HEAD and HTTP_P have to be joined around
     * it to form a usable URL.
     */
    public final static String HTTP = "192.168.31.126";

    public final static String HTTP_XMNAME = "/OfficialExam";
    public final static String HTTP_XUANSAN = "/api";
    public final static String HTTP_XUANER = "/app";
    public static final String HTTP_SHARPE = "http://www.exam-portal.example/rdsp/rdspxq/";
    public static final String HTTP_SHARPE_MSKB = "http://www.exam-portal.example/rdsp/rdspxq/";
    public static final String HTTP_HEAD = "http://";
    public static final String HTTP_P = ":9099";
    public final static String HTTP_IP = "http://203.0.113.10:8080/OfficialExam/app/api";
    /**
     * Equals the standard HTTP success status code.
     */
    public final static int HTTP_OK = 200;
    public static final int MAXPAGE = 10;
    /**
     * The three result codes are distinct ints, so callers can tell them apart with == or a
     * switch.
     */
    public static final int REQUEST_SUCCESS = 1;
    public static final int REQUEST_NONET = 2;
    public static final int REQUEST_NODATA = 3;

    /**
     * The string zero is only an initial value, because this field can be replaced at runtime.
     */
    public static String SHARPEMONEY = "0";
    public static String USERINFO = "userInfo";
    public static String USERTEST = "raceTest";
    public static String SHARPEINFO = "sharpeInfo";
    public static String LASTLOGINNAME = "lastLoginName";
    public static String ERRORJSON = "error";
    public static String ENDJOIN = "endJoin";
    public static String NOJOIN = "noJoin";
    public static String YESJOIN = "yesJoin";
    public static String BIGINJOIN = "biginJoin";
    public static String LBTJSON = "lbtJson";
    public static String USERINFOJSON = "userinfoJson";
    public static String DOWNVIDEO = "downVideo";
    public static String VIDEOSTATE = "video_state";
    public static String UserDown = "109";
    public static String APP_NO_NEWWORK = "com.gksq.newwork";
    public static String PARSE_ADDBOOK_GB = "com.gksp.addbook";
    public static String IDID = "detailId";


}
