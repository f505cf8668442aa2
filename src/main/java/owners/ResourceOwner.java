package owners;

import kotlin.coroutines.Continuation;

/**
 * Owns a source of resources to open and use.
 */
public final class ResourceOwner {
    /** The result of a use that was cancelled. */
    public static final Object cancelledResult = new Object();

    public final Source source;

    public ResourceOwner(Source source) {
        this.source = source;
    }

    /**
     * Gives the current resource.
     */
    public interface Source {
        Resource current();
    }

    /**
     * A resource that opens by suspending; open returns the opened value or COROUTINE_SUSPENDED.
     */
    public interface Resource {
        Object open(Continuation<?> continuation);
    }
}
