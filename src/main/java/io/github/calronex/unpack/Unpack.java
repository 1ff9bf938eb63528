/*
 * Handler contract that maps one Netty ByteBuf to another; implementations may throw any
 * exception.
 */
package io.github.calronex.unpack;

import io.github.calronex.common.handle.Handler;
import io.netty.buffer.ByteBuf;

public interface Unpack extends Handler {

    ByteBuf unpack(ByteBuf byteBuf) throws Exception;
}
