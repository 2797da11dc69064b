/*
 * Binds teacher orders to swipeable list rows that can be deleted. getView reuses each row through
 * a ViewHorld tag and fills the avatar, name, sex icon, completion date, a service, district and
 * budget line, the paid amount and a rotated payment-type tag. It also wires three actions:
 * swiping, the delete button and a tap on the row's front view. One shared set of open rows, kept
 * by mSwipeListener, makes opening a row close the others. Deleting does not change the list here:
 * DelSchedule posts a message to the caller's handler, and refreshData swaps in a new list and
 * redraws.
 */
package com.quadevan.teacher.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadevan.banganjia.R;
import com.quadevan.bean.OrderItem;
import com.quadevan.teacher.activity.order.Or_finish_Activity;
import com.yu.imageload.GlideImageLoadUtils;
import com.yu.utils.DialogUtils;
import com.yu.utils.FastDoubleClick;
import com.yu.view.RotateTextView;
import com.yu.view.SwipeLayout;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class DeleteTOrderAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<OrderItem> data;
    /**
     * Supplied by the caller and used only by DelSchedule to report which row the user confirmed
     * for deletion.
     */
    private Handler handler;

    public DeleteTOrderAdapter(Context context, List<OrderItem> data, Handler handler) {
        this.context = context;
        this.data = data;
        inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        this.handler = handler;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter shows zero rows instead of throwing.
        return (data != null && data.size() > 0) ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHorld vh = null;
        if (convertView == null) {
            vh = new ViewHorld();
            convertView = inflater.inflate(R.layout.item_t_order_delete, null);
            vh.delete = (RelativeLayout) convertView.findViewById(R.id.bt_delete);
            vh.tv_tips = (RotateTextView) convertView.findViewById(R.id.tv_tips);
            vh.fr_tips = (FrameLayout) convertView.findViewById(R.id.fr_tips);
            vh.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
            vh.iv_sex = (ImageView) convertView.findViewById(R.id.iv_sex);
            vh.tv_tname = (TextView) convertView.findViewById(R.id.tv_tname);
            vh.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            vh.tv_experience = (TextView) convertView.findViewById(R.id.tv_experience);
            vh.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            // The holder is stored as the view's tag, so a recycled row skips the findViewById
            // lookups on later binds.
            convertView.setTag(vh);
        } else {
            vh = (ViewHorld) convertView.getTag();
        }
        //数据绑定
        OrderItem orderItem = data.get(position);
        // Loads the avatar as a circle from the server's image path plus headImg, with the default
        // circle icon as placeholder.
        GlideImageLoadUtils.showImageViewToCircle(context, R.drawable.icon_moren_circle, "http://203.0.113.10:8088/helpHome/" + orderItem.getHeadImg(), vh.iv_head);
        vh.tv_tname.setText(orderItem.getNickname());
        String sex = orderItem.getSex();
        // Sex "0" shows the female icon and any other non-empty value the male icon. When sex is
        // empty, the icon stays as the recycled view last had it.
        if (!TextUtils.isEmpty(sex)) {
            if (sex.equals("0")) {
                vh.iv_sex.setImageResource(R.drawable.icon_nv);
            } else {
                vh.iv_sex.setImageResource(R.drawable.icon_nan);
            }
        }
        String starttime = orderItem.getCompleteTime();
        StringBuffer stringBuffer = new StringBuffer();
        if (!TextUtils.isEmpty(starttime)) {
            // Keeps only the text before the first space, which is the date part of a date-time
            // string.
            stringBuffer.append(starttime.split(" ")[0]);
        }
        String have_money = orderItem.getPayPrice();
        // A missing pay price falls back to "0", which is shown later in tv_money.
        if (TextUtils.isEmpty(have_money)) {
            have_money = "0";
        }
        stringBuffer.append(" | 订单总额:");
        vh.tv_experience.setText(stringBuffer + "");
        StringBuffer stringBuffer2 = new StringBuffer();
        stringBuffer2.append(orderItem.getServiceType());
        String choosecity = orderItem.getAddress();
        if (!TextUtils.isEmpty(choosecity)) {
            // The address holds parts joined by '@', and only the first part is used. That part is
            // split on '-', so "A-B-C" appends " | C". With fewer than three pieces, no district
            // is added.
            choosecity = choosecity.split("@")[0];
            if (!TextUtils.isEmpty(choosecity)) {
                String[] citys = choosecity.split("-");
                if (citys.length >= 3) {
                    stringBuffer2.append(" | " + citys[2]);
                }
            }
        }
        String budget = orderItem.getBudgetPrice();
        if (TextUtils.isEmpty(budget)) {
            budget = "暂无";
        }
        stringBuffer2.append(" | 预算" + budget);
        vh.tv_num.setText(stringBuffer2 + "");
        vh.tv_money.setText("￥" + have_money);
        // The inflated root is cast to SwipeLayout, so item_t_order_delete must have one at its
        // root. Closing it without animation on each bind resets a recycled row that was left
        // open.
        SwipeLayout view = (SwipeLayout) convertView;
        view.close(false, false);
        view.setSwipeListener(mSwipeListener);
        vh.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DelSchedule(position);
            }
        });
        // An empty pay type hides the tag. "fullPayment" and "stages" each set their own label
        // text.
        vh.tv_tips.setDegrees(30);
        String type = data.get(position).getPayType();
        if (TextUtils.isEmpty(type)) {
            vh.fr_tips.setVisibility(View.GONE);
        } else {
            vh.fr_tips.setVisibility(View.VISIBLE);
            if (type.equals("fullPayment")) {
                vh.tv_tips.setText("全额");
            } else if (type.equals("stages")) {
                vh.tv_tips.setText("分期");
            }
        }
        String state = orderItem.getState();
        // State "4" runs after the pay-type step, so it overrides the label with the cancelled
        // text. The tag's visibility still follows the pay type.
        if ("4".equals(state)) {
            vh.tv_tips.setText("已取消");
        }
        view.getFrontView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FastDoubleClick filters repeat taps so that one details screen opens. The order
                // id travels in the "id" extra, and the result returns to the hosting activity
                // under request code 101. For this cast to work, context must be an Activity.
                if (!FastDoubleClick.isFastDoubleClick()) {
                    Bundle bundle = new Bundle();
			Intent intent = new Intent(context, Or_finish_Activity.class);
                    bundle.putString("id", data.get(position).getId());
                    intent.putExtras(bundle);
                    ((Activity) context).startActivityForResult(intent, 101);
                }
            }
        });
        return convertView;
    }

    /**
     * Caches one inflated row's child views so they can be reused on each bind.
     */
    private class ViewHorld {
        FrameLayout fr_tips;
        ImageView iv_head, iv_sex;
        TextView tv_tname, tv_experience, tv_num, tv_money;
        RotateTextView tv_tips;
        RelativeLayout delete;

    }

    /**
     * Rows that are open or opening, shared by every row through mSwipeListener.
     */
    private HashSet<SwipeLayout> mUnClosedLayouts = new HashSet<SwipeLayout>();

    public int getUnClosedCount() {
        return mUnClosedLayouts.size();
    }

    /**
     * Closes each tracked row with animation, then empties the set. When the set is already empty,
     * nothing happens.
     */
    public void closeAllLayout() {
        if (mUnClosedLayouts.size() == 0) {

        } else {
            Iterator<SwipeLayout> it = mUnClosedLayouts.iterator();
            while (it.hasNext()) {
                SwipeLayout l = it.next();
                l.close(true, false);
            }
            mUnClosedLayouts.clear();
        }
    }

    SwipeLayout.SwipeListener mSwipeListener = new SwipeLayout.SwipeListener() {
        @Override
        public void onStartOpen(SwipeLayout layout) {
            closeAllLayout();
            mUnClosedLayouts.add(layout);
        }

        @Override
        public void onStartClose(SwipeLayout layout) {
        }

        @Override
        public void onOpen(SwipeLayout layout) {
            // Adding again after onStartOpen is harmless, because the HashSet ignores duplicates.
            mUnClosedLayouts.add(layout);
        }

        @Override
        public void onClose(SwipeLayout layout) {
            mUnClosedLayouts.remove(layout);
        }

    };

    /**
     * Shows a confirmation dialog. Only on confirm does it post a message with what = 9 and arg1 =
     * the row position to the caller's handler; nothing is removed from data here.
     */
    public void DelSchedule(final int postion) {
        DialogUtils.showDialog("删除订单", "是否删除当前订单？", context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message = handler.obtainMessage();
                message.what = 9;
                message.arg1 = postion;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Keeps the given list reference rather than a copy, then redraws every visible row.
     */
    public void refreshData(List<OrderItem> data) {
        this.data = data;
        notifyDataSetChanged();
    }
}
