/*
 * Shows a shop's team-buy vouchers and lets the user search them by keyword. On start it reads
 * shopId and the shop name from the launching intent and requests the list. layout_parent then
 * shows a loading view, an error view or a two-fragment table, depending on the response. The
 * first load and every search both go through http, which records in tag whether a keyword was
 * sent and routes the reply to handler. Text typed in the search bar only triggers requests once
 * isrun has been set by a successful load. The fetched list, isrun, tag, shopId and two Handlers
 * are public or reachable through accessors.
 */
package com.zalrarex.juju.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalrarex.R;
import com.zalrarex.juju.api.IShop;
import com.zalrarex.juju.api.mgr.EngineITF;
import com.zalrarex.juju.api.mgr.OnReceivedHandler;
import com.zalrarex.juju.api.params.GetTeamBuyModel;
import com.zalrarex.juju.model.GetTeamBuy;
import com.zalrarex.juju.model.vo.GetTeamBuyVo;
import com.zalrarex.juju.ui.fragment.TeamBuyVolumeLeftFragment;
import com.zalrarex.juju.ui.fragment.TeamBuyVolumeRightFragment;
import com.zalrarex.util.AndroidUtil;
import com.zalrarex.util.MessageUtil;

import java.util.ArrayList;
import java.util.List;

public class VoucherVolumeActivity extends FragmentActivity {

	private RelativeLayout layout_title_top;
	private RelativeLayout layout_search_top;
	private View view_search_top;
	private Fragment leftfragment, rightfragment;
	private Button juyiju_top_return;
	private LinearLayout layout_parent, error_layout;
	/**
	 * Obtained once per activity from EngineITF; every request made here goes through it.
	 */
	IShop mshop = EngineITF.get(IShop.class);
	private Handler regithandler, lefthandler;
	/**
	 * Shown as the text of the return button; it stays empty until GetIntent reads the extra.
	 */
	private String ShopName = "";
	public long shopId;
	private ImageView iv_cancel, iv_search;
	private EditText et_search;
	public List<GetTeamBuy> list = new ArrayList<GetTeamBuy>();
	/**
	 * Set to 0 in http when the request carries an empty keyword and to 1 when it carries one,
	 * before the request is sent.
	 */
	public int tag;
	/**
	 * Stays false until the first successful response, so text changes made before then send no
	 * search. Nothing here resets it to false.
	 */
	public boolean isrun = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teambuy_volume);
		// GetIntent must run before init, which puts ShopName on the return button, and before
		// http, which sends shopId.
		GetIntent();
		init();
		http("");
	}

	private void GetIntent() {
		ShopName = getIntent().getStringExtra("shopName");
		// A missing extra gives -1, and that value is sent as the shopId unchanged.
		shopId = getIntent().getLongExtra("shopId", -1);
	}

	private void http(String data) {
		// Before every request, the loading view replaces whatever layout_parent holds, including
		// an earlier table.
		addLoadView();
		if (data.equals("")) {
			tag = 0;
		} else {
			tag = 1;
		}
		mshop.GetTeamBuyList(getModel(data), handler);
	}

	private GetTeamBuyModel getModel(String data) {
		GetTeamBuyModel model = new GetTeamBuyModel();
		model.keyWord = data;
		model.shopId = shopId;
		// type is fixed at -1 for every request from this screen; only keyWord varies.
		model.type = -1;
		return model;
	}

	private void init() {
		layout_title_top = (RelativeLayout) findViewById(R.id.top);
		layout_parent = (LinearLayout) findViewById(R.id.layout_parent);
		error_layout = (LinearLayout) findViewById(R.id.error_layout);

		juyiju_top_return = (Button) findViewById(R.id.juyiju_top_return);
		juyiju_top_return.setText(ShopName);
		juyiju_top_return.setOnClickListener(click);

		layout_search_top = (RelativeLayout) findViewById(R.id.layout_search_top);
		iv_search = (ImageView) findViewById(R.id.iv_search);
		iv_search.setOnClickListener(click);

		// The search bar is inflated detached and only added to layout_search_top when the search
		// icon is tapped. That way et_search and iv_cancel exist and keep their listeners even
		// while the bar is hidden.
		view_search_top = LayoutInflater.from(this).inflate(
				R.layout.view_selectfood_search, null);

		iv_cancel = (ImageView) view_search_top.findViewById(R.id.iv_cancel);
		iv_cancel.setOnClickListener(click);

		et_search = (EditText) view_search_top.findViewById(R.id.et_search);
		et_search.addTextChangedListener(new SearchTextChangedListener());

	}

	private OnReceivedHandler<GetTeamBuyVo> handler = new OnReceivedHandler<GetTeamBuyVo>() {

		@Override
		public void onReceived(GetTeamBuyVo data, int error, String msg) {
			// Success needs both code 200 and a non-null body. The new list replaces the old one
			// before the table is rebuilt.
			if (error == 200 && data != null) {
				isrun = true;
				list = data.list;
				addRunView();
			} else {
				addErrorView(error, msg);
			}
		}
	};

	// 加载错误界面
		private void addErrorView(int error, String msg) {
			error_layout.removeAllViews();
			error_layout.addView(AndroidUtil.showNoDataView(
					VoucherVolumeActivity.this,
					MessageUtil.getErrorMsg(error, msg), click));
			layout_parent.removeAllViews();
			layout_parent.addView(error_layout);
		}

	View.OnClickListener click = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_search:
				layout_title_top.setVisibility(View.GONE);
				layout_search_top.addView(view_search_top);
				layout_search_top.setVisibility(View.VISIBLE);
				// Disabling the icon stops a second tap from adding view_search_top again while it
				// already has a parent, which would throw.
				iv_search.setClickable(false);
				break;
			case R.id.juyiju_top_return:
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
				break;
			case R.id.iv_cancel:
				layout_title_top.setVisibility(View.VISIBLE);
				layout_search_top.removeAllViews();
				layout_search_top.setVisibility(View.GONE);
				// Clearing the text fires afterTextChanged with an empty string, so once isrun is
				// true this also reloads the unfiltered list.
				et_search.setText("");
				iv_search.setClickable(true);
				break;
			default:
				// Any other view routed to this listener reruns the unfiltered request; this
				// includes whatever showNoDataView attaches it to.
				http("");
				break;
			}
		}
	};

	// 清空布局和设置布局
	private void addRunView() {
		View errorView = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.view_table_fragment, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		layout_parent.removeAllViews();
		// The table layout goes in first so the right and left containers exist when the fragment
		// transactions below run.
		layout_parent.addView(errorView, lp);
		initrightfragment();
		initleftfragment();
	}

	// 加载数据布局
	private void addLoadView() {
		error_layout.removeAllViews();
		error_layout.addView(AndroidUtil.showRequestDataView(this));
		layout_parent.removeAllViews();
		layout_parent.addView(error_layout);
	}

	private void initrightfragment() {
		// A new fragment is built for every successful response, and replace swaps it into
		// R.id.right. commitAllowingStateLoss keeps a response that arrives after the state was
		// saved from throwing.
		rightfragment = new TeamBuyVolumeRightFragment();
		FragmentTransaction rightTransaction = getSupportFragmentManager()
				.beginTransaction();
		rightTransaction.remove(rightfragment);
		rightTransaction.replace(R.id.right, rightfragment);
		rightTransaction.commitAllowingStateLoss();
	}

	private void initleftfragment() {
		// Built the same way as the right fragment, but placed into R.id.left.
		leftfragment = new TeamBuyVolumeLeftFragment();
		FragmentTransaction leftTransaction = getSupportFragmentManager()
				.beginTransaction();
		leftTransaction.remove(leftfragment);
		leftTransaction.replace(R.id.left, leftfragment);
		leftTransaction.commitAllowingStateLoss();
	}

	/**
	 * The activity only stores and returns these Handlers; it never posts to them itself.
	 */
	public void setRightHandler(Handler handler) {
		regithandler = handler;
	}

	public Handler getRightHandler() {
		return regithandler;
	}

	public void setLeftHandler(Handler handler) {
		lefthandler = handler;
	}

	public Handler getLeftHandler() {
		return lefthandler;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen with the same slide animation as the return button and consumes
		// the event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Public entry to http, so a keyword search can be started from outside this class.
	 */
	public void inter(String data) {
		http(data);
	}

	// 搜索框监听
	class SearchTextChangedListener implements TextWatcher {
		private CharSequence temp;

		@Override
		public void afterTextChanged(Editable s) {
			String keyword = s.toString();
			// Each change sends a new request with the whole current text; earlier requests are
			// not cancelled.
			if (isrun) {
				inter(keyword);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			temp = s;
		}
	}
}
