/*
 * Signs a string's UTF-8 bytes with an RSA private key given as Base64 text and returns the
 * signature as Base64. The caller picks a SHA-256 or SHA-1 digest.
 */
package com.talbenix.biologystudy.feedback.sign;

import com.talbenix.biologystudy.utils.Base64Utils;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * RSA 签名工具类
 */
public class RsaSigner {
    private static final String KEY_ALGORITHM = "RSA"; // 加密算法的名称
    private static final String SHA1_SIGN_ALGORITHM = "SHA1WithRSA"; // 签名算法的名称
    private static final String SHA256_SIGN_ALGORITHM = "SHA256WithRSA";
    private static final String CHARSET_UTF8 = "UTF-8";

    public static String signWithRsa(String content, String privateKeyText, boolean sha256) {
        try {
            // The key text must decode to PKCS#8 bytes; a key in another encoding makes
            // generatePrivate throw.
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64Utils.decode(privateKeyText));
            KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
            PrivateKey privateKey = keyFactory.generatePrivate(keySpec);

            java.security.Signature signature = java.security.Signature.getInstance(signAlgorithm(sha256));

            signature.initSign(privateKey);
            signature.update(content.getBytes(CHARSET_UTF8));

            return Base64Utils.encode(signature.sign());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any failure, including a bad key or null content, prints the stack trace and yields
        // null, so callers must check the result.
        return null;
    }

    private static String signAlgorithm(boolean sha256) {
        // true selects SHA256WithRSA and false selects SHA1WithRSA.
        return sha256 ? SHA256_SIGN_ALGORITHM : SHA1_SIGN_ALGORITHM;
    }
}
