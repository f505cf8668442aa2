package resources;

/**
 * An opened resource that does its work in execute.
 */
public interface ClosableResource {
    Object execute();
}
