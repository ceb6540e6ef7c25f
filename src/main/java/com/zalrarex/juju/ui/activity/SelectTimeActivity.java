/*
 * Lets the user pick a booking time for one shop over the next `day` (7) days, then moves on to
 * the table or address screen. `onCreate` reads the intent extras, builds a horizontal strip of
 * day tabs and asks the shop service for its time data. `handler` receives that data and builds a
 * `ViewPager` with one `SelectTimeFragment` per day. The pager listener and tab clicks keep the
 * page and a sliding indicator image under the tabs in step. The OK button reads the stored
 * selection for `shopId` from `Timesp` and checks that it is at least 15 minutes from now before
 * going on.
 */
package com.zalrarex.juju.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.juju.action.ActionMgr;
import com.zalrarex.juju.adapter.MyFragmentPagerAdapter;
import com.zalrarex.juju.api.IShop;
import com.zalrarex.juju.api.mgr.EngineITF;
import com.zalrarex.juju.api.mgr.OnReceivedHandler;
import com.zalrarex.juju.api.params.ShopTimeModel;
import com.zalrarex.juju.app.MainApplication;
import com.zalrarex.juju.model.ControlTime;
import com.zalrarex.juju.model.vo.ShopTimeVo;
import com.zalrarex.juju.sharedpreferences.Timesp;
import com.zalrarex.juju.ui.fragment.SelectTableRightFragment;
import com.zalrarex.juju.ui.fragment.SelectTimeFragment;
import com.zalrarex.util.AndroidUtil;
import com.zalrarex.util.DisplayMetricsUtils;
import com.zalrarex.util.MessageUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * 选择订位时间
 *
 */
@SuppressLint("SimpleDateFormat")
public class SelectTimeActivity extends FragmentActivity implements View.OnClickListener {
	/*
	 * 当前选择的时间，初始为无效标记
	 */
	public static ControlTime ct;
	/**
	 * Width of one day tab and of the indicator; with day = 7 it is a quarter of the screen,
	 * rounded, e.g. 1080 px gives 270.
	 */
	private int item_width, mScreenWidth;
	private HorizontalScrollView mHorizontalScrollView;
	private LinearLayout mLinearLayout;
	private Button btn_return,selecttime_ok;
	private TextView weekview, dataview, tv_msg;
	private LinearLayout layout_refresh, layout_content, layout_parent;
	/**
	 * Index of the day page now shown; set by `onPageSelected` and by tab clicks.
	 */
	private int currentFragmentIndex;
	/**
	 * X offsets in pixels of the indicator, used as the from and to values of each
	 * `TranslateAnimation`.
	 */
	private int beginPosition, endPosition;
	private ViewPager pager;
	private ImageView mImageView;
	private ArrayList<SelectTimeFragment> fragments;// 每一个页面的Fragment
	private MyFragmentPagerAdapter fragmentPagerAdapter;// Fragment的适配器

	private List<String> datalist, weeklist;
	private String shopName, shopLogo;
	private long shopId;
	private int type;
	/**
	 * Service whose `GetShopTime` reply is delivered to `handler`.
	 */
	IShop mShop = EngineITF.get(IShop.class);

	/**
	 * Number of days shown; it sets the tab count, the fragment count, the size of `datalist` and
	 * `weeklist`, and the pager's offscreen limit.
	 */
	private int day = 7;
	/**
	 * Read from the intent only when type is 3; in `gonext`, 2 leads to the address screen, 0 or 1
	 * to the table screen, and any other value goes nowhere.
	 */
	private int submitOrderType = 0;
	public String today;
	/**
	 * False while the user drags the pager and true once it settles; `onPageScrolled` moves the
	 * indicator only while it is false.
	 */
	private boolean isEnd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getintent();
		setContentView(R.layout.activity_selecttime);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.hsv_view);
		mLinearLayout = (LinearLayout) findViewById(R.id.hsv_content);
		mImageView = (ImageView) findViewById(R.id.img1);
		// `item_width` must be set before `initNav`, because the tabs and the indicator use it.
		if (day > 1) {
			item_width = (int) ((mScreenWidth / 4.0) + 0.5);
		} else {
			item_width = mScreenWidth;
		}
		// Resizes the indicator's existing layout params so it is exactly one tab wide.
		ViewGroup.LayoutParams params = mImageView.getLayoutParams();
		params.width = item_width;
		pager = (ViewPager) findViewById(R.id.pager);
		layout_content = (LinearLayout) findViewById(R.id.layout_content);
		layout_parent = (LinearLayout) findViewById(R.id.layout_parent);
		// `initEre` must run before `httpclent`, because the offline branch writes to
		// `layout_refresh` and `tv_msg`.
		initEre();
		initNav();
		initUi();
		httpclent();
	}

	private void httpclent() {
		// Replaces the page with a loading view; `layout_content` is put back either below or in
		// `handler` once the server replies.
		layout_parent.removeAllViews();
		layout_parent.addView(AndroidUtil.showRequestDataView(SelectTimeActivity.this));
		if (AndroidUtil.isNetworkConnected(SelectTimeActivity.this)) {
			ShopTimeModel stimeMd = new ShopTimeModel();
			stimeMd.shopId = shopId;
			mShop.GetShopTime(stimeMd, handler);
		} else {
			// When offline, the page comes back with the refresh control shown, and a toast is shown.
			layout_parent.removeAllViews();
			layout_parent.addView(layout_content);
			layout_refresh.setVisibility(View.VISIBLE);
			tv_msg.setText(getResources().getString(R.string.msg_unnetwork_connected));
			AndroidUtil.myToast(SelectTimeActivity.this, getResources().getString(R.string.msg_unnetwork_connected));
		}
	}

	private void initEre() {
		layout_refresh = (LinearLayout) findViewById(R.id.layout_refresh);
		layout_refresh.setOnClickListener(click);
		tv_msg = (TextView) findViewById(R.id.tv_msg);
	}

	/**
	 * Shared by the refresh area, the return button and the OK button, told apart by view id.
	 */
	View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(final View v) {
			switch (v.getId()) {
			case R.id.layout_refresh:
				httpclent();
				break;
			case R.id.juyiju_top_return:
				// With type 2 the user must confirm leaving in `dialog()`; other types close at
				// once with a slide-right transition.
				if (type == 2) {
					dialog();
				} else {
					finish();
					SelectTimeActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				}
				break;
			case R.id.selecttime_ok:
				if (Timesp.gettime(getApplicationContext(), shopId) != null) {
					// Joins the stored date and time with no separator, to match the
					// "yyyy-MM-ddHH:mm" pattern that `timeout` parses.
					String time = ("" + Timesp.gettime(getApplicationContext(), shopId).date) + Timesp.gettime(getApplicationContext(), shopId).time;
					if (timeout(time)) {
						// 已选时间不早于当前时间15分钟后
						gonext();
					} else {
						// If the time is too soon, `timedialog` still lets the user go on to
						// `gonext` after confirming.
						timedialog();
					}
				}else{
					AndroidUtil.myToast(getApplicationContext(), getResources().getString(R.string.msg_no_select_time));
				}
				break;

			default:
				break;
			}
		}

	};

	/**
	 * Passes the shop details on; only the table screen gets the slide-left transition.
	 */
	private void gonext() {
		Intent intent = new Intent();
		intent.putExtra("shopId", shopId);
		intent.putExtra("shopName", shopName);
		intent.putExtra("type", type);
		intent.putExtra("shopLogo", shopLogo);
		if (submitOrderType == 2) {
			ActionMgr.getInstance().actionTo(SelectTimeActivity.this, SetAddressActivity.class, intent);
		}else if (submitOrderType == 0 || submitOrderType == 1) {
			ActionMgr.getInstance().actionTo(SelectTimeActivity.this, SelectTableActivity.class, intent);
			SelectTimeActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}
/**
 * 选择的时间不早于当前时间加15分钟就返回true
 */
	private boolean timeout(String str) {

		Date currentTime = new Date();
		// Formats now to the minute and parses it back, so seconds are dropped. For example,
		// 12:00:40 becomes 12:00, plus 900000 ms gives 12:15, so a pick of 12:15 passes and 12:14
		// fails.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-ddHH:mm");
		String nowT = formatter.format(currentTime);
		// 当前时间加15分钟
		long now = getmillionseconds(nowT) + (1000 * 60 * 15);
		// 指定时间
		long select = getmillionseconds(str);
		// If the selected string cannot be parsed, `select` is 0 and the check fails.
		if (now <= select) {
			return true;
		} else {
			return false;
		}
	}
/**
 * 得到当前选择时间时间戳
 */
	private long getmillionseconds(String strDate) {
		// Returns 0 when the string does not match the pattern; the parse error is only printed.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-ddHH:mm");
		Date date;
		long time = 0;
		try {
			date = sdf.parse(strDate);
			time = date.getTime();// 时间戳
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}

	@Override
	protected void onStop() {
		handler.doClose();
		super.onStop();
	}

	private void getintent() {
		// Adds this activity to the shared static `MainApplication.finish` list, creating the list
		// on first use.
		if (MainApplication.finish == null) {
			MainApplication.finish = new ArrayList<>();
		}
		MainApplication.finish.add(this);
		final Intent intent = getIntent();
		// Missing extras default to shopId 0 and type -1.
		shopId = intent.getLongExtra("shopId", 0);
		shopName = intent.getStringExtra("shopName");
		type = intent.getIntExtra("type", -1);
		shopLogo = intent.getStringExtra("shopLogo");
		if (type == 3) {
			submitOrderType = intent.getIntExtra("submitOrderType", 0);
		}
		// Resets the static `ct` to the -1 marker on each creation, so a selection left in the
		// static field does not carry over.
		ct = new ControlTime(-1, "");// 时间无效做个标记

	}

	private void initUi() {
		selecttime_ok = (Button) findViewById(R.id.selecttime_ok);
		btn_return = (Button) findViewById(R.id.juyiju_top_return);
		btn_return.setText(shopName);
		selecttime_ok.setOnClickListener(click);
		btn_return.setOnClickListener(click);

	}

	private void initViewPager(ShopTimeVo vo) {
		// Each day gets its date string, the shop id, its index as "dateV" and the whole server
		// reply, so every fragment works from the same `ShopTimeVo`.
		fragments = new ArrayList<SelectTimeFragment>();

		SelectTimeFragment selectTimeFragment;
		Bundle b = null;
		/*
		 * 每一天作为一个fragment的数据传入其中
		 */
		for (int i = 0; i < day; i++) {
			b = new Bundle();
			b.putString("date", datalist.get(i));
			b.putLong("shopId", shopId);
			b.putInt("dateV",i);
			b.putSerializable("timevo", vo);
			selectTimeFragment = new SelectTimeFragment();
			selectTimeFragment.setArguments(b);
			fragments.add(selectTimeFragment);
		}

		fragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments);
		pager.setAdapter(fragmentPagerAdapter);
		pager.setOnPageChangeListener(new MyOnPageChangeListener());
		pager.setCurrentItem(0);
		// A limit equal to `day` keeps all day pages alive, so none is rebuilt while the user
		// swipes.
		pager.setOffscreenPageLimit(day);

		// A static flag set by `SelectTableRightFragment`; it is cleared here so the conflict
		// toast shows only once.
		if(SelectTableRightFragment.afreshSelectTime){
			SelectTableRightFragment.afreshSelectTime = false;
			AndroidUtil.myToast(SelectTimeActivity.this, "您选择的时间与当前时间有冲突，请重新选择！");
		}

	}

	/**
	 * 得到今天往后推i天的日期
	 */
	private String getTime(int i) {
		Date date = new Date();
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		// `Calendar` carries month and year rollover, so adding days across a month end gives a
		// valid date.
		calendar.add(calendar.DATE, i);//把日期往后推i天.正数往后推,负数往前推
		date = calendar.getTime(); // 这个时间就是日期往后推i天的结果
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String dateString = formatter.format(date);
		return dateString;
	}

	private String getweek(String strDate) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			date = format.parse(strDate);
		} catch (ParseException e) {
			System.out.println("输入的日期格式不合理！");
		}
		// "EEEE" gives the full weekday name in the default locale.
		SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
		return sdf.format(date);
	}

	/**
	 * 添加view到linearlayout展示
	 */
	private void initNav() {
		// `datalist` and `weeklist` run in parallel by index; index 0 is labelled with
		// `text_today` instead of a weekday.
		datalist = new ArrayList<String>();
		weeklist = new ArrayList<String>();
		for (int i = 0; i < day; i++) {
			datalist.add(getTime(i));
			if (i == 0) {
				today = getTime(i);
				weeklist.add(getResources().getString(R.string.text_today));
			} else {
				weeklist.add(getweek(getTime(i)));
			}
		}
		// Each tab is a `RelativeLayout` with the weekday (id 1) above the date (id 2, placed
		// BELOW 1). The ids repeat across tabs, but each rule resolves only inside its own
		// `RelativeLayout`.
		for (int i = 0; i < day; i++) {
			RelativeLayout layout = new RelativeLayout(this);
			weekview = new TextView(this);
			weekview.setTextSize(18);
			weekview.setId(1);
			weekview.setTextColor(getResources().getColor(R.color.black));
			weekview.setText(weeklist.get(i));

			dataview = new TextView(this);
			dataview.setTextSize(10);
			dataview.setId(2);
			dataview.setTextColor(getResources().getColor(R.color.black));
			dataview.setText(datalist.get(i));

			RelativeLayout.LayoutParams weekparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			weekparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			// An anchor of -1 equals `RelativeLayout.TRUE`, so this is the same as the
			// one-argument `addRule` used for the date.
			weekparams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
			RelativeLayout.LayoutParams dataparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			dataparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			dataparams.addRule(RelativeLayout.BELOW, 1);
			layout.addView(weekview, weekparams);
			layout.addView(dataview, dataparams);
			mLinearLayout.addView(layout, item_width, (int)DisplayMetricsUtils.dp2px(40, getApplicationContext()));
			layout.setOnClickListener(this);
			// The tag is the day index that `onClick` reads to switch pages.
			layout.setTag(i);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back behaves the same as the return button, including the confirmation for type 2.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (type == 2) {
				dialog();
			} else {
				finish();
				SelectTimeActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
			// 已自行处理返回键，避免默认处理直接关闭页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			// State 1 is dragging and 2 is settling. On settling, if the pager stays on the same
			// page, the indicator snaps back from `endPosition` to the current tab in 1 ms.
			if (state == 1) {
				isEnd = false;
			} else if (state == 2) {
				isEnd = true;
				beginPosition = currentFragmentIndex * item_width;
				if (pager.getCurrentItem() == currentFragmentIndex) {
					mImageView.clearAnimation();
					Animation mAnimation = new TranslateAnimation(endPosition, currentFragmentIndex * item_width, 0, 0);
					mAnimation.setFillAfter(true);
					mAnimation.setDuration(1);
					mImageView.startAnimation(mAnimation);
					mHorizontalScrollView.invalidate();
					endPosition = currentFragmentIndex * item_width;

				}
			}

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffset2) {
			if (!isEnd) {
				// Follows the finger. With index 2 and width 270: dragging toward the next page at
				// offset 0.5 gives 540 + 135 = 675; dragging back gives position 1 at offset 0.5,
				// so 540 - 135 = 405.
				if (currentFragmentIndex == position) {
					endPosition = item_width * currentFragmentIndex + (int) (item_width * positionOffset);
				}
				if (currentFragmentIndex == position + 1) {
					endPosition = item_width * currentFragmentIndex - (int) (item_width * (1 - positionOffset));
				}
				// A zero-length animation with fill-after moves the indicator at once;
				// `beginPosition` then becomes the start of the next step.
				Animation mAnimation = new TranslateAnimation(beginPosition, endPosition, 0, 0);
				mAnimation.setFillAfter(true);
				mAnimation.setDuration(0);
				mImageView.startAnimation(mAnimation);
				mHorizontalScrollView.invalidate();
				beginPosition = endPosition;
			}
		}

		@Override
		public void onPageSelected(int position) {
			// Moves the indicator straight to the selected tab and stores the new index and start
			// offset.
			Animation animation = new TranslateAnimation(endPosition, item_width * position, 0f, 0f);
			beginPosition = item_width * position;
			currentFragmentIndex = position;
			if (animation != null) {
				animation.setFillAfter(true);// true:图片停在动画结束位置
				animation.setDuration(0);
				mImageView.startAnimation(animation);
				// Scrolls the strip so the tab before the selected one stays visible; for example,
				// page 3 at width 270 scrolls to 540.
				mHorizontalScrollView.smoothScrollTo((currentFragmentIndex - 1) * item_width, 0);

			}

		}
	}

	/**
	 * 添加点击切换
	 */
	@Override
	public void onClick(View v) {
		// `setCurrentItem` fires `onPageSelected`, which then moves the indicator and scrolls the
		// tab strip.
		currentFragmentIndex = (Integer) v.getTag();
		pager.setCurrentItem(currentFragmentIndex);

	}

	/**
	 * 监听服务器返回的消息
	 */
	OnReceivedHandler<ShopTimeVo> handler = new OnReceivedHandler<ShopTimeVo>() {
		@Override
		public void onReceived(ShopTimeVo data, int error, String msg) {
			// A non-empty list shows the content, hides the refresh area and builds the pager. A
			// system error shows the refresh area with the error text, replaced by the
			// no-shop-time message when the code is 200. In any other case the loading view stays.
			if (data != null && data.list.size() > 0) {
				layout_parent.removeAllViews();
				layout_parent.addView(layout_content);
				layout_refresh.setVisibility(View.GONE);
				initViewPager(data);
			} else if (MessageUtil.isSystem(error)) {
				layout_refresh.setVisibility(View.VISIBLE);
				layout_parent.removeAllViews();
				layout_parent.addView(layout_content);
				tv_msg.setText(MessageUtil.getErrorMsg(error, msg));

				if (error == 200) {
					tv_msg.setText(getResources().getString(R.string.msg_no_shop_time));
				}
			}

		}
	};

	/**
	 * Confirming closes the activity with the slide-right transition; cancelling only closes the
	 * dialog.
	 */
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.msg_order_no_ok));
		builder.setTitle(getResources().getString(R.string.title_dailog));
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
				SelectTimeActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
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
	 * Shown when the chosen time is less than 15 minutes ahead; confirming continues anyway
	 * through `gonext`.
	 */
	protected void timedialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.msg_out_select_time));
		builder.setTitle(getResources().getString(R.string.title_dailog));
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				gonext();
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
	 * Does nothing until the server reply has built the pager and its adapter.
	 */
	public void upAdapter() {
		if (fragmentPagerAdapter != null) {
			fragmentPagerAdapter.upthis();
		}
	}

	/**
	 * Page name given to `MobclickAgent` when the page starts in `onResume` and ends in `onPause`.
	 */
	private String mPageName = "SelectTimeActivity";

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
