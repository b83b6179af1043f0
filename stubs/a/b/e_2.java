// Alias of RxJava 2's SingleOnSubscribe (io.reactivex.rxjava2 2.2.21, served) under the obfuscated
// name the code uses; c_2.a(e_2) hands it to Single.create.
package a.b;

public interface e_2<T> {

    void subscribe(d_2<T> emitter) throws Exception;
}
