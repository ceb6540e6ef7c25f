/*
 * Shows one shop's detail page: it reads the shop id from the launching intent and requests the
 * shop's info and its discount table in parallel. When the info arrives, setview fills a header
 * view that sits inside the ratings list, and the first page of ten ratings is then requested.
 * Fields set by setview drive later taps: the feature flags, the opening-hour bounds, the takeout
 * settings and the collect state decide what onClick, outTakeTime and onCollect do. onCreate must
 * call getIntentDate before initUi and http, because those read shopId and the address and phone
 * captions it sets.
 */
package com.zalrarex.juju.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.baidu.location.LocationClient;
import com.zalrarex.R;
import com.zalrarex.components.ImageGallery;
import com.zalrarex.juju.action.ActionMgr;
import com.zalrarex.juju.adapter.ShopAdapter;
import com.zalrarex.juju.adapter.ShopDetailRateAdapter;
import com.zalrarex.juju.adapter.ShopDiscountAdapter;
import com.zalrarex.juju.api.IRate;
import com.zalrarex.juju.api.IShop;
import com.zalrarex.juju.api.mgr.EngineITF;
import com.zalrarex.juju.api.mgr.OnReceivedHandler;
import com.zalrarex.juju.api.params.CollectionShopModel;
import com.zalrarex.juju.api.params.DeleteCollectionShopModel;
import com.zalrarex.juju.api.params.GetShopInfoModel;
import com.zalrarex.juju.api.params.GetShopRateModel;
import com.zalrarex.juju.api.params.PraiseShopModel;
import com.zalrarex.juju.app.DataCleanManager;
import com.zalrarex.juju.model.ShopDiscountRateWeek;
import com.zalrarex.juju.model.ShopDiscountRateWeekList;
import com.zalrarex.juju.model.ShopFunc;
import com.zalrarex.juju.model.ShopHours;
import com.zalrarex.juju.model.ShopImage;
import com.zalrarex.juju.model.ShopLadderDiscount;
import com.zalrarex.juju.model.ShopRate;
import com.zalrarex.juju.model.TakeOutSetting;
import com.zalrarex.juju.model.vo.CollectionShopVo;
import com.zalrarex.juju.model.vo.DeleteCollectionShopVo;
import com.zalrarex.juju.model.vo.GetShopInfoVo;
import com.zalrarex.juju.model.vo.GetShopRateVo;
import com.zalrarex.juju.model.vo.PraiseShopVo;
import com.zalrarex.juju.model.vo.ShopDiscountRateVo;
import com.zalrarex.juju.sharedpreferences.BreakTimeSp;
import com.zalrarex.juju.sharedpreferences.LoginUtil;
import com.zalrarex.juju.sharedpreferences.ShopInfoSp;
import com.zalrarex.juju.ui.popup.SelectPicPopupWindow;
import com.zalrarex.share.Share;
import com.zalrarex.upyun.UpYunClient;
import com.zalrarex.util.AndroidUtil;
import com.zalrarex.util.Const;
import com.zalrarex.util.LocalData;
import com.zalrarex.util.MessageUtil;
import com.zalrarex.util.PriceMaths;
import com.mob.tools.utils.UIHandler;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Suppresses the lint warning for the SimpleDateFormat that getmillionseconds builds without an
 * explicit locale.
 */
@SuppressLint("SimpleDateFormat")
public class ShopDetailActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {
	/**
	 * Pictures from the shop info response, used by the gallery, its dot indicator and the
	 * full-screen viewer; null until setview runs.
	 */
	private List<ShopImage> imageData;
	private ImageGallery ig_list;
	private LinearLayout layout_content,layout_des, layout_rate;
	private RelativeLayout layout_discount;

	private LinearLayout layout_ladder_ding, layout_ladder_wai;
	private TextView tv_ladder_ding, tv_ladder_wai;
	private LinearLayout layout_shop_ladder_discount;

	private LinearLayout layout_image_icon;
	private ImageView iv_appointment, iv_order, iv_takeout, iv_queue,
			iv_parise,iv_teambuy;
	/**
	 * One indicator dot per picture, rebuilt by initIconView; changeIcon highlights the dot for
	 * the selected index.
	 */
	private ImageView[] iconViews;
	/**
	 * Index into imageData of the picture shown in the gallery, kept in range by the modulo in the
	 * selection listener and passed to the full-screen viewer.
	 */
	private int currentPosotion = 0;
	/**
	 * Gate for the auto-rotation: initUi clears it and setImageRotation schedules only while it is
	 * false, then sets it. httperror sets it, so after an error no rotation gets scheduled.
	 */
	private boolean isRunImg = true;
	private Button juyiju_top_return, juyiju_top_collect, juyiju_top_share;
	private Button bt_image_text;

	private LinearLayout linerlayout;
	private View p_address,p_phone,p_service,p_time;
	private ImageView addrees_program_imageview, phone_program_imageview;
	private TextView addrees_program_text, addrees_program_topview,
			phone_program_text, phone_program_topview,service_program_text,service_program_textview,
			time_program_text;

	private LinearLayout ImageGalleryLyout;
	private LinearLayout btn_in_layout;

	private TextView msgtext;

    private String address;
    /**
     * Number dialled from the phone popup; empty until shop info sets it to the shop telephone.
     */
    private String mobile = "";
    private String takeoutTag;
    private String remark;
    private BigDecimal lowestCost;

    /**
     * Shop coordinates handed to the map navigation screen as the destination.
     */
    private double shopLatitude = 0;
    private double shopLongitude = 0;
    private int averageTime;

    private LinearLayout layout_priase;

    /**
     * stopshoptime is the comma-joined list of opening ranges passed to takeout as "sst". startime
     * and stoptime hold the earliest start and latest end as HH:mm. While both stay at "00:00",
     * outTakeTime cannot return true.
     */
    private String stopshoptime = "", stoptime = "00:00", startime = "00:00";
    /**
     * setview sets is1, is2, is3 and is5 from the shop's function codes, and onClick checks the
     * matching flag before launching each screen.
     */
    private boolean is1 = false, is2 = false, is3 = false, is4 = false, is5 = false;
    /**
     * Chooses between adding and deleting a collection in onCollect. setview sets it from the
     * server, and the two collection handlers flip it on success.
     */
    private boolean bCollect = false;
    private LocationClient mLocationClient;

    private TextView juyiju_top_up_text;

    public Share share;// 分享
    private TextView tv_msg;
    // 评价
    private ListView shoprate_Listview;
    private View FoodView;
    private Button foodBtn;
    private RatingBar hj_room_ratingbar, sv_room_ratingbar, kw_room_ratingbar,main_star_ratingbar;
    private LinearLayout shoprate_layout;
    private ShopDetailRateAdapter rateAdapter;
    /**
     * dataList is the list the rate adapter shows; rateList collects the loaded ratings; nullList
     * stays empty so the description tab shows no rating rows.
     */
    private List<ShopRate> dataList = new ArrayList<ShopRate>();
    private List<ShopRate> rateList = new ArrayList<ShopRate>();
    private List<ShopRate> nullList = new ArrayList<ShopRate>();
    private TextView hj_count_tv,sv_count_tv,kw_count_tv;

    /**
     * Value passed in the intent bundle; 1 makes getIntentDate show the shop-resting dialog.
     */
    private int tag = 0;
    /**
     * Passed to the ordering screen: 0 unless setview derives 1, 2 or 3 from a quick-order
     * function's settings.
     */
    private int submitOrderType=0;
    // 是否开业
    private boolean bOpen = false;

    /**
     * Discount rows bound to lv_discount; setShopDiscount fills it with today's rows or a single
     * all-day fallback row.
     */
    private List<ShopDiscountRateWeek> weeks = null;

    /**
     * Service objects obtained once when the activity is constructed; results come back through
     * the OnReceivedHandler fields below.
     */
    IShop mShop = EngineITF.get(IShop.class);
    IRate mRate = EngineITF.get(IRate.class);

    /**
     * Bundle keys shared by createIntent and getIntentDate; ShopId is also the key used for the
     * discount detail bundle.
     */
    private static String BundleName = "SHOPDETAIL";
    private static String ShopId = "SHOPID";
    private static String TAG = "TAG";
    private long shopId;
    // 收藏的商店ID
    private long collectionShopId;
    /**
     * Praise result: on success it shows the active icon and adds one to the count label by
     * parsing its current text. That text is the integer setview wrote.
     */
    OnReceivedHandler<PraiseShopVo> Praisehandler = new OnReceivedHandler<PraiseShopVo>() {
        @Override
        public void onReceived(PraiseShopVo data, int error, String msg) {
            if (data != null) {
                iv_parise.setBackgroundResource(R.drawable.icon_priased_active);
                AndroidUtil.myToast(ShopDetailActivity.this, "点赞成功");
                // Parses the label as an int, so it relies on setview having written a plain
                // number there, e.g. "12" becomes "13".
                juyiju_top_up_text.setText((Integer.parseInt(juyiju_top_up_text.getText().toString())+1)+"");
            } else {
                MessageUtil.showErrorToast(ShopDetailActivity.this, error, msg);
            }
        }
    };
    // 收藏
    OnReceivedHandler<CollectionShopVo> Collectionhandler = new OnReceivedHandler<CollectionShopVo>() {
        @Override
        public void onReceived(CollectionShopVo data, int error, String msg) {
            if (data != null) {
                collectionShopId=data.collectionShopId;
                bCollect = true;

                juyiju_top_collect
                        .setBackgroundResource(R.drawable.icon_collect_active);
                AndroidUtil.myToast(ShopDetailActivity.this, "收藏成功");
            } else {
                MessageUtil.showErrorToast(ShopDetailActivity.this, error, msg);
            }
        }
    };
    // 取消收藏
    OnReceivedHandler<DeleteCollectionShopVo> deleteCollectionhandler= new OnReceivedHandler<DeleteCollectionShopVo>() {

		@Override
		public void onReceived(DeleteCollectionShopVo data, int error, String msg) {
			if (data != null) {
				bCollect=false;
				juyiju_top_collect
				.setBackgroundResource(R.drawable.icon_collect_normal);			
				AndroidUtil.myToast(ShopDetailActivity.this, "取消收藏");
			}
			else{
				if (MessageUtil.isSystem(error)) {
					MessageUtil.showErrorToast(ShopDetailActivity.this, error, msg);
				}
			}
		}
	};

    /**
     * Shared listener for the back, share and tab views; the tabs switch between description (0)
     * and ratings (1).
     */
    View.OnClickListener click = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.juyiju_top_return:
                    finish();
                    // Uses the same slide-out animation as the back key handler in onKeyDown.
                    overridePendingTransition(R.anim.push_right_in,
                            R.anim.push_right_out);
                    break;
                case R.id.layout_rate:		
						setDesAndRateStatus(1);
                    break;

                case R.id.layout_des:
						setDesAndRateStatus(0);
                    break;
                case R.id.juyiju_top_share:
                    share.OnShareChat();
                    break;
            }
        }
    };
    // 拨打电话弹出窗口
    private SelectPicPopupWindow menuWindow;
    /**
     * Phone popup listener: it dismisses the popup first, so any button closes it, and only
     * call_phone starts a call.
     */
    View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.call_phone:

                    // ACTION_CALL dials straight away rather than opening the dialer, which on
                    // Android needs the CALL_PHONE permission.
                    Intent intentPhone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile));
                    startActivity(intentPhone);

                    break;
                default:
                    break;
            }

        }

    };
    /**
     * Shop info result. Only error 200 with data swaps the loading view for the content. The
     * rating request goes out after setview, so the ratings fill the adapter setview and initUi
     * prepared.
     */
    OnReceivedHandler<GetShopInfoVo> handler = new OnReceivedHandler<GetShopInfoVo>() {
        @Override
        public void onReceived(GetShopInfoVo data, int error, String msg) {
            if (error == 200) {
                if (data != null) {
			         // Replaces the loading view that http placed in layout_parent with the real
			         // content.
			         layout_parent.removeAllViews();
			         layout_parent.addView(layout_content);
                     setview(data);

                    GetShopRateModel model = new GetShopRateModel();
                    model.shopId = data.id;
                    // Asks for page 1 with up to 10 items; Ratehandler and setDesAndRateStatus
                    // rely on that 10 to decide whether the footer stays.
                    model.currentPage = 1;
                    model.maxResult = 10;
                    mRate.GetShopRate(model, Ratehandler);

                } else {
                    httperror(getResources().getString(R.string.msg_no_shop_detail_data));
                }
            } else {
                // Only system errors also show a toast. Every error replaces the page with the
                // error view and keeps the collect and image buttons hidden.
                if (MessageUtil.isSystem(error)) {
					MessageUtil.showErrorToast(ShopDetailActivity.this, error, msg);
					httperror(MessageUtil.getErrorMsg(error, msg));
				}
				else {
					bt_image_text.setVisibility(View.GONE);
					juyiju_top_collect.setVisibility(View.GONE);
					httperror(MessageUtil.getErrorMsg(error, msg));
				}
            }
        }
    };
    /**
     * Discount result, which arrives independently of the shop info. It stores the weekly lists
     * and default rate, then rebuilds lv_discount; null data leaves the discount list unchanged.
     */
    OnReceivedHandler<ShopDiscountRateVo> handlerDiscount = new OnReceivedHandler<ShopDiscountRateVo>() {

		@Override
		public void onReceived(ShopDiscountRateVo data, int error, String msg) {
			if (data != null) {
				listWeeks=data.listWeeks;
				shopDiscountRate=data.defualtDiscountRate;
				setShopDiscount();
			}
		}
	};
	/**
	 * Weekly discount groups from the server; setShopDiscount picks the entry for today.
	 */
	private List<ShopDiscountRateWeekList> listWeeks;
	/**
	 * Default discount percentage; null or equal to 100 means no discount list is shown.
	 */
	private BigDecimal shopDiscountRate;
	
	private String shopName;
	
	private String shopLogo;

	/**
	 * Error page shown in layout_parent by httperror; tv_msg inside it carries the message.
	 */
	private View no_data_view;

	private TextView tv_rate_tip;
	private TextView tv_des_tip;

	private View view_des;

	private View view_rate;

	private LinearLayout layout_parent;

	private LinearLayout layout_desc;

	private TextView tv_discount;
	private ListView lv_discount;
    // 获取评论
    OnReceivedHandler<GetShopRateVo> Ratehandler = new OnReceivedHandler<GetShopRateVo>() {
        @Override
        public void onReceived(GetShopRateVo data, int error, String msg) {
            if (data != null) {
                // Total count from the server, not the page size; this later goes to
                // RateListActivity.
                appraisalAmount = data.totalrecord;

                // The footer button is only useful when at least one rating exists.
                if (appraisalAmount == 0) {
                    FoodView.setVisibility(View.GONE);
                } else {
                    FoodView.setVisibility(View.VISIBLE);
                }
                tv_rate_tip.setText("店铺评论(" + appraisalAmount+ ")");
                foodBtn.setText("查看全部"+ appraisalAmount + "条评论");
                // Appends to rateList. The adapter may already hold rateList by reference, so it
                // is notified straight away.
                rateList.addAll(data.list);
                rateAdapter.notifyDataSetChanged();
                // The footer stays only when exactly 10 ratings were loaded, i.e. a full first
                // page. For example, 7 loaded ratings remove it, while 10 keep it for the "see
                // all" button.
                if (rateList.size() != 10) {
                    shoprate_Listview.removeFooterView(FoodView);
				}
            } else {
                AndroidUtil.myToast(ShopDetailActivity.this, "店铺评论加载失败!");
                FoodView.setVisibility(View.GONE);
            }
        }
    };

    private String Adr;
    private String tele;
    private String space;

    /**
     * Order matters: getIntentDate sets shopId and the captions used by initUi, and initUi creates
     * the views that http and its handlers touch.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_detail);

        getIntentDate();

        inittop();
        initUi();
        http();
        //设置折扣信息
        setShopDiscount();
    }
    /**
     * Switches the tab underline and text colours, shows either the description block or the
     * rating block, and points the adapter at nullList or rateList.
     */
    private void setDesAndRateStatus(int tag) {

    	// 商家描述
		if (tag == 0) {
			view_des.setBackgroundColor(getResources().getColor(R.color.red_text_color));
			view_rate.setBackgroundColor(getResources().getColor(R.color.light_gray_bg));
			tv_des_tip.setTextColor(getResources().getColor(R.color.red_text_color));
			tv_rate_tip.setTextColor(getResources().getColor(R.color.gray_text_color));
			layout_desc.setVisibility(View.VISIBLE);
			shoprate_layout.setVisibility(View.GONE);
			dataList=nullList;
			// The description tab shows no rating rows, so the "see all" footer is removed too.
			shoprate_Listview.removeFooterView(FoodView);
		}
		// 店铺评论
		else {
			view_des.setBackgroundColor(getResources().getColor(R.color.light_gray_bg));
			view_rate.setBackgroundColor(getResources().getColor(R.color.red_text_color));
			tv_des_tip.setTextColor(getResources().getColor(R.color.gray_text_color));
			tv_rate_tip.setTextColor(getResources().getColor(R.color.red_text_color));
			layout_desc.setVisibility(View.GONE);
			shoprate_layout.setVisibility(View.VISIBLE);
			dataList = rateList;
			// The footer needs a full first page of at least 10 ratings. It is added only when the
			// list has no footer yet, which prevents a second copy on repeated taps.
			if (rateList.size() < 10) {
				shoprate_Listview.removeFooterView(FoodView);
			}else if (shoprate_Listview.getFooterViewsCount() == 0) {
				shoprate_Listview.addFooterView(FoodView);
			}
			
		}
		
		// Swaps the adapter's list field directly instead of building a new adapter, so the header
		// and scroll position are kept.
		rateAdapter.list=dataList;
		rateAdapter.notifyDataSetChanged();
	}
	/**
	 * Rating count: setview sets it from the shop info, Ratehandler overwrites it with the server
	 * total, and onClick passes it to the full rating list.
	 */
	private int appraisalAmount;


    /**
     * Requires a logged-in user. If the shop is already collected it deletes the stored collection
     * id; otherwise it adds a collection for this shop. Without login it opens LoginActivity and
     * shows a prompt.
     */
    private void onCollect() {
        if (LoginUtil.isLogin(getApplicationContext())) {
        	if (bCollect) {
        		DeleteCollectionShopModel model=new DeleteCollectionShopModel();
        		model.collectionShopId = collectionShopId;
        		mShop.DeleteCollectionShop(model, deleteCollectionhandler);
			}
        	else {
            	CollectionShopModel model = new CollectionShopModel();
                model.guid = LoginUtil.getUserGuid(getApplicationContext());
                model.shopId = shopId;
                model.shopName = shopName;
                mShop.CollectionShop(model, Collectionhandler);			
			}
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            AndroidUtil.myToast(this, getResources().getString(R.string.msg_please_login));
        }
    }

    /**
     * Sends a praise for this shop with the user's guid when logged in; without login it opens
     * LoginActivity. The client does not check whether the user praised before; the server's reply
     * decides.
     */
    private void onPraise() {
        if (LoginUtil.isLogin(getApplicationContext())) {
            PraiseShopModel model = new PraiseShopModel();
            model.shopId = shopId;
            model.userGuid=LoginUtil.getUserGuid(getApplicationContext());
            mShop.PraiseShop(model, Praisehandler);

        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            AndroidUtil.myToast(this, getResources().getString(R.string.msg_please_login));
        }

    }

    /**
     * Shows a loading view, then fires the info and discount requests with the same model. The
     * collect and image buttons stay hidden until setview shows the collect button again.
     */
    private void http() {
    	layout_parent.removeAllViews();
        layout_parent.addView(AndroidUtil.showRequestDataView(this));		
        if (AndroidUtil.isNetworkConnected(this)) {
            bt_image_text.setVisibility(View.GONE);
            juyiju_top_collect.setVisibility(View.GONE);
            GetShopInfoModel model = new GetShopInfoModel();
            model.shopId = shopId;
            mShop.GetShopinfo(model, handler);
            mShop.GetShopDiscount(model, handlerDiscount);
        } else {
            // With no network, neither request is sent and the error view is shown at once.
            httperror(getResources().getString(R.string.msg_unnetwork_connected));
        }
    }


    /**
     * Puts the no-data view with the given message into layout_parent and hides the collect and
     * image buttons. Setting isRunImg keeps setImageRotation from scheduling later.
     */
    private void httperror(String str) {
        isRunImg = true;
        bt_image_text.setVisibility(View.GONE);
        juyiju_top_collect.setVisibility(View.GONE);
        tv_msg.setText(str);
        layout_parent.removeAllViews();
        layout_parent.addView(no_data_view);
    }

    /**
     * Builds the Share helper with the shop title, link and logo URL. It passes the installed-app
     * flags from listPackages and routes results to listener, so handleMessage can show a toast.
     */
    private void initShare(String title, String url, String iamgeUrl) {
        Resources rs = getResources();
        share = Share.intivoid(this);
        share.setdata(title, url, rs.getString(R.string.share_sitename),url, rs
                .getString(R.string.share_text), "", iamgeUrl);
        share.setapp(listPackages());
        share.setPlatformActionListener(listener);
    }



    /**
     * Lists installed package names. With getSysPackages false, packages whose versionName is null
     * are skipped.
     */
    private ArrayList<String> getInstalledApps(boolean getSysPackages) {
        ArrayList<String> res = new ArrayList<String>();
        List<PackageInfo> packs = getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packs.size(); i++) {
            PackageInfo p = packs.get(i);
            if (!getSysPackages && p.versionName == null) {
                continue;
            }
            res.add(p.packageName);
        }
        return res;
    }

    /**
     * Returns three 0/1 flags, one per fixed package name, in the order they are added to pname.
     * For example, if only the second package is installed the result is {0, 1, 0}.
     */
    private int[] listPackages() {
        ArrayList<String> apps = getInstalledApps(false);
        ArrayList<String> pname = new ArrayList<String>();
        int[] is = new int[3];
        pname.add("com.tencent.mm");
        pname.add("com.tencent.mobileqq");
        pname.add("com.sina.weibo");
        for (String app : apps) {
            for (String p : pname) {
                if (app.equals(p)) {
                    if (app.equals("com.tencent.mm")) {
                        is[0] = 1;
                    } else if (app.equals("com.tencent.mobileqq")) {
                        is[1] = 1;
                    } else {
                        is[2] = 1;
                    }
                }
            }
        }
        return is;
    }

    /**
     * Message code used by listener and matched in handleMessage.
     */
    private static final int MSG_ACTION_CCALLBACK = 2;

    /**
     * Runs the share outcome posted by listener: arg1 2 shows an error toast and 3 a cancel toast,
     * while 1 (completed) shows nothing. It returns false.
     */
    @Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_ACTION_CCALLBACK: // 分享的回调
		{
			switch (msg.arg1) {
			case 2: {
				// 失败
				AndroidUtil.myToast(this, "错误");
			}

				break;
			case 3: {

				// 取消
				AndroidUtil.myToast(this, "取消");
			}

				break;

			}

		}
			break;

		}
		return false;
	}

	/**
	 * Each callback wraps its outcome in a Message (arg1 1 complete, 2 error, 3 cancel; arg2 the
	 * action; obj the platform) and passes it to UIHandler with this activity as the callback.
	 */
	PlatformActionListener listener = new PlatformActionListener() {
        @Override
        public void onError(Platform platform, int action, Throwable arg2) {
            Message msg = new Message();
            msg.what = MSG_ACTION_CCALLBACK;
            msg.arg1 = 2;
            msg.arg2 = action;
            msg.obj = platform;
            UIHandler.sendMessage(msg, ShopDetailActivity.this);
        }

        @Override
        public void onComplete(Platform platform, int action,
                               HashMap<String, Object> arg2) {
            Message msg = new Message();
            msg.what = MSG_ACTION_CCALLBACK;
            msg.arg1 = 1;
            msg.arg2 = action;
            msg.obj = platform;
            UIHandler.sendMessage(msg, ShopDetailActivity.this);
        }

        @Override
        public void onCancel(Platform platform, int action) {
            Message msg = new Message();
            msg.what = MSG_ACTION_CCALLBACK;
            msg.arg1 = 3;
            msg.arg2 = action;
            msg.obj = platform;
            UIHandler.sendMessage(msg, ShopDetailActivity.this);
        }
    };


    /**
     * Copies the shop info into the header views and fields. It turns the opening hours into
     * display text and time bounds, reads the function codes into flags and order settings, and
     * formats the discount and star averages.
     */
    private void setview(GetShopInfoVo vo) {
        juyiju_top_collect.setVisibility(View.VISIBLE);
        juyiju_top_share.setVisibility(View.VISIBLE);

        // Stores the shop guid in ShopInfoSp for use outside this screen.
        ShopInfoSp.write(getApplicationContext(), vo.shopGuid);

        shopLogo=vo.shopLogo;
        imageData = vo.viewList;
        shopLatitude = vo.shopLatitude;
        shopLongitude = vo.shopLongitude;
        // The server's collection state; the collectionShopId taken below must match it for
        // onCollect to delete the right entry.
        bCollect = vo.isCollection;
        //店铺服务信息
        if (TextUtils.isEmpty(vo.shopService)) {
        	p_service.setVisibility(View.GONE);
		}else {
			service_program_text.setText(vo.shopService);
		}
       // The share link is Const.shop_share_url followed by the shop id, and the image is the logo
       // name with a size suffix resolved by UpYunClient.getURL.
       initShare(vo.shopName, Const.shop_share_url+vo.id, UpYunClient.getURL(vo.shopLogo+"!logo120"));
        // Must follow the imageData assignment above, because setData builds the gallery from it.
        setData();
        if (bCollect) {
            juyiju_top_collect.setBackgroundResource(R.drawable.icon_collect_active);
            collectionShopId=vo.collectionShopId;
		}
        else {
        	collectionShopId=0;
		}
        // Only non-blank hour strings are kept, so a list of "09:00-14:00", "" and "17:00-22:00"
        // yields two ranges.
        List<ShopHours> hoursList = new ArrayList<ShopHours>();
        String str_time = "暂无";
        int i;
        if (vo.hoursList.size() > 0) {
            // 清理空白数据
            for (ShopHours SH : vo.hoursList) {
                if (!SH.shopHours.equals("")) {
                    hoursList.add(SH);
                }
            }
            str_time = "";
            // Joins ranges two per line, with blank_space_one between the pair. For A, B, C, D the
            // text is "A B\nC D"; for A, B, C it is "A B\nC"; a single range is shown alone. An
            // empty filtered list leaves the text empty.
            for (i = 0; i < hoursList.size(); i = i + 2) {
                Log.e("aaaaaaaaaaaaaaaaa", hoursList.get(i).shopHours);
                if (i == 0 && (i + 2 < hoursList.size())) {
                    str_time += hoursList.get(i).shopHours + getResources().getString(R.string.blank_space_one) + hoursList.get(i + 1).shopHours + "\n";
                } else if (i == hoursList.size() - 1) {
                    str_time += hoursList.get(i).shopHours;
                } else if (i + 2 == hoursList.size()) {
                    str_time += hoursList.get(i).shopHours + getResources().getString(R.string.blank_space_one)  + hoursList.get(i + 1).shopHours;
                } else {
                    str_time += hoursList.get(i).shopHours + getResources().getString(R.string.blank_space_one)  + hoursList.get(i + 1).shopHours + "\n";
                }
            }
            // 记录全部营业时间段及最早开始、最晚结束时间

            for (i = 0; i < hoursList.size(); i++) {
                if (i == hoursList.size() - 1) {
                    stopshoptime += hoursList.get(i).shopHours;
                } else {
                    stopshoptime += hoursList.get(i).shopHours + ",";
                }
                String tiem = hoursList.get(i).shopHours;
                String s1 = tiem.substring(tiem.indexOf("-") + 1, tiem.length());
                // The same fixed date is prefixed to every time, so getmillionseconds compares
                // only the time of day.
                String stoptiem = "20140101" + ":" + s1;

                String s2 = tiem.substring(0, tiem.indexOf("-"));
                String startiem = "20140101" + ":" + s2;

                if (i == 0) {
                    stoptime = s1;
                    startime = s2;
                } else {
                    if (getmillionseconds("20140101" + ":" + stoptime) < getmillionseconds(stoptiem)) {
                        stoptime = s1;
                    }
                    if (getmillionseconds("20140101" + ":" + startime) > getmillionseconds(startiem)) {
                        startime = s2;
                    }
                }
            }
        }
        
        // Function codes turn on their icon and flag; booking and ordering also store their
        // default break time in BreakTimeSp. Codes other than these four are ignored.
        if (vo.funcList.size() > 0) {
            for (i = 0; i < vo.funcList.size(); i++) {

                ShopFunc fun = vo.funcList.get(i);
                String code = fun.funcCode;
                if ("YUYUE".equals(code)) {
                	is1 = true;
                    iv_appointment.setImageResource(R.drawable.appointment_icon);
                    iv_appointment.setVisibility(View.VISIBLE);
                    BreakTimeSp.writeBreakTimeBooking(this, fun.defaultTime);
                } else if ("DINGCAN".equals(code)) {
                	is2 = true;
                    iv_order.setImageResource(R.drawable.order_icon);
                    iv_order.setVisibility(View.VISIBLE);
                    // Only for quick ordering (isQuick 1). choiceTime 0 with choiceTable 0 gives
                    // 3, and choiceTime 0 alone gives 1. A nonzero choiceTime with choiceTable 0
                    // gives 2, and both nonzero leave the value as it was.
                    if (fun.isQuick==1) {
                    	if (fun.choiceTime==0) {
							submitOrderType=1;
						}
                    	else {
                    		if (fun.choiceTable==0) {
								submitOrderType=2;
							}
						}
                    	if (fun.choiceTime==0&&fun.choiceTable==0) {
							submitOrderType=3;
						}
					}
                    BreakTimeSp.writeBreakTimeOrder(this, fun.defaultTime);
                } else if ("WAIMAI".equals(code)) {
                    is3 = true;
                    iv_takeout.setImageResource(R.drawable.takeout_icon);
                    iv_takeout.setVisibility(View.VISIBLE);
                } else if ("TUANGOU".equals(code)) {
                    is5 = true;
                    iv_teambuy.setImageResource(R.drawable.tuan_icon);
                    iv_teambuy.setVisibility(View.VISIBLE);
                }
            }
		} else {
			// A shop with no functions hides the whole icon row.
			btn_in_layout.setVisibility(View.GONE);
		}

        mobile = vo.telephone;
        shopName=vo.shopName;
        juyiju_top_up_text.setText(""+vo.praiseAmount);
        // The active praise icon is shown whenever the shop's total is above zero, regardless of
        // who praised.
        if (vo.praiseAmount.intValue()>0) {
        	iv_parise.setBackgroundResource(R.drawable.icon_priased_active);
		}
        // A null rate or one equal to 100 hides the discount row. Otherwise the rate is divided by
        // 10 and trailing zeros and a trailing dot are stripped; a quotient printed as 8.50
        // becomes 8.5, and 9.00 becomes 9.
        if (vo.shopDiscountRate==null||PriceMaths.compare(vo.shopDiscountRate, "100")==0) {
        	layout_discount.setVisibility(View.GONE);
		}
        else {
			tv_discount.setText(PriceMaths.divide(vo.shopDiscountRate,PriceMaths.build("10")).toString().replaceAll("0+?$", "").replaceAll("[.]$", "")+"折起");
		}
        juyiju_top_return.setText(shopName);
        address = vo.shopAddr;
        addrees_program_text.setText(address);
        time_program_text.setText(str_time);
        phone_program_text.setText(mobile);
        
        // The ladder block is hidden when no ladder data is present or both descriptions are
        // empty; each half hides on its own when its text is empty.
        ShopLadderDiscount ladderDiscount = vo.ladderDiscount;
		if (ladderDiscount == null) {
			layout_shop_ladder_discount.setVisibility(View.GONE);
		}
		else {
			layout_shop_ladder_discount.setVisibility(View.VISIBLE);
			String orderingLadderDiscountDec = ladderDiscount.orderingLadderDiscountDec;
			String takeoutLadderDiscountDec = ladderDiscount.takeoutLadderDiscountDec;
			if (TextUtils.isEmpty(orderingLadderDiscountDec) && TextUtils.isEmpty(takeoutLadderDiscountDec)) {
				layout_shop_ladder_discount.setVisibility(View.GONE);
			}else {
				//阶梯折扣_订餐
				if (TextUtils.isEmpty(orderingLadderDiscountDec)) {
					layout_ladder_ding.setVisibility(View.GONE);
				}else {
					tv_ladder_ding.setText(orderingLadderDiscountDec);
				}
				//阶梯折扣_外卖
				if (TextUtils.isEmpty(takeoutLadderDiscountDec)) {
					layout_ladder_wai.setVisibility(View.GONE);
				}else {
					tv_ladder_wai.setText(takeoutLadderDiscountDec);
				}
			}	
		}
        //暂无更多介绍
     if (TextUtils.isEmpty(vo.shopDesc)) {
			msgtext.setText("暂无更多介绍");
		}else {
			// space holds blank_space_one from getIntentDate; it is prefixed twice to indent the
			// description.
			msgtext.setText(space+space+vo.shopDesc);
		}
     
     // Kept for the full rating list screen opened from the footer button.
     environmentAvgStar=vo.environmentAvgStar;
     serviceAvgStar=vo.serviceAvgStar;
     tasteAvgStar=vo.tasteAvgStar;
     
     // A zero average shows as a full 5.0. Otherwise the bar gets the truncated integer part while
     // the label shows one decimal, so 4.7 gives 4 stars and "4.7".
     if (vo.environmentAvgStar == 0) {
			hj_count_tv.setText("5.0");
			hj_room_ratingbar.setRating(5);
		} else {
			DecimalFormat df = new DecimalFormat("#####0.0");
			float a=(int) vo.environmentAvgStar;
			hj_room_ratingbar.setRating(a);
			hj_count_tv.setText(df.format(vo.environmentAvgStar) + "");
		}
		if (vo.serviceAvgStar == 0) {
			sv_count_tv.setText("5.0");
			sv_room_ratingbar.setRating(5);
		} else {
			DecimalFormat df = new DecimalFormat("#####0.0");
			float a=(int) vo.serviceAvgStar;
			sv_room_ratingbar.setRating(a);
			sv_count_tv.setText(df.format(vo.serviceAvgStar)+ "");
		}
		if (vo.tasteAvgStar == 0) {
			kw_count_tv.setText("5.0");
			kw_room_ratingbar.setRating(5);
		} else {
			DecimalFormat df = new DecimalFormat("#####0.0");
			float a=(int) vo.tasteAvgStar;
			kw_room_ratingbar.setRating(a);
			kw_count_tv.setText(df.format(vo.tasteAvgStar) + "");
		}
		if (vo.overallAvgStar == 0) {
			main_star_ratingbar.setRating(5);
		} else {
			// A whole-number average is shown as is; a fractional one shows the integer part plus
			// 0.45, so 3.6 becomes 3.45 stars.
			if (vo.overallAvgStar%((int)vo.overallAvgStar)==0) {
				main_star_ratingbar.setRating(vo.overallAvgStar);
			}
			else {
				float a=((int)vo.overallAvgStar)+0.45f;
				main_star_ratingbar.setRating(a);
			}
		}
		appraisalAmount= vo.appraisalAmount;
		// With no ratings the rating block is hidden; the tab and footer still show the zero
		// count.
		if (vo.appraisalAmount == 0) {
			shoprate_layout.setVisibility(View.GONE);
		} 
		 tv_rate_tip.setText("店铺评论("+vo.appraisalAmount+")");
		 foodBtn.setText("查看全部"+ vo.appraisalAmount + "条评论");
		
		TakeOutSetting takeoutSetting = vo.takeoutSetting;
		// These settings are only copied when present and are passed to the takeout ordering
		// screen in onClick.
		if (takeoutSetting != null) {
			 averageTime=takeoutSetting.averageTime;
			 takeoutTag=takeoutSetting.takeoutTag;
			 remark=takeoutSetting.remark;
			 lowestCost=takeoutSetting.lowestCost;
		}
		
	

    }

    private float environmentAvgStar;
	private float tasteAvgStar;
	private float serviceAvgStar;

    /**
     * The collect button starts visible here, but http hides it again until shop info arrives.
     */
    private void inittop() {
        juyiju_top_return = (Button) findViewById(R.id.juyiju_top_return);
        juyiju_top_return.setOnClickListener(click);
        juyiju_top_collect = (Button) findViewById(R.id.juyiju_top_collect);
        juyiju_top_collect.setVisibility(View.VISIBLE);
        juyiju_top_collect.setOnClickListener(topclick);
        juyiju_top_share = (Button) findViewById(R.id.juyiju_top_share);
        juyiju_top_share.setOnClickListener(click);
    }

    private void initUi() {
        // The header is inflated without a parent and later added as the list header, so the shop
        // details scroll together with the ratings.
        View headView = LayoutInflater.from(this).inflate(R.layout.view_shop_detail_top, null);

        btn_in_layout = (LinearLayout) headView.findViewById(R.id.btn_in_layout);
        layout_content = (LinearLayout) findViewById(R.id.layout_content);

        layout_parent = (LinearLayout) findViewById(R.id.layout_parent);
        layout_discount = (RelativeLayout) headView.findViewById(R.id.layout_discount);
        tv_discount = (TextView) headView.findViewById(R.id.tv_discount);
        lv_discount = (ListView) headView.findViewById(R.id.lv_discount);
        lv_discount.setOnItemClickListener(new DiscountItemClickListener());
        shoprate_layout = (LinearLayout) headView.findViewById(R.id.shoprate_layout);
        hj_room_ratingbar = (RatingBar) headView.findViewById(R.id.hj_room_ratingbar);
        sv_room_ratingbar = (RatingBar) headView.findViewById(R.id.sv_room_ratingbar);
        kw_room_ratingbar = (RatingBar) headView.findViewById(R.id.kw_room_ratingbar);
        main_star_ratingbar=(RatingBar) headView.findViewById(R.id.main_star_ratingbar);
        juyiju_top_up_text= (TextView) headView.findViewById(R.id.juyiju_top_uping_tv);
        layout_priase=(LinearLayout) headView.findViewById(R.id.layout_priase);
        layout_priase.setOnClickListener(topclick);
        
        iv_parise = (ImageView) headView.findViewById(R.id.juyiju_top_uping_image);
        
        hj_count_tv = (TextView) headView.findViewById(R.id.hj_count_tv);
        sv_count_tv= (TextView) headView.findViewById(R.id.sv_count_tv);
        kw_count_tv = (TextView) headView.findViewById(R.id.kw_count_tv);
       
        tv_rate_tip = (TextView) headView.findViewById(R.id.tv_rate_tip);
        tv_des_tip = (TextView) headView.findViewById(R.id.tv_des_tip);
        
        layout_des = (LinearLayout) headView.findViewById(R.id.layout_des);
        layout_rate = (LinearLayout) headView.findViewById(R.id.layout_rate);
        view_des = (View) headView.findViewById(R.id.view_des);
        view_rate = (View) headView.findViewById(R.id.view_rate);
        layout_des.setOnClickListener(click);
        layout_rate.setOnClickListener(click);
        ig_list = (ImageGallery) headView.findViewById(R.id.ig_list);
        // Cleared so that the first setData call can start the gallery rotation.
        isRunImg = false;
        ig_list.setOnItemSelectedListener(new ImageGlleryListerner());
        ig_list.setOnItemClickListener(new GalleryItemClickListener());

        bt_image_text = (Button) findViewById(R.id.bt_image_text);
        bt_image_text.setOnClickListener(this);


        layout_image_icon = (LinearLayout) headView.findViewById(R.id.layout_image_icon);
        iv_appointment = (ImageView) headView.findViewById(R.id.iv_appointment);
        iv_order = (ImageView) headView.findViewById(R.id.iv_order);
        iv_takeout = (ImageView) headView.findViewById(R.id.iv_takeout);
        iv_queue = (ImageView) headView.findViewById(R.id.iv_queue);
        iv_teambuy=(ImageView) headView.findViewById(R.id.iv_teambuy);

        iv_teambuy.setOnClickListener(this);
        iv_appointment.setOnClickListener(this);
        iv_order.setOnClickListener(this);
        iv_takeout.setOnClickListener(this);
        iv_queue.setOnClickListener(this);


        ImageGalleryLyout = (LinearLayout) headView.findViewById(R.id.ImageGallery_layout);
        ImageGalleryLyout.setOnClickListener(this);
        
        layout_shop_ladder_discount = (LinearLayout) headView.findViewById(R.id.layout_shop_ladder_discount);
        layout_ladder_ding = (LinearLayout) headView.findViewById(R.id.layout_ladder_ding);
        layout_ladder_wai = (LinearLayout) headView.findViewById(R.id.layout_ladder_wai);
        tv_ladder_ding = (TextView) headView.findViewById(R.id.tv_ladder_ding);
        tv_ladder_wai = (TextView) headView.findViewById(R.id.tv_ladder_wai);
        
        
        // Four info rows are added in order: hours, address, phone and service. Tapping the
        // address opens navigation and tapping the phone opens the call popup, both through
        // ViewCilck.
        linerlayout = (LinearLayout) headView.findViewById(R.id.linerlayout);
        p_time = LayoutInflater.from(this).inflate(R.layout.view_shoptime_program, null);
        time_program_text = (TextView) p_time.findViewById(R.id.program_context);
        linerlayout.addView(p_time);
           p_address = LayoutInflater.from(this).inflate(R.layout.view_shop_praogram, null);	
           p_address.setOnClickListener(new ViewCilck(1));
           addrees_program_imageview = (ImageView) p_address.findViewById(R.id.program_imageview);
           addrees_program_imageview.setBackgroundResource(R.drawable.navigation_icon);
           addrees_program_text = (TextView) p_address.findViewById(R.id.program_textview);
           addrees_program_topview = (TextView) p_address.findViewById(R.id.program_topview);
           // Adr and tele come from getIntentDate and are null when the intent carried no bundle.
           addrees_program_topview.setText(Adr);
           linerlayout.addView(p_address);
           p_phone= LayoutInflater.from(this).inflate(R.layout.view_shop_praogram, null);
           p_phone.setOnClickListener(new ViewCilck(2));
           phone_program_imageview = (ImageView) p_phone.findViewById(R.id.program_imageview);
           phone_program_imageview.setBackgroundResource(R.drawable.call_icon);
           phone_program_text = (TextView) p_phone.findViewById(R.id.program_textview);
           phone_program_topview = (TextView) p_phone.findViewById(R.id.program_topview);
           phone_program_topview.setText(tele);
           linerlayout.addView(p_phone);
    
           
           p_service = LayoutInflater.from(this).inflate(R.layout.view_shoptime_program, null);
           service_program_textview=(TextView) p_service.findViewById(R.id.program_textview);
           service_program_textview.setText("服务");
           service_program_text = (TextView) p_service.findViewById(R.id.program_context);
           linerlayout.addView(p_service);

        msgtext = (TextView) headView.findViewById(R.id.msgtext);
       layout_desc=(LinearLayout) headView.findViewById(R.id.layout_desc);
        no_data_view=LayoutInflater.from(this).inflate(R.layout.view_no_data, null);
        tv_msg = (TextView) no_data_view.findViewById(R.id.tv_msg);

        menuWindow = new SelectPicPopupWindow(this, itemsOnClick);
        // The adapter starts on dataList, which is empty; setDesAndRateStatus later points it at
        // rateList. The last argument is the screen width converted to dp.
        rateAdapter = new ShopDetailRateAdapter(this, dataList, AndroidUtil.px2dp(this, AndroidUtil
                .getWidthpx(this)));
        
        FoodView = LayoutInflater.from(this).inflate(R.layout.view_rate_footer, null);
        // Hidden until Ratehandler reports at least one rating; the placeholder count in the text
        // is replaced once counts arrive.
        FoodView.setVisibility(View.GONE);
        foodBtn = (Button) FoodView.findViewById(R.id.main_bottom_btn);
        foodBtn.setText("查看全部" + 110 + "条评论");
        foodBtn.setOnClickListener(this);
        shoprate_Listview=(ListView) findViewById(R.id.shoprate_Listview);
        // The header is added before setAdapter, which older Android versions require for ListView
        // headers.
        shoprate_Listview.addHeaderView(headView);
        shoprate_Listview.setAdapter(rateAdapter);//评论设置适配器
     }

    @Override
    public void onClick(View v) {
        // Every click builds the same base extras (shop id, name, logo, type 0, dish id "0") and
        // clears stored shop data first, even for the gallery and footer cases.
        Intent intent = new Intent();
        intent.putExtra("shopId", shopId);
        intent.putExtra("shopName", shopName);
        intent.putExtra("shopLogo", shopLogo);
        intent.putExtra("type", 0);
        intent.putExtra("dishId", "0");
        DataCleanManager.clearShopData(this);
        switch (v.getId()) {
        case R.id.iv_appointment:
			// The booking screen opens only when setview saw the matching function code; otherwise
			// the tap does nothing.
			if (is1) {
				intent.putExtra("type", 2);
				ActionMgr.getInstance().actionTo(ShopDetailActivity.this,
						SelectTimeActivity.class, intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
			break;
		case R.id.iv_order:
			if (is2) {
				intent.putExtra("type", 3);
				// The ordering screen receives the quick-order mode derived in setview.
				intent.putExtra("submitOrderType", submitOrderType);
				ActionMgr.getInstance().actionTo(ShopDetailActivity.this,
						SelectProductActivity.class, intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
			break;
                
         case R.id.iv_teambuy:
            if (is5) {
            	intent.putExtra("shopName", shopName);
                intent.putExtra("shopId", shopId);	
				ActionMgr.getInstance().actionTo(ShopDetailActivity.this,
						VoucherVolumeActivity.class, intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
            break;
        case R.id.iv_takeout:
        	// Takeout also needs the current time to fall inside the shop's hours. Otherwise a
        	// toast explains that ordering is closed.
        	if (is3) {
        		if (outTakeTime()) {
        			intent.putExtra("type", 1);
        			intent.putExtra("sst", stopshoptime);
        			intent.putExtra("averageTime", averageTime);
        			intent.putExtra("takeoutTag", takeoutTag);
        			intent.putExtra("remark", remark);
        			// lowestCost is optional and is passed as its string form only when present.
        			if (lowestCost!=null) {
					intent.putExtra("lowestCost", lowestCost+"");
        	        }
        			ActionMgr.getInstance().actionTo(ShopDetailActivity.this,
        			SelectProductActivity.class, intent);
	                overridePendingTransition(R.anim.push_left_in,
	                R.anim.push_left_out);
				}
        		else {
        			AndroidUtil.myToast(ShopDetailActivity.this, getResources().getString(R.string.msg_outtaketime_out));
				}

			}
        	break;
        case R.id.iv_queue:
        	if(is4){
        		ActionMgr.getInstance().actionTo(ShopDetailActivity.this,
        				QueueActivity.class, intent);
        		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        	}
           
             break;
        // Opens the full-screen viewer on the picture currently shown, using the index tracked by
        // the gallery listener.
        case R.id.ImageGallery_layout:
            if (imageData != null && imageData.size() > 0) {
                String[] urls = new String[imageData.size()];
                for (int i = 0; i < imageData.size(); i++) {
                    urls[i] = imageData.get(i).picPath;
                }
                Intent i = new Intent();
                i.putExtra("URLS", urls);
                i.putExtra("position", currentPosotion);
                ActionMgr.getInstance().actionTo(ShopDetailActivity.this, SeeBigImageActivity.class, i);
            }
            break;
           
        // The footer button opens the full rating list with the count and the three averages.
        case R.id.main_bottom_btn:
        	intent.putExtra("appraisalAmount", appraisalAmount);
        	intent.putExtra("environmentAvgStar", environmentAvgStar);
        	intent.putExtra("serviceAvgStar", serviceAvgStar);
        	intent.putExtra("tasteAvgStar", tasteAvgStar);
			ActionMgr.getInstance().actionTo(ShopDetailActivity.this,
					RateListActivity.class, intent);
			break;
        }
    }
   
    
   
	/**
	 * Picks the weekly rows whose weekCode equals AndroidUtil.getCurrentWeek() minus one, or 0.
	 * The loop continues, so the last matching group wins. Without a rate, or at 100, it returns
	 * before binding.
	 */
	private void setShopDiscount() {
		// 营业时间折扣信息
		if (listWeeks != null) {
			if (listWeeks.size() > 0) {
				for (ShopDiscountRateWeekList week : listWeeks) {
					if (week.weekCode == (AndroidUtil.getCurrentWeek() - 1)
							|| week.weekCode == 0) {
						weeks = week.listWeeks;
					}
				}
			}
		}
		if (shopDiscountRate==null||PriceMaths.compare(shopDiscountRate, "100")==0) {
			return;
		}
		// With no rows for today, a single all-day, any-table row carrying the default rate is
		// shown instead.
		if (weeks==null||weeks.size()==0) {
			weeks=new ArrayList<ShopDiscountRateWeek>();
			ShopDiscountRateWeek week=new ShopDiscountRateWeek();
			week.timeName="全天";
			week.typeName="不限桌台";
			week.shopDiscountRate=shopDiscountRate;
			weeks.add(week);
		}
		lv_discount.setAdapter(new ShopDiscountAdapter(this, weeks, 0));
	}

	/**
	 * Only a tap at the position just past the last row, position 2 for two rows, opens the
	 * discount detail screen; taps on the rows themselves do nothing.
	 */
	class DiscountItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                long arg3) {
            if (weeks != null && weeks.size() > 0) {
                if (arg2 == weeks.size()) {
                    Intent intent = new Intent(ShopDetailActivity.this, ShopDiscountDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putLong(ShopId, shopId);
                    intent.putExtra("SHOPDISCOUNT", bundle);
                    startActivity(intent);
                }
            }
        }

    }

    /**
     * The position is taken modulo the picture count, so a gallery position of 7 with 3 pictures
     * opens picture 1.
     */
    class GalleryItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            if (imageData != null && imageData.size() > 0) {
                String[] urls = new String[imageData.size()];
                for (int i = 0; i < imageData.size(); i++) {
                    urls[i] = imageData.get(i).picPath;
                }
                Intent i = new Intent();
                i.putExtra("URLS", urls);
                i.putExtra("position", arg2 % imageData.size());
                ActionMgr.getInstance().actionTo(ShopDetailActivity.this, SeeBigImageActivity.class, i);
            }
        }

    }

    /**
     * Keeps the dot indicator and currentPosotion in step with the gallery, using the same modulo
     * as the click listener.
     */
    class ImageGlleryListerner implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
            changeIcon(position % imageData.size());
            currentPosotion = position % imageData.size();
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {

        }

    }


    /**
     * With pictures, it binds the gallery, builds the dots, selects the first picture and starts
     * rotation; without them, a default background is shown.
     */
    private void setData() {
        if (imageData != null && imageData.size() > 0) {
            ShopAdapter adapter = new ShopAdapter(this, imageData);
            ig_list.setAdapter(adapter);
            initIconView();
            ig_list.setSelection(0);
            setImageRotation();
        } else {
            ImageGalleryLyout.setBackgroundResource(R.drawable.df);
        }
    }




    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes with the slide animation, and the event still goes on to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Schedules the rotation only when it is not yet running, then marks it running so later calls
     * add no second chain.
     */
    private void setImageRotation() {
        if (isRunImg == false) {
            ig_list.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // Advances one image every 5000 ms, wrapping to 0 past the last. The runnable
                    // re-posts itself while isRunImg stays true and the screen is not destroyed.
                    if (isRunImg == true && !rotationStopped) {
                        // If selecting throws, the gallery goes back to the first picture and the
                        // runnable is not posted again, so rotation ends.
                        int count = ig_list.getCount();
                        try {
                            int nextIndex = ig_list.getSelectedItemPosition() + 1;
                            if (nextIndex >= count) {
                                nextIndex = 0;
                            }
                            ig_list.setSelection(nextIndex);
                            ig_list.postDelayed(this, 5000);
                        } catch (Exception e) {
                            ig_list.setSelection(0);
                            e.printStackTrace();
                        }
                    }
                }
            }, 5000);
            isRunImg = true;
        }
    }

    /**
     * Builds one dot per picture, 6 dp square with 3 dp side margins converted by density; at
     * density 2 that is 12 px with 6 px margins.
     */
    private void initIconView() {
        layout_image_icon.removeAllViews();
        if (imageData != null && imageData.size() > 0) {
            iconViews = new ImageView[imageData.size()];
            for (int i = 0; i < imageData.size(); i++) {
                ImageView icon = new ImageView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (6 * AndroidUtil.getDensity(this)), (int) (6 * AndroidUtil.getDensity(this)));
                params.setMargins((int) (3 * AndroidUtil.getDensity(this)), 0, (int) (3 * AndroidUtil.getDensity(this)), 0);
                icon.setLayoutParams(params);
                icon.setImageResource(R.drawable.icon_shouye_image_up);
                iconViews[i] = icon;
                layout_image_icon.addView(icon);
            }
        }
        changeIcon(ig_list.getSelectedItemPosition());
    }

    /**
     * Only the dot at position gets the selected drawable; every other dot is reset.
     */
    private void changeIcon(int position) {
        for (int i = 0; i < iconViews.length; i++) {
            if (i == position) {
                iconViews[i].setImageResource(R.drawable.icon_shouye_image_down);
            } else {
                iconViews[i].setImageResource(R.drawable.icon_shouye_image_up);
            }
        }
    }

    /**
     * Without the bundle, shopId stays 0 and tele, Adr and space stay null, so the info request is
     * still sent with id 0.
     */
    private void getIntentDate() {
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra(BundleName);
        if (bundle != null) {
            shopId = bundle.getLong(ShopId);
            tag = bundle.getInt(TAG);
            tele = getResources().getString(R.string.tv_openingphone);
            Adr = getResources().getString(R.string.tv_openingadd);
            space=getResources().getString(R.string.blank_space_one);
            // Tag 1 warns that the shop is resting and may not accept takeout orders in time; the
            // page still loads.
            if (tag == 1) {
                new AlertDialog.Builder(this)
                        .setTitle("温馨提示")
                        .setMessage("商家休息中，可能无法及时接受外卖订单。")
                        .setPositiveButton("确定",
                                null).show();
            }
        }

    }

    /**
     * Builds the launch intent in the bundle form that getIntentDate reads, under the same key
     * names.
     */
    public static Intent createIntent(Context activity, long shopId, int tag) {
        Intent intent = new Intent(activity, ShopDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong(ShopId, shopId);
        bundle.putInt(TAG, tag);
        intent.putExtra(BundleName, bundle);
        return intent;
    }

    // 外卖是否可以提交
    private boolean outTakeTime() {
        Time t = new Time();
        t.setToNow();
        String now = t.hour + ":" + t.minute;
        String nowTime = "20140101" + ":" + now;
        if (getmillionseconds("20140101" + ":" + stoptime) > getmillionseconds(nowTime)
                && getmillionseconds("20140101" + ":" + startime) < getmillionseconds(nowTime)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Parses a fixed-date time string in the default time zone; on a parse error it logs the error
     * and returns 0.
     */
    private long getmillionseconds(String s) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd:HH:mm");
        Date date;
        long l = 0;
        try {
            date = sdf.parse(s);
            l = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return l;
    }

    /**
     * Set in onDestroy so that a pending rotation runnable stops instead of re-posting on a
     * destroyed screen.
     */
    private boolean rotationStopped = false;

    @Override
    protected void onDestroy() {
        rotationStopped = true;
        super.onDestroy();
    }

    /**
     * Analytics calls are paired with onResume under the same page name.
     */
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
    private String mPageName ="ShopDetailActivity";

    /**
     * tag 1 opens map navigation from the device's last known location in LocalData to the shop;
     * tag 2 shows the call popup at the bottom of the ok_layout view.
     */
    class ViewCilck implements View.OnClickListener {
        private int tag = 0;

        private ViewCilck(int tag) {
            this.tag = tag;
        }

        @Override
        public void onClick(View arg0) {
            if (1 == tag) {
                startActivity(MapNavigationActivity.createIntent(ShopDetailActivity.this,
                        LocalData.latitude, LocalData.longitude, shopLatitude, shopLongitude, shopName,
                        address, mobile));
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            } else if (2 == tag) {
                menuWindow.showAtLocation((View) findViewById(R.id.ok_layout),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        }
    }

    /**
     * Adds one so that the selected list position skips the header view, which occupies position 0
     * of shoprate_Listview.
     */
    @Override
    public void setitem(int positon) {
        shoprate_Listview.setSelection(positon+1);
        super.setitem(positon+1);
    }

    /**
     * Handles the collect button and the praise area; both actions check login first.
     */
    private View.OnClickListener topclick = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.layout_priase:
                    onPraise();
                    break;

                case R.id.juyiju_top_collect:
                    onCollect();
                    break;
            }
        }
    };
}
