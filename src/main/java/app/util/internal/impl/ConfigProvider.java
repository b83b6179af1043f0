/*
 * Empty Provider implementation with no members and no state.
 */
package app.util.internal.impl;

import app.util.Provider;

public final class ConfigProvider implements Provider {
}
