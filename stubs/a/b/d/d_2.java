// Alias of RxJava 2's Consumer (io.reactivex.functions.Consumer) under the obfuscated name the code
// uses: a(T) = accept(T). It is a real Consumer, so Single.subscribe takes it as it is.
package a.b.d;

import io.reactivex.functions.Consumer;

public interface d_2<T> extends Consumer<T> {

    void a(T value) throws Exception;

    @Override
    default void accept(T value) throws Exception {
        a(value);
    }
}
