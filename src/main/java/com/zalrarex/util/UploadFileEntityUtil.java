/*
 * Builds an in-memory multipart/form-data body holding one file part and returns it as bytes.
 * getByteArray opens the file and hands the stream to addPart, which writes the opening boundary,
 * the part headers from createContentDisposition, the file bytes and the closing boundary, in that
 * order.
 */
package com.zalrarex.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class UploadFileEntityUtil {
	/**
	 * The request's multipart Content-Type header must declare this same boundary text, or the
	 * receiver cannot split the body.
	 */
	public static final String contentTypeBoundary = "1234567abcde";
	private static final byte[] CR_LF = ("\r\n").getBytes();

	private static final String boundary = "--" + contentTypeBoundary + "\r\n";

	private static ByteArrayOutputStream addPart(String fileName, InputStream in, String conentType)
			throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bos.write(boundary.getBytes());
		bos.write(createContentDisposition("filename", fileName));
		bos.write(("Content-Type: " + "image/jpeg").getBytes());
		// The first CRLF ends the Content-Type header line; the second makes the blank line that
		// separates the part headers from the file bytes.
		bos.write(CR_LF);
		bos.write(CR_LF);
		byte[] tmp = new byte[4096];
		int l = 0;
		while ((l = in.read(tmp)) != -1) {
			bos.write(tmp, 0, l);
		}
		bos.write(CR_LF);
		// addPart closes the caller's stream itself, and a failed close is only logged, so the
		// body is still returned.
		try {
			in.close();
		} catch (IOException e) {
			Log.w("UploadFileEntity", "Cannot close input stream", e);
		}
		bos.write(("--" + contentTypeBoundary + "--\r\n").getBytes());
		return bos;
	}

	public static byte[] getByteArray(File file) {
		InputStream in = null;
		ByteArrayOutputStream contentOutputStream = null;
		// Stays null when opening or reading the file throws, so callers get null instead of an
		// exception.
		byte[] b = null;
		try {
			in = new FileInputStream(file);
			contentOutputStream = addPart(file.getName(), in, "multipart/form-data");
			if (contentOutputStream != null) {
				b = contentOutputStream.toByteArray();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (contentOutputStream != null) {
				try {
					contentOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return b;
	}

	/**
	 * For name "filename" and fileName "a.jpg" this gives Content-Disposition: form-data;
	 * name="filename"; filename="a.jpg" followed by CRLF.
	 */
	private static byte[] createContentDisposition(String name, String fileName) {
		StringBuilder sb = new StringBuilder();
		sb.append("Content-Disposition: form-data; name=").append("\"").append(name).append("\"").append("; filename=")
				.append("\"").append(fileName).append("\"");
		sb.append("\r\n");
		return sb.toString().getBytes();
	}

}
