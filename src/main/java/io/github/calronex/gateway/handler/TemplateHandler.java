/*
 * Turns each inbound buffer into template results and publishes one TemplateEvent per result,
 * carrying the channel the buffer came from. A PacketFilter gates the parsing, and rejected
 * packets are only logged as hex. The builder's instance acts as a prototype: newInstance gives
 * each channel its own handler, which shares the processor, event source and filter.
 */
package io.github.calronex.gateway.handler;

import io.github.calronex.common.netty.ChannelHandlerFactory;
import io.github.calronex.common.utils.HexUtils;
import io.github.calronex.event.EventSource;
import io.github.calronex.gateway.event.TemplateEvent;
import io.github.calronex.gateway.filter.PacketFilter;
import io.github.calronex.template.TemplateProcessor;
import io.github.calronex.template.TemplateResult;
import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TemplateHandler extends SimpleChannelInboundHandler<ByteBuf> implements ChannelHandlerFactory {

    private static final Logger log = LoggerFactory.getLogger(TemplateHandler.class);

    private final TemplateProcessor templateProcessor;

    private final EventSource<TemplateEvent> eventSource;

    private final PacketFilter packetFilter;

    public TemplateHandler(TemplateProcessor templateProcessor, EventSource<TemplateEvent> eventSource, PacketFilter packetFilter) {
        this.templateProcessor = templateProcessor;
        this.eventSource = eventSource;
        this.packetFilter = packetFilter;
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, ByteBuf byteBuf) {
        // The bytes are copied out because SimpleChannelInboundHandler releases the buffer once
        // channelRead0 returns.
        byte[] data = new byte[byteBuf.readableBytes()];
        byteBuf.readBytes(data);
        if (packetFilter.isTrue(data)) {
            // 模板处理
            List<TemplateResult> templateResults = templateProcessor.resolve(data);
            // 发布事件
            templateResults.forEach(templateResult -> eventSource.newEvent(new TemplateEvent(ctx.channel(), templateResult)));
        } else {
            // Rejected data is dropped after logging, and no event is published for it.
            log.warn("收到不合法数据:{}", HexUtils.getHexString(data));
        }
    }

    public int order() {
        return HandlerOrder.TEMPLATE_HANDLER.getOrder();
    }

    @Override
    public ChannelHandler newInstance() {
        // A fresh instance is made per pipeline because this handler is not marked sharable, and
        // Netty refuses to add such a handler to more than one pipeline.
        return new TemplateHandler(templateProcessor, eventSource, packetFilter);
    }
}
