/*
 * Decides from a packet's raw bytes whether template parsing may go ahead.
 */
package io.github.calronex.gateway.filter;

@FunctionalInterface
public interface PacketFilter {

    boolean isTrue(byte[] data);

}
