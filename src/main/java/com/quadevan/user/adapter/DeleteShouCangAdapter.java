/*
 * Shows a list of favourited teachers as swipeable rows, where the back of each row holds a delete
 * button and tapping the front opens the teacher's detail screen. getView fills each row from a
 * TeacherObj and registers one shared swipe listener. That listener keeps the set of open rows so
 * that starting to open one row closes all the others. Delete does not change the list itself:
 * after the user confirms, it sends a message with what 9 and the row position to the handler
 * given to the constructor, and that handler's owner must remove the item and refresh.
 */
package com.quadevan.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadevan.banganjia.R;
import com.quadevan.bean.TeacherObj;
import com.quadevan.user.activity.home.TecherDetailsActivity;
import com.yu.imageload.GlideImageLoadUtils;
import com.yu.utils.DialogUtils;
import com.yu.view.SwipeLayout;

import java.util.HashSet;
import java.util.List;

/**
 * 删除收藏
 */

public class DeleteShouCangAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<TeacherObj> data;

    /**
     * Receives the delete requests built in DelSchedule, so it must not be null.
     */
    private Handler handler;

    /**
     * Rows that are open or starting to open; closeAllLayout closes and empties it, and the swipe
     * listener adds or removes rows as they move.
     */
    private HashSet<SwipeLayout> mUnClosedLayouts = new HashSet<SwipeLayout>();

    public DeleteShouCangAdapter(Context context, List<TeacherObj> data,Handler handler)
    {
        this.context = context;
        this.data = data;
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.handler=handler;
    }

    @Override
    public int getCount() {

        // A null or empty list both give 0, so the adapter can be created before any data arrives.
        if(data != null && data.size() > 0)
        {
            return data.size();
        }
        return 0;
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

        ViewHorld horld;
        // Recycled rows reuse the holder stored in the tag, so findViewById runs only once for
        // each inflated row.
        if(convertView == null)
        {
            horld = new ViewHorld();
            convertView = inflater.inflate(R.layout.item_u_shoucang,null);

            horld.delete = (Button) convertView.findViewById(R.id.bt_delete);
            horld.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
            horld.iv_sex= (ImageView) convertView.findViewById(R.id.iv_sex);
            horld.tv_tname= (TextView) convertView.findViewById(R.id.tv_tname);
            horld.tv_renzheng= (TextView) convertView.findViewById(R.id.tv_renzheng);
            horld.tv_experience= (TextView) convertView.findViewById(R.id.tv_experience);
            horld.tv_phone= (TextView) convertView.findViewById(R.id.tv_phone);

            convertView.setTag(horld);
        }else {
            horld = (ViewHorld) convertView.getTag();
        }

        // position must be within data, because the value is read straight from the list.
        final TeacherObj teacherObj = data.get(position);
        GlideImageLoadUtils.showImageViewToCircle(context, R.drawable.ic_launcher_circle, "http://203.0.113.1:8088/helpHome/" + teacherObj.getHeadImg(),horld.iv_head);
        horld.tv_tname.setText(teacherObj.getNickname());

        String sex =teacherObj.getSex();
        // Only "0" shows icon_nv; "1", any other value, and an empty or null value all show
        // icon_nan.
        if (TextUtils.isEmpty(sex)) {
            horld.iv_sex.setImageResource(R.drawable.icon_nan);
        } else if (sex.equals("0")) {
            horld.iv_sex.setImageResource(R.drawable.icon_nv);
        } else if (sex.equals("1")) {
            horld.iv_sex.setImageResource(R.drawable.icon_nan);
        }else{
            horld.iv_sex.setImageResource(R.drawable.icon_nan);
        }
        String authenticationState =teacherObj.getAuthenticationState();

        // Only "2" counts as certified. An empty state or any other value shows 未认证 with
        // icon_weirenzheng.
        if (TextUtils.isEmpty(authenticationState)) {
            horld.tv_renzheng.setText("未认证");
            Drawable rightDrawable = context.getResources().getDrawable(
                    R.drawable.icon_weirenzheng);
            // setCompoundDrawables draws using the drawable's own bounds, so bounds are set to its
            // minimum size first; without them the icon would not appear.
            rightDrawable.setBounds(0, 0,
                    rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());

            horld.tv_renzheng.setCompoundDrawables(null, null, rightDrawable, null);
        } else if (authenticationState.equals("2")) {
            horld.tv_renzheng.setText("已认证");
            Drawable rightDrawable = context.getResources().getDrawable(
                    R.drawable.icon_yirenzheng);
            rightDrawable.setBounds(0, 0,
                    rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());

            horld.tv_renzheng.setCompoundDrawables(null, null, rightDrawable, null);
        } else {
            horld.tv_renzheng.setText("未认证");
            Drawable rightDrawable = context.getResources().getDrawable(
                    R.drawable.icon_weirenzheng);
            rightDrawable.setBounds(0, 0,
                    rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());

            horld.tv_renzheng.setCompoundDrawables(null, null, rightDrawable, null);
        }

        // Builds one summary line with placeholders for missing fields: work age "5", empty
        // completeVolume and browseNum "12" give "经验:5 | 完工量:0 | 浏览量:12".
        StringBuffer stringBuffer=new StringBuffer();

        String expericen=teacherObj.getWorkAge();
        if (TextUtils.isEmpty(expericen)){
            expericen="暂无";
        }
        stringBuffer.append("经验:"+expericen);
        stringBuffer.append(" | 完工量:");

        String completeVolume=teacherObj.getCompleteVolume();
        if(TextUtils.isEmpty(completeVolume)){
            completeVolume="0";
        }
        stringBuffer.append(completeVolume);
        stringBuffer.append(" | 浏览量:");

        String browseNum=teacherObj.getBrowseNum();
        if(TextUtils.isEmpty(browseNum)){
            browseNum="0";
        }

        stringBuffer.append(browseNum);
        horld.tv_experience.setText("" + stringBuffer);

        String sercontent=teacherObj.getServiceContext();

        if (!TextUtils.isEmpty(sercontent)) {
            // Commas in the service list become spaces, so "a,b" shows as "服务类别:a b".
            sercontent=sercontent.replace(",", " ");
            horld.tv_phone.setText("服务类别:" + sercontent);
        }else{
            horld.tv_phone.setText("服务类别:暂无");
        }

        // The row root must be a SwipeLayout. The row is closed on every bind so that a recycled
        // row which was left open does not appear open for a different teacher.
        SwipeLayout view = (SwipeLayout) convertView;
        view.close(false, false);
        view.setSwipeListener(mSwipeListener);

        // The click reports the position captured when this row was bound; DelSchedule forwards it
        // to the handler.
        horld.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DelSchedule(position);
            }
        });

        // Opens the detail screen with from "normal" and the teacher's userId as masterId, the
        // same extras the list fragment uses.
        view.getFrontView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(context,TecherDetailsActivity.class);

                intent.putExtra("from","normal");
                intent.putExtra("masterId",teacherObj.getUserId());
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    private class ViewHorld
    {
        Button delete;
        ImageView iv_head;
        ImageView iv_sex;
        TextView tv_tname,tv_renzheng,tv_experience,tv_phone;
    }

    /**
     * Shared by every row. onStartOpen closes the rows already open before recording the new one,
     * which keeps at most one row open.
     */
    SwipeLayout.SwipeListener mSwipeListener = new SwipeLayout.SwipeListener() {

        @Override
        public void onStartOpen(SwipeLayout swipeLayout) {
            closeAllLayout();
            mUnClosedLayouts.add(swipeLayout);
        }

        @Override
        public void onStartClose(SwipeLayout swipeLayout) {

        }

        @Override
        public void onOpen(SwipeLayout swipeLayout) {
            mUnClosedLayouts.add(swipeLayout);
        }

        @Override
        public void onClose(SwipeLayout swipeLayout) {
            // A row leaves the set once it has finished closing, so getUnClosedCount counts only
            // rows that are open or opening.
            mUnClosedLayouts.remove(swipeLayout);
        }

    };

    public int getUnClosedCount() {
        return mUnClosedLayouts.size();
    }

    /**
     * Closes each tracked row, then clears the set in one step instead of waiting for each onClose
     * callback.
     */
    public void closeAllLayout() {
        if (mUnClosedLayouts.size() == 0) {
            return;
        }
        for (SwipeLayout layout : mUnClosedLayouts) {
            layout.close(true, false);
        }
        mUnClosedLayouts.clear();
    }

    /**
     * Shows a confirmation dialog; only its confirm click posts what 9 with arg1 set to the
     * position, and nothing is removed here.
     */
    public void DelSchedule(final int postion) {
        DialogUtils.showDialog("删除收藏", "是否删除收藏信息？", context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Message message = handler.obtainMessage();
                message.what=9;
                message.arg1=postion;
                handler.sendMessage(message);
            }
        });
    }

}
