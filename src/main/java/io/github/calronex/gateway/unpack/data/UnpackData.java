package io.github.calronex.gateway.unpack.data;

/**
 * One framing rule. FIXED reads length as the packet length; LENGTH reads a big-endian length
 * field of length bytes at offset, whose value counts the bytes after the field; LINE needs no
 * value; SPLIT ends a packet at delimiter.
 */
public class UnpackData {

    private final UnpackType unpackType;

    private final int offset;

    private final int length;

    private final byte[] delimiter;

    public UnpackData(UnpackType unpackType, int offset, int length, byte[] delimiter) {
        this.unpackType = unpackType;
        this.offset = offset;
        this.length = length;
        this.delimiter = delimiter;
    }

    public UnpackType getUnpackType() {
        return unpackType;
    }

    public int getOffset() {
        return offset;
    }

    public int getLength() {
        return length;
    }

    public byte[] getDelimiter() {
        return delimiter;
    }
}
