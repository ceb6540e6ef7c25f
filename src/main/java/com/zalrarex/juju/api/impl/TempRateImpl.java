/*
 * Runs the IRate requests on AsyncTask worker threads against the http-layer client in mRate. Each
 * method returns without work when the handler is null, converts its model to an http param and
 * calls mRate, which returns a Result directly. It then passes the Result with a view value to
 * ReceiveHandlerExecutor.doHandler, while exceptions go to doError with code 65537. The methods
 * differ in how they treat the body and a null Result: some convert unconditionally, some pass the
 * body on, and two skip the handler entirely when the Result is null.
 */
package com.zalrarex.juju.api.impl;

import android.os.AsyncTask;

import com.zalrarex.http.api.impl.RateImpl;
import com.zalrarex.http.api.param.DishRateUsefulParam;
import com.zalrarex.http.api.param.GetDishRateListParam;
import com.zalrarex.http.api.param.GetDishRatePrame;
import com.zalrarex.http.api.param.GetShopRatePrame;
import com.zalrarex.http.api.param.SendRateParam;
import com.zalrarex.http.api.result.GetDishRateBo;
import com.zalrarex.http.api.result.GetShopRateBo;
import com.zalrarex.juju.api.IRate;
import com.zalrarex.juju.api.mgr.IOnReceivedHandler;
import com.zalrarex.juju.api.mgr.ReceiveHandlerExecutor;
import com.zalrarex.juju.api.mgr.Result;
import com.zalrarex.juju.api.params.DishRateUsefulModel;
import com.zalrarex.juju.api.params.GetDishRateListModel;
import com.zalrarex.juju.api.params.GetDishRateModel;
import com.zalrarex.juju.api.params.GetShopRateModel;
import com.zalrarex.juju.api.params.SendRateModel;
import com.zalrarex.juju.model.ShopDishRate;
import com.zalrarex.juju.model.vo.GetDishRateVo;
import com.zalrarex.juju.model.vo.GetShopRateVo;

import java.util.List;

/**
 * 评论实现接口类
 *
 */
public class TempRateImpl implements IRate {
    /**
     * Created once in the constructor and used by every task this instance starts.
     */
    com.zalrarex.http.api.IRate mRate;

    public TempRateImpl() {
        mRate = new RateImpl();
    }

    /**
     * Calls SendRate; the Boolean body goes to the handler unchanged, so a null body arrives as a
     * null value.
     */
    @Override
    public void SendRate(final SendRateModel model, final IOnReceivedHandler<Boolean> handler) {
        if (handler != null) {
            new AsyncTask<Object, Void, Void>() {

                @Override
                protected Void doInBackground(Object... params) {
                    try {
                        SendRateParam param = SendRateModel.convert(model);
                        Result<Boolean> result = mRate.SendRate(param);
                        Boolean vo = result.body;
                        ReceiveHandlerExecutor.doHandler(handler, result, vo);
                    } catch (Exception e) {
                        ReceiveHandlerExecutor.doError(handler, 65537);
                    }
                    return null;
                }

            }.execute();
        }

    }

    /**
     * 得到店铺评分
     *
     * @param model
     * @param handler
     */
    @Override
    public void GetShopRate(final GetShopRateModel model, final IOnReceivedHandler<GetShopRateVo> handler) {
        if (handler != null) {
            new AsyncTask<Object, Void, Void>() {

                @Override
                protected Void doInBackground(Object... params) {
                    try {
                        GetShopRatePrame param = GetShopRateModel.convert(model);
                        Result<GetShopRateBo> result = mRate.GetShopRate(param);
                        // GetShopRateBo.convert runs even on a null body, so its handling of null
                        // decides whether the handler sees a null vo or the call ends in doError.
                        GetShopRateVo vo = GetShopRateBo.convert(result.body);
                        ReceiveHandlerExecutor.doHandler(handler, result, vo);
                    } catch (Exception e) {
                        ReceiveHandlerExecutor.doError(handler, 65537);
                    }
                    return null;
                }

            }.execute();
        }

    }

    /**
     * 得到菜品评分
     *
     * @param model
     * @param handler
     */
    @Override
    public void GetDishRate(final GetDishRateModel model, final IOnReceivedHandler<GetDishRateVo> handler) {
        if (handler != null) {
            new AsyncTask<Object, Void, Void>() {

                @Override
                protected Void doInBackground(Object... params) {
                    try {
                        GetDishRatePrame param = GetDishRateModel.convert(model);
                        Result<GetDishRateBo> result = mRate.GetDishRate(param);
                        // Same as GetShopRate: the body is converted without a null check, and a
                        // null Result makes result.body throw, which ends in doError with 65537.
                        GetDishRateVo vo = GetDishRateBo.convert(result.body);
                        ReceiveHandlerExecutor.doHandler(handler, result, vo);
                    } catch (Exception e) {
                        ReceiveHandlerExecutor.doError(handler, 65537);
                    }
                    return null;
                }

            }.execute();
        }
    }

    /**
     * 根据条件搜索菜的评论
     *
     * @param model
     * @param handler
     */
    @Override
    public void GetDishRateList(final GetDishRateListModel model, final IOnReceivedHandler<List<ShopDishRate>> handler) {
        if (handler != null) {
            new AsyncTask<Object, Void, Void>() {

                @Override
                protected Void doInBackground(Object... params) {
                    try {
                        GetDishRateListParam param = GetDishRateListModel.convert(model);
                        Result<List<ShopDishRate>> result = mRate.GetDishRateList(param);
                        // A null Result is silently ignored: neither doHandler nor doError runs,
                        // so the handler receives no callback at all for this request.
                        if (result != null) {
                            // The list is handed over as returned by mRate, with no view-object
                            // conversion, so a null body reaches doHandler as null.
                            ReceiveHandlerExecutor.doHandler(handler, result, result.body);
                        }
                    } catch (Exception e) {
                        ReceiveHandlerExecutor.doError(handler, 65537);
                    }
                    return null;
                }

            }.execute();
        }
    }

    /**
     * 评论是否有用
     *
     * @param model
     * @param handler
     */
    @Override
    public void SendDishRateUseful(final DishRateUsefulModel model, final IOnReceivedHandler<Boolean> handler) {
        if (handler != null) {
            new AsyncTask<Object, Void, Void>() {

                @Override
                protected Void doInBackground(Object... params) {
                    try {
                        DishRateUsefulParam param = DishRateUsefulModel.convert(model);
                        Result<Boolean> result = mRate.SendDishRateUseful(param);
                        // As in GetDishRateList, a null Result produces no callback, while a
                        // non-null one passes its Boolean body straight through.
                        if (result != null) {
                            ReceiveHandlerExecutor.doHandler(handler, result, result.body);
                        }
                    } catch (Exception e) {
                        // Exceptions from convert, from mRate or from doHandler itself all end
                        // here as code 65537.
                        ReceiveHandlerExecutor.doError(handler, 65537);
                    }
                    return null;
                }

            }.execute();
        }
    }
}
