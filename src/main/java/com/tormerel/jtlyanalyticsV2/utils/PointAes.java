/*
 * Builds one encrypting and one decrypting AES cipher once at class load from a fixed key.
 * `Encrypt` and `Decrypt` run `doFinal` on these shared instances and return null when setup
 * failed or the operation throws.
 */
package com.tormerel.jtlyanalyticsV2.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class PointAes {
    public static String ENCRYPT = "en";
    public static String DECRYPT = "de";
    /**
     * The text is Base64-decoded at class load; its ASCII bytes become the AES key, so their count
     * must be a valid AES key length.
     */
    private static String key = new String(Base64.decode(String.valueOf(new char[]{'M', 'D', 'A', 'w', 'M', 'D', 'A', 'w', 'M', 'D', 'A', 'w', 'M', 'D', 'A', 'w', 'M', 'D', 'A', 'w', 'M', 'A', '=', '='}), Base64.DEFAULT));
    private static Cipher encrypt, decrypt;

    static {
        try {
            byte[] raw = key.getBytes("ASCII");
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            // "AES" alone leaves the mode and padding to the provider's default.
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            encrypt = cipher;


            cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            decrypt = cipher;
        } catch (Exception e) {
            // If setup fails here, the cipher not yet assigned stays null and its method returns
            // null.
            Log.e("egmc", "e.printStackTrace ", e);
        }
    }

    public static byte[] Decrypt(byte[] data) {
        if (decrypt != null) {
            try {
                // Any failure, such as bad padding or a wrong length, gives null instead of an
                // exception.
                return decrypt.doFinal(data);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    public static byte[] Encrypt(byte[] data) {
        if (encrypt != null) {
            try {
                return encrypt.doFinal(data);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }


}
