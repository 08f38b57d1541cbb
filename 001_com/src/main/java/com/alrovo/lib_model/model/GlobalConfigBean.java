/*
 * Static holder for the display names of the user number, coin and charm value, shared across the
 * whole process. Each getter substitutes a fixed default when its field is null or empty.
 */
package com.alrovo.lib_model.model;

import android.text.TextUtils;

public class GlobalConfigBean {

    public static String UserNumberName;

    public static String CoinValueName;

    public static String CharmValueName;

    /**
     * Stores the default back into the field, so with CharmValueName unset the first call sets it
     * to "魅力值" and later calls return that stored value.
     */
    public static String getCharmValueName() {

        if (TextUtils.isEmpty(CharmValueName)){
            CharmValueName="魅力值";
        }
        return CharmValueName;
    }

    public static String getCoinValueName() {

        if (TextUtils.isEmpty(CoinValueName)){
            CoinValueName="金币";
        }
        return CoinValueName;
    }

    public static String getUserNumberName() {

        if (TextUtils.isEmpty(UserNumberName)){
            UserNumberName="靓号";
        }

        return UserNumberName;
    }
}
