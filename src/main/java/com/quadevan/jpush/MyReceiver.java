/*
 * Routes push-service broadcasts by their action string. Registration, notification-received,
 * rich-push and connection events are only logged, custom messages are ignored, and an opened
 * notification is turned into a screen launch. For an opened notification the EXTRA JSON is read:
 * its type picks the branch, and for the order types its state string picks the target screen,
 * which receives the id as an extra. All work runs inside onReceive, with no shared state beyond
 * the TAG constant.
 */
package com.quadevan.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.quadevan.teacher.activity.order.Or_cancle_Activity;
import com.quadevan.user.activity.home.TecherDetailsActivity;
import com.quadevan.user.activity.order.Or_doing_Activity;
import com.quadevan.user.activity.order.Or_finish_Activity;
import com.quadevan.user.activity.order.Or_yuyue_Activity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
			String regId = bundle
					.getString("cn.jpush.android.REGISTRATION_ID");
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

		} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent
				.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			// The extra is read as an int, so if it is absent Bundle.getInt yields 0.
			int notifactionId = bundle
					.getInt("cn.jpush.android.NOTIFICATION_ID");
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

		} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent
				.getAction())) {
			// 自定义消息不做处理
		} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent
				.getAction())) {
			String extrasJson = bundle.getString("cn.jpush.android.EXTRA");
			// An empty or absent EXTRA skips routing entirely, so tapping such a notification
			// opens nothing from here.
			if (!TextUtils.isEmpty(extrasJson)) {
				try {
					JSONObject extras = new JSONObject(extrasJson);
					// JSONObject.getString throws JSONException when a key is missing, so a
					// payload lacking type, state, id or any of the apply fields jumps to the
					// catch, and no screen is started.
					String sType = extras.getString("type");
					if ("apply".equals(sType)) {
						String applyId = extras.getString("applyId");
						String masterId = extras.getString("masterId");
						String needId = extras.getString("needId");
						// 打开自定义的Activity
						Intent i = new Intent(context,
								TecherDetailsActivity.class);
						// NEW_TASK is required because a receiver's context is not an Activity.
						// CLEAR_TASK, which only works together with NEW_TASK, empties the target
						// task first, so pressing back does not return to earlier screens.
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TASK);
						Bundle b = new Bundle();
						// from, id, needId and masterId are the keys the details screen receives;
						// applyId travels under the key id.
						b.putString("from", "已报名");
						b.putString("id", applyId);
						b.putString("needId", needId);
						b.putString("masterId", masterId);
						i.putExtras(b);
						context.startActivity(i);
					} else if ("userIndent".equals(sType)) {
						String indentType = extras.getString("state");
						String id = extras.getString("id");
						// State mapping for user orders: "0" opens Or_yuyue_Activity, "1" opens
						// Or_doing_Activity, and "5" or "6" opens Or_finish_Activity. Any other
						// value, "2" included, starts nothing.
						if ("0".equals(indentType)) {
							//预约中
							Intent intent1 = new Intent(context, Or_yuyue_Activity.class);
							intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_CLEAR_TASK);
							intent1.putExtra("id",id);
							context.startActivity(intent1);
						}else if ("1".equals(indentType)){
							//接单中
							Intent intent2 = new Intent(context, Or_doing_Activity.class);
							intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_CLEAR_TASK);
							intent2.putExtra("id",id);
							context.startActivity(intent2);
						}else if ("5".equals(indentType)||"6".equals(indentType)){
							//已完成
							Intent intent4 = new Intent(context, Or_finish_Activity.class);
							intent4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_CLEAR_TASK);
							intent4.putExtra("id",id);
							context.startActivity(intent4);
						}
					}else if("masterIndent".equals(sType)){
						String indentType = extras.getString("state");
						String id = extras.getString("id");
						// Same mapping as the userIndent branch but with the
						// com.quadevan.teacher.activity.order screens, plus "2", which opens
						// Or_cancle_Activity.
						if ("0".equals(indentType)) {
							//预约中
							Intent intent1 = new Intent(context, com.quadevan.teacher.activity.order.Or_yuyue_Activity.class);
							intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_CLEAR_TASK);
							intent1.putExtra("id",id);
							context.startActivity(intent1);
						}else if ("1".equals(indentType)){
							//接单中
							Intent intent2 = new Intent(context, com.quadevan.teacher.activity.order.Or_doing_Activity.class);
							intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_CLEAR_TASK);
							intent2.putExtra("id",id);
							context.startActivity(intent2);
						}else if ("5".equals(indentType)||"6".equals(indentType)){
							//已完成
							Intent intent4 = new Intent(context, com.quadevan.teacher.activity.order.Or_finish_Activity.class);
							intent4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_CLEAR_TASK);
							intent4.putExtra("id",id);
							context.startActivity(intent4);
						}else if ("2".equals(indentType)){
							//已取消
							Intent intent3 = new Intent(context, Or_cancle_Activity.class);
							intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_CLEAR_TASK);
							intent3.putExtra("id",id);
							context.startActivity(intent3);
						}
					}
				}catch (JSONException e) {
					// Parse failures are only printed, and the receiver returns without starting
					// anything.
					e.printStackTrace();
				}
			}

		} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent
				.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: "
					+ bundle.getString("cn.jpush.android.EXTRA"));

		} else if ("cn.jpush.android.intent.CONNECTION".equals(intent
				.getAction())) {
			// Defaults to false when the extra is missing, so the log then reports a disconnected
			// state.
			boolean connected = intent.getBooleanExtra(
					"cn.jpush.android.CONNECTION_CHANGE", false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction()
					+ " connected state change to " + connected);
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}
}
