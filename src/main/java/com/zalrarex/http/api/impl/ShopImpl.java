/*
 * Implements IShop's shop, home-page, collection and product calls as thin wrappers over HTTP
 * POST. Each method appends a fixed relative path to Const.JUYIJU_URL, passes that URL and its
 * parameter object to HttpClientUtil.sendHttpPost, and decodes the returned JSON string with
 * Result.fromJson into the declared payload type. Single-object payloads are decoded by passing a
 * Class, while list payloads pass a Gson TypeToken Type so the element type is not lost. Nothing
 * here catches, retries or inspects the outcome, so any network or parse behaviour of those two
 * helpers reaches the caller unchanged.
 */
package com.zalrarex.http.api.impl;

import com.google.gson.reflect.TypeToken;
import com.zalrarex.http.api.IShop;
import com.zalrarex.http.api.param.CollectionDishParam;
import com.zalrarex.http.api.param.CollectionShopParam;
import com.zalrarex.http.api.param.DeleteCollectionDishParam;
import com.zalrarex.http.api.param.DeleteCollectionShopParam;
import com.zalrarex.http.api.param.DishDetailParam;
import com.zalrarex.http.api.param.FirstSubSidyParam;
import com.zalrarex.http.api.param.GetProductDetailParam;
import com.zalrarex.http.api.param.GetRightDishTypeParam;
import com.zalrarex.http.api.param.GetShopDishTypeParam;
import com.zalrarex.http.api.param.GetShopInfoParam;
import com.zalrarex.http.api.param.GetShopProductPrame;
import com.zalrarex.http.api.param.GetTeamBuyIdParam;
import com.zalrarex.http.api.param.GetTeamBuyParam;
import com.zalrarex.http.api.param.HotShopParam;
import com.zalrarex.http.api.param.MainTakeOutShopParam;
import com.zalrarex.http.api.param.MyCollectParam;
import com.zalrarex.http.api.param.NearlyDataParam;
import com.zalrarex.http.api.param.PraiseDishParam;
import com.zalrarex.http.api.param.PraiseShopParam;
import com.zalrarex.http.api.param.SearchDishParam;
import com.zalrarex.http.api.param.SearchParam;
import com.zalrarex.http.api.param.SendTeamBuyOrderParam;
import com.zalrarex.http.api.param.ShopServiceParam;
import com.zalrarex.http.api.param.ShopTableParam;
import com.zalrarex.http.api.param.ShopTimeParam;
import com.zalrarex.http.api.param.TableTypeParam;
import com.zalrarex.http.api.result.DishBo;
import com.zalrarex.http.api.result.DishDetailBo;
import com.zalrarex.http.api.result.FirstSubShopBo;
import com.zalrarex.http.api.result.GetShopInfoBo;
import com.zalrarex.http.api.result.GetTeamBuyDetailBo;
import com.zalrarex.http.api.result.MainTakeOutShopBo;
import com.zalrarex.http.api.result.NearDataBo;
import com.zalrarex.http.api.result.ProductDetailBo;
import com.zalrarex.http.api.result.ProductesBo;
import com.zalrarex.http.api.result.ShopBo;
import com.zalrarex.http.api.result.ShopDiscountRateBo;
import com.zalrarex.http.api.result.ShopSearchDishBo;
import com.zalrarex.http.utils.HttpClientUtil;
import com.zalrarex.juju.api.mgr.Result;
import com.zalrarex.juju.model.Advertise;
import com.zalrarex.juju.model.DishType;
import com.zalrarex.juju.model.GetTeamBuy;
import com.zalrarex.juju.model.HotDish;
import com.zalrarex.juju.model.MainActivityMsg;
import com.zalrarex.juju.model.MainHotShop;
import com.zalrarex.juju.model.NearlyShop;
import com.zalrarex.juju.model.ProductForTakeoutModel;
import com.zalrarex.juju.model.ProductModel;
import com.zalrarex.juju.model.ProductType;
import com.zalrarex.juju.model.ShopCategories;
import com.zalrarex.juju.model.ShopImage;
import com.zalrarex.juju.model.ShopService;
import com.zalrarex.juju.model.ShopTable;
import com.zalrarex.juju.model.ShopTime;
import com.zalrarex.juju.model.TableType;
import com.zalrarex.util.Const;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Has no fields, so one instance can be reused for any mix of these calls in any order without
 * them affecting each other.
 */
public class ShopImpl implements IShop {
	@Override
	public Result<GetShopInfoBo> GetShopInfo(GetShopInfoParam info) {
		// The path has no leading slash, so Const.JUYIJU_URL must end with a separator for the
		// concatenation to form a valid URL; every method in both classes depends on this.
		String shopInfoUrl = Const.JUYIJU_URL + "shop/get_shopInfo_byId";
		// sendHttpPost returns the response body as a String, so the method returns only after
		// that call has produced a reply, and decoding is a separate step.
		String json = HttpClientUtil.sendHttpPost(shopInfoUrl, info);
		// A plain Class argument is enough because GetShopInfoBo is not generic; the decoded
		// object becomes the typed payload of the returned Result.
		Result<GetShopInfoBo> infoBo = Result.fromJson(json,GetShopInfoBo.class);
		return infoBo;
	}
	
	@Override
	public Result<List<ProductType>> GetShopDishType(GetShopDishTypeParam info) {
		String shopDishTypeUrl = Const.JUYIJU_URL + "shop/list_dishType";
		String json = HttpClientUtil.sendHttpPost(shopDishTypeUrl, info);
		// A List<ProductType>.class literal cannot exist because of type erasure, so the anonymous
		// TypeToken subclass (the trailing {}) records the full parameterized type, and getType()
		// hands it to Result.fromJson for element-typed decoding.
		Type type = new TypeToken<List<ProductType>>() {}.getType();
		Result<List<ProductType>> dishTypeBo = Result.fromJson(json,type);
		return dishTypeBo;
	}
	@Override
	public Result<List<DishType>> GetRightTakeDishType(GetRightDishTypeParam info) {
		// Takes the same parameter class and yields the same List<DishType> as GetRightDishType
		// below; only the path differs, so callers pick the listing by choosing the method.
		String dishUrl = Const.JUYIJU_URL + "shop/list_shop_takeout";
		String json = HttpClientUtil.sendHttpPost(dishUrl, info);
		Type type = new TypeToken<List<DishType>>() {}.getType();
		Result<List<DishType>> dishBo = Result.fromJson(json,type);
		return dishBo;
	}
	@Override
	public Result<List<DishType>> GetRightDishType(GetRightDishTypeParam info) {
		// Same TypeToken pattern as the other list calls, with DishType as the element type.
		String shopDishTypeUrl = Const.JUYIJU_URL + "shop/list_shopDish_for_user";
		String json = HttpClientUtil.sendHttpPost(shopDishTypeUrl, info);
		Type type = new TypeToken<List<DishType>>() {}.getType();
		Result<List<DishType>> shopDishTypeBo = Result.fromJson(json,type);
		return shopDishTypeBo;
	}
	@Override
	public Result<ShopBo> GetMyColletionShop(MyCollectParam info) {
		// The saved-shop list is decoded as a single ShopBo rather than a List, so any paging or
		// wrapping lives inside that result class.
		String shopUrl = Const.JUYIJU_URL + "statistics/list_collection_shop";
		String json = HttpClientUtil.sendHttpPost(shopUrl, info);
		Result<ShopBo> shopBo = Result.fromJson(json,ShopBo.class);
		return shopBo;
	}
	@Override
	public Result<DishBo> GetMyColletionDish(MyCollectParam info) {
		// Shares MyCollectParam with GetMyColletionShop; only the path and the payload class
		// (DishBo) differ.
		String dishUrl = Const.JUYIJU_URL + "statistics/list_collection_dish";
		String json = HttpClientUtil.sendHttpPost(dishUrl, info);
		Result<DishBo> dishBo = Result.fromJson(json,DishBo.class);
		return dishBo;
	}
	@Override
	public Result<List<ShopTime>> GetShopTime(ShopTimeParam info) {
		// The booked-time list is decoded as List<ShopTime>; the request content is whatever
		// ShopTimeParam carries.
		String timeUrl = Const.JUYIJU_URL + "shop/list_bookedTime";
		String json = HttpClientUtil.sendHttpPost(timeUrl, info);
		Type type = new TypeToken<List<ShopTime>>(){}.getType();
		Result<List<ShopTime>> timeBo = Result.fromJson(json,type);
		return timeBo;
	}
	@Override
	public Result<List<HotDish>> GetHotDish(HotShopParam info) {
		String dishUrl = Const.JUYIJU_URL + "mainpage/list_hotDishes";
		String json = HttpClientUtil.sendHttpPost(dishUrl, info);
		Type type = new TypeToken<List<HotDish>>() {}.getType();
		Result<List<HotDish>> dishBo = Result.fromJson(json,type);
		return dishBo;
	}
	@Override
	public Result<List<TableType>> GetTableType(TableTypeParam info) {
		String tabletypeUrl = Const.JUYIJU_URL + "shop/list_tabletype";
		String json = HttpClientUtil.sendHttpPost(tabletypeUrl, info);
		Type type = new TypeToken<List<TableType>>(){}.getType();
		Result<List<TableType>> tabletypeBo = Result.fromJson(json,type);
		return tabletypeBo;
	}
	@Override
	public Result<List<ShopTable>> GetsShopTable(ShopTableParam info) {
		// Table list for a chosen time, decoded as List<ShopTable>; GetTableType above returns the
		// table categories separately.
		String tableUrl = Const.JUYIJU_URL + "shop/list_table2bookedtime_byTime";
		String json = HttpClientUtil.sendHttpPost(tableUrl, info);
		Type type = new TypeToken<List<ShopTable>>(){}.getType();
		Result<List<ShopTable>> tableBo = Result.fromJson(json,type);
		return tableBo;
	}
	@Override
	public Result<List<NearlyShop>> GetNearShop(NearlyDataParam info) {
		// Decodes into the same List<NearlyShop> element type as GetHotShop, so a change to
		// NearlyShop affects both results.
		String shopUrl = Const.JUYIJU_URL + "shop/search_shop_byLBS";
		String json = HttpClientUtil.sendHttpPost(shopUrl, info);
		Type type = new TypeToken<List<NearlyShop>>(){}.getType();
		Result<List<NearlyShop>> shopBo = Result.fromJson(json,type);
		return shopBo;
	}
	@Override
	public Result<List<ShopImage>> GetShopImage(GetShopInfoParam info) {
		// Reuses GetShopInfoParam, as GetShopInfo and GetShopDiscount do, so one parameter object
		// can serve all three requests for the same shop.
		String shopUrl = Const.JUYIJU_URL + "shop/list_shopView";
		String json = HttpClientUtil.sendHttpPost(shopUrl, info);
		Type type = new TypeToken<List<ShopImage>>(){}.getType();
		Result<List<ShopImage>> shopImgBo = Result.fromJson(json,type);
		return shopImgBo;
	}
	@Override
	public Result<ShopSearchDishBo> GetShopSearchDish(SearchDishParam info) {
		// Posts to the same path as GetSearchDish below; the two differ only in parameter class
		// and in decoding to ShopSearchDishBo instead of DishBo, so a change to this endpoint's
		// response must suit both result classes.
		String searchDishUrl = Const.JUYIJU_URL + "shop/search_dish_byKeyWord";
		String json = HttpClientUtil.sendHttpPost(searchDishUrl, info);
		Result<ShopSearchDishBo> searchDishBo = Result.fromJson(json,ShopSearchDishBo.class);
		
		return searchDishBo;
	}
	@Override
	public Result<ShopBo> GetSearchShop(SearchParam info) {
		// SearchParam is also the input to GetSearchDish and GetShopProductsByKeyword, so one
		// search object can drive shop, dish and product searches.
		String searchShopUrl = Const.JUYIJU_URL + "shop/search_shop_byKeyWord";
		String json = HttpClientUtil.sendHttpPost(searchShopUrl, info);
		Result<ShopBo> searchShopBo = Result.fromJson(json,ShopBo.class);
		
		return searchShopBo;
	}
	@Override
	public Result<DishBo> GetSearchDish(SearchParam info) {
		// Same endpoint as GetShopSearchDish, decoded into DishBo instead.
		String searchDishUrl = Const.JUYIJU_URL + "shop/search_dish_byKeyWord";
		String json = HttpClientUtil.sendHttpPost(searchDishUrl, info);
		Result<DishBo> searchDishBo = Result.fromJson(json,DishBo.class);
		
		return searchDishBo;
	}
	@Override
	public Result<DishDetailBo> GetDishDetail(DishDetailParam info) {
		String dishDetailUrl = Const.JUYIJU_URL + "shop/get_shopDish_byId";
		String json = HttpClientUtil.sendHttpPost(dishDetailUrl, info);
		Result<DishDetailBo> dishDetailBo = Result.fromJson(json,DishDetailBo.class);
		return dishDetailBo;
	}
	@Override
	public Result<Integer> CollectionShop(CollectionShopParam info) {
		// Collecting yields an Integer payload while DeleteCollectionShop yields a Boolean, so
		// callers must read the two results differently.
		String collectiondishUrl = Const.JUYIJU_URL + "statistics/collection_shop";
		String json = HttpClientUtil.sendHttpPost(collectiondishUrl, info);
		Result<Integer> collectiondishBo = Result.fromJson(json,Integer.class);
		return collectiondishBo;
	}
	@Override
	public Result<Boolean> DeleteCollectionShop(DeleteCollectionShopParam info) {
		String deletecollectionUrl = Const.JUYIJU_URL + "statistics/del_collection_shop";
		String json = HttpClientUtil.sendHttpPost(deletecollectionUrl, info);
		Result<Boolean> deletecollectionBo = Result.fromJson(json,Boolean.class);
		return deletecollectionBo;
	}
	
	@Override
	public Result<Integer> CollectionDish(CollectionDishParam info) {
		// Mirrors CollectionShop for dishes, with the same Integer payload.
		String collectiondishUrl = Const.JUYIJU_URL + "statistics/collection_dish";
		String json = HttpClientUtil.sendHttpPost(collectiondishUrl, info);
		Result<Integer> collectiondishBo = Result.fromJson(json,Integer.class);
		return collectiondishBo;
	}


	@Override
	public Result<Boolean> DeleteCollectionDish(DeleteCollectionDishParam info) {
		// Mirrors DeleteCollectionShop for dishes; the Boolean payload is passed back without
		// being checked here.
		String deletecollectionUrl = Const.JUYIJU_URL + "statistics/del_collection_dish";
		String json = HttpClientUtil.sendHttpPost(deletecollectionUrl, info);
		Result<Boolean> deletecollectionBo = Result.fromJson(json,Boolean.class);
		return deletecollectionBo;
	}
	
	@Override
	public Result<List<ShopService>> GetShopService(ShopServiceParam info) {
		// Same parameter class and List<ShopService> shape as GetShopTakeoutService; only the path
		// differs.
		String collectiondishUrl = Const.JUYIJU_URL + "shop/list_shopService";
		String json = HttpClientUtil.sendHttpPost(collectiondishUrl, info);
		Type type = new TypeToken<List<ShopService>>(){}.getType();
		Result<List<ShopService>> dishServiceBo = Result.fromJson(json,type);
		return dishServiceBo;
	}
	@Override
	public Result<List<ShopService>> GetShopTakeoutService(
			ShopServiceParam info) {
		String takeoutUrl = Const.JUYIJU_URL + "shop/list_shop_takeout_service";
		String json = HttpClientUtil.sendHttpPost(takeoutUrl, info);
		Type type = new TypeToken<List<ShopService>>(){}.getType();
		Result<List<ShopService>> takeOutBo = Result.fromJson(json,type);
		return takeOutBo;
	}
	@Override
	public Result<Boolean> PraiseShop(PraiseShopParam info) {
		// Posts to the shop-praise path despite the local variable names, and decodes a Boolean
		// payload.
		String deletecollectionUrl = Const.JUYIJU_URL + "statistics/user_praise_shop";
		String json = HttpClientUtil.sendHttpPost(deletecollectionUrl, info);
		Result<Boolean> deletecollectionBo = Result.fromJson(json,Boolean.class);
		return deletecollectionBo;
	}
	@Override
	public Result<Boolean> PraiseDish(PraiseDishParam info) {
		// Dish counterpart of PraiseShop with the same Boolean payload.
		String deletecollectionUrl = Const.JUYIJU_URL + "statistics/user_praise_dish";
		String json = HttpClientUtil.sendHttpPost(deletecollectionUrl, info);
		Result<Boolean> deletecollectionBo = Result.fromJson(json,Boolean.class);
		return deletecollectionBo;
	}
	@Override
	public Result<List<MainHotShop>> GetHomeDataRecommended() {
		String url = Const.JUYIJU_URL+"mainpage/list_recommended_shops";
		// This call has no parameter object, so null is passed as the body argument; what
		// sendHttpPost sends for null decides the actual request. The other parameterless methods
		// below do the same.
		String json = HttpClientUtil.sendHttpPost(url,null);
		Type type = new TypeToken<List<MainHotShop>>(){}.getType();
		Result<List<MainHotShop>> homeData = Result.fromJson(json, type);
		return homeData;
	}
	@Override
	public Result<NearDataBo> getNearCondition() {
		String url = Const.JUYIJU_URL+"mainpage/get_near_options";
		String json = HttpClientUtil.sendHttpPost(url,null);
		// A single NearDataBo is decoded, not a list, unlike the other home-page calls.
		Result<NearDataBo> homeDataBo = Result.fromJson(json, NearDataBo.class);
		return homeDataBo;
	}
	@Override
	public Result<List<Advertise>> GetHomeDataAds() {
		String url = Const.JUYIJU_URL+"mainpage/list_ads";
		String json = HttpClientUtil.sendHttpPost(url,null);
		Type type = new TypeToken<List<Advertise>>(){}.getType();
		Result<List<Advertise>> homeadsBo = Result.fromJson(json, type);
		return homeadsBo;
	}
	@Override
	public Result<List<NearlyShop>> GetHotShop(HotShopParam info) {
		// Same element type as GetNearShop but a home-page path; it takes HotShopParam, the same
		// class GetHotDish uses.
		String shopUrl = Const.JUYIJU_URL + "mainpage/list_hotShops";
		String json = HttpClientUtil.sendHttpPost(shopUrl, info);
		Type type = new TypeToken<List<NearlyShop>>(){}.getType();
		Result<List<NearlyShop>> shopBo = Result.fromJson(json,type);
		return shopBo;
	}
	@Override
	public Result<MainTakeOutShopBo> GetMainTakeOutShop(
			MainTakeOutShopParam info) {
		String shopUrl = Const.JUYIJU_URL + "mainpage/list_takeout_shops";
		String json = HttpClientUtil.sendHttpPost(shopUrl, info);
		// Decoded as one MainTakeOutShopBo rather than a list, so any list of shops sits inside
		// that class.
		Result<MainTakeOutShopBo> shopBo = Result.fromJson(json,MainTakeOutShopBo.class);
		return shopBo;
	}
	@Override
	public Result<List<MainActivityMsg>> GetMainActivityMsg() {
		String url = Const.JUYIJU_URL+"mainpage/get_activity_board";
		String json = HttpClientUtil.sendHttpPost(url,null);
		// Another parameterless home-page call that passes null and decodes a list.
		Type type =new TypeToken<List<MainActivityMsg>>(){}.getType();
		Result<List<MainActivityMsg>> tableBo = Result.fromJson(json,type);
		return tableBo;
	}
	@Override
	public Result<ShopDiscountRateBo> GetShopDiscount(GetShopInfoParam info) {
		// Reuses GetShopInfoParam; the discount data comes back as one ShopDiscountRateBo.
		String url = Const.JUYIJU_URL+"shop/list_shop_discount_rate";
		String json = HttpClientUtil.sendHttpPost(url,info);
		Result<ShopDiscountRateBo> tableBo = Result.fromJson(json,ShopDiscountRateBo.class);
		return tableBo;
	}
	@Override
	public Result<FirstSubShopBo> GetFirstSubShop(FirstSubSidyParam info) {
		// Shares FirstSubSidyParam and FirstSubShopBo with GetComboDish; only the path differs, so
		// both results can be handled by the same code.
		String url = Const.JUYIJU_URL + "mainpage/list_first_subsidy_shop_and_dish";
		String json = HttpClientUtil.sendHttpPost(url, info);
		Result<FirstSubShopBo> shopBo = Result.fromJson(json,FirstSubShopBo.class);
		return shopBo;
	}
	@Override
	public Result<FirstSubShopBo> GetComboDish(FirstSubSidyParam info) {
		// The tag-based listing decodes into the same FirstSubShopBo as GetFirstSubShop.
		String url = Const.JUYIJU_URL + "mainpage/list_shop_and_dish_by_tag";
		String json = HttpClientUtil.sendHttpPost(url, info);
		Result<FirstSubShopBo> shopBo = Result.fromJson(json,FirstSubShopBo.class);
		return shopBo;
	}
	@Override
	public Result<List<GetTeamBuy>> GetTeamBuyList(GetTeamBuyParam info) {
		// The list is decoded with GetTeamBuy as the element type; GetTeamBuyDetail fetches a
		// single entry with its own parameter class.
		String url = Const.JUYIJU_URL + "shop/list_shop_voucher_activity";
		String json = HttpClientUtil.sendHttpPost(url, info);
		Type type = new TypeToken<List<GetTeamBuy>>(){}.getType();
		Result<List<GetTeamBuy>> teamBo = Result.fromJson(json,type);
		return teamBo;
	}
	@Override
	public Result<GetTeamBuyDetailBo> GetTeamBuyDetail(GetTeamBuyIdParam info) {
		// Detail lookup for one activity, decoded into GetTeamBuyDetailBo.
		String url = Const.JUYIJU_URL + "shop/get_shopVoucherActivity_byId";
		String json = HttpClientUtil.sendHttpPost(url, info);
		Result<GetTeamBuyDetailBo> detailBo = Result.fromJson(json,GetTeamBuyDetailBo.class);
		return detailBo;
	}
	@Override
	public Result<List<ShopCategories>> GetHomeCategories() {
		String url = Const.JUYIJU_URL+"mainpage/list_home_categories";
		String json = HttpClientUtil.sendHttpPost(url,null);
		Type type = new TypeToken<List<ShopCategories>>(){}.getType();
		Result<List<ShopCategories>> categoresBo = Result.fromJson(json, type);
		return categoresBo;
	}
	
	@Override
	public Result<List<ProductModel>> GetShopProducts(
			GetShopProductPrame info) {
		// Takes the same GetShopProductPrame as GetShopProductsForTakeout but decodes ProductModel
		// elements rather than ProductForTakeoutModel.
		String url = Const.JUYIJU_URL + "shop/get_product_list";
		String json = HttpClientUtil.sendHttpPost(url, info);
		Type type = new TypeToken<List<ProductModel>>(){}.getType();
		Result<List<ProductModel>> productBo = Result.fromJson(json,type);
		return productBo;
	}
	@Override
	public Result<List<ProductForTakeoutModel>> GetShopProductsForTakeout(
			GetShopProductPrame info) {
		// Takeout variant; it differs from GetShopProducts in path and element type only.
		String shopUrl = Const.JUYIJU_URL + "shop/get_takeout_list";
		String json = HttpClientUtil.sendHttpPost(shopUrl, info);
		Type type = new TypeToken<List<ProductForTakeoutModel>>(){}.getType();
		Result<List<ProductForTakeoutModel>> shopBo = Result.fromJson(json,type);
		return shopBo;
	}
	@Override
	public Result<ProductesBo> GetShopProductsByKeyword(SearchParam info) {
		// Posts SearchParam to the product keyword path and decodes one ProductesBo, not a list.
		String searchDishUrl = Const.JUYIJU_URL + "shop/get_product_by_keyword";
		String json = HttpClientUtil.sendHttpPost(searchDishUrl, info);
		Result<ProductesBo> searchDishBo = Result.fromJson(json,ProductesBo.class);
		
		return searchDishBo;
	}
	
	@Override
	public Result<ProductDetailBo> GetProductDetail(
			GetProductDetailParam info) {
		// Single product detail, decoded into ProductDetailBo.
		String dishDetailUrl = Const.JUYIJU_URL + "shop/get_product";
		String json = HttpClientUtil.sendHttpPost(dishDetailUrl, info);
		Result<ProductDetailBo> dishDetailBo = Result.fromJson(json,ProductDetailBo.class);
		return dishDetailBo;
	}
	
	@Override
	public Result<Boolean> AddEleOrderFree(SendTeamBuyOrderParam info) {
		// Unlike every other method in this class, it posts to the voucher_order path; the Boolean
		// payload is returned as is.
		String dishDetailUrl = Const.JUYIJU_URL + "voucher_order/add_ele_order_free";
		String json = HttpClientUtil.sendHttpPost(dishDetailUrl, info);
		Result<Boolean> status = Result.fromJson(json,Boolean.class);
		return status;
	}
}
