/*
 * Routes at launch. It reads isLogin and userType from SharedPreferences and opens MainTActivity
 * for a logged-in "master", MainActivity for any other logged-in type, or ChoiceActivity when not
 * logged in.
 */
package com.quadevan.banganjia;

import com.quadevan.teacher.activity.home.MainTActivity;
import com.quadevan.user.activity.home.MainActivity;
import com.yu.base.BaseActivity;
import com.yu.utils.SharedPreferencesUtils;

/**
 * 启动页：已登录进入对应端首页，否则选择身份
 */
public class LogoActivity extends BaseActivity {

    @Override
    public int findViewByLayout() {
        return 0;
    }

    @Override
    public void initData() {
        if ((boolean) SharedPreferencesUtils.getParam("isLogin", false)) {
            String userType = (String) SharedPreferencesUtils.getParam("userType", "client");
            mystartActivity("master".equals(userType) ? MainTActivity.class : MainActivity.class);
        } else {
            mystartActivity(ChoiceActivity.class);
        }
        // Finishing at once means back from the next screen does not return here.
        finish();
    }
}
