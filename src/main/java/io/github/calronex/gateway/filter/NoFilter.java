/*
 * Accepts every packet; it is used when template() is called without a filter.
 */
package io.github.calronex.gateway.filter;

public class NoFilter implements PacketFilter {

    @Override
    public boolean isTrue(byte[] data) {
        return true;
    }
}
