/*
 * Serializable queue ticket: queue size, the user's number, and whether a shared-meal plan is
 * accepted.
 */
package com.zalrarex.juju.model;

import java.io.Serializable;

public class QueuingOrder implements Serializable {
    private static final long serialVersionUID = 4L;

    public int queuingNum; // 排队人数
    public int queuingNo; // 您的排队号
    public String isAcceptPlan; // 是否接受整餐（拼餐方案）
}
