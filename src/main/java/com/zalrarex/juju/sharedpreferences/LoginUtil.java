/*
 * Keeps the signed-in user's details in the private "login_info" preferences file. writeLoginInfo
 * replaces the whole record. The narrower writers rewrite every field, reading the current values
 * through the getters. isLogin counts a user as signed in only when both the guid and the session
 * are non-empty. logout resets the HTTP client, blanks the stored fields and stops message
 * handling. Getters fall back to defaults for absent keys: usually "", null for the guid, "0.0"
 * for the voucher price and 0 for the ints.
 */
package com.zalrarex.juju.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zalrarex.juju.api.mgr.HttpClientMgr;
import com.zalrarex.server.aidl.model.Message;
import com.zalrarex.server.mgr.MessageMgr;
import com.zalrarex.util.Base64Coder;
import com.zalrarex.util.EncryptionUtil;

import java.util.List;

public class LoginUtil {

    /**
     * Cached after the first instance call and shared by every method in the class.
     */
    private static SharedPreferences preference = null;
    private static final String LOGIN_INFO = "login_info";
    public static final String LOGIN_USERNAME = "login_username";
    public static final String LOGIN_NICKNAME = "login_nickname";
    public static final String LOGIN_PASSWORD = "login_password";
    public static final String LOGIN_GUID = "login_guid";
    public static final String LOGIN_MOBILE = "login_mobile";
    public static final String VOUCHER = "VOUCHER";
    public static final String VOUCHER_PRICE = "VOUCHER_PRICE";
    public static final String LOGIN_PAY_PASSWORD = "hasPayPassword";
    public static final String SESSION = "SESSION";
    public static final String INTEFRAL = "INTEFRAL";
    public static final String INTEFRAL_LINK = "INTEFRAL_LINK";
    public static final String CREDITVALUE = "creditValue";
    public static final String USERLOGO = "userlogo";

    public static void instance(Context context) {
        if (null == preference) {
            preference = context.getSharedPreferences(LOGIN_INFO,
                    Context.MODE_PRIVATE);
        }
    }

    /**
     * getUserGuid returns null when the key is absent, and TextUtils.isEmpty treats null and ""
     * alike, so a never-written or blanked record is not logged in.
     */
    public static boolean isLogin(Context context) {
        if (TextUtils.isEmpty(getUserGuid(context))
                || TextUtils.isEmpty(getSession(context))) {
            return false;
        }
        return true;
    }

    /**
     * Order matters: writeLoginInfo clears the file and then stores blank values, so afterwards
     * the guid is "" and isLogin returns false. writeIntegralLink then stores "" so
     * isGetIntefralLink reports false. Always returns false.
     */
    public static boolean logout(Context context) {
        HttpClientMgr.getInstance().reSetHttpClient();
        // The stored defaults are: pay-password flag 0, voucher flag 0, voucher price "0.0",
        // integral "0" and credit value "0".
        writeLoginInfo(context, "", "", "", "", "", 0, 0, "0.0", "", "0", "0",
                "");
        writeIntegralLink(context, "");
        MessageNoticeUtil.writeReceiveStatus(context, false);
        MessageMgr.getInstance().stop(context);
        return false;
    }

    /**
     * Replaces the whole record and also clears the address preferences through AddressSp.clear;
     * the integral link is removed along with everything else.
     */
    public static void writeLoginInfo(Context context, String username,
            String nickName, String password, String guid, String mobile,
            int payPassword, int iGetVoucher, String vPrice, String session,
            String integral,String creditValue,String userlogo) {
        instance(context);
        SharedPreferences.Editor ed = preference.edit();
        // An editor's clear is applied before its puts at commit, so the values put below survive
        // while every other key, including INTEFRAL_LINK, is dropped.
        ed.clear();
        AddressSp.clear(context);
        ed.putString(LOGIN_USERNAME, username);
        ed.putString(LOGIN_NICKNAME, nickName);
        // The password itself is not kept: the session stands for the login.
        String pass = "";

        ed.putString(LOGIN_PASSWORD, pass);
        ed.putString(LOGIN_GUID, guid);
        ed.putString(LOGIN_MOBILE, mobile);
        ed.putInt(LOGIN_PAY_PASSWORD, payPassword);
        ed.putInt(VOUCHER, iGetVoucher);
        ed.putString(VOUCHER_PRICE, vPrice);
        ed.putString(SESSION, session);
        ed.putString(INTEFRAL, integral);
        ed.putString(CREDITVALUE, creditValue);
        ed.putString(USERLOGO, userlogo);
        ed.commit();
    }
    
    private static void setSystemMessageStatus(){
    	List<Message> msgs = MessageMgr.getInstance().getAllMessage();
    	if(msgs!=null && msgs.size()!=0){
    		for(Message message:msgs){
    			if(message.msgType.equals("0") && message.iRead==0){
    				message.iRead = 1;
    				MessageMgr.getInstance().updateMessage(message);
    			}
    		}
    	}
    }

    /**
     * Changes only the pay-password flag. Every other field is read back and written again, and
     * the password passes through getUserPassword, then EncryptionUtil.Encryption, then Base64.
     */
    public static void writePayPassword(Context context, int payPassword) {
        instance(context);
        SharedPreferences.Editor ed = preference.edit();
        // The getters run against the current stored values before commit, so each field keeps the
        // value it had.
        ed.putString(LOGIN_USERNAME, getUserName(context));
        ed.putString(LOGIN_NICKNAME, getNickName(context));
        // An empty stored password goes through Encryption as "", since getUserPassword skips
        // decoding for an empty value.
        String pass = Base64Coder.encodeString(EncryptionUtil
                .Encryption(getUserPassword(context)));
        ed.putString(LOGIN_PASSWORD, pass);
        ed.putString(LOGIN_GUID, getUserGuid(context));
        ed.putString(LOGIN_MOBILE, getUserMobile(context));
        ed.putInt(LOGIN_PAY_PASSWORD, payPassword);
        ed.putInt(VOUCHER, getVoucherStatus(context));
        ed.putString(VOUCHER_PRICE, getVoucher(context));
        ed.putString(SESSION, getSession(context));
        ed.putString(INTEFRAL, getIntegral(context));
        ed.putString(CREDITVALUE, getCreditValue(context));
        ed.putString(USERLOGO, getUserLogo(context));

        ed.commit();
    }

    /**
     * Same rewrite pattern as writePayPassword, with only the nickname taken from the argument.
     */
    public static void writeNickName(Context context, String nickName) {
        instance(context);
        SharedPreferences.Editor ed = preference.edit();
        ed.putString(LOGIN_USERNAME, getUserName(context));
        ed.putString(LOGIN_NICKNAME, nickName);
        String pass = Base64Coder.encodeString(EncryptionUtil
                .Encryption(getUserPassword(context)));
        ed.putString(LOGIN_PASSWORD, pass);
        ed.putString(LOGIN_GUID, getUserGuid(context));
        ed.putString(LOGIN_MOBILE, getUserMobile(context));
        ed.putInt(LOGIN_PAY_PASSWORD, getPayPassword(context));
        ed.putInt(VOUCHER, getVoucherStatus(context));
        ed.putString(VOUCHER_PRICE, getVoucher(context));
        ed.putString(SESSION, getSession(context));
        ed.putString(INTEFRAL, getIntegral(context));
        ed.putString(CREDITVALUE, getCreditValue(context));
        ed.putString(USERLOGO, getUserLogo(context));

        ed.commit();
    }

    /**
     * Same rewrite pattern, with the voucher flag and voucher price taken from the arguments.
     */
    public static void writeVoucherSatus(Context context, int nGetVoucher,
            String vPrice) {
        instance(context);
        SharedPreferences.Editor ed = preference.edit();
        ed.putString(LOGIN_USERNAME, getUserName(context));
        ed.putString(LOGIN_NICKNAME, getNickName(context));
        String pass = Base64Coder.encodeString(EncryptionUtil
                .Encryption(getUserPassword(context)));
        ed.putString(LOGIN_PASSWORD, pass);
        ed.putString(LOGIN_GUID, getUserGuid(context));
        ed.putString(LOGIN_MOBILE, getUserMobile(context));
        ed.putInt(LOGIN_PAY_PASSWORD, getPayPassword(context));
        ed.putInt(VOUCHER, nGetVoucher);
        ed.putString(VOUCHER_PRICE, vPrice);
        ed.putString(SESSION, getSession(context));
        ed.putString(INTEFRAL, getIntegral(context));
        ed.putString(CREDITVALUE, getCreditValue(context));
        ed.putString(USERLOGO, getUserLogo(context));

        ed.commit();
    }

    /**
     * Writes only the integral key and leaves the rest of the record untouched.
     */
    public static void writeIntegral(Context context, String integral) {
        instance(context);
        SharedPreferences.Editor ed = preference.edit();
        ed.putString(INTEFRAL, integral);
        ed.commit();
    }

    /**
     * Storing "" makes isGetIntefralLink return false, while the key still exists.
     */
    public static void writeIntegralLink(Context context, String link) {
        instance(context);
        SharedPreferences.Editor ed = preference.edit();
        ed.putString(INTEFRAL_LINK, link);
        ed.commit();
    }

    public static String getUserName(Context context) {
        instance(context);
        String s = "";
        if (preference.contains(LOGIN_USERNAME)) {
            s = preference.getString(LOGIN_USERNAME, null);
        }

        return s;
    }

    public static String getNickName(Context context) {
        instance(context);
        String s = "";
        if (preference.contains(LOGIN_NICKNAME)) {
            s = preference.getString(LOGIN_NICKNAME, null);
        }

        return s;
    }

    /**
     * Returns null rather than "" when absent; isLogin depends on this through TextUtils.isEmpty.
     */
    public static String getUserGuid(Context context) {
        instance(context);
        String s = null;
        if (preference.contains(LOGIN_GUID)) {
            s = preference.getString(LOGIN_GUID, null);
        }

        return s;
    }

    public static String getUserMobile(Context context) {
        instance(context);
        String s = "";
        if (preference.contains(LOGIN_MOBILE)) {
            s = preference.getString(LOGIN_MOBILE, null);
        }
        return s;
    }

    /**
     * A stored non-empty value is Base64-decoded and then passed through
     * EncryptionUtil.UPEncryption; an empty value comes back as "".
     */
    public static String getUserPassword(Context context) {
        instance(context);
        String s = "";
        if (preference.contains(LOGIN_PASSWORD)) {
            s = preference.getString(LOGIN_PASSWORD, null);
            if (s != null && !s.equals("")) {
                s = EncryptionUtil.UPEncryption(Base64Coder.decodeString(s));
            }
        }
        return s;
    }

    /**
     * The pay-password and voucher values are stored as ints; both fall back to 0 when absent.
     */
    public static int getPayPassword(Context context) {
        instance(context);
        int iPayPassword = 0;
        if (preference.contains(LOGIN_PAY_PASSWORD)) {
            iPayPassword = preference.getInt(LOGIN_PAY_PASSWORD, 0);
        }
        return iPayPassword;
    }

    public static int getVoucherStatus(Context context) {
        instance(context);
        int nVoucherStatus = 0;
        if (preference.contains(VOUCHER)) {
            nVoucherStatus = preference.getInt(VOUCHER, 0);
        }
        return nVoucherStatus;
    }

    /**
     * True only when the link key exists and holds a non-empty string.
     */
    public static boolean isGetIntefralLink(Context context) {
        instance(context);
        if (preference.contains(INTEFRAL_LINK)) {
            if (!preference.getString(INTEFRAL_LINK, null).equals("")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Falls back to "0.0" rather than "" so that callers always get a price string.
     */
    public static String getVoucher(Context context) {
        instance(context);
        String s = "0.0";
        if (preference.contains(VOUCHER_PRICE)) {
            s = preference.getString(VOUCHER_PRICE, null);
        }
        return s;
    }

    public static String getSession(Context context) {
        instance(context);
        String s = "";
        if (preference.contains(SESSION)) {
            s = preference.getString(SESSION, null);
        }
        return s;
    }

    public static String getIntegral(Context context) {
        instance(context);
        String s = "";
        if (preference.contains(INTEFRAL)) {
            s = preference.getString(INTEFRAL, null);
        }
        return s;
    }

    /**
     * Returns the stored integral link, or "" when none is stored.
     */
    public static String getIntegralLing(Context context) {
        instance(context);
        String s = "";
        if (preference.contains(INTEFRAL_LINK)) {
            s = preference.getString(INTEFRAL_LINK, null);
        }
        return s;
    }

    public static String getCreditValue(Context context) {
        instance(context);
        String s = "";
        if (preference.contains(CREDITVALUE)) {
            s = preference.getString(CREDITVALUE, null);
        }
        return s;
    }

    public static String getUserLogo(Context context) {
        instance(context);
        String s = "";
        if (preference.contains(USERLOGO)) {
            s = preference.getString(USERLOGO, null);
        }
        return s;
    }

}
