package com.zalrarex.juju.model;

import java.math.BigDecimal;
import java.util.List;

public class Shop {
    public long id;
    public long shopId; // 商铺Id
    public String shopName; // 商铺名称
    public String shopLogo; // 商铺logo
    public String shopAddr; // 商铺地址
    public String telephone; // 商铺电话
    public BigDecimal shopDiscountRate; // 商铺当前折扣率
    public int praiseAmount;// 点赞数量
    public float overallAvgStar;// 平均分

    public int appraisalAmount;// 评论数量
    /**
     * The list is left uninitialized, so it is null until assigned; check it before iterating.
     */
    public List<Function> list;// 商铺功能
}
