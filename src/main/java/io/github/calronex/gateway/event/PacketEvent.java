/*
 * Carries one framed packet's bytes together with the channel it arrived on, so a listener knows
 * which connection sent it.
 */
package io.github.calronex.gateway.event;

import io.netty.channel.Channel;

/**
 * One unpacked packet, as raw bytes.
 */
public class PacketEvent {

    private final Channel channel;

    private final byte[] data;

    public PacketEvent(Channel channel, byte[] data) {
        this.channel = channel;
        this.data = data;
    }

    public Channel getChannel() {
        return channel;
    }

    public byte[] getData() {
        return data;
    }
}
