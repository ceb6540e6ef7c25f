/*
 * Carries a feedback submission (title, text, device, phone, picture ids, platform and category
 * codes), and convert copies each field unchanged into a new AdviceParam.
 */
package com.zalrarex.juju.api.params;

import com.zalrarex.http.api.param.AdviceParam;

public class AdviceModel {
	
	/**反馈意见标题*/
	public String Title;
	
	/**反馈意见内容*/
	public String Content;
	
	/**手机型号*/
	public String Name;
	
	/**联系电话*/
	public String Phone;
	
	/**图片ID（多个，号隔开）*/
	public String PictureIds;
	
	/**平台（1=IOS;2=Android;3=Web）*/
	public Integer Dict_PlatForm;
	
	/**意见建议类型*/
	public Integer Dict_SuggestionType;
	
	/**
	 * No field is validated or defaulted here; every value passes through exactly as the caller
	 * set it.
	 */
	public static AdviceParam convert(AdviceModel adviceModel){
		AdviceParam adviceParam=new AdviceParam();
		adviceParam.Title=adviceModel.Title;
		adviceParam.Content=adviceModel.Content;
		adviceParam.Name=adviceModel.Name;
		adviceParam.Phone=adviceModel.Phone;
		adviceParam.PictureIds=adviceModel.PictureIds;
		adviceParam.Dict_PlatForm=adviceModel.Dict_PlatForm;
		adviceParam.Dict_SuggestionType=adviceModel.Dict_SuggestionType;
		return adviceParam;
	}
}
