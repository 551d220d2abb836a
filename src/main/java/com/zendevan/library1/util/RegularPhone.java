package com.zendevan.library1.util;

/**
 * Mainland mobile numbers: 11 digits starting with 13 to 19.
 */
public class RegularPhone {

    public static boolean isMobile(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
