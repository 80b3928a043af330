/*
 * Decodes image files downsampled by a power of two through decodeBitmap, then either recompresses
 * them as JPEG or center-crops them into a thumbnail. bitmapToString compresses the same way but
 * writes to memory and returns the bytes as lowercase hexadecimal. Every public method returns
 * null, or "" for the hex string, when the file cannot be decoded.
 */
package com.torvodor.yoop.zdbpromoter.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 类说明：图片的压缩、缩略图和上传编码
 */
public class ImageUtil {

	/** 压缩后图片长边的最大像素 */
	private static final int MAX_SIDE = 1280;
	private static final int JPEG_QUALITY = 80;
	/**
	 * Lowercase hexadecimal digits, indexed by a 4-bit value.
	 */
	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/**
	 * 把照片缩到长边不超过 1280 像素、按 JPEG 质量 80 压缩；overwrite 为 true 时写回原文件。
	 * 返回压缩后的图片，无法解码时返回 null。
	 */
	public static Bitmap compressImage(String path, boolean overwrite) {
		Bitmap bitmap = decodeBitmap(path, MAX_SIDE);
		if (bitmap == null) {
			return null;
		}
		if (overwrite) {
			FileOutputStream out = null;
			try {
				// The file is rewritten as JPEG whatever its original format was.
				out = new FileOutputStream(path);
				bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
				out.flush();
			} catch (IOException e) {
				// A write failure is only logged; the decoded bitmap is still returned.
				LogUtil.e("ImageUtil", e, "compressImage", path);
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
					}
				}
			}
		}
		return bitmap;
	}

	/**
	 * 78dp 见方的缩略图（居中裁剪），无法解码时返回 null
	 */
	public static Bitmap getBitmap_78dp(Context context, String path) {
		int size = FormatUtil.dip2px(context, 78);
		// Decoding at twice the target keeps the sampled image at least as large as the crop, so
		// the thumbnail is not upscaled.
		Bitmap bitmap = decodeBitmap(path, size * 2);
		if (bitmap == null) {
			return null;
		}
		// OPTIONS_RECYCLE_INPUT recycles the decoded bitmap, so only the returned thumbnail may be
		// used.
		return ThumbnailUtils.extractThumbnail(bitmap, size, size, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}

	/**
	 * 把图片文件压成 JPEG 后编码为十六进制字符串（上传接口的 "hex" 格式）；无法解码时返回空串
	 */
	public static String bitmapToString(String path) {
		Bitmap bitmap = decodeBitmap(path, MAX_SIDE);
		if (bitmap == null) {
			return "";
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
		byte[] data = out.toByteArray();
		char[] chars = new char[data.length * 2];
		for (int i = 0; i < data.length; i++) {
			// The high nibble comes first. The & 0x0f masks away sign extension, so byte -1 (0xff)
			// becomes "ff".
			chars[i * 2] = HEX[(data[i] >> 4) & 0x0f];
			chars[i * 2 + 1] = HEX[data[i] & 0x0f];
		}
		return new String(chars);
	}

	/**
	 * 按 2 的幂缩小解码，使长边不超过 maxSide
	 */
	private static Bitmap decodeBitmap(String path, int maxSide) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// A bounds-only decode reads the dimensions without allocating pixels.
		BitmapFactory.decodeFile(path, options);
		// A missing or non-image file leaves the dimensions unset, which is caught here.
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int sampleSize = 1;
		// For example, with a 4000x3000 image and maxSide 1280, 4000 > 1280 and 2000 > 1280, but
		// 1000 is not, so sampleSize becomes 4.
		while (Math.max(options.outWidth, options.outHeight) / sampleSize > maxSide) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}
}
