/*
 * Wraps a list of Function models in one public field, null until assigned.
 */
package com.zalrarex.juju.model.vo;

import com.zalrarex.juju.model.Function;

import java.util.List;

public class FunctionVo {
    public List<Function> list;
}
