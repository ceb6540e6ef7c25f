package com.zalrarex.juju.model.vo;

public class RomdomImageVo {
    public String token;// 验证码token
    /**
     * createTime is held as a String, not as a long like the order timestamps.
     */
    public String createTime;// 验证码生成时间
    public String image;// 验证码图片
    public String number;// 验证码
}
