/*
 * Holds one user's rating of a dish within an order. covet turns a rating into a ShopDishRate,
 * adding the dish name and logo that this class does not store.
 */
package com.zalrarex.juju.model;

public class DishDedaiRate {
     public Long                              id;
     /** 用户的nickName */
     public String                            nickName;
     /** 订单Id */
     public Long                               orderId;
     /** 该用户的guid */
     public String                            guid;
     /** 订单号 */
     public String                            orderNo;
     /** 店铺ID */
     public Long                               shopId;
     /** 菜品的ID */
     public Long                               dishId;
     /** 评论的内容 */
     public String                            remark;
     /** 是否喜欢 */
     public Boolean isPraise;
     /** 评论的时间 */
     public Long                               appraisalTime;
     /**
      * 是否有用：1-有用，0-无用
      */
     public Integer                            useful;
     /**
      * 用户手机
      */
     public String                            mobile;
     /**
      * 用户头像
      */
     public String                            userLogo;
     /**
      * 用户名字
      */
     public String                            userName;
    
    /**
     * UI click state, false by default; covet does not carry it over.
     */
    public boolean isclicktext=false;
    
    /**
     * Assigns id, order id and number, shop, dish, guid, praise flag, remark, time, usefulness and
     * nickname directly from rt. mobile, userLogo, userName and isclicktext are left out. A null
     * rt throws NullPointerException.
     */
    public static ShopDishRate covet(DishDedaiRate rt ,String dishname,String dishlogo){
    	ShopDishRate ddr=new ShopDishRate();
    	ddr.id=rt.id;
    	ddr.orderId=rt.orderId;
    	ddr.orderNo=rt.orderNo;
    	ddr.shopId=rt.shopId;
    	ddr.dishId=rt.dishId;
    	ddr.guid=rt.guid;
    	ddr.isPraise=rt.isPraise;
    	ddr.remark=rt.remark;
    	ddr.appraisalTime=rt.appraisalTime;
    	ddr.useful=rt.useful;
    	ddr.dishName=dishname;
    	ddr.dishLogo=dishlogo;
    	ddr.nickName=rt.nickName;
    	return ddr;
    	
    }
    
}
