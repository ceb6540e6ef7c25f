/*
 * One submitted dish review: dish id, praise flag and remark text.
 */
package com.zalrarex.juju.model;

public class dishAppraisal {

    // 菜品id
    public Long dishId;

    // 点赞
    public Boolean isPraise;

    // 点评
    public String remark;
}
