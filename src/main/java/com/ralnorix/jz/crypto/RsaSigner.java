/*
 * Produces a Base64 SHA1-with-RSA signature over a string's UTF-8 bytes, using a Base64-encoded
 * PKCS#8 RSA private key; any failure, including undecodable key text, is printed and turned into
 * a null result.
 */
package com.ralnorix.jz.crypto;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 生成数字签名类
 */
public final class RsaSigner {
	
	/**
	 * 签名数据
	 * @param content 要签名的字符串
	 * @param privateKey 秘钥
	 * @return sign 签名串
	 */
	public static String sign(String content, String privateKey) {
		String charset = "UTF-8";
		try {
			PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base64Codec.decode(privateKey));
			KeyFactory keyf = KeyFactory.getInstance("RSA");
			PrivateKey priKey = keyf.generatePrivate(priPKCS8);

			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(priKey);
			signature.update(content.getBytes(charset));
			byte[] signed = signature.sign();
			return Base64Codec.encode(signed);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
