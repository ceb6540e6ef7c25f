/*
 * Inflates three rows (system, card and order) into a LinearLayout, each with an unread badge.
 * Every onResume recounts the badges. System and card counts come from locally stored push
 * notifications of types "1" and "2". The order count comes from MessageMgr messages of the order
 * type whose iRead is 0. Tapping a row opens its list screen, so coming back refreshes the counts.
 */
package com.zalrarex.juju.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.db.LocalDataManage;
import com.zalrarex.juju.model.BaiduPushNotification;
import com.zalrarex.server.aidl.model.Message;
import com.zalrarex.server.mgr.MessageMgr;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 消息中心：系统消息、卡券消息（推送，BDMessageListActivity）和订单消息（MQTT，MessageListActivity），
 * 每行显示未读条数，回到本页时重新计数。
 */
public class MessageActivity extends Activity implements View.OnClickListener {
	/**
	 * Row tags. TAG_ORDER opens MessageListActivity; any other tag is passed unchanged to
	 * BDMessageListActivity.
	 */
	private static final int TAG_SYSTEM = 0;
	private static final int TAG_ORDER = 1;
	private static final int TAG_CARD = 2;

	private RelativeLayout layout_back;
	private Button btn_back;
	private TextView tv_title;
	private LinearLayout linearlayout;
	private TextView systemCount, cardCount, orderCount;
	private RelativeLayout systemCountLayout, cardCountLayout, orderCountLayout;
	private String mPageName = "MessageActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_messge);
		layout_back = (RelativeLayout) findViewById(R.id.layout_back);
		layout_back.setOnClickListener(this);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getResources().getString(R.string.tv_message));
		linearlayout = (LinearLayout) findViewById(R.id.linearlayout);
		// Rows appear in the order of these calls (system, card, order), not in tag order.
		View system = addRow(TAG_SYSTEM, R.drawable.msg_system, R.string.system_msg, R.string.system_msg_son);
		systemCountLayout = (RelativeLayout) system.findViewById(R.id.msg_count);
		systemCount = (TextView) system.findViewById(R.id.msg_count_text);
		View card = addRow(TAG_CARD, R.drawable.msg_shop, R.string.card_msg, R.string.card_msg_tip);
		cardCountLayout = (RelativeLayout) card.findViewById(R.id.msg_count);
		cardCount = (TextView) card.findViewById(R.id.msg_count_text);
		View order = addRow(TAG_ORDER, R.drawable.order_icon, R.string.order_msg, R.string.order_msg_tip);
		orderCountLayout = (RelativeLayout) order.findViewById(R.id.msg_count);
		orderCount = (TextView) order.findViewById(R.id.msg_count_text);
	}

	/**
	 * 添加一行消息入口
	 */
	private View addRow(int tag, int icon, int title, int tip) {
		// Inflated without a parent, so any layout_ attributes on the row's root element are
		// ignored when it is added to the list.
		View view = LayoutInflater.from(this).inflate(R.layout.view_messge_program, null);
		// Each row gets its own RowClick carrying its tag, so one click class serves all three
		// rows.
		view.setOnClickListener(new RowClick(tag));
		ImageView program_imageview = (ImageView) view.findViewById(R.id.program_imageview);
		program_imageview.setBackgroundResource(icon);
		TextView program_textview = (TextView) view.findViewById(R.id.program_textview);
		program_textview.setText(getResources().getString(title));
		TextView messge_textview = (TextView) view.findViewById(R.id.messge_textview);
		messge_textview.setText(getResources().getString(tip));
		linearlayout.addView(view);
		return view;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The type strings "1" and "2" choose which stored push notifications are counted for the
		// system and card rows.
		setCount(systemCountLayout, systemCount, getBaiduPushUnread("1"));
		setCount(cardCountLayout, cardCount, getBaiduPushUnread("2"));
		int unread = 0;
		List<Message> messages = MessageMgr.getInstance().getAllMessage();
		for (Message message : messages) {
			// A message counts only if it is unread and its msgType equals the order constant
			// written as text. For example, a read order message or an unread system message adds
			// nothing.
			if (message.iRead == 0 && String.valueOf(MessageMgr.MQTT_MSG_TYPE_ORDER).equals(message.msgType)) {
				unread++;
			}
		}
		setCount(orderCountLayout, orderCount, unread);
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}

	/**
	 * Counts the stored notifications of the given type whose getRead() is 0. A null list gives 0.
	 */
	private int getBaiduPushUnread(String type) {
		int unread = 0;
		List<BaiduPushNotification> list = LocalDataManage.getAllBaiduPush(this, type);
		if (list != null) {
			for (BaiduPushNotification msg : list) {
				if (msg.getRead() == 0) {
					unread++;
				}
			}
		}
		return unread;
	}

	/**
	 * A count of zero or less hides the badge. The text is only rewritten when the badge is shown.
	 */
	private void setCount(View layout, TextView tv, int count) {
		if (count > 0) {
			layout.setVisibility(View.VISIBLE);
			tv.setText(String.valueOf(count));
		} else {
			layout.setVisibility(View.GONE);
		}
	}

	class RowClick implements View.OnClickListener {
		private int tag;

		public RowClick(int tag) {
			this.tag = tag;
		}

		@Override
		public void onClick(View v) {
			// Order messages live in MessageMgr, while the others come from the push store, so the
			// two kinds open different list screens.
			if (tag == TAG_ORDER) {
				startActivity(MessageListActivity.createIntent(MessageActivity.this, TAG_ORDER));
			} else {
				startActivity(BDMessageListActivity.createIntent(MessageActivity.this, tag));
			}
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}

	/**
	 * Only the two back views use the activity itself as their listener; rows use RowClick.
	 */
	@Override
	public void onClick(View v) {
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}
}
