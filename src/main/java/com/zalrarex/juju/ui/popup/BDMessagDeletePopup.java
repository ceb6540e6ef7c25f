/*
 * Shows a full-width popup at content height with a confirm button that runs the caller's click
 * listener. Touches that reach the root view and are not taken by the button close it. It is
 * focusable and has a transparent background, so it takes key input.
 */
package com.zalrarex.juju.ui.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalrarex.R;

public class BDMessagDeletePopup extends PopupWindow {
    public BDMessagDeletePopup(Context context, View.OnClickListener click) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mMenuView = inflater.inflate(R.layout.view_delete_bdmsg, null);
        TextView bt_ok = (TextView) mMenuView.findViewById(R.id.bt_ok);
        // The button only forwards to the caller's listener, so a click here does not close the
        // popup by itself.
        bt_ok.setOnClickListener(click);
        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AlertDialog);
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // The listener returns true for every event, so the root takes the whole gesture. The
        // first touch that reaches it, normally ACTION_DOWN, dismisses the popup before any
        // release.
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });
    }
}
