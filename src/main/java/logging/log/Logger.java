package logging.log;

import android.util.Log;

/**
 * The app's one static logger (the code also names it log.core.Logger, logging.core.Logger and
 * util.log.Logger). Each call takes a printf format and its arguments and hands the text on to
 * android.util.Log.
 */
public final class Logger {

    private static final String TAG = "Liberty";

    private Logger() {
    }

    public static void debug(String format, Object... args) {
        Log.d(TAG, format(format, args));
    }

    public static void info(String format, Object... args) {
        Log.i(TAG, format(format, args));
    }

    public static void warn(String format, Object... args) {
        Log.w(TAG, format(format, args));
    }

    public static void error(String format, Object... args) {
        Log.e(TAG, format(format, args));
    }

    public static void log(String format, Object... args) {
        Log.d(TAG, format(format, args));
    }

    /**
     * A message without arguments is logged as it is, so a '%' in it (e.g. in an error message)
     * is not read as a format.
     */
    private static String format(String format, Object... args) {
        return args.length == 0 ? String.valueOf(format) : String.format(format, args);
    }
}
