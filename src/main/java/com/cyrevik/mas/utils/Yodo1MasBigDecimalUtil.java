/*
 * Formats a double as a plain decimal string with exactly eight places, rounded half-up, e.g.
 * 0.123456789 becomes 0.12345679.
 */
package com.cyrevik.mas.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class Yodo1MasBigDecimalUtil {
    public static String decimalNumberToString(double d) {
        BigDecimal decimal = BigDecimal.valueOf(d);
        return decimal.setScale(8, RoundingMode.HALF_UP).toPlainString();
    }
}
