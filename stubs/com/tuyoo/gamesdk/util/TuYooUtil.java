/* Stand-in for the TuYoo game SDK's TuYooUtil: DES (ECB, PKCS5) encryption keyed by the appKey given to SDKAPI.init, Base64 output. Not the vendor's code. */
package com.tuyoo.gamesdk.util;

import android.util.Base64;
import android.util.Log;

import com.tuyoo.gamesdk.api.SDKAPI;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class TuYooUtil {
    private static final String TAG = "TuYooUtil";
    private static final String DEFAULT_KEY = "tystand8";

    public static String desEncodeString(String text) {
        if (text == null) {
            Log.i(TAG, "desEncodeString null -> \"\"");
            return "";
        }
        String appKey = SDKAPI.getIns().getAppKey();
        byte[] key = Arrays.copyOf(
                (appKey == null || appKey.isEmpty() ? DEFAULT_KEY : appKey).getBytes(StandardCharsets.UTF_8), 8);
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DES"));
            byte[] out = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            String encoded = Base64.encodeToString(out, Base64.NO_WRAP);
            Log.i(TAG, "desEncodeString " + text.length() + " chars -> " + encoded);
            return encoded;
        } catch (Exception e) {
            Log.i(TAG, "desEncodeString failed: " + e);
            return "";
        }
    }
}
