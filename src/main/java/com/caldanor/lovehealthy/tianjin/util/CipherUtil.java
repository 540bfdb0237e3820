package com.caldanor.lovehealthy.tianjin.util;

import android.util.Base64;

import com.caldanor.core.util.Logger;
import com.caldanor.core.util.StringUtil;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the account that ModuleNavigator appends as "&cipherText=" to the partner pages
 * (appCode baiduai and baidumed), so the phone number does not travel in clear text in the URL.
 */
public class CipherUtil {

    private static final String TAG = "CipherUtil";

    /**
     * The AES key shared with the partner pages, a placeholder like the app's other partner ids
     * ("YOUR_APP_ID"). It must be 16, 24 or 32 bytes long.
     */
    private static final String PARTNER_KEY = "YOUR_AES_KEY_16B";

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    /**
     * AES (ECB, PKCS5 padding) of the UTF-8 text under PARTNER_KEY, as URL-safe Base64 without
     * padding or line breaks, because the caller appends it to the URL unencoded. An empty text
     * (no account stored) gives "", and so does a failure, which is logged.
     */
    public static String encrypt(String plainText) {
        if (StringUtil.isEmpty(plainText)) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE,
                    new SecretKeySpec(PARTNER_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            Logger.logError(TAG, "encrypt failed: " + e);
            return "";
        }
    }
}
