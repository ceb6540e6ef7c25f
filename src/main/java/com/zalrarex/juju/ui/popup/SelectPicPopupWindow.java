/*
 * Builds a bottom pop-up whose call and cancel buttons both report to the caller's single
 * listener, so that listener has to branch on the view id. The constructor only configures the
 * window, so the caller must show it.
 */
package com.zalrarex.juju.ui.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.zalrarex.R;

/**
 * 联系商家弹出框：拨打电话、取消。两个按钮都交给调用者的监听，按 view id 区分。
 */
public class SelectPicPopupWindow extends PopupWindow {

	@SuppressWarnings("deprecation")
	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		View view = View.inflate(context, R.layout.view_phone, null);
		Button call_phone = (Button) view.findViewById(R.id.call_phone);
		Button call_no = (Button) view.findViewById(R.id.call_no);
		call_phone.setOnClickListener(itemsOnClick);
		call_no.setOnClickListener(itemsOnClick);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// Full width, but only as tall as its content.
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setAnimationStyle(R.style.AnimBottom);
		// 设置背景后点击窗体外部可关闭
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		setFocusable(true);
		setOutsideTouchable(true);
	}
}
