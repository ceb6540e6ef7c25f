/*
 * Uploads a local file to the image store by HTTP PUT to Const.FILE_URL plus a remote path. The
 * request is signed with the bucket, operator and password that initialize stores in the one
 * shared instance. initialize must run before writeFile, and a later initialize changes what every
 * caller signs with.
 */
package com.zalrarex.upyun.resetApi;

import com.zalrarex.util.Const;
import com.zalrarex.util.Encoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 图片存储的 REST 接口: 以 HTTP PUT 把文件存到 存储基址 + 路径.
 */
public class UpYun {
	private static UpYun instance = new UpYun();

	private String bucket;
	private String operator;
	private String password;

	public static UpYun getInstance() {
		return instance;
	}

	public static void initialize(String bucket, String operator, String password) {
		instance.bucket = bucket;
		instance.operator = operator;
		instance.password = password;
	}

	/**
	 * 上传文件; 2xx 返回 true
	 * 
	 * @param mkdir 目录不存在时是否自动创建
	 */
	public boolean writeFile(String remotePath, File file, boolean mkdir) throws IOException {
		URL url = new URL(Const.FILE_URL + remotePath);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		try {
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod("PUT");
			conn.setDoOutput(true);
			long length = file.length();
			// Locale.US and the GMT zone keep the Date header in the English RFC 1123 form, and
			// the same text goes into the signature.
			SimpleDateFormat df = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
			df.setTimeZone(TimeZone.getTimeZone("GMT"));
			String date = df.format(new Date());
			// The signature is the MD5 of method, "/" plus bucket plus the URL path, date, body
			// length and the password's MD5, joined by "&". With path a.jpg, the path part is
			// "/files/a.jpg".
			String sign = Encoder.encryptByMd5("PUT&/" + bucket + url.getPath() + "&" + date + "&" + length
					+ "&" + Encoder.encryptByMd5(password));
			conn.setRequestProperty("Date", date);
			conn.setRequestProperty("Authorization", "UpYun " + operator + ":" + sign);
			if (mkdir) {
				conn.setRequestProperty("mkdir", "true");
			}
			// Streams the body at the exact file length instead of buffering it. The bytes written
			// must match this length, which is also the length signed.
			conn.setFixedLengthStreamingMode((int) length);
			OutputStream out = conn.getOutputStream();
			InputStream in = new FileInputStream(file);
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
			} finally {
				in.close();
				out.close();
			}
			int code = conn.getResponseCode();
			// Non-2xx answers return false, while network failures surface as IOException.
			return code >= 200 && code < 300;
		} finally {
			conn.disconnect();
		}
	}
}
