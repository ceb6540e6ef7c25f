/*
 * Wraps a list of UserExchangeIntegral records in one public field.
 */
package com.zalrarex.juju.model.vo;

import com.zalrarex.juju.model.UserExchangeIntegral;

import java.util.List;

/**
 * <b>详细描述:</b>积分兑换历史记录实体类
 * @Class Name UserIntegralExchangeVo
 */
public class UserIntegralExchangeVo {
    public List<UserExchangeIntegral> list;
}
