/*
 * Checks template matching on its own, then the dispatch order and subscription behaviour of
 * TemplateEventSource, then that TemplateHandler frees the packet it receives. The shared
 * processor has 'head', meaning 'AB' at offset 0, and 'tail', meaning 'CD' at offset 2.
 */
package io.github.calronex.template;

import io.github.calronex.gateway.event.TemplateEvent;
import io.github.calronex.gateway.event.TemplateEventSource;
import io.github.calronex.gateway.handler.TemplateHandler;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;

class TemplateTest {

    private final TemplateProcessor templateProcessor = TemplateFactory.getProcessor(List.of(
            new TemplateData("head", 0, "AB".getBytes()), new TemplateData("tail", 2, "CD".getBytes())));

    @Test
    void packetFitsEveryTemplateThatItHoldsOrNone() {
        assertEquals(List.of("head", "tail"), marks("ABCD"));
        assertEquals(List.of("head"), marks("ABC"));
        // 'CDAB' holds both marks, but at the wrong offsets.
        assertEquals(List.of(), marks("CDAB"));
    }

    @Test
    void generalListenersComeBeforeMarkListeners() {
        List<String> calls = new ArrayList<>();
        TemplateEventSource templateEventSource = new TemplateEventSource();
        templateEventSource.subscribe("tail", event -> calls.add("tail listener"));
        // Subscribed after the 'tail' listener, yet expected to run first for each event.
        templateEventSource.subscribe(event -> calls.add(event.getTemplateResult().getTemplateMark()));
        // A null channel and null data are enough, since only the mark is read.
        templateEventSource.newEvent(new TemplateEvent(null, new TemplateResult("head", null)));
        templateEventSource.newEvent(new TemplateEvent(null, new TemplateResult("tail", null)));
        assertEquals(List.of("head", "tail", "tail listener"), calls);
    }

    @Test
    void markListenerMaySubscribeToItsMarkWhileHandling() {
        TemplateEventSource templateEventSource = new TemplateEventSource();
        // Subscribes from another thread and waits at most one second for it. So while newEvent
        // runs, it must not hold anything that blocks subscribe to the same mark.
        templateEventSource.subscribe("tail", event -> CompletableFuture.runAsync(() -> templateEventSource.subscribe("tail", later -> { }))
                .orTimeout(1, TimeUnit.SECONDS).join());
        assertDoesNotThrow(() -> templateEventSource.newEvent(new TemplateEvent(null, new TemplateResult("tail", null))));
    }

    @Test
    void handlerReleasesEachPacketOnce() {
        List<TemplateEvent> events = new ArrayList<>();
        ByteBuf packet = Unpooled.copiedBuffer("ABCD".getBytes());
        new EmbeddedChannel(new TemplateHandler(templateProcessor, events::add, data -> true).newInstance()).writeInbound(packet);
        // The filter passes every packet, and 'ABCD' fits both templates, giving two events; the
        // handler must still leave the reference count at zero.
        assertEquals(0, packet.refCnt());
        assertEquals(2, events.size());
    }

    private List<String> marks(String packet) {
        return templateProcessor.resolve(packet.getBytes()).stream().map(TemplateResult::getTemplateMark).collect(Collectors.toList());
    }
}
