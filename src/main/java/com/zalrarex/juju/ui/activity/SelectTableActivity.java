/*
 * Lets the user pick a table at a shop before moving on to the address step. onCreate reads the
 * shop and booked-time extras. httpnet then shows a loading view and requests the shop's tables.
 * When they arrive in Tablehandler, listdata is stored and httpclient requests the table types;
 * the types handler then places the right and left fragments and reveals the bottom bar. An error
 * at either step puts a tappable message in place that starts again from the table request, and
 * the OK button advances only when Tablesp holds a chosen table.
 */
package com.zalrarex.juju.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.juju.action.ActionMgr;
import com.zalrarex.juju.api.IShop;
import com.zalrarex.juju.api.mgr.EngineITF;
import com.zalrarex.juju.api.mgr.OnReceivedHandler;
import com.zalrarex.juju.api.params.ShopTableModel;
import com.zalrarex.juju.api.params.TableTypeModel;
import com.zalrarex.juju.app.MainApplication;
import com.zalrarex.juju.model.ShopTable;
import com.zalrarex.juju.model.TableType;
import com.zalrarex.juju.model.Time;
import com.zalrarex.juju.model.vo.ShopTableVo;
import com.zalrarex.juju.model.vo.TableTypeVo;
import com.zalrarex.juju.sharedpreferences.Tablesp;
import com.zalrarex.juju.sharedpreferences.Timesp;
import com.zalrarex.juju.ui.fragment.SelectTableLeftFragment;
import com.zalrarex.juju.ui.fragment.SelectTableRightFragment;
import com.zalrarex.util.AndroidUtil;
import com.zalrarex.util.MessageUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 *  选择位置
 */
@SuppressLint("SimpleDateFormat")
public class SelectTableActivity extends FragmentActivity {
	private Button brack;
	private LinearLayout error_layout;
	private LinearLayout layout_parent;
	private long shopId;
	private String shopName;
	/**
	 * Booked day as epoch milliseconds from date2long. It stays 0 when no time is stored for the
	 * shop and is -1 when the stored date does not parse.
	 */
	private long timeid;
	private RelativeLayout bottom_layout;
	private Fragment mainlist;
	/**
	 * Table types from the last successful type response, set just before the left fragment is
	 * committed.
	 */
	public List<TableType> leftlist;
	private Button btn_ok;
	private LinearLayout main_layout;
	private Fragment sonfragment;
	/**
	 * Tables from the last table response; it is replaced by an empty list on a system error.
	 */
	public List<ShopTable> listdata;
	private int type;
	private String shopLogo;
	
	public Handler mRightHandler;

	/**
	 * Engine-provided IShop used for both requests; results come back through the two
	 * OnReceivedHandler fields below.
	 */
	IShop mShop = EngineITF.get(IShop.class);
	
	public void setHandler(Handler handler) {
		this.mRightHandler = handler;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both network requests were sent with these handlers, so both are closed once the
		// activity is destroyed.
		handler.doClose();
		Tablehandler.doClose();
	}
	
	OnReceivedHandler<ShopTableVo> Tablehandler = new OnReceivedHandler<ShopTableVo>() {

		@Override
		public void onReceived(ShopTableVo data, int error, String msg) {
			// Any non-null table response, even one with an empty list, leads on to the type
			// request. error_layout is put back into layout_parent first so that initerror or
			// initfragment can fill it.
			if (data != null) {
				layout_parent.removeAllViews();
				layout_parent.addView(error_layout);
				listdata = data.list;
				httpclient();
			} else if(MessageUtil.isSystem(error)){
				listdata = new ArrayList<ShopTable>();
				layout_parent.removeAllViews();
				layout_parent.addView(error_layout);
				initerror(MessageUtil.getErrorMsg(error,msg));
			}
		}
	};
	OnReceivedHandler<TableTypeVo> handler = new OnReceivedHandler<TableTypeVo>() {

		@Override
		public void onReceived(TableTypeVo data, int error, String msg) {
			// An empty or missing type list with code 200 is shown as "no data" rather than as an
			// error message.
			if (data == null || data.list.size() <= 0) {
				if (error ==200) {
					initerror(getResources().getString(R.string.msg_no_search_data));
				} else {
					initerror(MessageUtil.getErrorMsg(error, msg));
				}
				return;
			}
			RelativeLayout.LayoutParams para;
			para = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			// The 45dp top and 55dp bottom margins are applied only once types exist, at the same
			// moment bottom_layout becomes visible.
			para.setMargins(0, (int) AndroidUtil.dp2px(45, SelectTableActivity.this), 0,(int) AndroidUtil.dp2px(55, SelectTableActivity.this));
			main_layout.setLayoutParams(para);
			bottom_layout.setVisibility(View.VISIBLE);
			// initfragment runs first, so error_layout already holds the freshly inflated fragment
			// layout and the right fragment before the left one is committed.
			initfragment();
			leftlist = data.list;
			mainlist = new SelectTableLeftFragment();
			FragmentTransaction tran = getSupportFragmentManager()
					.beginTransaction();
			tran.replace(R.id.left, mainlist);
			// Unlike the right fragment, the left one is added to the back stack.
			// commitAllowingStateLoss lets the commit go through even if the response arrives
			// after the activity's state was saved.
			tran.addToBackStack(null);
			tran.commitAllowingStateLoss();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this activity in the shared MainApplication.finish list, creating the list on
		// first use.
		if (MainApplication.finish == null) {
			MainApplication.finish = new ArrayList<>();
		}
		MainApplication.finish.add(SelectTableActivity.this);
		setContentView(R.layout.activity_selecttable);
		// getintent must run before initUi, which puts shopName on the title button, and before
		// httpnet, which uses shopId and timeid.
		getintent();
		initUi();
		httpnet();
	}
	/**
	 * Replaces error_layout's content with the message. A tap reloads the table list, then the
	 * table types.
	 */
	private void initerror(String msg) {
		error_layout.removeAllViews();
		View error_view = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.view_no_data_item, null);
		TextView tv_msg = (TextView) error_view.findViewById(R.id.tv_msg);
		tv_msg.setText(msg);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		error_layout.addView(error_view, layoutParams);
		error_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				error_layout.removeAllViews();
				httpnet();
			}
		});
	}

	private void getintent() {
		shopId = getIntent().getLongExtra("shopId", 0);
		shopName = getIntent().getStringExtra("shopName");
		type = getIntent().getIntExtra("type", -1);
		Time time = Timesp.gettime(getApplicationContext(), shopId);
		if (time != null) {
			timeid = date2long(time.date);
		} else {
			// With no stored time, only a toast is shown and timeid keeps 0; the screen still goes
			// on to request tables.
			AndroidUtil.myToast(this, getResources().getString(R.string.msg_data_exception));
		}
		shopLogo = getIntent().getStringExtra("shopLogo");
	}

	/**
	 * Second request, made only after tables arrive. Without a network it only toasts and leaves
	 * error_layout as Tablehandler left it.
	 */
	private void httpclient() {
		if (AndroidUtil.isNetworkConnected(getApplicationContext())) { 
			TableTypeModel param = new TableTypeModel();
			param.shopId = shopId;
			mShop.GetTableType(param, handler);
		} else {
			AndroidUtil.myToast(this,getResources().getString(R.string.msg_unnetwork_connected));
		}
	}

	private void httpnet() {
		try {
			layout_parent.removeAllViews();
			// The loading view stays until one of the handlers or the offline branch replaces it.
			layout_parent.addView(AndroidUtil.showRequestDataView(SelectTableActivity.this));
			if (AndroidUtil.isNetworkConnected(getApplicationContext())) {
				ShopTableModel param = new ShopTableModel();
				// The stored time is read again for its Id, because timeid holds only its date.
				param.bookedtimeId = Timesp.gettime(getApplicationContext(),
						shopId).Id;
				param.shopId = shopId;
				param.dayTime = timeid;
				mShop.GetShopTable(param, Tablehandler);
			} else {
				layout_parent.removeAllViews();
				layout_parent.addView(error_layout);
				initerror(getResources().getString(R.string.msg_unnetwork_connected));
				AndroidUtil.myToast(this,
						getResources().getString(R.string.msg_unnetwork_connected));
			}
		} catch (Exception e) {
			// Any exception thrown while building or sending the request is printed here, and the
			// loading view stays on screen.
			e.printStackTrace();
		}
	}

	/**
	 * Parses a yyyy-MM-dd date in the device's default time zone and returns its local-midnight
	 * epoch milliseconds. Text that does not match the pattern gives -1.
	 */
	private long date2long(String datetime) {
		long time = -1;
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			Date date = format.parse(datetime);
			time = date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}

	private void initUi() {
		brack = (Button) findViewById(R.id.juyiju_top_return);
		brack.setText(shopName);
		brack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SelectTableActivity.this.finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		});

		error_layout = (LinearLayout) findViewById(R.id.error_layout);
		layout_parent = (LinearLayout) findViewById(R.id.layout_parent);
		bottom_layout = (RelativeLayout) findViewById(R.id.bottom_layout);
		main_layout = (LinearLayout) findViewById(R.id.main_layout);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(click);
	}

	private void initfragment() {
		error_layout.removeAllViews();
		View view = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.view_table_fragment, null);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		error_layout.addView(view, layoutParams);
		sonfragment = new SelectTableRightFragment();
		FragmentTransaction tran = getSupportFragmentManager()
				.beginTransaction();
		tran.replace(R.id.right, sonfragment);
		tran.commitAllowingStateLoss();
	}

	View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Forwards the shop name, id, type and logo to SetAddressActivity, but only when
			// Tablesp holds a selected table; otherwise a toast asks the user to choose one.
			Intent intent = new Intent();
			intent.putExtra("shopName", shopName);
			intent.putExtra("shopId", shopId);
			intent.putExtra("type", type);
			intent.putExtra("shopLogo", shopLogo);
			if (Tablesp.gettable(getApplicationContext()) != null) {
				ActionMgr.getInstance().actionTo(SelectTableActivity.this, SetAddressActivity.class, intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
			else {
				AndroidUtil.myToast(getApplicationContext(), getResources().getString(R.string.msg_no_select_table));
			}
		}
	};
	
	/**
	 * 监听返回按钮
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes with the slide-right animation, then still passes the key on to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SelectTableActivity.this.finish();
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Confirming dismisses the dialog and finishes the screen with the slide-right animation;
	 * cancelling only dismisses it.
	 */
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.msg_order_no_ok));
		builder.setTitle(getResources().getString(R.string.title_dailog));
		
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				SelectTableActivity.this.finish();
				overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.create().show();
	}
	
	/**
	 * Page name reported to MobclickAgent. onResume and onPageStart use the same value as onPause
	 * and onPageEnd, so each visit's start and end are paired.
	 */
	private String mPageName = "SelectTableActivity";
	
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}
	
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}
}
