/*
 * Asserts that ProviderHolders.getDefault returns a non-null provider whose exact class is
 * SchedulerFactory, and that a second call returns that very instance.
 */
package app.util.providers;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import app.util.Provider;
import app.util.internal.impl.SchedulerFactory;

import org.junit.Test;

/** J25: the default provider is the scheduler provider, built once. */
public class ProviderHoldersTest {

    @Test
    public void getDefaultResolvesTheSchedulerProvider() {
        Provider provider = ProviderHolders.getDefault();
        assertNotNull(provider);
        assertSame(SchedulerFactory.class, provider.getClass());
        // assertSame checks identity, so a fresh but equal provider built on the second call would
        // fail.
        assertSame(provider, ProviderHolders.getDefault());
    }
}
