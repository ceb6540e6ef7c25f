/*
 * Handles the order reminder broadcast. Unless the order number was earlier saved as cancelled, it
 * posts a notification that opens the order detail screen and vibrates the phone. A saved
 * cancellation suppresses only one reminder, because the number is removed from the stored list
 * once it matches. The context from onReceive is kept in a field for the two helpers, so they must
 * run only after it is set.
 */
package com.zalrarex.juju.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

import com.zalrarex.R;
import com.zalrarex.juju.sharedpreferences.CancelMsmSp;

import java.util.List;

public class SMSReceiver extends BroadcastReceiver {

    /**
     * Only intents with this action are handled; any other action is ignored.
     */
    private final static String sms = "com.zalrarex.action.ORDERSMS";
    private Context context;
    private Vibrator vibrator;
    /**
     * Fixed notification ID, so each new reminder replaces the one still shown instead of
     * stacking.
     */
    private final int ID_LED = 19871103;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        if (sms.equals(intent.getAction())) {
            List<String> list = CancelMsmSp.getCancelMsm(context);
            String shopName = intent.getStringExtra("shopName");
            long orderId = intent.getLongExtra("orderId", 0);
            String orderNo = intent.getStringExtra("orderNo");
            if (list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    // A match consumes the entry: it is dropped, the shorter list is rewritten so
                    // the keys stay contiguous, and no notification or vibration follows.
                    if (orderNo.equals(list.get(i))) {
                        list.remove(i);
                        CancelMsmSp.wrictCancelMsmList(context, list);
                        return;
                    }
                }
            }
            setNotificationBar(shopName, orderId, orderNo);
            VIvratoring();
        }
    }

    /**
     * <b>详细描述:</b>控制手机震动
     * @return void
     */
    private void VIvratoring() {
        vibrator = (Vibrator) context
                .getSystemService(Context.VIBRATOR_SERVICE);
        // Waits 100 ms, vibrates 400 ms, waits 100 ms, then vibrates 400 ms; repeat index -1 plays
        // the pattern once.
        long[] pattern = {100, 400, 100, 400}; // 停止 开启 停止 开启
        vibrator.vibrate(pattern, -1);
    }

    /**
     * 系统通知栏显示
     */
    private void setNotificationBar(String name, long orderId, String orderNo) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                context).setSmallIcon(R.drawable.ic_notice)
                .setContentTitle("有新消息了").setContentText("您有新的订单消息啦");
        Notification notification = mBuilder.build();
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        CharSequence contentTitle = "点什么通知";
        CharSequence contentText = "您有一张" + name + "的订单预约时间快到啦，订单号为："
                + orderNo;
        Intent notificationIntent = new Intent();
        notificationIntent.setClassName("com.zalrarex",
                "com.zalrarex.juju.ui.activity.OrderDetailActivity");
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        Bundle bundle = new Bundle();
        bundle.putString("ORDERNO", orderNo);
        bundle.putLong("ORDERID", orderId);
        bundle.putInt("TAG", 1);
        notificationIntent.putExtra("ORDERDETAIL", bundle);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so its extras are
        // replaced by the latest order's number and ID.
        PendingIntent contentItent = PendingIntent.getActivity(context, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(contentItent);
        notification.setLatestEventInfo(context, contentTitle, contentText,
                contentItent);
        notification.defaults = Notification.DEFAULT_SOUND;
        notification.ledARGB = 0x0000FF00;// 绿色
        notification.ledOnMS = 300; // LED灯亮起的时间
        notification.ledOffMS = 1000; // LED灯熄灭的时间
        // Auto-cancel removes the notification once it is tapped; show-lights enables the green
        // LED timing set above.
        notification.flags = Notification.FLAG_SHOW_LIGHTS
                | Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(ID_LED, notification);
    }

}
