/*
 * Declares the miscellaneous server calls: sending feedback, checking for a version upgrade,
 * fetching a random image, push messages and hot search words, each answering through a typed
 * handler.
 */
package com.zalrarex.juju.api;

import com.zalrarex.juju.api.mgr.IOnReceivedHandler;
import com.zalrarex.juju.api.params.AdviceModel;
import com.zalrarex.juju.model.vo.AdviceVo;
import com.zalrarex.juju.model.vo.HotWordVo;
import com.zalrarex.juju.model.vo.PushMsgVo;
import com.zalrarex.juju.model.vo.RomdomImageVo;
import com.zalrarex.juju.model.vo.VersionVo;

/**
 * Only SendAdvice takes a request model; the other four take just the handler.
 */
public interface IOther extends IBase<IOther> {
	
	/**
	 * 提意见接口
	 * @param iOnReceivedHandler 
	 */
	public void SendAdvice(AdviceModel model,IOnReceivedHandler<AdviceVo> iOnReceivedHandler);

	/**版本升级*/
	public void VersionUp(IOnReceivedHandler<VersionVo> handler);


	/**
	 * 随机获取系统的图片接口
	 */
	public void GetRomdomImage(IOnReceivedHandler<RomdomImageVo> handler);

	/**
	 * 获取推送消息
	 */
	public void GetMsg(IOnReceivedHandler<PushMsgVo> handler);



	/**
	 * 获取热门关键字
	 */
	public void GetHotWord(IOnReceivedHandler<HotWordVo> handler);
	
}
