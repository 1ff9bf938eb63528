/*
 * Starts a gateway on the port given as the first argument, built through GatewayBuilder's chained
 * calls. It sets line framing, two prefix templates and a filter, plus listeners for connection
 * events, raw packets, every template match and login matches only. start returns once the port is
 * bound, and Netty's non-daemon threads keep the program running.
 */
package io.github.calronex.example;

import io.github.calronex.gateway.GatewayBuilder;
import io.github.calronex.gateway.unpack.data.UnpackData;
import io.github.calronex.gateway.unpack.data.UnpackType;
import io.github.calronex.template.TemplateData;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Frames lines, tells LOGIN and DATA lines apart, rejects lines that start with '#' and prints
 * every event. Try it with: nc localhost PORT
 */
public class GatewayExample {

    public static void main(String[] args) throws InterruptedException {
        new GatewayBuilder("example", Integer.parseInt(args[0]))
                .unpack(List.of(new UnpackData(UnpackType.LINE, 0, 0, null)))
                .template(List.of(new TemplateData("login", 0, "LOGIN".getBytes(StandardCharsets.US_ASCII)),
                                new TemplateData("data", 0, "DATA".getBytes(StandardCharsets.US_ASCII))),
                        data -> data.length == 0 || data[0] != '#')
                .subscribeSystem(event -> System.out.println(event.getPacketType() + " " + event.getChannel().remoteAddress()))
                .subscribeOrigin(event -> System.out.println("packet: " + new String(event.getData(), StandardCharsets.UTF_8)))
                .subscribeCustom(event -> System.out.println("template " + event.getTemplateResult().getTemplateMark()
                        + ": " + new String(event.getTemplateResult().getData(), StandardCharsets.UTF_8)))
                .subscribeCustom("login", event -> System.out.println("login listener: " + event.getChannel().remoteAddress()))
                .build()
                .start();
    }
}
