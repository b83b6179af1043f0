/*
 * Gathers the library's Provider instances, each wrapped by a LazyFactory strategy. Every Callable
 * reads a static field of its own nested holder class, and the JVM creates that instance only when
 * the holder is first touched. coreProvider is the exception: Platform.create() runs as soon as
 * ProviderHolders itself initializes. getDefault hands schedulerProvider to LazyFactory.resolve.
 */
package app.util.providers;

import app.util.Provider;
import app.util.factory.LazyFactory;
import app.util.internal.impl.ConfigProvider;
import app.util.internal.impl.Platform;
import app.util.internal.impl.ReaderProvider;
import app.util.internal.impl.SchedulerFactory;
import app.util.internal.impl.WriterProvider;

import java.util.concurrent.Callable;

public final class ProviderHolders {

    public static Provider getDefault() {
        return LazyFactory.resolve(schedulerProvider);
    }

    static final Provider configProvider = LazyFactory.persistent(new Callable<Provider>() {
        @Override
        public Provider call() throws Exception {
            return ConfigHolder.config;
        }
    });

    static final Provider writerProvider = LazyFactory.singleton(new Callable<Provider>() {
        @Override
        public Provider call() throws Exception {
            return WriterHolder.writer;
        }
    });

    static final Provider readerProvider = LazyFactory.lazy(new Callable<Provider>() {
        @Override
        public Provider call() throws Exception {
            return ReaderHolder.reader;
        }
    });

    /**
     * Created eagerly during class initialization, unlike the holder-backed providers, so any
     * failure in Platform.create() surfaces as a class initialization error.
     */
    static final Provider coreProvider = Platform.create();

    static final Provider schedulerProvider = LazyFactory.reusable(new Callable<Provider>() {
        @Override
        public Provider call() throws Exception {
            return SchedulerHolder.scheduler;
        }
    });

    // Holder classes create their instance only on first access.
    static final class ConfigHolder {
        static final Provider config = new ConfigProvider();
    }

    static final class WriterHolder {
        static final Provider writer = new WriterProvider();
    }

    static final class ReaderHolder {
        static final Provider reader = new ReaderProvider();
    }

    static final class SchedulerHolder {
        static final Provider scheduler = SchedulerFactory.create();
    }
}
