/*
 * Holds the sink that events are pushed into while a listener is attached.
 */
package shared;

import channels.StreamSink;

public final class EventStreamHandler {
    // Null while nobody listens.
    public StreamSink eventSink;
}
