/*
 * Flattens a product, its take-out data, its shop and its price list into one ProductDetailVo.
 * Each source part is optional and is read only when it is non-null, so any part that is absent
 * leaves its vo fields at their defaults.
 */
package com.zalrarex.http.api.result;

import com.zalrarex.juju.model.ProductBase;
import com.zalrarex.juju.model.ProductForTakeout;
import com.zalrarex.juju.model.ProductPrice;
import com.zalrarex.juju.model.ShopBase;
import com.zalrarex.juju.model.vo.ProductDetailVo;
import com.zalrarex.util.PriceMaths;

import java.util.List;

public class ProductDetailBo {
	public ProductBase product;
	public ProductForTakeout takeout;
	public ShopBase shop;
	public List<ProductPrice> priceList;

	public static ProductDetailVo convert(ProductDetailBo body) {
		ProductDetailVo vo = new ProductDetailVo();

		// A null product leaves the basic fields unset. A null product price becomes
		// PriceMaths.build("0.0"), and so does a null takeoutPrice below.
		if (body.product != null) {
			ProductBase pb = body.product;
			vo.id = pb.id;
			vo.shopId = pb.shopId;
			vo.typeId = pb.typeId;
			vo.dishName = pb.dishName;
			vo.dishLogo = pb.dishLogo;
			vo.dishDesc = pb.dishDesc;
			vo.price = pb.price == null ? PriceMaths.build("0.0") : pb.price;
			vo.unit = pb.unit;
			vo.dishTag = pb.dishTag;
			vo.status = pb.status;
		}

		if (body.takeout != null) {
			ProductForTakeout ptob = body.takeout;
			vo.takeoutPrice = ptob.takeoutPrice == null ? PriceMaths
					.build("0.0") : ptob.takeoutPrice;
		}

		if (body.shop != null) {
			ShopBase pb = body.shop;
			vo.shopName = pb.shopName;
		}

		// Only the first ProductPrice is used and the rest are ignored. An empty list, or a null
		// first entry, leaves nowPrice and ruleName unset.
		if (body.priceList != null && body.priceList.size() > 0) {
			ProductPrice pm;
			pm = body.priceList.get(0);
			if (pm != null) {
				// The fallback here is built from "0", not from "0.0" as for the other prices.
				vo.nowPrice = pm.price == null ? PriceMaths.build("0")
						: pm.price;
				vo.ruleName = pm.ruleName;
			}
		}

		return vo;
	}
}
