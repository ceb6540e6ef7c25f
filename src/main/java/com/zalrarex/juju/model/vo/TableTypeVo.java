/*
 * Wraps a list of TableType models in one public field, null until assigned.
 */
package com.zalrarex.juju.model.vo;

import com.zalrarex.juju.model.TableType;

import java.util.List;

public class TableTypeVo {
    public List<TableType> list;
}
