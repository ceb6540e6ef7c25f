/*
 * Shows one order's details and lets the user act on it. onResume calls request, which fetches the
 * order through IOrder (a scan variant when tag is 5) and passes the reply to handler. handler
 * fills the header, the type-specific section, the sub-order and dish lists and the prices through
 * setData and setOrderPrice, and setOrderHandle then picks which action buttons appear and what
 * their listeners send. Button listeners and the cancel/refund reason dialog call further IOrder
 * endpoints; their callbacks toast, adjust the buttons and call request(true) to reload without
 * the loading view. Fields such as orderStatus, payStatus, subOrderId, reason and isRusult carry
 * state between these steps, and isRusult makes onDestroy broadcast the refresh action that the
 * upBroadcastReciver registered in onCreate also listens for.
 */
package com.zalrarex.juju.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.zalrarex.R;
import com.zalrarex.juju.api.IOrder;
import com.zalrarex.juju.api.IUser;
import com.zalrarex.juju.api.mgr.EngineITF;
import com.zalrarex.juju.api.mgr.OnReceivedHandler;
import com.zalrarex.juju.api.params.CancelOrderModel;
import com.zalrarex.juju.api.params.CheckPayPasswordModel;
import com.zalrarex.juju.api.params.HandleSubOrderModel;
import com.zalrarex.juju.api.params.OrderDetailModel;
import com.zalrarex.juju.api.params.RefundOrderModel;
import com.zalrarex.juju.api.params.UserHandleOrderModel;
import com.zalrarex.juju.model.BookingOrder;
import com.zalrarex.juju.model.LoosedOrder;
import com.zalrarex.juju.model.OrderDish;
import com.zalrarex.juju.model.OrderPriceRuleModel;
import com.zalrarex.juju.model.OrderSub;
import com.zalrarex.juju.model.OrderTable;
import com.zalrarex.juju.model.OrderingOrder;
import com.zalrarex.juju.model.QueuingOrder;
import com.zalrarex.juju.model.TakeOutOrder;
import com.zalrarex.juju.model.vo.HandleBookingOrderVo;
import com.zalrarex.juju.model.vo.HandleOrderingOrderVo;
import com.zalrarex.juju.model.vo.HandleSubOrderVo;
import com.zalrarex.juju.model.vo.OrderDetailVo;
import com.zalrarex.juju.model.vo.OrderPriseCountVo;
import com.zalrarex.juju.model.vo.OrderShareLinksVo;
import com.zalrarex.juju.sharedpreferences.CancelMsmSp;
import com.zalrarex.juju.sharedpreferences.LoginUtil;
import com.zalrarex.juju.ui.popup.QRPopupWindow;
import com.zalrarex.juju.ui.popup.SelectPicPopupWindow;
import com.zalrarex.juju.ui.reciver.upBroadcastReciver;
import com.zalrarex.server.mgr.MessageMgr;
import com.zalrarex.share.Share;
import com.zalrarex.upyun.UpYunClient;
import com.zalrarex.util.AndroidUtil;
import com.zalrarex.util.Encoder;
import com.zalrarex.util.MessageUtil;
import com.zalrarex.util.OrderConst;
import com.zalrarex.util.PriceMaths;
import com.mob.tools.utils.UIHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 订单详情页面
 *
 */
public class OrderDetailActivity extends Activity implements View.OnClickListener,Handler.Callback,upBroadcastReciver.BRInteraction{
    /**
     * Bundle key under which createIntent stores the extras and getIntentData reads them back; the
     * three keys below name the entries inside that nested bundle.
     */
    private static String BundleName = "ORDERDETAIL";
    private static String ORDERID = "ORDERID";
    private static String ORDERNO = "ORDERNO";
    private static String TAG = "TAG";

    /**
     * Modes for CancelClickListener: TAG_CANCEL_PAY opens the reason dialog in refund mode 1 and
     * TAG_CANCEL_ORDER in cancel mode 2. They are only compared with ==, so they need not be
     * final.
     */
    private static int TAG_CANCEL_PAY = 0;
    private static int TAG_CANCEL_ORDER = 1;

    /**
     * Modes for HandleClickListener. They must be compile-time constants because
     * HandleClickListener.onClick uses them as switch case labels; no mode 1 is defined.
     */
    private static final int TAG_HANDLE_PAY = 0;
    private static final int TAG_HANDLE_ORDER_FINISH = 2;
    private static final int TAG_HANDLE_COME_SHOP = 3;
    private static final int TAG_HANDLE_ADD_DISH = 4;
    /**
     * Matched in handleMessage; each PlatformActionListener callback posts a message with this
     * what value and puts 1, 2 or 3 into arg1.
     */
    private final static int MSG_ACTION_CCALLBACK = 2;//分享完成的Handler.msg.what

    private RelativeLayout layout_back;
    private RelativeLayout layout_handle;
    private RelativeLayout layout_qr;
    private Button btn_back;
    private LinearLayout layout_shop;
    private LinearLayout layout_cancel_order;
    private LinearLayout layout_qt;
    private LinearLayout layout_user_remark;
    private LinearLayout layout_user_cancel_remark;
    private LinearLayout layout_shop_remark;
    private LinearLayout layout_shop_cancel_remark;
    private LinearLayout layout_order_bate;
    private LinearLayout layout_dish;
    private TextView tv_shop_name;//店铺名称
    private TextView tv_order_num;//订单编号
    private TextView tv_order_time;//下单时间
    private TextView tv_order_type;//订单类型
    private TextView iv_order_state;//订单状态
    private TextView tv_user_name;//联系人
    private TextView tv_phone;//手机号码
    private TextView tv_address;//地址
    private TextView tv_send_time;//送达时间
    private TextView tv_price;//价格
    private TextView tv_appoitment_time;//预约时间
    private TextView tv_appoitment_table;//桌位
    private TextView tv_people_num;//座位人数
    private TextView tv_remank_time;//预约保留时间
    private TextView tv_queue_num;//排队号
    private TextView tv_table_change;//高规格安排
    private TextView tv_lowest_price;//最低消费
    private TextView tv_order_type_name;//其它信息
    private TextView iv_verify_code;//验证码
    private TextView tv_prise_count;//点赞
    private TextView tv_cancel_order;//取消订单
    private TextView tv_handle;//处理
    private TextView tv_discount_price;//优惠价格
    private TextView tv_pay_price;//已支付金额
    private TextView tv_price_type;//支付方式
    private TextView tv_takeout_tip;//提示
    private TextView tv_voucher;//抵用券
    private TextView tv_advice;//投诉建议
    private TextView tv_break_time;//违约时间
    private TextView iv_verify_code_tip;//验证码提示
    private LinearLayout layout_ladder_price;//阶梯价
    private TextView tv_ladder_des;//阶梯价描述
    private TextView tv_ladder_price;//当前已经优惠多少钱
    private ImageView iv_shop_logo;
    private LinearLayout layout_content;
    private LinearLayout layout_parent;
    private View no_data_view;
    private LinearLayout layout_refresh;
    private LinearLayout layout_call;
    private LinearLayout layout_userinfo;
    private TextView tv_msg;
    private LinearLayout layout_sub_order;
    private LinearLayout layout_btn_handle;
    private LinearLayout layout_btn_rate;
    private LinearLayout layout_share;//分享容器
    private LinearLayout layout_other;//其它信息容器
    private TextView tv_order_again;//重新下单
    private TextView tv_un_pay_price;//未支付
    private TextView tv_user_remark;//用户备注
    private TextView tv_user_cancel_remark;//用户取消订单备注
    private TextView tv_shop_remark;//店铺备注
    private TextView tv_shop_cancel_remark;//店铺取消订单备注
    private TextView tv_call_num;


    /**
     * orderId and orderNo come only from the launching Intent and identify the order in every
     * request model built below; a loaded detail never overwrites them.
     */
    private long orderId = 0;//订单ID
    private long shopId = 0;//店铺ID
    private String shopGuid;//店铺Guid
    private String orderNo;//订单编号
    /**
     * Parsed from the loaded detail in setData and read by setOrderPrice, so setData must run
     * first; some click handlers also preset it before the server replies, and the next reload
     * replaces it.
     */
    private int orderStatus = 0;//订单状态
    private int orderType = 0;//订单类型
    /**
     * Set in setData to YUYUE for type 2, DINGCAN for type 3 and WAIMAI for type 1; the
     * come-to-shop action uses it to choose the booking or the ordering endpoint, and types 0 and
     * 4 leave the previous value.
     */
    private String orderCode = "";
    private String userName;//联系人
    private String userPhone;//联系人手机号
    /**
     * Replaced by the shop telephone in setData; both call actions dial whatever value it holds at
     * click time.
     */
    private String mobile = "01000000000";//商家电话
    /**
     * Only ever sent MD5-encoded through Encoder.encryptByMd5; getHandleSubOrderModel sends an
     * empty string instead when this is empty.
     */
    private String payPassword = "";//密码
    private String shareLinks = "";//分享链接
    /**
     * Launch mode from the Intent: 5 switches request to the scan detail endpoint, 0 adds the
     * owner check in handler, and 0 or 1 choose different buttons for confirmed orders; an
     * incoming 2 is rewritten to 1 in getIntentData.
     */
    private int tag;//订单标识
    public int praiseAmount;//点赞
    public int visitAmount;
    private QRPopupWindow QtWindows;//二维码PopupWindow
    /**
     * Shared loading dialog; several flows create it and later callbacks may dismiss it, so every
     * use is null-checked.
     */
    private AlertDialog dailog = null;//加载框
    private OrderDetailVo payOrder = null;//待付款订单
    public Share share = null;//分享
    private String shopLogo = "";//店铺Logo
    private String shopName = "";//店铺名称
    /**
     * payType of the first sub-order from the last load, -1 until a load brings sub-orders;
     * setOrderHandle branches on it.
     */
    private int payStatus = -1;
    /**
     * Display form of the verify code with spaces inserted by setData; the raw value in juyijuNo
     * is what the QR popup receives.
     */
    private String code = "";//格式化后的验证码
    private String juyijuNo="";//验证码
    private List<OrderSub> subOrderList = null;
    private SelectPicPopupWindow menuWindow;
    /**
     * Taken from the first sub-order in setData and sent by the sub-order handling and refund
     * models; a load without sub-orders leaves them unchanged.
     */
    private String subOrderNo; //子订单号
    private long subOrderId;//子订单ID
    /**
     * Set from the share-link reply and only read to decide whether a successful share shows a
     * toast.
     */
    private Boolean isfirst = false;//是否首次分享
    private Boolean isRusult = false;//是否需要通知刷新订单列表
    /**
     * Set by setOrderPrice only when the order is checked out; the pay click passes it to
     * OrderPayActivity, so it is still null there if that branch never ran.
     */
    private BigDecimal userPayPrice = null;
    private BigDecimal discountAmount = null;

    private String mPageName = "OrderDetailActivity";
    private upBroadcastReciver BR;


    /**
     * Service interfaces resolved once per activity through EngineITF; every network call on this
     * page goes through mOrder.
     */
    private IOrder mOrder = EngineITF.get(IOrder.class);
    private IUser mUser = EngineITF.get(IUser.class);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The view is set and the Intent read here, but the first load waits for onResume, which
        // runs after onCreate and again on every return to the page.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        getIntentData();
        initView();

        IntentFilter intentFilter = new IntentFilter();
        // Same action that sendMsgForOrder broadcasts; when it arrives the receiver calls upview,
        // which reloads the order without the loading view.
        intentFilter.addAction("com.zalrarex.action.uporder");

        BR = new upBroadcastReciver();

        // Unregistered in onDestroy, pairing with this registration for the whole life of the
        // activity.
        this.registerReceiver(BR, intentFilter);

        BR.setBRInteractionListener(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Binds every view once and wires the click targets to onClick. no_data_view is inflated here
     * but not attached; request and the callbacks swap it or layout_content into layout_parent.
     * Both popups are created once and reused for every show.
     */
    private void initView(){
        layout_back = (RelativeLayout) findViewById(R.id.layout_back);
        layout_back.setOnClickListener(this);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        layout_parent = (LinearLayout) findViewById(R.id.layout_parent);
        layout_content = (LinearLayout) findViewById(R.id.layout_content);
        layout_shop = (LinearLayout) findViewById(R.id.layout_shop);
        layout_dish = (LinearLayout) findViewById(R.id.layout_dish);
        layout_order_bate = (LinearLayout) findViewById(R.id.layout_order_bate);
        layout_shop.setOnClickListener(this);
        layout_handle = (RelativeLayout) findViewById(R.id.layout_handle);
        layout_qr = (RelativeLayout) findViewById(R.id.layout_qr);
        tv_handle = (TextView) findViewById(R.id.tv_handle);
        tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
        tv_order_num = (TextView) findViewById(R.id.tv_order_num);
        tv_order_time = (TextView) findViewById(R.id.tv_order_time);
        tv_order_type = (TextView) findViewById(R.id.tv_order_type);
        iv_order_state = (TextView) findViewById(R.id.iv_order_state);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_send_time = (TextView) findViewById(R.id.tv_send_time);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_discount_price = (TextView) findViewById(R.id.tv_discount_price);
        tv_appoitment_time = (TextView) findViewById(R.id.tv_appoitment_time);
        tv_appoitment_table = (TextView) findViewById(R.id.tv_appoitment_table);
        tv_people_num = (TextView) findViewById(R.id.tv_people_num);
        tv_remank_time = (TextView) findViewById(R.id.tv_remank_time);
        tv_break_time = (TextView) findViewById(R.id.tv_break_time);
        tv_queue_num = (TextView) findViewById(R.id.tv_queue_num);
        tv_table_change = (TextView) findViewById(R.id.tv_table_change);
        tv_lowest_price = (TextView) findViewById(R.id.tv_lowest_price);
        tv_order_type_name = (TextView) findViewById(R.id.tv_order_type_name);
        tv_cancel_order = (TextView) findViewById(R.id.tv_cancel_order);

        iv_verify_code = (TextView) findViewById(R.id.iv_verify_code);
        iv_verify_code.setOnClickListener(this);

        tv_prise_count = (TextView) findViewById(R.id.tv_prise_count);
        tv_takeout_tip = (TextView) findViewById(R.id.tv_takeout_tip);
        tv_advice = (TextView) findViewById(R.id.tv_advice);
        iv_verify_code_tip = (TextView) findViewById(R.id.iv_verify_code_tip);
        layout_ladder_price = (LinearLayout) findViewById(R.id.layout_ladder_price);
        tv_ladder_price = (TextView) findViewById(R.id.tv_ladder_price);
        tv_ladder_des = (TextView) findViewById(R.id.tv_ladder_des);

        tv_advice.setOnClickListener(this);
        tv_order_again = (TextView) findViewById(R.id.tv_order_again);
        tv_order_again.setOnClickListener(this);
        tv_call_num = (TextView) findViewById(R.id.tv_call_num);

        iv_shop_logo = (ImageView) findViewById(R.id.iv_shop_logo);
        // Detached view reused for every empty, offline and error state; tv_msg inside it is
        // rewritten before each use.
        no_data_view = LayoutInflater.from(this).inflate(R.layout.view_no_data, null);
        layout_refresh = (LinearLayout) no_data_view.findViewById(R.id.layout_refresh);
        layout_refresh.setOnClickListener(this);
        layout_cancel_order = (LinearLayout) findViewById(R.id.layout_cancel_order);
        layout_btn_rate = (LinearLayout) findViewById(R.id.layout_btn_rate);
        layout_call = (LinearLayout) findViewById(R.id.layout_call);
        layout_call.setOnClickListener(this);
        layout_userinfo = (LinearLayout) findViewById(R.id.layout_userinfo);
        layout_sub_order = (LinearLayout) findViewById(R.id.layout_sub_order);
        tv_msg = (TextView) no_data_view.findViewById(R.id.tv_msg);
        tv_msg.setText(getResources().getString(R.string.msg_no_orderdetail_data));
        layout_btn_handle = (LinearLayout) findViewById(R.id.layout_btn_handle);
        layout_share = (LinearLayout) findViewById(R.id.layout_share);
        layout_share.setOnClickListener(this);
        layout_other = (LinearLayout) findViewById(R.id.layout_other);
        layout_user_remark = (LinearLayout) findViewById(R.id.layout_user_remark);
        layout_user_cancel_remark = (LinearLayout) findViewById(R.id.layout_user_cancel_remark);
        layout_shop_remark = (LinearLayout) findViewById(R.id.layout_shop_remark);
        layout_shop_cancel_remark = (LinearLayout) findViewById(R.id.layout_shop_cancel_remark);
        tv_user_remark = (TextView) findViewById(R.id.tv_user_remark);
        tv_user_cancel_remark = (TextView) findViewById(R.id.tv_user_cancel_remark);
        tv_shop_remark = (TextView) findViewById(R.id.tv_shop_remark);
        tv_shop_cancel_remark = (TextView) findViewById(R.id.tv_shop_cancel_remark);
        tv_voucher = (TextView) findViewById(R.id.tv_voucher);
        tv_pay_price = (TextView) findViewById(R.id.tv_pay_price);
        tv_un_pay_price = (TextView) findViewById(R.id.tv_un_pay_price);

        tv_price_type = (TextView) findViewById(R.id.tv_price_type);


        layout_qt = (LinearLayout) findViewById(R.id.layout_qt);
        layout_qt.setOnClickListener(this);

        // SelectPicPopupWindow sends its item clicks to itemsOnClick; QRPopupWindow is sized from
        // the screen width in pixels.
        menuWindow = new SelectPicPopupWindow(this, itemsOnClick);
        QtWindows = new QRPopupWindow(this, AndroidUtil.getWidthpx(this));
    }

    private void request(boolean bHandleOrder){
        // With bHandleOrder false the whole page is first replaced by a loading view; callbacks
        // after an action pass true so the current content stays until handler replaces it.
        if (!bHandleOrder) {
            layout_parent.removeAllViews();
            layout_parent.addView(AndroidUtil.showRequestDataView(this));
        }
        // When neither connectivity check passes, no request is sent and the no-data view shows
        // the offline message instead.
        if (!AndroidUtil.isNetworkConnected(this) && !AndroidUtil.isWifiConnected(this)) {
            tv_msg.setText(getResources().getString(R.string.msg_unnetwork_connected));
            layout_parent.removeAllViews();
            layout_parent.addView(no_data_view);
        } else {
            //订单详情
            if (tag==5){
                mOrder.getScanOrderDetail(getOrderDetailModel(), handler);
            }else{
                mOrder.GetOrderDetail(getOrderDetailModel(), handler);
            }
        }
    }

    /**
     * Every detail-style request, the share-link call included, sends only the orderId and orderNo
     * taken from the Intent.
     */
    private OrderDetailModel getOrderDetailModel(){
        OrderDetailModel model = new OrderDetailModel(orderId,orderNo);

        return model;
    }

    /**
     * 数据处理
     */
    OnReceivedHandler<OrderDetailVo> handler = new OnReceivedHandler<OrderDetailVo>() {
        @Override
        public void onReceived(OrderDetailVo data, int error, String msg) {
            // A non-null reply always puts layout_content back into layout_parent before filling
            // it, replacing the loading view. A null reply shows the error text and toast and
            // hides the action bar. In both cases the loading dialog is dismissed at the end.
            if (data != null) {
                layout_parent.removeAllViews();
                layout_parent.addView(layout_content);
                // For tag 0 the order must belong to the logged-in user: a different userGuid
                // shows the not-found message and returns before setData, so no field is updated
                // from this reply.
                if (tag==0){
                    //判断是否是当前用户订单
                    String userGuid = data.userGuid;
                    if (!userGuid.equals(LoginUtil.getUserGuid(OrderDetailActivity.this))){
                        layout_parent.removeAllViews();
                        layout_parent.addView(no_data_view);
                        tv_msg.setText("暂时找不到相关订单哟~");
                        return;
                    }

                }

                // setData runs first because setOrderPrice reads the orderStatus field that
                // setData parses.
                setData(data);
                setOrderPrice(data);
            } else {
                tv_msg.setText(MessageUtil.getErrorMsg(error, msg));
                layout_parent.removeAllViews();
                layout_parent.addView(no_data_view);
                MessageUtil.showErrorToast(OrderDetailActivity.this, error, msg);
                layout_handle.setVisibility(View.GONE);
            }
            if (dailog!=null){
                dailog.dismiss();
            }

        }
    };



    /**
     * 价格计算
     * @param data
     */
    private void setOrderPrice(OrderDetailVo data) {
        // The total is written and the discount row hidden on every call. The paid and unpaid rows
        // are only filled when the order is not in the unpaid user-cancel state and isCheckouted
        // is 0.
        tv_price.setText("订单总金额   ￥"+data.orderAmount);
        //隐藏优惠价格
        tv_discount_price.setVisibility(View.GONE);
        if (orderStatus!=OrderConst.ORDER_USER_CANCEL_ORDER_UNPAY){//如果取消订单为未支付不显示
            tv_voucher.setVisibility(View.GONE);
            layout_ladder_price.setVisibility(View.GONE);
            // A missing isCheckouted counts as 1, which skips the paid and unpaid rows; a
            // non-numeric value makes parseInt throw.
            int isCheckouted = Integer.parseInt(data.isCheckouted == null ? "1" : data.isCheckouted);
            if (isCheckouted == 0){
                //支付金额
                tv_pay_price.setVisibility(View.VISIBLE);
                // The paid amount shown is what PriceMaths.add returns for the online and offline
                // parts.
                BigDecimal payPrice = PriceMaths.add(data.onlinePay, data.offlinePay);
                tv_pay_price.setText("已支付金额   ￥" + payPrice);

                //未支付金额
                discountAmount = data.discountAmount;
                userPayPrice = data.userPayAmount;//未支付的钱
                // A compare result of 1 is treated as an amount above zero and shows the unpaid
                // row; any other result hides it.
                if (PriceMaths.compare(userPayPrice,"0")==1){
                    tv_un_pay_price.setVisibility(View.VISIBLE);
                    tv_un_pay_price.setText("未支付金额   ￥"+userPayPrice);
                }else{
                    tv_un_pay_price.setVisibility(View.GONE);
                }
            }
        }else{
            tv_voucher.setVisibility(View.GONE);
            tv_pay_price.setVisibility(View.GONE);
            tv_un_pay_price.setVisibility(View.GONE);
            layout_ladder_price.setVisibility(View.GONE);

        }



    }

    /**
     * 设置数据
     * @param data
     */
    private void setData(OrderDetailVo data) {
        // Copies shop identity into fields used by later clicks (shopId for the shop page, mobile
        // for calls), then fills the header, the type section, the verify code, the sub-orders,
        // the remarks and finally the buttons. orderType and orderStatus go through
        // Integer.parseInt, so non-numeric strings from the server throw here.
        shopId = data.shopId;
        shopGuid = data.shopGuid;
        mobile = data.shopTelephone;
        ImageLoader imageLoader = ImageLoader.getInstance();
        shopLogo = data.shopLogo;
        // The logo URL is UpYunClient.getURL of the stored path with a fixed suffix appended.
        imageLoader.displayImage(UpYunClient.getURL(shopLogo)+"!logo43", iv_shop_logo);
        tv_shop_name.setText(data.shopName);
        tv_call_num.setText(mobile);
        shopName = data.shopName;
        orderType = Integer.parseInt(data.orderType);
        tv_order_num.setText("订单编号   "+data.orderNo);
        tv_order_time.setText("下单时间   "+AndroidUtil.longTimeToString(data.submitTime));
        setOrderType(Integer.parseInt(data.orderType));
        orderStatus = Integer.parseInt(data.orderStatus);
        setOrderStatus(data.orderStatus);

        // Type 4 hides the contact block and leaves userName and userPhone unchanged; the phone
        // text below is written for every type.
        if (orderType == 4){//散单隐藏联系人
            layout_userinfo.setVisibility(View.GONE);
        }else {
            userName = data.contactMan;
            userPhone = data.contactPhone;
            tv_user_name.setText("联"+getResources().getString(R.string.blank_space)+"系"+getResources().getString(R.string.blank_space)+"人   "+userName);
        }
        tv_phone.setText("手机号码   "+data.contactPhone);
        //获取相对应的订单类型信息
        int type = Integer.parseInt(data.orderType);
        // Each type fills its own section: 2 booking, 3 ordering, 1 takeout (which also hides the
        // rating block and the QR row), 0 queue and 4 loosed. Any other value fills no section and
        // leaves the section title as it was.
        if (type == 2){
            orderCode = "YUYUE";
            tv_order_type_name.setText("预约信息");
            setAppointmentData(data);
        }else if (type == 3){
            orderCode = "DINGCAN";
            tv_order_type_name.setText("订餐信息");
            setOrderData(data);
        }else if (type == 1){
            //外卖不显示二维码
            layout_order_bate.setVisibility(View.GONE);
            layout_qr.setVisibility(View.GONE);
            orderCode = "WAIMAI";
            tv_order_type_name.setText("外卖信息");
            setTakeoutData(data, orderStatus);
        }else if (type == 0){
            tv_order_type_name.setText("排队信息");
            setQueueData(data);
        }else if (type == 4){
            tv_order_type_name.setText("散单信息");
            setLoosedData(data);
        }

        code = data.juyijuNo;
        juyijuNo = data.juyijuNo;
        // Only codes longer than 8 characters are grouped as 4, 4 and the rest: ABCDEFGHIJKL
        // becomes ABCD EFGH IJKL and 123456789 becomes 1234 5678 9. Shorter or empty codes leave
        // the view text untouched.
        if (!TextUtils.isEmpty(code)&&code.length()>8){
            code = code.substring(0, 4) + " " + code.substring(4, 8) + " " + code.substring(8, code.length());
            iv_verify_code.setText(code);
        }


        // The first sub-order supplies the id and number that the refund and sub-order handling
        // models send.
        List<OrderSub> subOrderList = data.subOrderList;
        if (subOrderList!=null && subOrderList.size()>0){
            OrderSub sub = subOrderList.get(0);
            subOrderId = sub.id;
            subOrderNo = sub.orderSubNo;
        }

        setSubOrder(data);

        String userBuyRemark = data.userBuyRemark;
        String userCancelRemark = data.userCancelRemark;
        String shopConfirmRemark = data.shopConfirmRemark;
        String shopCancelRemark = data.shopCancelRemark;

        // The remarks container is visible when at least one of the four remarks is non-empty, and
        // GONE when all are empty or null.
        if (!(TextUtils.isEmpty(userBuyRemark)&&
                TextUtils.isEmpty(userCancelRemark)
                &&TextUtils.isEmpty(shopConfirmRemark)
        &&TextUtils.isEmpty(shopCancelRemark))){
            layout_other.setVisibility(View.VISIBLE);
        }else{
            layout_other.setVisibility(View.GONE);
        }

        // Each remark row is made visible and filled only when its own text is non-empty.
        if (!(TextUtils.isEmpty(userBuyRemark))){
            layout_user_remark.setVisibility(View.VISIBLE);
            tv_user_remark.setText(userBuyRemark);
        }
        if (!(TextUtils.isEmpty(userCancelRemark))){
            layout_user_cancel_remark.setVisibility(View.VISIBLE);
            tv_user_cancel_remark.setText(userCancelRemark);
        }
        if (!(TextUtils.isEmpty(shopConfirmRemark))){
            layout_shop_remark.setVisibility(View.VISIBLE);
            tv_shop_remark.setText(shopConfirmRemark);
        }
        if (!(TextUtils.isEmpty(shopCancelRemark))){
            layout_shop_cancel_remark.setVisibility(View.VISIBLE);
            tv_shop_cancel_remark.setText(shopCancelRemark);
        }

        // payStatus becomes the first sub-order's payType; with no sub-orders or a null first
        // entry it keeps its previous value.
        List<OrderSub> orderList = data.subOrderList;
        if (orderList!=null && orderList.size()>0){
            OrderSub sub = orderList.get(0);
            if (sub!=null){
                payStatus = sub.payType;
            }
        }
        //设置操作按钮信息
        int status = Integer.parseInt(data.orderStatus);
        setOrderHandle(status, type, data, payStatus);

    }

    /**
     * 子单处理
     * @param data
     */
    private void setSubOrder(OrderDetailVo data) {
        // When sub-orders exist the dish area is shown, the share entry hidden and the list
        // rebuilt; a null or empty list only hides the dish area.
        subOrderList = data.subOrderList;
        if (subOrderList!=null && subOrderList.size()>0){
            layout_dish.setVisibility(View.VISIBLE);
            for(int i=0;i<subOrderList.size();i++){
                OrderSub sub = subOrderList.get(i);
                int subOrderStatus = sub.payType;
            }
            layout_share.setVisibility(View.GONE);
            createSubOrderView(subOrderList);
        }else{
            layout_dish.setVisibility(View.GONE);
        }

    }

    /**
     * 创建子单列表布局
     * @param subOrderList
     */
    private void createSubOrderView(List<OrderSub> subOrderList){
        // Clears the container and inflates one item_sub_order row per entry; a null entry still
        // adds an empty row. Each row lists its dishes followed by its price rules, shop rules
        // before the dsm rules.
        if (subOrderList!=null && subOrderList.size()!=0){
            layout_sub_order.removeAllViews();
            for(OrderSub order:subOrderList){
                View convertView = LayoutInflater.from(this).inflate(R.layout.item_sub_order, null);

                TextView tv_create_date = (TextView) convertView.findViewById(R.id.tv_create_date);//下单日期
                TextView tv_from = (TextView) convertView.findViewById(R.id.tv_from);//来自
                TextView tv_price = (TextView) convertView.findViewById(R.id.tv_price);//价格
                TextView tv_pay_status = (TextView) convertView.findViewById(R.id.tv_pay_status);//支付状态
                LinearLayout layout_dish = (LinearLayout) convertView.findViewById(R.id.layout_dish);//菜品陈列

                if (order!=null){
                    tv_create_date.setText(AndroidUtil.longTimeToDate(order.orderTime));

                    String fromType= order.platform;
                    int payType = order.payType;
                    tv_pay_status.setText(OrderConst.PayTypeToPayStatus(payType + ""));

                    tv_from.setText(OrderConst.getTypeFrom(fromType));
                    BigDecimal decimal = null;
                    // A null amount is shown as 0.0 rather than as the text null.
                    if (order.amount==null){
                        decimal = PriceMaths.build("0.0");
                    }else{
                        decimal = order.amount;
                    }
                    tv_price.setText("\u00A5"+decimal);

                    List<OrderDish> dishes = order.dishList;
                    List<OrderPriceRuleModel> shopPriceRuleList = order.shopPriceRuleList;
                    List<OrderPriceRuleModel> dsmPriceRuleList = order.dsmPriceRuleList;
                    // Both rule lists go into a fresh list so createOrderDishView can render them
                    // in one pass; null or empty lists add nothing.
                    List<OrderPriceRuleModel> orderPriceRuleModelList = new ArrayList<OrderPriceRuleModel>();
                    if (shopPriceRuleList!=null && shopPriceRuleList.size()>0){
                        orderPriceRuleModelList.addAll(shopPriceRuleList);
                    }
                    if (dsmPriceRuleList!=null && dsmPriceRuleList.size()>0){
                        orderPriceRuleModelList.addAll(dsmPriceRuleList);
                    }

                    createOrderDishView(dishes,layout_dish,orderPriceRuleModelList);
                }

                layout_sub_order.addView(convertView);
            }

        }

    }

    /**
     * 创建菜品列表
     * @param dishes
     */
    private void createOrderDishView(List<OrderDish> dishes,LinearLayout layout_dish,List<OrderPriceRuleModel> orderPriceRuleModelList){
        // Rebuilds the given row's dish container: one item per non-null dish, then one row per
        // price rule. Rule rows are only added inside this check, so a sub-order with no dishes
        // shows neither dishes nor rules.
        if (dishes!=null && dishes.size()!=0){
            layout_dish.removeAllViews();
            for (OrderDish dish:dishes){
                View convertView = LayoutInflater.from(this).inflate(R.layout.item_sub_order_dish, null);
                TextView tv_dish_name = (TextView) convertView.findViewById(R.id.tv_dish_name);//菜品名称
                TextView tv_amount = (TextView) convertView.findViewById(R.id.tv_amount);//菜品数量
                TextView tv_rule_name = (TextView) convertView.findViewById(R.id.tv_rule_name);//定价规则名称
                TextView tv_price = (TextView) convertView.findViewById(R.id.tv_price);//菜品价格
                TextView tv_old_price = (TextView) convertView.findViewById(R.id.tv_old_price);//菜品原价
                ImageView iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);//菜品logo
                if (dish!=null){
                    tv_dish_name.setText(dish.dishName);
                    // The rule label is hidden when the dish has no rule code or OrderConst maps
                    // the code to an empty name.
                    if (dish.priceRuleCode!=null){
                        String ruleName = OrderConst.getProductPriceRuleName(dish.priceRuleCode);
                        if (TextUtils.isEmpty(ruleName)){
                            tv_rule_name.setVisibility(View.GONE);
                        }else{
                            tv_rule_name.setText(ruleName);
                        }
                    }else{
                        tv_rule_name.setVisibility(View.GONE);
                    }

                    tv_amount.setText("×"+dish.amount);
                    ImageLoader imageLoader = ImageLoader.getInstance();
                    imageLoader.displayImage(UpYunClient.getURL(dish.dishLogo)+"!logo", iv_logo,AndroidUtil.getDisplayImageOptions(R.drawable.dish_default));
                    // A null discount price counts as 0 for the line total; newPrice is what
                    // PriceMaths.muc returns for that price and the quantity passed as a string.
                    BigDecimal dishDiscountPrice = dish.dishDiscountPrice==null?PriceMaths.build("0"):dish.dishDiscountPrice;//商品折扣价格
                    BigDecimal newPrice = PriceMaths.muc(dishDiscountPrice,dish.amount +"");//商品数量×商品折扣价格


                    // The comparison uses the raw fields, before any null fallback. The
                    // original-price text is hidden only when compare returns 0; otherwise it
                    // shows PriceMaths.muc of the original price and the quantity, with a null
                    // original counting as 0.
                    int status = PriceMaths.compare(dish.dishPrice, dish.dishDiscountPrice);//原价与折扣价比较
                    if (status==0){
                        tv_old_price.setVisibility(View.GONE);
                    }else{
                        tv_old_price.setVisibility(View.VISIBLE);
                        BigDecimal oldPrices = dish.dishPrice==null?PriceMaths.build("0"):dish.dishPrice;
                        BigDecimal oldPrice = PriceMaths.muc(oldPrices, dish.amount + "");
                        tv_old_price.setText("\u00A5" + oldPrice);
                    }

                    tv_price.setText("\u00A5"+newPrice);

                    layout_dish.addView(convertView);
                }

            }


            if (orderPriceRuleModelList.size()!=0){
                for(OrderPriceRuleModel orderPriceRuleModel:orderPriceRuleModelList){
                    View view = LayoutInflater.from(this).inflate(R.layout.item_order_rule_price, null);
                    TextView tv_rule_price = (TextView) view.findViewById(R.id.tv_rule_price);
                    TextView tv_rule_name = (TextView) view.findViewById(R.id.tv_rule_name);

                    // Negative rule amounts have the sign moved before the currency symbol: when
                    // compare returns -1 for -5.00, toString gives -5.00, the minus is stripped
                    // and the text becomes -¥5.00. Any other result shows ¥ followed by the value.
                    int result = PriceMaths.compare(orderPriceRuleModel.ruleAmount, "0");
                    if (result==-1){
                        tv_rule_price.setText("-"+"\u00A5"+orderPriceRuleModel.ruleAmount.toString().replace("-",""));
                    }else{
                        tv_rule_price.setText("\u00A5" + orderPriceRuleModel.ruleAmount);
                    }

                    tv_rule_name.setText(orderPriceRuleModel.ruleName);

                    layout_dish.addView(view);
                }
            }

        }
    }






    /**
     * 订单状态操作
     * @param status
     * @param type
     */
    private void setOrderHandle(int status, int type,OrderDetailVo data,int payStatus) {
        // Selects the action buttons from the order status, then narrows by type, launch tag and
        // payStatus. Helpers called later in the same branch overwrite the text, visibility and
        // listeners set by earlier ones: a waiting takeout order with payStatus 0 first gets
        // orderingPay, then, when takeout.payType is 2, cancelOrder hides the pay button and
        // leaves cancel only. Statuses not listed here leave the buttons as they were.
        if (OrderConst.ORDER_FINISH==status){
            //订单已完成
            iv_verify_code_tip.setVisibility(View.VISIBLE);
            iv_verify_code_tip.setText("(已使用)");
            rateOrder(data);
        }else if (OrderConst.ORDER_WAIT_FOR_CONFIRM==status){
            // For a waiting order the first sub-order's payType decides: 1 and 7 offer refund, 0
            // offers pay and cancel, and any other value gives cancel only, and only for type 2.
            if (payStatus==1){
                orderingCancelPay(data);
            }else if (payStatus==0){
                orderingPay(data);
            }else if(payStatus==7){//子单有多个，其中一个是款到退款信息，显示订单申请退款按钮
                orderingCancelPay(data);
            }else if (type == 2) {
                cancelOrder(data);
            }

            // Takeout with an unpaid first sub-order: takeout.payType 1, or a missing takeout,
            // which defaults to 1, gives pay and cancel; 2 gives cancel only.
            if (type==1 && payStatus==0){
                int payType = 1;//默认线上支付
                TakeOutOrder takeout = data.takeout;
                if (takeout!=null){
                    payType = takeout.payType;
                }
                if (payType==1){
                    orderingPay(data);
                }else if (payType==2){
                    cancelOrder(data);
                }

            }

        }else if (OrderConst.ORDER_ALREADY_CONFIRM==status){
            // Confirmed orders: with tag 0 only a paid type 3 or any type 2 gets the come-to-shop
            // button; with tag 1 type 3 follows the waiting-order rules and types 1 and 2 get
            // cancel. Other tags skip this part.
            if (tag==0){
                if (type==3&&payStatus==1){
                    userToShop(data);
                }else if (type==2){
                    userToShop(data);
                }
            }else if (tag==1){
                if (type==3 && payStatus==1){
                    orderingCancelPay(data);
                }else if (type==3 && payStatus==0){
                    orderingPay(data);
                }else if (type==3 && payStatus==7){//子单有多个，其中一个是款到退款信息，显示订单申请退款按钮
                    orderingCancelPay(data);
                }else if (type == 2 || type == 1) {
                    cancelOrder(data);
                }
            }


            // Applied after the tag rules, so for takeout it has the final say: unpaid takeout
            // follows takeout.payType as above and paid takeout gets the refund button.
            if (type==1&&payStatus==0){
                int payType = 1;//默认线上支付
                TakeOutOrder takeout = data.takeout;
                if (takeout!=null){
                    payType = takeout.payType;
                }
                if (payType==1){
                    orderingPay(data);
                }else if (payType==2){
                    cancelOrder(data);
                }
            }else if(type==1&&payStatus==1){//外卖已付款，显示申请退款按钮
                orderingCancelPay(data);
            }
        }else if (OrderConst.ORDER_ALREADY_CANCEL==status){
            // Cancelled orders offer refund only when the first sub-order is paid.
            iv_verify_code_tip.setVisibility(View.VISIBLE);
            if (payStatus==1){
                orderingCancelPay(data);
            }

        }else if (OrderConst.ORDER_ALREADY_SEND==status){
            // Sent orders get an action only for takeout: the receive-confirmation button.
            if (type == 1) {
                userAffirmOrder(data);
            }
        }else if ((OrderConst.ORDER_ALREADY_ON_SHOP==status)){
            // At-shop orders mark the code used and go through payOrder, which decides whether
            // anything is still to be paid.
            iv_verify_code_tip.setVisibility(View.VISIBLE);
            iv_verify_code_tip.setText("(已使用)");
           payOrder(data);
        }else if (OrderConst.ORDER_BREACK==status){
            // Broken orders offer refund only for a paid type 3.
            iv_verify_code_tip.setVisibility(View.VISIBLE);
            if (type==3&&payStatus==1){
                orderingCancelPay(data);
            }
        }else if (OrderConst.ORDER_SYS_CLOSE==status){
            // System-closed orders follow the same rule as broken ones: refund only for a paid
            // type 3.
            iv_verify_code_tip.setVisibility(View.VISIBLE);
            if (type==3&&payStatus==1){
                orderingCancelPay(data);
            }
        }else if (OrderConst.ORDER_USER_CANCEL_ORDER==status || OrderConst.ORDER_USER_CANCEL_ORDER_UNPAY==status){
            // User-cancelled orders, paid or unpaid, offer refund when the type is 3 or 1 and
            // payStatus is 1 or 7.
            iv_verify_code_tip.setVisibility(View.VISIBLE);
            if ((type==3 || type==1)&&(payStatus==1 || payStatus==7)){//取消订单已付款的显示申请退款
                orderingCancelPay(data);
            }
        }
    }


    /**
     * ****等待付款处理******
     * @param data
     */
    private void payOrder(OrderDetailVo data) {
        // Hides every action when userPayAmount compares equal to 0. Otherwise the pay button
        // appears only when at least one sub-order has payType 0 and payTime is positive; a null
        // or empty sub-order list, or one with no unpaid entry, ends in handleStatus.
        if (PriceMaths.compare(data.userPayAmount,"0")==0){
            handleStatus();
        }else{
            subOrderList = data.subOrderList;
            boolean bPay = false;
            if(subOrderList!=null && subOrderList.size()>0){
                for(OrderSub sub:subOrderList){
                    if (sub.payType==0){
                       bPay = true;
                    }
                }
            }else
                handleStatus();

            //添加付款时间判断
            if (bPay && data.payTime > 0) {//当payTime为0时无效
                layout_cancel_order.setVisibility(View.GONE);
                layout_handle.setVisibility(View.VISIBLE);
                tv_handle.setText(getResources().getString(R.string.btn_text_pay));
                layout_btn_handle.setVisibility(View.VISIBLE);
                layout_btn_handle.setOnClickListener(new HandleClickListener(TAG_HANDLE_PAY, data));
            } else {
                handleStatus();
            }
        }
    }

    /**
     * Hides the whole action bar together with its pay and cancel entries.
     */
    private void handleStatus(){
        layout_handle.setVisibility(View.GONE);
        layout_btn_handle.setVisibility(View.GONE);
        layout_cancel_order.setVisibility(View.GONE);
    }

    /**
     * Shows the action bar with cancel wired to CancelClickListener in cancel mode; the pay button
     * only appears when payTime is above 0, so an order without a pay time gets cancel alone.
     */
    private void orderingPay(OrderDetailVo data) {
        layout_handle.setVisibility(View.VISIBLE);
        //添加付款时间判断
        if (data.payTime > 0) {//当payTime为0时无效
            tv_handle.setText(getResources().getString(R.string.btn_text_pay));
            layout_btn_handle.setVisibility(View.VISIBLE);
            layout_btn_handle.setOnClickListener(new HandleClickListener(TAG_HANDLE_PAY, data));
        } else {
            layout_btn_handle.setVisibility(View.GONE);
        }
        tv_cancel_order.setText("取消订单");
        layout_cancel_order.setOnClickListener(new CancelClickListener(TAG_CANCEL_ORDER, data));
    }

    /**
     * Turns the cancel entry into a refund request: its dialog runs in refund mode, and the pay
     * button is hidden.
     */
    private void orderingCancelPay(OrderDetailVo data) {
        layout_handle.setVisibility(View.VISIBLE);
        layout_btn_handle.setVisibility(View.GONE);
        tv_cancel_order.setText("申请退款");
        layout_cancel_order.setOnClickListener(new CancelClickListener(TAG_CANCEL_PAY, data));
    }
    /**
     * Shows only the cancel entry, whose dialog runs in cancel mode.
     */
    private void cancelOrder(OrderDetailVo data) {
        layout_handle.setVisibility(View.VISIBLE);
        layout_btn_handle.setVisibility(View.GONE);
        tv_cancel_order.setText("取消订单");
        layout_cancel_order.setOnClickListener(new CancelClickListener(TAG_CANCEL_ORDER, data));
    }



    /**
     * ****待评价处理*********
     * @param data
     */
    private void rateOrder(OrderDetailVo data) {
       // The rating button is shown only while isAppraisal is false; pay and cancel are hidden in
       // both cases, so an already rated finished order shows no action.
       if (data.isAppraisal){//已经评论了，不显示评论按钮
           layout_handle.setVisibility(View.GONE);
           layout_btn_rate.setVisibility(View.GONE);
       }else{
           layout_handle.setVisibility(View.VISIBLE);
           layout_btn_rate.setVisibility(View.VISIBLE);
           layout_btn_rate.setOnClickListener(new RateClickListener(data));
       }

        layout_btn_handle.setVisibility(View.GONE);
        layout_cancel_order.setVisibility(View.GONE);
    }
    /**
     * *****待确认（用户确认到店:预约与订餐）处理
     * @param data
     */
    private void userToShop(OrderDetailVo data) {
        // Single action button that sends TAG_HANDLE_COME_SHOP; the listener then picks the
        // endpoint from orderCode.
        layout_handle.setVisibility(View.VISIBLE);
        layout_cancel_order.setVisibility(View.GONE);
        tv_handle.setText("确认到店");
        layout_btn_handle.setVisibility(View.VISIBLE);
        layout_btn_handle.setOnClickListener(new HandleClickListener(TAG_HANDLE_COME_SHOP, data));
    }


    /**
     * *****待收货（用户确认收货:外卖）处理
     * @param data
     */
    private void userAffirmOrder(OrderDetailVo data) {
        // Single action button sending TAG_HANDLE_ORDER_FINISH, which asks for confirmation before
        // calling the server.
        layout_handle.setVisibility(View.VISIBLE);
        layout_cancel_order.setVisibility(View.GONE);
        tv_handle.setText("确认收货");
        layout_btn_handle.setVisibility(View.VISIBLE);
        layout_btn_handle.setOnClickListener(new HandleClickListener(TAG_HANDLE_ORDER_FINISH, data));
    }

    class HandleClickListener implements View.OnClickListener {
        /**
         * Each listener binds one action mode and the detail it was built from; every load builds
         * new listeners, so a click uses the detail from the load that last set the buttons.
         */
        private int payTag;
        private OrderDetailVo order;
        public HandleClickListener(int tag, OrderDetailVo data) {
            payTag = tag;
            order = data;
        }

        @Override
        public void onClick(View v) {
            switch (payTag) {
                case TAG_HANDLE_PAY:
                    //调支付
                    payOrder = order;
                    // Paying needs a login; without one the login page opens and nothing else
                    // happens on this click.
                    if (payOrder!=null){
                        boolean bLogin = LoginUtil.isLogin(getApplicationContext());
                        if (!bLogin){
                            startActivity(new Intent(OrderDetailActivity.this,LoginActivity.class));
                            return;
                        }


                        // Collects the sub-orders with payType 0 and passes their numbers to
                        // OrderPayActivity as a list nested inside a one-element list, with the
                        // order id and number, shop name, 2, and userPayPrice in both amount
                        // arguments. If sub-orders exist but none is unpaid, the click does
                        // nothing; only a null or empty list shows the toast.
                        subOrderList = payOrder.subOrderList;
                        List<OrderSub> subPayOrderList = new ArrayList<OrderSub>();
                        if (subOrderList!=null && subOrderList.size()>0){
                            for(OrderSub orderSub:subOrderList){
                                if (orderSub.payType==0){
                                     subPayOrderList.add(orderSub);
                                }
                            }

                            if (subPayOrderList!=null && subPayOrderList.size()>0){
                                ArrayList subOrderNoList = new ArrayList();
                                List<String> orderNoList = new ArrayList<String>();
                                for(OrderSub orderSub:subPayOrderList){
                                    orderNoList.add(orderSub.orderSubNo);
                                }
                                subOrderNoList.add(orderNoList);

                                // Marks the order list for a refresh broadcast when this page is
                                // destroyed.
                                isRusult = true;
                                startActivity(OrderPayActivity.createIntent(OrderDetailActivity.this, payOrder.id,payOrder.orderNo,shopName, subOrderNoList, 2,userPayPrice,userPayPrice));
                            }
                        }else{
                            AndroidUtil.myToast(OrderDetailActivity.this, "暂无未支付的订单");
                        }
                    }
                    break;
                case TAG_HANDLE_ORDER_FINISH:
                    new AlertDialog.Builder(OrderDetailActivity.this)
                            .setTitle("温馨提示")
                            .setMessage("确认收货后订单即将完结")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //调用接口
                                    orderStatus = OrderConst.ORDER_FINISH;
                                    mOrder.ConfirmTakeoutingOrder(getUserHandleOrderModel(), confirmTakeouting);
                                }
                            })
                            .setNegativeButton("取消", null).show();

                    break;
                case TAG_HANDLE_COME_SHOP:
                    // orderCode YUYUE sends the booking endpoint and DINGCAN the ordering
                    // endpoint; any other code sends nothing after the preset.
                    orderStatus = OrderConst.ORDER_ALREADY_ON_SHOP;
                    if ("YUYUE".equals(orderCode)) {
                        mOrder.HandleBookingOrder(getUserHandleOrderModel(), handlerBooking);
                    } else if ("DINGCAN".equals(orderCode)) {
                        mOrder.HandleOrderingOrder(getUserHandleOrderModel(), handlerOrdering);
                    }
                    break;
                case TAG_HANDLE_ADD_DISH:
                    break;
                default:
                    if (dailog != null) {
                        dailog.dismiss();
                    }
                    break;
            }
        }
    }


    /**
     * *****好评处理
     * @param data
     */
    class RateClickListener implements View.OnClickListener{
        private OrderDetailVo data;

        public RateClickListener(OrderDetailVo data){
            this.data = data;
        }

        @Override
        public void onClick(View v) {
            // Rating counts as a change, so the list is refreshed on destroy; SendRateActivity
            // gets the whole detail and 0.
            isRusult = true;
            startActivity(SendRateActivity.createIntent(OrderDetailActivity.this,data,0));
        }
    }

    /**
     * **退款/取消订单处理
     */
    class CancelClickListener implements View.OnClickListener{
        private int tag;
        private OrderDetailVo order;
        public CancelClickListener(int tag,OrderDetailVo data){
            this.tag = tag;
            this.order = data;
        }

        @Override
        public void onClick(View view) {
            // Refund mode opens the dialog directly; cancel mode first presets orderStatus to the
            // user-cancel value. The order type is parsed from the bound detail, so a non-numeric
            // type throws before the dialog opens.
            if (tag==TAG_CANCEL_PAY){
                showCancelOrderDailog(1,Integer.parseInt(order.orderType));
            }else if (tag==TAG_CANCEL_ORDER){
                orderStatus = OrderConst.ORDER_USER_CANCEL_ORDER;
                showCancelOrderDailog(2,Integer.parseInt(order.orderType));
            }
        }
    }

    /**
     * Targets the first sub-order captured in setData with the given payType; reason is whatever
     * the last reason dialog left in it.
     */
    private HandleSubOrderModel getHandleSubOrderModel(int payType){
        HandleSubOrderModel model = new HandleSubOrderModel();
        model.orderSubId = subOrderId;
        model.orderSubNo = subOrderNo;
        model.payType = payType;
        model.orderId = orderId;
        model.orderNo = orderNo;
        if (!TextUtils.isEmpty(payPassword)){
            model.payPassword = Encoder.encryptByMd5(payPassword);
        }else{
            model.payPassword = "";
        }
        model.userCancelRemark = reason;

        return model;
    }

    /**
     * Only the order id and number are sent to confirm arrival or receipt.
     */
    private UserHandleOrderModel getUserHandleOrderModel(){
        UserHandleOrderModel model = new UserHandleOrderModel();
        model.orderId = orderId;
        model.orderNo = orderNo;
        return model;
    }
    /**
     * Carries the dialog reason as the user cancel remark.
     */
    private CancelOrderModel getCancelOrderModel(){
        CancelOrderModel model = new CancelOrderModel();
        model.orderId = orderId;
        model.orderNo = orderNo;
        model.userCancelRemark = reason;
        return model;
    }
    /**
     * The refund targets the order and its first sub-order, with the dialog reason as remark.
     */
    private RefundOrderModel getRefundOrderModel(){
        RefundOrderModel model = new RefundOrderModel();
        model.orderId = orderId;
        model.orderNo = orderNo;
        model.orderSubId = subOrderId;
        model.orderSubNo = subOrderNo;
        model.userCancelRemark = reason;
        return model;
    }
    /**
     * The same action is registered in onCreate; onDestroy sends it only after unregistering, so
     * this page does not react to its own broadcast.
     */
    private void sendMsgForOrder(){// 发送广播通知刷新订单
        Intent intent = new Intent();
        intent.setAction("com.zalrarex.action.uporder");
        sendBroadcast(intent);
    }

    private void CancelOrder(){
        // Called from the dialog's OK button in cancel mode; unlike the refund path it shows no
        // loading dialog first.
        mOrder.CancelOrder(getCancelOrderModel(), CancelOrderHandler);
    }

    private void RefundOrder(){
        // Posts message 108 instead of calling the API directly; mHandler then shows the loading
        // dialog and sends the refund request on the main thread.
        mHandler.sendEmptyMessage(108);
    }


    /**
     * 预约确认到店回调
     */
    OnReceivedHandler<HandleBookingOrderVo> handlerBooking = new OnReceivedHandler<HandleBookingOrderVo>() {
        @Override
        public void onReceived(HandleBookingOrderVo data, int error, String msg) {
            // Replies for another order are ignored. A matching reply marks the list for refresh,
            // toasts and hides the action bar for the at-shop or user-cancel statuses, records
            // cancellations through CancelMsmSp, and updates the status label. Every reply, errors
            // included, ends with a quiet reload.
            if (data != null) {
                if (data.orderId == orderId) {
                    isRusult = true;
                    if (data.orderStatus==OrderConst.ORDER_ALREADY_ON_SHOP){//已到店
                        AndroidUtil.myToast(OrderDetailActivity.this,"订单确认成功！");
                        layout_handle.setVisibility(View.GONE);
                    }else if (data.orderStatus==OrderConst.ORDER_USER_CANCEL_ORDER || data.orderStatus==OrderConst.ORDER_USER_CANCEL_ORDER_UNPAY){
                        AndroidUtil.myToast(OrderDetailActivity.this,"订单已取消！");
                        layout_handle.setVisibility(View.GONE);

                        CancelMsmSp.writeCancelMsm(OrderDetailActivity.this, data.orderNo);
                    }
                    setOrderStatus(Integer.toString(data.orderStatus));
                }
            } else {
                MessageUtil.showErrorToast(OrderDetailActivity.this, error, msg);
            }

            request(true);
        }
    };

    /**
     * 订餐确认到店回调
     */
    OnReceivedHandler<HandleOrderingOrderVo> handlerOrdering = new OnReceivedHandler<HandleOrderingOrderVo>() {
        @Override
        public void onReceived(HandleOrderingOrderVo data, int error, String msg) {
            // Same handling as handlerBooking for ordering orders, plus dismissing the loading
            // dialog before the reload.
            if (data != null) {
                if (data.orderId == orderId) {
                    isRusult = true;
                    if (data.orderStatus == OrderConst.ORDER_ALREADY_ON_SHOP) {//已到店
                        AndroidUtil.myToast(OrderDetailActivity.this, "订单确认成功！");
                        layout_handle.setVisibility(View.GONE);
                    } else if (data.orderStatus == OrderConst.ORDER_USER_CANCEL_ORDER || data.orderStatus == OrderConst.ORDER_USER_CANCEL_ORDER_UNPAY) {
                        AndroidUtil.myToast(OrderDetailActivity.this, "订单已取消！");
                        layout_handle.setVisibility(View.GONE);

                        CancelMsmSp.writeCancelMsm(OrderDetailActivity.this,data.orderNo);

                    }
                    setOrderStatus(Integer.toString(data.orderStatus));
                }
            } else {
                MessageUtil.showErrorToast(OrderDetailActivity.this, error, msg);
            }

            if (dailog!=null)
                dailog.dismiss();
            request(true);
        }
    };

    /**
     * 用户确认收货
     */
    OnReceivedHandler<Boolean> confirmTakeouting = new OnReceivedHandler<Boolean>() {
        @Override
        public void onReceived(Boolean data, int error, String msg) {
            // Only a non-null true counts as success; false or null falls to the error toast, and
            // the page reloads either way.
            if (data != null&&data) {
               AndroidUtil.myToast(OrderDetailActivity.this,"订单已完结！");
                layout_handle.setVisibility(View.GONE);
            } else {
                MessageUtil.showErrorToast(OrderDetailActivity.this, error, msg);
            }
            if (dailog!=null)
                dailog.dismiss();
            request(true);
        }
    };

    /**
     * 处理子单支付状态
     */
    OnReceivedHandler<HandleSubOrderVo> handleSubOrderHandler = new OnReceivedHandler<HandleSubOrderVo>() {
        @Override
        public void onReceived(HandleSubOrderVo data, int error, String msg) {
            // Acts only when the reply is for subOrderId. payType 1 hides the pay parts and
            // records payStatus 1, 5 opens RefundActivity and hides the action bar, 6 toasts the
            // refund and hides cancel; any other payType changes nothing but isRusult. A reload
            // follows every reply.
            if (data!=null){
                if (data.id==subOrderId){
                    isRusult = true;
                    int payType = data.payType;
                    if (payType==1){//已支付
                            layout_btn_handle.setVisibility(View.GONE);
                            payStatus=1;
                        layout_handle.setVisibility(View.GONE);
                    }else if (payType==5){//款到退款处理
                        if (dailog!=null)
                            dailog.dismiss();
                        startActivity(RefundActivity.createIntent(OrderDetailActivity.this,data.orderId,data.orderNo,0));
                        layout_cancel_order.setVisibility(View.GONE);
                        layout_handle.setVisibility(View.GONE);
                    }else if (payType==6){
                        AndroidUtil.myToast(OrderDetailActivity.this,"退款成功！");
                        layout_cancel_order.setVisibility(View.GONE);
                    }
                }

            }else{
                MessageUtil.showErrorToast(OrderDetailActivity.this, error, msg);
            }
            if (dailog!=null){
                dailog.dismiss();
            }
            request(true);
        }
    };

    OnReceivedHandler<Boolean> CancelOrderHandler = new OnReceivedHandler<Boolean>() {
        @Override
        public void onReceived(Boolean data, int error, String msg) {
            // On success marks the list for refresh, hides the actions and reloads; on failure
            // only the error toast shows and the page is not reloaded.
            if (data!=null&&data){
                if (data!=null){
                    isRusult = true;
                    AndroidUtil.myToast(OrderDetailActivity.this,"订单已取消！");
                    layout_cancel_order.setVisibility(View.GONE);
                    layout_handle.setVisibility(View.GONE);
                    request(true);
                }
            }else{
                MessageUtil.showErrorToast(OrderDetailActivity.this, error, msg);
            }
            if (dailog!=null){
                dailog.dismiss();
            }
        }
    };

    OnReceivedHandler<Boolean> RefundOrderHandler =  new OnReceivedHandler<Boolean>() {
        @Override
        public void onReceived(Boolean data, int error, String msg) {
            // On success opens RefundActivity for the whole order with 0 and reloads this page
            // behind it; on failure only the error toast shows.
            if(data!=null&&data){
                if (data!=null){
                    if (dailog!=null)
                        dailog.dismiss();
                    isRusult = true;
                    layout_cancel_order.setVisibility(View.GONE);
                    layout_handle.setVisibility(View.GONE);
                    startActivity(RefundActivity.createIntent(OrderDetailActivity.this,orderId,orderNo,0));
                    request(true);
                }
            }else{
                MessageUtil.showErrorToast(OrderDetailActivity.this, error, msg);
            }

            if (dailog!=null){
                dailog.dismiss();
            }
        }
    };

    /**
     * Created during activity construction, so it runs on the main looper; what 108, posted by
     * RefundOrder, is the only message it acts on.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) {
            String result_str = (String) msg.obj;
            switch (msg.what){
                case 108:
                    // The loading dialog is stored in dailog before the request so the refund
                    // callback can dismiss it.
                    dailog = AndroidUtil.showLoadingDialog(OrderDetailActivity.this, "正在申请退款，请稍后...");
                    if (dailog!=null)
                        dailog.show();
                    mOrder.RefundOrder(getRefundOrderModel(),RefundOrderHandler);//退款
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Pairs the logged-in user's guid with the MD5 of payPassword.
     */
    private CheckPayPasswordModel getCheckPayPasswordModel(){
        CheckPayPasswordModel model = new CheckPayPasswordModel();
        model.userGuid = LoginUtil.getUserGuid(this);
        model.password = Encoder.encryptByMd5(payPassword);
        return model;
    }

    /**
     * Fills the booking section from data.booking; a null booking leaves the section untouched.
     * Only the first table is listed, the people count only when bookingNum is above 0 and a table
     * exists, and tv_remank_time ends hidden.
     */
    private void setAppointmentData(OrderDetailVo data) {
        BookingOrder book = data.booking;
        if (book!=null){
            layout_qt.setVisibility(View.VISIBLE);
            tv_appoitment_time.setVisibility(View.VISIBLE);
            tv_remank_time.setVisibility(View.VISIBLE);
            tv_break_time.setVisibility(View.VISIBLE);
            tv_appoitment_time.setText("预约时间   "+AndroidUtil.longTimeToString(book.bookingTime));
            // A null brokenTime hides the break row that was made visible just above.
            if (book.brokenTime==null){
                tv_break_time.setVisibility(View.GONE);
            }else {
                tv_break_time.setText("违约时间   " + AndroidUtil.longTimeToString(book.brokenTime));
            }
            List<OrderTable> list = book.tableList;
            if (list!=null&&list.size()>0){
                tv_appoitment_table.setVisibility(View.VISIBLE);
                OrderTable orderingTable = list.get(0);
                tv_appoitment_table.setText("预约桌台   "+orderingTable.tableName);
                if (book.bookingNum>0){
                    tv_people_num.setVisibility(View.VISIBLE);
                    tv_people_num.setText("可容人数   "+book.bookingNum+"人");
                }

            }
            tv_remank_time.setVisibility(View.GONE);
        }
    }

    /**
     * Same layout as setAppointmentData, read from data.ordering with orderingTime and
     * orderingNum.
     */
    private void setOrderData(OrderDetailVo data) {
        OrderingOrder order = data.ordering;
        if (order!=null){
            layout_qt.setVisibility(View.VISIBLE);
            tv_appoitment_time.setVisibility(View.VISIBLE);
            tv_remank_time.setVisibility(View.VISIBLE);
            tv_break_time.setVisibility(View.VISIBLE);
            tv_appoitment_time.setText("预约时间   "+AndroidUtil.longTimeToString(order.orderingTime));
            if (order.brokenTime==null){
                tv_break_time.setVisibility(View.GONE);
            }else {
                tv_break_time.setText("违约时间   " + AndroidUtil.longTimeToString(order.brokenTime));
            }
            List<OrderTable> list = order.tableList;
            if (list!=null && list.size()>0){
                tv_appoitment_table.setVisibility(View.VISIBLE);
                OrderTable orderingTable = list.get(0);
                tv_appoitment_table.setText("预约桌台   "+orderingTable.tableName);
                if (order.orderingNum>0){
                    tv_people_num.setVisibility(View.VISIBLE);
                    tv_people_num.setText("可容人数   "+order.orderingNum+"人");
                }
            }
            tv_remank_time.setVisibility(View.GONE);
        }
    }

    /**
     * orderStatus is passed in from setData. payType 1 and 2 set the payment label; any other
     * value leaves the label text as it was.
     */
    private void setTakeoutData(OrderDetailVo data,int orderStatus) {
        TakeOutOrder takeout = data.takeout;
        if (takeout!=null){
            layout_qt.setVisibility(View.VISIBLE);
            tv_price_type.setVisibility(View.VISIBLE);
            tv_address.setVisibility(View.VISIBLE);
            tv_send_time.setVisibility(View.VISIBLE);
            int payType = takeout.payType;
            if (payType==1){
                tv_price_type.setText("支付方式   "+"线上支付");
            }else if (payType==2){
                tv_price_type.setText("支付方式   "+"货到付款");
            }
            tv_address.setText("配送地址   "+takeout.address);
            tv_send_time.setText("送达时间   "+AndroidUtil.longTimeToString(takeout.takeoutTime));

            // Minutes since sending, by integer division of milliseconds by 60000: a gap of
            // 1,799,999 ms gives 29 and 1,800,000 gives 30. At 30 minutes or more while the order
            // is still in the sent state, the complaint link and tip appear.
            long sendTime = takeout.sendTime;
            long nowTime = System.currentTimeMillis();
            long takeTime = (nowTime - sendTime) / 60000;
            if (takeTime >= 30 && orderStatus == OrderConst.ORDER_ALREADY_SEND) {
                tv_advice.setVisibility(View.VISIBLE);
                tv_takeout_tip.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setQueueData(OrderDetailVo data) {
        QueuingOrder queue = data.queuing;
        if (queue!=null){
            tv_people_num.setVisibility(View.VISIBLE);
            tv_queue_num.setVisibility(View.VISIBLE);
            tv_table_change.setVisibility(View.VISIBLE);
            tv_people_num.setText("就餐人数   "+queue.queuingNum);
            tv_queue_num.setText("排队号码   "+queue.queuingNo);
            String acceptSatue = queue.isAcceptPlan;
            // isAcceptPlan "0" shows yes; any other value, null included, shows no.
            if ("0".equals(acceptSatue)){
                tv_table_change.setText("是否接受高规格安排   "+"是");
            }else{
                tv_table_change.setText("是否接受高规格安排   "+"否");
            }
        }
    }


    /**
     * An orderingTime of 0 hides the time row. orderingNum is checked for null first because it is
     * an object that can be missing, and the count only shows when a table exists.
     */
    private void setLoosedData(OrderDetailVo data) {
        LoosedOrder order = data.loosed;
        if (order!=null){
            layout_qt.setVisibility(View.VISIBLE);
            tv_appoitment_time.setVisibility(View.VISIBLE);
            tv_remank_time.setVisibility(View.GONE);
            tv_break_time.setVisibility(View.GONE);
            if (order.orderingTime==0){
                tv_appoitment_time.setVisibility(View.GONE);
            }else{
                tv_appoitment_time.setText("就餐时间   "+AndroidUtil.longTimeToString(order.orderingTime));
            }

            List<OrderTable> list = order.tableList;
            if (list!=null && list.size()>0){
                tv_appoitment_table.setVisibility(View.VISIBLE);
                OrderTable orderingTable = list.get(0);
                tv_appoitment_table.setText("就餐桌台   "+orderingTable.tableName);
                if (order.orderingNum!=null && order.orderingNum>0){
                    tv_people_num.setVisibility(View.VISIBLE);
                    tv_people_num.setText("可容人数   "+order.orderingNum+"人");
                }
            }
        }
    }

    /**
     * 获取违约时间（一小时后）
     * @param time
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    private String getBreakTime(String time) {
        // Parses time with AndroidUtil.StringTimeToLong, adds 60 * 1000 * 60 = 3,600,000 ms, and
        // formats the result as yyyy-MM-dd HH:mm:ss in the default time zone.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String newTime = df.format(new Date(AndroidUtil.StringTimeToLong(time) + 60 * 1000 * 60));
        return newTime;
    }

    /**
     * 根据订单类型设置中文显示
     * @param type
     */
    private void setOrderType(int type) {
        // Types outside 0 to 4 leave the label unchanged.
        if (type==2){
            tv_order_type.setText("订单类型   "+"预约");
        }else if (type==3){
            tv_order_type.setText("订单类型   "+"订餐");
        }else if (type==1){
            tv_order_type.setText("订单类型   "+"外卖");
        }else if(type==0){
            tv_order_type.setText("订单类型   "+"排队");
        }else if(type==4){
            tv_order_type.setText("订单类型   "+"散单");
        }
    }

    /**
     * 根据订单状态设置中文显示
     * @param status
     */
    private void setOrderStatus(String status) {
        // status must be a numeric string; the label text comes from MessageUtil.getOrderStatus.
        iv_order_state.setText("订单状态   "+MessageUtil.getOrderStatus(Integer.parseInt(status)));
    }

    /**
     * 点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Handles the views registered in initView. Ids without their own case, btn_back included,
        // fall to default and close the page with the same animation as layout_back.
        switch (v.getId()){
            case R.id.layout_back:
                this.finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.tv_advice:
                startActivity(new Intent(this,ComplainActivity.class));
                break;
            case R.id.layout_share://分享
                // Share flow: show the loading dialog, then GetOrderShareLinks with the order ids;
                // handlerShare stores the link and starts sharing.
                dailog = AndroidUtil.showLoadingDialog(this, "正在获取分享内容，请稍等...");
                if (dailog!=null)
                    dailog.show();
                mOrder.GetOrderShareLinks(getOrderDetailModel(),handlerShare);
                break;
            case R.id.layout_shop:
                startActivity(ShopDetailActivity.createIntent(OrderDetailActivity.this, shopId, 0));
                break;
            case R.id.layout_call://联系商家
                // The contact popup is anchored to the bottom of the screen through the action bar
                // view.
                menuWindow.showAtLocation((View) findViewById(R.id.layout_handle), Gravity.BOTTOM
                        | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.layout_qt:
            case R.id.iv_verify_code:
                // Both the QR row and the verify-code text open the popup with the raw code, not
                // the spaced display form, and 4 as last argument.
                QtWindows.setQR(orderId,orderNo,juyijuNo,4);
                QtWindows.showAtLocation((View) findViewById(R.id.layout_handle), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.tv_order_again:
                break;
            case R.id.layout_refresh:
                // Retry from the no-data view uses the full loading view.
                request(false);
                break;
            case R.id.call_phone:
                Intent intentPhone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+mobile));
                startActivity(intentPhone);
                break;
            default:
                this.finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the page with the slide-out animation; the event is still passed on to the
        // superclass afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            overridePendingTransition(R.anim.push_right_in,
                    R.anim.push_right_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 页面返回
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes 101 and 103 lead to work here: 101 sends the sub-order handling with
        // payType 5 when LoginUtil.getPayPassword returns 1, and 103 reloads quietly. resultCode
        // is not checked on any path.
        if (requestCode==100){
            if (LoginUtil.getPayPassword(this)==1){
            }
        }else if (requestCode==101){
            if (LoginUtil.getPayPassword(this)==1){//密码验证成功
                //处理款到退款
                mOrder.HandleSubOrder(getHandleSubOrderModel(5),handleSubOrderHandler);

            }
        }else if (requestCode == 103) {
            request(true);
        }
    }


    /**
     * Selection state for the five reason rows; the iv_ and tv_ fields are rebound each time
     * showCancelOrderDailog inflates a new layout.
     */
    private boolean bReason1 = false;
    private boolean bReason2 = false;
    private boolean bReason3 = false;
    private boolean bReason4 = false;
    private boolean bReason5 = false;
    private ImageView iv_reason1 = null;
    private ImageView iv_reason2 = null;
    private ImageView iv_reason3 = null;
    private ImageView iv_reason4 = null;
    private ImageView iv_reason5 = null;
    private TextView tv_reason1 = null;
    private TextView tv_reason2 = null;
    private TextView tv_reason3 = null;
    private TextView tv_reason4 = null;
    private TextView tv_reason5 = null;
    /**
     * Accumulated reason text: each selected row appends its label plus ';', the typed text is
     * appended on OK, and the result is sent in the cancel, refund and sub-order models.
     */
    private String reason = "";
    /**
     * 取消订单对话框
     */
    private Dialog showCancelOrderDailog(final int tag,int type) {
        // Builds the reason dialog for refund (tag 1) or cancel (tag 2), starting from an empty
        // reason. On OK the text is checked and, if it passes, RefundOrder or CancelOrder runs.
        reason = "";
        final Dialog alertDialog  = new Dialog(this);
        if (tag == 1) {
            alertDialog.setTitle("退款原因");
        } else if (tag == 2) {
            alertDialog.setTitle("取消订单原因");
        }
        LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.view_refund_reason, null);

        //退款原因
        RelativeLayout layout_reason1 = (RelativeLayout) view.findViewById(R.id.layout_reason1);
        RelativeLayout layout_reason2 = (RelativeLayout) view.findViewById(R.id.layout_reason2);
        RelativeLayout layout_reason3 = (RelativeLayout) view.findViewById(R.id.layout_reason3);
        RelativeLayout layout_reason4 = (RelativeLayout) view.findViewById(R.id.layout_reason4);
        RelativeLayout layout_reason5 = (RelativeLayout) view.findViewById(R.id.layout_reason5);

        final EditText edit_other_reason = (EditText) view.findViewById(R.id.edit_other_reason);


        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        Button btn_ok = (Button) view.findViewById(R.id.btn_ok);

        iv_reason1 = (ImageView) view.findViewById(R.id.iv_reason1);
        iv_reason2 = (ImageView) view.findViewById(R.id.iv_reason2);
        iv_reason3 = (ImageView) view.findViewById(R.id.iv_reason3);
        iv_reason4 = (ImageView) view.findViewById(R.id.iv_reason4);
        iv_reason5 = (ImageView) view.findViewById(R.id.iv_reason5);

        tv_reason1 = (TextView) view.findViewById(R.id.tv_reason1);
        tv_reason2 = (TextView) view.findViewById(R.id.tv_reason2);
        tv_reason3 = (TextView) view.findViewById(R.id.tv_reason3);
        tv_reason4 = (TextView) view.findViewById(R.id.tv_reason4);
        tv_reason5 = (TextView) view.findViewById(R.id.tv_reason5);

        layout_reason1.setOnClickListener(new CancelReasonClick(1));
        layout_reason2.setOnClickListener(new CancelReasonClick(2));
        layout_reason3.setOnClickListener(new CancelReasonClick(3));
        layout_reason4.setOnClickListener(new CancelReasonClick(4));
        layout_reason5.setOnClickListener(new CancelReasonClick(5));


        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // Clearing reason on dismissal keeps a discarded choice out of later request
                // models.
                reason = "";
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The typed text is appended to the selected labels: rows A and C then typed xyz
                // give A;C;xyz. An empty total keeps the dialog open with a toast.
                String other = edit_other_reason.getText().toString();
                reason+=other;
                if (TextUtils.isEmpty(reason)){
                    AndroidUtil.myToast(OrderDetailActivity.this,"请输入理由或者选择其中一项理由哦");
                }else{
                    // Over 100 characters, the typed part is cut back off so a retry does not
                    // append it twice: 98 characters of labels plus 5 typed gives 103, which is
                    // rejected, and reason returns to its 98 characters.
                    if (reason.length()>100){
                        reason = reason.substring(0, reason.length() - other.length());
                        AndroidUtil.myToast(OrderDetailActivity.this,"您选择与输入的原因不能超过100个字符哦");
                    }else {
                        alertDialog.dismiss();
                        if (tag == 1) {
                            RefundOrder();
                        } else if (tag == 2) {
                            CancelOrder();
                        }
                    }
                }
            }
        });

        // The inflated layout is set on the dialog's window after show, replacing the window's
        // content.
        alertDialog.show();
        alertDialog.getWindow().setContentView(view);

        return alertDialog;
    }


    /**
     * 取消/退款原因选择Click事件
     *
     */
    class CancelReasonClick implements View.OnClickListener{
        private int tag;
        public CancelReasonClick(int tag){
            this.tag = tag;
        }


        @Override
        public void onClick(View view) {
            // Toggles one of the five rows: selecting appends its label plus ';' to reason and
            // switches the icon to active; deselecting removes every occurrence of label plus ';'
            // and restores the normal icon. Labels are read from the row's TextView at click time.
            String text;

            if (tag == 1) {  //选择第一项
                text = tv_reason1.getText().toString();
                if (!bReason1) {
                    bReason1 = true;
                    iv_reason1.setImageResource(R.drawable.ic_refund_reson_active);
                    reason += text + ";";

                } else {
                    bReason1 = false;
                    iv_reason1.setImageResource(R.drawable.ic_refund_reson_normal);
                    reason = reason.replace(text + ";","");
                }
            } else if (tag == 2) { //选择第二项
                text = tv_reason2.getText().toString();
                if (!bReason2) {
                    bReason2 = true;
                    reason += text + ";";
                    iv_reason2.setImageResource(R.drawable.ic_refund_reson_active);
                } else {
                    bReason2 = false;
                    iv_reason2.setImageResource(R.drawable.ic_refund_reson_normal);
                    reason = reason.replace(text + ";","");
                }
            } else if (tag == 3) {//选择第三项
                text = tv_reason3.getText().toString();
                if (!bReason3) {
                    bReason3 = true;
                    reason += text + ";";
                    iv_reason3.setImageResource(R.drawable.ic_refund_reson_active);
                } else {
                    bReason3 = false;
                    iv_reason3.setImageResource(R.drawable.ic_refund_reson_normal);
                    reason = reason.replace(text+";" ,"");
                }
            } else if (tag == 4) {//选择第4项
                text = tv_reason4.getText().toString();
                if (!bReason4) {
                    bReason4 = true;
                    reason += text+";";
                    iv_reason4.setImageResource(R.drawable.ic_refund_reson_active);
                } else {
                    bReason4 = false;
                    iv_reason4.setImageResource(R.drawable.ic_refund_reson_normal);
                    reason = reason.replace(text + ";" ,"");
                }
            } else if (tag == 5) {//选择第5项
                text = tv_reason5.getText().toString();
                if (!bReason5) {
                    bReason5 = true;
                    reason += text+";";
                    iv_reason5.setImageResource(R.drawable.ic_refund_reson_active);
                } else {
                    bReason5 = false;
                    iv_reason5.setImageResource(R.drawable.ic_refund_reson_normal);
                    reason = reason.replace(text + ";","");
                }
            }
        }
    }


    /**
     * 初始化分享信息
     */
    private void initShare() {
        // Builds a Share through Share.intivoid with the share text resources and shareLinks,
        // tells it which of the three packages are installed, routes results to listener, then
        // calls OnShareChat.
        Resources rs= getResources();
        share = Share.intivoid(this);
        share.setdata(rs.getString(R.string.share_activity_content),shareLinks, rs.getString(R.string.share_sitename), shareLinks, rs.getString(R.string.share_activity_content),rs.getString(R.string.share_activity_content), rs.getString(R.string.share_imageurl));
        share.setapp(listPackages());
        share.setPlatformActionListener(listener);
        share.OnShareChat();
    }
    //检查安装了哪些应用
    private int[] listPackages() {
        // Returns three flags, slots 0, 1 and 2 for the first, second and third package name added
        // below, each 1 when that package is installed and 0 otherwise.
        ArrayList<String> apps= getInstalledApps(false);
        ArrayList<String> pname = new ArrayList<String>();
        int[] is = new int[3];
        pname.add("com.tencent.mm");
        pname.add("com.tencent.mobileqq");
        pname.add("com.sina.weibo");

        // Any installed name equal to one of the three sets its slot; a repeated name just sets
        // the same slot again.
        for(final String app:apps){
            for(final String p :pname){
                if (app.equals(p)){
                    if (app.equals("com.tencent.mm")){
                        is[0]=1;//微信
                    }else if(app.equals("com.tencent.mobileqq")){
                        is[1]=1;//QQ
                    }else{
                        is[2]=1;//微博
                    }
                }
            }
        }
        return is;
    }
    //获取已安装应用包名
    private ArrayList<String> getInstalledApps(boolean getSysPackages)
    {
        // With getSysPackages false, packages whose versionName is null are skipped; every other
        // package is returned by package name.
        ArrayList<String> res = new ArrayList<String>();
        List<PackageInfo> packs = getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packs.size(); i++)
        {
            PackageInfo p = packs.get(i);
            if ((!getSysPackages) && (p.versionName == null))
            {
                continue;
            }
            res.add(p.packageName);
        }

        return res;
    }

    private void getIntentData(){
        // Reads the bundle written by createIntent; without it orderId stays 0, orderNo null and
        // tag 0. A tag of 2 becomes 1 after the bundled message parcelable is marked read and
        // saved through MessageMgr, so that case expects a message in the bundle.
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra(BundleName);
        if (bundle!=null){
            orderId = bundle.getLong(ORDERID);
            orderNo = bundle.getString(ORDERNO);
            tag = bundle.getInt(TAG);
            if (tag==2){
                tag = 1;
                com.zalrarex.server.aidl.model.Message message = (com.zalrarex.server.aidl.model.Message) bundle.getParcelable("message");
                message.iRead = 1;
                MessageMgr.getInstance().updateMessage(message);
            }
        }
    }

    /**
     * 构建Intent
     * @param activity
     * @param orderId 订单id
     * @param orderNo 订单号
     * @param tag 标识符
     * @return
     */
    public static Intent createIntent(Context activity, long orderId, String orderNo, int tag ){
        // Stores the three values in a nested Bundle under BundleName, the layout getIntentData
        // expects.
        Intent intent = new Intent(activity,OrderDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong(ORDERID,orderId);
        bundle.putString(ORDERNO,orderNo);
        bundle.putInt(TAG,tag);
        intent.putExtra(BundleName,bundle);
        return  intent;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Runs the share results posted by listener through UIHandler. arg1 1 toasts success only
        // when the share-link reply set isFirst, 2 and 3 toast failure and cancellation; every
        // path returns false.
        switch (msg.what)
        {
            case MSG_ACTION_CCALLBACK: { //分享回调
                switch (msg.arg1)
                {
                    case 1:{ // 成功
                        if (isfirst){//首次分享时toast提示
                            AndroidUtil.myToast(OrderDetailActivity.this,"分享成功");
                        }
                    } return false;
                    case 2: { // 失败
                        AndroidUtil.myToast(OrderDetailActivity.this,"错误");
                    } return false;
                    case 3: { //取消
                        AndroidUtil.myToast(OrderDetailActivity.this,"取消");
                    } return false;
                }
            }
            break;
        }
        return false;
    }

    /**
     * Each callback only packs its result into a message with this activity as the UIHandler
     * callback, so the toasts run in handleMessage rather than inside the callback.
     */
    PlatformActionListener listener = new PlatformActionListener() {

        @Override
        public void onError(Platform platform, int action, Throwable arg2) {
            //分享失败的处理
            Message msg = new Message();
            msg.what = MSG_ACTION_CCALLBACK;
            msg.arg1 = 2;
            msg.arg2 = action;
            msg.obj = platform;
            UIHandler.sendMessage(msg, OrderDetailActivity.this);
        }

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> arg2) {
            //分享完成的处理
            long l=platform.getId();
            Message msg = new Message();
            msg.what = MSG_ACTION_CCALLBACK;
            msg.arg1 = 1;
            msg.arg2 = action;
            msg.obj = platform;
            UIHandler.sendMessage(msg, OrderDetailActivity.this);
        }

        @Override
        public void onCancel(Platform platform, int action) {
            //分享取消的处理
            Message msg = new Message();
            msg.what = MSG_ACTION_CCALLBACK;
            msg.arg1 = 3;
            msg.arg2 = action;
            msg.obj = platform;
            UIHandler.sendMessage(msg, OrderDetailActivity.this);
        }
    };

    OnReceivedHandler<OrderPriseCountVo> handlerOrderPriseCount = new OnReceivedHandler<OrderPriseCountVo>() {
        @Override
        public void onReceived(OrderPriseCountVo data, int error, String msg) {
            if (data != null) {
                // Stores the praise and visit counts; the praise label is only written when the
                // count is not 0.
                praiseAmount = data.praiseAmount;
                visitAmount = data.visitAmount;
                if(praiseAmount!=0){
                    tv_prise_count.setText(praiseAmount + "赞");
                }
            }
        }
    };

    /**
     * 分享链接返回
     */
    OnReceivedHandler<OrderShareLinksVo> handlerShare = new OnReceivedHandler<OrderShareLinksVo>() {
        @Override
        public void onReceived(OrderShareLinksVo data, int error, String msg) {
            // Keeps the link and isFirst, then starts sharing only when a network check passes at
            // reply time; a null reply toasts the server message. The loading dialog from the
            // share click is dismissed in every case.
            if (data != null) {
                shareLinks = data.url;
                isfirst = data.isFirst;
                if (!AndroidUtil.isNetworkConnected(OrderDetailActivity.this) && !AndroidUtil.isWifiConnected(OrderDetailActivity.this)) {
                    AndroidUtil.myToast(OrderDetailActivity.this, getResources().getString(R.string.msg_request_error));
                } else {
                    initShare();
                }
            } else {
                AndroidUtil.myToast(OrderDetailActivity.this, msg);
            }
            if (dailog!=null){
                dailog.dismiss();
            }
        }
    };
    /**
     * 联系商家dialog
     */
    View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            // The contact popup closes before any item is handled; the call_phone item starts
            // ACTION_CALL with tel: plus mobile, which places the call directly instead of opening
            // the dialer.
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.call_phone://商家电话
                    Intent intentPhone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+mobile));
                    startActivity(intentPhone);
                default:
                    break;
            }

        }


    };

    @Override
    protected void onPause() {
        // Ends the analytics page and session that onResume started.
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        // Every resume reloads with the loading view, which also covers returning from the
        // payment, rating and refund screens.
        super.onResume();
        request(false);
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onDestroy(){
        // Unregisters the receiver from onCreate, closes the share-link handler, and only then
        // broadcasts the refresh action when an action on this page changed the order.
        super.onDestroy();
        unregisterReceiver(BR);
        if(handlerShare!=null){
            handlerShare.doClose();
        }
        if(isRusult){
            sendMsgForOrder();
        }
    }

    @Override
    public void upview() {
       // Called by the receiver on each refresh broadcast; reloads without the loading view.
       request(true);
    }
}
