package com.ralnorix.jz;

import static org.junit.Assert.*;

import com.ralnorix.jz.crypto.RsaSigner;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

import org.junit.Test;

/** RSA signing of pay data with a Base64 PKCS#8 private key. */
public class RsaSignerTest {

	@Test
	public void signatureVerifiesWithThePublicKeyAndABadKeyGivesNull() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		KeyPair pair = generator.generateKeyPair();
		String content = "out_trade_no=\"20240101\"&subject=\"元宝\"&total_fee=\"6.00\"";
		String sign = RsaSigner.sign(content, Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded()));

		Signature verifier = Signature.getInstance("SHA1withRSA");
		verifier.initVerify(pair.getPublic());
		verifier.update(content.getBytes("UTF-8"));
		assertTrue(verifier.verify(Base64.getDecoder().decode(sign)));
		assertNull(RsaSigner.sign(content, Base64.getEncoder().encodeToString("not a key".getBytes())));
	}
}
