/*
 * ViewPager subclass adding no behaviour; its single constructor forwards context and layout
 * attributes upward.
 */
package com.zalrarex.components;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class OrderViewPager extends ViewPager{
	 
	public OrderViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
