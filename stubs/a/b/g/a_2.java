// Alias of RxJava 2's Schedulers under the obfuscated name the code uses: a() = Schedulers.io().
package a.b.g;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public final class a_2 {

    private a_2() {
    }

    public static Scheduler a() {
        return Schedulers.io();
    }
}
