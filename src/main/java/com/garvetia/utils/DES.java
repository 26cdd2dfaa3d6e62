/*
 * Decrypts configuration text by Base64-decoding the input, DES-decrypting it in ECB mode with
 * PKCS5 padding under a fixed key, and reading the result as UTF-8.
 */
package com.garvetia.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 配置协议的加密：Base64(DES(明文))
 */
public class DES {

    private static final String KEY = "Gv3t1a0K";

    /**
     * @param text Base64 编码的 DES 密文
     * @return 明文
     */
    public static String decryptBase64(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE,
                SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY.getBytes("UTF-8"))));
        // A wrong key or damaged padding makes doFinal throw, and the exception goes to the
        // caller.
        return new String(cipher.doFinal(Base64.decode(text, Base64.DEFAULT)), "UTF-8");
    }
}
