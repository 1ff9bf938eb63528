/*
 * Assembles a Netty gateway server from framing, template parsing, idle detection and custom
 * handler factories. Listeners go on three event sources that live as long as the builder. build()
 * appends a connect handler and whichever of the unpack and template handlers were configured to
 * the factory list. It then hands that list, batched into one factory, to a NettyServer with the
 * given id and port. Listeners are reached through the handlers, which hold these same source
 * objects.
 */
package io.github.calronex.gateway;

import io.github.calronex.common.netty.BatchChannelHandlerFactory;
import io.github.calronex.common.netty.ChannelHandlerFactory;
import io.github.calronex.common.netty.NettyServer;
import io.github.calronex.event.DefaultEventSource;
import io.github.calronex.event.EventListener;
import io.github.calronex.gateway.event.ConnectEvent;
import io.github.calronex.gateway.event.PacketEvent;
import io.github.calronex.gateway.event.TemplateEvent;
import io.github.calronex.gateway.event.TemplateEventSource;
import io.github.calronex.gateway.filter.NoFilter;
import io.github.calronex.gateway.filter.PacketFilter;
import io.github.calronex.gateway.handler.ConnectHandler;
import io.github.calronex.gateway.handler.TemplateHandler;
import io.github.calronex.gateway.handler.UnpackHandler;
import io.github.calronex.gateway.unpack.UnpackFactory;
import io.github.calronex.gateway.unpack.UnpackProcessor;
import io.github.calronex.gateway.unpack.data.UnpackData;
import io.github.calronex.template.TemplateData;
import io.github.calronex.template.TemplateFactory;
import io.github.calronex.template.TemplateProcessor;
import io.netty.handler.timeout.IdleStateHandler;

import java.util.ArrayList;
import java.util.List;

public class GatewayBuilder {

    private final String serverId;

    private final int port;

    /**
     * Receives connection events from the ConnectHandler created in build(), and feeds them to
     * listeners added through subscribeSystem.
     */
    private final DefaultEventSource<ConnectEvent> connectEventEventSource = new DefaultEventSource<>();

    /**
     * Receives each raw frame published by the UnpackHandler; its listeners come from
     * subscribeOrigin.
     */
    private final DefaultEventSource<PacketEvent> packetEventEventSource = new DefaultEventSource<>();

    /**
     * Receives one event per template result, for both catch-all listeners and listeners keyed by
     * template mark.
     */
    private final TemplateEventSource templateEventEventSource = new TemplateEventSource();

    /**
     * Factories added through customHandler come first; build() appends the built-in handlers
     * after them.
     */
    private final List<ChannelHandlerFactory> factories = new ArrayList<>();

    private UnpackHandler unpackHandler;

    private TemplateHandler templateHandler;

    public GatewayBuilder(String serverId, int port) {
        this.serverId = serverId;
        this.port = port;
    }

    public GatewayBuilder unpack(List<UnpackData> unpackDataList) {
        // Only the first call builds the handler; later calls and their lists are ignored.
        if (unpackHandler == null) {
            UnpackProcessor unpackProcessor = UnpackFactory.getProcessor(unpackDataList);
            unpackHandler = new UnpackHandler(unpackProcessor, packetEventEventSource);
        }
        return this;
    }

    public GatewayBuilder template(List<TemplateData> templateDataList) {
        return template(templateDataList, new NoFilter());
    }

    public GatewayBuilder template(List<TemplateData> templateDataList, PacketFilter packetFilter) {
        // As with unpack, the first call wins, and so does its packet filter.
        if (templateHandler == null) {
            TemplateProcessor templateProcessor = TemplateFactory.getProcessor(templateDataList);
            templateHandler = new TemplateHandler(templateProcessor, templateEventEventSource, packetFilter);
        }
        return this;
    }

    /**
     * Each new channel gets its own IdleStateHandler; Netty reads the three values as seconds, and
     * 0 turns that kind of check off.
     */
    public GatewayBuilder openIde(int readerIdle, int writerIdle, int allIdle) {
        return customHandler(() -> new IdleStateHandler(readerIdle, writerIdle, allIdle));
    }


    public GatewayBuilder subscribeSystem(EventListener<ConnectEvent> eventListener) {
        connectEventEventSource.subscribe(eventListener);
        return this;
    }

    public GatewayBuilder subscribeOrigin(EventListener<PacketEvent> eventListener) {
        packetEventEventSource.subscribe(eventListener);
        return this;
    }

    public GatewayBuilder subscribeCustom(EventListener<TemplateEvent> eventListener) {
        templateEventEventSource.subscribe(eventListener);
        return this;
    }

    /**
     * Listeners added here run only for results whose template mark equals templateMark.
     */
    public GatewayBuilder subscribeCustom(String templateMark, EventListener<TemplateEvent> eventListener) {
        templateEventEventSource.subscribe(templateMark, eventListener);
        return this;
    }

    public GatewayBuilder customHandler(ChannelHandlerFactory channelHandlerFactory) {
        factories.add(channelHandlerFactory);
        return this;
    }

    public NettyServer build() {
        factories.add(new ConnectHandler(connectEventEventSource));
        // Both optional handlers are skipped when unpack or template was never called.
        if (unpackHandler != null) {
            factories.add(unpackHandler);
        }
        if (templateHandler != null) {
            factories.add(templateHandler);
        }
        return new NettyServer(serverId, new BatchChannelHandlerFactory(factories), port);
    }

}
