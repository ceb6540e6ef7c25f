/*
 * Opening hours of one shop, held as a single free-form string.
 */
package com.zalrarex.juju.model;

public class ShopHours {
	public long id;
	public long shopId;
	public String shopHours;//营业时间
}
