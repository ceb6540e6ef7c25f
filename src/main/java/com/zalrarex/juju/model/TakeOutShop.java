package com.zalrarex.juju.model;

import java.math.BigDecimal;
import java.util.List;

/**
 * 首页外卖实体类
 */
public class TakeOutShop {
    public long shopId; // 商铺Id
    public String shopName; // 商铺名称
    public String shopDesc; // 商铺描述
    public String shopLogo; // 商铺logo
    public String shopAddr; // 商铺地址
    public String telephone; // 商铺电话
    public BigDecimal shopDiscountRate; // 商铺当前折扣率
    public int praiseAmount;// 点赞数量
    public float overallAvgStar;// 平均分

    public int appraisalAmount;// 评论数量
    /**
     * Same shop fields as Shop plus takeout data. list and takeoutSetting are null until set, so
     * check both.
     */
    public List<Function> list;// 商铺功能
    public boolean working; // 商铺现在是否营业中
    public TakeOutSetting takeoutSetting; // 外卖设置
    public String distance; // 距离



}
