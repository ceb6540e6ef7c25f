/*
 * Dish review record: the order and dish it belongs to, a praise flag, text, time, useful count,
 * dish name and logo, and the reviewer's nickname; covet turns it into a DishDedaiRate.
 */
package com.zalrarex.juju.model;

public class ShopDishRate {
    /* --菜品对应数据表id  主键--*/
    public Long id;
    /* --预订单Id  关联预订单表主键 --*/
    public Long orderId;
    /* --预订单编号 --*/
    public String orderNo;
    /* --商铺Id (关联子表)--*/
    public Long shopId;
    /* --菜品Id--*/
    public Long dishId;
    /* --商铺序列号 --*/
    public String guid;
    /* --是否点赞--*/
    public Boolean isPraise;
    /* --评论内容--*/
    public String remark;
    /* --评论时间--*/
    public Long appraisalTime;
    /* --有用个数--*/
    public Integer useful;
    /* --菜品名称--*/
    public String dishName;
    /* --菜品头像--*/
    public String dishLogo;


    // 以下字段放的是评论人的信息
    /* --评论人昵称 nickName--*/
    public String nickName;

    //是否赞了商铺
   public Boolean goodUse;

    /**
     * Copies each field across one by one; dishName goes into userName and dishLogo into userLogo,
     * goodUse is not carried over, and a null rt throws NullPointerException.
     */
    public static DishDedaiRate covet(ShopDishRate rt) {
        DishDedaiRate ddr = new DishDedaiRate();
        ddr.id = rt.id;
        ddr.orderId = rt.orderId;
        ddr.orderNo = rt.orderNo;
        ddr.shopId = rt.shopId;
        ddr.dishId = rt.dishId;
        ddr.guid = rt.guid;
        ddr.isPraise = rt.isPraise;
        ddr.remark = rt.remark;
        ddr.appraisalTime = rt.appraisalTime;
        ddr.useful = rt.useful;
        ddr.userName = rt.dishName;
        ddr.userLogo = rt.dishLogo;
        ddr.nickName = rt.nickName;
        return ddr;
    }

}
