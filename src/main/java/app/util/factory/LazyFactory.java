package app.util.factory;

import app.util.Provider;

import java.util.concurrent.Callable;

/**
 * Providers built on first use. The four factory names only say how their callers mean to use
 * the provider: each one calls its Callable once, on the first resolve, and keeps the result.
 */
public final class LazyFactory {

    private LazyFactory() {
    }

    public static Provider persistent(Callable<Provider> source) {
        return new Deferred(source);
    }

    public static Provider singleton(Callable<Provider> source) {
        return new Deferred(source);
    }

    public static Provider lazy(Callable<Provider> source) {
        return new Deferred(source);
    }

    public static Provider reusable(Callable<Provider> source) {
        return new Deferred(source);
    }

    /**
     * The provider behind a deferred one (built now if needed); any other provider is returned as
     * it is.
     */
    public static Provider resolve(Provider provider) {
        return provider instanceof Deferred ? ((Deferred) provider).get() : provider;
    }

    static final class Deferred implements Provider {
        private final Callable<Provider> source;
        private Provider value;

        Deferred(Callable<Provider> source) {
            this.source = source;
        }

        synchronized Provider get() {
            if (value == null) {
                try {
                    value = source.call();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
            return value;
        }
    }
}
