package io.github.calronex.gateway.unpack;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import java.util.List;

/**
 * Shared by all channels, so the Unpacks keep no state between calls.
 */
public class UnpackProcessor {

    private final List<Unpack> unpacks;

    public UnpackProcessor(List<Unpack> unpacks) {
        this.unpacks = unpacks;
    }

    /**
     * @return the first packet that one of the Unpacks frames, in list order; null when none does
     */
    public ByteBuf unpack(ByteBuf in) {
        for (Unpack unpack : unpacks) {
            ByteBuf byteBuf;
            try {
                byteBuf = unpack.unpack(in);
            } catch (Exception e) {
                throw new DecoderException(e);
            }
            if (byteBuf != null) {
                return byteBuf;
            }
        }
        return null;
    }
}
