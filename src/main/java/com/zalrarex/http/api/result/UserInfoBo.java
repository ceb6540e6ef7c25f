/*
 * Carries one user's account data and copies it field by field into a new UserInfoVo. The four
 * amount counts and four broken counts are copied as plain ints.
 */
package com.zalrarex.http.api.result;

import com.zalrarex.juju.model.vo.UserInfoVo;

import java.math.BigDecimal;

public class UserInfoBo {
	public String guid;
	public String userLogo;
	public int bookingAmount;
	public int orderingAmount;
	public int queuingAmount;
	public int takeoutAmount;
	public int booingBrokenAmount;
	public int orderingBrokenAmount;
	public int queuingBrokenAmount;
	public int takeoutBrokenAmount;
	public String creditValue;
	public int hasPayPassword;
	public BigDecimal userVouchers;
	public BigDecimal userIntegral;
	public boolean hasGetFirstVouchers;

	public static UserInfoVo convert(UserInfoBo bo) {
		UserInfoVo vo = new UserInfoVo();
		vo.guid = bo.guid;
		vo.userLogo = bo.userLogo;
		vo.bookingAmount = bo.bookingAmount;
		vo.orderingAmount = bo.orderingAmount;
		vo.queuingAmount = bo.queuingAmount;
		vo.takeoutAmount = bo.takeoutAmount;
		vo.booingBrokenAmount = bo.booingBrokenAmount;
		vo.orderingBrokenAmount = bo.orderingBrokenAmount;
		vo.queuingBrokenAmount = bo.queuingBrokenAmount;
		vo.takeoutBrokenAmount = bo.takeoutBrokenAmount;
		vo.creditValue = bo.creditValue;
		vo.hasPayPassword = bo.hasPayPassword;
		// The BigDecimal fields are shared by reference, so a null here stays null in the result.
		// UserVouchersBo.convert instead replaces a null amount.
		vo.userVouchers = bo.userVouchers;
		vo.userIntegral = bo.userIntegral;
		vo.hasGetFirstVouchers = bo.hasGetFirstVouchers;
		return vo;
	}
}
