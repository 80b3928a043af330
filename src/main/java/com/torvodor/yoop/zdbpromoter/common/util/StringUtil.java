/*
 * String helpers for blank and number checks, whitespace and full-width cleanup, masking and
 * coloring text ranges, and counting Chinese characters. It also converts requests and maps to
 * JSON with Gson, and turns a List into Base64 through Java serialization and back. List2String
 * and String2List are inverses: one writes an ObjectOutputStream and encodes it without line
 * breaks, the other decodes and reads it.
 */
package com.torvodor.yoop.zdbpromoter.common.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;

import com.google.gson.Gson;
import com.torvodor.yoop.zdbpromoter.business.entity.request.BaseRequest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 类说明：字符串处理、JSON 与序列化
 */
public class StringUtil {

	/**
	 * null、空串或只有空白时为 true
	 */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 是否为 int 范围内的整数
	 */
	public static boolean isInteger(String str) {
		if (isBlank(str)) {
			return false;
		}
		try {
			// Values outside the int range, such as "3000000000", throw and so report false.
			Integer.parseInt(str.trim());
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * 是否为手机号
	 */
	public static boolean isMobile(String str) {
		return PhoneUtil.isMobileNO(str);
	}

	/**
	 * 转为 double，空串或无法转换时返回 defaultValue
	 */
	public static double strToDobule(String str, double defaultValue) {
		if (isBlank(str)) {
			return defaultValue;
		}
		try {
			// parseDouble also accepts forms like "1e3", "NaN" and "Infinity".
			return Double.parseDouble(str.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/**
	 * 去掉所有空白字符（含全角空格）
	 */
	public static String removeAllSpace(String str) {
		if (str == null) {
			return null;
		}
		// \s does not match the ideographic space U+3000, so that character is listed separately.
		return str.replaceAll("[\\s\u3000]", "");
	}

	/**
	 * 汉字个数
	 */
	public static int getZHCount(String str) {
		int count = 0;
		if (str != null) {
			for (int i = 0; i < str.length(); i++) {
				char c = str.charAt(i);
				// Only the basic CJK Unified Ideographs block is counted; Chinese punctuation and
				// extension characters are not.
				if (c >= '\u4e00' && c <= '\u9fa5') {
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * 把 [start, end) 位置的字符换成 mask，如 hideStringMiddleNum(3, 7, "13812345678", '*') 得 "138****5678"
	 */
	public static String hideStringMiddleNum(int start, int end, String str, char mask) {
		if (str == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(str);
		// Both bounds are clamped to the string. For example, end 20 on an 11-character string
		// masks only up to the end.
		int to = Math.min(end, str.length());
		for (int i = Math.max(start, 0); i < to; i++) {
			sb.setCharAt(i, mask);
		}
		return sb.toString();
	}

	/**
	 * 全角字符转为半角
	 */
	public static String ToDBC(String input) {
		if (input == null) {
			return null;
		}
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
				// Full-width forms U+FF01 to U+FF5E sit 65248 above ASCII 0x21 to 0x7E. For
				// example, 'Ａ' (U+FF21) becomes 'A'.
				c[i] = (char) (c[i] - 65248);
			}
		}
		return new String(c);
	}

	/**
	 * 把 [start, end) 的文字设为 color
	 */
	public static SpannableStringBuilder diplayTextViewMultipleColor(String text, int color, int start, int end) {
		SpannableStringBuilder style = new SpannableStringBuilder(text);
		// setSpan throws if start or end lies outside the text or start is greater than end.
		style.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return style;
	}

	/**
	 * 拍照时间，yyyy-MM-dd HH:mm:ss
	 */
	public static String getTakeDate() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * 请求对象转为 JSON（requestParam）
	 */
	public static String baseRequestToJson(BaseRequest request) {
		// Gson leaves out null fields by default, so unset request fields are absent from the
		// JSON.
		return new Gson().toJson(request);
	}

	/**
	 * Map 转为 JSON（requestParam）
	 */
	public static String mapToJson(Map<?, ?> map) {
		return new Gson().toJson(map);
	}

	/**
	 * 把 List 序列化后编码为 Base64 字符串（元素须可序列化）
	 */
	public static String List2String(List<?> list) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		// Every element must be Serializable, or writeObject throws NotSerializableException.
		out.writeObject(list);
		out.close();
		// NO_WRAP keeps the result on one line.
		return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
	}

	/**
	 * List2String 的逆过程
	 */
	public static List<?> String2List(String str) throws IOException, ClassNotFoundException {
		byte[] data = Base64.decode(str, Base64.DEFAULT);
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
		try {
			// A payload that is not a List throws ClassCastException here; the stream is still
			// closed.
			return (List<?>) in.readObject();
		} finally {
			in.close();
		}
	}
}
