package com.torvodor.yoop.zdbpromoter.common.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 类说明：用服务器公钥做 RSA 加密（登录密码）
 */
public class RSAUtil {

	/**
	 * 用 Base64 编码的 X.509 公钥，按 RSA/ECB/PKCS1Padding 加密 data（按 charset 取字节），
	 * 结果为不换行的 Base64 字符串
	 */
	public static String encrypt(String data, String publicKey, String charset) throws Exception {
		byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
		PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		byte[] encrypted = cipher.doFinal(data.getBytes(charset));
		return Base64.encodeToString(encrypted, Base64.NO_WRAP);
	}
}
