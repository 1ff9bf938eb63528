package io.github.calronex.common.netty;

import io.netty.channel.ChannelHandler;

/**
 * Single abstract method, so a lambda can supply a new handler for each connection.
 */
public interface ChannelHandlerFactory {

    ChannelHandler newInstance();

}
