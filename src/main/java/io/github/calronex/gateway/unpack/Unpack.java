package io.github.calronex.gateway.unpack;

import io.github.calronex.common.handle.Handler;
import io.netty.buffer.ByteBuf;

/**
 * A non-null result is published as a PacketEvent and passed on to the next handler.
 */
public interface Unpack extends Handler {

    /**
     * 报文处理
     *
     * @param in 解码器中的数据，可能是多包也可能是半包
     * @return ByteBuf: 解码后的数据包；
     * null: 表示解码未完成
     * @throws Exception 异常
     */
    ByteBuf unpack(ByteBuf in) throws Exception;
}
