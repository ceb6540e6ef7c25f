/*
 * Lists the MessageMgr messages whose msgType matches the type chosen by the bundle's tag, and
 * picks the title the same way. The list gets a new adapter in every onResume, so changes made
 * while away show on return. Tapping an item marks it read through MessageMgr and, for order
 * messages only, opens the order detail.
 */
package com.zalrarex.juju.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.juju.adapter.MessageListAdapter;
import com.zalrarex.server.aidl.model.Message;
import com.zalrarex.server.mgr.MessageMgr;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * MQTT 消息列表（MessageMgr 保存的消息）。bundle "MESSAGELIST" 的 "TAG"：0 系统消息，1 订单消息，
 * 2 卡券消息（MqttService 的通知以类名打开本页，TAG 为 2）。
 */
public class MessageListActivity extends Activity implements View.OnClickListener {
	private static String BundleName = "MESSAGELIST";
	private static String TAG = "TAG";
	private static final int TAG_SYSTEM = 0;
	private static final int TAG_ORDER = 1;
	private static final int TAG_CARD = 2;

	private Button btn_back;
	private TextView tv_title;
	private ListView list_message;
	private MessageListAdapter adapter;
	/**
	 * Defaults to the order list when no bundle arrives. When a bundle is present but has no TAG
	 * key, getInt returns 0, which means system.
	 */
	private int tag = TAG_ORDER;
	private String mPageName = "MessageListActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_list);
		Bundle b = getIntent().getBundleExtra(BundleName);
		if (b != null) {
			tag = b.getInt(TAG);
		}
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		// Any tag other than 0 or 2 gets the order title, matching the order type that getMessages
		// chooses.
		if (tag == TAG_SYSTEM) {
			tv_title.setText(getResources().getString(R.string.title_message_system));
		} else if (tag == TAG_CARD) {
			tv_title.setText(getResources().getString(R.string.title_message_card));
		} else {
			tv_title.setText(getResources().getString(R.string.title_message_order));
		}
		list_message = (ListView) findViewById(R.id.list_message);
		list_message.setOnItemClickListener(new MessageOnclick());
	}

	@Override
	protected void onResume() {
		super.onResume();
		adapter = new MessageListAdapter(this, getMessages());
		list_message.setAdapter(adapter);
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}

	/**
	 * 本页类型的消息，新消息在前
	 */
	private List<Message> getMessages() {
		// Maps the tag to a MessageMgr type constant: 2 to the voucher type, 0 to system, and
		// anything else to order. The number is turned into a String to compare with msgType.
		String type = String.valueOf(tag == TAG_CARD ? MessageMgr.MQTT_MSG_TYPE_SHOP_ELECTRONIC_VOUCHER
				: tag == TAG_SYSTEM ? MessageMgr.MQTT_MSG_TYPE_SYSTEM : MessageMgr.MQTT_MSG_TYPE_ORDER);
		List<Message> list = new ArrayList<Message>();
		// Filtering keeps the messages in the order getAllMessage returns them; nothing here sorts
		// them.
		for (Message message : MessageMgr.getInstance().getAllMessage()) {
			if (type.equals(message.msgType)) {
				list.add(message);
			}
		}
		return list;
	}

	class MessageOnclick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// 空列表只有一行“暂无消息”
			if (adapter.list == null || adapter.list.size() == 0) {
				return;
			}
			// The position indexes adapter.list directly; the guard above has made sure that list
			// is not empty.
			Message msg = adapter.list.get(position);
			if (msg.iRead == 0) {
				// Marks a message read once. Messages already read skip both the store update and
				// the redraw.
				msg.iRead = 1;
				MessageMgr.getInstance().updateMessage(msg);
				adapter.notifyDataSetChanged();
			}
			if (String.valueOf(MessageMgr.MQTT_MSG_TYPE_ORDER).equals(msg.msgType)) {
				// Only order messages open another screen; system and voucher messages are just
				// marked read.
				startActivity(OrderDetailActivity.createIntent(MessageListActivity.this, msg.orderId, msg.orderNo, 1));
			}
		}
	}

	@Override
	public void onClick(View v) {
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	/**
	 * Wraps the tag in a Bundle under BundleName, which is the form onCreate reads.
	 */
	public static Intent createIntent(Activity activity, int tag) {
		Intent intent = new Intent(activity, MessageListActivity.class);
		Bundle b = new Bundle();
		b.putInt(TAG, tag);
		intent.putExtra(BundleName, b);
		return intent;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}
}
