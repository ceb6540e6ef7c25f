/*
 * Adapts the app's address operations to the http-layer address client by running each call inside
 * its own AsyncTask. Every method turns the caller's model into an http param and calls mAddress,
 * which returns its Result directly. It then converts the body into a view object and passes the
 * Result and that object to ReceiveHandlerExecutor.doHandler. Any exception inside the task is
 * reported through ReceiveHandlerExecutor.doError with code 65537 instead. Each method starts
 * nothing when the handler is null, and every task uses the one mAddress created in the
 * constructor.
 */
package com.zalrarex.juju.api.impl;

import android.os.AsyncTask;

import com.zalrarex.http.api.impl.AddressImpl;
import com.zalrarex.http.api.param.AddAddressParam;
import com.zalrarex.http.api.param.DeleteAddressParam;
import com.zalrarex.http.api.param.UpAddressParam;
import com.zalrarex.http.api.result.AddAddressBo;
import com.zalrarex.http.api.result.AddressBo;
import com.zalrarex.http.api.result.DeleteAddressBo;
import com.zalrarex.http.api.result.UpAddressBo;
import com.zalrarex.juju.api.IAddress;
import com.zalrarex.juju.api.mgr.IOnReceivedHandler;
import com.zalrarex.juju.api.mgr.ReceiveHandlerExecutor;
import com.zalrarex.juju.api.mgr.Result;
import com.zalrarex.juju.api.params.AddAddressModel;
import com.zalrarex.juju.api.params.DeleteAddressModel;
import com.zalrarex.juju.api.params.UpAddressModel;
import com.zalrarex.juju.model.Address;
import com.zalrarex.juju.model.vo.AddAddressVo;
import com.zalrarex.juju.model.vo.AddressVo;
import com.zalrarex.juju.model.vo.DeleteAddressVo;
import com.zalrarex.juju.model.vo.UpAddressVo;

import java.util.List;

/**
 * 地址操作接口实现类
 *
 */
public class TempAddressImpl implements IAddress {
    /**
     * Http-layer client created once per instance; each background task of this object calls
     * through this same reference.
     */
    com.zalrarex.http.api.IAddress mAddress;

    public TempAddressImpl() {
        mAddress = new AddressImpl();
    }
    /**
     * 查询地址
     *
     * @param handler
     */
    @Override
    public void GetAddress(final IOnReceivedHandler<AddressVo> handler) {
        // With a null handler no task is started, so the request is never sent and nothing is
        // reported.
        if (handler != null) {
            new AsyncTask<Object, Void, Void>() {

                // Runs on the AsyncTask worker thread, so the network call and the
                // ReceiveHandlerExecutor calls happen off the thread that called GetAddress.
                @Override
                protected Void doInBackground(Object... params) {
                    try {
                        Result<List<Address>> result = mAddress.GetAddress();
                        //数据转换为
                        AddressVo vo = null;
                        // A null body leaves vo null, and doHandler still receives the Result
                        // together with that null vo.
                        if (result.body != null) {
                            vo = AddressBo.convert(result.body);
                        }
                        ReceiveHandlerExecutor.doHandler(handler, result, vo);
                    } catch (Exception e) {
                        // Covers a null Result from mAddress as well as failing conversions; the
                        // exception itself is dropped and only the code 65537 is passed to
                        // doError.
                        ReceiveHandlerExecutor.doError(handler, 65537);
                    }

                    return null;
                }
            }.execute();
        }
    }

    /**
     * Adds an address: the Integer body of the Result is stored as bo.id in a new AddAddressBo
     * before conversion to the view object.
     */
    @Override
    public void AddAddress(final AddAddressModel model, final IOnReceivedHandler<AddAddressVo> handler) {
        if (handler != null) {
            new AsyncTask<Object, Void, Void>() {

                @Override
                protected Void doInBackground(Object... params) {
                    try {
                        AddAddressParam param = AddAddressModel.convert(model);
                        Result<Integer> result = mAddress.AddAddress(param);
                        AddAddressBo bo =new AddAddressBo();
                        bo.id = result.body;
                        //数据转换为
                        AddAddressVo vo = null;
                        // bo is created just above and is never null here, so the conversion
                        // always runs, even when the id taken from the body is null.
                        if (bo != null) {
                            vo = AddAddressBo.convert(bo);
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
     * Updates an address; the Boolean body is copied into UpAddressBo.bool and converted the same
     * way, so vo is built even when the body is null.
     */
    @Override
    public void UpAddress(final UpAddressModel model, final IOnReceivedHandler<UpAddressVo> handler) {
        if (handler != null) {
            new AsyncTask<Object, Void, Void>() {

                @Override
                protected Void doInBackground(Object... params) {
                    try {
                        UpAddressParam param = UpAddressModel.convert(model);
                        Result<Boolean> result = mAddress.UpAddress(param);
                        UpAddressBo bo = new UpAddressBo();
                        bo.bool = result.body;
                        //数据转换为
                        UpAddressVo vo = null;
                        if (bo != null) {
                            vo = UpAddressBo.convert(bo);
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
     * Deletes an address with the same flow as UpAddress: the Boolean body goes into
     * DeleteAddressBo.bool, the conversion always runs, and exceptions become code 65537.
     */
    @Override
    public void DeleteAddress(final DeleteAddressModel model, final IOnReceivedHandler<DeleteAddressVo> handler) {
        if (handler != null) {
            new AsyncTask<Object, Void, Void>() {

                @Override
                protected Void doInBackground(Object... params) {
                    try {
                        DeleteAddressParam param = DeleteAddressModel.convert(model);
                        Result<Boolean> result = mAddress.DeleteAddress(param);
                        DeleteAddressBo bo = new DeleteAddressBo();
                        bo.bool = result.body;
                        //数据转换为
                        DeleteAddressVo vo = null;
                        if (bo != null) {
                            vo = DeleteAddressBo.convert(bo);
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
}
