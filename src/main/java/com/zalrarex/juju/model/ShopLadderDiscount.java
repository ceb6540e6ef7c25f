/*
 * Two text descriptions of tiered discounts, one for takeout and one for ordering.
 */
package com.zalrarex.juju.model;

/*-- 商铺阶梯优惠转化实体类--*/

public class ShopLadderDiscount {

    public String takeoutLadderDiscountDec; // 阶梯优惠(外卖)
    public String orderingLadderDiscountDec; // 阶梯优惠（点餐）

}
