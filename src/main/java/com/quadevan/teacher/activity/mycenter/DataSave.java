package com.quadevan.teacher.activity.mycenter;

public class DataSave {
    // 退出登录
    public static final String EXICT_LOGINING = "api/login/loginOut";

}
