/*
 * Confirms and submits a takeout order for one shop, using the products and delivery time cached
 * in shared preferences plus the shop details passed in the starting intent. After login is
 * confirmed, it asks the order API to price the cart and the address API for saved contacts, and
 * fills the price footer and the contact fields from the replies. The user can change the delivery
 * time in a spinner dialog and pick online or offline payment. Submitting validates the contact
 * fields, sends the order, then shows a pay dialog or a submitted dialog. If no saved address
 * could be used, the entered contact is saved as the default afterwards. Price repaints and the
 * address save are routed through a static Handler that lives from onStart to onDestroy.
 */
package com.zalrarex.juju.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.juju.adapter.HourAdapter;
import com.zalrarex.juju.adapter.MinuteAdapter;
import com.zalrarex.juju.adapter.OrderProductAdapter;
import com.zalrarex.juju.api.IAddress;
import com.zalrarex.juju.api.IOrder;
import com.zalrarex.juju.api.mgr.EngineITF;
import com.zalrarex.juju.api.mgr.OnReceivedHandler;
import com.zalrarex.juju.api.params.AddAddressModel;
import com.zalrarex.juju.api.params.CalcOrderModel;
import com.zalrarex.juju.api.params.TakeoutOrderModel;
import com.zalrarex.juju.app.DataCleanManager;
import com.zalrarex.juju.app.MainApplication;
import com.zalrarex.juju.model.Address;
import com.zalrarex.juju.model.Dishes;
import com.zalrarex.juju.model.DistributionTime;
import com.zalrarex.juju.model.OrderPriceRuleModel;
import com.zalrarex.juju.model.OrderProduct;
import com.zalrarex.juju.model.OrderTime;
import com.zalrarex.juju.model.Product;
import com.zalrarex.juju.model.vo.AddAddressVo;
import com.zalrarex.juju.model.vo.AddressVo;
import com.zalrarex.juju.model.vo.CalculateOrderPriceVo;
import com.zalrarex.juju.model.vo.SubmitOrderVo;
import com.zalrarex.juju.sharedpreferences.AddressSp;
import com.zalrarex.juju.sharedpreferences.Dishsp;
import com.zalrarex.juju.sharedpreferences.GiveTimeSp;
import com.zalrarex.juju.sharedpreferences.LoginUtil;
import com.zalrarex.juju.sharedpreferences.OrderDishSp;
import com.zalrarex.juju.sharedpreferences.OrderProductSp;
import com.zalrarex.juju.sharedpreferences.Tablesp;
import com.zalrarex.juju.sharedpreferences.Timesp;
import com.zalrarex.util.AndroidUtil;
import com.zalrarex.util.DisplayMetricsUtils;
import com.zalrarex.util.MessageUtil;
import com.zalrarex.util.OrderConst;
import com.zalrarex.util.PriceMaths;
import com.zalrarex.util.UserInfoMrg;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 提交订单
 */
@SuppressLint({ "SimpleDateFormat", "HandlerLeak" })
public class TakeoutOrderConfirmActivity extends Activity implements View.OnClickListener {

    // Static so that the static sendUpView can reach it; onStart replaces it with a new instance
    // each time, and onDestroy nulls it.
    private static UIHandler UIhandler;

    private IOrder mOrder = EngineITF.get(IOrder.class);
    private IAddress mAddress = EngineITF.get(IAddress.class);
    boolean flag = false;
    boolean issendok = true;// 订单是否尚未提交成功
    private TextView tv_send_date, tv_send_time, tv_total_price, tv_discount_price;
    private LinearLayout addrss_linearlayout, layout_price_rule;
    private RelativeLayout remindlayout;
    private int type; // 1.外卖订单
    private long shopId;
    private String shopName, shopLogo; // 商铺名字
    private String name, phone, addr; // 收货人姓名，联系电话, 收货地址.
    private String date, hour, minute;
    private List<Product> productlist; // 菜品小结点击进入后的集合菜品
    private List<OrderProduct> orderProductList; // 计算订单金额的 item
    private List<OrderPriceRuleModel> orderShopPriceRuleModelList; // 店铺优惠金额
    private List<OrderPriceRuleModel> orderDsmPriceRuleModelList;// 全场优惠金额
    // Loaded from GiveTimeSp in getdata and changed in place by the time dialog; submission sends
    // its date and time as the booking time.
    private DistributionTime Dtime;// 送餐日期和时间
    private ListView list;
    private Spinner sp_hour, sp_minute;// 小时,分钟 的选择器
    private AlertDialog dialog, adddialog;

    private EditText take_delivery_name, take_delivery_addrss, // 收货人信息姓名,地址,电话,
    take_delivery_phone, edit_remark; // 顾客的输入的备注信息;
    private LinearLayout layout_pay; // 选择是否为线上付款
    private RelativeLayout layout_off_line, layout_on_line; // 线下付款和线上付款
    private ImageView iv_on_line, iv_off_line; // 线上,线下付款的选中状态,默认为线上付款
    private AlertDialog payOrderDialog, submitOrderDialog;
    // Kept from the submit reply only when paying online, so the pay button can read its order id
    // and sub-number.
    private SubmitOrderVo payOrder = null;

    // Chosen by getAddresshandler: the last entry marked default "Y", otherwise the first in the
    // list.
    private Address address = null;
    // Hour rows built by getTakeoutTime; the selected row's position indexes this list directly in
    // HourListear.
    private List<OrderTime> hList = null;
    // Filled by HourListear with the chosen hour's minutes and read by MinuteListear; initDialog
    // fills a local list of the same name, not this field.
    private List<String> mList = null;
    private int payTag = 1;// 1 线上 2 线下

    private String mPageName = "ShopOrderActivity";

    // Set when no saved address exists or the fetch fails; the submit callback then triggers a
    // save of the typed contact through UIHandler message 2.
    private boolean bAddAddesss = false;

    // Starts at zero, so the submit button refuses to send until a price reply has set a value
    // above zero.
    private BigDecimal userPayPrice = new BigDecimal("0");
    private BigDecimal dishMarkedPrice = new BigDecimal("0");
    private BigDecimal dishDiscountPrice = new BigDecimal("0");

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getdata();
        setContentView(R.layout.activity_shop_order_takeout);
        initTop();
        initLayout();
        initpublic();
        initbottom();
        if (!LoginUtil.isLogin(this)) {
            AndroidUtil.myToast(this, "您未登录，请先登录。");
            startActivityForResult(new Intent(this, LoginActivity.class), 101);
        } else {
            getOrderPrice();
            getAddress();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 101 || requestCode == 109)) {
            if (!LoginUtil.isLogin(this)) {
                finish();
            } else {
                getOrderPrice();
                getAddress();
            }
        } else {
            finish();
        }
    }

    private void getOrderPrice() {

        dialog = AndroidUtil.showLoadingDialog(this, "正在计算订单金额中，请稍后...");
        dialog.setCancelable(false);
        dialog.show();
        mOrder.CalculateOrderPrice(sendCalcOrderModel(), Calculatehandler);

    }

    private void getAddress() {
        mAddress.GetAddress(getAddresshandler);
    }

    // 获得数据
    private void getdata() {
        type = getIntent().getIntExtra("type", -1);
        shopId = getIntent().getLongExtra("shopId", -1);
        shopName = getIntent().getStringExtra("shopName");
        shopLogo = getIntent().getStringExtra("shopLogo");

        Dtime = GiveTimeSp.gettime(getApplicationContext());
        productlist = OrderProductSp.getProductes(this);
    }

    // 收货人信息布局
    private void initLayout() {
        addrss_linearlayout = (LinearLayout) findViewById(R.id.addrss_linearlayout);
        // The contact block is inflated separately and added into addrss_linearlayout, so these
        // EditTexts belong to that inflated view rather than the activity layout.
        View view = LayoutInflater.from(this).inflate(R.layout.view_shop_order_takeout, null);
        TextView delivery_addrss = (TextView) view.findViewById(R.id.delivery_addrss);
        take_delivery_name = (EditText) view.findViewById(R.id.take_delivery_name);
        take_delivery_phone = (EditText) view.findViewById(R.id.take_delivery_phone);
        take_delivery_addrss = (EditText) view.findViewById(R.id.take_delivery_addrss);
        if (type != 1) {
            delivery_addrss.setVisibility(View.GONE);
            take_delivery_addrss.setVisibility(View.GONE);
        }
        addrss_linearlayout.addView(view);
        addrss_linearlayout.setOnClickListener(click);
    }

    private void initpublic() {
        // The shop name and delivery time go into a list header, and the remark and payment choice
        // go into a list footer. Both stay in place when Calculatehandler later sets the product
        // adapter.
        list = (ListView) findViewById(R.id.shop_order_list);
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_shoporder_tabkeout_header,
                null);
        TextView ShopName = (TextView) view.findViewById(R.id.shoporder_header_name);
        ShopName.setText(shopName);
        remindlayout = (RelativeLayout) view.findViewById(R.id.remind_layout);
        remindlayout.setOnClickListener(this);
        tv_send_date = (TextView) view.findViewById(R.id.tv_send_date);
        tv_send_time = (TextView) view.findViewById(R.id.tv_send_time);
        tv_send_date.setText(Dtime.date);
        tv_send_time.setText(Dtime.time);
        list.addHeaderView(view);

        View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_shoporder_footer, null);

        edit_remark = (EditText) v.findViewById(R.id.edit_remark);
        layout_pay = (LinearLayout) v.findViewById(R.id.layout_pay);
        layout_pay.setVisibility(View.VISIBLE);
        layout_off_line = (RelativeLayout) v.findViewById(R.id.layout_off_line);
        layout_on_line = (RelativeLayout) v.findViewById(R.id.layout_on_line);
        layout_price_rule = (LinearLayout) v.findViewById(R.id.layout_price_rule);
        layout_off_line.setOnClickListener(this);
        layout_on_line.setOnClickListener(this);
        iv_on_line = (ImageView) v.findViewById(R.id.iv_on_line);
        iv_off_line = (ImageView) v.findViewById(R.id.iv_off_line);
        list.addFooterView(v);
    }

    private void initTop() {
        Button juyiju_top_return = (Button) findViewById(R.id.juyiju_top_return);
        Button juyiju_top_in = (Button) findViewById(R.id.juyiju_top_in);

        ViewGroup.LayoutParams Params = juyiju_top_in.getLayoutParams();
        // Forces the right-hand top button to a 30dp square before giving it the icon background.
        Params.width = (int) DisplayMetricsUtils.dp2px(30, getApplicationContext());
        Params.height = (int) DisplayMetricsUtils.dp2px(30, getApplicationContext());
        juyiju_top_in.setLayoutParams(Params);
        juyiju_top_in.setVisibility(View.VISIBLE);
        juyiju_top_return.setText(getResources().getString(R.string.btn_text_orderok));
        juyiju_top_return.setOnClickListener(click);
        juyiju_top_in.setBackgroundResource(R.drawable.icon_wai);

    }

    private void initbottom() {
        tv_total_price = (TextView) findViewById(R.id.money_text);
        tv_discount_price = (TextView) findViewById(R.id.tv_discount_price);

        Button btnOk = (Button) findViewById(R.id.send_msg);
        btnOk.setOnClickListener(click);
    }

    // 日期时间字符串转毫秒
    @SuppressLint("SimpleDateFormat")
    private long str2mill(String str) {
        String dateTime = str;
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return c.getTimeInMillis();
    }

    // 菜品的转换
    private List<Dishes> food2food(List<Product> list) {
        List<Dishes> myfoods = new ArrayList<Dishes>();
        for (int i = 0; i < list.size(); i++) {
            Dishes d = new Dishes();
            d.amount = list.get(i).buycount;
            d.dishId = list.get(i).id;
            myfoods.add(d);
        }
        return myfoods;
    }

    private void sendTakeoutOrder() {

        if (!TextUtils.isEmpty(name)) {
            if (AndroidUtil.isChineseCharAndEnglish(name)) {
                if (!TextUtils.isEmpty(phone)) {
                    if (!TextUtils.isEmpty(addr)) {
                        if (!AndroidUtil.isEmoji(addr)) {
                            if (edit_remark.getText().toString().length() <= 100) {
                                submitOrder(name, phone, addr);
                            } else {
                                AndroidUtil.myToast(TakeoutOrderConfirmActivity.this,
                                        getResources().getString(R.string.msg_edit_bj));
                            }
                        } else {
                            AndroidUtil.myToast(getApplicationContext(),
                                    getResources().getString(R.string.msg_right_address_no_emoji));
                        }
                    } else {
                        AndroidUtil
                                .myToast(getApplicationContext(), getResources().getString(R.string.msg_right_address));
                    }
                } else {
                    AndroidUtil.myToast(getApplicationContext(), getResources().getString(R.string.msg_true_phoneno));
                }
            } else {
                AndroidUtil.myToast(getApplicationContext(),
                        getResources().getString(R.string.msg_right_root_name));
            }
        } else {
            AndroidUtil.myToast(getApplicationContext(), getResources().getString(R.string.msg_right_name));
        }

    }

    private void submitOrder(String name, String address, String phone) {
        // Builds the request from the EditTexts again rather than from the arguments; a null model
        // means a field was empty and the user has already been told which one.
        TakeoutOrderModel model = getTakeoutOrderModel();
        if(model!=null) {
            adddialog = AndroidUtil.showLoadingDialog(this, "订单提交中，请稍后...");
            adddialog.setCancelable(false);
            mOrder.SendTakeoutOrder(model, Takeouthandler);
        }
    }

    // Returns null, after a toast, when name, phone or address is empty, checked in that order.
    // Otherwise it fills the request from the fields, the cached products, the shop, the remark
    // and the payment choice.
    private TakeoutOrderModel getTakeoutOrderModel() {
        TakeoutOrderModel model = new TakeoutOrderModel();

        String name = take_delivery_name.getText().toString();
        String phone = take_delivery_phone.getText().toString();
        String address = take_delivery_addrss.getText().toString();

        if(TextUtils.isEmpty(name)) {
            AndroidUtil.myToast(this, "请填写联系人");
            model = null;
        }
        else if(TextUtils.isEmpty(phone)) {
            AndroidUtil.myToast(this, "请填写联系电话");
            model = null;
        }
        else if(TextUtils.isEmpty(address)) {
            AndroidUtil.myToast(this, "请填写配送地址");
            model = null;
        }
        else {
            model.address = address;
            model.contactMan = name;
            model.contactPhone = phone;
            model.dishes = food2food(productlist);
            model.shopId = shopId;
            model.userBuyRemark = edit_remark.getText().toString();

            model.payType = payTag;
            // Dtime.time holds "HH:mm", so ":00" is appended to match str2mill's pattern; for
            // example "2024-05-01" and "18:30" become "2024-05-01 18:30:00".
            model.bookingTime = str2mill(Dtime.date + " " + Dtime.time + ":00");
        }

        return model;
    }

    private CalcOrderModel sendCalcOrderModel() {
        CalcOrderModel model = new CalcOrderModel();

        model.dishes = food2food(productlist);
        model.shopId = shopId;
        // The product and shop rule code lists both come from OrderConst for the current order
        // type, so the server can apply the matching discounts.
        model.productRuleCodeList = OrderConst.getProductRuleCodeList(type);
        model.shopRuleCodeList = OrderConst.getShopRuleCodeList(type);
        return model;
    }

    private void cleardata() {
        // Called only after a submit succeeds, so a failed submit keeps the user's selection.
        Timesp.clear(getApplicationContext());
        Tablesp.clear(getApplicationContext());
        Dishsp.clear(getApplicationContext());
        // 清除当前订单,缓存.
        OrderDishSp.clear(getApplicationContext());
    }

    // 点击事件
    private View.OnClickListener click = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                // After a successful submit, the activities registered in MainApplication.finish
                // are closed as well as this one.
                case R.id.juyiju_top_return:
                    if (!issendok) {// 如果订单已成功提交,需要手动关闭
                        close();
                    }
                    finish();
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    break;
                case R.id.send_msg:// 提交
                    // 菜品下单成功后，应该讲订单信息从内存中清除。

                    if (LoginUtil.isLogin(getApplicationContext())) {
                        // A connection of either kind is enough to continue.
                        if (AndroidUtil.isNetworkConnected(TakeoutOrderConfirmActivity.this)
                                || (AndroidUtil.isWifiConnected(TakeoutOrderConfirmActivity.this))) {

                            switch (type) {
                                case 1:// 外卖
                                    // issendok stays true until a submit succeeds. After that, the
                                    // button reshows the submitted dialog, when one was built,
                                    // instead of sending a second order.
                                    if (issendok) {
                                        // Copied into fields because UIHandler later reuses them
                                        // when it saves the address.
                                        name = take_delivery_name.getText().toString();
                                        phone = take_delivery_phone.getText().toString();
                                        addr = take_delivery_addrss.getText().toString();
                                         
                                        // Blocks sending while the calculated price is not above
                                        // zero, including before the price reply arrives.
                                        if (userPayPrice != null && PriceMaths.compare(userPayPrice, "0") == 1) {
                                            sendTakeoutOrder();
                                        } else {
                                            AndroidUtil.myToast(TakeoutOrderConfirmActivity.this, getResources()
                                                    .getString(R.string.msg_order_price));
                                        }
                                    } else {
                                        if (submitOrderDialog != null) {
                                            submitOrderDialog.show();
                                        }
                                    }
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            AndroidUtil.myToast(TakeoutOrderConfirmActivity.this, getResources()
                                    .getString(R.string.msg_unnetwork_connected));
                        }
                    }else{
                   	 	// Logs out first so that stale session data is cleared before the login
                   	 	// screen opens.
                   	 	AndroidUtil.myToast(TakeoutOrderConfirmActivity.this,"您还未登录，请先登录。");
                        LoginUtil.logout(TakeoutOrderConfirmActivity.this);
                        startActivity(new Intent(TakeoutOrderConfirmActivity.this,LoginActivity.class));
                    }
                    break;
                default:
                    break;
            }
        }
    };
    // 计算订单金额回调
    OnReceivedHandler<CalculateOrderPriceVo> Calculatehandler = new OnReceivedHandler<CalculateOrderPriceVo>() {

        @Override
        public void onReceived(CalculateOrderPriceVo data, int e, String errorMessage) {
            if (data != null) {
                userPayPrice = data.userPayPrice;
                dishMarkedPrice = data.dishMarkedPrice;
                dishDiscountPrice = data.dishDiscountPrice;

                orderProductList = data.orderProductList;
                orderShopPriceRuleModelList = data.orderShopPriceRuleModelList;
                orderDsmPriceRuleModelList = data.orderDsmPriceRuleModelList;

                if (orderProductList != null && orderProductList.size() > 0) {
                    list.setAdapter(new OrderProductAdapter(getApplicationContext(), orderProductList));
                }

                sendUpView();
            } else {
                MessageUtil.showErrorToast(getApplicationContext(), e, errorMessage);
            }
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    };

    OnReceivedHandler<AddressVo> getAddresshandler = new OnReceivedHandler<AddressVo>() {

        @Override
        public void onReceived(AddressVo data, int e, String errorMessage) {
            if (data != null) {
                List<Address> addresses = data.list;
                if (addresses != null && addresses.size() != 0) {
                    for (Address add : addresses) {
                        // The loop does not break, so when several entries are marked "Y" the last
                        // one wins.
                        if (add.isDefault.equals("Y")) {
                            address = add;
                        }
                    }

                    if (address == null) {
                        address = addresses.get(0);
                    }

                    take_delivery_name.setText(address.linkman);
                    take_delivery_phone.setText(address.telephone);
                    take_delivery_addrss.setText(address.address);
                } else {
                    AndroidUtil.myToast(TakeoutOrderConfirmActivity.this, "您还未设置联系方式，在提交订单之前请务必填写好配送联系方式。");
                    bAddAddesss = true;
                }
            } else {
                if (e == 3000) {
                    AndroidUtil.myToast(TakeoutOrderConfirmActivity.this, "您还未登录，请先登录。");
                    LoginUtil.logout(TakeoutOrderConfirmActivity.this);
                    startActivityForResult(new Intent(TakeoutOrderConfirmActivity.this, LoginActivity.class), 109);
                } else {
                    bAddAddesss = true;
                    AndroidUtil.myToast(TakeoutOrderConfirmActivity.this, "获取联系方式失败，请在提交订单之前务必填写好配送联系方式。" );
                }
            }
            if (adddialog != null) {
                adddialog.dismiss();
            }
        }
    };

    // 外卖
    OnReceivedHandler<SubmitOrderVo> Takeouthandler = new OnReceivedHandler<SubmitOrderVo>() {

        @Override
        public void onReceived(SubmitOrderVo data, int e, String errorMessage) {
            if (data != null) {
                cleardata();// 清除缓存中,点中菜品的数据

                issendok = false;// 订单已提交

                if (payTag == 1) {
                    payOrder = data;
                    initPayDialog(data.orderNo, data.orderNo);
                    if (payOrderDialog != null) {
                        payOrderDialog.show();
                    }
                } else if (payTag == 2) {
                    initSubmitDialog(data.orderNo, data.orderId, "提交订单成功。");
                    if (submitOrderDialog != null) {
                        submitOrderDialog.show();
                    }
                }
                
                UserInfoMrg.getUserInfo(TakeoutOrderConfirmActivity.this);
            } else {
                if (3000 == e) {
                    AndroidUtil.myToast(TakeoutOrderConfirmActivity.this, "您还未登录，请先登录。");
                    LoginUtil.logout(TakeoutOrderConfirmActivity.this);
                    startActivity(new Intent(TakeoutOrderConfirmActivity.this, LoginActivity.class));
                } else {
                    MessageUtil.showErrorToast(getApplicationContext(), e, errorMessage);
                }

            }
            if (adddialog != null) {
                adddialog.dismiss();
            }

            // Sent for success and failure alike; UIHandler saves the typed contact only when
            // bAddAddesss is set.
            UIhandler.sendEmptyMessage(2);
        }
    };

    // Once the address is saved, later submit responses do not save it again.
    OnReceivedHandler<AddAddressVo> addhandler = new OnReceivedHandler<AddAddressVo>() {

        @Override
        public void onReceived(AddAddressVo data, int e, String errorMessage) {
            if (data != null) {
                bAddAddesss = false;
            }
        }
    };

    // Builds a confirmation dialog each time it is called. Confirming closes this screen, and
    // cancelling only dismisses the dialog.
    protected void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.msg_order_no_ok));
        builder.setTitle(getResources().getString(R.string.title_dailog));
        builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        Dialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (!issendok) {// 如果订单已成功提交,需要手动关闭
                close();
            }
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    // 无法加载数据时,初始化
    protected void dialogNoload(int e, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(MessageUtil.getErrorMsg(e, msg));
        builder.setTitle(getResources().getString(R.string.title_dailog));
        builder.setPositiveButton("关闭", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                LoginUtil.logout(TakeoutOrderConfirmActivity.this);
                DataCleanManager.clearLocalData(TakeoutOrderConfirmActivity.this);
                close();
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });

        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.dismiss();
                    LoginUtil.logout(TakeoutOrderConfirmActivity.this);
                    AddressSp.clear(TakeoutOrderConfirmActivity.this);
                }
            }
        });
        Dialog dialog = builder.create();
        dialog.show();
    }

    // Built only on an online-payment success and stored in payOrderDialog, so the button handlers
    // can dismiss it.
    private void initPayDialog(final String orderNo, final String orderName) {
        LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_select_pay, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        builder.setTitle(getResources().getString(R.string.title_dailog));
        builder.setPositiveButton("付款", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface Dialog, int arg1) {

                if (payOrderDialog != null) {
                    payOrderDialog.dismiss();
                }

                if (payOrder != null) {

                    // The pay screen receives a list of lists of sub-order numbers; a single
                    // takeout order gives one list holding payOrder.orderSubNo.
                    ArrayList<List<String>> arrayList = new ArrayList<List<String>>();
                    List<String> orderNoList = new ArrayList<String>();
                    orderNoList.add(payOrder.orderSubNo);
                    arrayList.add(orderNoList);
                    startActivity(OrderPayActivity.createIntent(TakeoutOrderConfirmActivity.this, payOrder.orderId,
                            payOrder.orderNo, shopName, arrayList, 0,
                            userPayPrice, userPayPrice));

                    close();
                    finish();
                }
            }
        });
        builder.setNegativeButton("返回店铺", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface Dialog, int arg1) {
                if (payOrderDialog != null) {
                    payOrderDialog.dismiss();
                }
                close();
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        payOrderDialog = builder.create();
    }

    // Built only on an offline-payment success; "view order" opens the order detail for orderId
    // and orderNo after closing the registered activities.
    private void initSubmitDialog(final String orderNo, final long orderId, final String msg) {
        LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_order_submit, null);
        TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
        tv_msg.setText(msg);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        builder.setTitle(getResources().getString(R.string.title_dailog));
        builder.setPositiveButton("查看订单", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface Dialog, int arg1) {
                if (submitOrderDialog != null) {
                    submitOrderDialog.dismiss();
                }
                close();
                finish();
                startActivity(OrderDetailActivity.createIntent(TakeoutOrderConfirmActivity.this, orderId, orderNo,1));
            }
        });
        builder.setNegativeButton("返回店铺", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface Dialog, int arg1) {
                if (submitOrderDialog != null) {
                    submitOrderDialog.dismiss();
                }
                close();
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        submitOrderDialog = builder.create();
    }

    @Override
    protected void onStart() {
        UIhandler = new UIHandler();
        sendUpView();
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the static handler makes later sendUpView calls return without doing anything.
        Takeouthandler.doClose();
        UIhandler = null;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    // Message 1 repaints prices. Message 2, sent after every submit reply, saves the name, address
    // and phone copied at the send click as the user's default address, but only while bAddAddesss
    // is set.
    private class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {
                setPrice();
            }else if(msg.what==2) {
                if(bAddAddesss) {
                    AddAddressModel aMmodel  = new AddAddressModel();
                    aMmodel.linkman = name;
                    aMmodel.address = addr;
                    aMmodel.telephone = phone;
                    aMmodel.guid = LoginUtil.getUserGuid(TakeoutOrderConfirmActivity.this);
                    aMmodel.isDefault = "Y";
                    mAddress.AddAddress(aMmodel, addhandler);
                }
            }
        }
    }

    // Goes through UIhandler, so setPrice runs on the handler's thread. It does nothing if
    // called before onStart or after onDestroy.
    public static void sendUpView() {

        if (UIhandler == null) {
            return;
        }
        Message msg = new Message();
        msg.what = 1;
        UIhandler.sendMessage(msg);
    }

    // 关闭
    private void close() {
        if (MainApplication.finish != null) {
            for (Activity c : MainApplication.finish) {
                c.finish();
            }
        }
    }


    // The saved amount is the result of PriceMaths.dec on the discount price and the user price,
    // and it is shown only when compare reports 1 against zero. The rule block shows shop rules
    // followed by site-wide rules, and it is hidden when both lists are null or empty.
    private void setPrice() {
        tv_total_price.setText(userPayPrice + "");
        BigDecimal discountPrice = PriceMaths.dec(dishDiscountPrice, userPayPrice);
        if (PriceMaths.compare(discountPrice, "0") == 1) {
            tv_discount_price.setText("已优惠￥" + discountPrice);
        }
        if ((orderShopPriceRuleModelList != null && orderShopPriceRuleModelList.size() != 0)
                || (orderDsmPriceRuleModelList != null && orderDsmPriceRuleModelList.size() != 0)) {
            List<OrderPriceRuleModel> orderPriceRuleModelList = new ArrayList<OrderPriceRuleModel>();
            if (orderShopPriceRuleModelList != null && orderShopPriceRuleModelList.size() > 0) {
                orderPriceRuleModelList.addAll(orderShopPriceRuleModelList);
            }
            if (orderDsmPriceRuleModelList != null && orderDsmPriceRuleModelList.size() > 0) {
                orderPriceRuleModelList.addAll(orderDsmPriceRuleModelList);
            }
            setPriceRule(orderPriceRuleModelList);
        } else {
            layout_price_rule.setVisibility(View.GONE);
        }
    }

    // Rebuilds the rule rows from scratch so that repeated repaints do not duplicate them. A rule
    // that compares as -1 against zero shows its sign in front, so -5.00 becomes "-￥5.00", while 3
    // shows as "￥3".
    private void setPriceRule(List<OrderPriceRuleModel> orderPriceRuleModelList) {
        OrderPriceRuleModel orderPriceRuleModel = null;
        if (orderPriceRuleModelList.size() != 0) {
            layout_price_rule.removeAllViews();
            layout_price_rule.setVisibility(View.VISIBLE);
            for (Iterator<OrderPriceRuleModel> iterator = orderPriceRuleModelList.iterator(); iterator.hasNext();) {
                orderPriceRuleModel = (OrderPriceRuleModel) iterator.next();
                View view = LayoutInflater.from(this).inflate(R.layout.item_rule_price, null);
                TextView tv_rule_price = (TextView) view.findViewById(R.id.tv_rule_price);
                TextView tv_rule_name = (TextView) view.findViewById(R.id.tv_rule_name);
                if (PriceMaths.compare(orderPriceRuleModel.ruleAmount, "0") == -1) {
                    tv_rule_price.setText("-￥" + orderPriceRuleModel.ruleAmount.toString().replace("-", ""));
                } else {
                    tv_rule_price.setText("￥" + orderPriceRuleModel.ruleAmount);
                }
                tv_rule_name.setText(orderPriceRuleModel.ruleName);
                layout_price_rule.addView(view);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_on_line:
                payTag = 1;
                iv_on_line.setImageResource(R.drawable.ic_refund_reson_active);
                iv_off_line.setImageResource(R.drawable.ic_refund_reson_normal);
                setPrice();
                break;
            case R.id.layout_off_line:
                payTag = 2;
                iv_on_line.setImageResource(R.drawable.ic_refund_reson_normal);
                iv_off_line.setImageResource(R.drawable.ic_refund_reson_active);
                setPrice();
                
                break;

            case R.id.remind_layout:
                // initDialog replaces the same dialog field that getOrderPrice used for its
                // loading dialog, and a new picker is built on every tap.
                initDialog();
                dialog.show();
                break;

        }
    }

    // 初始化 dialog
    private void initDialog() {
        LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_takeout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        dialog = builder.create();
        sp_hour = (Spinner) view.findViewById(R.id.select_hour);
        sp_minute = (Spinner) view.findViewById(R.id.select_minute);
        LinearLayout ll = (LinearLayout) view.findViewById(R.id.select_date_layout);
        TextView tvdate = (TextView) view.findViewById(R.id.select_date_textview);
        ll.setVisibility(View.VISIBLE);
        TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
        dialog_title.setText(getResources().getString(R.string.tv_dialog_title));
        tvdate.setText(getCurrentDate());
        date = getCurrentDate();// 获取当前日期

        hList = getTimes();
        if (hList != null && hList.size() > 0) {
            HourAdapter hAdapter = new HourAdapter(this, hList);
            // This local list shadows the mList field, so MinuteListear sees minutes only after
            // HourListear has run.
            List<String> mList = hList.get(0).getMinute();
            mAdapter = new MinuteAdapter(this, mList);
            sp_hour.setAdapter(hAdapter);
            sp_hour.setOnItemSelectedListener(new HourListear());
            sp_minute.setAdapter(mAdapter);
            sp_minute.setOnItemSelectedListener(new MinuteListear());
            hour = hList.get(0).getHour();
            minute = mList.get(0);
        }
        Button dialog_esc = (Button) view.findViewById(R.id.dialog_esc);
        Button dialog_ok = (Button) view.findViewById(R.id.dialog_ok);
        if (type == 1) {
            dialog_esc.setText("取消");
        }
        dialog_ok.setOnClickListener(dialogclick);
        dialog_esc.setOnClickListener(dialogclick);

    }

    // Replaced whenever an hour is picked, so the minute spinner lists only that hour's minutes.
    private MinuteAdapter mAdapter = null;

    private View.OnClickListener dialogclick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.dialog_ok:// 确定
                    // 将dialog的选择的值,传入.
                    dialog.dismiss();
                    Dtime.date = date;
                    Dtime.time = hour + ":" + minute;
                    tv_send_date.setText(Dtime.date);
                    tv_send_time.setText(Dtime.time);
                    break;
                case R.id.dialog_esc:// 取消
                    dialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    private String getCurrentDate() {// 获得当前日期
        // A new formatter on each call gives local "yyyy-MM-dd".
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }

    // 获取时间
    private List<OrderTime> getTimes() {
        List<OrderTime> list = null;
        list = getTakeoutTime();
        return list;
    }

    // Builds the rows from Dtime.time up to 23:59. For "18:45" it gives hours 18 to 23, with
    // minutes 45 to 59 for hour 18 and 00 to 59 for the later hours, all padded to two digits. A
    // null time, a missing colon or a non-numeric part is caught and gives null, and the picker
    // then has no rows.
    private List<OrderTime> getTakeoutTime() {

        try {
            String time = Dtime.time;
            int h = Integer.parseInt(time.split(":")[0]);
            int m = Integer.parseInt(time.split(":")[1]);
            List<OrderTime> listHour = new ArrayList<OrderTime>();
            for (int i = h; i < 24; i++) {
                List<String> listMinute = new ArrayList<String>();
                // 分钟
                for (int j = (i == h ? m : 0); j < 60; j++) {
                    if (j < 10) {
                        listMinute.add("0" + j);
                    } else {
                        listMinute.add("" + j);
                    }

                }
                String hh;
                if (i < 10) {
                    hh = "0" + i;
                } else {
                    hh = "" + i;
                }
                OrderTime t = new OrderTime(hh, listMinute);
                listHour.add(t);
            }
            return listHour;
        } catch (Exception e1) {
            try {
                e1.printStackTrace();
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    class HourListear implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            if (hList == null || hList.size() == 0) {
                return;
            }
            // arg2 is the spinner position, which matches the index in hList because HourAdapter
            // is built from that list.
            hour = hList.get(arg2).getHour();

            mList = hList.get(arg2).getMinute();
            if (mList == null || mList.size() == 0) {
                return;
            }
            // A new adapter resets the minute spinner, so minute falls back to the first minute of
            // the new hour.
            mAdapter = new MinuteAdapter(TakeoutOrderConfirmActivity.this, mList);
            sp_minute.setAdapter(mAdapter);
            minute = mList.get(0);
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {

        }

    }

    class MinuteListear implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            if (mList == null || mList.size() == 0) {
                return;
            }
            // Indexes the field list that HourListear last set, matching the adapter it built.
            minute = mList.get(arg2);
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {

        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page end is recorded before the session pause, mirroring onResume.
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 友盟统计
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
    }

}
