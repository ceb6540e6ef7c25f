/*
 * Lists the items the server offers for points exchange, one page at a time, and lets the user
 * exchange one. onCreate builds the header and list, shows a loading placeholder in add_layout,
 * then requests page 1 with 10 items per page. handler swaps the placeholder for the pull-up
 * container and appends each page to listdata, which the adapter shares. A pull-up increments
 * currentPage and requests the next page, and a failed or empty reply while paging steps
 * currentPage back. sendMsg with type 0 sends an exchange request, and its reply updates the
 * stored and shown point balance.
 */
package com.zalrarex.juju.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.components.PullToRefreshView;
import com.zalrarex.juju.action.ActionMgr;
import com.zalrarex.juju.adapter.ActivityIntegralAdapter;
import com.zalrarex.juju.api.IIntegral;
import com.zalrarex.juju.api.mgr.EngineITF;
import com.zalrarex.juju.api.mgr.OnReceivedHandler;
import com.zalrarex.juju.api.params.ExchangeIntegralModel;
import com.zalrarex.juju.api.params.UserIntegralExchangeModel;
import com.zalrarex.juju.model.UserExchangeIntegral;
import com.zalrarex.juju.model.vo.UserIntegralExchangeVo;
import com.zalrarex.juju.sharedpreferences.LoginUtil;
import com.zalrarex.util.AndroidUtil;
import com.zalrarex.util.MessageUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分兑换
 * 
 */
public class IntegralActivityActivity extends Activity implements
		View.OnClickListener {
	private Button back, btn_jilu;
	/** 积分 */
	private TextView my_integral;
	/**
	 * Service proxy used for both the page query and the exchange request; the replies arrive on
	 * the handlers below.
	 */
	IIntegral minte = EngineITF.get(IIntegral.class);
	private LinearLayout add_layout;
	private PullToRefreshView pull;
	private ListView list;
	private ActivityIntegralAdapter adapter;
	/**
	 * Backing list owned by the adapter; handler appends to it, so getAdapter must have created it
	 * in initUI before the first reply.
	 */
	private List<UserExchangeIntegral> listdata;
	private UserIntegralExchangeModel model;
	/**
	 * One-based number of the last page requested; a pull-up advances it before sending, and a
	 * failure while paging undoes that.
	 */
	private int currentPage = 1;
	/**
	 * Set true by the first pull-up; from then on, failures roll back currentPage instead of
	 * replacing the screen with an error view.
	 */
	private boolean isAdd = false;
	private String mPageName = "IntegralActivityActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integralactivity);
		initTop();
		initUI();
		// Order matters: initUI creates listdata and the placeholder, and getModel must fill model
		// before http sends it.
		getModel(currentPage);
		http();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}

	/**
	 * Replaces model with a fresh query, e.g. getModel(3) yields currentPage 3 and maxResult 10.
	 */
	private void getModel(int currentPage) {
		model = new UserIntegralExchangeModel();
		model.currentPage = currentPage;
		model.maxResult = 10;
	}

	private void http() {
		minte.UserIntegralExchange(model, handler);
	}

	private void initUI() {
		add_layout = (LinearLayout) findViewById(R.id.add_layout);
		pull = (PullToRefreshView) findViewById(R.id.PullToRefreshView);
		pull.setModel(PullToRefreshView.PULL_UP_MODEL);
		pull.setOnFooterRefreshListener(mfooterRefreshListener);
		LayoutInflater inflater = LayoutInflater.from(this);
		View header = inflater.inflate(R.layout.view_integra_julebu, null);
		btn_jilu = (Button) header.findViewById(R.id.btn_jilu);
		btn_jilu.setOnClickListener(this);
		my_integral = (TextView) header.findViewById(R.id.my_integral);
		// The balance comes from stored preferences; Exchangehandler overwrites both this text and
		// the stored value after an exchange.
		my_integral.setText(LoginUtil.getIntegral(this));
		list = (ListView) findViewById(R.id.activity_list);
		list.addHeaderView(header);
		list.setAdapter(getAdapter());
		// Until the first page arrives, add_layout shows only a request-in-progress view on the
		// background color.
		add_layout.removeAllViews();
		add_layout.setBackgroundColor(getResources().getColor(
				R.color.backgorund_color));
		add_layout.addView(AndroidUtil.showRequestDataView(this));

	}

	/**
	 * Creates listdata and adapter together on the first call and returns the same adapter
	 * afterwards.
	 */
	private ActivityIntegralAdapter getAdapter() {
		if (adapter == null) {
			listdata = new ArrayList<UserExchangeIntegral>();
			adapter = new ActivityIntegralAdapter(this, listdata);
		}
		return adapter;
	}

	private void initTop() {
		back = (Button) findViewById(R.id.juyiju_top_return);
		back.setOnClickListener(this);
		back.setText(getResources().getString(R.string.integral_activity_activity));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.juyiju_top_return:
			fini();
			break;
		case R.id.btn_jilu:
			ActionMgr.getInstance().actionTo(this, IntegralRecordActivity.class);
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			break;

		default:
			break;
		}

	}

	private void fini() {
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			fini();
		}
		return super.onKeyDown(keyCode, event);
	}

	private OnReceivedHandler<Long> Exchangehandler = new OnReceivedHandler<Long>() {

		@Override
		public void onReceived(Long data, int error, String msg) {
			// On 200 the returned Long is taken as the new balance and written to both preferences
			// and the header.
			if (error == 200) {
				LoginUtil.writeIntegral(IntegralActivityActivity.this, data.intValue()
						+ "");
				my_integral.setText(data.intValue() + "");
				AndroidUtil.myToast(IntegralActivityActivity.this, "兑换成功！");
				adapter.notifyDataSetChanged();
			}else {
				MessageUtil.showErrorToast(IntegralActivityActivity.this, error, msg);
			}

		}
	};

	/**
	 * Only type 0 does anything: it sends an exchange for the given record id, and the reply comes
	 * back on Exchangehandler.
	 */
	public void sendMsg(int type, Long exchangeRecordId) {
		/**
		 * 发送网络请求
		 * 
		 * 0--兑换功能
		 **/
		if (type == 0) {
			Log.d("ddddddddddddddddddddd", "兑换");
			ExchangeIntegralModel Exchangemodel = new ExchangeIntegralModel();
			Exchangemodel.exchangeRecordId = exchangeRecordId;
			minte.ExchangeIntegral(Exchangemodel, Exchangehandler);
		}

	}

	private OnReceivedHandler<UserIntegralExchangeVo> handler = new OnReceivedHandler<UserIntegralExchangeVo>() {

		@Override
		public void onReceived(UserIntegralExchangeVo data, int error,
				String msg) {
			if (error == 200) {
				if (data != null) {
					add_layout.removeAllViews();
					add_layout.setBackgroundColor(getResources().getColor(
							R.color.transparent));
					add_layout.addView(pull);

					// Appends rather than replaces, so pages accumulate in request order;
					// notifyDataSetInvalidated makes the list rebind every row.
					listdata.addAll(data.list);
					adapter.notifyDataSetInvalidated();
				} else {
					// A 200 with no body on a paging request does not keep the page: e.g.
					// currentPage 3 goes back to 2, so the next pull asks for page 3 again.
					if (isAdd) {
						currentPage = currentPage - 1;
					}
				}
			} else {
				if (isAdd) {
					currentPage = currentPage - 1;
				} else {
					// Only the initial load, before any pull-up, replaces the placeholder with an
					// error message built from error and msg.
					add_layout.removeAllViews();
					add_layout.addView(AndroidUtil.showRequestDataView(
							IntegralActivityActivity.this,
							MessageUtil.getErrorMsg(error, msg)));
				}

			}

		}
	};

	private PullToRefreshView.OnFooterRefreshListener mfooterRefreshListener = new PullToRefreshView.OnFooterRefreshListener() {

		@Override
		public void onFooterRefresh(PullToRefreshView view) {
			isAdd = true;
			// Pre-increment: from page 1 this requests page 2 and leaves currentPage at 2.
			getModel(++currentPage);
			http();
			// Called right after the request is sent, not when its reply arrives.
			view.onFooterRefreshComplete();
		}
	};
}
