/*
 * Serializable queue-number details: timestamp, party size and the OrderTable list.
 */
package com.zalrarex.juju.model;

import java.io.Serializable;
import java.util.List;

public class LoosedOrder implements Serializable {

	private static final long serialVersionUID = 1L;
	//排号时间戳
	public long orderingTime;
	//排号人数
	public Integer orderingNum;
	//桌号列表
	public List<OrderTable> tableList;
}
