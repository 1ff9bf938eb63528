/*
 * Runs a TCP server on one port. start creates the Netty event loops, binds the port and gives the
 * factory's handler to every accepted channel. stop closes the bound channel and releases both
 * loop groups. The groups and the channel are set only by start, so stop must follow a successful
 * start.
 */
package io.github.calronex.common.netty;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioServerSocketChannel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A TCP server whose connections get their handlers from one factory.
 */
public class NettyServer {

    private static final Logger log = LoggerFactory.getLogger(NettyServer.class);

    private final String serverId;

    private final ChannelHandlerFactory channelHandlerFactory;

    private final int port;

    private EventLoopGroup bossGroup;

    private EventLoopGroup workerGroup;

    private Channel channel;

    public NettyServer(String serverId, ChannelHandlerFactory channelHandlerFactory, int port) {
        this.serverId = serverId;
        this.channelHandlerFactory = channelHandlerFactory;
        this.port = port;
    }

    /**
     * Returns once the port is bound; throws when it can't be.
     */
    public void start() throws InterruptedException {
        // One thread accepts connections, and the worker group, sized by Netty's default, runs the
        // I/O of every accepted channel.
        bossGroup = new NioEventLoopGroup(1);
        workerGroup = new NioEventLoopGroup();
        try {
            channel = new ServerBootstrap()
                    .group(bossGroup, workerGroup)
                    .channel(NioServerSocketChannel.class)
                    .childHandler(channelHandlerFactory.newInstance())
                    .bind(port).sync().channel();
        } catch (Exception e) {
            // A port that can't be bound leaves no threads behind.
            bossGroup.shutdownGracefully();
            workerGroup.shutdownGracefully();
            throw e;
        }
        log.info("服务 {} 已启动, 端口 {}", serverId, port);
    }

    public void stop() {
        channel.close().syncUninterruptibly();
        bossGroup.shutdownGracefully();
        workerGroup.shutdownGracefully();
        log.info("服务 {} 已停止, 端口 {}", serverId, port);
    }
}
