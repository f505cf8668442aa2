/*
 * Implements ServiceLocator on top of providerFor and setProviderFor. A single service is its
 * provider's get() result, or null when no provider exists.
 */
package app.parse;

import java.util.Set;

import O5.a_2;
import services.ServiceLocator;

public abstract class LookupBase implements ServiceLocator {
    @Override
    public Object getService(final Class type) {
        final a_2 provider = providerFor(type);
        return provider == null ? null : provider.get();
    }

    @Override
    public Set getServices(final Class type) {
        return (Set)setProviderFor(type).get();
    }
}
