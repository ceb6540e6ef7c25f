/*
 * Shows a full-screen popup on a translucent background with a table's name and logo. The logo is
 * a square whose side is appDp minus 110, converted from dp to pixels. The text block below it has
 * the same width and 5dp margins. setData fills the name and loads the logo through the shared
 * ImageLoader, with a default drawable as its placeholder. Only the close button dismisses the
 * popup.
 */
package com.zalrarex.juju.ui.popup;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrarex.R;
import com.zalrarex.upyun.UpYunClient;
import com.zalrarex.util.AndroidUtil;
import com.zalrarex.util.DisplayMetricsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

@SuppressLint("ViewConstructor")
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class LookTablePopupWindow extends PopupWindow {

    private ImageView iv_looktable;
    private Context context;
    private Button btn_close;
    private TextView tv_tablename;
    private RelativeLayout rl;

    @SuppressWarnings("deprecation")
    public LookTablePopupWindow(Context context, int appDp) {
        super(context);
        this.context = context;
        View view = View.inflate(context, R.layout.view_looktable_pop, null);
        rl = (RelativeLayout) view.findViewById(R.id.rl_text);
        iv_looktable = (ImageView) view.findViewById(R.id.iv_looktable);
        btn_close = (Button) view.findViewById(R.id.btn_close);
        btn_close.setOnClickListener(click);
        tv_tablename = (TextView) view.findViewById(R.id.tv_tablename);
        // For example, appDp 360 gives a side of 250dp, which becomes 750 pixels at a density of
        // 3.
        int ax = (int) DisplayMetricsUtils.dp2px(appDp - 110, context);
        android.widget.LinearLayout.LayoutParams iv_p = new android.widget.LinearLayout.LayoutParams(ax, ax);
        android.widget.LinearLayout.LayoutParams rl_p = new android.widget.LinearLayout.LayoutParams(ax,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        int mgx = (int) DisplayMetricsUtils.dp2px(5, context);
        rl_p.setMargins(mgx, mgx, mgx, mgx);
        rl.setLayoutParams(rl_p);
        iv_looktable.setLayoutParams(iv_p);
        ColorDrawable dw = new ColorDrawable(0x66000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        setContentView(view);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.AnimBottom);
        setFocusable(true);
        setOutsideTouchable(true);
        // Touches on the root are consumed and do nothing, so tapping the dimmed area leaves the
        // popup open.
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Field initializers run after super() but before the constructor body, so this listener is
     * already set when btn_close gets it.
     */
    private View.OnClickListener click = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    /**
     * tableLogo is turned into a full URL before loading. The default drawable is used while the
     * image loads or if it fails.
     */
    public void setData(String tableNo, String tableLogo) {
        tv_tablename.setText(tableNo);
        ImageLoader.getInstance().displayImage(UpYunClient.getURL(tableLogo), iv_looktable,
                AndroidUtil.getDisplayImageOptions(R.drawable.defaut));
    }
}
