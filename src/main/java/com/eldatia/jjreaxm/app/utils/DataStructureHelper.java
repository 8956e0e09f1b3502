/*
 * Keeps one shared formatter instance for display amounts.
 */
package com.eldatia.jjreaxm.app.utils;

import android.content.Context;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Formats values for display.
 */
public class DataStructureHelper {

    private static final DataStructureHelper INSTANCE = new DataStructureHelper();

    private DataStructureHelper() {
    }

    /**
     * The context argument is not read; every call returns the same instance.
     */
    public static DataStructureHelper getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * "¥" and the amount with two decimals, e.g. "199" gives "¥199.00"; empty or not a number gives "¥0.00".
     */
    public String buildStoresPrice(String amount) {
        BigDecimal value = BigDecimal.ZERO;
        if (!TextUtils.isEmpty(amount)) {
            try {
                // Trimming lets " 5 " parse. Rounding is half up, so "1.005" gives "¥1.01", and
                // "-3" gives "¥-3.00".
                value = new BigDecimal(amount.trim());
            } catch (NumberFormatException e) {
                value = BigDecimal.ZERO;
            }
        }
        return "¥" + value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
