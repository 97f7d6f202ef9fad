/*
 * Decrypts Base64-encoded AES ciphertext into a UTF-8 string. It builds the transformation as
 * "AES/mode/padding" from the caller's arguments, using ECB and ISO10126Padding when either is
 * empty. The key must be 16 characters long. Every rejected input or cipher failure ends in a null
 * return rather than an exception, so callers must check for null. KEY is a public 16-character
 * constant that callers can pass as the key argument.
 */
package com.example.cp800.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密工具类
 */
public class AESUtils {
    /**
     * AES支持三种长度的密钥：128位、192位、256位
     */
    public static final String KEY = "YOUR_AES_KEY_16B";

    /**
     * 模式 - 每个模式都有自己的加密特性和适用场景
     */
    public static final String MODEL_ECB = "ECB";
    public static final String MODEL_CBC = "CBC";
    public static final String MODEL_CFB = "CFB";
    public static final String MODEL_OFB = "OFB";
    public static final String MODEL_CTR = "CTR";

    /**
     * 填补方式
     */
    public static final String COMPLEMENT_WAY_ISO10126PADDING = "ISO10126Padding";//默认
    public static final String COMPLEMENT_WAY_NOPADDING = "NoPadding";
    public static final String COMPLEMENT_WAY_PKCS5PADDING = "PKCS5Padding";
    public static final String COMPLEMENT_WAY_PKCS7PADDING = "PKCS7Padding";

    /**
     * 解密。注意：模式和填补方式要和加密一致
     */
    public static String decrypt(String content, String key, String model, String complementWay) {
        try {
            StringBuilder to = new StringBuilder("AES/");

            if (TextUtils.isEmpty(model)) {
                to.append(MODEL_ECB).append("/");
            } else {
                to.append(model).append("/");
            }
            if (TextUtils.isEmpty(complementWay)) {
                to.append(COMPLEMENT_WAY_ISO10126PADDING);
            } else {
                to.append(complementWay);
            }

            // A null or wrong-length key is rejected only after the transformation string is
            // built, and only a console message explains the null return.
            if (key == null) {
                System.out.print("Key为空null");
                return null;
            }
            // The check counts characters, not bytes. With ASCII characters this yields a 16-byte,
            // AES-128 key.
            if (key.length() != 16) {
                System.out.print("Key长度不是16位");
                return null;
            }
            byte[] keyB = key.getBytes(StandardCharsets.UTF_8);

            SecretKeySpec aesKey = new SecretKeySpec(keyB, "AES");

            Cipher cipher = Cipher.getInstance(to.toString());
            // No IV is passed, so only modes that need none, such as the default ECB, can
            // initialise here. CBC, CFB, OFB and CTR throw in decrypt mode and the method returns
            // null.
            cipher.init(Cipher.DECRYPT_MODE, aesKey);
            // 先用base64解码
            byte[] decodeResult = cipher.doFinal(Base64.decode(content, Base64.DEFAULT));

            return new String(decodeResult, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
