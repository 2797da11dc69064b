/*
 * Holds app-wide values as static fields: the server base address, a default on/off switch and
 * address, a drawable URI prefix, an app id and result codes.
 */
package com.yu.info;

import com.yu.citypickerview.MyProvince;
import com.yu.utils.MyApplication;

import java.util.List;

public class Constants {
    public static final String SERVERIP = "http://203.0.113.10:8088/helpHome/";


    public static List<MyProvince> pList;
    public static String ISOPEN = "1";//默认为开启
    public static String ADDRESS = "";

    /**
     * Built when the class loads, so the application context must already exist the first time any
     * Constants field is used.
     */
    public static final String LOAD_DRA = "android.resource://"
            + MyApplication.getContext().getPackageName() + "/drawable/";
    public static final String APPINFO = "appinfo";

    public static final String WXID = "YOUR_WECHAT_APP_ID";
    public static final int CODE_OK = 1;
    public static final int CODE_ERROR = 2;
    public static final int CODE_NONET = 3;
}
