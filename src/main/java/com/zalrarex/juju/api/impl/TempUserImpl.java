/*
 * Adapts the user-account calls of the HTTP layer to a callback style. Each public method first
 * checks for a handler, then starts an AsyncTask whose background work converts the caller's model
 * into a request param and calls the shared mUser client. Where the type needs it, the task
 * converts a non-null response body into a view object. It then passes both the result and that
 * value to ReceiveHandlerExecutor.doHandler. Any exception on that path, including a null result,
 * goes to ReceiveHandlerExecutor.doError with the fixed code 65537; methods return as soon as the
 * task is started and share no state beyond mUser.
 */
package com.zalrarex.juju.api.impl;

import android.os.AsyncTask;

import com.zalrarex.http.api.impl.UserImpl;
import com.zalrarex.http.api.param.CheckPayPasswordParam;
import com.zalrarex.http.api.param.GetUserPhoneCodeParam;
import com.zalrarex.http.api.param.UserFastLoginParam;
import com.zalrarex.http.api.param.UserInfoParam;
import com.zalrarex.http.api.param.UserLoginParam;
import com.zalrarex.http.api.param.UserNickNameParam;
import com.zalrarex.http.api.param.UserPayPasswordParam;
import com.zalrarex.http.api.param.UserPortraitUpdateParam;
import com.zalrarex.http.api.param.UserRegisterParam;
import com.zalrarex.http.api.result.CheckPayPasswordBo;
import com.zalrarex.http.api.result.GetUserPhoneCodeBo;
import com.zalrarex.http.api.result.ReSetPasswordBo;
import com.zalrarex.http.api.result.UserInfoBo;
import com.zalrarex.http.api.result.UserLoginBo;
import com.zalrarex.http.api.result.UserPayPasswordBo;
import com.zalrarex.http.api.result.UserRegisterBo;
import com.zalrarex.juju.api.IUser;
import com.zalrarex.juju.api.mgr.IOnReceivedHandler;
import com.zalrarex.juju.api.mgr.ReceiveHandlerExecutor;
import com.zalrarex.juju.api.mgr.Result;
import com.zalrarex.juju.api.params.CheckPayPasswordModel;
import com.zalrarex.juju.api.params.GetUserPhoneCodeModel;
import com.zalrarex.juju.api.params.UserFastLoginModel;
import com.zalrarex.juju.api.params.UserInfoModel;
import com.zalrarex.juju.api.params.UserLoginModel;
import com.zalrarex.juju.api.params.UserNickNameModel;
import com.zalrarex.juju.api.params.UserPayPasswordModel;
import com.zalrarex.juju.api.params.UserPortraitUpdateModel;
import com.zalrarex.juju.api.params.UserRegisterModel;
import com.zalrarex.juju.model.vo.CheckPayPasswordVo;
import com.zalrarex.juju.model.vo.GetUserPhoneCodeVo;
import com.zalrarex.juju.model.vo.ReSetPasswordVo;
import com.zalrarex.juju.model.vo.UserInfoVo;
import com.zalrarex.juju.model.vo.UserLoginVo;
import com.zalrarex.juju.model.vo.UserPayPasswordVo;
import com.zalrarex.juju.model.vo.UserRegisterVo;

public class TempUserImpl implements IUser{
	/**
	 * HTTP client used by every background task of this instance; it is created with the object
	 * and never replaced, so all requests from one TempUserImpl go through the same UserImpl.
	 */
	com.zalrarex.http.api.IUser mUser = new UserImpl();
	@Override
	public void UserLogin(final UserLoginModel model,
			final IOnReceivedHandler<UserLoginVo> handler) {
		// A null handler returns before any task is created, so no request is sent at all; every
		// method in this class starts with this check.
		if (handler == null) return;
		// doInBackground runs on a worker thread, so the network call and both conversions stay
		// off the calling thread and the method returns before the response arrives.
		AsyncTask<Object, Void, Void> async = new AsyncTask<Object, Void, Void>(){

			@Override
			protected Void doInBackground(Object... params) {
				try {
					// Model-to-param conversion sits inside the try, so a conversion failure is
					// reported through doError exactly like a network failure.
					UserLoginParam param = UserLoginModel.convert(model);
					// If UserLogin returns null, reading result.body on the next line throws and
					// the catch reports code 65537.
					Result<UserLoginBo> result = mUser.UserLogin(param);
					UserLoginBo t1 = result.body;
					UserLoginVo t2 = null;
					// A null body leaves t2 null, yet doHandler still receives the raw result, so
					// the handler is told about the outcome even when nothing could be converted.
					if (t1!= null) t2 = t1.convert(t1);
					ReceiveHandlerExecutor.doHandler(handler, result, t2);
			    } catch (Exception e) {
			        // Catches anything thrown in the block, including from doHandler itself, which
			        // would then be followed by this doError call.
			        ReceiveHandlerExecutor.doError(handler, 65537);
			    }
				return null;
			}};
		// execute() is called with no arguments, so the params array in doInBackground is empty;
		// the task reads model and handler from the enclosing final parameters instead.
		async.execute();
	}

	@Override
	public void UserRegister(final UserRegisterModel model,
			final IOnReceivedHandler<UserRegisterVo> handler) {
		if (handler == null) return;
		AsyncTask<Object, Void, Void> async = new AsyncTask<Object, Void, Void>(){

			@Override
			protected Void doInBackground(Object... params) {
				try {
					UserRegisterParam param = UserRegisterModel.convert(model);
					Result<UserRegisterBo> result= mUser.UserRegister(param);
					UserRegisterBo t1 = result.body;
					UserRegisterVo t2 = null;
					if (t1!= null) t2 = t1.convert(t1);
					ReceiveHandlerExecutor.doHandler(handler, result, t2);
				} catch (Exception e) {
					ReceiveHandlerExecutor.doError(handler, 65537);
			    }
				return null;
			}};
		async.execute();
	}

	@Override
	public void GetUserInfo(final UserInfoModel model,
			final IOnReceivedHandler<UserInfoVo> handler) {
		if (handler == null) return;
		AsyncTask<Object, Void, Void> async = new AsyncTask<Object, Void, Void>(){

			@Override
			protected Void doInBackground(Object... params) {
				try {
					UserInfoParam param = UserInfoModel.convert(model);
					Result<UserInfoBo> result= mUser.GetUserInfo(param);
					UserInfoBo t1 = result.body;
					UserInfoVo t2 = null;
					if (t1!= null) t2 = UserInfoBo.convert(t1);
					ReceiveHandlerExecutor.doHandler(handler, result, t2);
				} catch (Exception e) {
					ReceiveHandlerExecutor.doError(handler, 65537);
			    }
				return null;
			}};
		async.execute();
	}

	
	@Override
	public void UpdateUserPortrait(final UserPortraitUpdateModel model,
			final IOnReceivedHandler<Boolean> handler) {
		if (handler == null) return;
		AsyncTask<Object, Void, Void> async = new AsyncTask<Object, Void, Void>(){

			@Override
			protected Void doInBackground(Object... params) {
				try {
					UserPortraitUpdateParam param = UserPortraitUpdateModel.convert(model);
					// The portrait update answers with a Boolean that goes to the handler
					// unconverted; it is null when the body is absent.
					Result<Boolean> result= mUser.UpdateUserPortrait(param);
					Boolean t1 = result.body;
					ReceiveHandlerExecutor.doHandler(handler, result, t1);
				} catch (Exception e) {
					ReceiveHandlerExecutor.doError(handler, 65537);
			    }
				return null;
			}};
		async.execute();
	}

	@Override
	public void ReSetPassword(final UserRegisterModel model,final IOnReceivedHandler<ReSetPasswordVo> handler) {
		if (handler == null) return;
		AsyncTask<Object, Void, Void> async = new AsyncTask<Object, Void, Void>(){

			@Override
			protected Void doInBackground(Object... params) {
				try {
					UserRegisterParam param = UserRegisterModel.convert(model);
					Result<Boolean> result= mUser.ReSetPassword(param);
					ReSetPasswordVo t = null;
					// booleanValue() is reached only after the null check, so an absent body
					// yields a null ReSetPasswordVo instead of an unboxing exception.
					if (result.body != null) t = ReSetPasswordBo.convert(result.body.booleanValue());
					ReceiveHandlerExecutor.doHandler(handler, result, t);
				} catch (Exception e) {
					ReceiveHandlerExecutor.doError(handler, 65537);
			    }
				return null;
			}};
		async.execute();
	}

	@Override
	public void GetUserPhoneCode(final GetUserPhoneCodeModel model,
			final IOnReceivedHandler<GetUserPhoneCodeVo> handler) {
		if (handler == null) return;
		AsyncTask<Object, Void, Void> async = new AsyncTask<Object, Void, Void>(){

			@Override
			protected Void doInBackground(Object... params) {
				try {
					GetUserPhoneCodeParam param = GetUserPhoneCodeModel.convert(model);
					// The phone-code call returns a String body, which GetUserPhoneCodeBo.convert
					// wraps into the view object; a null String skips conversion and t stays null.
					Result<String> result= mUser.GetUserPhoneCode(param);
					GetUserPhoneCodeVo t = null;
					if (result.body != null) t = GetUserPhoneCodeBo.convert(result.body);
					ReceiveHandlerExecutor.doHandler(handler, result, t);
				} catch (Exception e) {
					ReceiveHandlerExecutor.doError(handler, 65537);
			    }
				return null;
			}};
		async.execute();
	}

	@Override
	public void UserSetPayPassword(final UserPayPasswordModel model,
			final IOnReceivedHandler<UserPayPasswordVo> handler) {
		if (handler == null) return;
		AsyncTask<Object, Void, Void> async = new AsyncTask<Object, Void, Void>(){

			@Override
			protected Void doInBackground(Object... params) {
				try {
					UserPayPasswordParam param = UserPayPasswordModel.convert(model);
					Result<Boolean> result= mUser.UserSetPayPassword(param);
					UserPayPasswordVo t = null;
					// Same unboxing guard as ReSetPassword: a missing body gives a null
					// UserPayPasswordVo.
					if (result.body != null) t = UserPayPasswordBo.convert(result.body.booleanValue());
					ReceiveHandlerExecutor.doHandler(handler, result, t);
				} catch (Exception e) {
					ReceiveHandlerExecutor.doError(handler, 65537);
			    }
				return null;
			}};
		async.execute();
	}

	@Override
	public void CheckPayPassword(final CheckPayPasswordModel model,
			final IOnReceivedHandler<CheckPayPasswordVo> handler) {
		if (handler == null) return;
		AsyncTask<Object, Void, Void> async = new AsyncTask<Object, Void, Void>(){

			@Override
			protected Void doInBackground(Object... params) {
				try {
					CheckPayPasswordParam param = CheckPayPasswordModel.convert(model);
					Result<Boolean> result= mUser.CheckPayPassword(param);
					CheckPayPasswordVo t = null;
					// The check outcome becomes a CheckPayPasswordVo only when the server sent a
					// body; otherwise t stays null.
					if (result.body != null) t = CheckPayPasswordBo.convert(result.body.booleanValue());
					ReceiveHandlerExecutor.doHandler(handler, result, t);
				} catch (Exception e) {
					ReceiveHandlerExecutor.doError(handler, 65537);
			    }
				return null;
			}};
		async.execute();
	}

	@Override
	public void GetFastLoginCode(final GetUserPhoneCodeModel model,
			final IOnReceivedHandler<Boolean> handler) {
		if (handler == null) return;
		AsyncTask<Object, Void, Void> async = new AsyncTask<Object, Void, Void>(){

			@Override
			protected Void doInBackground(Object... params) {
				try {
					// The fast-login code request reuses the phone-code model and param, but the
					// HTTP call here returns a Boolean rather than a String.
					GetUserPhoneCodeParam param = GetUserPhoneCodeModel.convert(model);
					Result<Boolean> result= mUser.GetFastLoginCode(param);
					Boolean t1 = null;
					// The null check only copies the body, so t1 equals result.body in both
					// branches.
					if (result.body != null) t1 = result.body;
					ReceiveHandlerExecutor.doHandler(handler, result, t1);
				} catch (Exception e) {
					ReceiveHandlerExecutor.doError(handler, 65537);
			    }
				return null;
			}};
		async.execute();
	}

	@Override
	public void UserFastLogin(final UserFastLoginModel model,
			final IOnReceivedHandler<UserLoginVo> handler) {
		if (handler == null) return;
		AsyncTask<Object, Void, Void> async = new AsyncTask<Object, Void, Void>(){

			@Override
			protected Void doInBackground(Object... params) {
				try {
					UserFastLoginParam param = UserFastLoginModel.convert(model);
					// Fast login answers with the same UserLoginBo as UserLogin, so both methods
					// deliver a UserLoginVo to their handlers.
					Result<UserLoginBo> result= mUser.UserFastLogin(param);
					UserLoginBo t1 = result.body;
					UserLoginVo t2 = null;
					if (t1!= null) t2 = t1.convert(t1);
					ReceiveHandlerExecutor.doHandler(handler, result, t2);
				} catch (Exception e) {
					ReceiveHandlerExecutor.doError(handler, 65537);
			    }
				return null;
			}};
		async.execute();
	}

	@Override
	public void UserNickName(final UserNickNameModel model,
			final IOnReceivedHandler<Boolean> handler) {
		if (handler == null) return;
		AsyncTask<Object, Void, Void> async = new AsyncTask<Object, Void, Void>(){

			@Override
			protected Void doInBackground(Object... params) {
				try {
					UserNickNameParam param = UserNickNameModel.convert(model);
					// The nickname change returns a Boolean body that is passed on as is.
					Result<Boolean> result= mUser.UserNickName(param);
					Boolean t1 = null;
					if (result.body != null) t1 = result.body;
					ReceiveHandlerExecutor.doHandler(handler, result, t1);
				} catch (Exception e) {
					ReceiveHandlerExecutor.doError(handler, 65537);
			    }
				return null;
			}};
		async.execute();
	}

	@Override
	public void GetUserPhoneCodeForPassword(final GetUserPhoneCodeModel model,
			final IOnReceivedHandler<GetUserPhoneCodeVo> handler) {
		if (handler == null) return;
		AsyncTask<Object, Void, Void> async = new AsyncTask<Object, Void, Void>(){

			@Override
			protected Void doInBackground(Object... params) {
				try {
					GetUserPhoneCodeParam param = GetUserPhoneCodeModel.convert(model);
					// Same param and String conversion as GetUserPhoneCode; only the HTTP method
					// called differs.
					Result<String> result= mUser.GetUserPhoneCodeForPassword(param);
					GetUserPhoneCodeVo t = null;
					if (result.body != null) t = GetUserPhoneCodeBo.convert(result.body);
					ReceiveHandlerExecutor.doHandler(handler, result, t);
				} catch (Exception e) {
					ReceiveHandlerExecutor.doError(handler, 65537);
			    }
				return null;
			}};
		async.execute();
	}
	
	
	
}
