/*
 * Binds a list of published service needs to swipeable rows. Each row shows the need's type, an
 * expiry status, its explanation, the budget, the number of applicants and its first image. The
 * isOpen flag passed to the constructor decides whether the lll block is shown. Tapping a row
 * works out the expiry state again and opens HadPublishActivity in edit mode with the item.
 * Deleting asks for confirmation and then posts message 8 to the caller's handler. refreshData
 * swaps in a new list, and the open-row tracking works as in the order adapter.
 */
package com.quadevan.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadevan.banganjia.R;
import com.quadevan.user.activity.home.HadPublishActivity;
import com.quadevan.user.bean.NeedBean;
import com.yu.imageload.GlideImageLoadUtils;
import com.yu.utils.DateUtils;
import com.yu.utils.DialogUtils;
import com.yu.utils.FastDoubleClick;
import com.yu.view.RoundCornerImageView;
import com.yu.view.SwipeLayout;

import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.List;

public class DeletePublishAdapter extends BaseAdapter {

    private Context context;
    private List<NeedBean.Serviceprices> data;
    private LayoutInflater inflater;
    private Handler handler;
    /**
     * Defaults to the empty string, so the three-argument constructor leaves the lll block
     * visible.
     */
    private String isOpen = "";

    public DeletePublishAdapter(Context context, List<NeedBean.Serviceprices> data, Handler handler) {
        this.context = context;
        this.data = data;
        inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        this.handler = handler;
    }

    /**
     * Takes an extra flag that is kept for hiding lll and is forwarded to the edit screen.
     */
    public DeletePublishAdapter(Context context, List<NeedBean.Serviceprices> data, Handler handler, String isOpen) {
        this.context = context;
        this.data = data;
        inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        this.handler = handler;
        this.isOpen = isOpen;
    }

    @Override
    public int getCount() {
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
        // Unlike the order list, the child views here are looked up only when a row is inflated
        // and are then reused through the tag.
        if (convertView == null) {
            vh = new ViewHorld();
            convertView = inflater.inflate(R.layout.item_publish_delete, null);
            vh.delete = (Button) convertView.findViewById(R.id.bt_delete);
            vh.lll = (LinearLayout) convertView.findViewById(R.id.lll);
            vh.tv_baoming_num = (TextView) convertView.findViewById(R.id.tv_baoming_num);
            vh.tv_ser_name = (TextView) convertView.findViewById(R.id.tv_ser_name);
            vh.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            vh.tv_ser_time = (TextView) convertView.findViewById(R.id.tv_ser_time);
            vh.tv_yusuan = (TextView) convertView.findViewById(R.id.tv_yusuan);
            vh.ser_img = (RoundCornerImageView) convertView.findViewById(R.id.ser_img);
            convertView.setTag(vh);
        } else {
            vh = (ViewHorld) convertView.getTag();
        }
        // Only the exact value "0" hides the block; any other value, including the default, shows
        // it.
        if (isOpen.equals("0")) {
            vh.lll.setVisibility(View.GONE);
        } else {
            vh.lll.setVisibility(View.VISIBLE);
        }
        final NeedBean.Serviceprices serviceprices = data.get(position);
        final String serType = serviceprices.getServiceType();
        vh.tv_ser_name.setText("服务类别:" + serType);
        String validTime = serviceprices.getValidTime();
        // The current time is formatted with the same pattern that is passed to compareDate, so
        // both strings are parsed the same way.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String ctime = simpleDateFormat.format(System.currentTimeMillis());
        // With an empty valid time the status text is not set at all; otherwise a true result from
        // compareDate is shown as not expired and a false result as expired.
        if (!TextUtils.isEmpty(validTime)) {
            if (DateUtils.compareDate(ctime, validTime, "yyyy-MM-dd HH:mm:ss")) {//未过期
                vh.tv_ser_time.setText("(未过期)");
            } else {//已过期
                vh.tv_ser_time.setText("(已过期)");
            }
        }
        vh.tv_content.setText(serviceprices.getNeedExplain());
        String budgetPrice = serviceprices.getBudgetPrice();
        // A missing budget shows a placeholder word with no currency sign, while a real value gets
        // the "￥" prefix.
        if (TextUtils.isEmpty(budgetPrice)) {
            budgetPrice = "暂无";
            vh.tv_yusuan.setText("预算价格:" + budgetPrice);
        } else {
            vh.tv_yusuan.setText("预算价格:￥" + budgetPrice);
        }


        String applyNum = serviceprices.getApplyNum();
        // An empty applicant count is shown as "0".
        if (TextUtils.isEmpty(applyNum)) {
            applyNum = "0";
        }else if("0".equals(applyNum)){
            applyNum = "0";
        }
        vh.tv_baoming_num.setText(applyNum);
        String imgs = serviceprices.getImgList();
        if (!TextUtils.isEmpty(imgs)) {
            // Only the first comma-separated image is loaded; with no images, the stub drawable is
            // shown.
            String imgss[] = imgs.split(",");
            GlideImageLoadUtils.showImageView(context, R.drawable.ic_stub, "http://203.0.113.10:8088/helpHome/" + imgss[0], vh.ser_img);
        } else {
            vh.ser_img.setImageResource(R.drawable.ic_stub);
        }

        // This cast relies on item_publish_delete having a SwipeLayout root, and closing without
        // animation stops a recycled row from showing up already open.
        SwipeLayout view = (SwipeLayout) convertView;
        view.close(false, false);
        view.setSwipeListener(mSwipeListener);
        vh.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DelSchedule(position);
            }
        });
        view.getFrontView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastDoubleClick.isFastDoubleClick()) {
                    // It stays empty when there is no valid time, and otherwise becomes "wgq" or
                    // "ygq" using the same comparison as the status text.
                    String isGq = "";
                    String validTime = serviceprices.getValidTime();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String ctime = simpleDateFormat.format(System.currentTimeMillis());
                    if (!TextUtils.isEmpty(validTime)) {
                        if (DateUtils.compareDate(ctime, validTime, "yyyy-MM-dd HH:mm:ss")) {//未过期
                            isGq = "wgq";
                        } else {//已过期
                            isGq = "ygq";
                        }
                    }
                    Intent intent = new Intent(context, HadPublishActivity.class);
                    intent.putExtra("from", "编辑");
                    intent.putExtra("title", serType);
                    // Passing the bean as an extra requires NeedBean.Serviceprices to be
                    // Serializable or Parcelable.
                    intent.putExtra("serviceprices", serviceprices);
                    intent.putExtra("isOpen", isOpen);
                    intent.putExtra("isGq", isGq);
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    private class ViewHorld {
        TextView tv_baoming_num, tv_ser_name, tv_content, tv_ser_time, tv_yusuan;
        Button delete;
        RoundCornerImageView ser_img;
        LinearLayout lll;
    }


    /**
     * Tracks rows that have started opening or are open, so a new swipe can close the others
     * first.
     */
    private HashSet<SwipeLayout> mUnClosedLayouts = new HashSet<SwipeLayout>();

    public int getUnClosedCount() {
        return mUnClosedLayouts.size();
    }

    /**
     * Closes each tracked row with animation and then empties the set, so getUnClosedCount returns
     * 0 afterwards.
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
            // Closing every tracked row before adding this one keeps one swiped row open at a
            // time.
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
        DialogUtils.showDialog("提示", "是否删除该需求？", context, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message message = handler.obtainMessage();
                // what 8 marks a need deletion for the caller's handler, and arg1 carries the row
                // position captured at bind.
                message.what = 8;
                message.arg1 = postion;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * The given list is stored by reference and every row is rebound, so later changes to that
     * list show up at the next refresh.
     */
    public void refreshData(List<NeedBean.Serviceprices> data) {
        this.data = data;
        notifyDataSetChanged();
    }
}
