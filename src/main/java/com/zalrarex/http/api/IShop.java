/*
 * Declares the shop-side queries and actions. These include home-page data, nearby and hot shops,
 * shop info, services, dish types, products, team-buy deals, searches, collections, likes, tables
 * and opening times. Many methods share a param type, so changing one param class affects several
 * endpoints at once.
 */
package com.zalrarex.http.api;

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

import java.util.List;

/**
 * GetShopInfoParam feeds GetShopInfo, GetShopDiscount and GetShopImage. SearchParam feeds
 * GetShopProductsByKeyword, GetSearchDish and GetSearchShop. GetShopProductPrame feeds both the
 * takeout and the regular product lists, and GetRightDishTypeParam feeds both dish-type lists.
 * ShopServiceParam feeds both service calls, and MyCollectParam feeds both collection listings.
 * CollectionDish and CollectionShop return an Integer, while the delete and praise calls return a
 * Boolean.
 */
public interface IShop {

	/**
	 * 获取主Activity提示信息
	 * 
	 * @return
	 */
	public Result<List<MainActivityMsg>> GetMainActivityMsg();
	/**
	 * 获取商店外卖
	 * 
	 * @param param
	 * @return
	 */
	Result<MainTakeOutShopBo> GetMainTakeOutShop(MainTakeOutShopParam param);
	/**
	 * Takes no parameter and returns a NearDataBo inside a Result. It is the only method here
	 * whose name starts in lower case.
	 */
	public Result<NearDataBo> getNearCondition(); 
	/**
	 * 
	 * 周边商店数据方法
	 * 
	 * @param param
	 * @return
	 */
	public Result<List<NearlyShop>> GetNearShop(NearlyDataParam param);

	/**
	 * 第一次补贴
	 * 
	 * @param param
	 * @return
	 */
	public Result<FirstSubShopBo> GetFirstSubShop(FirstSubSidyParam param);

	/**
	 * 首页推荐数据
	 * 
	 * @return
	 */
	public Result<List<MainHotShop>> GetHomeDataRecommended();

	/**
	 * 首页广告数据显示
	 * 
	 * @return
	 */
	public Result<List<Advertise>> GetHomeDataAds();

	/**
	 * 首页分类菜单
	 * 
	 * @return
	 */
	public Result<List<ShopCategories>> GetHomeCategories();

	/**
	 * 概述：商店一个查询菜的信息（真）
	 * 
	 * @param param
	 * @return
	 */
	public Result<ProductDetailBo> GetProductDetail(GetProductDetailParam param);

	/**
	 * GetShopInfo 概述：商店信息
	 * 
	 * @param param
	 * @return
	 */
	public Result<GetShopInfoBo> GetShopInfo(GetShopInfoParam param);

	/**
	 * GetShopService 概述：商店服务(这里特指订餐)
	 * 
	 * @param param
	 * @return
	 */
	public Result<List<ShopService>> GetShopService(ShopServiceParam param);
	/**
	 * 外卖服务
	 */
	public Result<List<ShopService>> GetShopTakeoutService(ShopServiceParam param);
	
	/**
	 * 
	 * 获取外卖主题列表
	 * @param param
	 * @return
	 */
	public Result<List<DishType>> GetRightTakeDishType(GetRightDishTypeParam param);

	/**
	 * 
	 * 获取订餐那边主题列表
	 * @param param
	 * @return
	 */
	public Result<List<DishType>> GetRightDishType(GetRightDishTypeParam param);

	/**
	 * 
	 * 商店关键字查商品
	 * 
	 * @param param
	 * @return
	 */
	Result<ProductesBo> GetShopProductsByKeyword(SearchParam param);

	/**
	 * Returns the same NearlyShop element type as GetNearShop, so both lists can be handled by one
	 * consumer. Its HotShopParam is also the param type of GetHotDish.
	 */
	public Result<List<NearlyShop>> GetHotShop(HotShopParam param);

	
	/**
	 * 外卖状态下的查商品 
	 * 
	 * @param getShopProductPrame
	 * @return
	 */

	Result<List<ProductForTakeoutModel>> GetShopProductsForTakeout(GetShopProductPrame getShopProductPrame);
	/**
	 * 
	 * 商店商品
	 * 
	 * @param getShopProductPrame
	 * @return
	 */
	public Result<List<ProductModel>> GetShopProducts(GetShopProductPrame getShopProductPrame);


	/**
	 * 
	 * 商店类型
	 * 
	 * @param getShopDishTypeParam
	 * @return
	 */
	public Result<List<ProductType>> GetShopDishType(GetShopDishTypeParam getShopDishTypeParam);
	

	/**
	 * 预约返回平台折扣的字段
	 * 
	 * @param getShopDishTypeParam
	 * @return
	 */
	public Result<ShopDiscountRateBo> GetShopDiscount(GetShopInfoParam getShopDishTypeParam);

	/**
	 * 商店图片
	 * 
	 * @param getShopImageParam
	 * @return
	 */
	public Result<List<ShopImage>> GetShopImage(GetShopInfoParam getShopImageParam);

	/**
	 * 
	 * 得到团购商品
	 * @param param
	 * @return
	 */
	public Result<List<GetTeamBuy>> GetTeamBuyList(GetTeamBuyParam param);

	/**
	 * 团购详细信息
	 * @param param
	 * @return
	 */
	public Result<GetTeamBuyDetailBo> GetTeamBuyDetail(GetTeamBuyIdParam param);


	/**
	 * 查询菜
	 * @param param
	 * @return
	 */
	public Result<DishBo> GetSearchDish(SearchParam param);

	/**
	 * Its param is a DishDetailParam, separate from the GetProductDetailParam used by
	 * GetProductDetail, and its result type is DishDetailBo, not ProductDetailBo.
	 */
	public Result<DishDetailBo> GetDishDetail(DishDetailParam dishDetailParam);

	/**
	 * 用户收藏菜的收藏
	 * @param param
	 * @return
	 */
	public Result<Integer> CollectionDish(CollectionDishParam param);

	/**
	 * 收藏商店
	 * @param param
	 * @return
	 */
	public Result<Integer> CollectionShop(CollectionShopParam param);
	/**
	 * @param param
	 * 菜的点赞
	 * @return
	 */
	public Result<Boolean> PraiseDish(PraiseDishParam param);
	/**
	 * @param param
	 * 商家的点赞
	 * @return
	 */
	public Result<Boolean> PraiseShop(PraiseShopParam param);


	/**
	 * 
	 * param
	 * 删除收藏的商店
	 * @return
	 */
	public Result<Boolean> DeleteCollectionShop(DeleteCollectionShopParam param);
	/**
	 * param
	 * 删除收藏的菜
	 * @return
	 */
	public Result<Boolean> DeleteCollectionDish(DeleteCollectionDishParam param);

	/**
	 * 获取商店桌子信息
	 * @param param
	 * @return
	 */
	public Result<List<ShopTable>> GetsShopTable(ShopTableParam param);

	/**
	 * 
	 * 获取桌子类型
	 * @param param
	 * @return
	 */
	public Result<List<TableType>> GetTableType(TableTypeParam param);

	/**
	 * 获取商店营业时间
	 * @param param
	 * @return
	 */
	public Result<List<ShopTime>> GetShopTime(ShopTimeParam param);

	/**
	 * 获取自己收藏的商店信息
	 * @param param
	 * @return
	 */
	public Result<ShopBo> GetMyColletionShop(MyCollectParam param);

	/**
	 * 获取我收藏的商品
	 * @param param
	 * @return
	 */
	public Result<DishBo> GetMyColletionDish(MyCollectParam param);
	/**
	 * 获取商店的热门菜
	 * @param hotDishParam
	 * @return
	 */
	public Result<List<HotDish>> GetHotDish(HotShopParam hotDishParam);

	/**
	 * Shares both its FirstSubSidyParam and its FirstSubShopBo result with GetFirstSubShop, so
	 * changing either type affects both calls.
	 */
	public Result<FirstSubShopBo> GetComboDish(FirstSubSidyParam param);

	/**
	 * 查询附近
	 * @param param
	 * @return
	 */
	public Result<ShopBo> GetSearchShop(SearchParam param);

	/**
	 * 给地图搜菜小
	 * @param param
	 * @return
	 */
	public Result<ShopSearchDishBo> GetShopSearchDish(SearchDishParam param);

	/**
	 * 
	 * 商家测试的
	 * @param param
	 * @return
	 */
	public Result<Boolean> AddEleOrderFree(SendTeamBuyOrderParam param);
}
