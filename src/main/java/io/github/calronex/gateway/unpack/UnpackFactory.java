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
                    for (int i = 0; i < length; i++) {
                        bodyLength = bodyLength << 8 | in.getUnsignedByte(in.readerIndex() + offset + i);
                    }
                    long packetLength = offset + length + bodyLength;
                    return in.readableBytes() < packetLength ? null : in.readRetainedSlice((int) packetLength);
                };
            case LINE:
                return in -> {
                    int end = in.indexOf(in.readerIndex(), in.writerIndex(), (byte) '\n');
                    if (end < 0) {
                        return null;
                    }
                    // 丢弃行尾的 \r
                    int packetEnd = end > in.readerIndex() && in.getByte(end - 1) == '\r' ? end - 1 : end;
                    ByteBuf packet = in.readRetainedSlice(packetEnd - in.readerIndex());
                    in.readerIndex(end + 1);
                    return packet;
                };
            default: // SPLIT
                ByteBuf delimiter = Unpooled.wrappedBuffer(unpackData.getDelimiter());
                return in -> {
                    int index = ByteBufUtil.indexOf(delimiter, in);
                    if (index < 0) {
                        return null;
                    }
                    ByteBuf packet = in.readRetainedSlice(index - in.readerIndex());
                    in.skipBytes(delimiter.readableBytes());
                    return packet;
                };
        }
    }
}
