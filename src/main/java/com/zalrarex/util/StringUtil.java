/*
 * Cuts text down to its JSON array, and wraps HTML fragments into a full page.
 */
package com.zalrarex.util;

public class StringUtil {

	/**
	 * 取出更新列表回复中的 JSON 数组(去掉 BOM、前后的其他字符); 没有数组时返回 "".
	 */
	public static String dislodgeJson(String json) {
		int start = json.indexOf('[');
		int end = json.lastIndexOf(']');
		if (start < 0 || end < start) {
			return "";
		}
		return json.substring(start, end + 1);
	}

	/**
	 * 把内容片段包成完整的 html 页面; null 或空内容得到 "".
	 */
	public static String html(String content) {
		if (content == null || content.trim().length() == 0) {
			return "";
		}
		// The viewport and the img rule keep the page and its pictures within the screen width.
		return "<html><head><meta charset=\"utf-8\"/>"
				+ "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"/>"
				+ "<style>img{max-width:100%;}</style></head><body>" + content + "</body></html>";
	}
}
