package app.dispatch;

import java.security.GeneralSecurityException;

/** Derives a key from key material and an input. */
public interface KeyDeriver {
    Object derive(Object material, Object input) throws GeneralSecurityException;
}
