/*
 * Links callback-style code to a future: the resolver receives a completer for a new future, and
 * whatever the resolver returns is stored as that future's tag.
 */
package util;

import futureadapter.Completer;
import futureadapter.Resolver;
import futureadapter.SafeFuture;

public final class FutureAdapters {
    // A new future whose completer goes to the resolver.
    public static SafeFuture getFuture(Resolver resolver) {
        SafeFuture future = new SafeFuture();
        // The tag is assigned after attachCompleter returns, so a resolver that completes at once
        // still yields a done future with its tag filled in.
        future.tag = resolver.attachCompleter(new Completer(future));
        return future;
    }
}
