/*
 * Holds one boolean bSend result flag, which reads false until a caller sets it.
 */
package com.zalrarex.juju.model.vo;

/**
 * 用户意见反馈返回类
 */
public class AdviceVo {
    public boolean bSend;
}
