package io.github.calronex.gateway.event;

import io.github.calronex.PacketType;
import io.netty.channel.Channel;

/**
 * Published with CONNECT when a connection opens and with DISCONNECT when it closes.
 */
public class ConnectEvent {

    private final Channel channel;

    private final PacketType packetType;

    public ConnectEvent(Channel channel, PacketType packetType) {
        this.channel = channel;
        this.packetType = packetType;
    }

    public Channel getChannel() {
        return channel;
    }

    public PacketType getPacketType() {
        return packetType;
    }
}
