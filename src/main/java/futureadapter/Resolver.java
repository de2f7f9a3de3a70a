/*
 * Wires a completer to some work and returns a label for it.
 */
package futureadapter;

public interface Resolver {
    Object attachCompleter(Completer completer);
}
