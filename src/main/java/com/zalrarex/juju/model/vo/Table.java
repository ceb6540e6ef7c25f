package com.zalrarex.juju.model.vo;

public class Table {
	public long tableId;// 店铺包房id
	public String tableName;// 包房名称
	/**
	 * The counts and minimum charge are int, so they read 0 when unset.
	 */
	public int tableSpace;// 所占桌位数
	public int lowestCharge;// 最低消费
}
