// Alias of RxJava 2's SingleEmitter under the obfuscated name the code uses: a(T) = onSuccess,
// a(Throwable) = onError. c_2 passes one that hands on to the real emitter.
package a.b;

public interface d_2<T> {

    void a(T value);

    void a(Throwable error);
}
