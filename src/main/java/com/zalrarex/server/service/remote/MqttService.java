/*
 * An Android service that keeps one Paho MQTT client for a device, connects and subscribes on its
 * own HandlerThread, and turns each incoming JSON payload into a stored Message. START intents
 * open the device's DaoHelper and queue connRunnable, and STOP intents queue disConnRunnable. The
 * isStarted flag decides whether a connect or disconnect is queued at all. All network calls run
 * in posting order on connHandler's thread. Each accepted message is filtered by session, saved
 * via ORMLite, shown as a notification unless MessageMgr.bShieldMessage is set, and pushed to
 * every callback registered through the AIDL binder.
 */
package com.zalrarex.server.service.remote;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrarex.mqtt.R;
import com.zalrarex.server.aidl.IMqttAidl;
import com.zalrarex.server.aidl.IMqttCallBack;
import com.zalrarex.server.aidl.model.Message;
import com.zalrarex.server.aidl.model.MessageInfo;
import com.zalrarex.server.aidl.model.MessageOrderInfo;
import com.zalrarex.server.db.mgr.DaoHelper;
import com.zalrarex.server.mgr.MessageMgr;
import com.j256.ormlite.dao.Dao;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class MqttService extends Service implements MqttCallback {

    public static final String DEVICEID = "DeviceID";
    public static final String MQTTSERVICE = "MqttService";
    public static final String SESSION = "SESSION";
    public static final String TAG = "MqttService";
    /**
     * The broker URI comes from the "juju.mqtt" system property, with a fixed TCP default when it
     * is unset.
     */
    private static final String BROKER = System.getProperty("juju.mqtt", "tcp://203.0.113.10:1883");
    /**
     * Evaluates to "MqttService.START" and "MqttService.STOP"; onStartCommand compares actions to
     * these ignoring case.
     */
    public static final String START = MqttService.class.getSimpleName() + ".START";
    public static final String STOP = MqttService.class.getSimpleName() + ".STOP";

    /**
     * Set true only after connect, subscribe and setCallback all succeed; connect() posts only
     * while it is false, and disConnect() acts only while it is true.
     */
    private AtomicBoolean isStarted = new AtomicBoolean(false);


    private Handler connHandler;
    private MemoryPersistence memStore;
    private MqttClient mqttClient;
    private MqttConnectOptions mqttConnectOptions;
    private String mqttThreadName;

    private DaoHelper daoHelper;
    private String deviceId;
    private String session;

    /**
     * Filled by bound clients via MqttAidlImpl; emptied on unbind or on the first RemoteException
     * during delivery.
     */
    private List<IMqttCallBack> callBackList = new ArrayList<IMqttCallBack>();


    @Override
    public void onCreate() {
        super.onCreate();
        // With a clean session, the broker keeps no subscriptions or queued messages between
        // connections; the connect timeout is 5 s and the keep-alive is 30 s.
        mqttConnectOptions = new MqttConnectOptions();
        mqttConnectOptions.setCleanSession(true);
        mqttConnectOptions.setConnectionTimeout(5);
        mqttConnectOptions.setKeepAliveInterval(30);
        memStore = new MemoryPersistence();

        // A uniquely named thread whose looper serializes all connect, retry and disconnect work
        // off the main thread.
        HandlerThread t = new HandlerThread(mqttThreadName = UUID.randomUUID().toString());
        t.start();
        connHandler = new Handler(t.getLooper());
    }

    @Override
    public void onDestroy() {
        // Drops any pending retry before queueing the disconnect. The close runnable is posted
        // after it, so it runs later, and it only closes a client that disConnRunnable did not
        // already null. Quitting the looper comes last.
        connHandler.removeCallbacks(connRunnable);
        disConnect();
        connHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mqttClient != null) {
                    try {
                        mqttClient.close();
                    } catch (MqttException e) {
                        e.printStackTrace();
                    }
                    mqttClient = null;
                }
                connHandler.getLooper().quit();
            }
        });
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	Log.e("ffffffff", "ffffffffff  MQTT服务启动");
        String action = intent.getAction();
        deviceId = intent.getStringExtra(DEVICEID);
        session = intent.getStringExtra(SESSION);
        // A blank or missing device ID is ignored. START_REDELIVER_INTENT asks the system to
        // resend the last intent if the process is killed.
        if (deviceId == null || deviceId.trim().length() <= 0)
            return Service.START_REDELIVER_INTENT;
        Log.d(TAG,"onStartCommand");
        if (action.equalsIgnoreCase(START)) {
            Log.d(TAG,"start");
            // Any helper from an earlier START is closed before opening one for this deviceId.
            if(daoHelper != null)
                daoHelper.close();
            daoHelper = new DaoHelper(this,deviceId);
            try {
                // The client ID is "<deviceId>@android" (e.g. "42@android"). An existing client is
                // reused, so it keeps its original ID until disConnRunnable or onDestroy nulls it.
                if (mqttClient == null)
                    mqttClient = new MqttClient(BROKER, deviceId + "@" + "android", memStore);
                connect();
            } catch (MqttException e) {
                e.printStackTrace();
            }
        } else if (action.equalsIgnoreCase(STOP)) {
            Log.d(TAG,"stop");
            disConnect();
            if(daoHelper != null)
                daoHelper.close();
        }
        return Service.START_REDELIVER_INTENT;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a fresh stub; all stubs share this service's callback list.
        return new MqttAidlImpl();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Clears every registered callback, not only the unbinding client's.
        clearMqttCallBackInner();
        return super.onUnbind(intent);
    }

    @Override
    public void connectionLost(Throwable throwable) {
        // Reacts only to a loss while connected; clearing the flag first is what lets connect()
        // queue connRunnable again.
        if (isStarted.get()) {
            isStarted.set(false);
            connect();
        }
    }

    @Override
    public void messageArrived(String s, MqttMessage mqttMessage) throws Exception {
        //关键部分：处理消息接收
    	
    	String mqtt_msg = new String(mqttMessage.getPayload(),"utf-8");
    	Log.d("fffffffffff", "fffffffffff mqtt_msg = " + mqtt_msg);
        Log.d(TAG,mqtt_msg);
        Message message = null;
        Gson gson = new Gson();
        // The payload is decoded as UTF-8 and parsed as MessageInfo<MessageOrderInfo>, with
        // msgData typed as order details.
        MessageInfo<MessageOrderInfo> messageInfo = gson.fromJson(mqtt_msg,new TypeToken<MessageInfo<MessageOrderInfo>>(){}.getType());
        if(messageInfo == null)
            return;
        // A message without a session is accepted; one carrying a different session from the last
        // START intent is dropped.
        if(messageInfo.getSession() != null && !messageInfo.getSession().equals(session))
            return;
        // Types other than 0, 1 and 5 leave message null and are dropped, as is an order whose
        // msgData is null. Types 0 and 5 fill the order fields with -1, "", "0" and "-1".
        switch (messageInfo.getMsgType()){
            case MessageMgr.MQTT_MSG_TYPE_ORDER:
                //新订单信息
                MessageOrderInfo moi = messageInfo.getMsgData();
                if(moi != null)
                    message = new Message(messageInfo.getMsgContent(),messageInfo.getMsgType() + "",moi.getOrderId(),moi.getOrderNo(),moi.getOrderStatus(),moi.getOrderType(),"",messageInfo.getSendTime(),0);
                break;
            case MessageMgr.MQTT_MSG_TYPE_SHOP_ELECTRONIC_VOUCHER:
                //消费通知
                message = new Message(messageInfo.getMsgContent(),messageInfo.getMsgType() + "",-1L,"","0","-1","",messageInfo.getSendTime(),0);
                break;
            case MessageMgr.MQTT_MSG_TYPE_SYSTEM:
                //系统信息
            	  message = new Message(messageInfo.getMsgContent(),messageInfo.getMsgType() + "",-1L,"","0","-1","",messageInfo.getSendTime(),0);
                 break;
        }
        if(message == null){
            return;
        }
        Dao<Message,Long> dao = daoHelper.getDao(Message.class);
        // createOrUpdate inserts a new row or updates the existing row with the same id.
        dao.createOrUpdate(message);
        if(!MessageMgr.bShieldMessage){
            setNotificationBar(message);
        }
        fireMqttCallBackUpdate(message);
        //退出登录
        if (messageInfo.getMsgType() == 0) {
				disConnect();
				Log.e("ffffffff", "ffffffffff  被强迫退出登录");
		}
       
    }

    @SuppressLint("NewApi")
	private void setNotificationBar(Message message) {
    	 // The Notification is built at this point, so its click intent and texts come from
    	 // setLatestEventInfo below.
    	 NotificationCompat.Builder mBuilder =
         new NotificationCompat.Builder(this)
         .setSmallIcon(R.drawable.ic_notice)
         .setContentTitle("有新消息了")
         .setContentText("您有新的订单消息啦");
    	 Notification builder = mBuilder.build();
         NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
         final String title = "点什么通知";
         final String text = message.msgContens;
         Intent notificationIntent = new Intent();
         PendingIntent contentItent = null;
         // msgType was stored as the decimal string of the int type, so it parses back here; an
         // unlisted type leaves contentItent null.
         int msgType = Integer.parseInt(message.msgType);
         switch (msgType) {
 		case MessageMgr.MQTT_MSG_TYPE_SYSTEM:
 			Log.e("ffffff", "退出登录");
 			notificationIntent.setClassName("com.zalrarex", "com.zalrarex.juju.ui.activity.LoginActivity");
 			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
 			contentItent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
 			break;
 		case MessageMgr.MQTT_MSG_TYPE_ORDER:
 			notificationIntent.setClassName("com.zalrarex", "com.zalrarex.juju.ui.activity.OrderDetailActivity");
 			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
 			Bundle orderdetail = new Bundle();
 			orderdetail.putLong("ORDERID", message.orderId);
 			orderdetail.putString("ORDERNO", message.orderNo);
 			orderdetail.putInt("TAG", 2);
 			orderdetail.putParcelable("message", message);
 			notificationIntent.putExtra("ORDERDETAIL", orderdetail);
 			// Request code 0 with FLAG_UPDATE_CURRENT makes the existing pending intent take the
 			// newest extras, so a tap opens the latest order.
 			contentItent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
 			break;
 		case MessageMgr.MQTT_MSG_TYPE_SHOP_ELECTRONIC_VOUCHER:
 			notificationIntent.setClassName("com.zalrarex", "com.zalrarex.juju.ui.activity.MessageListActivity");
 			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
 			Bundle messagelist = new Bundle();
 			messagelist.putInt("TAG", 2);
 			notificationIntent.putExtra("MESSAGELIST", messagelist);
 			contentItent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
 			break;
 		default:
 			break;
 		}
         mBuilder.setContentIntent(contentItent);
         builder.setLatestEventInfo(this, title, text, contentItent);
         builder.defaults = Notification.DEFAULT_SOUND;
         builder.flags = Notification.FLAG_AUTO_CANCEL;
         // A fixed id of 0 means each new message replaces the previous notification;
         // FLAG_AUTO_CANCEL removes it when tapped.
         manager.notify(0, builder);
	}



    @Override
    public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {

    }

    /**
     * Returns false for a null callback, which the AIDL caller receives as the result of
     * addMqttCallBack.
     */
    private synchronized boolean addMqttCallBackInner(IMqttCallBack callBack) {
        if (callBack == null) {
            return false;
        } else {
            callBackList.add(callBack);
            return true;
        }
    }

    private synchronized void clearMqttCallBackInner() {
        callBackList.clear();
    }

    /**
     * A single RemoteException ends the loop and clears every callback, so later callbacks miss
     * this message and all after it.
     */
    private synchronized void fireMqttCallBackUpdate(Message message) {
        try {
            for (IMqttCallBack callBack : callBackList)
                callBack.update(message);
        } catch (RemoteException e) {
            callBackList.clear();
        }
    }

    /**
     * Foreground service
     */
    private void startForegroundCompat() {
        // Any exception from startForeground is logged, not rethrown.
        try {
            // 4.3以下
            if (Build.VERSION.SDK_INT < 18) {
                Log.v(TAG, "startForgroundCompat");
                startForeground(1120, new Notification());
            }
            // 4.3及以上
            else {
                startForeground(1120, new Notification());
            }
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }
    }

    private synchronized void connect() {
        if (!isStarted.get()) {
            connHandler.post(connRunnable);
        }
    }

    private synchronized void disConnect() {
        if (isStarted.get()) {
            isStarted.set(false);
            // Removing a pending connRunnable keeps a scheduled retry from reconnecting after the
            // disconnect.
            connHandler.removeCallbacks(connRunnable);
            connHandler.post(disConnRunnable);
        }
    }

    /**
     * Subscribes to 8 topics of the form user@group/resource, one for each combination of two
     * users (deviceId or a fixed name), two groups and two resources (2×2×2). isStarted becomes
     * true only after connect, subscribe and setCallback succeed. Any MqttException propagates to
     * connRunnable.
     */
    private synchronized void onConnectHandler() throws MqttException {
        Log.d(TAG, "connection " + BROKER);
        if (mqttClient != null) {
            mqttClient.connect(mqttConnectOptions);
            String topic[] = {
                    deviceId + "@" + "diansima" + "/" + "android",
                    deviceId + "@" + "diansima" + "/" + "WANGCAI_ALL_RESOURCE",
                    deviceId + "@" + "WANGCAI_ALL_GROUP" + "/" + "android",
                    deviceId + "@" + "WANGCAI_ALL_GROUP" + "/" + "WANGCAI_ALL_RESOURCE",
                    "WANGCAI_ALL_USER" + "@" + "diansima" + "/" + "android",
                    "WANGCAI_ALL_USER" + "@" + "diansima" + "/" + "WANGCAI_ALL_RESOURCE",
                    "WANGCAI_ALL_USER" + "@" + "WANGCAI_ALL_GROUP" + "/" + "android",
                    "WANGCAI_ALL_USER" + "@" + "WANGCAI_ALL_GROUP" + "/" + "WANGCAI_ALL_RESOURCE"};
            mqttClient.subscribe(topic);
            mqttClient.setCallback(this);
            isStarted.set(true);
            Log.d(TAG, "connection success to " + BROKER);
        }
    }

    /**
     * Reschedules connRunnable every 3000 ms until a connect succeeds or disConnect/onDestroy
     * removes the pending callback.
     */
    private synchronized void onReconnectHandler() {
        isStarted.set(false);
        Log.d(TAG, "connection failed to " + BROKER);
        Log.d(TAG, "connection in 3s to " + BROKER);
        connHandler.postDelayed(connRunnable, 3000);
    }

    private Runnable connRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                onConnectHandler();
            } catch (MqttException e) {
                onReconnectHandler();
            }
        }
    };

    private Runnable disConnRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // If disconnect throws, close is skipped, but the flag is still reset and the
                // client nulled, so the next START builds a new client.
                mqttClient.disconnect();
                mqttClient.close();
            } catch (MqttException e) {
                e.printStackTrace();
            }
            isStarted.set(false);
            mqttClient = null;
            Log.e("ffffffff", "ffffffffff  MQTT服务断开");
        }
    };

    /**
     * Exposes only callback registration to bound clients.
     */
    public class MqttAidlImpl extends IMqttAidl.Stub {
        @Override
        public boolean addMqttCallBack(IMqttCallBack callBack) throws RemoteException {
            return addMqttCallBackInner(callBack);
        }
    }
}
