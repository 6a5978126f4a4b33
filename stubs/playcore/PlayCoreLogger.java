// Stand-in for Play Core's logger.
package playcore;

import android.util.Log;

public final class PlayCoreLogger {
    public final String tag;

    public PlayCoreLogger(String tag) {
        this.tag = tag;
    }

    public void log(String format, Object... args) {
        Log.i("PlayCore", tag + ": " + String.format(format, args));
    }

    public static void error(String tag, String format, Object[] args) {
        Log.e("PlayCore", tag + ": " + String.format(format, args));
    }
}
