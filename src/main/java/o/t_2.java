package o;

import android.content.Context;
import android.widget.EditText;

/**
 * A text field that receives content committed by input methods.
 */
public class t_2 extends EditText {

    public t_2(Context context) {
        super(context);
    }
}
