/*
 * One tag a shop carries: its id and display name.
 */
package com.zalrarex.juju.model;

public class SystemTag {
    public long id;
    public String tagName; // 当前商铺具有的标签
}
