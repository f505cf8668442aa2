package scope;

import java.util.ArrayList;

/**
 * A list of sign-in scopes, sized when built.
 */
public class ScopeList extends ArrayList<Object> {

    public ScopeList(int capacity) {
        super(capacity);
    }
}
