package app.auth;

import com.google.android.gms.common.api.Scope;

import scope.ScopeList;

/**
 * Abstract, with only static members, so it is not instantiated directly.
 */
public abstract class AuthScopes {

    /**
     * Built once when the class is loaded and shared by all callers.
     */
    public static final ScopeList defaultScopes = new ScopeList(3);

    // Scope objects for the basic profile and e-mail scopes.
    static {
        new Scope(1, "profile");
        new Scope(1, "email");
    }
}
