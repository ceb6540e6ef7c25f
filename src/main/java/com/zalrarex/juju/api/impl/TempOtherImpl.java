/*
 * Runs the IOther requests on AsyncTask worker threads against the http-layer client in mOther,
 * skipping each request when its handler is null. Every task calls mOther, builds a view object
 * from the answer and passes a Result plus that object to ReceiveHandlerExecutor.doHandler. Any
 * exception goes to doError with code 65537. VersionUp builds its own Result because mOther
 * returns a plain list there, and SendAdvice builds one because it gets an AdviceResult.
 * GetHotWord rewrites the Result it gets, so these three set the state themselves.
 */
package com.zalrarex.juju.api.impl;

import android.os.AsyncTask;

import com.zalrarex.http.api.impl.OtherImpl;
import com.zalrarex.http.api.param.AdviceParam;
import com.zalrarex.http.api.result.AdviceBo;
import com.zalrarex.http.api.result.HotWordBo;
import com.zalrarex.http.api.result.VersionBo;
import com.zalrarex.juju.api.IOther;
import com.zalrarex.juju.api.mgr.AdviceResult;
import com.zalrarex.juju.api.mgr.IOnReceivedHandler;
import com.zalrarex.juju.api.mgr.ReceiveHandlerExecutor;
import com.zalrarex.juju.api.mgr.Result;
import com.zalrarex.juju.api.params.AdviceModel;
import com.zalrarex.juju.model.BaiduPushNotification;
import com.zalrarex.juju.model.HotWord;
import com.zalrarex.juju.model.Version;
import com.zalrarex.juju.model.vo.AdviceVo;
import com.zalrarex.juju.model.vo.HotWordVo;
import com.zalrarex.juju.model.vo.PushMsgVo;
import com.zalrarex.juju.model.vo.RomdomImageVo;
import com.zalrarex.juju.model.vo.VersionVo;

import java.util.List;

/**
 * 其它实现接口
 *
 */
public class TempOtherImpl implements IOther {
    /**
     * Http-layer client created once in the constructor; every task of this instance calls through
     * it.
     */
    com.zalrarex.http.api.IOther mOther;

    public TempOtherImpl() {
        mOther = new OtherImpl();
    }

    @Override
    public void VersionUp(final IOnReceivedHandler<VersionVo> handler) {
        if (handler != null) {
            new AsyncTask<Object, Void, Void>() {

                @Override
                protected Void doInBackground(Object... params) {
                    try {
                        // mOther.VersionUp returns the bare list, so a Result is built here; with
                        // a null list it keeps Result's initial state and a null body.
                        Result<java.util.List<Version>> d = new Result<>();
                        VersionVo vo = null;
                        java.util.List<Version> result = mOther.VersionUp();
                        // For a non-null list vo is converted first and its list becomes the body,
                        // so body and vo refer to the same list, and state is set to 200.
                        if(result!=null) {
                            vo = VersionBo.convert(result);
                            d.body = vo.list;
                            d.state = 200;
                        }
                        ReceiveHandlerExecutor.doHandler(handler, d, vo);
                    } catch (Exception e) {
                        ReceiveHandlerExecutor.doError(handler, 65537);
                    }
                    return null;
                }

            }.execute();
        }
    }

    @Override
    public void SendAdvice(final AdviceModel model, final IOnReceivedHandler<AdviceVo> handler) {
        if (handler != null) {
            new AsyncTask<Object, Void, Void>() {

                @Override
                protected Void doInBackground(Object... params) {
                    try {
                        AdviceParam param = AdviceModel.convert(model);
                        // AdviceResult uses Body, Msg and Status. They are copied into a Result
                        // only when Body is non-null; otherwise result stays null and doHandler
                        // receives a null Result and a null vo.
                        AdviceResult<Boolean> d = mOther.SendAdvice(param);
                        Result<Boolean> result = null;
                        AdviceVo vo = null;
                        if(d.Body!=null){
                            result = new Result<>();
                            result.body = d.Body;
                            result.msg = d.Msg;
                            // Status 1 is mapped to state 200 and any other status is copied
                            // unchanged, e.g. Status 1 gives 200 and Status 3 gives 3.
                            if(d.Status==1){
                                result.state = 200;
                            }else{
                                result.state = d.Status;
                            }
                            vo = AdviceBo.convert(result.body);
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

    @Override
    public void GetHotWord(final IOnReceivedHandler<HotWordVo> handler) {
        if (handler != null) {
            new AsyncTask<Object, Void, Void>() {

                @Override
                protected Void doInBackground(Object... params) {
                    try {
                        // The Result from mOther is reused: when its body is non-null, the body is
                        // replaced by the converted vo.list and state is forced to 200, overriding
                        // the state mOther returned.
                        Result<java.util.List<HotWord>> d = mOther.GetHotWord();
                        java.util.List<HotWord> result = d.body;
                        HotWordVo vo = null;
                        // A null body leaves d untouched and vo null.
                        if(result!=null) {
                            vo = HotWordBo.convert(result);
                            d.body = vo.list;
                            d.state = 200;
                        }
                        ReceiveHandlerExecutor.doHandler(handler, d, vo);
                    } catch (Exception e) {
                        ReceiveHandlerExecutor.doError(handler, 65537);
                    }
                    return null;
                }

            }.execute();
        }

    }

    @Override
    public void GetRomdomImage(final IOnReceivedHandler<RomdomImageVo> handler) {
        if (handler != null) {
            new AsyncTask<Object, Void, Void>() {

                @Override
                protected Void doInBackground(Object... params) {
                    try {
                        // The body already has the view type, so it is passed on without
                        // conversion, null included.
                        Result<RomdomImageVo> result = mOther.GetRomdomImage();
                        RomdomImageVo vo = result.body;
                        ReceiveHandlerExecutor.doHandler(handler, result, vo);
                    } catch (Exception e) {
                        ReceiveHandlerExecutor.doError(handler, 65537);
                    }
                    return null;
                }

            }.execute();
        }

    }

    @Override
    public void GetMsg(final IOnReceivedHandler<PushMsgVo> handler) {
        if (handler != null) {
            new AsyncTask<Object, Void, Void>() {

                @Override
                protected Void doInBackground(Object... params) {
                    try {
                        Result<List<BaiduPushNotification>> result = mOther.GetMsg();
                        // convert is called even when the body is null, so the outcome for an
                        // empty answer depends on PushMsgVo.convert; if it throws, the path taken
                        // is doError with 65537.
                        PushMsgVo vo = PushMsgVo.convert(result.body);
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
