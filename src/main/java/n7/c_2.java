package n7;

import android.view.View;

/**
 * Tests a view.
 */
public interface c_2 {
    boolean a(View view);
}
