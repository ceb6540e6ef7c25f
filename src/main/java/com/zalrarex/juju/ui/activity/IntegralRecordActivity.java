/*
 * Shows the logged-in user's integral records as a list that loads 20 at a time, with pull-down
 * refresh and pull-up paging. onCreate builds the views, then either opens LoginActivity for a
 * result or calls http(), which puts up a loading view and requests the current page. Every
 * request, from either pull direction, reports to the one handler. The handler fills listdata and,
 * on the first load, swaps the loading view for the pull container. Header pulls reset currentPage
 * to 1 and set isRefresh; footer pulls advance currentPage and clear isRefresh.
 */
package com.zalrarex.juju.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalrarex.R;
import com.zalrarex.components.PullToRefreshView;
import com.zalrarex.juju.adapter.IntegralRecordAdapter;
import com.zalrarex.juju.api.IIntegral;
import com.zalrarex.juju.api.mgr.EngineITF;
import com.zalrarex.juju.api.mgr.OnReceivedHandler;
import com.zalrarex.juju.api.params.IntegralRecordModel;
import com.zalrarex.juju.model.IntegralRecord;
import com.zalrarex.juju.model.vo.UserIntegralRecordVo;
import com.zalrarex.juju.sharedpreferences.LoginUtil;
import com.zalrarex.util.AndroidUtil;
import com.zalrarex.util.MessageUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的积分
 * 
 */
public class IntegralRecordActivity extends Activity implements View.OnClickListener {
	private LinearLayout add_layout;
	private View handview;
	private ListView list;
	private IntegralRecordAdapter adapter;
	private PullToRefreshView pull;
	IIntegral mInte = EngineITF.get(IIntegral.class);
	private Button return_btn;
	private boolean isRefresh = false;
	private List<IntegralRecord> listdata;
	/**
	 * Page number of the latest request, starting at 1; page 1 results replace the list, higher
	 * pages append to it.
	 */
	private int currentPage = 1;

	OnReceivedHandler<UserIntegralRecordVo> handler = new OnReceivedHandler<UserIntegralRecordVo>() {
		@Override
		public void onReceived(UserIntegralRecordVo data, int error, String msg) {
			if (error == 200) {
				if (data != null) {
					if (listdata == null) {
						listdata = new ArrayList<IntegralRecord>();
					}
					// Page 1 replaces rather than appends, so a header refresh does not duplicate
					// rows: after pages 1 and 2 (40 rows), a refresh returning 20 rows leaves 20.
					if (currentPage == 1) {
						listdata.clear();
					}
					listdata.addAll(data.list);
					// Only the first load from http() (isRefresh false, page 1) swaps the loading
					// view for the pull container, adding the header view when that page has rows;
					// refreshes and later pages keep the current layout.
					if (isRefresh == true || currentPage != 1) {

					} else {
						add_layout.removeAllViews();
						add_layout.addView(pull);
						if (listdata != null && listdata.size() > 0) {
							list.addHeaderView(handview);
						}
					}
					// The first result builds the adapter over listdata; later results only notify
					// it, since the adapter was given that same list.
					if (adapter == null) {
						list.setAdapter(getAdapter());
					} else {
						adapter.notifyDataSetChanged();
					}
				}
			} else {
				// Any code other than 200 replaces the content with a message view built from the
				// code and message.
				add_layout.removeAllViews();
				add_layout.addView(AndroidUtil.showRequestDataView(
						IntegralRecordActivity.this,
						MessageUtil.getErrorMsg(error, msg)));
			}
		}
	};
	private String mPageName = "IntegralRecordActivity";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record);
		initUI();
		// Without a login, the list is not requested here; onActivityResult checks the login again
		// after LoginActivity returns.
		if (!LoginUtil.isLogin(this)) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivityForResult(intent, 0);
		} else {
			http();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private IntegralRecordAdapter getAdapter() {
		if (adapter == null) {
			adapter = new IntegralRecordAdapter(this, listdata);
		}
		return adapter;
	}

	/**
	 * The loading view stays until the handler replaces it with either the list or a message view.
	 */
	private void http() {
		add_layout.removeAllViews();
		add_layout.addView(AndroidUtil.showRequestDataView(this));
		IntegralRecordModel model = new IntegralRecordModel();
		model.currentPage = currentPage;
		model.maxResult = 20;
		model.userGuid = LoginUtil.getUserGuid(this);
		mInte.UserIntegralRecord(model, handler);
	}

	private void initUI() {
		add_layout = (LinearLayout) findViewById(R.id.add_layout);
		pull = (PullToRefreshView) findViewById(R.id.PullToRefreshView);
		// 设置下拉上拉模式
		pull.setModel(PullToRefreshView.PULL_ALL_MODE);
		// 设置下拉刷新的接口
		pull.setOnHeaderRefreshListener(mOnHeaderRefreshListener);
		// 设置上拉刷新的接口
		pull.setOnFooterRefreshListener(mfooterRefreshListener);
		return_btn = (Button) findViewById(R.id.juyiju_top_return);
		return_btn.setText(getResources().getString(R.string.integral_jilu));
		return_btn.setOnClickListener(this);
		handview = LayoutInflater.from(this).inflate(R.layout.view_record_hand,
				null);
		list = (ListView) findViewById(R.id.record_list);
	}

	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.juyiju_top_return:
			fini();
			break;
		default:
			break;
		}
	}

	/**
	 * Shared exit path for the title button, the back key and a login that was not completed, so
	 * each uses the slide-right animation.
	 */
	private void fini() {
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			fini();
		}
		// The back event still reaches the base class after fini() has already called finish().
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 下拉刷新接口
	 */
	private PullToRefreshView.OnHeaderRefreshListener mOnHeaderRefreshListener = new PullToRefreshView.OnHeaderRefreshListener() {
		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
			// 下拉的时候 上拉的状态去除
			isRefresh = true;
			currentPage = 1;
			IntegralRecordModel model = new IntegralRecordModel();
			model.currentPage = currentPage;
			model.maxResult = 20;
			model.userGuid = LoginUtil.getUserGuid(IntegralRecordActivity.this);
			refresh(model);
			// The refresh indicator is closed as soon as the request is sent, not when the result
			// arrives.
			view.onHeaderRefreshComplete();
		}
	};
	/**
	 * 上拉刷新的接口
	 */
	private PullToRefreshView.OnFooterRefreshListener mfooterRefreshListener = new PullToRefreshView.OnFooterRefreshListener() {
		@Override
		public void onFooterRefresh(PullToRefreshView view) {
			// 上拉的时候 下拉的状态去除
			isRefresh = false;
			IntegralRecordModel model = new IntegralRecordModel();
			// Pre-increment: from page 1 the first pull-up requests page 2 and leaves currentPage
			// at 2.
			model.currentPage = ++currentPage;
			model.maxResult = 20;
			model.userGuid = LoginUtil.getUserGuid(IntegralRecordActivity.this);
			refresh(model);
			view.onFooterRefreshComplete();
		}
	};

	private void refresh(IntegralRecordModel model) {
		mInte.UserIntegralRecord(model, handler);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request and result codes are ignored; only the stored login state decides between
		// leaving and loading.
		if (!LoginUtil.isLogin(this)) {
			fini();
		} else {
			http();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.doClose();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the page timing begun by onPageStart in onResume, under the same page name.
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}
}
