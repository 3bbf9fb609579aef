/*
 * Signs text with SHA1withRSA, using a Base64-encoded PKCS#8 RSA private key, and returns the
 * signature as Base64.
 */
package com.valrelio.wawaji.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RSAUtil {

    private static final String KEY_ALGORITHM = "RSA";

    //对数据进行RSA签名
    public static String sign(String privateKey, String val) {
        try {
            Signature sign = Signature.getInstance("SHA1withRSA");
            // A bad key makes restorePrivateKey return null and initSign then throws; that and any
            // other failure are caught, so callers get null instead of an exception.
            sign.initSign(restorePrivateKey(Base64.decode(privateKey, Base64.DEFAULT)));
            byte[] data = val.getBytes();
            sign.update(data);
            byte[] signature = sign.sign();
            // Base64.DEFAULT wraps long output at 76 characters and ends it with a newline, so a
            // receiver comparing exact strings must allow for that.
            return new String(Base64.encode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static PrivateKey restorePrivateKey(byte[] keyBytes) {
        PrivateKey key = null;
        PKCS8EncodedKeySpec pkcs8EncodedKeySpec = new PKCS8EncodedKeySpec(keyBytes);

        try {
            KeyFactory fac = KeyFactory.getInstance(KEY_ALGORITHM);
            key = fac.generatePrivate(pkcs8EncodedKeySpec);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return key;
    }

}
