package services;

import java.util.Set;

import O5.a_2;

/**
 * Looks up services by type through their providers.
 */
public interface ServiceLocator {
    Object getService(Class type);

    Set getServices(Class type);

    /**
     * The provider of one instance of type, or null when none is registered.
     */
    a_2 providerFor(Class type);

    /**
     * The provider of the set of all instances of type.
     */
    a_2 setProviderFor(Class type);
}
