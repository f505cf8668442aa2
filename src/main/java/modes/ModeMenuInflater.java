package modes;

import android.content.Context;
import android.view.MenuInflater;

/**
 * Inflates an action mode's menus.
 */
public class ModeMenuInflater extends MenuInflater {

    public ModeMenuInflater(Context context) {
        super(context);
    }
}
