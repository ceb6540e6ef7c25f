/*
 * Wraps one Integer order count. It can be read only through getOrderNum and set only through the
 * static convert factory, which may store null.
 */
package com.zalrarex.juju.model.vo;

public class FirstOrderNumVo {
    private Integer OrderNum;

    public Integer getOrderNum() {
        return OrderNum;
    }

    public static FirstOrderNumVo convert(Integer body) {
        FirstOrderNumVo firstOrderNumVo = new FirstOrderNumVo();
        firstOrderNumVo.OrderNum = body;
        return firstOrderNumVo;
    }
}
