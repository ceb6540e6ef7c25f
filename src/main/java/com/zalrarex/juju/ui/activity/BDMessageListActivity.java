/*
 * Lists locally stored push notifications of one kind, system or card, chosen by the tag that
 * createIntent packs into the launching intent. getData reloads both lists from LocalDataManage on
 * every resume, pull-down refresh and clear, then binds a new BDMessageListAdapter for the current
 * tag. Tapping an item opens its detail URL in AboutUserRootActivity, or the login screen when
 * logged out, and marks it read. Long-pressing offers a delete popup, and the clear button marks
 * every item of the current list read and deleted. These flags are saved through UpBaiduPushData.
 */
package com.zalrarex.juju.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalrarex.R;
import com.zalrarex.components.PullToRefreshView;
import com.zalrarex.db.LocalDataManage;
import com.zalrarex.juju.adapter.BDMessageListAdapter;
import com.zalrarex.juju.api.mgr.OnReceivedHandler;
import com.zalrarex.juju.model.BaiduPushNotification;
import com.zalrarex.juju.model.ShopCustomContent;
import com.zalrarex.juju.model.SystemCustomContent;
import com.zalrarex.juju.model.vo.DeleteMQTTMessageVo;
import com.zalrarex.juju.sharedpreferences.LoginUtil;
import com.zalrarex.juju.ui.popup.BDMessagDeletePopup;
import com.zalrarex.util.AndroidUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class BDMessageListActivity extends Activity implements View.OnClickListener {
	/**返回键 RelativeLayout*/
    private RelativeLayout layout_back;
	private TextView tv_title, tv_clear;
	private PullToRefreshView view_message;
	private ListView list_message;
	private Button btn_back;
	/**
	 * Key of the Bundle nested in the intent; createIntent and getIntentData must use this key and
	 * the inner TAG key alike.
	 */
	private static String BundleName = "MESSAGELIST";
	private static String TAG = "TAG";
	/**
	 * tag_message values: 0 selects system messages (type "1"), 2 selects card messages (type
	 * "2"); any other value leaves the title and list unset.
	 */
	private final static int TAG_SYSTEMT = 0;
	private final static int TAG_CADR = 2;
	/** 标识 */
	private int tag_message = 0;
	/** 系统消息 */
	private List<BaiduPushNotification> systemMessages;
	/** 卡券消息 */
	private List<BaiduPushNotification> cardMessages;
	private BDMessageListAdapter Adapter;
	private BDMessagDeletePopup pop;
	/**
	 * Screen width in dp, measured once in onCreate and passed to each adapter.
	 */
	private int wdp;
	
	private String mPageName = "MessageListActivity";
	/**
	 * Logs the outcome of a delete request: a reply whose deleteMessage is true counts as success,
	 * any other reply as failure, and a null reply logs only the error code.
	 */
	OnReceivedHandler<DeleteMQTTMessageVo> handler = new OnReceivedHandler<DeleteMQTTMessageVo>() {

		@Override
		public void onReceived(DeleteMQTTMessageVo data, int error, String msg) {
			if (data != null) {
				if (data.deleteMessage == true) {
					Log.d("DeleteMQTTMessage", "删除MQTT消息通知成功！");
				}else {
					Log.d("DeleteMQTTMessage", "删除MQTT消息通知失败！");
				}
			}else{
				Log.d("DeleteMQTTMessage", error + "");
			}
		}
	};
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bdmessage_list);
		getIntentData();
		// Must be set before getData first runs, which happens in onResume after onCreate.
		wdp=AndroidUtil.px2dp(this, AndroidUtil.getScreenWidth(this));
		initView();
	}

	@Override
	protected void onResume() {
		getData();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
		super.onResume();
	}
	
	/**
	 * Rebuilds the adapter rather than refreshing it, so local changes made since the last load
	 * show up; it also ends the pull-down refresh animation.
	 */
	private void getData() {
		systemMessages = LocalDataManage.getAllBaiduPush(this, "1");
		cardMessages = LocalDataManage.getAllBaiduPush(this, "2");
		if (tag_message == 0) {
			tv_title.setText(getResources().getString(
					R.string.title_message_system));
		} else if (tag_message == 2) {
			tv_title.setText(getResources()
					.getString(R.string.title_message_card));
		}
		if (tag_message == 0) {
			Adapter = new BDMessageListAdapter(this, systemMessages, wdp);
			list_message.setAdapter(Adapter);
			// The clear button is only made visible here, never hidden, so it stays shown after
			// the list has been emptied.
			if (systemMessages.size() > 0) {
				tv_clear.setVisibility(View.VISIBLE);
			}
		} else if (tag_message == 2) {
			Adapter = new BDMessageListAdapter(this, cardMessages, wdp);
			list_message.setAdapter(Adapter);
			if (cardMessages.size() > 0) {
				tv_clear.setVisibility(View.VISIBLE);
			}
		}
		view_message.onHeaderRefreshComplete();
	}

	private void initView() {
		layout_back=(RelativeLayout)findViewById(R.id.layout_back);
		layout_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		view_message = (PullToRefreshView) findViewById(R.id.view_message);
		view_message.setModel(PullToRefreshView.PULL_DOWN_MODEL);
		view_message.setOnHeaderRefreshListener(mOnHeaderRefreshListener);
		list_message = (ListView) findViewById(R.id.list_message);
		list_message.setOnItemClickListener(new MessageOnclick());
		list_message.setOnItemLongClickListener(new MessageLongOnclick());
		tv_clear = (TextView) findViewById(R.id.tv_clear);
		tv_clear.setOnClickListener(this);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_back:
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		case R.id.tv_clear:
			showDeleteMessage();
			break;
		default:
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		}
	}

	private void showDeleteMessage() {
		new AlertDialog.Builder(this)
				.setTitle("温馨提示")
				.setMessage(
						getResources().getString(
								R.string.msg_clear_all_message))
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Detaches the old list from the adapter; getData below replaces the
						// adapter entirely.
						Adapter.list = null;
						if (tag_message == 0) {
							for (BaiduPushNotification msg : systemMessages) {
								msg.setRead(1);
								msg.setDelete(1);
								LocalDataManage.UpBaiduPushData(BDMessageListActivity.this, msg);
							}
						}else{
							for (BaiduPushNotification msg : cardMessages) {
								msg.setRead(1);
								msg.setDelete(1);
								LocalDataManage.UpBaiduPushData(BDMessageListActivity.this, msg);
							}
						}
						getData();
					}
				}).setNegativeButton("取消", null).show();
	}
	
	private PullToRefreshView.OnHeaderRefreshListener mOnHeaderRefreshListener = new PullToRefreshView.OnHeaderRefreshListener() {

		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
			getData();
		}
	};
	class MessageLongOnclick implements AdapterView.OnItemLongClickListener {

		@Override
		public boolean onItemLongClick(AdapterView<?> adapter, View view,
				int position, long id) {
			BaiduPushNotification msg = null;
			int listsize = 0;
			// Both lists are kept in memory, so the tag decides which one the position indexes.
			if (tag_message == 0) {
				if (systemMessages == null || systemMessages.size() == 0) {
					// Returning false with an empty list leaves the long press unconsumed.
					return false;
				}
				msg = systemMessages.get(position);
				listsize = systemMessages.size();
			} else if (tag_message == 2) {
				if (cardMessages == null || cardMessages.size() == 0) {
					return false;
				}
				msg = cardMessages.get(position);
				listsize = cardMessages.size();
			}
			View.OnClickListener click = new PopClick(msg);
			pop = new BDMessagDeletePopup(BDMessageListActivity.this, click);
			// The last row anchors the popup to the view from getll, other rows to the view from
			// getbl, each falling back to the pressed row itself when that is null.
			if (position == listsize - 1) {
				View view1 = ((BDMessageListAdapter) adapter.getAdapter())
						.getll(position);
				pop.showAsDropDown(view1 == null ? view : view1);
			} else {
				View view1 = ((BDMessageListAdapter) adapter.getAdapter())
						.getbl(position);
				pop.showAsDropDown(view1 == null ? view : view1);
			}
			return true;
		}
	}

	class MessageOnclick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> adapter, View view, int position,
				long id) {
			BaiduPushNotification msg = null;
			if (tag_message == 0) {
				if (systemMessages == null || systemMessages.size() == 0) {
					return;
				}
				msg = systemMessages.get(position);
			} else if (tag_message == 2) {
				if (cardMessages == null || cardMessages.size() == 0) {
					return;
				}
				msg = cardMessages.get(position);
			}
			if(msg !=null){
				// Logged-out users are sent to login, but the message is still marked read below.
				if (!LoginUtil.isLogin(BDMessageListActivity.this)) {
					startActivity(new Intent(BDMessageListActivity.this,LoginActivity.class));
				}else{
					Gson g = new Gson();
					String url = "";
					Intent i = new Intent(BDMessageListActivity.this,
							AboutUserRootActivity.class);
					if (tag_message == 0) {
						// The TAG extra tells AboutUserRootActivity the source: 1 for system
						// messages, 2 for card messages.
						i.putExtra("TAG", 1);
						// The custom content is parsed with Gson into a different class per tag; a
						// null result or an empty url leads to the no-details toast.
						SystemCustomContent systemCustomContent = g.fromJson(msg.getCustomContent(),SystemCustomContent.class);
						if (systemCustomContent == null) {
							url = "";
						} else {
							url = systemCustomContent.getUrl();
						}
					} else if (tag_message == TAG_CADR) {
						i.putExtra("TAG", 2);
						ShopCustomContent shopCustomContent = g.fromJson(msg.getCustomContent(),ShopCustomContent.class);
						if (shopCustomContent == null) {
							url = "";
						} else {
							url = shopCustomContent.getUrl();
						}
					}
					if (!TextUtils.isEmpty(url)) {
						i.putExtra("TITLE", msg.getTitle());
						i.putExtra("URL", url);
						startActivity(i);
					} else {
						AndroidUtil.myToast(BDMessageListActivity.this,"此消息暂无更多详情");
					}
				}
				// Only unread messages are written back, so repeated taps do not save again.
				if (msg.getRead() == 0) {
						msg.setRead(1);
						LocalDataManage.UpBaiduPushData(BDMessageListActivity.this, msg);
					if (Adapter != null) {
						Adapter.notifyDataSetInvalidated();
					}
				}
			}
		}
	}

	/**
	 * Bound to one message when the popup is created; a tap marks it read and deleted, drops it
	 * from the adapter's list and closes the popup.
	 */
	class PopClick implements View.OnClickListener {
		private BaiduPushNotification msg;

		public PopClick(BaiduPushNotification msg) {
			this.msg = msg;
		}

		@Override
		public void onClick(View v) {
			msg.setRead(1);
			msg.setDelete(1);
			LocalDataManage.UpBaiduPushData(BDMessageListActivity.this, msg);
			if (Adapter != null) {
				// The list shrinks without a reload, so the rows update at once.
				Adapter.list.remove(msg);
				Adapter.notifyDataSetInvalidated();
			}
			if (pop != null) {
				pop.dismiss();
			}
		}

	}

	private void getIntentData() {
		Intent intent = getIntent();
		Bundle data = intent.getBundleExtra(BundleName);
		if (data != null) {
			// Without the bundle, tag_message keeps 0, so the system list is shown.
			tag_message = data.getInt(TAG);
		}
	}

	/**
	 * Builds the launching intent; tag should be 0 or 2 to pick a list.
	 */
	public static Intent createIntent(Activity activity, int tag) {
		Intent intent = new Intent(activity, BDMessageListActivity.class);
		Bundle b = new Bundle();
		b.putInt(TAG, tag);
		intent.putExtra(BundleName, b);
		return intent;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}

		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving the card list marks every loaded card message read, even ones never tapped;
		// system messages are not touched here.
		if (tag_message == TAG_CADR) {
			if (cardMessages != null && cardMessages.size() > 0) {
				for (BaiduPushNotification msg : cardMessages) {
					msg.setRead(1);
					LocalDataManage.UpBaiduPushData(BDMessageListActivity.this, msg);
				}
			}
		}
	}

}
