package logging;

import android.util.Log;

/** The app's log: lines go to Android's log. */
public final class AppLog {

    private AppLog() {
    }

    /** A null message (an exception without one) is written as "null". */
    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
