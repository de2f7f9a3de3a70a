/*
 * Marker interface with no methods.
 */
package pipeline;

public interface StageConfig {
}
