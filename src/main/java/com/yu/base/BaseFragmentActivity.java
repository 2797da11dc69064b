package com.yu.base;

/**
 * 需要 getSupportFragmentManager 的页面；BaseActivity 已是 FragmentActivity
 */
public abstract class BaseFragmentActivity extends BaseActivity {
}
