package com.zalrarex.upyun;

import com.zalrarex.util.Const;

public class UpYunClient {

	/**
	 * 图片地址 = 存储基址 + 路径 (不编码; 调用处再接 "!logo" 等版本后缀)
	 */
	public static String getURL(String path) {
		return Const.FILE_URL + path;
	}
}
