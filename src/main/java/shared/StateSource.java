/*
 * An UpdateSource with no behaviour of its own, for use where only its identity matters.
 */
package shared;

import cameraimpl.UpdateSource;

public final class StateSource implements UpdateSource {
}
