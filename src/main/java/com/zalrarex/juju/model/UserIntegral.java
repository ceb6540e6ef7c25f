/*
 * A user's points balance, keyed by user id and guid.
 */
package com.zalrarex.juju.model;

public class UserIntegral {
    public Long id;
    /* --用户Id  关联用户主键 --*/
    public Long userId;
    /* --用户序列号 --*/
    public String userGuid;
    /* --用户积分 --*/
    public Long integral;
}
