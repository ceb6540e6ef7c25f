package com.zalrarex.juju.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The star, count and time fields are boxed, so any of them may be null.
 */
public class ShopRate {
    /* --商铺主键--*/
    public Long id;
    /* --商铺Id  关联商铺主键 --*/
    public Long shopId;
    /* --用户序列号 --*/
    public String guid;
    /* --有用个数--*/
    public Integer useful;
    /* --整体评星--*/
    public Float overallStar;
    /* --口感评星--*/
    public Float tasteStar;
    /* --环境评星--*/
    public Float environmentStar;
    /* --服务评星--*/
    public Float serviceStar;
    /* --菜品评论条数--*/
    public Integer dishAppraisalAmount;
    /* --评论内容--*/
    public String remark;
    /* --评论时间--*/
    public Long appraisalTime;
    /* --评论时图片路径List--*/
    public List<String> picPathList;

    // 以下字段放的是评论人的信息
    /* --评论人用户名 userName--*/
    public String userName;
    /* --评论人用户文件 userLogo--*/
    public String userLogo;
    /* --评论人用户手机号 mobile--*/
    public String mobile;
    /* --评论人昵称 nickName--*/
    public String nickName;

    /**
     * Starts as an empty list, never null on a new instance, so callers can add to it without a
     * check.
     */
    public List<ShopDishRate> sdlist = new ArrayList<>();
    /**
     * Both flags start false on every new instance.
     */
    public boolean isClicksub = false;
    public boolean isclicktext = false;

    public ShopRate() {

    }
}
