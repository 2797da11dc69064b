/*
 * Empty subclass of WXCallbackActivity; all behavior comes from that base class.
 */
package com.quadevan.banganjia.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
