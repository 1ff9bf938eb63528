/*
 * Splits the inbound byte stream into frames with an UnpackProcessor. It publishes each frame's
 * bytes as a PacketEvent, then passes the frame on down the pipeline. Like the template handler,
 * each channel gets its own instance from newInstance.
 */
package io.github.calronex.gateway.handler;

import io.github.calronex.common.netty.ChannelHandlerFactory;
import io.github.calronex.event.EventSource;
import io.github.calronex.gateway.event.PacketEvent;
import io.github.calronex.gateway.unpack.UnpackProcessor;
import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.util.List;

public class UnpackHandler extends ByteToMessageDecoder implements ChannelHandlerFactory {

    private final UnpackProcessor unpackProcessor;

    private final EventSource<PacketEvent> eventSource;

    public UnpackHandler(UnpackProcessor unpackProcessor, EventSource<PacketEvent> eventSource) {
        this.unpackProcessor = unpackProcessor;
        this.eventSource = eventSource;
    }

    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) {
        ByteBuf byteBuf = unpackProcessor.unpack(in);
        // Null means the frame is still incomplete, so nothing is emitted and the decoder waits
        // for more bytes.
        if (byteBuf != null) {
            byte[] data = new byte[byteBuf.readableBytes()];
            // 不修改 byteBuf 的指针
            byteBuf.getBytes(byteBuf.readerIndex(), data);
            PacketEvent event = new PacketEvent(ctx.channel(), data);
            // 发布事件
            eventSource.newEvent(event);
            // 交给后续处理器
            out.add(byteBuf);
        }
    }

    public int order() {
        return HandlerOrder.UNPACK_HANDLER.getOrder();
    }

    @Override
    public ChannelHandler newInstance() {
        // ByteToMessageDecoder buffers input per channel and cannot be shared, so each channel
        // needs a new instance.
        return new UnpackHandler(unpackProcessor, eventSource);
    }

}
