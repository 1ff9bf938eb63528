package io.github.calronex.common.netty;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelInitializer;

import java.util.List;

/**
 * For each new connection, adds one handler from every factory to the pipeline, in list order.
 */
public class BatchChannelHandlerFactory implements ChannelHandlerFactory {

    private final List<ChannelHandlerFactory> factories;

    public BatchChannelHandlerFactory(List<ChannelHandlerFactory> factories) {
        this.factories = factories;
    }

    @Override
    public ChannelHandler newInstance() {
        return new ChannelInitializer<Channel>() {
            @Override
            protected void initChannel(Channel channel) {
                factories.forEach(factory -> channel.pipeline().addLast(factory.newInstance()));
            }
        };
    }
}
