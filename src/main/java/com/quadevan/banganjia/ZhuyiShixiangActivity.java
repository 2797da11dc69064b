/*
 * Shows one text or HTML page whose title and source depend on the "from" intent extra. initData
 * either renders content passed in the intent right away, or picks a server endpoint and calls
 * getShixContent. getShixContent posts to that endpoint and turns the callback outcome into a
 * Message: what 1 carries the response body, 2 means an error and 3 means no network.
 * handleMessage parses the JSON and, again keyed on from, picks which field of data to show in
 * tv_content or web_view. The destroyed flag and the queue purge in onDestroy keep late replies
 * from touching the views.
 */
package com.quadevan.banganjia;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;
import com.yu.utils.HttpConnectUtil;
import com.yu.utils.LogUtil;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注意事项
 */

public class ZhuyiShixiangActivity extends BaseActivity {

    private BaseTitleBar titleBar;

    private WebView web_view;


    /**
     * Holds plain-text content; fetched protocol text is set into tv_content without changing
     * visibility, so the layout default applies.
     */
    private ScrollView sc_root;
    private TextView tv_content;

    /**
     * Copied from the intent in initData and read again in handleMessage; both call equals on it,
     * so the extra is expected to be present.
     */
    private String from = "";

    private String url = "";

    /**
     * Endpoint paths relative to the base in getShixContent; initData chooses one from from and
     * the saved userType.
     */
    private static final String REGISTER_PRO = "sysCodeApi/findClientRegisterProtocol.app";
    private static final String MASTER_REGISTER_PRO = "sysCodeApi/findMasterRegisterProtocol.app";
    private static final String ABOUT_US = "sysCodeApi/findAboutApp.app";



    @Override
    public int findViewByLayout() {
        return R.layout.activity_zhuyishixiang;
    }

    @Override
    public void initView() {
        titleBar = (BaseTitleBar) findViewById(R.id.activity_find_title);
        web_view = (WebView) findViewById(R.id.web_details);

        sc_root = (ScrollView) findViewById(R.id.sc_root);
        tv_content = (TextView) findViewById(R.id.tv_content);


    }

    /**
     * Only an exact match on one of five from values does anything; any other value leaves the
     * title unset and loads nothing.
     */
    @Override
    public void initData() {
        from = getIntent().getStringExtra("from");
        // Fetched case: the about text comes back as HTML and handleMessage shows it in web_view.
        if(from.equals("关于")){
            titleBar.setTitle("关于帮安家");
            url = ABOUT_US;
            getShixContent();
        }
        else if (from.equals("首页")){
            titleBar.setTitle("详情");
            // No network here: the content extra is treated as an HTML fragment and shown at once.
            String content = getIntent().getStringExtra("content");
            sc_root.setVisibility(View.GONE);
            web_view.setVisibility(View.VISIBLE);
            initWebView(content);
        }else if (from.equals("冻结")){
            titleBar.setTitle("冻结原因");
            // Plain text goes into tv_content, and web_view is hidden but still takes space,
            // because it is INVISIBLE rather than GONE.
            String content = getIntent().getStringExtra("content");
            sc_root.setVisibility(View.VISIBLE);
            web_view.setVisibility(View.INVISIBLE);
            tv_content.setText(content);
        }else if (from.equals("公告消息")){
            titleBar.setTitle("公告消息");
            String content = getIntent().getStringExtra("content");
            sc_root.setVisibility(View.GONE);
            web_view.setVisibility(View.VISIBLE);
            initWebView(content);
        }else if (from.equals("用户协议")) {
            titleBar.setTitle("用户协议");
            // Defaults to an empty string, so a missing value counts as not "client" and selects
            // the master protocol.
            String userType = (String) SharedPreferencesUtils.getParam("userType", "");
            if (userType.equals("client")) {
                titleBar.setTitle("用户协议");
                url = REGISTER_PRO;
            } else {
                titleBar.setTitle("师傅协议");
                url = MASTER_REGISTER_PRO;
            }
            // handleMessage repeats this userType test to choose the JSON key, so both checks must
            // stay in step.
            getShixContent();
        }
        setImmerseLayout(titleBar.layout_title);
    }

    @Override
    public void addListener() {
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }
    /**
     * A wide viewport with overview mode scales the page to the view width, the single-column
     * layout reflows text, and zoom is off; the HTML is loaded as a string rather than from a URL.
     */
    private void initWebView(String content) {
        web_view.setScrollContainer(false);
        web_view.setScrollbarFadingEnabled(false);
        web_view.setVerticalScrollBarEnabled(false);
        web_view.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings mWebSettings = web_view.getSettings();
        mWebSettings.setDefaultTextEncodingName("UTF-8");

        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);

        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebSettings.setBuiltInZoomControls(false);
        mWebSettings.setSupportZoom(false);
        web_view.loadDataWithBaseURL("", getHtmlData(content), "text/html", "UTF-8", "");
    }


    /**
     * Wraps a body fragment in a page whose viewport equals the device width with user scaling
     * off, and whose CSS caps images at full width while keeping their ratio: a 1200px-wide image
     * on a 360px screen renders 360px wide. The fragment is inserted as is; a null fragment
     * becomes the text "null".
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; " +
                "width:auto; " +
                "height:auto;}</style></head>";
        return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
    }

    private boolean destroyed = false;

    @Override
    protected void onDestroy() {
        // Set before the purge, so any message sent after it, such as a late network reply, is
        // ignored by handleMessage.
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Created with no Looper argument, so it handles messages on the thread that built the
     * activity. Every message first ends the loading state begun in getShixContent.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (destroyed) {
                return;
            }
            stopLoading();
            switch (msg.what) {
                case 1:
                    // Concatenation turns a null body into "null", which passes the empty check
                    // and then fails JSON parsing into the catch below.
                    String resultStr = msg.obj + "";
                    LogUtil.e("协议", resultStr);
                    if (!TextUtils.isEmpty(resultStr)) {
                        try {
                            JSONObject result;
                            result = new JSONObject(resultStr);
                            String resultState = result.getString("resultState");
                            // Any resultState other than "1" leaves the screen unchanged and shows
                            // no message.
                            if ("1".equals(resultState)) {
                                String content = "";
                                result = result.getJSONObject("data");
                                if (from.equals("用户协议条款")) {
                                    content = result.getString("userProtocol");
                                    tv_content.setText(content);
                                }
                                else if (from.equals("注意事项")) {
                                    content = result.getString("attention");
                                    tv_content.setText(content);
                                } else if (from.equals("关于")) {
                                    // web_view must be made visible here, since initData left the
                                    // visibility as laid out for this case.
                                    sc_root.setVisibility(View.GONE);
                                    web_view.setVisibility(View.VISIBLE);
                                    content = result.getString("aboutApp");
                                    initWebView(content);
                                } else if(from.equals("用户协议")){
                                    String userType = (String) SharedPreferencesUtils.getParam("userType", "");
                                    if (userType.equals("client")) {
                                        content = result.getString("clientRegisterProtocol");
                                    }else{
                                        content = result.getString("masterRegisterProtocol");
                                    }
                                    tv_content.setText(content);
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed body or a missing key from getString or getJSONObject is
                            // printed and a message is shown. The screen stays as it was.
                            e.printStackTrace();
                            ToastUtils.showToast("数据解析失败", 100);
                        }
                    }
                    break;
                case 2:
                    // Error and no-network replies only show a toast; the page stays empty.
                    ToastUtils.showToast("请求超时", 100);
                    break;
                case 3:
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                    break;
            }

        }
    };

    private void getShixContent() {
        // Pairs with stopLoading at the top of handleMessage, which each of the three callbacks
        // reaches unless the activity is destroyed.
        startLoading();
        String url2 = "http://203.0.113.10:8088/helpHome/" + url;
        // Empty arrays: the POST carries no form parameters.
        String[] keypass = new String[]{};
        String[] valuepass = new String[]{};
        HttpConnectUtil.sendPost(url2, keypass, valuepass, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(String response) {
                // Callbacks only build Messages from the handler's pool; parsing and view updates
                // happen in handleMessage.
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = response;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Exception e) {
                Message msg = handler.obtainMessage();
                msg.what = 2;
                handler.sendMessage(msg);
            }

            @Override
            public void notNet() {
                Message msg = handler.obtainMessage();
                msg.what = 3;
                handler.sendMessage(msg);
            }
        });
    }
}
