/*
 * Offers a voucher claim, which becomes a share-for-points flow once the stored voucher flag is 1.
 * Button taps go through getVoucher. Without a login it opens LoginActivity. With a login it
 * requests a voucher (mhandler), fetches a share link (Linkhandler), or opens the share panel at
 * once when a link is already stored. A share result from listener either shows a toast through
 * handleMessage or, on success, reports the platform to the server through Sharehandler.
 * Sharehandler then starts a one-shot countdown thread that finishes the activity.
 */
package com.zalrarex.juju.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.zalrarex.R;
import com.zalrarex.juju.api.IIntegral;
import com.zalrarex.juju.api.IVoucher;
import com.zalrarex.juju.api.mgr.EngineITF;
import com.zalrarex.juju.api.mgr.OnReceivedHandler;
import com.zalrarex.juju.api.params.GetIntegralLinkModel;
import com.zalrarex.juju.api.params.UserShareIntegralModel;
import com.zalrarex.juju.model.vo.GetIntegralLinkVo;
import com.zalrarex.juju.model.vo.UserInfoVo;
import com.zalrarex.juju.model.vo.UserVouchersVo;
import com.zalrarex.juju.sharedpreferences.LoginUtil;
import com.zalrarex.share.Share;
import com.zalrarex.util.AndroidUtil;
import com.zalrarex.util.MessageUtil;
import com.zalrarex.util.PriceMaths;
import com.mob.tools.utils.UIHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 代金券Activity
 */
public class VoucherActivity extends Activity implements android.view.View.OnClickListener ,Handler.Callback{


    private RelativeLayout bg_image;
    private Button btn_get;
    private RelativeLayout count_down_layout;
    private TextView tv_count_down;

    //区分某张图片后面有3行描述文字的布局  有描述和无描述的显示控制
    private LinearLayout text_tv;
    private TextView tv_tishi;

    /**
     * Created once by initShare in onCreate. setShare refills its content in onResume and when a
     * link arrives, before the OnShare calls that follow.
     */
    public Share share;

    private IVoucher mVoucher = EngineITF.get(IVoucher.class);
    private IIntegral mInte=EngineITF.get(IIntegral.class);

    ////////申明自定义对话框
    private AlertDialog loadingDialog = null;

    private String mPageName="VoucherActivity";

    /**
     * Runs runnable at most once, because Sharehandler starts it only while it is still in state
     * NEW.
     */
    private Thread CountDownTimeThred;

    /**
     * The countdown thread reads this on each step. When it is false the thread stops posting
     * digits but still sleeps. onDestroy clears it.
     */
    private boolean isRun = true;
    /**
     * Set false by share errors and cancels, and true whenever Sharehandler gets an answer.
     */
    private boolean isShare = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voucher);
        initShare();
        bg_image=(RelativeLayout) findViewById(R.id.bg_image);
        count_down_layout =(RelativeLayout) findViewById(R.id.count_down_layout);
        btn_get=(Button) findViewById(R.id.btn_get);
        btn_get.setOnClickListener(this);
        text_tv=(LinearLayout) findViewById(R.id.text_tv);
        tv_tishi =(TextView) findViewById(R.id.tv_tishi);
        tv_count_down =(TextView) findViewById(R.id.tv_count_down);
        CountDownTimeThred = new Thread(runnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the page, including after LoginActivity. The button, hint texts
        // and background therefore follow the stored login and voucher flag, and the share data is
        // rebuilt from the stored link.
        setVoucherSatus();
        setShare(LoginUtil.getIntegralLing(this));
        MobclickAgent.onPageStart(mPageName); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    /**
     * 根据用户登录判读领取代金券按钮显示状态
     */
    private void setVoucherSatus(){
        if(LoginUtil.isLogin(this) && LoginUtil.getVoucherStatus(this)==1){ //已登录并且代金券标志为1,那么执行分享代金券
            btn_get.setBackgroundResource(R.drawable.ic_get_share);
            text_tv.setVisibility(View.VISIBLE);
            tv_tishi.setVisibility(View.VISIBLE);
            bg_image.setBackgroundResource(R.drawable.share_bg);
        }else {
            btn_get.setBackgroundResource(R.drawable.ic_get_money);
            text_tv.setVisibility(View.GONE);
            tv_tishi.setVisibility(View.GONE);
            bg_image.setBackgroundResource(R.drawable.voucher_bg);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_get:
                getVoucher();
                break;
            default:
                break;
        }
    }

    /**
     * Called only when a link is already stored. It repeats the login check and, when either
     * connectivity check passes, opens the share panel with the data last given to setShare.
     */
    private void getIntegralLink(){
        if(!LoginUtil.isLogin(this)){
           Intent intent = new Intent(VoucherActivity.this,LoginActivity.class);
            startActivityForResult(intent, 101);
        }else {
            if(AndroidUtil.isNetworkConnected(this) || AndroidUtil.isWifiConnected(this)){
                share.OnShare();
            }else {
                AndroidUtil.myToast(this, getResources().getString(R.string.msg_request_error));
            }
        }
    }

    ////////////////////////////////
    //////////领取代金券代码
    //////////////////////業務邏輯
    private void getVoucher(){
        ///首先判读用户是否是登录用户
        if(!LoginUtil.isLogin(this)){///登录逻辑
            // onActivityResult matches request code 101.
            Intent intent = new Intent(VoucherActivity.this,LoginActivity.class);
            startActivityForResult(intent, 101);
        }else {//已登录
            //判读用户的网络
            if(AndroidUtil.isNetworkConnected(this) || AndroidUtil.isWifiConnected(this)){
                // Login is already known on this branch, so only the voucher flag decides between
                // sharing and claiming.
                if(LoginUtil.isLogin(this) && LoginUtil.getVoucherStatus(this)==1){ //已登录并且代金券标志为1,那么执行分享代金券
                    // A stored link skips the network. Otherwise Linkhandler stores the fetched
                    // link and then opens sharing.
                    if(LoginUtil.isGetIntefralLink(this)){
                        getIntegralLink();
                    }else {
                        GetIntegralLinkModel model = new GetIntegralLinkModel();
                        model.userGuid=LoginUtil.getUserGuid(this);
                        mInte.UserGetIntegralLink(model,Linkhandler);
                    }
                }else { //没有标志位
                    //提交网络回补代金券
                    loadingDialog = AndroidUtil.showLoadingDialog(this,"请求已提交，请稍等...");
                    // The dialog stays up until mhandler answers, and mhandler dismisses it on
                    // every outcome.
                    loadingDialog.show();
                    mVoucher.UserGetVoucher(mhandler);
                }

            }else {
                AndroidUtil.myToast(this,getResources().getString(R.string.msg_unnetwork_connected));
            }
        }
    }

    /**
     * Posts digit i to upDatahandler with what 1. The countdown thread calls this, so views are
     * touched only on the thread that owns upDatahandler.
     */
    private void msg(int i){
        Message msg = new Message();
        msg.what = 1;
        msg.arg1=i;
        upDatahandler.sendMessage(msg);
    }
    /**
     * Created in a field initializer, so it binds to the looper of the main thread that constructs
     * the activity. This lets posts from the background thread update views.
     */
    public Handler upDatahandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){

                case 1:
                    // Made visible on the first digit, 2, and stays visible for 1 and 0.
                    count_down_layout.setVisibility(View.VISIBLE);
                    tv_count_down.setText(msg.arg1+"");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Answers a link request from getVoucher or mhandler. With data it stores the link, rebuilds
     * the share content, switches the page to the share look and opens the share panel when
     * online. With null it shows the server error.
     */
    OnReceivedHandler<GetIntegralLinkVo> Linkhandler =new OnReceivedHandler<GetIntegralLinkVo>() {
        @Override
        public void onReceived(GetIntegralLinkVo data, int error, String msg) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    if(data!=null){
                        LoginUtil.writeIntegralLink(VoucherActivity.this,data.url);
                        setShare(data.url);
                        setVoucherSatus();
                        if (AndroidUtil.isNetworkConnected(VoucherActivity.this) || AndroidUtil.isWifiConnected(VoucherActivity.this)) {
                            share.OnShare();
                        } else {
                            AndroidUtil.myToast(VoucherActivity.this, getResources().getString(R.string.msg_request_error));
                        }
                    }else {
                        MessageUtil.showErrorToast(VoucherActivity.this,error,msg);
                    }
        }
    };


    ///////领取代金券Handler
    OnReceivedHandler<UserVouchersVo> mhandler =new OnReceivedHandler<UserVouchersVo>() {
        // An id above 0 counts as success. The flag 1 and the amount are then stored, and the
        // share look is applied at once with a stored link, or after Linkhandler fetches one. A
        // non-null answer with an id of 0 or less shows nothing.
        @Override
        public void onReceived(UserVouchersVo data, int error, String msg) {
            if (data != null) {
                if(data.id >0){ //领取代金券成功
                    AndroidUtil.myToast(VoucherActivity.this,"领取成功");
                    LoginUtil.writeVoucherSatus(VoucherActivity.this, 1,data.amount.toString());
                    if (LoginUtil.isGetIntefralLink(VoucherActivity.this)) {
                        setShare(LoginUtil.getIntegralLing(VoucherActivity.this));
                        setVoucherSatus();
                    } else {
                        GetIntegralLinkModel model = new GetIntegralLinkModel();
                        model.userGuid = LoginUtil.getUserGuid(VoucherActivity.this);
                        mInte.UserGetIntegralLink(model, Linkhandler);
                    }
                }
            } else {
                MessageUtil.showErrorToast(VoucherActivity.this, error, msg);
            }
            // Dismissed after every answer, whether or not data came back.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
    };
    ////////////////////////////////
    //////////end
    ////////////////////////////////

    private void initShare() {
        // An existing instance is reused, but the installed-app flags and the result listener are
        // set again on each call.
        if (share == null) {
            share = Share.intivoid(this);
        }
        share.setapp(listPackages()); //传入应用集合参数，显示应用图标
        share.setPlatformActionListener(listener);
    }

    /**
     * setdata depends on argument order. The url goes in the second and fourth positions and is
     * also appended to the share text, so one link feeds every field.
     */
    private void setShare(String url) {
        //setting title content
        Resources rs = getResources();
        share.setdata(getResources().getString(R.string.share_integral_title)
                , url
                , rs.getString(R.string.share_sitename)
                , url
                ,   getResources().getString(R.string.share_integral_text)+url
                , getResources().getString(R.string.share_integral_weixin_text)
                , rs.getString(R.string.share_imageurl));
    }

    /**
     * Receives share results that listener sends through UIHandler with what 1. An arg1 of 2 shows
     * an error toast and 3 a cancel toast; any other value shows nothing.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1: //分享结果
                switch (msg.arg1) {
                    case 2: //分享失败
                        AndroidUtil.myToast(this, "分享错误");
                        break;
                    case 3: //取消分享
                        AndroidUtil.myToast(this, "用户取消");
                        break;
                }
                break;
        }
        return false;
    }

    /**
     * Errors and cancels send what 1 to handleMessage, with arg1 2 or 3 and the platform in obj. A
     * completion instead reports the platform to the server.
     */
    PlatformActionListener listener = new PlatformActionListener() {
        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            Log.e("aaaaaaaaaaaaaaaaaaa", "错误");
            Message msg = new Message();
            msg.what = 1;
            msg.arg1 = 2;
            msg.arg2 = action;
            msg.obj = platform;
            UIHandler.sendMessage(msg, VoucherActivity.this);
            isShare = false;
        }

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
            Log.e("aaaaaaaaaaaaaaaaaaa", "成功");
            UserShareIntegralModel Sharemodel = new UserShareIntegralModel();
                // 平台编号映射为服务端的分享平台类型
                switch (platform.getId()) {
                    // For example, a platform id of 5 sends "7". Ids outside these six cases leave
                    // platFormType unset.
                    case 1:
                        Sharemodel.platFormType = "8";
                        break;
                    case 5:
                        Sharemodel.platFormType = "7";
                        break;
                    case 4:
                        Sharemodel.platFormType = "6";
                        break;
                    case 7:
                        Sharemodel.platFormType = "5";
                        break;
                    case 3:
                        Sharemodel.platFormType = "4";
                        break;
                    case 13:
                        Sharemodel.platFormType ="9";
                        break;
                    default:
                        break;
                }
            // Sharehandler receives the answer and starts the countdown.
            mInte.userShareIntegral(Sharemodel,Sharehandler);
        }

        @Override
        public void onCancel(Platform platform, int action) {
            Log.e("aaaaaaaaaaaaaaaaaaa", "取消");
            Message msg = new Message();
            msg.what = 1;
            msg.arg1 = 3;
            msg.arg2 = action;
            msg.obj = platform;
            UIHandler.sendMessage(msg, VoucherActivity.this);
            isShare = false;
        }
    };

   // 获取积分网络数据

    OnReceivedHandler<UserInfoVo> Sharehandler =new OnReceivedHandler<UserInfoVo>() {
        // On a 200 answer with data, it compares the returned points with the stored points, shows
        // a toast when compare returns 1, and stores the new value as a string. After any answer,
        // success or not, it starts the countdown.
        @Override
        public void onReceived(UserInfoVo data, int error, String msg) {
            if(error==200 &&data!=null) {
                if (PriceMaths.compare(data.userIntegral,LoginUtil.getIntegral(VoucherActivity.this)) == 1) {
                    AndroidUtil.myToast(VoucherActivity.this, getResources().getString(R.string.share_integral_seccess));
                }
                LoginUtil.writeIntegral(VoucherActivity.this, data.userIntegral + "");
            }
            isShare=true;
            if(isShare){
                isRun=true;
                // Checking for NEW stops a second answer from calling start on a thread that is
                // running or has ended, which would throw IllegalThreadStateException.
                if (CountDownTimeThred.getState() == Thread.State.NEW) {
                    CountDownTimeThred.start();
                }
            }
        }
    };

    /**
     * Counts i from 2 down to -1. While isRun holds, it posts 2, 1 and 0 one second apart, then
     * calls finish at -1, so the page closes about three seconds after the share answer. While
     * isRun is false, steps only sleep. An interrupt ends the loop without calling finish.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            for(int i = 2;i>=-1;i--){
                try {
                    Log.e("VVVVVVVVVVVVVVVVVVVVVVVVVVVV",isRun+"    "+i);
                    if(isRun && i!=-1) {
                        Log.e("VVVVVVVVVVVVVVVVVVVVVVVVVVVV", "msg");
                        msg(i);
                        Thread.sleep(1000);
                    }else if(i ==-1){
                        Log.e("VVVVVVVVVVVVVVVVVVVVVVVVVVVV", "finish");
                        finish();
                    }else {
                        Log.e("VVVVVVVVVVVVVVVVVVVVVVVVVVVV","break");
                        Thread.sleep(1000);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only login request 101 from getVoucher or getIntegralLink is handled here. onResume,
        // which runs afterwards, refreshes the page look.
        if(requestCode == 101){
            //判定用户是否是登录成功
            if(LoginUtil.isLogin(VoucherActivity.this)){//判定分享赠送积分处理标志位
                LoginUtil.getVoucherStatus(VoucherActivity.this);
            }
        }
    }

    /**
     * Closes the three response handlers before teardown, then clears isRun and waits at most 300
     * ms for the countdown thread. join returns at once if the thread never started or has already
     * ended.
     */
    @Override
    protected void onDestroy() {
        Sharehandler.doClose();
        mhandler.doClose();
        Linkhandler.doClose();
        super.onDestroy();
        try {
            isRun=false;
            CountDownTimeThred.join(300);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }


    private void cheshi(){
        UserShareIntegralModel Sharemodel = new UserShareIntegralModel();
        Sharemodel.platFormType = "7";
        mInte.userShareIntegral(Sharemodel, Sharehandler);
    }

    /**
     * Returns one flag per package name, in the order the names are added; index 0, 1 or 2 becomes
     * 1 when that package is installed. For example, only the second installed gives {0, 1, 0},
     * and none installed leaves {0, 0, 0}.
     */
    private int[] listPackages() {
        ArrayList<String> apps = getInstalledApps(false);
        // 标记微信、QQ、微博是否已安装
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
                        // Reached only for the third name, since the outer equals check has
                        // already matched one of the three.
                        is[2] = 1;
                    }
                }
            }
        }
        return is;
    }

    /**
     * With getSysPackages false, packages whose versionName is null are left out. With true, every
     * installed package name is returned.
     */
    private ArrayList<String> getInstalledApps(boolean getSysPackages) {
        ArrayList<String> res = new ArrayList<String>();
        List<PackageInfo> packs =
                getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packs.size(); i++) {
            PackageInfo p = packs.get(i);
            if (!getSysPackages && (p.versionName == null)) {
                continue;
            }
            res.add(p.packageName);
        }
        return res;
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

}
