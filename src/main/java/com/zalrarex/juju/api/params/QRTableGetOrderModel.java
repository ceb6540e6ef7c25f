/*
 * Holds a table id and a user GUID for fetching a table's order, and convert copies both into a
 * new QRTableGetOrderParam without checks.
 */
package com.zalrarex.juju.api.params;

import com.zalrarex.http.api.param.QRTableGetOrderParam;

public class QRTableGetOrderModel {

	public long tableId;
	public String userGuid;

	public static QRTableGetOrderParam convert (QRTableGetOrderModel value){
		QRTableGetOrderParam qrTableGetOrderParam = new QRTableGetOrderParam();
		qrTableGetOrderParam.tableId = value.tableId;
		qrTableGetOrderParam.userGuid = value.userGuid;
		return qrTableGetOrderParam;
	}
}
