/*
 * Gathers an order rating with overall, taste, service and environment stars, a remark, picture
 * paths and per-dish appraisals, and convert copies every field into a SendRateParam.
 */
package com.zalrarex.juju.api.params;

import com.zalrarex.http.api.param.SendRateParam;
import com.zalrarex.juju.model.dishAppraisal;

import java.util.List;

public class SendRateModel {
    /**
     * 订单id
     */
    public Long orderId;

    /**
     * 总体评分
     */
    public Integer overallStar;

    /**
     * 口味评分
     */
    public Integer tasteStar;

    /**
     * 服务评分
     */
    public Integer serviceStar;

    /**
     * 环境评分
     */
    public Integer environmentStar;

    /**
     * 备注
     */
    public String remark;

    /**
     * 图片列表
     */
    public List<String> picPathList;

    /**
     * 菜品评价列表
     */
    public List<dishAppraisal> dishAppraisalList;


    /**
     * The star values are boxed Integers and are not range-checked here; picPathList and
     * dishAppraisalList are assigned by reference, so the model and the returned param share the
     * same two list objects.
     */
    public static SendRateParam convert(SendRateModel value) {
        SendRateParam sendRateParam = new SendRateParam();
        sendRateParam.orderId = value.orderId;
        sendRateParam.overallStar = value.overallStar;
        sendRateParam.tasteStar = value.tasteStar;
        sendRateParam.serviceStar = value.serviceStar;
        sendRateParam.environmentStar = value.environmentStar;
        sendRateParam.remark = value.remark;
        sendRateParam.picPathList = value.picPathList;
        sendRateParam.dishAppraisalList = value.dishAppraisalList;
        return sendRateParam;
    }
}
