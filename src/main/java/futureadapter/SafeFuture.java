/*
 * CompletableFuture carrying an extra mutable tag.
 */
package futureadapter;

import async.ListenableResult;

import java.util.concurrent.CompletableFuture;

public class SafeFuture extends CompletableFuture<Object> implements ListenableResult {
    // The label that its resolver returned.
    public Object tag;

    @Override
    public CompletableFuture<Object> newIncompleteFuture() {
        return new SafeFuture();
    }
}
