/*
 * Accepts a number string only when its length is exactly 14 characters; content is unchecked.
 */
package org.elnenor.upi.security.pinactivitycomponent.ui.credential.aadharCard;

public class AadharCardUtil {

    public static boolean isValidAadhar( String number) {
        return number.length() == 14;
    }

    public static enum CharType {
        SPACE, NUMERIC, UNKNOWN
    }
}
