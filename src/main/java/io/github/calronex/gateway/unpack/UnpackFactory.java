/*
 * Builds an UnpackProcessor from framing settings. Each UnpackData becomes a stateless Unpack
 * lambda that looks for one packet starting at the buffer's reader index and returns it as a
 * retained slice, which the caller must release. The offset, length and delimiter are captured
 * when the lambda is made.
 */
package io.github.calronex.gateway.unpack;

import io.github.calronex.gateway.unpack.data.UnpackData;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.List;

/**
 * Each Unpack returns null while its packet is incomplete, and leaves the bytes after the packet in
 * the buffer for the next call.
 */
public class UnpackFactory {

    public static UnpackProcessor getProcessor(List<UnpackData> unpackDataList) {
        List<Unpack> unpacks = new ArrayList<>();
        unpackDataList.forEach(unpackData -> unpacks.add(getUnpack(unpackData)));
        return new UnpackProcessor(unpacks);
    }

    private static Unpack getUnpack(UnpackData unpackData) {
        int offset = unpackData.getOffset();
        int length = unpackData.getLength();
        switch (unpackData.getUnpackType()) {
            case FIXED:
                return in -> in.readableBytes() < length ? null : in.readRetainedSlice(length);
            case LENGTH:
                return in -> {
                    if (in.readableBytes() < offset + length) {
                        return null;
                    }
                    long bodyLength = 0;
                    // Reads the field big-endian. With offset 1 and length 2, the bytes 00 02 give
                    // 0<<8|2 = 2, so the packet is 1+2+2 = 5 bytes, header included.
                    // getUnsignedByte leaves the reader index in place.
                    for (int i = 0; i < length; i++) {
                        bodyLength = bodyLength << 8 | in.getUnsignedByte(in.readerIndex() + offset + i);
                    }
                    long packetLength = offset + length + bodyLength;
                    return in.readableBytes() < packetLength ? null : in.readRetainedSlice((int) packetLength);
                };
            case LINE:
                return in -> {
                    int end = in.indexOf(in.readerIndex(), in.writerIndex(), (byte) '\n');
                    // 丢弃行尾的 \r
                    boolean cr = end > in.readerIndex() && in.getByte(end - 1) == '\r';
                    // For 'ab\r\n', end is 3 and the \r at index 2 makes the packet 'ab' with 2
                    // bytes skipped. A '\n' right at the reader index gives an empty packet with 1
                    // byte skipped.
                    return end < 0 ? null : cut(in, cr ? end - 1 : end, cr ? 2 : 1);
                };
            default: // SPLIT
                ByteBuf delimiter = Unpooled.wrappedBuffer(unpackData.getDelimiter());
                return in -> {
                    int index = ByteBufUtil.indexOf(delimiter, in);
                    return index < 0 ? null : cut(in, index, delimiter.readableBytes());
                };
        }
    }

    /**
     * Reads the packet up to end, then skips the separator after it.
     */
    private static ByteBuf cut(ByteBuf in, int end, int separatorLength) {
        // end is an absolute index, so the packet length is end minus the reader index. The slice
        // shares memory with in and holds its own reference.
        ByteBuf packet = in.readRetainedSlice(end - in.readerIndex());
        in.skipBytes(separatorLength);
        return packet;
    }
}
