/*
 * Each test builds a gateway with only the features it needs and starts it on a free port. It
 * connects one loopback socket and waits for the events that its listeners put into a shared
 * queue. The after-each hook closes the socket and stops the server, so every test must call
 * start.
 */
package io.github.calronex.gateway;

import io.github.calronex.PacketType;
import io.github.calronex.common.netty.NettyServer;
import io.github.calronex.gateway.event.ConnectEvent;
import io.github.calronex.gateway.event.PacketEvent;
import io.github.calronex.gateway.event.TemplateEvent;
import io.github.calronex.gateway.unpack.data.UnpackData;
import io.github.calronex.gateway.unpack.data.UnpackType;
import io.github.calronex.template.TemplateData;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.UnaryOperator;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Each feature over a real loopback connection, through the server that GatewayBuilder builds.
 */
class GatewayBuilderTest {

    /**
     * Listeners run on Netty threads while the test thread reads, so a blocking queue hands the
     * events across.
     */
    private final BlockingQueue<Object> events = new LinkedBlockingQueue<>();

    private final List<UnpackData> lines = List.of(new UnpackData(UnpackType.LINE, 0, 0, null));

    private NettyServer server;

    private Socket socket;

    @AfterEach
    void stop() throws Exception {
        socket.close();
        server.stop();
    }

    @Test
    void publishesConnectAndDisconnect() throws Exception {
        start(builder -> builder.subscribeSystem(events::add));
        assertEquals(PacketType.CONNECT, ((ConnectEvent) next()).getPacketType());
        // Closing the client side makes the server channel inactive, which yields DISCONNECT.
        socket.close();
        assertEquals(PacketType.DISCONNECT, ((ConnectEvent) next()).getPacketType());
    }

    @Test
    void publishesEachFramedPacket() throws Exception {
        start(builder -> builder.unpack(lines).subscribeOrigin(events::add));
        send("on");
        // 'on' alone is half a line. With 'e\r\n' added it frames 'one' and then 'two', while
        // 'thr' stays buffered because no newline follows it.
        send("e\r\ntwo\nthr");
        assertEquals("one", new String(((PacketEvent) next()).getData()));
        assertEquals("two", new String(((PacketEvent) next()).getData()));
    }

    @Test
    void publishesTemplateEventsOfPassedPackets() throws Exception {
        List<TemplateData> templates = List.of(new TemplateData("a", 0, "A".getBytes()), new TemplateData("b", 0, "B".getBytes()));
        start(builder -> builder.unpack(lines).template(templates, data -> data.length == 2).subscribeCustom(events::add));
        // 'A1' and 'B2' are two bytes long and pass the filter, but 'A-rejected' does not. So the
        // second event is B2, with mark 'b'.
        send("A1\nA-rejected\nB2\n");
        assertEquals("A1", new String(((TemplateEvent) next()).getTemplateResult().getData()));
        assertEquals("b", ((TemplateEvent) next()).getTemplateResult().getTemplateMark());
    }

    @Test
    void idleEventReachesCustomHandlerAfterIt() throws Exception {
        start(builder -> builder.openIde(1, 0, 0).customHandler(() -> new ChannelInboundHandlerAdapter() {
            @Override
            public void userEventTriggered(ChannelHandlerContext ctx, Object evt) {
                events.add(evt);
            }
        }));
        // The client sends nothing, so a reader-idle event is expected to reach the custom handler
        // within the poll timeout.
        assertEquals(IdleState.READER_IDLE, ((IdleStateEvent) next()).state());
    }

    private void start(UnaryOperator<GatewayBuilder> setup) throws Exception {
        int port;
        // Binding port 0 lets the system pick a free port, which is closed at once so the server
        // can bind it.
        try (ServerSocket serverSocket = new ServerSocket(0)) {
            port = serverSocket.getLocalPort();
        }
        server = setup.apply(new GatewayBuilder("test", port)).build();
        server.start();
        socket = new Socket("localhost", port);
    }

    private void send(String text) throws Exception {
        socket.getOutputStream().write(text.getBytes());
        // The pause lets the server handle each write before the next one arrives, so chunks tend
        // to be read separately.
        Thread.sleep(50);
    }

    private Object next() throws InterruptedException {
        // Returns null after five seconds without an event, so a missing event fails the test
        // instead of hanging it.
        return events.poll(5, TimeUnit.SECONDS);
    }
}
