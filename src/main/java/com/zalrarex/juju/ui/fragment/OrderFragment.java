/*
 * Hosts the orders tab: a four-page pager (all, appointment, order, takeout) with a matching row
 * of tab labels. It is shown only when LoginUtil reports a login; otherwise a login prompt takes
 * its place. Taps on a tab and swipes both end in the same on* methods. Those methods reset every
 * label through setViewChange, highlight one label and move the pager, so label and page stay in
 * step. request rebuilds the pager with a new OrderPagerAdapter and selects the first tab. It runs
 * when the view is created, on refresh, after a successful return from login and whenever the
 * update broadcast reaches upview.
 */
package com.zalrarex.juju.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.components.OrderViewPager;
import com.zalrarex.juju.adapter.OrderPagerAdapter;
import com.zalrarex.juju.model.Order;
import com.zalrarex.juju.sharedpreferences.LoginUtil;
import com.zalrarex.juju.ui.activity.LoginActivity;
import com.zalrarex.juju.ui.reciver.upBroadcastReciver;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * @Description:订单Fragment
 * 
 */
@SuppressLint("NewApi")
public class OrderFragment extends Fragment implements View.OnClickListener,upBroadcastReciver.BRInteraction {

	private View mView;
	private LinearLayout layout_all, layout_appointment, layout_order,
			layout_takeout, layout_parent;
	/**
	 * Request code for the login screen; onActivityResult reacts only to this value.
	 */
	private static int RequestCode = 101;
	private TextView tv_all, tv_appointment, tv_order, tv_takeout;
	private View view_all, view_appointment, view_order, view_takeout;
	private OrderViewPager vp_order;
	private View no_data_view;
	private TextView tv_msg;
	private List<Order> list = null;
	/**
	 * Receives the pager's scroll state, not a page index.
	 */
	private int currentPage = 0;
	private OrderPagerAdapter adapter = null;
	private Boolean isrun = false;
	private ImageView iv_refresh;
	private TextView btn_login, juyiju_top_text;
	private LinearLayout layout_login, layout_content;
	/**
	 * Keeps one page on each side of the current one alive in the pager.
	 */
	private static final int DEFAULT_OFFSCREEN_PAGES = 1;
	/**
	 * Kept so onDestroyView can unregister the receiver that was registered in onCreateView.
	 */
	private upBroadcastReciver mOrderReceiver;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_order, container, false);
		// A new receiver is registered on the activity each time onCreateView runs. A
		// "com.zalrarex.action.uporder" broadcast calls upview(), which rechecks login and rebuilds
		// the pager.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.zalrarex.action.uporder");
		upBroadcastReciver BR = new upBroadcastReciver();
		getActivity().registerReceiver(BR, intentFilter);
		mOrderReceiver = BR;
		BR.setBRInteractionListener(this);
		// initView must run before upview, which uses the views that initView looks up.
		initView();
		upview();
		return mView;
	}

	private void initView() {
		juyiju_top_text = (TextView) mView.findViewById(R.id.juyiju_top_text);
		juyiju_top_text.setText(getString(R.string.tv_main_tab_order));
		layout_all = (LinearLayout) mView.findViewById(R.id.layout_all);
		layout_appointment = (LinearLayout) mView
				.findViewById(R.id.layout_appointment);
		layout_order = (LinearLayout) mView.findViewById(R.id.layout_order);
		layout_takeout = (LinearLayout) mView.findViewById(R.id.layout_takeout);
		layout_parent = (LinearLayout) mView.findViewById(R.id.layout_parent);
		layout_all.setOnClickListener(this);
		layout_appointment.setOnClickListener(this);
		layout_order.setOnClickListener(this);
		layout_takeout.setOnClickListener(this);
		layout_login = (LinearLayout) mView.findViewById(R.id.layout_login);
		layout_content = (LinearLayout) mView.findViewById(R.id.layout_content);
		iv_refresh = (ImageView) mView.findViewById(R.id.iv_refresh);
		iv_refresh.setOnClickListener(this);
		tv_all = (TextView) mView.findViewById(R.id.tv_all);
		tv_appointment = (TextView) mView.findViewById(R.id.tv_appointment);
		tv_order = (TextView) mView.findViewById(R.id.tv_order);
		tv_takeout = (TextView) mView.findViewById(R.id.tv_takeout);
		view_all = mView.findViewById(R.id.view_all);
		view_appointment = mView.findViewById(R.id.view_appointment);
		view_order = mView.findViewById(R.id.view_order);
		view_takeout = mView.findViewById(R.id.view_takeout);
		btn_login = (TextView) mView.findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);
		vp_order = (OrderViewPager) mView.findViewById(R.id.vp_order);
		no_data_view = LayoutInflater.from(getActivity()).inflate(
				R.layout.view_no_data, null);
		tv_msg = (TextView) no_data_view.findViewById(R.id.tv_msg);

		vp_order.setOnPageChangeListener(new PageChangeListener());
		vp_order.setOffscreenPageLimit(DEFAULT_OFFSCREEN_PAGES);

	}

	/**
	 * The first tab is highlighted and selected, then a new adapter replaces the previous one, so
	 * every page is rebuilt.
	 */
	private void request() {
		onAll();
		adapter = new OrderPagerAdapter(getActivity(), list);
		vp_order.setAdapter(adapter);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The null check and reset stop a second onDestroyView from unregistering the same
		// receiver again, which would throw.
		if (mOrderReceiver != null) {
			getActivity().unregisterReceiver(mOrderReceiver);
			mOrderReceiver = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_all:
			onAll();
			break;
		case R.id.btn_login:
			Intent loginInten = new Intent(getActivity(), LoginActivity.class);
			// The login screen's result comes back to onActivityResult under RequestCode.
			startActivityForResult(loginInten, RequestCode);
			break;
		case R.id.layout_order:
			onOrder();
			break;
		case R.id.iv_refresh:
			request();
			break;
		case R.id.layout_appointment:
			onAppointment();
			break;
		case R.id.layout_takeout:
			onTakeOut();
			break;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause, so the analytics library times this page only while it
		// is in front.
		MobclickAgent.onPageStart("OrderFragment");
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Chooses between the login prompt and the order content from the stored login state; it loads
	 * no data.
	 */
	private void upView() {
		if (LoginUtil.isLogin(getActivity())) {
			iv_refresh.setVisibility(View.VISIBLE);
			layout_login.setVisibility(View.GONE);
			layout_content.setVisibility(View.VISIBLE);
			layout_parent.setVisibility(View.VISIBLE);
		} else {
			layout_parent.setVisibility(View.GONE);
			iv_refresh.setVisibility(View.GONE);
			layout_login.setVisibility(View.VISIBLE);
			layout_content.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("OrderFragment");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is ignored; what counts is whether LoginUtil reports a login once the login
		// screen closes. Backing out without logging in therefore changes nothing.
		if (requestCode == RequestCode
				&& LoginUtil.isLogin(getActivity())) {
			layout_login.setVisibility(View.GONE);
			layout_content.setVisibility(View.VISIBLE);
			layout_parent.setVisibility(View.VISIBLE);
			request();
		}
	}

	private void onAll() {
		setViewChange();
		view_all.setVisibility(View.VISIBLE);
		tv_all.setTextColor(getActivity().getResources().getColor(
				R.color.color_orange_stype));
		// Page indices map to tabs as 0 all, 1 appointment, 2 order and 3 takeout, the same
		// mapping onPageSelected uses.
		vp_order.setCurrentItem(0);
	}

	private void onAppointment() {
		setViewChange();
		view_appointment.setVisibility(View.VISIBLE);
		tv_appointment.setTextColor(getActivity().getResources().getColor(
				R.color.color_orange_stype));
		vp_order.setCurrentItem(1);
	}

	private void onOrder() {
		setViewChange();
		view_order.setVisibility(View.VISIBLE);
		tv_order.setTextColor(getActivity().getResources().getColor(
				R.color.color_orange_stype));
		vp_order.setCurrentItem(2);

	}

	private void onTakeOut() {
		setViewChange();
		view_takeout.setVisibility(View.VISIBLE);
		tv_takeout.setTextColor(getActivity().getResources().getColor(
				R.color.color_orange_stype));
		vp_order.setCurrentItem(3);
	}

	/**
	 * Resets every indicator and label colour, so only the tab the caller then sets stays
	 * highlighted.
	 */
	private void setViewChange() {
		view_all.setVisibility(View.GONE);
		view_appointment.setVisibility(View.GONE);
		view_order.setVisibility(View.GONE);
		view_takeout.setVisibility(View.GONE);
		tv_all.setTextColor(getActivity().getResources().getColor(
				R.color.color_text_sub_title));
		tv_appointment.setTextColor(getActivity().getResources().getColor(
				R.color.color_text_sub_title));
		tv_order.setTextColor(getActivity().getResources().getColor(
				R.color.color_text_sub_title));
		tv_takeout.setTextColor(getActivity().getResources().getColor(
				R.color.color_text_sub_title));
	}

	@Override
	public void upview() {
		upView();
		request();
	}

	class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			currentPage = state;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		/**
		 * A swipe to page 2, for example, runs onOrder. That highlights the order label and calls
		 * setCurrentItem(2) on the page already shown.
		 */
		@Override
		public void onPageSelected(int position) {
			switch (position) {
			case 0:
				onAll();
				break;
			case 1:
				onAppointment();
				break;
			case 2:
				onOrder();
				break;
			case 3:
				onTakeOut();
				break;
			}
		}
	}
}
