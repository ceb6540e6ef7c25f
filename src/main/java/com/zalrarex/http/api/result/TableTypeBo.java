/*
 * Wraps a TableType list in a new TableTypeVo, storing the same list object that was passed in.
 */
package com.zalrarex.http.api.result;

import com.zalrarex.juju.model.TableType;
import com.zalrarex.juju.model.vo.TableTypeVo;

import java.util.List;

public class TableTypeBo {
	public List<TableType> list;

	public static TableTypeVo convert(List<TableType> list) {
		TableTypeVo vo = new TableTypeVo();
		vo.list = list;
		return vo;
	}
}
