/*
 * Gathers the details of one shop: coordinates and address, province, city and region id and name
 * pairs, rating averages, opening hours, images, amenity strings, identity fields, and the nested
 * takeout setting, ladder discount, function list and voucher models. It holds data only and has
 * no logic.
 */
package com.zalrarex.juju.model.vo;

import com.zalrarex.juju.model.ShopFunc;
import com.zalrarex.juju.model.ShopHours;
import com.zalrarex.juju.model.ShopImage;
import com.zalrarex.juju.model.ShopLadderDiscount;
import com.zalrarex.juju.model.ShopVoucher;
import com.zalrarex.juju.model.TakeOutSetting;

import java.math.BigDecimal;
import java.util.List;

public class GetShopInfoVo {
    public Double shopLatitude;
    public Double shopLongitude;
    public String shopAddr;
    public String provinceId;
    public String provinceName;
    public String cityId;
    public String cityName;
    public String regionId;
    public String regionName;
    public String shopLogo;
    /**
     * The four star averages are primitive floats, so an unset rating reads 0.0 rather than null.
     */
    public float overallAvgStar;
    public float environmentAvgStar;
    public float serviceAvgStar;
    public float tasteAvgStar;
    /**
     * appraisalAmount is a primitive int but praiseAmount is a boxed Integer, so only praiseAmount
     * can be null.
     */
    public int appraisalAmount;
    public Integer praiseAmount;
    public List<ShopHours> hoursList;
    public String shopService;
    public List<ShopImage> viewList;
    /**
     * Two separate Boolean flags, isCollection and collect, sit side by side; both are boxed and
     * may be null.
     */
    public Boolean isCollection;
    public Boolean collect;
    public String shopDesc;
    public String parking;
    public String wifi;
    public String invoice;
    public String qrCode;
    public String telephone;
    public Long collectionShopId;
    public BigDecimal shopDiscountRate;
    public String shopGuid;
    public String shopName;
    public Long id;
    public TakeOutSetting takeoutSetting;
    public ShopLadderDiscount ladderDiscount;
    public List<ShopFunc> funcList;
    public String shopStatus;
    public ShopVoucher shopRate;
}
