/*
 * Detail screen for one wallet record. initData reads a serialized ServicePrices from the intent
 * under "item", and setDataToUI fills in the title, amount, method and date. The record's type
 * picks the labels and which amount is shown, and its payWay code is turned into a readable label.
 */
package com.quadevan.teacher.activity.qianbao;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.quadevan.banganjia.R;
import com.quadevan.bean.QianBaoBean;
import com.yu.base.BaseActivity;
import com.yu.base.BaseTitleBar;

public class TixianXiangActivity extends BaseActivity {

    @Bind(R.id.tv_num)
    TextView tv_num;
    @Bind(R.id.tv_time)
    TextView tv_time;
    @Bind(R.id.titlebar)
    BaseTitleBar titlebar;
    @Bind(R.id.tv_name)
    TextView tv_name;
    @Bind(R.id.tv_way)
    TextView tv_way;

    @Override
    public int findViewByLayout() {
        return R.layout.activity_t_tixianxiang;
    }

    @Override
    public void initData() {
        super.initData();
        titlebar.setTitle("提现");
        setImmerseLayout(titlebar.layout_title);
        // The caller must put the record under "item", and the cast expects exactly this nested
        // type.
        QianBaoBean.DatasBean.ServicePrices item = (QianBaoBean.DatasBean.ServicePrices) getIntent().getSerializableExtra("item");
        setDataToUI(item);
    }

    private void setDataToUI(QianBaoBean.DatasBean.ServicePrices servicePrices) {
        String type = servicePrices.getType();
        // These stay empty unless type is "0" to "3". Any other type keeps the title set in
        // initData, shows no amount, and leaves the method and date lines without a prefix.
        String pay_type = "";
        String pay_time = "";
        // Income types "0" and "2" show getRealReceiveMoney. Types "1" and "3" show getPayMoney,
        // with a minus before a withdrawal and a plus before a returned amount.
        if (type.equals("0")) {
            titlebar.setTitle("工程收入款");
            tv_name.setText("工程收入款金额");
            pay_type = "支付方式:";
            pay_time = "支付日期:";
            tv_num.setText("￥" + servicePrices.getRealReceiveMoney());
        } else if (type.equals("1")) {
            titlebar.setTitle("提现");
            tv_name.setText("提现金额");
            pay_type = "提现方式:";
            pay_time = "提现日期:";
            tv_num.setText("￥-" + servicePrices.getPayMoney());
        } else if (type.equals("2")) {
            titlebar.setTitle("预约收入款");
            tv_name.setText("预约收入款金额");
            pay_type = "支付方式:";
            pay_time = "支付日期:";
            tv_num.setText("￥" + servicePrices.getRealReceiveMoney());
        }else if (type.equals("3")) {
            titlebar.setTitle("提现失败");
            tv_name.setText("返还金额");
            pay_type = "提现方式:";
            pay_time = "返还日期:";
            tv_num.setText("￥+" + servicePrices.getPayMoney());
        }
        // The equals calls are made on the literals, so a null payWay raises no exception and
        // lands in the last branch with the offline transfer label, like any other unlisted code.
        String payway=servicePrices.getPayWay();
        if("alipay".equals(payway)){
            payway="支付宝";
        }else if("wechat".equals(payway)){
            payway="微信";
        }else if("bankCard".equals(payway)){
            payway="银行卡";
        }else{
            payway="线下转账";
        }
        tv_way.setText(pay_type +payway);
        tv_time.setText(pay_time + servicePrices.getPayTime());
    }

    @Override
    public void addListener() {
        super.addListener();
    }

    /**
     * Only the back button is bound, and it returns through onBackPressed.
     */
    @OnClick(R.id.btn_title_left)
    public void myClick(View view) {
        switch (view.getId()) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
        }
    }

}
