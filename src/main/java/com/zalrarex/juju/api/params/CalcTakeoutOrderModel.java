/*
 * Asks for a takeout total from a shop id, the selected dishes and a voucher amount, which convert
 * copies into a new CalcTakeoutOrderParam.
 */
package com.zalrarex.juju.api.params;

import com.zalrarex.http.api.param.CalcTakeoutOrderParam;
import com.zalrarex.juju.model.Dishes;

import java.math.BigDecimal;
import java.util.List;

public class CalcTakeoutOrderModel {
	/**	店铺ID	*/
	public long shopId;
	/**	使用代金卷数	*/
	public BigDecimal vouchers;
	/**	选中的菜品	*/
	public List<Dishes> dishes;
	public static CalcTakeoutOrderParam convert(CalcTakeoutOrderModel calcTakeoutModel){
		CalcTakeoutOrderParam calcTakeoutParm=new CalcTakeoutOrderParam();
		// The dish list is assigned rather than copied, so both objects refer to one list.
		calcTakeoutParm.dishes=calcTakeoutModel.dishes;
		calcTakeoutParm.shopId=calcTakeoutModel.shopId;
		calcTakeoutParm.vouchers=calcTakeoutModel.vouchers;
		return calcTakeoutParm;
	}
}
