package io.github.calronex.common.handle;

/**
 * Common parent of the processing steps, such as Unpack; it declares no method of its own.
 */
public interface Handler {
}
