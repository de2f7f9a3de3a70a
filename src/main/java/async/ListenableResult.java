/*
 * Future of an untyped value, adding nothing beyond java.util.concurrent.Future.
 */
package async;

import java.util.concurrent.Future;

public interface ListenableResult extends Future<Object> {
}
