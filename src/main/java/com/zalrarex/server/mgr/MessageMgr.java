/*
 * A process-wide singleton that starts and binds the MQTT service for one device and session, then
 * passes every message the service pushes back to the locally registered listeners. Call
 * initalize() before getInstance(). restart() must run before the message queries return stored
 * rows, because it opens the per-device DaoHelper that those queries need. Without that helper
 * they return empty lists or do nothing. destroy() unbinds and closes what the last restart()
 * opened. The static bShieldMessage flag is read by MqttService when a message arrives, to decide
 * whether to post a notification.
 */
package com.zalrarex.server.mgr;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.zalrarex.server.aidl.IMqttAidl;
import com.zalrarex.server.aidl.IMqttCallBack;
import com.zalrarex.server.aidl.model.Message;
import com.zalrarex.server.db.mgr.DaoHelper;
import com.zalrarex.server.service.remote.MqttService;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Description:消息管理类，为应用程序管理消息功能（MQTT）
 */
public class MessageMgr {

    public static final String TAG = "MessageMgr";

    /**
     * Compared with the msgType of each parsed MessageInfo in MqttService: 0 system, 1 order, 5
     * shop electronic voucher.
     */
    public static final int MQTT_MSG_TYPE_SYSTEM = 0;
    public static final int MQTT_MSG_TYPE_SHOP_ELECTRONIC_VOUCHER = 5;
    public static final int MQTT_MSG_TYPE_ORDER = 1;

    /**
     * Null until initalize() runs and again after destroy(), so getInstance() returns null in
     * those windows.
     */
    private static MessageMgr ourInstance;

    private Context context;
    private String deviceId;
    private String session;
    private IMqttAidl mqttAidl;
    private DaoHelper daoHelper;
    private List<OnMessageRecvListener> listeners = new ArrayList<OnMessageRecvListener>();
    /**
     * Static so MqttService.messageArrived can read it without an instance; when true, only the
     * notification is skipped, and the message is still stored and forwarded.
     */
    public static boolean bShieldMessage = false;
    /**
     * On connect, the binder is wrapped and callBack is registered; the service clears its whole
     * callback list when it is unbound.
     */
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mqttAidl = IMqttAidl.Stub.asInterface(service);
            try {
                mqttAidl.addMqttCallBack(callBack);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mqttAidl = null;
        }
    };

    /**
     * Runs on a binder thread of this process and hands each message to the listeners under this
     * object's lock.
     */
    private IMqttCallBack.Stub callBack = new IMqttCallBack.Stub() {
        @Override
        public void update(Message message) throws RemoteException {
            fireOnMessageRecvListener(message);
            Log.d("DeleteMQTTMessage", "fffffff  新消息来了！");
        }
    };

    public static MessageMgr getInstance() {
        return ourInstance;
    }

    public static void initalize() {
        ourInstance = new MessageMgr();
    }

    /**
     * Requires a prior initalize(), because it dereferences ourInstance.
     */
    public static void destroy() {
        ourInstance.release();
        ourInstance = null;
    }

    /** Unbinds the service and closes the database helper of the last restart, if there was one. */
    private void release() {
        // context stays null until the first restart(), so release() before then neither unbinds
        // nor closes anything.
        if (context != null) {
            context.unbindService(conn);
        }
        if (daoHelper != null) {
            daoHelper.close();
        }
    }

    private MessageMgr() {
    }

    /**
     * A null listener is ignored; the same listener added twice is called twice per message.
     */
    public synchronized void addOnMessageRecvListener(OnMessageRecvListener listener) {
        if (listener != null)
            listeners.add(listener);
    }

    public synchronized void removeOnMessageRecvListener(OnMessageRecvListener listener) {
        listeners.remove(listener);
    }

    /**
     * Rows come back newest first (descending sendTime); the result is never null, falling back to
     * an empty list when there is no helper or the query throws.
     */
    public List<Message> getAllMessage() {
        List<Message> list = null;
        try {
            if (daoHelper != null) {
                Dao<Message, Integer> dao = daoHelper.getDao(Message.class);
                list = dao.queryBuilder().orderBy("sendTime", false).query();
            } else {
                list = new ArrayList<Message>();
            }


        } catch (SQLException e) {
            e.printStackTrace();
            list = new ArrayList<Message>();
        }
        return list;
    }

    public void clearAllMessage() {
        try {
            if (daoHelper != null) {
                Dao<Message, Integer> dao = daoHelper.getDao(Message.class);
                // A delete builder with no where clause removes every stored message.
                dao.deleteBuilder().delete();
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void clearMessageByMessage(Message message) {
        try {
            if (daoHelper != null) {
                Dao<Message, Integer> dao = daoHelper.getDao(Message.class);

                dao.delete(message);

            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void clearMessageList(List<Message> list) {
        try {
            if (daoHelper != null) {
                Dao<Message, Integer> dao = daoHelper.getDao(Message.class);

                // The first SQLException ends the loop, and rows deleted before it stay deleted.
                for (Message m : list) {

                    dao.delete(m);
                }

            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void clearMessageById(int id) {
        try {
            if (daoHelper != null) {
                Dao<Message, Integer> dao = daoHelper.getDao(Message.class);

                dao.deleteById(id);

            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateMessage(Message message) {
        try {
            if (daoHelper != null) {
                Dao<Message, Long> dao = daoHelper.getDao(Message.class);
                dao.update(message);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }



    /**
     * Releases the previous binding and helper first, then stops and restarts the service with the
     * new deviceId and session extras, so it comes up with fresh state. Binding with
     * BIND_AUTO_CREATE then triggers the callback registration. The DaoHelper is keyed by
     * deviceId, so each device reads its own stored messages.
     */
    public void restart(Context context, String deviceId, String session) {
        release();
        this.context = context;
        this.deviceId = deviceId;
        this.session = session;
        Intent intent = new Intent(context, MqttService.class);
        intent.putExtra(MqttService.DEVICEID, deviceId);
        intent.putExtra(MqttService.SESSION, session);
        intent.setAction(MqttService.START);
        context.stopService(intent);
        context.startService(intent);
        context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
        daoHelper = new DaoHelper(context, deviceId);
    }

    /**
     * Sends a STOP action through startService, not stopService, so the service stays alive and
     * only disconnects. It reuses the deviceId from the last restart because the service ignores
     * intents with a blank deviceId.
     */
    public void stop(Context context) {
        Intent intent = new Intent(context, MqttService.class);
        intent.putExtra(MqttService.DEVICEID, deviceId);
        intent.setAction(MqttService.STOP);
        context.startService(intent);
    }

    public void setShieldMessage(boolean b){
        bShieldMessage = b;
    }

    private synchronized void fireOnMessageRecvListener(Message message) {
        for (OnMessageRecvListener listener : listeners) {
            listener.onMessageRev(message);
        }
    }

    private void requestDeleteMessage(Message message) {
    }
}
