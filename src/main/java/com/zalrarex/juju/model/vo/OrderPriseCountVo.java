/*
 * Holds two int counters, visitAmount and praiseAmount, each zero until assigned.
 */
package com.zalrarex.juju.model.vo;

public class OrderPriseCountVo {
    public int visitAmount;
    public int praiseAmount;
}
