/*
 * Shows a paged list of ratings for a shop when the "type" extra is 0, and for a dish for any
 * other value. onCreate reads the intent extras, builds the views and calls request(), which shows
 * a loading view and fetches page 1. httpshop and httpdish send the current page and maxResult
 * through IRate, and the reply arrives in mShopHandler or mDishHandler. Each handler appends the
 * rows to the shared list, switches layout_content to the list or to the no-data view, and updates
 * isRefresh, which decides whether load-more fetches another page.
 */
package com.zalrarex.juju.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.components.PullRefreshAndLoadMoreListView;
import com.zalrarex.components.PullToRefreshListView;
import com.zalrarex.juju.adapter.DishDetailRateAdapter;
import com.zalrarex.juju.adapter.ShopDetailRateAdapter;
import com.zalrarex.juju.api.IRate;
import com.zalrarex.juju.api.mgr.EngineITF;
import com.zalrarex.juju.api.mgr.OnReceivedHandler;
import com.zalrarex.juju.api.params.DishRateUsefulModel;
import com.zalrarex.juju.api.params.GetDishRateModel;
import com.zalrarex.juju.api.params.GetShopRateModel;
import com.zalrarex.juju.model.DishDedaiRate;
import com.zalrarex.juju.model.ShopRate;
import com.zalrarex.juju.model.vo.GetDishRateVo;
import com.zalrarex.juju.model.vo.GetShopRateVo;
import com.zalrarex.util.AndroidUtil;
import com.zalrarex.util.MessageUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class RateListActivity extends BaseActivity implements View.OnClickListener
{

	private LinearLayout layout_content;

	private LinearLayout layout_addlayout;

	private Long shopid;

	/**
	 * 0 selects shop mode. A missing extra gives 9999, which falls into dish mode.
	 */
	private int type;

	private Long dishid;

	private List<ShopRate> listShop;

	private List<DishDedaiRate> listDish;

	private PullRefreshAndLoadMoreListView listview;

	private float environmentAvgStar;

	private float serviceAvgStar;

	private float tasteAvgStar;

	/**
	 * Review count shown in the header; it defaults to 10 when the extra is absent.
	 */
	private int appraisalAmount;

	private DishDetailRateAdapter dishAdapetr;

	private ShopDetailRateAdapter shopAdapter;

	/**
	 * Client for the rating endpoints, used by every request method here, including the "useful"
	 * vote.
	 */
	IRate mRate = EngineITF.get(IRate.class);

	/** 头部 */
	private View topView;

	private View no_data_view;

	private LinearLayout layout_refresh;

	private TextView tv_msg, hj_count_tv, sv_count_tv, kw_count_tv;

	/**
	 * Page size sent with every shop or dish request.
	 */
	private final int maxResult = 10;

	/**
	 * Current 1-based page. It is reset to 1 on a full reload and raised by load-more.
	 */
	private int page = 1;

	/**
	 * True while more pages may be loaded. The handlers clear it when a reply is empty or the
	 * first page is short.
	 */
	private boolean isRefresh = true;;

	private Button btn_back;

	private RelativeLayout layout_back;

	private TextView tv_title;

	private TextView rate_count_tv;

	private RatingBar sv_room_ratingbar, kw_room_ratingbar, hj_room_ratingbar;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rate_list);
		getintent();
		initView();
		request();
	}

	private void getintent()
	{
		Intent i = getIntent();
		type = i.getIntExtra("type", 9999);
		dishName = i.getStringExtra("dishName");
		dishLogo = i.getStringExtra("dishLogo");
		// Only the fields for the chosen mode are filled; shopid and the averages stay unset in
		// dish mode, and dishid stays unset in shop mode.
		if (type == 0)
		{
			shopid = i.getLongExtra("shopId", 0L);
			environmentAvgStar = i.getFloatExtra("environmentAvgStar", 0);
			serviceAvgStar = i.getFloatExtra("serviceAvgStar", 0);
			tasteAvgStar = i.getFloatExtra("tasteAvgStar", 0);
			appraisalAmount = i.getIntExtra("appraisalAmount", 10);
		} else
		{
			dishid = i.getLongExtra("dishid", 0L);
		}

	}

	private void initView()
	{
		initTop();
		layout_content = (LinearLayout) findViewById(R.id.layout_content);
		layout_addlayout = (LinearLayout) findViewById(R.id.layout_addlayout);
		// 数据为空时
		no_data_view = LayoutInflater.from(this).inflate(R.layout.view_no_data, null);
		layout_refresh = (LinearLayout) no_data_view.findViewById(R.id.layout_refresh);
		tv_msg = (TextView) no_data_view.findViewById(R.id.tv_msg);
		layout_refresh.setOnClickListener(this);

		// The summary header exists only in shop mode, so topView stays null for dishes and no
		// header is added below.
		if (type == 0)
		{
			topView = LayoutInflater.from(this).inflate(R.layout.view_shop_ratelist_top, null);
			rate_count_tv = (TextView) topView.findViewById(R.id.rate_count_tv);
			hj_room_ratingbar = (RatingBar) topView.findViewById(R.id.hj_room_ratingbar);
			sv_room_ratingbar = (RatingBar) topView.findViewById(R.id.sv_room_ratingbar);
			kw_room_ratingbar = (RatingBar) topView.findViewById(R.id.kw_room_ratingbar);
			hj_count_tv = (TextView) topView.findViewById(R.id.hj_count_tv);
			sv_count_tv = (TextView) topView.findViewById(R.id.sv_count_tv);
			kw_count_tv = (TextView) topView.findViewById(R.id.kw_count_tv);
			setShopView();
		}

		listview = (PullRefreshAndLoadMoreListView) findViewById(R.id.dishrate_Listview);
		if (topView != null)
			listview.addHeaderView(topView);
		listview.setOnRefreshListener(mOnHeaderRefreshListener);
		listview.setOnLoadMoreListener(mOnFooterRefreshListener);
	}

	/**
	 * A zero average is shown as 5.0 with full stars. Otherwise the bar gets the truncated whole
	 * number, and the label shows one decimal place; for example, 3.7 gives 3 stars and "3.7".
	 */
	private void setShopView()
	{
		rate_count_tv.setText("(" + appraisalAmount + ")");
		if (environmentAvgStar == 0)
		{
			hj_count_tv.setText("5.0");
			hj_room_ratingbar.setRating(5);
		} else
		{
			DecimalFormat df = new DecimalFormat("#####0.0");
			int intRatingStarCount = (int) environmentAvgStar;
			hj_room_ratingbar.setRating(intRatingStarCount);
			hj_count_tv.setText(df.format(environmentAvgStar) + "");
		}

		if (serviceAvgStar == 0)
		{
			sv_count_tv.setText("5.0");
			sv_room_ratingbar.setRating(5);
		} else
		{
			DecimalFormat df = new DecimalFormat("#####0.0");
			int intRatingStarCount = (int) serviceAvgStar;
			sv_room_ratingbar.setRating(intRatingStarCount);
			sv_count_tv.setText(df.format(serviceAvgStar) + "");
		}

		if (tasteAvgStar == 0)
		{
			kw_count_tv.setText("5.0");
			kw_room_ratingbar.setRating(5);
		} else
		{
			DecimalFormat df = new DecimalFormat("#####0.0");
			int intRatingStarCount = (int) tasteAvgStar;
			kw_room_ratingbar.setRating(intRatingStarCount);
			kw_count_tv.setText(df.format(tasteAvgStar) + "");
		}
	}

	private void request()
	{
		// The loading view stays until a reply arrives; the handlers then replace it with
		// layout_addlayout or the no-data view.
		layout_content.removeAllViews();
		layout_content.addView(AndroidUtil.showRequestDataView(this, "正在努力加载中..."));

		page = 1;
		if (type == 0)
		{
			requestShop();
		} else
		{
			requestDish();
		}
	}

	private void requestDish()
	{
		// A fresh list and adapter are built for each full reload; the handlers and the refresh
		// listener all change this same list.
		listDish = new ArrayList<DishDedaiRate>();
		dishAdapetr = new DishDetailRateAdapter(this, listDish, AndroidUtil.px2dp(this, AndroidUtil.getWidthpx(this)), dishid);
		dishAdapetr.getDrlist();
		listview.setAdapter(dishAdapetr);
		httpdish();
	}

	private void requestShop()
	{
		listShop = new ArrayList<ShopRate>();
		shopAdapter = new ShopDetailRateAdapter(this, listShop, AndroidUtil.px2dp(this, AndroidUtil.getWidthpx(this)));
		listview.setAdapter(shopAdapter);
		httpshop();
	}

	private void initTop()
	{
		layout_back = (RelativeLayout) findViewById(R.id.layout_back);
		layout_back.setOnClickListener(this);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		if (type == 0)
		{
			tv_title.setText("店铺评价");
		} else
		{
			tv_title.setText("商品评价");
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			// Any other clicked id, including btn_back, also falls to the default branch and
			// closes the screen the same way.
			case R.id.layout_back:
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				break;
			case R.id.layout_refresh:
				// Tapping the no-data view retries from page 1 with the loading view.
				request();
				break;
			default:
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				break;
		}
	}

	private void httpshop()
	{
		GetShopRateModel model = new GetShopRateModel();
		model.shopId = shopid;
		model.currentPage = page;
		model.maxResult = maxResult;
		// The reply is delivered asynchronously to mShopHandler, which reads the page field to
		// tell a first page from an appended one.
		mRate.GetShopRate(model, mShopHandler);
	}

	private void httpdish()
	{
		GetDishRateModel model = new GetDishRateModel();
		model.dishId = dishid;
		model.currentPage = page;
		model.maxResult = maxResult;
		mRate.GetDishRate(model, mDishHandler);
	}

	@Override
	protected void onDestroy()
	{
		// Both handlers are closed whatever the mode, so no late reply reaches views after the
		// activity is gone.
		mDishHandler.doClose();
		mShopHandler.doClose();
		super.onDestroy();
	}

	private PullToRefreshListView.OnRefreshListener mOnHeaderRefreshListener = new PullToRefreshListView.OnRefreshListener()
	{
		@Override
		public void onRefresh()
		{
			// Pull-down refresh empties the list at once and refetches page 1 without showing the
			// loading view.
			page = 1;
			if (type == 0)
			{
				listShop.clear();
				shopAdapter.notifyDataSetChanged();
				httpshop();
			} else
			{
				listDish.clear();
				dishAdapetr.notifyDataSetChanged();
				httpdish();
			}
			listview.setRemoveViewData();
			listview.setAddListViewData();
		}
	};

	private PullRefreshAndLoadMoreListView.OnLoadMoreListener mOnFooterRefreshListener = new PullRefreshAndLoadMoreListView.OnLoadMoreListener()
	{
		@Override
		public void onLoadMore()
		{
			// When paging has ended, no request is sent and the footer is just released.
			if (isRefresh)
			{
				page++;
				if (type == 0)
				{
					httpshop();
				} else
				{
					httpdish();
				}
			} else
			{
				listview.onLoadMoreComplete();
			}
		};
	};

	OnReceivedHandler<GetShopRateVo> mShopHandler = new OnReceivedHandler<GetShopRateVo>()
	{
		@Override
		public void onReceived(GetShopRateVo data, int error, String msg)
		{
			// A null result means the request failed; the branch at the bottom handles that case.
			if (data != null)
			{
				layout_content.removeAllViews();
				layout_content.addView(layout_addlayout);
				if (data.list != null && data.list.size() > 0)
				{
					listShop.addAll(data.list);
					// On the first page, fewer than 5 rows ends paging. For example, 3 rows
					// disables load-more, while 7 rows leaves it on.
					if (page == 1)
					{
						// 第一次添加数据
						shopAdapter.notifyDataSetChanged();
						isRefresh = true;
						if (listShop.size() < 5 && isRefresh)
						{
							isRefresh = false;
							listview.setEndAddListViewData();
						}
					} else
					{
						// 追加数据
						shopAdapter.notifyDataSetChanged();
					}
				} else
				{
					// 如果第一页就没有数据
					if (page == 1)
					{
						layout_content.removeAllViews();
						layout_content.addView(no_data_view);
						tv_msg.setText(getResources().getString(R.string.msg_no_near_shop));
					}
					// 恢复到下拉刷新的状态FooterView并消失
					listview.setEndAddListViewData();
					isRefresh = false;
				}
			} else
			{
				// A failed later page rolls the counter back so the next load-more asks for the
				// same page again; for example, a failure on page 3 sets it to 2, and the retry
				// requests 3.
				if (page > 1)
					page--;
				// Only system-class errors replace the content and show a toast; other failures
				// leave the current list visible.
				if (MessageUtil.isSystem(error))
				{
					layout_content.removeAllViews();
					layout_content.addView(no_data_view);
					AndroidUtil.myToast(RateListActivity.this, MessageUtil.getErrorMsg(error, msg));
				}
			}
			// Both completion calls run because either a pull-down or a load-more may have started
			// the request.
			listview.onRefreshComplete();
			listview.onLoadMoreComplete();
		}
	};

	/**
	 * Works the same way as the shop handler, but on the dish list and adapter.
	 */
	OnReceivedHandler<GetDishRateVo> mDishHandler = new OnReceivedHandler<GetDishRateVo>()
	{
		@Override
		public void onReceived(GetDishRateVo data, int error, String msg)
		{
			if (data != null)
			{
				layout_content.removeAllViews();
				layout_content.addView(layout_addlayout);
				if (data.list != null && data.list.size() > 0)
				{
					listDish.addAll(data.list);
					if (page == 1)
					{
						// 第一次添加数据
						dishAdapetr.notifyDataSetChanged();
						isRefresh = true;
						if (listDish.size() < 5 && isRefresh)
						{
							isRefresh = false;
							listview.setEndAddListViewData();
						}
					} else
					{
						// 追加数据
						dishAdapetr.notifyDataSetChanged();
					}
				} else
				{
					// 如果第一页就没有数据
					if (page == 1)
					{
						layout_content.removeAllViews();
						layout_content.addView(no_data_view);
						tv_msg.setText(getResources().getString(R.string.msg_no_near_shop));
					}

					// 恢复到下拉刷新的状态FooterView并消失
					listview.setEndAddListViewData();
					isRefresh = false;
				}
			} else
			{
				if (page > 1)
					page--;
				if (MessageUtil.isSystem(error))
				{
					layout_content.removeAllViews();
					layout_content.addView(no_data_view);
					AndroidUtil.myToast(RateListActivity.this, MessageUtil.getErrorMsg(error, msg));
				}
			}
			listview.onRefreshComplete();
			listview.onLoadMoreComplete();
		}
	};

	/**
	 * When the vote reply is true, the dish list is cleared and page 1 is refetched so it reflects
	 * the vote. A false or null reply changes nothing.
	 */
	OnReceivedHandler<Boolean> Usefulhandler = new OnReceivedHandler<Boolean>()
	{
		@Override
		public void onReceived(Boolean data, int error, String msg)
		{
			if (data != null)
			{
				if (data)
				{
					page = 1;
					listDish.clear();
					dishAdapetr.getDrlist();
					httpdish();
				}
			}
		}
	};

	/**
	 * Sends a "useful" vote for the given rating id; Usefulhandler reloads the list when the
	 * server confirms it. The base implementation still runs afterwards.
	 */
	@Override
	public void sendUseful(Long id)
	{
		DishRateUsefulModel model = new DishRateUsefulModel();
		model.id = id;
		mRate.SendDishRateUseful(model, Usefulhandler);
		super.sendUseful(id);
	}

	@Override
	public void setitem(int positon)
	{
		// The position is raised by one both for the list selection and for the base class call.
		listview.setSelection(positon + 1);
		super.setitem(positon + 1);
	}

}
