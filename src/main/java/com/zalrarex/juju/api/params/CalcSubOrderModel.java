/*
 * Requests a price calculation for splitting an existing order, named by id and number, over a
 * chosen list of dishes with a voucher amount; convert copies these into a CalcSubOrderParam.
 */
package com.zalrarex.juju.api.params;

import com.zalrarex.http.api.param.CalcSubOrderParam;
import com.zalrarex.juju.model.SubOrderDish;

import java.math.BigDecimal;
import java.util.List;

public class CalcSubOrderModel {
	/**	要分单的菜品列表	*/
	public List<SubOrderDish> dishes;
	/**	订单ID	*/
	public long orderId;
	/**	订单编号	*/
	public String orderNo;
	/**	使用代金卷数	*/
	public BigDecimal vouchers;
	public static CalcSubOrderParam convert(CalcSubOrderModel calcSubOrderModel){
		CalcSubOrderParam calcSubOrderParam=new CalcSubOrderParam();
		calcSubOrderParam.dishes=calcSubOrderModel.dishes;
		calcSubOrderParam.orderId=calcSubOrderModel.orderId;
		calcSubOrderParam.orderNo=calcSubOrderModel.orderNo;
		// BigDecimal is immutable, so sharing its reference cannot let later edits change the
		// amount; the dishes list, by contrast, is shared and can change.
		calcSubOrderParam.vouchers=calcSubOrderModel.vouchers;
		return calcSubOrderParam;
	}
}
