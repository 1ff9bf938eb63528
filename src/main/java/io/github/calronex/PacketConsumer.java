/*
 * Single-method callback contract; implementations receive a PacketEvent through accept and handle
 * it.
 */
package io.github.calronex;

import io.github.calronex.gateway.event.PacketEvent;

public interface PacketConsumer {

    void accept(PacketEvent packet);

}
