/*
 * Formats a double with exactly two decimals using DecimalFormat's default half-even rounding, so
 * 3.14159 gives "3.14" and 2 gives "2.00".
 */
package com.bradatra.bradatra.common.utils;

import java.text.DecimalFormat;

/**
 * 处理double类型数据
 */
public class DecimalUtil {

    public static String doubleToString(double d)
    {
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(d);
    }
}
