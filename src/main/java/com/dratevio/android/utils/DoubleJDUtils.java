/*
 * Adds and multiplies doubles through BigDecimal.
 */
package com.dratevio.android.utils;

import java.math.BigDecimal;

/**
 * Exact decimal arithmetic on doubles, so 2 × 19.9 gives 39.8 and not 39.800000000000004.
 */
public class DoubleJDUtils {
    public static double add(double v1, double v2) {
        // Double.toString gives the shortest decimal form, so 0.1 plus 0.2 gives 0.3 rather than
        // 0.30000000000000004.
        return new BigDecimal(Double.toString(v1)).add(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    public static double mul(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
    }
}
