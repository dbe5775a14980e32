/*
 * Checks an RSA signature over purchase data. getPublicKey hands out the key constant. verify
 * turns a Base64 X.509 public key and a Base64 signature into Java security objects, then runs
 * SHA256WithRSA over the content's UTF-8 bytes.
 */
package com.talbenix.biologystudy.utils;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * 华为IAP购买数据验签
 */
public class SignatureUtils {
    /**
     * The app's AppGallery IAP public key (Base64). It is not part of this source, so until it is
     * filled in every verification fails.
     */
    private static final String IAP_PUBLIC_KEY = "";

    private SignatureUtils() {
    }

    public static String getPublicKey() {
        return IAP_PUBLIC_KEY;
    }

    /**
     * SHA256WithRSA over the UTF-8 content. Any failure, a bad key included, returns false.
     */
    public static boolean verify(String content, String sign, String publicKey) {
        try {
            // X509EncodedKeySpec expects the DER SubjectPublicKeyInfo form, so a bare PKCS#1 RSA
            // key is refused here and verify returns false.
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64Utils.decode(publicKey)));
            Signature signature = Signature.getInstance("SHA256WithRSA");
            signature.initVerify(key);
            // The bytes must be exactly the ones that were signed. Any change, even in whitespace,
            // makes the result false.
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64Utils.decode(sign));
        } catch (Exception e) {
            return false;
        }
    }
}
