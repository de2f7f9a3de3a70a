/*
 * Immutable method call made of a name and untyped arguments.
 */
package channel;

import java.util.Map;

public final class ChannelCall {
    public final String method;
    public final Object arguments;

    public ChannelCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /**
     * Returns null both for a missing key and for arguments that are not a Map, so a String
     * argument gives null.
     */
    public final Object argument(String key) {
        return arguments instanceof Map ? ((Map) arguments).get(key) : null;
    }
}
