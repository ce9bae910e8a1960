package com.calvolio.andr.corelib.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact decimal arithmetic on amounts and scores given as strings (BigDecimal, half-up
 * rounding), and their display.
 */
public class WDCoinUtils {

    private WDCoinUtils() {
    }

    /**
     * dividend / divisor rounded to scale decimals, e.g. ("150", "60", 1) gives 2.5. A zero
     * divisor gives 0.
     */
    public static double getDoubleAfterDivide(String dividend, String divisor, int scale) {
        BigDecimal d2 = new BigDecimal(divisor);
        if (d2.compareTo(BigDecimal.ZERO) == 0) {
            return 0;
        }
        return new BigDecimal(dividend).divide(d2, scale, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * minuend - subtrahend, e.g. ("30", "20") gives 10.0.
     */
    public static double getDoubleAfterSubtract(String minuend, String subtrahend) {
        return new BigDecimal(minuend).subtract(new BigDecimal(subtrahend)).doubleValue();
    }

    /**
     * a * b rounded half-up to a whole number, e.g. ("12.34", "100") gives 1234.
     */
    public static int getIntAfterMultiply(String a, String b) {
        return new BigDecimal(a).multiply(new BigDecimal(b)).setScale(0, RoundingMode.HALF_UP).intValue();
    }

    /**
     * value rounded half-up to scale decimals, e.g. ("3.456", 1) gives 3.5.
     */
    public static double getDoubleTwoPlacesOfDecimals(String value, int scale) {
        return new BigDecimal(value).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Shows a double without a useless ".0": 5.0 gives "5", 2.5 gives "2.5".
     */
    public static String doubleTrans(double d) {
        if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < Long.MAX_VALUE) {
            return String.valueOf((long) d);
        }
        return String.valueOf(d);
    }
}
