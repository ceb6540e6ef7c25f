/*
 * Renders a string as a square black-and-white QR code bitmap that is as wide as the display.
 * ZXing's QRCodeWriter builds a module matrix at the requested pixel size, and each matrix cell
 * becomes one opaque ARGB pixel. Callers must handle WriterException when the content cannot be
 * encoded.
 */
package com.mining.app.qr_codescan;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 生成二维码图片
 */
public class Create2DCodeUtil {

	/**
	 * 把 str 编码成边长为屏幕宽度的黑白二维码。hasMargin 为 true 时保留标准的白色静区，
	 * 为 false 时二维码铺满整张图。
	 */
	public static Bitmap CreateQrCode(Context context, String str, boolean hasMargin) throws WriterException {
		// The display width in pixels is used for both sides, so on a 1080-pixel-wide screen the
		// result is 1080x1080.
		int size = context.getResources().getDisplayMetrics().widthPixels;
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		// UTF-8 lets non-ASCII text such as Chinese be encoded.
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		if (!hasMargin) {
			// Leaving MARGIN unset keeps ZXing's default quiet zone around the code.
			hints.put(EncodeHintType.MARGIN, 0);
		}
		BitMatrix matrix = new QRCodeWriter().encode(str, BarcodeFormat.QR_CODE, size, size, hints);
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		// The array is row-major: cell (x, y) is stored at y*width+x, which matches the setPixels
		// call below with stride width.
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}
