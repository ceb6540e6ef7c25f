/*
 * One shop picture: its stored path and database key.
 */
package com.zalrarex.juju.model;

public class ShopImage {
	public long id;
	public long shopId;
	public String picPath;//图片路径
	public long picId;//数据库主键
}
