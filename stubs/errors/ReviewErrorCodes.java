// Stand-in for Play Core's review error codes: the message and the name of each code.
package errors;

import java.util.HashMap;

public final class ReviewErrorCodes {
    public static final HashMap MESSAGES = new HashMap();
    public static final HashMap NAMES = new HashMap();

    static {
        // Play Core also has codes -2 and -100.
        MESSAGES.put(-1, "The Play Store app is either not installed or not the official version.");
        NAMES.put(-1, "PLAY_STORE_NOT_FOUND");
    }
}
