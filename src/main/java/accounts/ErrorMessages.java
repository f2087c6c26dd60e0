/*
 * Turns a services error code into the message shown to the user, with a fixed text for codes 1,
 * 2, 3 and 18.
 */
package accounts;

import android.content.Context;

// The text shown to the user for a services error code.
public final class ErrorMessages {
    public static String getMessage(Context context, int code) {
        switch (code) {
            case 1:
                return "Google Play services is missing.";
            case 2:
                return "Google Play services must be updated.";
            case 3:
                return "Google Play services is disabled.";
            case 18:
                return "Google Play services is updating.";
            // Any other code, such as 9, falls here with the number appended: "Google Play
            // services has a problem (9)."
            default:
                return "Google Play services has a problem (" + code + ").";
        }
    }
}
