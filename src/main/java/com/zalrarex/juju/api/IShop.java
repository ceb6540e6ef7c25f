package com.zalrarex.juju.api;

import com.zalrarex.juju.api.mgr.IOnReceivedHandler;
import com.zalrarex.juju.api.params.CollectionDishModel;
import com.zalrarex.juju.api.params.CollectionShopModel;
import com.zalrarex.juju.api.params.DeleteCollectionDishModel;
import com.zalrarex.juju.api.params.DeleteCollectionShopModel;
import com.zalrarex.juju.api.params.FirstSubSidyModel;
import com.zalrarex.juju.api.params.GetRightDishTypeModel;
import com.zalrarex.juju.api.params.GetShopDishTypeModel;
import com.zalrarex.juju.api.params.GetShopInfoModel;
import com.zalrarex.juju.api.params.GetShopProductModel;
import com.zalrarex.juju.api.params.GetTeamBuyIdModel;
import com.zalrarex.juju.api.params.GetTeamBuyModel;
import com.zalrarex.juju.api.params.HotShopModel;
import com.zalrarex.juju.api.params.MainTakeOutShopModel;
import com.zalrarex.juju.api.params.MyCollectModel;
import com.zalrarex.juju.api.params.NearlyDataModel;
import com.zalrarex.juju.api.params.PraiseDishModel;
import com.zalrarex.juju.api.params.PraiseShopModel;
import com.zalrarex.juju.api.params.SearchDishModel;
import com.zalrarex.juju.api.params.SearchModel;
import com.zalrarex.juju.api.params.ShopServiceModel;
import com.zalrarex.juju.api.params.ShopTableModel;
import com.zalrarex.juju.api.params.ShopTimeModel;
import com.zalrarex.juju.api.params.TableTypeModel;
import com.zalrarex.juju.api.params.sendTeamBuyOrderModel;
import com.zalrarex.juju.model.NearlyShop;
import com.zalrarex.juju.model.vo.AddFreeVoucherVo;
import com.zalrarex.juju.model.vo.CollectionDishVo;
import com.zalrarex.juju.model.vo.CollectionShopVo;
import com.zalrarex.juju.model.vo.DeleteCollectionDishVo;
import com.zalrarex.juju.model.vo.DeleteCollectionShopVo;
import com.zalrarex.juju.model.vo.DishDetailVo;
import com.zalrarex.juju.model.vo.DishVo;
import com.zalrarex.juju.model.vo.FirstSubShopVo;
import com.zalrarex.juju.model.vo.GetHomeCategoriesVo;
import com.zalrarex.juju.model.vo.GetRightDishVo;
import com.zalrarex.juju.model.vo.GetShopInfoVo;
import com.zalrarex.juju.model.vo.GetShopProductTypeVo;
import com.zalrarex.juju.model.vo.GetTeamBuyDetailVo;
import com.zalrarex.juju.model.vo.GetTeamBuyVo;
import com.zalrarex.juju.model.vo.HomeData2Vo;
import com.zalrarex.juju.model.vo.HotDishVo;
import com.zalrarex.juju.model.vo.MainActivityMsgVo;
import com.zalrarex.juju.model.vo.MainTakeOutShopVo;
import com.zalrarex.juju.model.vo.NearLyDataVo;
import com.zalrarex.juju.model.vo.NearlyShopVo;
import com.zalrarex.juju.model.vo.PraiseDishVo;
import com.zalrarex.juju.model.vo.PraiseShopVo;
import com.zalrarex.juju.model.vo.ProductDetailVo;
import com.zalrarex.juju.model.vo.SearchResultDataVo;
import com.zalrarex.juju.model.vo.ShopDiscountRateVo;
import com.zalrarex.juju.model.vo.ShopProductesVo;
import com.zalrarex.juju.model.vo.ShopServiceVo;
import com.zalrarex.juju.model.vo.ShopTableVo;
import com.zalrarex.juju.model.vo.ShopTimeVo;
import com.zalrarex.juju.model.vo.ShopVo;
import com.zalrarex.juju.model.vo.TableTypeVo;

import java.util.List;

/**
 * Every call returns void and hands its result to the IOnReceivedHandler, typed by the value
 * object it delivers; IBase takes this interface itself as its type argument.
 */
public interface IShop extends IBase<IShop> {
	/**
	 * 获取酒楼信息
	 * @param model
	 * @param handler
	 */
	public void GetShopinfo(GetShopInfoModel model, final IOnReceivedHandler<GetShopInfoVo> handler);
	/**
	 * 获取酒楼桌类
	 * @param model
	 * @param handler
	 */
	public void GetTableType(TableTypeModel model, final IOnReceivedHandler<TableTypeVo> handler);
	/**
	 * 获取酒楼桌台位信息
	 * @param model
	 * @param handler
	 */
	public void GetShopTable(ShopTableModel model, final IOnReceivedHandler<ShopTableVo> handler);
	/**
	 * 获取酒楼营业时间段信息
	 * @param model
	 * @param handler
	 */
	public void GetShopTime(ShopTimeModel model, final IOnReceivedHandler<ShopTimeVo> handler);
	/**
	 * 获取酒楼服务信息
	 * @param model
	 * @param handler
	 */
	public void GetShopService(int type,ShopServiceModel model, final IOnReceivedHandler<ShopServiceVo> handler);
	/**
	 * 收藏酒楼
	 * @param model
	 * @param handler
	 */
	public void CollectionShop(CollectionShopModel model, final IOnReceivedHandler<CollectionShopVo> handler);
	/**
	 * 删除收藏酒楼
	 * @param model
	 * @param handler
	 */
	public void DeleteCollectionShop(DeleteCollectionShopModel model, final IOnReceivedHandler<DeleteCollectionShopVo> handler);
	/**
	 * 收藏菜品
	 * @param model
	 * @param handler
	 */
	public void CollectionDish(CollectionDishModel model, final IOnReceivedHandler<CollectionDishVo> handler);
	/**
	 * 删除收藏菜品
	 * @param model
	 * @param handler
	 */
	public void DeleteCollectionDish(DeleteCollectionDishModel model, final IOnReceivedHandler<DeleteCollectionDishVo> handler);
	/**
	 * 赞一家酒楼
	 * @param model
	 * @param handler
	 */
	public void PraiseShop(PraiseShopModel model, final IOnReceivedHandler<PraiseShopVo> handler);
	/**
	 * 赞款菜品
	 * @param model
	 * @param handler
	 */
	public void PraiseDish(PraiseDishModel model, final IOnReceivedHandler<PraiseDishVo> handler);
	/**
	 * 获取酒楼折扣,打折信息
	 * @param model
	 * @param handler
	 */
	public void GetShopDiscount(GetShopInfoModel model, final IOnReceivedHandler<ShopDiscountRateVo> handler);
	/**
	 * 获取附近的优惠活动,酒楼
	 * @param model
	 * @param handler
	 */
	public void GetNearData(NearlyDataModel model, final IOnReceivedHandler<NearLyDataVo> handler);
	/**
	 * 获取首页，首次补贴，拼团，推荐酒楼
	 * @param handler
	 */
	public void GetMainActivityMsg(final IOnReceivedHandler<MainActivityMsgVo> handler);
	/**
	 * 获取首页2
	 * @param handler
	 */
	public void GetHomeData2(final IOnReceivedHandler<HomeData2Vo> handler);
	/**
	 * 获取首页底部菜单信息
	 * @param handler
	 */
	public void GetHomeCategories( final IOnReceivedHandler<GetHomeCategoriesVo> handler);
	/**
	 * 获取酒楼类型的菜品数据
	 * @param model
	 * @param handler
	 */
	public void GetShopProducts(GetShopProductModel model, final IOnReceivedHandler<ShopProductesVo> handler);
	/**
	 * 获取酒楼外卖类型的菜品数据
	 * @param model
	 * @param handler
	 */
	public void GetShopProductsForTakeout(GetShopProductModel model, final IOnReceivedHandler<ShopProductesVo> handler);
	/**
	 * 获取酒楼推荐菜品
	 * @param Latitude
	 * @param Longitude
	 * @param handler
	 */
	public void GetHotDish(double Latitude,double Longitude, final IOnReceivedHandler<HotDishVo> handler);
	/**
	 * 获取菜品详细信息
	 * @param pid
	 * @param handler
	 */
	public void GetProductDetail(long pid, final IOnReceivedHandler<ProductDetailVo> handler);
	/**
	 * 获取菜品详情
	 * @param dishId
	 * @param handler
	 */
	public void GetDishDetail(long dishId, final IOnReceivedHandler<DishDetailVo> handler);
	/**
	 *获取第一次补贴信息
	 * @param model
	 * @param handler
	 */
	public void GetFirstSubShop(FirstSubSidyModel model, final IOnReceivedHandler<FirstSubShopVo> handler);
	/**
	 *获取拼团列表
	 * @param model
	 * @param handler
	 */
	public void GetTeamBuyList(GetTeamBuyModel model, final IOnReceivedHandler<GetTeamBuyVo> handler);
	/**
	 *获取拼团详细信息
	 * @param model
	 * @param handler
	 */
	public void GetTeamBuyDetail(GetTeamBuyIdModel model, final IOnReceivedHandler<GetTeamBuyDetailVo> handler);

	/**
	 *获取套餐
	 * @param model
	 * @param handler
	 */
	public void GetComboDish(FirstSubSidyModel model, final IOnReceivedHandler<FirstSubShopVo> handler);

	/**
	 *获取菜品
	 * @param model
	 * @param handler
	 */
	public void GetDishListData(SearchModel model, final IOnReceivedHandler<DishVo> handler);
	/**
	 *获取酒楼
	 * @param model
	 * @param handler
	 */
	public void GetNearShop(NearlyDataModel model, final IOnReceivedHandler<NearlyShopVo> handler);

	/**
	 *获取搜索信息
	 * @param model
	 * @param handler
	 */
	public void GetSearchData(SearchModel model, final IOnReceivedHandler<SearchResultDataVo> handler);

	/**
	 *获取用户收藏的店铺列表
	 * @param model
	 * @param handler
	 */
	public void GetMyColletionShop(MyCollectModel model, final IOnReceivedHandler<ShopVo> handler);
	/**
	 *获取用户收藏的菜品列表
	 * @param model
	 * @param handler
	 */
	public void GetMyColletionDish(MyCollectModel model, final IOnReceivedHandler<DishVo> handler);
	/**
	 *获取酒楼的优惠信息，用于酒楼详情中的优惠信息
	 * @param model
	 * @param handler
	 */
	public void GetRightDishType(GetRightDishTypeModel model, final IOnReceivedHandler<GetRightDishVo> handler);
	/**
	 *获取酒楼的取餐点分类菜品信息，用于酒楼详情中的优惠信息
	 * @param model
	 * @param handler
	 */
	public void GetRightTakeDishType(GetRightDishTypeModel model, final IOnReceivedHandler<GetRightDishVo> handler);
	/**
	 *获取附近酒楼的数据
	 * @param model
	 * @param handler
	 */
	public void GetHotShop(HotShopModel model, final IOnReceivedHandler<List<NearlyShop>> handler);
	/**
	 * 获取酒楼外卖菜品三级分类数据
	 * @param model
	 * @param handler
	 */
	public void GetShopDishType(GetShopDishTypeModel model, final IOnReceivedHandler<GetShopProductTypeVo> handler);
	/**
	 * 获取首次补贴，拼团，拼桌订单金额
	 * @param model
	 * @param handler
	 */
	public void AddEleOrderFree(sendTeamBuyOrderModel model, final IOnReceivedHandler<AddFreeVoucherVo> handler);
	/**
	 * 获取菜品分类表中的数据
	 * @param model
	 * @param handler
	 */
	public void GetSearchDish(SearchDishModel model, final IOnReceivedHandler<GetRightDishVo> handler);
	/**
	 * 获取外卖轮播图信息
	 * @param model
	 * @param handler
	 */
	public void GetMainTakeOutShop(MainTakeOutShopModel model, final IOnReceivedHandler<MainTakeOutShopVo> handler);
}
