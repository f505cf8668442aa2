package K6;

/**
 * Holds the reply of a location services check.
 */
public final class x_2 {
    public final Reply a;

    public x_2(Reply a) {
        this.a = a;
    }

    /**
     * The reply: b fails with (details, code, message); j succeeds with whether the services are
     * usable.
     */
    public interface Reply {
        void b(Object details, String code, String message);

        void j(boolean usable);
    }
}
