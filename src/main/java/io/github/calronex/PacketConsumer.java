package io.github.calronex;

/**
 * Single abstract method, so a lambda or method reference can implement it.
 */
public interface PacketConsumer {

    void accept(Packet packet);

}
