/*
 * Declares miscellaneous client calls: a random home image, hot words, sending advice, version
 * lookup and push messages.
 */
package com.zalrarex.http.api;

import com.zalrarex.http.api.param.AdviceParam;
import com.zalrarex.juju.api.mgr.AdviceResult;
import com.zalrarex.juju.api.mgr.Result;
import com.zalrarex.juju.model.BaiduPushNotification;
import com.zalrarex.juju.model.HotWord;
import com.zalrarex.juju.model.Version;
import com.zalrarex.juju.model.vo.RomdomImageVo;

import java.util.List;

/**
 * Not every method here uses the Result wrapper. SendAdvice returns AdviceResult, and VersionUp
 * returns a bare List, so callers must read each of them differently from the Result-returning
 * methods.
 */
public interface IOther {

	/**
	 * 概述： 得到首页随机图片
	 * 
	 * @return
	 */
	Result<RomdomImageVo> GetRomdomImage();

	/**
	 * Takes no parameter and returns the hot-word list inside a Result.
	 */
	Result<List<HotWord>> GetHotWord();

	/**
	 * SendAdvice 概述：发送建议
	 * 
	 * @param param
	 * @return
	 */
	public AdviceResult<Boolean> SendAdvice(AdviceParam param);

	/**
	 * VersionUp 概述：首页获取新版本
	 * 
	 * @return
	 */
	public List<Version> VersionUp();

	/**使用+百度信鸽推送SDK使用
	 * 这个是服务器端的接口,用于绑定TAG和userid服务器端将通过SDK下发通知
	 */
	public Result<List<BaiduPushNotification>> GetMsg();
}
