package com.zalrarex.juju.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.db.LocalDataManage;
import com.zalrarex.juju.api.IOther;
import com.zalrarex.juju.api.mgr.EngineITF;
import com.zalrarex.juju.api.mgr.OnReceivedHandler;
import com.zalrarex.juju.api.params.UserLoginModel;
import com.zalrarex.juju.app.DataCleanManager;
import com.zalrarex.juju.model.BaiduPushNotification;
import com.zalrarex.juju.model.Version;
import com.zalrarex.juju.model.vo.PushMsgVo;
import com.zalrarex.juju.model.vo.VersionVo;
import com.zalrarex.juju.sharedpreferences.LoginUtil;
import com.zalrarex.juju.sharedpreferences.NavigateUtil;
import com.zalrarex.juju.sharedpreferences.VersionUpSp;
import com.zalrarex.juju.ui.fragment.MainFragment;
import com.zalrarex.juju.ui.fragment.NearlyFragment;
import com.zalrarex.juju.ui.fragment.OrderFragment;
import com.zalrarex.juju.ui.fragment.UserInfoFragment;
import com.zalrarex.juju.ui.reciver.baiduPushBroadcastReciver;
import com.zalrarex.server.mgr.MessageMgr;
import com.zalrarex.server.mgr.OnMessageRecvListener;
import com.zalrarex.util.AndroidUtil;
import com.zalrarex.util.Const;
import com.zalrarex.util.Encoder;
import com.zalrarex.util.updata.Updata;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 主界面
 */
@SuppressLint({"CommitTransaction", "NewApi"})
public class MainActivity extends FragmentActivity implements View.OnClickListener, baiduPushBroadcastReciver.BRInteraction {

    IOther mOther = EngineITF.get(IOther.class);
    private final Integer NO_UP = 0, IS_UP = 1, DIF_UP = 2;
    private long exitTime = 0;
    public String categoryName = "";
    OnReceivedHandler<PushMsgVo> handler = new OnReceivedHandler<PushMsgVo>() {

        @Override
        public void onReceived(PushMsgVo data, int error, String msg) {
            if (error == 200 && data != null) {
                LocalDataManage.insertBaiduPush(MainActivity.this, data.list);
                myHandler.sendEmptyMessage(TAG_NEW_MSG);
            }
        }
    };

    /************
     * update*
     ********/
    OnReceivedHandler<VersionVo> Uphandler = new OnReceivedHandler<VersionVo>() {

        @Override
        public void onReceived(VersionVo data, int error, String msg) {
            if (data != null) {
                if (data.list.size() > 0) {
                    vs = data.list.get(data.list.size() - 1);
                    VersionUpSp.writeVs(MainActivity.this, vs);
                    VersionUpSp.writeaURL(MainActivity.this, new StringBuilder().append(Const.DOWNLOAD_URL).append(vs.path).toString());
                    VersionUpSp.writea(MainActivity.this, time);
                    int i = check(vs.versionCode, vs.lastVersion);
                    if (i == IS_UP) {
                        dialog();
                    } else if (i == DIF_UP) {
                        definiteDialog();
                    }
                }

            }
        }
    };
    /*********************
     * update ,end*******
     **************/
    private Version vs;
    private long time;
    private ImageView iv_main, iv_nearby, iv_order, iv_userinfo;// 底部按钮图片
    private ImageView iv_message_tip;
    public TextView tv_main, tv_nearby, tv_order, tv_userinfo;// 底部按钮标题
    private LinearLayout layout_main, layout_nearly, layout_order, layout_userinfo;// 布局
    private FragmentManager fragmentManager;// fragment管理器
    private FragmentTransaction transaction;// fragment片段
    private MainFragment mainFragment;
    private NearlyFragment nearlyFragment;
    private OrderFragment orderFragment;
    private UserInfoFragment userInfoFragment;
    private baiduPushBroadcastReciver BR;
    private OnMessageRecvListener messageRecvListener;
    private static int TAG_NEW_MSG = 111;
    private static int TAG_NEW_NO_MSG = 112;
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 111:
                    iv_message_tip.setVisibility(View.VISIBLE);
                    break;
                case 112:
                    iv_message_tip.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private String mPageName = "MainActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
        // 更新程序
        updata();
        // 注册广播
        Reciver();
    }

    private void onLogin() {
        try {
            UserLoginModel model = new UserLoginModel();
            model.account = LoginUtil.getUserName(this);
            model.password = Encoder.encryptByMd5(LoginUtil.getUserPassword(this));
            model.resource = "android";
            model.type = "diansima";
        } catch (Exception e) {
            LoginUtil.logout(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (LoginUtil.isLogin(this)) {
            setMessageTip();
        } else {
            iv_message_tip.setVisibility(View.GONE);
        }

    }

    private void updata() {
        VersionUpSp.get(this);
        time = System.currentTimeMillis();
        if (AndroidUtil.isWifiConnected(this) || AndroidUtil.isNetworkConnected(this)) {
            mOther.VersionUp(Uphandler);
        }
    }

    private void Reciver() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zalrarex.android.push.action.MESSAGE");

        BR = new baiduPushBroadcastReciver();
        broadcastManager.registerReceiver(BR, intentFilter);
        BR.setBRInteractionListener(this);
    }

    protected void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.msg_do_updata));
        builder.setTitle(getResources().getString(R.string.title_dailog));
        builder.setPositiveButton("马上更新", new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                DataCleanManager.clearLocalData(MainActivity.this);
                Updata up = Updata.init(MainActivity.this, vs.path, new StringBuilder().append(Const.DOWNLOAD_URL).append(vs.path).toString());
                if (up.isFolderExist()) {
                    try {
                        if (Updata.fileIsExists(vs.path)) {
                            Updata.install(MainActivity.this, new StringBuilder().append(Environment.getExternalStorageDirectory().getPath()).append("/DownLoad/").append(vs.path)
                                    .toString());
                        } else {
                            up.downLoad();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AndroidUtil.myToast(MainActivity.this, "更新失败");
                    }
                }

            }
        });
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    protected void definiteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.msg_do_definite_updata));
        builder.setTitle(getResources().getString(R.string.title_dailog));
        builder.setCancelable(false);
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        builder.setPositiveButton("马上更新", new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                DataCleanManager.clearLocalData(MainActivity.this);
                Updata up = Updata.init(MainActivity.this, vs.path, new StringBuilder().append(Const.DOWNLOAD_URL).append(vs.path).toString());
                if (up.isFolderExist()) {
                    try {
                        if (Updata.fileIsExists(vs.path)) {
                            Updata.install(MainActivity.this, new StringBuilder().append(Environment.getExternalStorageDirectory().getPath()).append("/DownLoad/").append(vs.path)
                                    .toString());
                        } else {
                            up.downLoad();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AndroidUtil.myToast(MainActivity.this, "更新失败");
                    }
                }
                MainActivity.this.finish();
            }
        });
        builder.setNegativeButton("关闭应用", new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Const.bStartup = false;
                finish();
            }
        });
        builder.create().show();
    }

    private void initView() {
        layout_main = (LinearLayout) findViewById(R.id.layout_main);
        layout_nearly = (LinearLayout) findViewById(R.id.layout_nearly);
        layout_order = (LinearLayout) findViewById(R.id.layout_order);
        layout_userinfo = (LinearLayout) findViewById(R.id.layout_userinfo);

        layout_main.setOnClickListener(this);
        layout_nearly.setOnClickListener(this);
        layout_order.setOnClickListener(this);
        layout_userinfo.setOnClickListener(this);

        iv_main = (ImageView) findViewById(R.id.iv_main);
        iv_nearby = (ImageView) findViewById(R.id.iv_nearly);
        iv_order = (ImageView) findViewById(R.id.iv_order);
        iv_userinfo = (ImageView) findViewById(R.id.iv_userinfo);
        tv_main = (TextView) findViewById(R.id.tv_main);
        tv_nearby = (TextView) findViewById(R.id.tv_nearly);
        tv_order = (TextView) findViewById(R.id.tv_order);
        tv_userinfo = (TextView) findViewById(R.id.tv_userinfo);
        iv_message_tip = (ImageView) findViewById(R.id.iv_message_tip);
        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        onMain();
        transaction.commit();
        NavigateUtil.writeNavigateInfo(this, 0);// 当前显示的主界面: 首页
        // 判断是否显示红点
        if (LoginUtil.isLogin(getApplicationContext())) {
            setMessageTip();
        }
    }

    private void setMessageTip() {
        // 获取数据库中分享列表未读信息
        boolean iRead = false;
        List<BaiduPushNotification> bdmessages = LocalDataManage.getAllBaiduPush(this, "0");
        List<com.zalrarex.server.aidl.model.Message> messages = MessageMgr.getInstance().getAllMessage();
        if (bdmessages != null && bdmessages.size() > 0) {
            for (BaiduPushNotification bdmessage : bdmessages) {
                if (bdmessage.getRead() == 0) {
                    iRead = true;
                    break;
                }
            }
        }
        if (messages != null && messages.size() > 0) {
            for (com.zalrarex.server.aidl.model.Message message : messages) {
                if (message.iRead == 0) {
                    iRead = true;
                }
            }
        }
        if (iRead) {
            myHandler.sendEmptyMessage(TAG_NEW_MSG);
        } else {
            myHandler.sendEmptyMessage(TAG_NEW_NO_MSG);
        }
        if (messageRecvListener == null) {
            messageRecvListener = new OnMessageRecvListener() {
                @Override
                public void onMessageRev(com.zalrarex.server.aidl.model.Message po) {
                    if (po != null) {

                        Log.e("fffffffff", "ffffffffff  新消息来了！");
                        myHandler.sendEmptyMessage(TAG_NEW_MSG);
                    }
                }
            };
            MessageMgr.getInstance().addOnMessageRecvListener(messageRecvListener);
        }

    }

    // 检查版本更新
    public int check(int version, int minimumVersion) {
        int updatas;
        try {
            PackageManager pm = getPackageManager();
            PackageInfo info = pm.getPackageInfo(getApplication().getPackageName(), 0);
            int versionCode = info.versionCode;// 应用的版本号
            if (versionCode < minimumVersion) {
                updatas = DIF_UP;
            } else if (versionCode < version) {
                updatas = IS_UP;
            } else {
                updatas = NO_UP;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            updatas = 0x0000;
        }
        return updatas;
    }

    @Override
    public void onClick(View v) {
        boolean bLogined = (NavigateUtil.getNavigateTag(MainActivity.this) != -1);
        if (bLogined) {
            clearSelection();
            transaction = fragmentManager.beginTransaction();
            hideFragments();
            switch (v.getId()) {
                case R.id.layout_main:
                    onMain();
                    break;
                case R.id.layout_nearly:
                    categoryName = "";
                    onNearby();
                    break;
                case R.id.layout_order:
                    onOrder();
                    break;
                case R.id.layout_userinfo:
                    onUserinfo();
                    break;
                default:
                    break;
            }
            transaction.commit();
        }


    }

    private void sendMsgForOrder() {
        Intent intent = new Intent();
        intent.setAction("com.zalrarex.action.uporder");
        sendBroadcast(intent);
    }

    private void onMain() {
        tv_main.setTextColor(getResources().getColor(R.color.red_text_color));
        iv_main.setImageResource(R.drawable.tab_main_active);
        if (mainFragment == null) {
            mainFragment = (MainFragment) fragmentManager.findFragmentByTag("main");
        }
        if (mainFragment == null) {
            mainFragment = new MainFragment();
            transaction.add(R.id.fragement, mainFragment, "main");
        } else {
            transaction.show(mainFragment);
        }
        if (mainFragment != null) {
            mainFragment.setMoreShopListnear(new MainFragment.MoreShopListnear() {


                @Override
                public void setSeedMore(boolean bSeed, String cateName) {
                    clearSelection();
                    // 跟换到附近列表页，指定搜索分类
                    categoryName = cateName;
                    transaction = fragmentManager.beginTransaction();
                    hideFragments();
                    onNearby();
                    transaction.commit();

                }
            });
        }
    }

    private void onNearby() {

        tv_nearby.setTextColor(getResources().getColor(R.color.red_text_color));
        iv_nearby.setImageResource(R.drawable.tab_nearly_active);
        if (nearlyFragment != null) {
            transaction.remove(nearlyFragment);
        }
        nearlyFragment = new NearlyFragment();
        transaction.add(R.id.fragement, nearlyFragment);

    }

    private void onOrder() {
        tv_order.setTextColor(getResources().getColor(R.color.red_text_color));
        iv_order.setImageResource(R.drawable.tab_order_active);
        if (orderFragment != null) {
            transaction.remove(orderFragment);
        }
        orderFragment = new OrderFragment();
        transaction.add(R.id.fragement, orderFragment);

    }

    private void onUserinfo() {
        tv_userinfo.setTextColor(getResources().getColor(R.color.red_text_color));
        iv_userinfo.setImageResource(R.drawable.tab_user_active);
        if (userInfoFragment != null) {
            transaction.remove(userInfoFragment);
        }
        userInfoFragment = new UserInfoFragment();
        transaction.add(R.id.fragement, userInfoFragment);

    }

    private void clearSelection() {
        tv_main.setTextColor(getResources().getColor(R.color.gray_text_color));
        tv_nearby.setTextColor(getResources().getColor(R.color.gray_text_color));
        tv_order.setTextColor(getResources().getColor(R.color.gray_text_color));
        tv_userinfo.setTextColor(getResources().getColor(R.color.gray_text_color));
        iv_main.setImageResource(R.drawable.tab_main_normal);
        iv_nearby.setImageResource(R.drawable.tab_nearly_normal);
        iv_order.setImageResource(R.drawable.tab_order_normal);
        iv_userinfo.setImageResource(R.drawable.tab_user_normal);
    }

    private void hideFragments() {
        if (mainFragment != null) {
            transaction.hide(mainFragment);
        }
        if (nearlyFragment != null) {
            transaction.hide(nearlyFragment);
        }
        if (orderFragment != null) {
            transaction.hide(orderFragment);
        }
        if (userInfoFragment != null) {
            transaction.hide(userInfoFragment);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bConsumed = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitApp();
            bConsumed = true;
        }
        return bConsumed;
    }

    private void exitApp() {
        if (System.currentTimeMillis() - exitTime > 2000) {
            AndroidUtil.myToast(MainActivity.this, getResources().getString(R.string.msg_exit_app));
            exitTime = System.currentTimeMillis();
        } else {
            Const.bStartup = false;
            finish();
        }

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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (BR != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(BR);
        }
        if (messageRecvListener != null) {
            MessageMgr.getInstance().removeOnMessageRecvListener(messageRecvListener);
        }
    }

    @Override
    public void upview() {
        // 收到广播，执行动作
        Log.e("fffffffff", "ffffffffff  新消息来了！");
        mOther.GetMsg(handler);

    }

}
