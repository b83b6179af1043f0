/*
 * Stateless Provider whose private constructor leaves create() to build each new instance.
 */
package app.util.internal.impl;

import app.util.Provider;

public final class Platform implements Provider {

    private Platform() {
    }

    public static Provider create() {
        return new Platform();
    }
}
