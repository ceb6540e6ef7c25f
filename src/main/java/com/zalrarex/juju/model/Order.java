/*
 * Serializable order record. It carries amounts, contacts, remarks, the list of OrderSub entries
 * and one optional detail object per order kind (ordering, queuing, booking, takeout). The static
 * oTod builds an OrderDetailVo from an order for the detail view, putting zero in place of any
 * missing amount.
 */
package com.zalrarex.juju.model;

import com.zalrarex.juju.model.vo.OrderDetailVo;
import com.zalrarex.util.PriceMaths;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class Order implements Serializable {

	private static final long serialVersionUID = 123456L;
	
	/**订单ID**/
	public long id;
	/**订单号**/
	public String orderNo;
	/**店铺的Guid**/
	public String shopGuid;
	/**店铺ID**/
	public long shopId;
	/**订单状态**/
	public String orderStatus;
	/**用户联系人**/
	public String contactMan;
	/**用户联系电话** */
	public String contactPhone;
	/**店铺名字** */
	public String shopName;
	/**店铺标志** */
	public String shopLogo;
	/**订单类型**/
	public String orderType;
	/**下单时间**/
	public long submitTime;
	public String isCheckouted;
	/**订单金额**/
	public BigDecimal orderAmount;
	/**折扣总金额**/
	public BigDecimal discountAmount;
	/**订单原始金额**/
	public BigDecimal originalAmount;
	/**线上需要支付的金额**/
	public BigDecimal onlinePay;
	/**线下需要支付金额**/
	public BigDecimal offlinePay;
	/**截至时间** */
	public long endTime;
	/**店铺电话** */
	public String shopTelephone;
	/**用户的Guid** */
	public String userGuid;
	/**用户购买备注** */
	public String userBuyRemark;
	/**用户取消订单备注** */
	public String userCancelRemark;
	/**店家确认订单备注** */
	public String shopConfirmRemark;
	/**店家取消订单备注** */
	public String shopCancelRemark;
    /**是否评价过该订单** */
	public Boolean isAppraisal;
	
	/**具体订单表列表** */
	public List<OrderSub> subOrderList;
	/**订单流程待支付结束时间** */
	public long payTime;
	/**排号信息 **/
	public OrderingOrder ordering;
	/**取号信息 **/
	public QueuingOrder queuing;
	/**预订信息**/
	public BookingOrder booking;

	/**外卖信息**/
	public TakeOutOrder takeout;
	public String juyijuNo;
	public BigDecimal userPayAmount;
	/**用户积分** */
	public int userCreditValue;
	
	//订单和Vo之间的转换
   public static OrderDetailVo oTod(Order or){
		  // Copies the header, contact, shop, remark, credit and appraisal fields and the
		  // sub-order list. payTime, isCheckouted, userPayAmount and the ordering, queuing,
		  // booking and takeout details are not carried over. A null argument throws
		  // NullPointerException.
		  OrderDetailVo vo=new OrderDetailVo();
		  vo.id=or.id;
		  vo.orderNo=or.orderNo;
		  vo.shopGuid=or.shopGuid;
		  vo.shopId=or.shopId;
		  vo.orderStatus=or.orderStatus;
		  vo.shopName=or.shopName;
		  vo.submitTime=or.submitTime;
		  vo.userGuid=or.userGuid;
		  vo.contactMan=or.contactMan;
		  vo.orderType=or.orderType;
		  vo.contactPhone=or.contactPhone;
		  // Each of the five amounts that is null becomes PriceMaths.build("0.0"), so none of the
		  // vo's amounts is null. For example, a null orderAmount with onlinePay 12.5 gives the vo
		  // 0.0 and 12.5. isAppraisal is still copied as is and may be null.
		  vo.orderAmount=or.orderAmount==null?PriceMaths.build("0.0"):or.orderAmount;
		  vo.discountAmount=or.discountAmount==null?PriceMaths.build("0.0"):or.discountAmount;
		  vo.originalAmount=or.originalAmount==null?PriceMaths.build("0.0"):or.originalAmount;
		  vo.onlinePay=or.onlinePay==null?PriceMaths.build("0.0"):or.onlinePay;
		  vo.offlinePay=or.offlinePay==null?PriceMaths.build("0.0"):or.offlinePay;
		  vo.endTime=or.endTime;
		  vo.shopTelephone=or.shopTelephone;
		  vo.shopLogo=or.shopLogo;
		  vo.userBuyRemark=or.userBuyRemark;
		  vo.userCancelRemark=or.userCancelRemark;
		  vo.shopConfirmRemark=or.shopConfirmRemark;
		  vo.shopCancelRemark=or.shopCancelRemark;
		  vo.juyijuNo=or.juyijuNo;
		  vo.userCreditValue=or.userCreditValue;
		  vo.isAppraisal=or.isAppraisal;
		  // The same list object is assigned, so changes made through the vo also show in the
		  // order.
		  vo.subOrderList=or.subOrderList;
		  
	   return vo;
   }
	
}
