package com.zalrarex.juju.api;

import com.zalrarex.juju.api.mgr.IOnReceivedHandler;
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

/**
 * As in the other service interfaces, each call returns void and passes its result to the handler.
 */
public interface IUser extends IBase<IUser> {
    /**
     * 用户登陆
     * @param model
     * @param handler
     */
    public void UserLogin(UserLoginModel model, final IOnReceivedHandler<UserLoginVo> handler);

    /**
     * 用户注册
     * @param model
     * @param handler
     */
    public void UserRegister(UserRegisterModel model, final IOnReceivedHandler<UserRegisterVo> handler);
    /**
     * 获取快速登陆验证码
     * @param model
     * @param handler
     */
    public void GetFastLoginCode(GetUserPhoneCodeModel model, final IOnReceivedHandler<Boolean> handler);

    /**
     * 用户快速登陆
     * @param model
     * @param handler
     */
    public void UserFastLogin(UserFastLoginModel model, final IOnReceivedHandler<UserLoginVo> handler);

    /**
     * 用户获取手机验证码
     * @param model
     * @param handler
     */
    public void GetUserPhoneCode(GetUserPhoneCodeModel model, final IOnReceivedHandler<GetUserPhoneCodeVo> handler);
    /**
     * 用户获取找回密码手机验证码
     * @param model
     * @param handler
     */
    public void GetUserPhoneCodeForPassword(GetUserPhoneCodeModel model, final IOnReceivedHandler<GetUserPhoneCodeVo> handler);
    /**
     * 用户重置密码
     * @param model
     * @param handler
     */
    public void ReSetPassword(UserRegisterModel model, final IOnReceivedHandler<ReSetPasswordVo> handler);

    /**
     * 用户设置/修改支付密码
     * @param model
     * @param handler
     */
    public void UserSetPayPassword(UserPayPasswordModel model, final IOnReceivedHandler<UserPayPasswordVo> handler);
    /**
     * 用户设置/修改昵称
     * @param model
     * @param handler
     */
    public void UserNickName(UserNickNameModel model, final IOnReceivedHandler<Boolean> handler);
    /**
     * 获取用户数据详细信息
     * @param model
     * @param handler
     */
    public void GetUserInfo(UserInfoModel model, final IOnReceivedHandler<UserInfoVo> handler);
    /**
     * 用户头像上传更新
     * @param model
     * @param handler
     */
    public void UpdateUserPortrait(UserPortraitUpdateModel model, final IOnReceivedHandler<Boolean> handler);
    /**
     * 检查用户密码(支付密码)
     * @param model
     * @param handler
     */
    public void CheckPayPassword(CheckPayPasswordModel model, final IOnReceivedHandler<CheckPayPasswordVo> handler);
}
