/*
 * Maps an input to a future of its result.
 */
package futures;

import async.ListenableResult;

public interface AsyncFunction {
    ListenableResult apply(Object input);
}
