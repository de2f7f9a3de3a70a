/*
 * PlatformChannel whose messenger is a DartRunner, adding nothing else.
 */
package channels;

import channel.PlatformChannel;

import dart.DartRunner;

public final class CallChannel extends PlatformChannel {
    public CallChannel(DartRunner runner, String name) {
        super(runner, name);
    }
}
