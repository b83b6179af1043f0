// Alias of RxJava 2's Single (io.reactivex.rxjava2 2.2.21, served) under the obfuscated name the
// code uses. It is a real Single that hands every call on to the one it wraps:
// a(e_2) = create, b(Scheduler) = subscribeOn, a(Scheduler) = observeOn,
// a(d_2) = subscribe(onSuccess), a(d_2, d_2) = subscribe(onSuccess, onError).
package a.b;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;

public final class c_2<T> extends Single<T> {

    private final Single<T> source;

    private c_2(Single<T> source) {
        this.source = source;
    }

    public static <T> c_2<T> a(final e_2<T> onSubscribe) {
        return new c_2<>(Single.create(new SingleOnSubscribe<T>() {
            @Override
            public void subscribe(final SingleEmitter<T> emitter) throws Exception {
                onSubscribe.subscribe(new d_2<T>() {
                    @Override
                    public void a(T value) {
                        emitter.onSuccess(value);
                    }

                    @Override
                    public void a(Throwable error) {
                        emitter.onError(error);
                    }
                });
            }
        }));
    }

    public c_2<T> b(Scheduler scheduler) {
        return new c_2<>(source.subscribeOn(scheduler));
    }

    public c_2<T> a(Scheduler scheduler) {
        return new c_2<>(source.observeOn(scheduler));
    }

    public Disposable a(a.b.d.d_2<? super T> onSuccess) {
        return source.subscribe(onSuccess);
    }

    public Disposable a(a.b.d.d_2<? super T> onSuccess, a.b.d.d_2<? super Throwable> onError) {
        return source.subscribe(onSuccess, onError);
    }

    @Override
    protected void subscribeActual(SingleObserver<? super T> observer) {
        source.subscribe(observer);
    }
}
