/*
 * Wraps a list of MainActivityMsg models in one public field, null until assigned.
 */
package com.zalrarex.juju.model.vo;

import com.zalrarex.juju.model.MainActivityMsg;

import java.util.List;

public class MainActivityMsgVo {
    public List<MainActivityMsg> list;
}
