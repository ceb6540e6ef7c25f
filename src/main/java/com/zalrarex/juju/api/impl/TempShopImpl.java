/*
 * Adapts the app-side shop interface to the HTTP shop client: each public method runs one or more
 * blocking calls on a background AsyncTask and hands the outcome to a caller-supplied handler.
 * Most methods follow the same path: convert the caller's model into a request param, call the
 * shared ShopImpl, convert a non-null response body into a view object, then pass the raw Result
 * and that view object to ReceiveHandlerExecutor.doHandler. A few methods combine several calls
 * (near data, search, home data) or reshape lists (home categories paging, product price
 * selection) before reporting. Any exception in a task is caught and turned into
 * ReceiveHandlerExecutor.doError with the code 65537, so handlers see either a handled result or
 * that error and never a thrown exception.
 */
package com.zalrarex.juju.api.impl;

import android.os.AsyncTask;

import com.zalrarex.http.api.impl.ShopImpl;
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
import com.zalrarex.http.api.result.CollectionDishBo;
import com.zalrarex.http.api.result.CollectionShopBo;
import com.zalrarex.http.api.result.DeleteCollectionDishBo;
import com.zalrarex.http.api.result.DeleteCollectionShopBo;
import com.zalrarex.http.api.result.DishBo;
import com.zalrarex.http.api.result.DishDetailBo;
import com.zalrarex.http.api.result.FirstSubShopBo;
import com.zalrarex.http.api.result.GetRightDishTypeBo;
import com.zalrarex.http.api.result.GetShopInfoBo;
import com.zalrarex.http.api.result.GetShopProductTypeBo;
import com.zalrarex.http.api.result.GetTeamBuyDetailBo;
import com.zalrarex.http.api.result.HomeData2Bo;
import com.zalrarex.http.api.result.HotDishBo;
import com.zalrarex.http.api.result.MainActivityMsgBo;
import com.zalrarex.http.api.result.MainTakeOutShopBo;
import com.zalrarex.http.api.result.NearDataBo;
import com.zalrarex.http.api.result.PraiseDishBo;
import com.zalrarex.http.api.result.PraiseShopBo;
import com.zalrarex.http.api.result.ProductDetailBo;
import com.zalrarex.http.api.result.ProductesBo;
import com.zalrarex.http.api.result.ShopBo;
import com.zalrarex.http.api.result.ShopDiscountRateBo;
import com.zalrarex.http.api.result.ShopSearchDishBo;
import com.zalrarex.http.api.result.ShopServiceBo;
import com.zalrarex.http.api.result.ShopTableBo;
import com.zalrarex.http.api.result.ShopTimeBo;
import com.zalrarex.http.api.result.TableTypeBo;
import com.zalrarex.juju.api.IShop;
import com.zalrarex.juju.api.mgr.IOnReceivedHandler;
import com.zalrarex.juju.api.mgr.ReceiveHandlerExecutor;
import com.zalrarex.juju.api.mgr.Result;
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
import com.zalrarex.juju.model.Advertise;
import com.zalrarex.juju.model.City;
import com.zalrarex.juju.model.DishType;
import com.zalrarex.juju.model.Function;
import com.zalrarex.juju.model.GetTeamBuy;
import com.zalrarex.juju.model.HotDish;
import com.zalrarex.juju.model.MainActivityMsg;
import com.zalrarex.juju.model.MainHotShop;
import com.zalrarex.juju.model.NearlyShop;
import com.zalrarex.juju.model.Product;
import com.zalrarex.juju.model.ProductBase;
import com.zalrarex.juju.model.ProductForTakeout;
import com.zalrarex.juju.model.ProductForTakeoutModel;
import com.zalrarex.juju.model.ProductModel;
import com.zalrarex.juju.model.ProductPrice;
import com.zalrarex.juju.model.ProductType;
import com.zalrarex.juju.model.ShopCategories;
import com.zalrarex.juju.model.ShopService;
import com.zalrarex.juju.model.ShopTable;
import com.zalrarex.juju.model.ShopTime;
import com.zalrarex.juju.model.SystemTag;
import com.zalrarex.juju.model.TableType;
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
import com.zalrarex.util.PriceMaths;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state besides the HTTP client, so one instance can serve many concurrent requests; each
 * method call creates its own AsyncTask and captures its arguments as final locals for use inside
 * doInBackground.
 */
public class TempShopImpl implements IShop
{
    /**
     * The single HTTP-level shop client shared by every task this object starts; its type is the
     * http package's IShop, distinct from the app-level IShop this class implements, which is why
     * the name is fully qualified.
     */
    com.zalrarex.http.api.IShop mShop = new ShopImpl();

    public TempShopImpl()
    {
    }

    /**
     * Loads shop information: converts the model to a GetShopInfoParam, calls GetShopInfo, and
     * converts the body to a GetShopInfoVo only when it is present, so a Result without a body
     * reaches the handler with a null view object.
     */
    @Override
    public void GetShopinfo(final GetShopInfoModel model,
                            final IOnReceivedHandler<GetShopInfoVo> handler)
    {

        // With no handler there is nobody to report to, so the request is not sent at all and no
        // task is started.
        if (handler == null)
        {
            return;
        }
        // The network call blocks, so it runs in doInBackground on a worker thread; doHandler and
        // doError are also called from inside doInBackground, on that worker thread.
        new AsyncTask<Object, Void, Void>()
        {
            @Override
            protected Void doInBackground(Object... objects)
            {
                try
                {
                    // Conversion happens inside the try, so a failure while building the param is
                    // reported through doError like a network failure.
                    GetShopInfoParam param = GetShopInfoModel
                            .convert(model);

                    Result<GetShopInfoBo> result =
                            mShop.GetShopInfo(param);
                    // The body can be null when the server answered without data; the check keeps
                    // GetShopInfoBo.convert from being called with null.
                    GetShopInfoBo bo = result.body;
                    GetShopInfoVo vo = null;
                    if (bo != null)
                    {
                        vo = GetShopInfoBo.convert(bo);
                    }
                    // The handler gets both the full Result, whose status and message travel with
                    // it, and the converted view object, which may be null.
                    ReceiveHandlerExecutor.doHandler(handler, result, vo);
                } catch (Exception e)
                {
                    // Every exception in the block, whether from conversion, the HTTP call or a
                    // null Result, ends here with the same code 65537, so the handler cannot tell
                    // these causes apart.
                    ReceiveHandlerExecutor
                            .doError(handler, 65537);
                }
                // The task's Void result is unused; all output goes through the handler calls
                // above.
                return null;
            }
        }.execute();
    }

    /**
     * Loads a shop's dish categories as a list of ProductType and wraps them via
     * GetShopProductTypeBo.convert into a GetShopProductTypeVo.
     */
    @Override
    public void GetShopDishType(final GetShopDishTypeModel model,
                                final IOnReceivedHandler<GetShopProductTypeVo> handler)
    {

        if (handler == null)
        {
            return;
        }
        new AsyncTask<Object, Void, Void>()
        {
            @Override
            protected Void doInBackground(Object... objects)
            {
                try
                {
                    GetShopDishTypeParam param = GetShopDishTypeModel
                            .convert(model);

                    Result<List<ProductType>> result =
                            mShop.GetShopDishType(param);

                    // Unlike GetShopinfo, the body goes to the converter without a null check, so
                    // how a missing list is treated is up to GetShopProductTypeBo.convert; any
                    // exception it raises is reported through doError.
                    GetShopProductTypeVo vo = GetShopProductTypeBo.convert(result.body);

                    ReceiveHandlerExecutor.doHandler(handler, result, vo);
                } catch (Exception e)
                {
                    ReceiveHandlerExecutor
                            .doError(handler, 65537);
                }
                return null;
            }
        }.execute();
    }

    /**
     * Loads the dish types shown in the right-hand list for a shop; the parameter is named mode
     * but is the request model.
     */
    @Override
    public void GetRightDishType(final GetRightDishTypeModel mode,
                                 final IOnReceivedHandler<GetRightDishVo> handler)
    {

        if (handler == null)
        {
            return;
        }
        new AsyncTask<Object, Void, Void>()
        {
            @Override
            protected Void doInBackground(Object... objects)
            {
                try
                {
                    GetRightDishTypeParam param = GetRightDishTypeModel
                            .convert(mode);

                    Result<List<DishType>> result =
                            mShop.GetRightDishType(param);

                    // The List<DishType> body is handed to the converter even when null, as in
                    // GetShopDishType.
                    GetRightDishVo vo = GetRightDishTypeBo.convert(result.body);

                    ReceiveHandlerExecutor.doHandler(handler, result, vo);
                } catch (Exception e)
                {
                    ReceiveHandlerExecutor
                            .doError(handler, 65537);
                }
                return null;
            }
        }.execute();
    }

    /**
     * Loads the shops the user has collected, converting the ShopBo body into a ShopVo when
     * present.
     */
    @Override
    public void GetMyColletionShop(final MyCollectModel model,
                                   final IOnReceivedHandler<ShopVo> handler)
    {

        if (handler == null)
        {
            return;
        }
        new AsyncTask<Object, Void, Void>()
        {
            @Override
            protected Void doInBackground(Object... objects)
            {
                try
                {
                    MyCollectParam param = MyCollectModel
                            .convert(model);

                    Result<ShopBo> result =
                            mShop.GetMyColletionShop(param);

                    // A missing body leaves vo null while the Result, with its status, is still
                    // passed on.
                    ShopBo bo = result.body;
                    ShopVo vo = null;
                    if (bo != null)
                    {
                        vo = ShopBo.convert(bo);
                    }

                    ReceiveHandlerExecutor.doHandler(handler, result, vo);
                } catch (Exception e)
                {
                    ReceiveHandlerExecutor
                            .doError(handler, 65537);
                }
                return null;
            }
        }.execute();
    }

    //获得我的收藏的菜品
    @Override
    public void GetMyColletionDish(final MyCollectModel model,
                                   final IOnReceivedHandler<DishVo> handler)
    {

        if (handler == null)
        {
            return;
        }
        // Same flow as GetMyColletionShop, but the same MyCollectModel is sent to
        // GetMyColletionDish and the DishBo body is converted into a DishVo.
        new AsyncTask<Object, Void, Void>()
        {
            @Override
            protected Void doInBackground(Object... objects)
            {
                try
                {
                    MyCollectParam param = MyCollectModel
                            .convert(model);

                    Result<DishBo> result =
                            mShop.GetMyColletionDish(param);

                    DishBo bo = result.body;
                    DishVo vo = null;
                    if (bo != null)
                    {
                        vo = DishBo.convert(bo);
                    }

                    ReceiveHandlerExecutor.doHandler(handler, result, vo);
                } catch (Exception e)
                {
                    ReceiveHandlerExecutor
                            .doError(handler, 65537);
                }
                return null;
            }
        }.execute();
    }

    /**
     * Loads a shop's time slots as a List<ShopTime> and wraps them into a ShopTimeVo.
     */
    @Override
    public void GetShopTime(final ShopTimeModel model,
                            final IOnReceivedHandler<ShopTimeVo> handler)
    {

        if (handler == null)
        {
            return;
        }
        new AsyncTask<Object, Void, Void>()
        {
            @Override
            protected Void doInBackground(Object... objects)
            {
                try
                {
                    ShopTimeParam param = ShopTimeModel
                            .convert(model);

                    Result<List<ShopTime>> result =
                            mShop.GetShopTime(param);

                    // No null check on the body here; the converter receives whatever the server
                    // returned.
                    ShopTimeVo vo = ShopTimeBo.convert(result.body);
                    ReceiveHandlerExecutor.doHandler(handler, result, vo);
                } catch (Exception e)
                {
                    ReceiveHandlerExecutor
                            .doError(handler, 65537);
                }
                return null;
            }
        }.execute();
    }

    /**
     * Builds the data for the nearby screen by combining the filter conditions and the nearby shop
     * list into one NearLyDataVo.
     */
    @Override
    public void GetNearData(final NearlyDataModel model,
                            final IOnReceivedHandler<NearLyDataVo> handler)
    {

        if (handler == null)
        {
            return;
        }
        new AsyncTask<Object, Void, Void>()
        {
            @Override
            protected Void doInBackground(Object... objects)
            {
                try
                {
                    NearlyDataParam param = NearlyDataModel
                            .convert(model);

                    // The lists start empty, not null, so when the conditions are skipped or the
                    // condition call returns no body the view object still carries empty city,
                    // function and tag lists.
                    List<City> cityList = new ArrayList<City>();
                    List<Function> funList = new ArrayList<Function>();
                    List<SystemTag> systemTagList = new ArrayList<SystemTag>();
                    List<NearlyShop> shopList = new ArrayList<NearlyShop>();
                    // The conditions (cities, system functions, system tags) are fetched only when
                    // staueTag is 0; for any other value only the shop list is requested, and the
                    // three condition lists stay empty.
                    if (model.staueTag==0) {
                        Result<NearDataBo> cityResult = mShop.getNearCondition();
                        NearDataBo bo = null;
                        // A null Result or null body from the condition call is tolerated and
                        // simply leaves the empty defaults; the fields of a non-null body are
                        // assigned as they are, so a null list there becomes a null list in the
                        // view object.
                        if (cityResult!=null)
                        {
                            bo = cityResult.body;
                        }
                        if (bo!=null)
                        {
                            cityList = bo.listCitys;
                            funList = bo.listSysFuncs;
                            systemTagList = bo.listSysTags;
                        }
                    }
                    // The shop list is always requested, with the param converted from the same
                    // model, after the optional condition call.
                    Result<List<NearlyShop>> shopResult=mShop.GetNearShop(param);
                    if (shopResult!=null) {
                        // A non-null shopResult replaces the empty default with its body, even if
                        // that body is null.
                        shopList=shopResult.body;
                    }
                    NearLyDataVo vo = new NearLyDataVo();
                    vo.listCity = cityList;
                    vo.listFun = funList;
                    vo.listSys = systemTagList;
                    vo.listShop=shopList;
                    // The Result passed on is the shop call's, so the status the handler sees
                    // reflects only the shop request; a failed condition call shows up only as
                    // empty condition lists.
                    ReceiveHandlerExecutor.doHandler(handler, shopResult, vo);
                } catch (Exception e)
                {
                    ReceiveHandlerExecutor
                            .doError(handler, 65537);
                }
                return null;
            }
        }.execute();
    }


    /**
     * Requests only the nearby shop list, using the same model and param as GetNearData, without
     * the filter conditions.
     */
    @Override
    public void GetNearShop(final NearlyDataModel model,
                            final IOnReceivedHandler<NearlyShopVo> handler)
    {

        if (handler == null)
        {
            return;
        }
        new AsyncTask<Object, Void, Void>()
        {
            @Override
            protected Void doInBackground(Object... objects)
            {
                try
                {
                    NearlyDataParam param = NearlyDataModel
                            .convert(model);

                    Result<List<NearlyShop>> shopResult = mShop.GetNearShop(param);
                    // The view object is created before checking the Result, so the handler always
                    // receives a non-null NearlyShopVo whose list is null when the Result was
                    // null.
                    NearlyShopVo vo = new NearlyShopVo();

                    if (shopResult != null)
                    {
                        vo.list = shopResult.body;
                    }

                    ReceiveHandlerExecutor.doHandler(handler, shopResult, vo);
                } catch (Exception e)
                {
                    ReceiveHandlerExecutor
                            .doError(handler, 65537);
                }
                return null;
            }
        }.execute();
    }

    /**
     * Loads the table types for a shop and wraps the List<TableType> through TableTypeBo.convert
     * without a null check on the body.
     */
    @Override
    public void GetTableType(final TableTypeModel model,
                             final IOnReceivedHandler<TableTypeVo> handler)
    {

        if (handler == null)
        {
            return;
        }
        new AsyncTask<Object, Void, Void>()
        {
            @Override
            protected Void doInBackground(Object... objects)
            {
                try
                {
                    TableTypeParam param = TableTypeModel
                            .convert(model);

                    Result<List<TableType>> result =
                            mShop.GetTableType(param);
                    TableTypeVo vo = TableTypeBo.convert(result.body);
                    ReceiveHandlerExecutor.doHandler(handler, result, vo);
                } catch (Exception e)
                {
                    ReceiveHandlerExecutor
                            .doError(handler, 65537);
                }
                return null;
            }
        }.execute();
    }

    /**
     * Loads the tables of a shop; the HTTP client's method is spelled GetsShopTable and returns a
     * List<ShopTable> that goes to ShopTableBo.convert without a null check.
     */
    @Override
    public void GetShopTable(final ShopTableModel model,
                             final IOnReceivedHandler<ShopTableVo> handler)
    {

        if (handler == null)
        {
            return;
        }
        new AsyncTask<Object, Void, Void>()
        {
            @Override
            protected Void doInBackground(Object... objects)
            {
                try
                {
                    ShopTableParam param = ShopTableModel
                            .convert(model);

                    Result<List<ShopTable>> result =
                            mShop.GetsShopTable(param);
                    ShopTableVo vo = ShopTableBo.convert(result.body);
                    ReceiveHandlerExecutor.doHandler(handler, result, vo);
                } catch (Exception e)
                {
                    ReceiveHandlerExecutor
                            .doError(handler, 65537);
                }
                return null;
            }
        }.execute();
    }

    /**
     * Searches dishes inside one shop; the ShopSearchDishBo body is converted into a
     * GetRightDishVo, the same view type used for the right-hand dish list, so the same screen can
     * show search hits.
     */
    @Override
    public void GetSearchDish(final SearchDishModel model,
                              final IOnReceivedHandler<GetRightDishVo> handler)
    {

        if (handler == null)
        {
            return;
        }
        new AsyncTask<Object, Void, Void>()
        {
            @Override
            protected Void doInBackground(Object... objects)
            {
                try
                {

                    SearchDishParam param = SearchDishModel.convert(model);
                    Result<ShopSearchDishBo> result = mShop.GetShopSearchDish(param);
                    ShopSearchDishBo bo = result.body;
                    GetRightDishVo vo = null;
                    if (bo != null)
                    {
                        vo = ShopSearchDishBo.convert(bo);
                    }

                    ReceiveHandlerExecutor.doHandler(handler, result, vo);
                } catch (Exception e)
                {
                    ReceiveHandlerExecutor
                            .doError(handler, 65537);
                }
                return null;
            }
        }.execute();
    }

    /**
     * Runs a keyword search that returns both matching shops and matching products, issuing two
     * HTTP calls in sequence with the same SearchParam.
     */
    @Override
    public void GetSearchData(final SearchModel model,
                              final IOnReceivedHandler<SearchResultDataVo> handler)
    {
        if (handler == null)
        {
            return;
        }

        new AsyncTask<Object, Void, Void>()
        {

            @Override
            protected Void doInBackground(Object... objects)
            {
                try
                {

                    SearchParam param = SearchModel.convert(model);


                    // The shop search runs first; if its Result were null, reading body would
                    // throw and the whole search would end in doError before the product search
                    // runs.
                    Result<ShopBo> resultShop = mShop.GetSearchShop(param);

                    ShopVo shopVo = null;
                    ShopBo shopBo = resultShop.body;
                    if (shopBo != null)
                    {
                        shopVo = ShopBo.convert(shopBo);
                    }

                    // The product search reuses the same param; its Result status is not passed
                    // on, only its body is used.
                    Result<ProductesBo> resultDish = mShop.GetShopProductsByKeyword(param);
                    ProductesBo bo = resultDish.body;

                    // Created unconditionally, so the handler receives a non-null
                    // SearchResultDataVo whose listShop or listDish stay at their defaults when
                    // the matching body is missing.
                    SearchResultDataVo vo = new SearchResultDataVo();

                    if (shopVo != null)
                    {
                        vo.listShop = shopVo.list;
                    }
                    if (bo != null) {

                        // Products are flattened through getProductList, which picks each
                        // product's display price and rule name; for example a product with a base
                        // price and one price rule gets that rule's price as nowPrice.
                        List<Product> products= getProductList(bo.list);
                        vo.listDish=products;

                    }

                    // The shop search's Result decides the status the handler sees; a failing
                    // product search shows up only as a missing dish list.
                    ReceiveHandlerExecutor.doHandler(handler, resultShop, vo);
                } catch (Exception e)
                {
                    ReceiveHandlerExecutor
                            .doError(handler, 65537);
                }
                return null;
            }
        }.execute();
    }

    /**
     * Searches dishes across shops with the SearchModel and converts the DishBo body into a DishVo
     * when present.
     */
    @Override
    public void GetDishListData(final SearchModel model,
                                final IOnReceivedHandler<DishVo> handler)
    {

        if (handler == null)
        {
            return;
        }
        new AsyncTask<Object, Void, Void>()
        {
            @Override
            protected Void doInBackground(Object... objects)
            {
                try
                {

                    SearchParam param = SearchModel.convert(model);

                    Result<DishBo> resultDish = mShop.GetSearchDish(param);
                    DishBo bo = resultDish.body;

                    DishVo dishVo = null;
                    if (bo != null)
                    {
                        dishVo = DishBo.convert(bo);
                    }
                    ReceiveHandlerExecutor.doHandler(handler, resultDish, dishVo);
                } catch (Exception e)
                {
                    ReceiveHandlerExecutor
                            .doError(handler, 65537);
                }
                return null;
            }
        }.execute();
    }

    /**
     * Loads one dish by its id; no model conversion is needed because the param is built directly
     * from the id.
     */
    @Override
    public void GetDishDetail(final long dishId,
                              final IOnReceivedHandler<DishDetailVo> handler)
    {

        if (handler == null)
        {
            return;
        }
        new AsyncTask<Object, Void, Void>()
        {
            @Override
            protected Void doInBackground(Object... objects)
            {
                try
                {

                    // Only the id field of the param is set; other fields keep their defaults.
                    DishDetailParam param = new DishDetailParam();
                    param.id = dishId;
                    Result<DishDetailBo> result = mShop.GetDishDetail(param);
                    DishDetailBo bo = result.body;
                    DishDetailVo vo = null;

                    if (bo != null)
                    {
                        vo = DishDetailBo.convert(bo);
                    }

                    ReceiveHandlerExecutor.doHandler(handler, result, vo);
                } catch (Exception e)
                {
                    ReceiveHandlerExecutor
                            .doError(handler, 65537);
                }
                return null;
            }
        }.execute();
    }

    /**
     * Adds a shop to the user's collection; the server answers with an Integer that is converted
     * into a CollectionShopVo.
     */
    @Override
    public void CollectionShop(final CollectionShopModel model,
                               final IOnReceivedHandler<CollectionShopVo> handler)
    {
        if (handler == null)
        {
            return;
        }
        new AsyncTask<Object, Void, Void>()
        {
            @Override
            protected Void doInBackground(Object... objects) {
                try {
                    CollectionShopParam param = CollectionShopModel.convert(model);
                    Result<Integer> result = mShop.CollectionShop(param);

                    CollectionShopVo vo = null;
                    // The body is an Integer, so the null check must come before the assignment to
                    // the int bo, whose unboxing of null would throw.
                    if (result.body!=null) {
                        int bo = result.body;
                        vo = CollectionShopBo.convert(bo);
                    }

                    ReceiveHandlerExecutor.doHandler(handler, result, vo);
                } catch (Exception e) {
                    ReceiveHandlerExecutor
                            .doError(handler, 65537);
                }
                return null;
            }
        }.execute();

    }

    /**
     * Removes a shop from the user's collection; the Boolean body is converted into a
     * DeleteCollectionShopVo only when it is present.
     */
    @Override
    public void DeleteCollectionShop(final DeleteCollectionShopModel model,
                                     final IOnReceivedHandler<DeleteCollectionShopVo> handler)
    {

        if (handler == null)
        {
            return;
        }
        new AsyncTask<Object, Void, Void>()
        {
            @Override
            protected Void doInBackground(Object... objects)
            {
                try
                {

                    DeleteCollectionShopParam param = DeleteCollectionShopModel.convert(model);
                    Result<Boolean> result = mShop.DeleteCollectionShop(param);
                    Boolean bo = result.body;

                    DeleteCollectionShopVo vo = null;
                    if (bo!=null)
                    {
                        vo = DeleteCollectionShopBo.convert(result.body);
                    }

                    ReceiveHandlerExecutor.doHandler(handler, result, vo);
                } catch (Exception e)
                {
                    ReceiveHandlerExecutor
                            .doError(handler, 65537);
                }
                return null;
            }
        }.execute();
    }

    /**
     * Adds a dish to the collection; as in CollectionShop, the Integer body is unboxed only after
     * the null check.
     */
    @Override
    public void CollectionDish(final CollectionDishModel model,
                               final IOnReceivedHandler<CollectionDishVo> handler)
    {

        if (handler == null)
        {
            return;
        }
        new AsyncTask<Object, Void, Void>()
        {
            @Override
            protected Void doInBackground(Object... objects)
            {
                try
                {

                    CollectionDishParam param = CollectionDishModel.convert(model);
                    Result<Integer> result = mShop.CollectionDish(param);
                    CollectionDishVo vo = null;
                    // A null body leaves vo null rather than converting a default number.
                    if (result.body!=null) {
                        int bo = result.body;
                        vo = CollectionDishBo.convert(bo);
                    }

                    ReceiveHandlerExecutor.doHandler(handler, result, vo);
                } catch (Exception e)
                {
                    ReceiveHandlerExecutor
                            .doError(handler, 65537);
                }
                return null;
            }
        }.execute();
    }

    /**
     * Removes a dish from the collection; a null Boolean body leaves the view object null.
     */
    @Override
    public void DeleteCollectionDish(final DeleteCollectionDishModel model,
                                     final IOnReceivedHandler<DeleteCollectionDishVo> handler)
    {

        if (handler == null)
        {
            return;
        }
        new AsyncTask<Object, Void, Void>()
        {
            @Override
            protected Void doInBackground(Object... objects)
            {

                try
                {
                    DeleteCollectionDishParam param = DeleteCollectionDishModel.convert(model);
                    Result<Boolean> result = mShop.DeleteCollectionDish(param);
                    DeleteCollectionDishVo vo = null;
                    if (result.body!=null) {
                        vo = DeleteCollectionDishBo.convert(result.body);
                    }

                    ReceiveHandlerExecutor.doHandler(handler, result, vo);
                } catch (Exception e)
                {
                    ReceiveHandlerExecutor
                            .doError(handler, 65537);
                }
                return null;
            }
        }.execute();
    }

    /**
     * Loads a shop's services, choosing the endpoint by tag: 0 for the regular service list, 1 for
     * the takeout service list; both return a List<ShopService>.
     */
    @Override
    public void GetShopService(final int tag, final ShopServiceModel model,
                               final IOnReceivedHandler<ShopServiceVo> handler)
    {

        if (handler == null)
        {
            return;
        }
        new AsyncTask<Object, Void, Void>()
        {
            @Override
            protected Void doInBackground(Object... objects)
            {

                try
                {
                    ShopServiceParam param = ShopServiceModel.convert(model);
                    Result<List<ShopService>> result = null;
                    // Only tags 0 and 1 select a call; for any other tag result stays null,
                    // reading result.body below throws, and the handler receives doError with
                    // 65537.
                    if (tag == 0)
                    {
                        result = mShop.GetShopService(param);
                    } else if (tag == 1)
                    {
                        result = mShop.GetShopTakeoutService(param);
                    }
                    ShopServiceVo vo = null;
                    // A present body is converted into a ShopServiceVo; a null body leaves vo
                    // null.
                    if (result.body!=null) {
                        vo = ShopServiceBo.convert(result.body);
                    }
                    ReceiveHandlerExecutor.doHandler(handler, result, vo);
                } catch (Exception e)
                {
                    ReceiveHandlerExecutor
                            .doError(handler, 65537);
                }
                return null;
            }
        }.execute();
    }

    /**
     * Sends a praise for a shop and converts the Boolean body into a PraiseShopVo when present.
     */
    @Override
    public void PraiseShop(final PraiseShopModel model,
                           final IOnReceivedHandler<PraiseShopVo> handler)
    {

        if (handler == null) {
            return;
        }
        new AsyncTask<Object, Void, Void>(){

            @Override
            protected Void doInBackground(Object... params) {
                try
                {
                    PraiseShopParam param = PraiseShopModel.convert(model);
                    Result<Boolean> result = mShop.PraiseShop(param);

                    PraiseShopVo vo = null;
                    if (result.body!=null){
                        vo= PraiseShopBo.convert(result.body);

                    }
                    ReceiveHandlerExecutor.doHandler(handler, result, vo);
                } catch (Exception e)
                {
                    ReceiveHandlerExecutor
                            .doError(handler, 65537);
                }
                return null;
            }
        }.execute();
    }

    /**
     * Sends a praise for a dish and converts the Boolean body into a PraiseDishVo when present.
     */
    @Override
    public void PraiseDish(final PraiseDishModel model,
                           final IOnReceivedHandler<PraiseDishVo> handler)
    {
        if (handler == null) {
            return;
        }
        new AsyncTask<Object, Void, Void>(){
            @Override
            protected Void doInBackground(Object... params) {

                try
                {
                    PraiseDishParam param = PraiseDishModel.convert(model);
                    Result<Boolean> result = mShop.PraiseDish(param);
                    PraiseDishVo vo=null;
                    if(result.body!=null){
                        vo=PraiseDishBo.convert(result.body);
                    }

                    ReceiveHandlerExecutor.doHandler(handler, result, vo);
                } catch (Exception e)
                {
                    ReceiveHandlerExecutor
                            .doError(handler, 65537);
                }
                return null;
            }
        }.execute();
    }

    /**
     * Same flow as GetRightDishType but against the takeout dish-type endpoint, producing the same
     * GetRightDishVo shape.
     */
    @Override
    public void GetRightTakeDishType(final GetRightDishTypeModel model,
                                     final IOnReceivedHandler<GetRightDishVo> handler)
    {
        if (handler == null)
        {
            return;
        }
        new AsyncTask<Object, Void, Void>()
        {
            @Override
            protected Void doInBackground(Object... objects)
            {
                try
                {
                    GetRightDishTypeParam param = GetRightDishTypeModel.convert(model);

                    Result<List<DishType>> result = mShop.GetRightTakeDishType(param);

                    GetRightDishVo vo = GetRightDishTypeBo.convert(result.body);

                    ReceiveHandlerExecutor.doHandler(handler, result, vo);
                } catch (Exception e)
                {
                    ReceiveHandlerExecutor
                            .doError(handler, 65537);
                }

                return null;
            }
        }.execute();
    }

    /**
     * Loads hot dishes near a position; only the coordinates come from the caller.
     */
    @Override
    public void GetHotDish(final double lat, final double lon,
                           final IOnReceivedHandler<HotDishVo> handler)
    {
        if (handler == null) {
            return;
        }
        new AsyncTask<Object, Void, Void>(){
            @Override
            protected Void doInBackground(Object... params) {


                try

                {
                    HotShopParam param=new HotShopParam();
                    param.lat=lat;
                    param.lon=lon;
                    // The distance is always sent as 0 here, so the caller cannot choose a search
                    // radius through this method.
                    param.distance=0;
                    Result<List<HotDish>> result= mShop.GetHotDish(param);
                    HotDishVo vo = null;
                    if (result.body!=null){
                        vo=HotDishBo.convert(result.body);
                    }
                    ReceiveHandlerExecutor.doHandler(handler, result, vo);
                } catch (Exception e)

                {
                    ReceiveHandlerExecutor
                            .doError(handler, 65537);
                }

                return null;
            }
        }.execute();
    }

    /**
     * Builds the home page data from two independent calls, ads and recommended shops, merged into
     * one HomeData2Bo inside a Result made locally.
     */
    @Override
    public void GetHomeData2(final IOnReceivedHandler<HomeData2Vo> handler) {
        if (handler == null) {
            return;
        }

        new AsyncTask<Object, Void, Void>(){
            @Override
            protected Void doInBackground(Object... params) {

                try
                {

                    // The two calls run one after the other on the same worker thread; a null
                    // Result from either makes the state checks below throw and the handler gets
                    // doError.
                    Result<List<Advertise>> resultADS = mShop.GetHomeDataAds();
                    Result<List<MainHotShop>> resultRCD = mShop.GetHomeDataRecommended();

                    // The combined Result starts with an empty HomeData2Bo, so result.body is
                    // never null and vo is always converted, even when a call failed.
                    Result<HomeData2Bo> result = new Result<>();
                    HomeData2Bo hdb= new HomeData2Bo();
                    result.body=hdb;
                    //只有都返回来才显示
                    if (resultADS.state == 200 && resultRCD.state == 200)
                    {
                        // Both lists are filled only when both states are 200; the message and the
                        // state of the combined Result are taken from the ads call.
                        result.body.listAd=resultADS.body;
                        result.body.listShops=resultRCD.body;
                        result.msg=resultADS.msg;
                        result.state=resultADS.state;
                    }
                    else if (resultADS.state != 200)
                    {
                        // If the ads call failed, its state is reported, even when the recommended
                        // call failed too; the body stays the empty HomeData2Bo and no message is
                        // copied.
                        result.state=resultADS.state;
                    }
                    else
                    {
                        // Reached only when ads succeeded and recommendations did not; the
                        // recommendation state is reported with an empty body.
                        result.state=resultRCD.state;
                    }

                    HomeData2Vo vo = null;
                    // Because the body was assigned above, this check always passes in the shown
                    // flow.
                    if (result.body!=null){
                        vo=HomeData2Bo.convert(result.body);
                    }
                    ReceiveHandlerExecutor.doHandler(handler, result, vo);
                } catch (Exception e)

                {
                    ReceiveHandlerExecutor
                            .doError(handler, 65537);
                }
                return null;
            }
        }.execute();
    }

    /**
     * Loads hot shops and hands the List<NearlyShop> body to the handler as it is, with no
     * view-object conversion.
     */
    @Override
    public void GetHotShop(final HotShopModel model,
                           final IOnReceivedHandler<List<NearlyShop>> handler)
    {
        if (handler == null) {
            return;
        }
        new AsyncTask<Object, Void, Void>(){
            @Override
            protected Void doInBackground(Object... params) {
                try{
                    HotShopParam param=HotShopModel.convert(model);
                    Result<List<NearlyShop>> result= mShop.GetHotShop(param);
                    List<NearlyShop> vo=null;
                    // Assigning only when non-null has the same effect as passing the body
                    // directly: a missing body reaches the handler as null.
                    if (result.body!=null){
                        vo=result.body;
                    }
                    ReceiveHandlerExecutor.doHandler(handler, result, vo);
                } catch (Exception e)

                {
                    ReceiveHandlerExecutor
                            .doError(handler, 65537);
                }
                return null;
            }
        }.execute();
    }

    /**
     * Loads the takeout shops for the main page and converts the MainTakeOutShopBo body into a
     * MainTakeOutShopVo when present.
     */
    @Override
    public void GetMainTakeOutShop(final MainTakeOutShopModel model,
                                   final IOnReceivedHandler<MainTakeOutShopVo> handler)
    {

        if (handler == null) {
            return;
        }
        new AsyncTask<Object, Void, Void>(){
            @Override
            protected Void doInBackground(Object... params) {
                try{
                    MainTakeOutShopParam param=MainTakeOutShopModel.convert(model);
                    Result<MainTakeOutShopBo> result=mShop.GetMainTakeOutShop(param);
                    MainTakeOutShopVo vo=null;
                    if (result.body!=null){
                        vo=MainTakeOutShopBo.convert(result.body);
                    }
                    ReceiveHandlerExecutor.doHandler(handler, result, vo);
                } catch (Exception e)

                {
                    ReceiveHandlerExecutor
                            .doError(handler, 65537);
                }
                return null;
            }
        }.execute();
    }

    /**
     * Loads the activity messages for the main page; no request param is needed, and the
     * List<MainActivityMsg> body is converted when present.
     */
    @Override
    public void GetMainActivityMsg(final IOnReceivedHandler<MainActivityMsgVo> handler)
    {

        if (handler == null) {
            return;
        }
        new AsyncTask<Object, Void, Void>(){
            @Override
            protected Void doInBackground(Object... params) {
                try{
                    Result<List<MainActivityMsg>> result=mShop.GetMainActivityMsg();
                    MainActivityMsgVo vo=null;
                    if (result.body!=null){
                        vo=MainActivityMsgBo.convert(result.body);
                    }
                    ReceiveHandlerExecutor.doHandler(handler, result, vo);
                } catch (Exception e)

                {
                    ReceiveHandlerExecutor
                            .doError(handler, 65537);
                }
                return null;
            }
        }.execute();
    }

    /**
     * Loads a shop's discount rate; it reuses GetShopInfoModel and GetShopInfoParam, so the same
     * model that fetches shop info also identifies the shop here.
     */
    @Override
    public void GetShopDiscount(final GetShopInfoModel model,
                                final IOnReceivedHandler<ShopDiscountRateVo> handler)
    {

        if (handler==null)
        {
            return;
        }
        new AsyncTask<Object, Void, Void>(){
            @Override
            protected Void doInBackground(Object... params) {
                try{
                    GetShopInfoParam param=GetShopInfoModel.convert(model);
                    Result<ShopDiscountRateBo> result= mShop.GetShopDiscount(param);
                    ShopDiscountRateVo vo=null;
                    if (result.body!=null){
                        vo=ShopDiscountRateBo.convert(result.body);
                    }
                    ReceiveHandlerExecutor.doHandler(handler, result, vo);
                } catch (Exception e)

                {
                    ReceiveHandlerExecutor
                            .doError(handler, 65537);
                }
                return null;
            }
        }.execute();
    }

    /**
     * Loads first-subsidy shops; the FirstSubShopBo body is converted into a FirstSubShopVo when
     * present.
     */
    @Override
    public void GetFirstSubShop(final FirstSubSidyModel model,
                                final IOnReceivedHandler<FirstSubShopVo> handler)
    {
        if (handler==null)
        {
            return;
        }
        new AsyncTask<Object, Void, Void>(){
            @Override
            protected Void doInBackground(Object... params) {
                try{
                    FirstSubSidyParam param=FirstSubSidyModel.convert(model);
                    Result<FirstSubShopBo> result= mShop.GetFirstSubShop(param);
                    FirstSubShopVo vo =null;
                    if (result.body!=null){
                        vo =FirstSubShopBo.convert(result.body);
                    }
                    ReceiveHandlerExecutor.doHandler(handler, result, vo);
                } catch (Exception e)

                {
                    ReceiveHandlerExecutor
                            .doError(handler, 65537);
                }
                return null;
            }
        }.execute();
    }

    /**
     * Uses the same param, Bo and Vo types as GetFirstSubShop but calls the combo dish endpoint,
     * so both results share one view type.
     */
    @Override
    public void GetComboDish(FirstSubSidyModel model,
                             final IOnReceivedHandler<FirstSubShopVo> handler)
    {
        if (handler==null)
        {
            return;
        }
        new AsyncTask<Object, Void, Void>(){
            @Override
            protected Void doInBackground(Object... params) {
                try{
                    FirstSubSidyParam param=FirstSubSidyModel.convert(model);
                    Result<FirstSubShopBo> result=mShop.GetComboDish(param);
                    FirstSubShopVo vo =null;
                    if (result.body!=null){
                        vo =FirstSubShopBo.convert(result.body);
                    }
                    ReceiveHandlerExecutor.doHandler(handler, result, vo);
                } catch (Exception e)

                {
                    ReceiveHandlerExecutor
                            .doError(handler, 65537);
                }
                return null;
            }
        }.execute();
    }

    /**
     * Loads the team-buy list; the List<GetTeamBuy> body is wrapped without conversion.
     */
    @Override
    public void GetTeamBuyList(final GetTeamBuyModel model,
                               final IOnReceivedHandler<GetTeamBuyVo> handler)
    {

        if (handler==null)
        {
            return;
        }
        new AsyncTask<Object, Void, Void>(){
            @Override
            protected Void doInBackground(Object... params) {
                try{
                    GetTeamBuyParam param=GetTeamBuyModel.convert(model);
                    Result<List<GetTeamBuy>> result= mShop.GetTeamBuyList(param);
                    GetTeamBuyVo vo=null;
                    if (result.body!=null){
                        // The wrapper is built only for a present body, so a missing body reaches
                        // the handler as a null GetTeamBuyVo rather than one with a null list.
                        vo = new GetTeamBuyVo();
                        vo.list = result.body;
                    }

                    ReceiveHandlerExecutor.doHandler(handler, result, vo);
                } catch (Exception e)

                {
                    ReceiveHandlerExecutor
                            .doError(handler, 65537);
                }
                return null;
            }
        }.execute();
    }

    /**
     * Loads one team-buy offer by the id carried in GetTeamBuyIdModel and converts the body when
     * present.
     */
    @Override
    public void GetTeamBuyDetail(final GetTeamBuyIdModel model,
                                 final IOnReceivedHandler<GetTeamBuyDetailVo> handler)
    {

        if (handler == null)
        {
            return;
        }
        new AsyncTask<Object, Void, Void>() {
            @Override
            protected Void doInBackground(Object... objects)
            {
                try
                {

                    GetTeamBuyIdParam param = GetTeamBuyIdModel.convert(model);
                    Result<GetTeamBuyDetailBo> result = mShop.GetTeamBuyDetail(param);

                    GetTeamBuyDetailVo vo = null;
                    if (result.body!=null)
                    {
                        // The converter on GetTeamBuyDetailBo is named concert, unlike the convert
                        // used by the other Bo classes.
                        vo = GetTeamBuyDetailBo.concert(result.body);
                    }
                    ReceiveHandlerExecutor.doHandler(handler, result, vo);
                } catch (Exception e)
                {
                    ReceiveHandlerExecutor
                            .doError(handler, 65537);
                }
                return null;
            }
        }.execute();
    }

    /**
     * Loads the home categories and splits them into pages of eight, producing a list of lists in
     * GetHomeCategoriesVo.
     */
    @Override
    public void GetHomeCategories(final IOnReceivedHandler<GetHomeCategoriesVo> handler)
    {
        if (handler==null)
        {
            return;
        }
        new AsyncTask<Object, Void, Void>() {
            @Override
            protected Void doInBackground(Object... objects)
            {
                try
                {
                    Result<List<ShopCategories>> result= mShop.GetHomeCategories();
                    GetHomeCategoriesVo vo =null;
                    if(result.body!=null){
                        vo=new GetHomeCategoriesVo();
                        //应该显示的页数
                        float countf = result.body.size()/8f;
                        // Truncating the float division and rounding up below gives the ceiling;
                        // for example 17 categories give 2.125, truncated to 2 and raised to 3
                        // pages.
                        int count = (int) countf;
                        // The count grows only when a fraction remains; with exactly 16 categories
                        // countf is 2.0, equal to count, so the result stays 2 pages.
                        if (countf>count)
                        {
                            count++;
                        }
                        // A single page adds the body list itself, not a copy; with 0 categories
                        // count is 0, the loop below runs no times and no page is added.
                        if (count==1)
                        {
                            vo.listoflist.add(result.body);
                        }else
                        {
                            for(int i=0;i<count;i++)
                            {
                                List<ShopCategories> list = new ArrayList<>();
                                // Page i covers indexes i*8 through i*8+7; for 17 categories page
                                // 2 checks indexes 16 to 23 and keeps only 16.
                                for (int j=i*8;j<(i+1)*8;j++)
                                {
                                    // The bound check skips indexes past the end, so only the last
                                    // page can hold fewer than eight items.
                                    if (result.body.size()-1>=j)
                                    {
                                        list.add(result.body.get(j));
                                    }
                                }
                                vo.listoflist.add(list);
                            }
                        }
                    }
                    ReceiveHandlerExecutor.doHandler(handler, result, vo);
                } catch (Exception e) {
                    ReceiveHandlerExecutor
                            .doError(handler, 65537);
                }
                return null;
            }
        }.execute();
    }

    /**
     * Loads a shop's dine-in products and flattens each ProductModel into a UI Product with its
     * display price and rule name.
     */
    @Override
    public void GetShopProducts(final GetShopProductModel model, final IOnReceivedHandler<ShopProductesVo> handler)
    {
        if (handler==null)
        {
            return;
        }
        new AsyncTask<Object, Void, Void>()
        {
            @Override
            protected Void doInBackground(Object... params)
            {
                try{
                    GetShopProductPrame param=GetShopProductModel.convert(model);
                    Result<List<ProductModel>> result= mShop.GetShopProducts(param);
                    ShopProductesVo vo= new ShopProductesVo();

                    List<ProductModel> products = result.body;
                    // getProductList handles a null body by returning an empty list, so
                    // vo.products is not null even when the server sent no products.
                    vo.products = getProductList(products);

                    ReceiveHandlerExecutor.doHandler(handler, result, vo);
                } catch (Exception e) {
                    ReceiveHandlerExecutor
                            .doError(handler, 65537);
                }
                return null;
            }
        }.execute();
    }

    /**
     * Turns server product models into UI products, choosing for each the rule name and current
     * price to show; shared by GetShopProducts and GetSearchData.
     */
    private List<Product> getProductList(List<ProductModel> products) {
        // A fresh list is returned in every case, empty when the input is null or all entries lack
        // a base product.
        List<Product> productList = new ArrayList<>();
        if(products!=null)
        {

            for (ProductModel product : products)
            {
                // The base product holds the fields copied into every UI product; entries without
                // one are skipped entirely.
                ProductBase productBase = product.product;

                if(productBase!=null)
                {
                    String ruleName="";
                    BigDecimal nowPrice;

                    // The base price is the fallback current price, with 0 used when it is
                    // missing.
                    if (productBase.price==null) {
                        nowPrice= PriceMaths.build("0");;
                    }else {
                        nowPrice=productBase.price;
                    }

                    if (product!=null) {
                        List<ProductPrice> price = product.priceList;
                        // When price rules exist, only the first one counts: its ruleName replaces
                        // the empty default and its price, or 0 if null, replaces the base price;
                        // for example a base price of 12 and a first rule priced 15 give nowPrice
                        // 15.
                        if ((price != null) && (price.size() > 0)) {
                            ProductPrice pPrice = price.get(0);
                            ruleName = pPrice.ruleName;
                            if (pPrice.price==null) {
                                nowPrice= PriceMaths.build("0");;
                            }else {
                                nowPrice=pPrice.price;
                            }
                        }
                    }

                    // Both prices travel into the UI product: the base price as sent by the
                    // server, which may be null, and nowPrice chosen above.
                    Product productOfUI = new Product(productBase.id, productBase.shopId,
                            productBase.typeId, productBase.dishName,
                            productBase.dishLogo, productBase.dishPriceTag,
                            productBase.price, productBase.unit, ruleName, nowPrice);

                    productList.add(productOfUI);
                }
            }

            // The populated list and the empty list in the else branch are the same object, so
            // both paths return the list created at the top.
            return productList;
        }
        else {
            return productList;
        }
    }


    /**
     * Loads a shop's takeout products; the flattening mirrors getProductList but takes the current
     * price from each product's takeout data instead of its price rules.
     */
    @Override
    public void GetShopProductsForTakeout(final GetShopProductModel model, final IOnReceivedHandler<ShopProductesVo> handler) {
        if (handler==null) {
            return;
        }
        new AsyncTask<Object, Void, Void>(){
            @Override
            protected Void doInBackground(Object... params) {
                try{
                    GetShopProductPrame param=GetShopProductModel.convert(model);
                    Result<List<ProductForTakeoutModel>> result= mShop.GetShopProductsForTakeout(param);
                    ShopProductesVo vo= new ShopProductesVo();

                    List<ProductForTakeoutModel> products = result.body;
                    // Products are collected in a new list, so a null body still yields an empty,
                    // non-null list in the view object.
                    List<Product> productList = new ArrayList<>();

                    if(products!=null) {

                        for (ProductForTakeoutModel product : products) {
                            ProductBase productBase = product.product;

                            // Entries without a base product are skipped, as in getProductList.
                            if (productBase != null) {
                                String ruleName = "";
                                BigDecimal nowPrice;
                                // The base price, or 0 when missing, is the starting value before
                                // the takeout price replaces it.
                                if (productBase.price==null) {
                                    nowPrice= PriceMaths.build("0");;
                                }else
                                {
                                    nowPrice=productBase.price;
                                }
                                if (product != null) {
                                    // The takeout field must be set on each entry with a base
                                    // product; a null takeout makes reading takeoutPrice throw and
                                    // the whole request ends in doError with 65537.
                                    ProductForTakeout price = product.takeout;

                                    if (price.takeoutPrice==null) {
                                        nowPrice=PriceMaths.build("0");;
                                    }else {
                                        nowPrice=price.takeoutPrice;
                                    }
                                }

                                // The rule name stays empty for takeout products because it is
                                // never reassigned in this loop; nowPrice is the takeout price, or
                                // 0 when that is null.
                                Product productOfUI = new Product(productBase.id, productBase.shopId,
                                        productBase.typeId, productBase.dishName,
                                        productBase.dishLogo, productBase.dishPriceTag,
                                        productBase.price, productBase.unit, ruleName, nowPrice);

                                productList.add(productOfUI);
                            }
                        }

                    }
                    // Set after the loop, so the view object always carries a list, possibly
                    // empty.
                    vo.products = productList;

                    ReceiveHandlerExecutor.doHandler(handler, result, vo);
                } catch (Exception e) {
                    ReceiveHandlerExecutor
                            .doError(handler, 65537);
                }
                return null;
            }
        }.execute();
    }

    /**
     * Loads one product's detail by id; the param is built directly and the body is converted into
     * a ProductDetailVo when present.
     */
    @Override
    public void GetProductDetail(final long id, final IOnReceivedHandler<ProductDetailVo> handler)
    {
        if (handler==null) {
            return;
        }
        new AsyncTask<Object, Void, Void>() {
            @Override
            protected Void doInBackground(Object... objects) {
                try {
                    GetProductDetailParam param = new GetProductDetailParam();
                    param.id=id;
                    Result<ProductDetailBo> result = mShop.GetProductDetail(param);
                    ProductDetailVo vo=null;
                    if (result.body!=null){
                        vo=ProductDetailBo.convert(result.body);
                    }
                    ReceiveHandlerExecutor.doHandler(handler, result, vo);
                } catch (Exception e) {
                    ReceiveHandlerExecutor
                            .doError(handler, 65537);
                }
                return null;
            }
        }.execute();
    }


    /**
     * Submits a free-voucher order using the team-buy order model; the Boolean answer is exposed
     * as isVoucher on an AddFreeVoucherVo.
     */
    @Override
    public void AddEleOrderFree(final sendTeamBuyOrderModel model,
                                final IOnReceivedHandler<AddFreeVoucherVo> handler)
    {

        if (handler==null)
        {
            return;
        }
        new AsyncTask<Object, Void, Void>() {

            @Override
            protected Void doInBackground(Object... params) {

                try {
                    SendTeamBuyOrderParam param=sendTeamBuyOrderModel.convert(model);
            Result<Boolean> result= mShop.AddEleOrderFree(param);
                    AddFreeVoucherVo vo=null;
                    // The view object exists only when the server returned a Boolean; a missing
                    // body reaches the handler as null rather than as a false flag.
                    if (result.body!=null){
                        vo=new AddFreeVoucherVo();
                        vo.isVoucher=result.body;
                    }
                    ReceiveHandlerExecutor.doHandler(handler, result, vo);
                } catch (Exception e) {
                    ReceiveHandlerExecutor
                            .doError(handler, 65537);
                }
                return null;
            }
        }.execute();
    }

}
