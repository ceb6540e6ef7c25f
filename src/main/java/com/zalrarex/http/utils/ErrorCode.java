/*
 * Packs three kinds of error code into one int: plain HTTP status codes, system errors marked by
 * bit 0x10000, and server errors marked by bit 0x20000. SystemError and ServerError tag a raw
 * number. The is* methods sort a code by range or marker bit, and getMessage maps known codes to
 * short user-facing messages. DB_OK carries the system bit but is treated as success.
 */
package com.zalrarex.http.utils;

/**
 * 基于HTTP状态码,增加2个段:SYSTEM错误,服务端错误
 * 
 */
public class ErrorCode {
	/**
	 * Marker bit for system errors. The SystemStatus constants run from 65537 to 65551 (0x10001 to
	 * 0x1000F), so each has this bit set.
	 */
	private final static int SYSTEM_ERR = 0x10000;
	private final static int SYSTEM_MASK = 0x1FFFF;
	private final static int SERVER_ERR = 0x20000;
	/**
	 * Keeps the low 16 bits and bit 17 but clears bit 16, so a system code passed to ServerError
	 * loses its system marker.
	 */
	private final static int SERVER_MASK = 0x2FFFF;

	/**
	 * Example: SystemError(5) gives (5 & 0x1FFFF) | 0x10000 = 65541, which equals
	 * PERMISSION_DENIED.
	 */
	public final static int SystemError(int error) {
		return (error & SYSTEM_MASK) | SYSTEM_ERR;
	}

	/**
	 * Example: ServerError(3) gives 3 | 0x20000 = 131075, which is UNAUTHORIZED. The system code
	 * 65539 (0x10003) also becomes 131075, because the mask drops bit 16.
	 */
	public final static int ServerError(int error) {
		return (error & SERVER_MASK) | SERVER_ERR;
	}

	/**
	 * True when bit 16 is set, except for DB_OK. HTTP codes from 100 to 507 never set that bit.
	 */
	public static final boolean isSystemError(int error) {
		return (error == SystemStatus.DB_OK) ? false : ((error & SYSTEM_ERR) == SYSTEM_ERR);
	}

	/**
	 * Tests only bit 17, so a value carrying both marker bits counts as both a system and a server
	 * error.
	 */
	public static final boolean isServerError(int error) {
		return (error & SERVER_ERR) == SERVER_ERR;
	}

	/**
	 * Any code from SC_CONTINUE (100) to SC_INSUFFICIENT_STORAGE (507) except 200 counts, so 204
	 * or 302 also return true, while 0 returns false.
	 */
	public static final boolean isHttpError(int error) {
		return (error == HttpStatus.SC_OK) ? false
				: (error <= HttpStatus.SC_INSUFFICIENT_STORAGE && error >= HttpStatus.SC_CONTINUE);
	}

	public static final boolean isError(int error) {
		return isHttpError(error) || isSystemError(error) || isServerError(error);
	}

	/**
	 * Codes with no case, such as 200, DB_OK or unknown values, return an empty string.
	 */
	public static String getMessage(int error) {
		String errorMessage = "";
		// Empty cases fall through to the next assignment, so every listed code from SC_PROCESSING
		// to SC_INSUFFICIENT_STORAGE gets the generic network message. Code 101 gets the
		// not-logged-in message instead.
		switch (error) {
		case HttpStatus.SC_CONTINUE: // 100
			errorMessage = "网络出错啦";
			break;
		case HttpStatus.SC_SWITCHING_PROTOCOLS: // 未登录
			errorMessage = "还未登录";
			break;
		case HttpStatus.SC_PROCESSING:
			// 2xx
		case HttpStatus.SC_CREATED:
		case HttpStatus.SC_ACCEPTED:
		case HttpStatus.SC_NON_AUTHORITATIVE_INFORMATION:
		case HttpStatus.SC_NO_CONTENT:
		case HttpStatus.SC_RESET_CONTENT:
		case HttpStatus.SC_PARTIAL_CONTENT:
		case HttpStatus.SC_MULTI_STATUS:
			// 3xx
		case HttpStatus.SC_MULTIPLE_CHOICES:
		case HttpStatus.SC_MOVED_PERMANENTLY:
		case HttpStatus.SC_MOVED_TEMPORARILY:
		case HttpStatus.SC_SEE_OTHER:
		case HttpStatus.SC_NOT_MODIFIED:
		case HttpStatus.SC_USE_PROXY:
		case HttpStatus.SC_TEMPORARY_REDIRECT:
			// 4xx
		case HttpStatus.SC_BAD_REQUEST: // 错误的请求
		case HttpStatus.SC_UNAUTHORIZED:
		case HttpStatus.SC_PAYMENT_REQUIRED:
		case HttpStatus.SC_FORBIDDEN:
		case HttpStatus.SC_NOT_FOUND:
		case HttpStatus.SC_METHOD_NOT_ALLOWED:
		case HttpStatus.SC_NOT_ACCEPTABLE:
		case HttpStatus.SC_PROXY_AUTHENTICATION_REQUIRED:
		case HttpStatus.SC_REQUEST_TIMEOUT:
		case HttpStatus.SC_CONFLICT:
		case HttpStatus.SC_GONE:
		case HttpStatus.SC_LENGTH_REQUIRED:
		case HttpStatus.SC_PRECONDITION_FAILED:
		case HttpStatus.SC_REQUEST_TOO_LONG:
		case HttpStatus.SC_REQUEST_URI_TOO_LONG:
		case HttpStatus.SC_UNSUPPORTED_MEDIA_TYPE:
		case HttpStatus.SC_REQUESTED_RANGE_NOT_SATISFIABLE:
		case HttpStatus.SC_EXPECTATION_FAILED:
		case HttpStatus.SC_INSUFFICIENT_SPACE_ON_RESOURCE:
		case HttpStatus.SC_METHOD_FAILURE:
		case HttpStatus.SC_UNPROCESSABLE_ENTITY:
		case HttpStatus.SC_LOCKED:
		case HttpStatus.SC_FAILED_DEPENDENCY:
			// 5xx
		case HttpStatus.SC_INTERNAL_SERVER_ERROR:
		case HttpStatus.SC_NOT_IMPLEMENTED:
		case HttpStatus.SC_BAD_GATEWAY:
		case HttpStatus.SC_SERVICE_UNAVAILABLE:
		case HttpStatus.SC_GATEWAY_TIMEOUT:
		case HttpStatus.SC_HTTP_VERSION_NOT_SUPPORTED:
		case HttpStatus.SC_INSUFFICIENT_STORAGE:
			errorMessage = "网络出错啦";
			break;
		case SystemStatus.DB_OK:
			break;
		// 系统未知错误
		case SystemStatus.SYSTEM_ERROR:
		case SystemStatus.SERVICE_UNAVAILABLE:
		case SystemStatus.REMOTE_SERVICE_ERROR:
		case SystemStatus.IP_LIMIT:
		case SystemStatus.PERMISSION_DENIED:
		case SystemStatus.SOURCE_PARAMTER:
		case SystemStatus.UNSUPPORT_TYPE:
		case SystemStatus.PARAM_ERROR:
		case SystemStatus.ILLEGAL_REQUEST:
		case SystemStatus.RPC_error:
			errorMessage = "出错啦";
			break;
		// 超时
		case SystemStatus.JOB_EXPIRED:
			errorMessage = "网络环境不好,超时啦";
			break;
		// 系统忙
		case SystemStatus.SYSTEM_IS_BUSY:
			errorMessage = "出错啦";
			break;
		// 本地数据库错误
		case SystemStatus.DATABASE_ERROR:
			errorMessage = "本地数据库错误";
			break;
		// 无network
		case SystemStatus.UNKNOW_HOST:
			errorMessage = "没有网络";
			break;
		case ServerStatus.NULLBODY:
		case ServerStatus.SERVER_ERROR:
			errorMessage = "服务器出错啦";
			break;
		// 用户名　密码错误
		case ServerStatus.NOTLOGGEDIN:
			errorMessage = "用户名或密码错误，请重新输入！";
			break;
		// 无权限
		case ServerStatus.UNAUTHORIZED:
			errorMessage = "该账户没有授权";
			break;
		case ServerStatus.CANTBUYPRODUCTSELF:
			errorMessage = "不能购买自己的商品";
			break;
		default:
			break;
		}
		return errorMessage;
	}

	public static class HttpStatus implements org.apache.http.HttpStatus {
	}

	/**
	 * Constants here are switch labels in getMessage, so new ones must keep bit 16 set and stay
	 * distinct, or the switch will not compile.
	 */
	public static class SystemStatus {
		public final static int SYSTEM_ERROR = 65537;
		public final static int SERVICE_UNAVAILABLE = 65538;
		public final static int REMOTE_SERVICE_ERROR = 65539;
		public final static int IP_LIMIT = 65540;
		public final static int PERMISSION_DENIED = 65541;
		public final static int SOURCE_PARAMTER = 65542;
		public final static int UNSUPPORT_TYPE = 65543;
		public final static int PARAM_ERROR = 65544;
		public final static int ILLEGAL_REQUEST = 65548;
		public final static int SYSTEM_IS_BUSY = 65545;
		public final static int JOB_EXPIRED = 65546;
		public final static int RPC_error = 65547;
		public final static int DATABASE_ERROR = 65549;
		public final static int DB_OK = 65550;
		public final static int UNKNOW_HOST = 65551;
	}

	public static class ServerStatus {
		public final static int SERVER_ERROR = 131073;
		public final static int NOTLOGGEDIN = 131074;// 用户名　密码不匹配
		public final static int NULLBODY = 131076;
		public final static int UNAUTHORIZED = 131075;// 用户未认证
		public final static int CANTBUYPRODUCTSELF = 131077;// 不能够购买自己的商品
	}

}
