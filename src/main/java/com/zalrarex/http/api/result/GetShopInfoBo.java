/*
 * Holds a shop's profile (location, contact, region, hours, images, functions, discounts, takeout
 * setting and rating averages) and turns it into a GetShopInfoVo. convert copies most fields as
 * they are. It rebuilds the image list so that the Vo only gets images that have a picture path.
 */
package com.zalrarex.http.api.result;

import android.text.TextUtils;

import com.zalrarex.juju.model.ShopFunc;
import com.zalrarex.juju.model.ShopHours;
import com.zalrarex.juju.model.ShopImage;
import com.zalrarex.juju.model.ShopLadderDiscount;
import com.zalrarex.juju.model.ShopVoucher;
import com.zalrarex.juju.model.TakeOutSetting;
import com.zalrarex.juju.model.vo.GetShopInfoVo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class GetShopInfoBo {
	public long id;
	public String shopName;
	public String shopLogo;
	public String shopAddr;
	public double shopLongitude;
	public double shopLatitude;
	public String telephone;
	public String shopService;
	public String shopDesc;
	public String shopStatus;
	public int praiseAmount;
	public String qrCode;
	public String provinceId;
	public String provinceName;
	public String cityId;
	public String cityName;
	public String regionId;
	public String regionName;
	public List<ShopHours> hoursList;
	public List<ShopImage> viewList;
	public List<ShopFunc> funcList;
	public String shopGuid;
	public boolean isCollection;
	public Long collectionShopId;
	public String wifi; // 是否提供wifi
	public String parking; // 店铺停车位
	public String invoice; // 发票
	public ShopVoucher shopRate;
	public BigDecimal shopDiscountRate;
	public TakeOutSetting takeoutSetting;
	public ShopLadderDiscount ladderDiscount;

	public int appraisalAmount; // 店铺总评论数量
	public float overallAvgStar; // 店铺总分数
	public float tasteAvgStar; // 店铺口味的平均分数
	public float serviceAvgStar; // 店铺服务的平均分数
	public float environmentAvgStar;// 店铺环境的平均分数

	public static GetShopInfoVo convert(GetShopInfoBo body) {
		GetShopInfoVo vo = new GetShopInfoVo();
		vo.id = body.id;
		vo.shopName = body.shopName;
		vo.shopLogo = body.shopLogo;
		vo.shopAddr = body.shopAddr;
		vo.shopLongitude = body.shopLongitude;
		vo.shopLatitude = body.shopLatitude;
		vo.telephone = body.telephone;
		vo.shopService = body.shopService;
		vo.shopDesc = body.shopDesc;
		vo.shopStatus = body.shopStatus;
		vo.praiseAmount = body.praiseAmount;
		vo.qrCode = body.qrCode;
		vo.provinceId = body.provinceId;
		vo.provinceName = body.provinceName;
		vo.cityId = body.cityId;
		vo.cityName = body.cityName;
		vo.regionId = body.regionId;
		vo.regionName = body.regionName;
		vo.hoursList = body.hoursList;
		// The images are filtered into a fresh ArrayList, so vo.viewList is never null: a null or
		// empty body.viewList gives an empty list.
		List<ShopImage> imageList = body.viewList;
		List<ShopImage> imageListNow = new ArrayList<ShopImage>();
		if (imageList != null && imageList.size() > 0) {
			// TextUtils.isEmpty is true for a null or zero-length picPath, so such images are
			// dropped. For example, three images with picPath "a.jpg", "" and null leave one. Each
			// element must be non-null, or reading bean.picPath throws NullPointerException.
			for (ShopImage bean : imageList)
				if (!TextUtils.isEmpty(bean.picPath))
					imageListNow.add(bean);
		}
		vo.viewList = imageListNow;
		// Unlike viewList, hoursList and funcList are passed by reference without filtering and
		// can be null.
		vo.funcList = body.funcList;
		vo.shopGuid = body.shopGuid;
		vo.isCollection = body.isCollection;
		vo.collectionShopId = body.collectionShopId;
		vo.wifi = body.wifi;
		vo.parking = body.parking;
		vo.invoice = body.invoice;
		// shopRate, takeoutSetting and ladderDiscount are single objects shared with body, so a
		// change made through the Vo is also seen through the Bo.
		vo.shopRate = body.shopRate;
		vo.shopDiscountRate = body.shopDiscountRate;
		vo.takeoutSetting = body.takeoutSetting;
		vo.ladderDiscount = body.ladderDiscount;
		vo.appraisalAmount = body.appraisalAmount;
		vo.overallAvgStar = body.overallAvgStar;
		vo.tasteAvgStar = body.tasteAvgStar;
		vo.serviceAvgStar = body.serviceAvgStar;
		vo.environmentAvgStar = body.environmentAvgStar;
		return vo;
	}
}
