package bridge;

import android.util.Log;

/** Stand-in for the payments SDK's logger: writes each line to Android's log under its tag. */
public final class Logger2 {

    private static final Logger2 INSTANCE = new Logger2();

    private Logger2() {
    }

    public static Logger2 getInstance() {
        return INSTANCE;
    }

    public void log(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }
}
