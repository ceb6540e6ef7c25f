/*
 * Shows minute strings one per row by reusing SpinnerAdapter unchanged.
 */
package com.zalrarex.juju.adapter;

import android.content.Context;

import java.util.List;

/**
 * 选择时间对话框的分钟: 与附近筛选条件的列表同样是一行文字
 */
public class MinuteAdapter extends SpinnerAdapter {

	public MinuteAdapter(Context context, List<String> list) {
		super(context, list);
	}

}
