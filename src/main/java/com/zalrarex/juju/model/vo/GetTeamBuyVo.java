/*
 * Wraps a list of GetTeamBuy models in one public field, null until assigned.
 */
package com.zalrarex.juju.model.vo;

import com.zalrarex.juju.model.GetTeamBuy;

import java.util.List;

public class GetTeamBuyVo {
    public List<GetTeamBuy> list;
}
