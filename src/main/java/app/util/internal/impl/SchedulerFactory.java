/*
 * Stateless Provider built only through create(), which returns a new instance on each call.
 */
package app.util.internal.impl;

import app.util.Provider;

public final class SchedulerFactory implements Provider {

    private SchedulerFactory() {
    }

    public static Provider create() {
        return new SchedulerFactory();
    }
}
