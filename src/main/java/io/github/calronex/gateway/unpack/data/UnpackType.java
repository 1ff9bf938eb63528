/*
 * Framing strategies: fixed size, length field, line breaks, or a delimiter.
 */
package io.github.calronex.gateway.unpack.data;

public enum UnpackType {

    /**
     * 固定长度
     */
    FIXED,
    /**
     * 按包长度解析
     */
    LENGTH,
    /**
     * 按行解析
     */
    LINE,
    /**
     * 按分隔符解析
     */
    SPLIT
}
