// Alias of RxAndroid's AndroidSchedulers (io.reactivex.rxjava2 rxandroid 2.1.1, served) under the
// obfuscated name the code uses: a() = AndroidSchedulers.mainThread().
package a.b.a.b;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class a_2 {

    private a_2() {
    }

    public static Scheduler a() {
        return AndroidSchedulers.mainThread();
    }
}
