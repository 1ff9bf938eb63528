/*
 * Turns channel activation and deactivation into ConnectEvents on one shared event source. It then
 * forwards each call so later handlers in the pipeline still see it. The instance given to the
 * builder acts as a factory, and each channel gets its own copy from newInstance, all publishing
 * to the same source.
 */
package io.github.calronex.gateway.handler;

import io.github.calronex.PacketType;
import io.github.calronex.common.netty.ChannelHandlerFactory;
import io.github.calronex.event.EventSource;
import io.github.calronex.gateway.event.ConnectEvent;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

/**
 * Publishes a ConnectEvent when a channel becomes active and when it becomes inactive, then passes
 * the call on. newInstance creates one per channel.
 */
public class ConnectHandler extends ChannelInboundHandlerAdapter implements ChannelHandlerFactory {

    private final EventSource<ConnectEvent> eventSource;

    public ConnectHandler(EventSource<ConnectEvent> eventSource) {
        this.eventSource = eventSource;
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        eventSource.newEvent(new ConnectEvent(ctx.channel(), PacketType.CONNECT));
        super.channelActive(ctx);
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        eventSource.newEvent(new ConnectEvent(ctx.channel(), PacketType.DISCONNECT));
        super.channelInactive(ctx);
    }

    /**
     * A fresh instance per call, because this handler is not marked sharable and Netty refuses to
     * add one such instance to a second pipeline.
     */
    @Override
    public ChannelHandler newInstance() {
        return new ConnectHandler(eventSource);
    }
}
