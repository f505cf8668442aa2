package R2;

import android.location.Location;

/**
 * Receives a position.
 */
public interface f_2 {
    void b(Location location);
}
