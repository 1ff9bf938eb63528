/*
 * Feeds chunks into one growing buffer and, after each chunk, pulls packets until the processor
 * returns null. Leftover bytes from one chunk are therefore joined by the next. The result prints
 * as a list of per-chunk packet lists.
 */
package io.github.calronex.gateway.unpack;

import io.github.calronex.gateway.unpack.data.UnpackData;
import io.github.calronex.gateway.unpack.data.UnpackType;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static java.nio.charset.StandardCharsets.US_ASCII;
import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Each framing on half packets and on packets stuck together: the packets out after each chunk.
 */
class UnpackTest {

    @Test
    void framesHalfAndStuckPackets() {
        // 'a' is too short. 'abcde' yields 'ab' and 'cd' and leaves 'e', which 'f' then completes.
        assertEquals("[[], [ab, cd], [ef]]", frames(List.of(new UnpackData(UnpackType.FIXED, 0, 2, null)), "a", "bcde", "f"));
        // big-endian length field at offset 1, counting the bytes after it
        assertEquals("[[], [], [H\0\2ab, H\0\1c]]", frames(List.of(new UnpackData(UnpackType.LENGTH, 1, 2, null)), "H\0", "\2a", "bH\0\1cH\0"));
        // 'ab\r\n\n' gives 'ab' with the \r dropped and then an empty line, while 'e' waits for a
        // newline.
        assertEquals("[[], [ab, , cd]]", frames(List.of(new UnpackData(UnpackType.LINE, 0, 0, null)), "ab", "\r\n\ncd\ne"));
        // The '#' at the end of 'ab#' is not a whole delimiter until the next chunk completes
        // '##'.
        assertEquals("[[], [ab, cd]]", frames(List.of(new UnpackData(UnpackType.SPLIT, 0, 0, "##".getBytes())), "ab#", "#cd##e#"));
    }

    @Test
    void firstUnpackThatFramesWins() {
        List<UnpackData> unpackDataList = List.of(new UnpackData(UnpackType.SPLIT, 0, 0, "#".getBytes()),
                new UnpackData(UnpackType.FIXED, 0, 3, null));
        // SPLIT takes 'ab' first. On 'cdef' no '#' is left, so FIXED takes 'cde' and 'f' stays in
        // the buffer.
        assertEquals("[[ab, cde]]", frames(unpackDataList, "ab#cdef"));
    }

    private static String frames(List<UnpackData> unpackDataList, String... chunks) {
        UnpackProcessor unpackProcessor = UnpackFactory.getProcessor(unpackDataList);
        ByteBuf in = Unpooled.buffer();
        List<List<String>> frames = new ArrayList<>();
        for (String chunk : chunks) {
            in.writeBytes(chunk.getBytes(US_ASCII));
            List<String> chunkFrames = new ArrayList<>();
            for (ByteBuf frame = unpackProcessor.unpack(in); frame != null; frame = unpackProcessor.unpack(in)) {
                chunkFrames.add(frame.toString(US_ASCII));
                // Each frame is a retained slice, so it is released once read.
                frame.release();
            }
            frames.add(chunkFrames);
        }
        return frames.toString();
    }
}
