/*
 * Wraps a SystemTag list under listSysTag, the same field name HomeDataVo uses.
 */
package com.zalrarex.juju.model.vo;

import com.zalrarex.juju.model.SystemTag;

import java.util.List;

public class SystemTagVo {
    public List<SystemTag> listSysTag;
}
