/*
 * Turns an encoder state int into its name for logs and messages.
 */
package compat;

// Names of the encoder states (see encoder.Encoder).
public class StateNames {
    private static final String[] NAMES = {"CONFIGURED", "STARTED", "PAUSED", "STOPPING", "PENDING_START",
            "PENDING_START_PAUSED", "PENDING_RELEASE", "ERROR", "RELEASED"};

    public static String toName(int state) {
        // States count from 1, so 1 gives CONFIGURED and 9 RELEASED, while 0 gives "UNKNOWN(0)".
        return state >= 1 && state <= NAMES.length ? NAMES[state - 1] : "UNKNOWN(" + state + ")";
    }
}
