/*
 * Closed set of four unpack modes: fixed, length, line and split.
 */
package io.github.calronex.unpack.data;

public enum UnpackType {
    FIXED,
    LENGTH,
    LINE,
    SPLIT
}
