/*
 * Runs the integral requests on AsyncTask worker threads against the http-layer IIntegral held in
 * minte. Each method converts its model to an http param and calls minte, which returns a Result
 * synchronously. It then turns the body into the type the handler expects and passes the Result
 * and that value to ReceiveHandlerExecutor.doHandler. Any exception in the task, such as a null
 * Result or a failing conversion, is reported via ReceiveHandlerExecutor.doError with code 65537.
 * The methods differ only in how the body is mapped: converted through a Bo, wrapped into a new
 * vo, or passed on unchanged.
 */
package com.zalrarex.juju.api.impl;

import android.os.AsyncTask;

import com.zalrarex.http.api.impl.IntegralImpl;
import com.zalrarex.http.api.param.ExchangeIntegralParam;
import com.zalrarex.http.api.param.GetIntegralLinkParam;
import com.zalrarex.http.api.param.IntegralRecordParam;
import com.zalrarex.http.api.param.UserIntegralExchangeParam;
import com.zalrarex.http.api.param.UserShareIntegralParam;
import com.zalrarex.http.api.result.UserInfoBo;
import com.zalrarex.http.api.result.UserIntegralExchangeBo;
import com.zalrarex.http.api.result.UserIntegralRecordBo;
import com.zalrarex.juju.api.IIntegral;
import com.zalrarex.juju.api.mgr.IOnReceivedHandler;
import com.zalrarex.juju.api.mgr.ReceiveHandlerExecutor;
import com.zalrarex.juju.api.mgr.Result;
import com.zalrarex.juju.api.params.ExchangeIntegralModel;
import com.zalrarex.juju.api.params.GetIntegralLinkModel;
import com.zalrarex.juju.api.params.IntegralRecordModel;
import com.zalrarex.juju.api.params.UserIntegralExchangeModel;
import com.zalrarex.juju.api.params.UserShareIntegralModel;
import com.zalrarex.juju.model.UserExchangeIntegral;
import com.zalrarex.juju.model.vo.GetIntegralLinkVo;
import com.zalrarex.juju.model.vo.UserInfoVo;
import com.zalrarex.juju.model.vo.UserIntegralExchangeVo;
import com.zalrarex.juju.model.vo.UserIntegralRecordVo;

import java.util.List;

/**
 * 积分实现接口
 *
 */
public class TempIntegralImpl  implements IIntegral {
    /**
     * Http-layer client built once in the constructor and shared by every task this instance
     * starts.
     */
    com.zalrarex.http.api.IIntegral minte;

    public TempIntegralImpl() {
        minte = new IntegralImpl();
    }

    /**
     * Fetches an integral record; with a null handler the method returns at once and no request is
     * made.
     */
    @Override
    public void UserIntegralRecord(final IntegralRecordModel model,
                                   final IOnReceivedHandler<UserIntegralRecordVo> handler) {
        if (handler != null) {
            new AsyncTask<Object, Void, Void>() {

                @Override
                protected Void doInBackground(Object... params) {
                    try {
                        // Conversion runs inside the try, so a convert call that throws ends in
                        // doError rather than escaping the task.
                        IntegralRecordParam param = IntegralRecordModel.convert(model);
                        Result<UserIntegralRecordBo> result = minte.UserIntegralRecord(param);

                        // 数据转换为
                        UserIntegralRecordVo vo = null;
                        // Only a non-null body is converted; otherwise vo stays null and doHandler
                        // gets the Result with no view object.
                        if (result.body != null) {
                            vo = UserIntegralRecordBo.convert(result.body);
                        }

                        ReceiveHandlerExecutor.doHandler(handler, result, vo);
                    } catch (Exception e) {
                        // Exception details are dropped; every failure in this task maps to the
                        // single code 65537.
                        ReceiveHandlerExecutor.doError(handler, 65537);
                    }

                    return null;
                }

            }.execute();
        }

    }

    /**
     * Fetches a link: the String body of the Result becomes GetIntegralLinkVo.url.
     */
    @Override
    public void UserGetIntegralLink(final GetIntegralLinkModel model,
                                    final IOnReceivedHandler<GetIntegralLinkVo> handler) {
        if (handler != null) {
            new AsyncTask<Object, Void, Void>() {

                @Override
                protected Void doInBackground(Object... params) {
                    try {
                        GetIntegralLinkParam param = GetIntegralLinkModel.convert(model);
                        Result<String> result = minte.GetIntegralLink(param);

                        // 数据转换为
                        GetIntegralLinkVo vo = new GetIntegralLinkVo();
                        // Unlike the other methods, vo is never null here: with a null body the
                        // handler still gets a GetIntegralLinkVo whose url was not assigned by
                        // this code.
                        if (result.body != null) {
                            vo.url = result.body;
                        }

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
     * A non-null List<UserExchangeIntegral> body is converted as a whole by
     * UserIntegralExchangeBo.convert into one view object.
     */
    @Override
    public void UserIntegralExchange(final UserIntegralExchangeModel model,
                                     final IOnReceivedHandler<UserIntegralExchangeVo> handler) {
        if (handler != null) {
            new AsyncTask<Object, Void, Void>() {

                @Override
                protected Void doInBackground(Object... params) {
                    try {
                        UserIntegralExchangeParam param = UserIntegralExchangeModel.convert(model);
                        Result<List<UserExchangeIntegral>> result = minte.UserIntegralExchange(param);

                        // 数据转换为
                        UserIntegralExchangeVo vo = null;
                        if (result.body != null) {
                            vo = UserIntegralExchangeBo.convert(result.body);
                        }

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
     * Calls ExchangeIntegral and hands the Long body to the handler as it is.
     */
    @Override
    public void ExchangeIntegral(final ExchangeIntegralModel model,
                                 final IOnReceivedHandler<Long> handler) {
        if (handler != null) {
            new AsyncTask<Object, Void, Void>() {

                @Override
                protected Void doInBackground(Object... params) {
                    try {
                        ExchangeIntegralParam param = ExchangeIntegralModel.convert(model);
                        Result<Long> result = minte.ExchangeIntegral(param);

                        // 数据转换为
                        Long vo = null;
                        // Both branches give the same value: vo equals result.body and is null
                        // when the body is null, so there is no conversion step for this call.
                        if (result.body != null) {
                            vo = result.body;
                        }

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
     * Calls userShareIntegral; the UserInfoBo body is converted to a UserInfoVo when present,
     * otherwise the handler gets a null vo.
     */
    @Override
    public void userShareIntegral(final UserShareIntegralModel model,
                                  final IOnReceivedHandler<UserInfoVo> handler) {
        if (handler != null) {
            new AsyncTask<Object, Void, Void>() {

                @Override
                protected Void doInBackground(Object... params) {
                    try {
                        UserShareIntegralParam param = UserShareIntegralModel.convert(model);
                        Result<UserInfoBo> result = minte.userShareIntegral(param);
                        UserInfoVo vo = null;
                        //数据转换为
                        if (result.body != null) {
                            vo = UserInfoBo.convert(result.body);
                        }

                        // doHandler sits inside the try, so an exception thrown while it runs is
                        // followed by a doError call with 65537.
                        ReceiveHandlerExecutor.doHandler(handler, result, vo);
                    } catch (Exception e) {
                        ReceiveHandlerExecutor.doError(handler, 65537);
                    }

                    return null;
                }

            }.execute();
        }

    }

}
