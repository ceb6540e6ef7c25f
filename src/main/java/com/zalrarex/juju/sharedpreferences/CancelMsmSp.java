/*
 * Keeps cancelled order numbers in a private preferences file under the keys CM0, CM1, and so on,
 * with no gaps. Reading stops at the first missing index, so appending uses the current count and
 * any removal must rewrite the whole list.
 */
package com.zalrarex.juju.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class CancelMsmSp {
    private final static String INSTANCE = "msg";
    private final static String CANCEL = "CM";
    private static SharedPreferences preference = null;

    private static void instance(Context context) {
        if (preference == null) {
            preference = context.getSharedPreferences(INSTANCE, 0);
        }
    }

    /**
     * <b>详细描述:</b>保存被取消的订单号
     *
     * @return void
     */
    public static void writeCancelMsm(Context context, String orderNo) {
        instance(context);
        SharedPreferences.Editor ed = preference.edit();
        List<String> list = getCancelMsm(context);
        // Appends at index size; e.g. with CM0 and CM1 stored, the new number goes to CM2.
        ed.putString(CANCEL + list.size(), orderNo);
        ed.commit();
    }

    /**
     * <b>详细描述:</b>保存被取消的订单号
     *
     * @return void
     */
    public static void wrictCancelMsmList(Context context, List<String> list) {
        instance(context);
        SharedPreferences.Editor ed = preference.edit();
        // Clearing first drops stale higher keys: removing one of two entries rewrites CM0 and
        // leaves no CM1.
        ed.clear();
        for (int i = 0; i < list.size(); i++) {
            ed.putString(CANCEL + i, list.get(i));
        }
        ed.commit();
    }

    /**
     * <b>详细描述:</b>获取所有被取消的订单号
     *
     * @return List<String>
     */
    public static List<String> getCancelMsm(Context context) {
        instance(context);
        List<String> list = new ArrayList<String>();
        // Loops while CMi exists; a gap would hide every later entry.
        for (int i = 0; preference.contains(CANCEL + i); i++) {
            String str = preference.getString(CANCEL + i, "");
            list.add(str);
        }
        return list;
    }

}
