/*
 * Miscellaneous calls: an update list, feedback, hot search words, a random image and unread
 * messages, spread over four base constants from Const. VersionUp parses with its own Gson and
 * returns a bare list, and SendAdvice uses AdviceResult; the other three use Result.fromJson. No
 * state is kept between calls.
 */
package com.zalrarex.http.api.impl;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrarex.http.api.IOther;
import com.zalrarex.http.api.param.AdviceParam;
import com.zalrarex.http.utils.HttpClientUtil;
import com.zalrarex.juju.api.mgr.AdviceResult;
import com.zalrarex.juju.api.mgr.Result;
import com.zalrarex.juju.model.BaiduPushNotification;
import com.zalrarex.juju.model.HotWord;
import com.zalrarex.juju.model.Version;
import com.zalrarex.juju.model.vo.RomdomImageVo;
import com.zalrarex.util.Const;
import com.zalrarex.util.StringUtil;

import java.util.List;

public class OtherImpl implements IOther {

	@Override
	public List<Version> VersionUp() {
		Gson gson = new Gson();

		// The update list is a JSON file under Const.DOWNLOAD_URL, posted with no parameter
		// object.
		String json = HttpClientUtil.sendHttpPost(
				Const.DOWNLOAD_URL + "update_list.json", null);
		// Gson parses the output of StringUtil.dislodgeJson, not the raw reply.
		json = StringUtil.dislodgeJson(json);
		// Both branches log at error level; the else branch writes a fixed marker when the text is
		// null or empty.
		if(json!=null&&json.length()>0)
			Log.e("json", json);
		else
			Log.e("json", "\u7a7a\u7a7a\u7a7a\u7a7a\u7a7a\u7a7a\u7a7a\u7a7a\u7a7a\u7a7a\u7a7a\u7a7a\u7a7a\u7a7a\u7a7a\u7a7a\u7a7a\u7a7a\u7a7a\u7a7a\u7a7a\u7a7a\u7a7a\u7a7a\u7a7a\u7a7a\u7a7a\u7a7a\u7a7a\u7a7a\u7a7a\u7a7a\u7a7a\u7a7a");
		// Gson returns null for null or empty input, so callers can receive a null list here.
		List<Version> list = gson.fromJson(json,
				new TypeToken<List<Version>>() {
				}.getType());
		return list;
	}

	@Override
	public AdviceResult<Boolean> SendAdvice(AdviceParam param) {
		// The suggestion endpoint is a complete URL constant, with no path appended.
		String url = Const.SUGGESTION_URL;
		String json = HttpClientUtil.sendHttpPost(url, param);
		AdviceResult<Boolean> rs = AdviceResult.fromJson(json, Boolean.class);
		return rs;
	}

	@Override
	public Result<List<HotWord>> GetHotWord() {
		String url = Const.JUYIJU_OTHER_URL + "mainpage/get_key_words";
		String json = HttpClientUtil.sendHttpPost(url, null);
		Result<List<HotWord>> rs = Result.fromJson(json,
				new TypeToken<List<HotWord>>() {
				}.getType());
		return rs;
	}

	@Override
	public Result<RomdomImageVo> GetRomdomImage() {
		String url = Const.URL_PREFIX + "commons/get_random_image";
		String json = HttpClientUtil.sendHttpPost(url, null);
		Result<RomdomImageVo> rs = Result.fromJson(json, RomdomImageVo.class);
		return rs;
	}

	@Override
	public Result<List<BaiduPushNotification>> GetMsg() {
		String url = Const.URL_PREFIX + "commons/get_unread_message";
		String json = HttpClientUtil.sendHttpPost(url, null);
		Result<List<BaiduPushNotification>> rs = Result.fromJson(json,
				new TypeToken<List<BaiduPushNotification>>() {
				}.getType());
		return rs;
	}

}
