/*
 * Fills the shared registry with one implementation for each of nine API interfaces, so that later
 * BaseEngineITF.get calls can find them.
 */
package com.zalrarex.juju.api.mgr;

import com.zalrarex.juju.api.IAddress;
import com.zalrarex.juju.api.IIntegral;
import com.zalrarex.juju.api.IOrder;
import com.zalrarex.juju.api.IOther;
import com.zalrarex.juju.api.IRate;
import com.zalrarex.juju.api.IShop;
import com.zalrarex.juju.api.IUser;
import com.zalrarex.juju.api.IVoucher;
import com.zalrarex.juju.api.IVoucherOrder;
import com.zalrarex.juju.api.impl.TempAddressImpl;
import com.zalrarex.juju.api.impl.TempIntegralImpl;
import com.zalrarex.juju.api.impl.TempOrderImpl;
import com.zalrarex.juju.api.impl.TempOtherImpl;
import com.zalrarex.juju.api.impl.TempRateImpl;
import com.zalrarex.juju.api.impl.TempShopImpl;
import com.zalrarex.juju.api.impl.TempUserImpl;
import com.zalrarex.juju.api.impl.TempVoucherImpl;
import com.zalrarex.juju.api.impl.TempVoucherOrderImpl;

public class EngineITF extends BaseEngineITF{
	/**
	 * This must run before any get call, or those lookups return null. Running it again changes
	 * nothing: TaoManager.regist refuses keys it already holds, so the first implementations stay
	 * and the newly built objects are dropped.
	 */
	public static void init(){
		regist(IUser.class, new TempUserImpl());
		regist(IShop.class, new TempShopImpl());
		regist(IRate.class, new TempRateImpl());
		regist(IOrder.class, new TempOrderImpl());
		regist(IOther.class, new TempOtherImpl());
		regist(IAddress.class, new TempAddressImpl());
		regist(IVoucher.class, new TempVoucherImpl());
		regist(IIntegral.class, new TempIntegralImpl());
		regist(IVoucherOrder.class, new TempVoucherOrderImpl());
	}
}
