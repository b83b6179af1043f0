// Alias of Timber (com.jakewharton.timber 4.7.1, served) under the obfuscated name the code uses:
// a = v, b = d, c = i, d = w, e = e. Every call hands on to timber.log.Timber.
package e.a;

import timber.log.Timber;

public final class a_2 {

    private a_2() {
    }

    public static void a(String message, Object... args) {
        Timber.v(message, args);
    }

    public static void a(Throwable t, String message, Object... args) {
        Timber.v(t, message, args);
    }

    public static void a(Throwable t) {
        Timber.v(t);
    }

    public static void b(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void c(String message, Object... args) {
        Timber.i(message, args);
    }

    public static void d(String message, Object... args) {
        Timber.w(message, args);
    }

    public static void e(String message, Object... args) {
        Timber.e(message, args);
    }
}
