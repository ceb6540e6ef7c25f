/*
 * Confirms a voucher purchase. It reads the name, unit price, ids and stock limit from the
 * launching intent and shows them. The user can step the quantity between 1 and that limit, and
 * the total is recomputed on each step. Sending builds one order line from the voucher id and
 * count plus the phone field. The response either opens the payment page and closes this one,
 * returns to login, or shows an error. A receiver registered in onCreate refreshes the phone field
 * through upview until onDestroy unregisters it.
 */
package com.zalrarex.juju.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.juju.action.ActionMgr;
import com.zalrarex.juju.api.IOrder;
import com.zalrarex.juju.api.mgr.EngineITF;
import com.zalrarex.juju.api.mgr.OnReceivedHandler;
import com.zalrarex.juju.api.params.sendTeamBuyOrderModel;
import com.zalrarex.juju.model.eleVoucher;
import com.zalrarex.juju.model.vo.TeamBuyOrderVo;
import com.zalrarex.juju.sharedpreferences.LoginUtil;
import com.zalrarex.juju.ui.reciver.upBroadcastReciver;
import com.zalrarex.util.AndroidUtil;
import com.zalrarex.util.Arith;
import com.zalrarex.util.MessageUtil;
import com.zalrarex.util.PriceMaths;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 代金券购买页面
 */
public class VoucherConfirmActivity extends Activity implements upBroadcastReciver.BRInteraction {
    IOrder mOrder = EngineITF.get(IOrder.class);
    // 申明界面控件
    private Button juyiju_top_return;
    private TextView tv_teambuy_name;
    private TextView tv_teambuy_one_money;
    private Button btn_dec;
    private Button btn_add;
    private TextView tv_buy_count;
    private TextView tv_teambuy_money;
    private EditText et_phone;
    private Button btn_buy_send;
    // 申明全局变量
    private Long activityId;    //活动商品Id
    private String activityName;  //商品名称
    private BigDecimal eleVoucherPrice;  //商品单价
    /**
     * Recomputed by viewCount on every count change.
     */
    private BigDecimal AllPrice;
    private Long shopId;        //商家id
    private int residualVolume; //商品能够购买的最大数量
    private String phone;       //联系电话
    private int count = 1;             //购买数量
    private upBroadcastReciver BR;


    /**
     * Becomes false when an order is sent, so taps on the buy button send nothing while it is
     * pending or after it succeeded. A failed answer sets it back to true for another try.
     */
    private Boolean isDownOrder=true;   //防止抖动
    // 申明订单提交实例
    OnReceivedHandler<TeamBuyOrderVo> handler = new OnReceivedHandler<TeamBuyOrderVo>() {
        // A 200 answer with data leaves isDownOrder false, so no second order goes out before
        // finish. An error of 3000 logs out and opens login; any other code shows the server
        // message. Both of those cases re-enable sending.
        @Override
        public void onReceived(TeamBuyOrderVo data, int error, String msg) {
            if (error == 200 && data != null) {
                isDownOrder=false;
                startActivity(VoucherOrderPayActivity.createIntent(VoucherConfirmActivity.this, data.orderId, data.orderNo, data.shopName, 1));
                finish();
            } else if (error == 3000) {
                isDownOrder=true;
                LoginUtil.logout(VoucherConfirmActivity.this);
                ActionMgr.getInstance().actionTo(VoucherConfirmActivity.this, LoginActivity.class);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            } else {
                isDownOrder=true;
                MessageUtil.showErrorToast(VoucherConfirmActivity.this, error, msg);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teambuy_confirm);
        // GetIntent must run first because init writes its fields into the views. init must run
        // before initUp so that et_phone exists when the receiver calls upview.
        GetIntent();
        init();
        initUp();
    }

    private void GetIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            activityName = intent.getStringExtra("activityName");
            // The price arrives as a double with a default of 0 and is rebuilt from its string
            // form; for example 12.5 goes to PriceMaths.build as "12.5".
            Double price=intent.getDoubleExtra("eleVoucherPrice",0d);
            eleVoucherPrice= PriceMaths.build(price.toString());
            // Missing extras read as -1. A residualVolume of -1 makes add refuse every increase,
            // because a count of 1 is never below it.
            activityId = intent.getLongExtra("activityId", -1);
            shopId = intent.getLongExtra("shopId", -1);
            residualVolume = intent.getIntExtra("residualVolume", -1);
            if (LoginUtil.isLogin(this)) {
                phone = LoginUtil.getUserMobile(this);
            } else {
                // Without a login, the field is prefilled from the device line number, which the
                // platform may return as null or empty.
                TelephonyManager tm = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
                phone = tm.getLine1Number();//获取本机号码
            }
        }
    }

    /**
     * Listens for com.zalrarex.action.uporder. The receiver then calls upview to refresh the phone
     * number.
     */
    private void initUp() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zalrarex.action.uporder");
        BR = new upBroadcastReciver();
        this.registerReceiver(BR, intentFilter);
        BR.setBRInteractionListener(this);
    }

    /**
     * 初始化控件
     */
    private void init() {
        juyiju_top_return = (Button) findViewById(R.id.juyiju_top_return);
        juyiju_top_return.setOnClickListener(click);

        btn_dec = (Button) findViewById(R.id.btn_dec);
        btn_dec.setOnClickListener(click);

        btn_add = (Button) findViewById(R.id.btn_add);
        btn_add.setOnClickListener(click);

        btn_buy_send = (Button) findViewById(R.id.btn_buy_send);
        btn_buy_send.setOnClickListener(click);

        tv_teambuy_name = (TextView) findViewById(R.id.tv_teambuy_name);
        tv_teambuy_name.setText(activityName);

        tv_teambuy_one_money = (TextView) findViewById(R.id.tv_teambuy_one_money);
        tv_teambuy_one_money.setText(eleVoucherPrice.toString());

        tv_teambuy_money = (TextView) findViewById(R.id.tv_teambuy_money);

        tv_buy_count = (TextView) findViewById(R.id.tv_buy_count);

        et_phone = (EditText) findViewById(R.id.et_phone);
        et_phone.setText(phone);
        // Shows the starting count of 1 and its total.
        viewCount();
    }

    private void add() {
        // Increments only while count is below residualVolume. With a limit of 3 the count goes 1,
        // 2, 3, and the next tap shows the limit toast.
        if (count < residualVolume) {
            count += 1;
            if(count >1){
                btn_dec.setBackgroundResource(R.drawable.ic_dec_green);}
            viewCount();
        } else {
            AndroidUtil.myToast(this, "库存不足，本次最多只能购买" + residualVolume + "件");
        }
    }

    private void dec() {
        // The count never drops below 1, and the minus button turns gray on reaching 1. viewCount
        // runs even when nothing changed.
        if (count > 1) {
            count -= 1;
            if(count<=1){
                btn_dec.setBackgroundResource(R.drawable.ic_dec_gray);
            }else {
                btn_dec.setBackgroundResource(R.drawable.ic_dec_green);
            }
        }

        viewCount();
    }

    private void viewCount() {
        tv_buy_count.setText(String.valueOf(count));
        // The unit price and count go to Arith.mul as strings, and PriceMaths.build turns the
        // result into AllPrice.
        AllPrice =PriceMaths.build(Arith.mul(eleVoucherPrice.toString(),String.valueOf(count)));
        tv_teambuy_money.setText(AllPrice.toString());
    }

    private void sendOrder() {
        // Logged in but offline shows the no-network toast; without a login: logout and the login page.
        if (LoginUtil.isLogin(this) && AndroidUtil.isNetworkConnected(this)) {
            if(isDownOrder) {
                isDownOrder=false;
                mOrder.sendTeamBuyOrder(getModel(), handler);
            }
        } else if (LoginUtil.isLogin(this)) {
            AndroidUtil.myToast(this, getResources().getString(R.string.msg_unnetwork_connected));
        } else {
            LoginUtil.logout(this);
            ActionMgr.getInstance().actionTo(this, LoginActivity.class);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    /**
     * Builds a single voucher line, with activityId as voucherId and count as amount, plus the
     * shopId taken from the intent.
     */
    private sendTeamBuyOrderModel getModel() {
        List<eleVoucher> list = new ArrayList<>();
        eleVoucher e = new eleVoucher();
        e.voucherId = activityId;
        e.amount = count;
        list.add(e);
        sendTeamBuyOrderModel model = new sendTeamBuyOrderModel();
        // The contact phone is what et_phone holds: filled at load or by upview, or typed by the user.
        model.contactPhone = et_phone.getText().toString();
        model.eleVoucherList = list;
        model.shopId = shopId;
        return model;
    }

    private View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.juyiju_top_return:
                    finish();
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    break;
                case R.id.btn_dec:
                    dec();
                    break;
                case R.id.btn_add:
                    add();
                    break;
                case R.id.btn_buy_send:
                    sendOrder();
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the page with the same right-slide animation as the return button. It
        // returns true so the default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that initUp registered in onCreate, giving each create one
        // matching unregister.
        unregisterReceiver(BR);
    }

    @Override
    public void upview() {
        // Overwrites whatever the field holds, including text the user typed, with the stored
        // mobile number.
        phone=LoginUtil.getUserMobile(VoucherConfirmActivity.this);
        et_phone.setText(phone);
    }
}
