/*
 * Closed set of three packet kinds: connect, disconnect and report.
 */
package io.github.calronex;

public enum PacketType {
    CONNECT,
    DISCONNECT,
    REPORT
}
