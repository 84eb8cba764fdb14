package com.bradatra.bradatra.common.utils;

/**
 * Text masks.
 */
public class RegularUtil {

    /**
     * Masks the middle four digits of an 11-digit phone number: "13812345678" gives
     * "138****5678". Any other text is returned as it is ("" for null).
     */
    public static String hideMiddlePhone(String phone) {
        if (phone == null) {
            return "";
        }
        String trimmed = phone.trim();
        if (!trimmed.matches("\\d{11}")) {
            return phone;
        }
        return trimmed.substring(0, 3) + "****" + trimmed.substring(7);
    }
}
