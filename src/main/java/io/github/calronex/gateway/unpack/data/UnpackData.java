package io.github.calronex.gateway.unpack.data;

/**
 * FIXED: packets of length bytes. LENGTH: a big-endian field of length bytes at offset counts the
 * bytes after it. LINE: no value. SPLIT: packets end at delimiter.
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
