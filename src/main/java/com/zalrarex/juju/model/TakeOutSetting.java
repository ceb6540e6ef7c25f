package com.zalrarex.juju.model;

import java.math.BigDecimal;

public class TakeOutSetting {
    public int averageTime; // 平均出餐时间
    /**
     * The distance is a String while the cost is a BigDecimal, so parse it before comparing.
     */
    public String maximumDistance; // 外卖最大距离
    public BigDecimal lowestCost; // 最低消费
    public int takeoutTotal; // 外卖总单量
    public String remark; // 备注
    public String takeoutTag; // 外卖标签
}
