/*
 * Shows a full-screen popup on a white background with a square QR code for an order's payment
 * link. The constructor sizes the image to widthpx minus 60dp. setQR turns the order fields into
 * JSON with Gson, Base64-encodes it, appends it to the payment address as the query value, and
 * sets the generated code as the image background. Any touch on the root dismisses the popup.
 */
package com.zalrarex.juju.ui.popup;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.zxing.WriterException;
import com.zalrarex.R;
import com.zalrarex.juju.model.QRCodeEntity;
import com.zalrarex.util.AndroidUtil;
import com.zalrarex.util.Base64Coder;
import com.mining.app.qr_codescan.Create2DCodeUtil;

@SuppressLint("ViewConstructor")
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class QRPopupWindow extends PopupWindow {
    private ImageView iv_qr;
    private Context context;
    private RelativeLayout one_liberty_layout;

    @SuppressWarnings("deprecation")
    public QRPopupWindow(Context context, int widthpx) {
        super(context);
        this.context = context;
        View view = View.inflate(context, R.layout.view_qr_pop, null);
        one_liberty_layout = (RelativeLayout) view.findViewById(R.id.one_liberty_layout);
        iv_qr = (ImageView) view.findViewById(R.id.iv_qr);
        // For example, a widthpx of 1080 at density 3 subtracts 180 pixels, giving a 900×900
        // image.
        float dp = AndroidUtil.dp2px(60, context);
        float iv_width = widthpx - dp;
        ViewGroup.LayoutParams param = iv_qr.getLayoutParams();
        param.height = (int) iv_width;
        param.width = (int) iv_width;
        iv_qr.setLayoutParams(param);
        ColorDrawable dw = new ColorDrawable(0xffffffff);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.AnimBottom);
        setFocusable(true);
        setOutsideTouchable(true);
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });
    }

    /**
     * This must be called after construction for the image to show a code. Before that call the
     * image has no generated background.
     */
    public void setQR(Long OrderId, String OrderNo, String key, int QrCodeType) {
        try {
            QRCodeEntity qr = new QRCodeEntity();
            qr.setOrderId(OrderId);
            qr.setOrderNo(OrderNo);
            qr.setOrderKey(key);
            qr.setQrCodeType(QrCodeType);
            // Shop and table ids are fixed at -1, so only the order fields given here vary.
            qr.setShopId(-1L);
            qr.setTableId(-1L);
            Gson g = new Gson();
            // The JSON is Base64-encoded before it is appended as the value of the diansima
            // parameter.
            String str = "http://wap.example/Order/PayOrder?diansima=" + Base64Coder.encodeString(g.toJson(qr));
            Drawable drawable = new BitmapDrawable(Create2DCodeUtil.CreateQrCode(context, str, true));
            iv_qr.setBackground(drawable);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    /**
     * This returns the layout that was looked up once in the constructor.
     */
    public RelativeLayout getOneLibertyLayout() {
        return one_liberty_layout;
    }
}
