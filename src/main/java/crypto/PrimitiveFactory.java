/*
 * Builds a primitive from a key and parameters, and may fail with GeneralSecurityException.
 */
package crypto;

import java.security.GeneralSecurityException;

public interface PrimitiveFactory {
    Object create(Object key, Object parameters) throws GeneralSecurityException;
}
