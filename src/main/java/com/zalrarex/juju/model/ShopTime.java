/*
 * Serializable holder for a shop's bookable time, kept as one string.
 */
package com.zalrarex.juju.model;

import java.io.Serializable;

public class ShopTime implements Serializable {
	private static final long serialVersionUID = 2L;
	public long id;
	/* --- 商铺Id ---*/
	public long shopId;
	/* --- 营业时间 ---*/
	public String shopBookedtime;

}
