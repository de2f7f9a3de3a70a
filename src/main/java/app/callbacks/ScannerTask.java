/*
 * Subtype of Runnable that adds no methods of its own.
 */
package app.callbacks;

public interface ScannerTask extends Runnable {
}
