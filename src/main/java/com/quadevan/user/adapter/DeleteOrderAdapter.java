/*
 * Binds a list of finished orders to swipeable rows. Each row shows the order's first image,
 * service type, completion time, paid amount, a payment-type badge and a label that depends on the
 * order state. Tapping the front of a row opens the order detail screen. Tapping the label when
 * the state is "5" starts the rating screen for a result. Tapping the revealed delete area asks
 * for confirmation and then posts a message to the caller's handler, which does the removal. One
 * swipe listener keeps a shared set of open rows, and it closes the others whenever a row starts
 * to open.
 */
package com.quadevan.user.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadevan.banganjia.R;
import com.quadevan.bean.OrderItem;
import com.quadevan.user.activity.order.Or_finish_Activity;
import com.quadevan.user.activity.order.PingjiaActivity;
import com.yu.imageload.GlideImageLoadUtils;
import com.yu.utils.DialogUtils;
import com.yu.utils.FastDoubleClick;
import com.yu.view.RotateTextView;
import com.yu.view.RoundCornerImageView;
import com.yu.view.SwipeLayout;

import java.util.HashSet;
import java.util.List;

public class DeleteOrderAdapter extends BaseAdapter {

    private Context context;
    private List<OrderItem> data;
    /**
     * Built once from the constructor's context and reused for every row that is inflated.
     */
    private LayoutInflater inflater;
    /**
     * Owned by the caller; the adapter only posts delete requests to it and never changes the list
     * itself.
     */
    private Handler handler;

    public DeleteOrderAdapter(Context context, List<OrderItem> data, Handler handler) {
        this.context = context;
        this.data = data;
        inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        this.handler = handler;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both report zero rows, so getView is never asked for a
        // row.
        if (data != null && data.size() > 0) {
            return data.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHorld vh;
        if (convertView == null) {
            vh = new ViewHorld();
            // The views are inflated without a parent, so the layout root must be the SwipeLayout
            // that the cast below expects.
            convertView = inflater.inflate(R.layout.item_u_order_finish, null);
            convertView.setTag(vh);
        } else {
            vh = (ViewHorld) convertView.getTag();
        }
        SwipeLayout view = (SwipeLayout) convertView;
        // A recycled row may still be swiped open from its previous position, so it is closed
        // without animation before it is reused, and the shared listener is attached again.
        view.close(false, false);
        view.setSwipeListener(mSwipeListener);
        // These lookups run on every bind, not only at inflation, so the holder only saves the
        // fetched references until the next bind.
        vh.iv_head = (RoundCornerImageView) view.findViewById(R.id.iv_head);
        vh.delete = (RelativeLayout) view.findViewById(R.id.rl_delete);
        vh.tv_tips = (RotateTextView) view.findViewById(R.id.tv_tips);
        vh.fr_tips = (FrameLayout) view.findViewById(R.id.fr_tips);
        vh.tv_ser_name = (TextView) view.findViewById(R.id.tv_ser_name);
        vh.tv_ser_time = (TextView) view.findViewById(R.id.tv_ser_time);
        vh.tv_zhifu_num = (TextView) view.findViewById(R.id.tv_zhifu_num);
        vh.tv_tips.setDegrees(-30);
        vh.tv_pingjia_order = (TextView) view.findViewById(R.id.tv_pingjia_order);
        final OrderItem orderItem = data.get(position);
        String imgs = orderItem.getImgList();
        if (!TextUtils.isEmpty(imgs)) {
            // The image list is comma-separated and only the first entry is loaded, appended to
            // the fixed server path; for example "a.jpg,b.jpg" loads ".../helpHome/a.jpg".
            String imgsss[] = imgs.split(",");
            GlideImageLoadUtils.showImageView(context, R.drawable.ic_stub, "http://203.0.113.10:8088/helpHome/" + imgsss[0], vh.iv_head);
        } else {
            vh.iv_head.setImageResource(R.drawable.ic_stub);
        }
        vh.tv_ser_name.setText("服务类别:" + orderItem.getServiceType());
        String com_time = orderItem.getCompleteTime();
        if (TextUtils.isEmpty(com_time)) {
            vh.tv_ser_time.setText("完成时间:无");
        } else {
            vh.tv_ser_time.setText("完成时间:" + orderItem.getCompleteTime());
        }
        String pay_price = orderItem.getPayPrice();
        // An empty price is shown as "￥0.00" rather than as a bare currency sign.
        if (TextUtils.isEmpty(pay_price)) {
            vh.tv_zhifu_num.setText("￥" + "0.00");
        } else {
            vh.tv_zhifu_num.setText("￥" + orderItem.getPayPrice());
        }
        String type = orderItem.getPayType();
        if (TextUtils.isEmpty(type)) {
            vh.fr_tips.setVisibility(View.GONE);
        } else {
            vh.fr_tips.setVisibility(View.VISIBLE);
            // Either instalment value, "stages" or "stagesEnd", gets the instalment badge; any
            // other non-empty pay type gets the full-payment badge.
            if (type.equals("stages") || type.equals("stagesEnd")) {
                vh.tv_tips.setText("分期");
            } else {
                vh.tv_tips.setText("全额");
            }
        }
        final String state = orderItem.getState();
        // States "4" and "6" get grey backgrounds; state "5" gets the blue clickable-looking
        // background.
        if (state.equals("4")) {
            vh.tv_pingjia_order.setText("已取消");
            vh.tv_pingjia_order.setBackgroundResource(R.drawable.circle_edittext_garyd7);
        } else if (state.equals("6")) {
            vh.tv_pingjia_order.setText("已评价");
            vh.tv_pingjia_order.setBackgroundResource(R.drawable.circle_edittext_garyd7);
        } else if (state.equals("5")) {
            vh.tv_pingjia_order.setText("去评价");
            vh.tv_pingjia_order.setBackgroundResource(R.drawable.circle_button_blue);
        }
        vh.tv_pingjia_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // FastDoubleClick suppresses a second tap in quick succession, so only one screen
                // is started.
                if (!FastDoubleClick.isFastDoubleClick()) {
                    // Only state "5" launches the rating screen; the context is cast to Activity,
                    // so the host's onActivityResult receives request code 101.
                    if (state.equals("5")) {
                        Intent intent = new Intent(context, PingjiaActivity.class);
                        intent.putExtra("id", orderItem.getId());
                        ((Activity) context).startActivityForResult(intent, 101);
                    }
                }
            }
        });
        vh.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured when the row was bound is what the handler receives as
                // arg1.
                DelSchedule(position);
            }
        });
        view.getFrontView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastDoubleClick.isFastDoubleClick()) {
                    Intent intent = new Intent(context, Or_finish_Activity.class);
                    intent.putExtra("id", orderItem.getId());
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    private class ViewHorld {
        RoundCornerImageView iv_head;
        RelativeLayout delete;
        TextView tv_ser_name, tv_ser_time, tv_zhifu_num, tv_pingjia_order;
        FrameLayout fr_tips;
        RotateTextView tv_tips;
    }


    /**
     * Holds every row that has started opening or is open; rows leave it when they report closed
     * or when closeAllLayout runs.
     */
    private HashSet<SwipeLayout> mUnClosedLayouts = new HashSet<SwipeLayout>();

    public int getUnClosedCount() {
        return mUnClosedLayouts.size();
    }

    /**
     * Each open row is closed with animation, and then the set is emptied in one step.
     */
    public void closeAllLayout() {
        if (mUnClosedLayouts.size() != 0) {
            for (SwipeLayout l : mUnClosedLayouts) {
                l.close(true, false);
            }
            mUnClosedLayouts.clear();
        }
    }

    SwipeLayout.SwipeListener mSwipeListener = new SwipeLayout.SwipeListener() {
        @Override
        public void onStartOpen(SwipeLayout layout) {
            // Closing the others first means a newly opening row ends up as the only tracked
            // entry.
            closeAllLayout();
            mUnClosedLayouts.add(layout);
        }

        public void onOpen(SwipeLayout layout) {
            mUnClosedLayouts.add(layout);
        }

        public void onStartClose(SwipeLayout layout) {
        }

        public void onClose(SwipeLayout layout) {
            mUnClosedLayouts.remove(layout);
        }
    };

    public void DelSchedule(final int postion) {
        // The handler gets its message only from the dialog's confirm click; dismissing the dialog
        // sends nothing.
        DialogUtils.showDialog("删除订单", "是否删除当前订单？", context, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message message = handler.obtainMessage();
                // what 9 marks an order deletion for the caller's handler, and arg1 carries the
                // row position.
                message.what = 9;
                message.arg1 = postion;
                handler.sendMessage(message);
            }
        });
    }
}
