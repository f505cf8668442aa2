/*
 * Its one constant pairs a location error with its message text, which a() returns unchanged.
 */
package S2;

/**
 * Location errors with their descriptions.
 */
public enum c_2 {
    locationServicesDisabled("Location services are disabled. To receive location updates the location services should be enabled.");

    private final String description;

    c_2(String description) {
        this.description = description;
    }

    /**
     * The description.
     */
    public String a() {
        return description;
    }
}
