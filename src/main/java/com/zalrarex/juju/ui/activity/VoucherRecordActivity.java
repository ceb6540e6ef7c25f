/*
 * Shows the logged-in user's voucher record history in a pull-to-refresh list loaded 20 records
 * per page, with a header showing the remaining balance. If the user is not logged in,
 * LoginActivity is opened first and onActivityResult either loads the list or closes the screen.
 * Every request, first load, header refresh or footer page, goes to UserVoucherRecord with the
 * same handler. That handler uses currentPage and isRefresh to decide whether to replace or append
 * records and whether to swap the loading view for the pull view.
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
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.components.PullToRefreshView;
import com.zalrarex.juju.adapter.VoucherRecordAdapter;
import com.zalrarex.juju.api.IVoucher;
import com.zalrarex.juju.api.mgr.EngineITF;
import com.zalrarex.juju.api.mgr.OnReceivedHandler;
import com.zalrarex.juju.api.params.VoucherRecordModel;
import com.zalrarex.juju.model.VoucherRecord;
import com.zalrarex.juju.model.vo.UserVoucherRecordVo;
import com.zalrarex.juju.sharedpreferences.LoginUtil;
import com.zalrarex.util.AndroidUtil;
import com.zalrarex.util.MessageUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class VoucherRecordActivity extends Activity implements View.OnClickListener {

	IVoucher mInte = EngineITF.get(IVoucher.class);
	private LinearLayout add_layout;
	private PullToRefreshView pull;
	private ListView list;
	private Button return_btn;
	private View handview;
	private VoucherRecordAdapter adapter;
	/**
	 * Set to true by the header refresh and to false by the footer load; the handler uses it to
	 * set up the layout and header view only on the first load.
	 */
	private boolean isRefresh = false;
	//默认传递页数
	private int currentPage=1;
	private List<VoucherRecord> listdata;
	OnReceivedHandler<UserVoucherRecordVo> handler = new OnReceivedHandler<UserVoucherRecordVo>() {

		@Override
		public void onReceived(UserVoucherRecordVo data, int error, String msg) {
			// A code of 200 means success; any other code replaces the content with an error view.
			if (error ==200) {
				if (data!=null) {
					if (listdata==null)
						listdata = new ArrayList<VoucherRecord>();
					// Page 1 replaces earlier records and later pages append, e.g. after two
					// footer pulls currentPage is 3 and those records are added to the end.
					if (currentPage==1) {
						listdata.clear();
					}
					listdata.addAll(data.list);
					// Only on the first load, page 1 and not a refresh, is the loading view
					// swapped for the pull view; the header with the balance is added only if
					// records came back.
					if (!isRefresh&&currentPage==1) {
						add_layout.removeAllViews();
						add_layout.addView(pull);
						if (listdata!=null&&listdata.size()>0)
							list.addHeaderView(handview);
					}
					// The adapter is built once around listdata; later responses change that same
					// list, so a notify is enough.
					if (adapter==null)
					{
						list.setAdapter(getAdapter());
					}
					else
					{
						adapter.notifyDataSetChanged();
					}
					
				}
			
			} else {
				add_layout.removeAllViews();
				add_layout.addView(AndroidUtil.showRequestDataView(VoucherRecordActivity.this, MessageUtil.getErrorMsg(error, msg)));
			}
		}
	};
	// pull 头部监听
	private PullToRefreshView.OnHeaderRefreshListener mOnHeaderRefreshListener = new PullToRefreshView.OnHeaderRefreshListener() {

		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
			// Resets to page 1 so the handler clears the list; isRefresh keeps it from adding the
			// pull view and header again.
			isRefresh = true;
			currentPage=1;
			VoucherRecordModel model = new VoucherRecordModel();
			model.currentPage=currentPage;
			model.maxResult=20;
			refresh(model);
			// Marked complete right after the request is sent, without waiting for the response.
			view.onHeaderRefreshComplete();
		}
	};
	// pull 脚部监听
	private PullToRefreshView.OnFooterRefreshListener mfooterRefreshListener = new PullToRefreshView.OnFooterRefreshListener() {

		@Override
		public void onFooterRefresh(PullToRefreshView view) {
			isRefresh = false;
			VoucherRecordModel model = new VoucherRecordModel();
			// The pre-increment advances currentPage before the request, so from page 1 this asks
			// for page 2.
			model.currentPage=++currentPage;
			model.maxResult=20;
			refresh(model);
			view.onFooterRefreshComplete();
		}
	};
	private String mPageName = "VoucherRecordActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record);
		initUI();
		// A user who is not logged in is sent to login first; the data request then happens in
		// onActivityResult.
		if (!LoginUtil.isLogin(this)) {
			Intent intent = new Intent(this,LoginActivity.class);
			startActivityForResult(intent, 0);
		}else
		{	
		http();
		}
	}
	private TextView tv_voucher;
	private void initUI() {
		add_layout = (LinearLayout) findViewById(R.id.add_layout);
		pull = (PullToRefreshView) findViewById(R.id.PullToRefreshView);
		pull.setModel((PullToRefreshView.PULL_ALL_MODE));
		pull.setOnHeaderRefreshListener(mOnHeaderRefreshListener);
		pull.setOnFooterRefreshListener(mfooterRefreshListener);
		return_btn = (Button) findViewById(R.id.juyiju_top_return);
		return_btn.setText(getResources().getString(R.string.voucherl_jilu));
		return_btn.setOnClickListener(this);
		// Inflated without a parent; it is attached as a list header only by the handler on the
		// first load with data.
		handview = LayoutInflater.from(this).inflate(R.layout.view_voucher_hand, null);
		list = (ListView) findViewById(R.id.record_list);
		tv_voucher=(TextView)handview.findViewById(R.id.tv_voucher);
		// The balance is read once when the screen is built and is not updated by later refreshes.
		tv_voucher.setText("剩余红包：￥"+LoginUtil.getVoucher(this));
		
		
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private VoucherRecordAdapter getAdapter() {
		if (adapter == null) {
			adapter = new VoucherRecordAdapter(this, listdata);
		} 
		return adapter;
	}

	private void http() {
		// Shows a loading view in add_layout until the handler replaces it with the pull view or
		// an error view.
		add_layout.removeAllViews();
		add_layout.addView(AndroidUtil.showRequestDataView(this));
		VoucherRecordModel model = new VoucherRecordModel();
		model.currentPage=currentPage;
		model.maxResult=20;
		mInte.UserVoucherRecord(model, handler);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.juyiju_top_return:
			fini();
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
		// Back finishes the screen with the slide animation, and the key event is still passed on
		// to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			fini();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Unlike http, this does not show the loading view, so the current list stays visible during
	 * the request.
	 */
	private void refresh(VoucherRecordModel model) {
		mInte.UserVoucherRecord(model, handler);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode and resultCode are ignored; only the login state after returning decides
		// whether to load or close.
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
