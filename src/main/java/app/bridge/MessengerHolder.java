package app.bridge;

import channel.ChannelFactory;
import channel.Messenger;

import engine.EngineMessenger;

public final class MessengerHolder {
    public final Messenger messenger;
    public final ChannelFactory channelFactory;

    public MessengerHolder(EngineMessenger messenger) {
        ChannelFactory factory = ChannelFactory.INSTANCE;
        this.channelFactory = factory;
        this.messenger = messenger;
    }
}
