/*
 * Guesses whether the app runs on an emulator from Build properties and the network operator name.
 * isEmulator tries a series of independent checks and returns true at the first match. Only when
 * none match is the device treated as real. Every value is lower-cased first by a helper that
 * tolerates null, so comparisons ignore case and do not throw on a missing property.
 */
package com.raltedex.xiuxiulive.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * 模拟器检测：模拟器上不开摄像头预览和美颜。
 * 依据系统编译信息（generic/goldfish/ranchu/sdk等模拟器镜像的标志）和模拟器的默认运营商名"Android"。
 */
public class EmulatorCheckUtil {

    private static EmulatorCheckUtil mInstance;

    private EmulatorCheckUtil() {
    }

    /**
     * Lazily creates the single shared instance; the class holds no state, so the instance only
     * serves as a handle.
     */
    public static EmulatorCheckUtil getSingleInstance() {
        if (mInstance == null) {
            synchronized (EmulatorCheckUtil.class) {
                if (mInstance == null) {
                    mInstance = new EmulatorCheckUtil();
                }
            }
        }
        return mInstance;
    }

    public boolean isEmulator(Context context) {
        String fingerprint = lower(Build.FINGERPRINT);
        String model = lower(Build.MODEL);
        String hardware = lower(Build.HARDWARE);
        String product = lower(Build.PRODUCT);
        if (fingerprint.startsWith("generic") || fingerprint.startsWith("unknown") || fingerprint.contains("vbox")) {
            return true;
        }
        if (model.contains("google_sdk") || model.contains("emulator") || model.contains("android sdk built for")) {
            return true;
        }
        if (lower(Build.MANUFACTURER).contains("genymotion")) {
            return true;
        }
        // Brand and device must both start with "generic"; either one alone is not enough.
        if (lower(Build.BRAND).startsWith("generic") && lower(Build.DEVICE).startsWith("generic")) {
            return true;
        }
        if (hardware.equals("goldfish") || hardware.equals("ranchu") || hardware.contains("vbox")) {
            return true;
        }
        if (product.equals("sdk") || product.equals("google_sdk") || product.startsWith("sdk_")
                || product.contains("emulator") || product.contains("simulator")) {
            return true;
        }
        // The operator check needs a Context. A null context skips it, leaving the Build checks as
        // the only evidence.
        if (context != null) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null && "android".equals(lower(telephonyManager.getNetworkOperatorName()))) {
                return true;
            }
        }
        return false;
    }

    private static String lower(String value) {
        // Locale.ROOT keeps lower-casing independent of the user's language; a Turkish locale, for
        // example, would otherwise turn "I" into a dotless i.
        return value == null ? "" : value.toLowerCase(Locale.ROOT);
    }
}
