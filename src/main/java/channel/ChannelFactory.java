/*
 * Has no state, and INSTANCE is the only instance created here.
 */
package channel;

public final class ChannelFactory {
    public static final ChannelFactory INSTANCE = new ChannelFactory();
}
