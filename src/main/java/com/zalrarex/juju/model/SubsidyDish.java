/*
 * Dish record with subsidy data, kept in private fields behind getters and setters that store and
 * return values unchanged. It combines the dish price, a special-price window, four booking
 * switches (isQuick, choiceTime, choiceTable, defaultTime), praise and review counts, and two
 * subsidy amounts.
 */
package com.zalrarex.juju.model;

import java.math.BigDecimal;

public class SubsidyDish {
    /**
     * The ids are boxed Longs, so they stay null until set, and unboxing an unset one throws
     * NullPointerException.
     */
    private Long shopId;
    private Long dishId;
    private Long typeId;
    private String dishName;
    private BigDecimal dishPrice;
    private String dishLogo;
    /**
     * Price type is a String here rather than an int as in OrderingDish, so it must be compared as
     * text.
     */
    private String priceType;
    private BigDecimal specialPrice;
    /**
     * The window bounds are boxed Longs and stay null until they are set.
     */
    private Long beginTime;
    private Long endTime;
    /**
     * These four switches are primitive ints and default to 0 when never set.
     */
    private int isQuick;
    private int choiceTime;
    private int choiceTable;
    private int defaultTime;
    private Integer praiseAmount; //点赞数量
    private Integer appraisalAmount; //评论数量

    /**
     * The subsidy amounts are BigDecimal and null until set, so any sum of them must check for
     * null first.
     */
    private BigDecimal dsmSubsidy; //DSM提供的补贴
    private BigDecimal shopSubsidy; //商铺提供的补贴
    private String unit; //规格单位    一份、一瓶、一碗、一碟、一杯、一壶

    /**
     * Getters return the stored field as is, so boxed fields may come back null.
     */
    public Long getShopId() {
        return shopId;
    }

    /**
     * Setters assign the argument directly with no checks, so null is accepted for every boxed
     * field.
     */
    public void setShopId(Long shopId) {
        this.shopId = shopId;
    }

    public Long getDishId() {
        return dishId;
    }

    public void setDishId(Long dishId) {
        this.dishId = dishId;
    }

    public Long getTypeId() {
        return typeId;
    }

    public void setTypeId(Long typeId) {
        this.typeId = typeId;
    }

    public String getDishName() {
        return dishName;
    }

    public void setDishName(String dishName) {
        this.dishName = dishName;
    }

    public BigDecimal getDishPrice() {
        return dishPrice;
    }

    public void setDishPrice(BigDecimal dishPrice) {
        this.dishPrice = dishPrice;
    }

    public String getDishLogo() {
        return dishLogo;
    }

    public void setDishLogo(String dishLogo) {
        this.dishLogo = dishLogo;
    }

    public String getPriceType() {
        return priceType;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public BigDecimal getSpecialPrice() {
        return specialPrice;
    }

    public void setSpecialPrice(BigDecimal specialPrice) {
        this.specialPrice = specialPrice;
    }

    public Long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(Long beginTime) {
        this.beginTime = beginTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    /**
     * Returns 0 when never set, because the field is a primitive int.
     */
    public int getIsQuick() {
        return isQuick;
    }

    public void setIsQuick(int isQuick) {
        this.isQuick = isQuick;
    }

    public int getChoiceTime() {
        return choiceTime;
    }

    public void setChoiceTime(int choiceTime) {
        this.choiceTime = choiceTime;
    }

    public int getChoiceTable() {
        return choiceTable;
    }

    public void setChoiceTable(int choiceTable) {
        this.choiceTable = choiceTable;
    }

    public int getDefaultTime() {
        return defaultTime;
    }

    public void setDefaultTime(int defaultTime) {
        this.defaultTime = defaultTime;
    }

    public Integer getPraiseAmount() {
        return praiseAmount;
    }

    public void setPraiseAmount(Integer praiseAmount) {
        this.praiseAmount = praiseAmount;
    }

    public Integer getAppraisalAmount() {
        return appraisalAmount;
    }

    public void setAppraisalAmount(Integer appraisalAmount) {
        this.appraisalAmount = appraisalAmount;
    }

    public BigDecimal getDsmSubsidy() {
        return dsmSubsidy;
    }

    public void setDsmSubsidy(BigDecimal dsmSubsidy) {
        this.dsmSubsidy = dsmSubsidy;
    }

    public BigDecimal getShopSubsidy() {
        return shopSubsidy;
    }

    public void setShopSubsidy(BigDecimal shopSubsidy) {
        this.shopSubsidy = shopSubsidy;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
