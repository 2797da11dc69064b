/*
 * Stores the chosen role as userType and routes on. The teacher role goes to LoginActivity, and
 * the user role goes straight to MainActivity.
 */
package com.quadevan.banganjia;

import android.content.Intent;
import android.view.View;

import com.quadevan.user.activity.home.MainActivity;
import com.yu.base.BaseActivity;
import com.yu.utils.SharedPreferencesUtils;

/**
 * 选择身份：用户端直接进入首页，师傅端进入师傅登录
 */
public class ChoiceActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public int findViewByLayout() {
        return R.layout.activity_choice;
    }

    @Override
    public void addListener() {
        findViewById(R.id.btn_user).setOnClickListener(this);
        findViewById(R.id.btn_teacher).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The type is written before navigating because RegisterActivity and BangPhoneActivity
        // read it back as their userType request field.
        if (v.getId() == R.id.btn_teacher) {
            SharedPreferencesUtils.setParam("userType", "master");
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("form", "师傅");
            startActivity(intent);
        } else {
            SharedPreferencesUtils.setParam("userType", "client");
            mystartActivity(MainActivity.class);
            // Only the user path finishes this screen; the teacher path leaves it open, so back
            // returns here.
            finish();
        }
    }
}
