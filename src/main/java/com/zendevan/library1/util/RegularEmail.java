/*
 * Checks the shape of an email address: a local part, "@", then a domain with at least one dot.
 */
package com.zendevan.library1.util;

public class RegularEmail {

    public static boolean isValidEmail(String email) {
        return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }
}
