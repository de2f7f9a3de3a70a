/*
 * Holds the current event sink, null until something assigns it.
 */
package audio;

import channels.StreamSink;

public final class AudioLevelStream {
    public StreamSink sink;
}
