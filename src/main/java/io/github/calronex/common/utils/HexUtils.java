/*
 * Turns a byte array into a lowercase hex string using Netty's hexDump.
 */
package io.github.calronex.common.utils;

import io.netty.buffer.ByteBufUtil;

public class HexUtils {

    public static String getHexString(byte[] data) {
        return ByteBufUtil.hexDump(data);
    }
}
