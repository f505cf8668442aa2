/*
 * Reads a versioned container, inflates its body when it carries the compressed marker, then walks
 * length-prefixed chunks and turns each mesh chunk into a Chunk of Segments. A mesh holds a float
 * table, then five-index entries delta-coded into that table, then lines whose points are
 * delta-coded indexes into the entries. The BitReader reads the ByteReader's array directly from
 * its byte position, so chunk boundaries are restored with setPosition. Any bad header, size or
 * index makes the whole call return null rather than a partial list.
 */
package app.parse;

import java.util.ArrayList;
import java.util.zip.Inflater;

import geometry.Chunk;
import geometry.Segment;
import stream.BitReader;
import stream.ByteReader;
import stream.InflateUtils;

/** Decodes mesh chunks from a raw or deflate-compressed stream. */
public abstract class ChunkParser {
    private static final double LOG2 = Math.log(2.0);

    public static ArrayList parseChunks(final ByteReader reader) {
        ByteReader dataReader = reader;

        // Only version 0 is supported
        if (dataReader.readUnsignedByte() != 0) return null;
        dataReader.skipBytes(7); // Skip next 7 bytes
        int typ = dataReader.readInt();
        if (typ == 0x64666c38) { // compressed
            ByteReader decompressedReader = new ByteReader();
            // In nowrap mode the inflater expects deflate data with no zlib header. Ending it in
            // finally frees its native memory even when inflating fails.
            final Inflater inflater = new Inflater(true);
            try {
                if (!InflateUtils.inflate(reader, decompressedReader, inflater)) return null;
            } finally { inflater.end(); }
            dataReader = decompressedReader;
        } else if (typ != 0x72617720) { // neither compressed nor raw
            return null;
        }

        final ArrayList chunks = new ArrayList<Chunk>();

        // Loop through chunks
        int start = dataReader.position;
        final int end = dataReader.limit;
        // Each length counts from the start of its own field, so nextStart <= start rejects zero,
        // negative and int-overflowing lengths.
        while (start < end) {
            final int chunkLen = dataReader.readInt();
            final int nextStart = start + chunkLen;
            if (nextStart <= start || nextStart > end) {
                return null; // Invalid chunk size, bomb out
            }
            final int chunkTyp = dataReader.readInt();
            if (chunkTyp == 0x6d657368) { // 'mesh'
                final int uniqueSegments = dataReader.readInt();
                Chunk chunk = null;
                if (uniqueSegments >= 0 && uniqueSegments <= 10000) {
                    final float[] values = new float[uniqueSegments];
                    for (int i = 0; i < uniqueSegments; i++) {
                        values[i] = Float.intBitsToFloat(dataReader.readInt());
                    }
                    final int segmentCount = dataReader.readInt();
                    if (segmentCount >= 0 && segmentCount <= 32000) {
                        // Zigzag values need one bit more than the index range: 100 table values
                        // give ceil(log2(200)) = 8 bits.
                        int bpv = (int)Math.ceil(Math.log(uniqueSegments * 2.0) / LOG2);
                        final BitReader bitReader = new BitReader(dataReader.data, dataReader.data.length, 0, (byte) 0);
                        bitReader.setPosition(dataReader.position * 8);
                        final float[] values5d = new float[segmentCount * 5];
                        // Zigzag delta-coded indexes into the value table, five per entry
                        final int[] valuePrev = new int[5];
                        int valuesPtr = 0;
                        decode: {
                            for (int i = 0; i < segmentCount; i++) {
                                for (int j = 0; j < 5; j++) {
                                    final int delta = bitReader.readBits(bpv);
                                    // In zigzag decoding, delta 4 gives +2 and delta 5 gives -3.
                                    // Each of the five columns keeps its own previous index.
                                    int valueIndex = valuePrev[j] + ((delta >> 1) ^ -(delta & 1));
                                    if (valueIndex >= uniqueSegments || valueIndex < 0) {
                                        // An out-of-range index leaves chunk null, so the whole
                                        // parse returns null.
                                        break decode;
                                    }
                                    values5d[valuesPtr++] = values[valueIndex];
                                    valuePrev[j] = valueIndex;
                                }
                            }
                            // Rounds up to a multiple of eight: bit 45 becomes 48, while 48 stays
                            // 48.
                            bitReader.setPosition((bitReader.getPosition() + 7) & -8); // Align to the next byte
                            final int lineCount = bitReader.readBits(32);
                            // Each line header takes at least 48 bits of the remaining data
                            final long remainingBits = (long) end * 8 - bitReader.getPosition();
                            // The count is computed in long so that end * 8 cannot overflow.
                            // readBits(32) gives a negative int when the top bit is set, and that
                            // is rejected here along with counts too large to fit.
                            if (lineCount < 0 || lineCount > remainingBits / 48) {
                                break decode;
                            }
                            final Segment[] segments = new Segment[lineCount];
                            for (int i = 0; i < lineCount; i++) {
                                final int startSegmentIndex = bitReader.readBits(8);
                                final int flags = bitReader.readBits(8);
                                final int pointCount = bitReader.readBits(32);
                                if (pointCount < 0 || pointCount > 128000) {
                                    break decode;
                                }
                                // Point indexes address the segmentCount decoded entries, so the
                                // width is recomputed from that count; for example, 1000 entries
                                // give 11 bits.
                                bpv = (int)Math.ceil(Math.log(segmentCount * 2.0) / LOG2);
                                final float[] points = new float[pointCount * 3];
                                final float[] weights = new float[pointCount * 2];
                                // Zigzag delta-coded indexes into the decoded entries
                                int prevIndex = 0;
                                // prevIndex starts again at zero for each line, so a line's first
                                // delta is an absolute index.
                                for (int j = 0; j < pointCount; j++) {
                                    final int delta = bitReader.readBits(bpv);
                                    int newIndex = prevIndex + ((delta >> 1) ^ -(delta & 1));
                                    if (newIndex < 0 || newIndex >= segmentCount) {
                                        break decode;
                                    }
                                    final int p = j * 3;
                                    final int vi = newIndex * 5;
                                    // An entry's first three floats become a point and its last
                                    // two become that point's weights.
                                    points[p] = values5d[vi]; points[p + 1] = values5d[vi + 1]; points[p + 2] = values5d[vi + 2];
                                    final int w = j * 2;
                                    weights[w] = values5d[vi + 3]; weights[w + 1] = values5d[vi + 4];
                                    prevIndex = newIndex;
                                }
                                segments[i] = new Segment(startSegmentIndex, points, weights, flags);
                            }
                            chunk = new Chunk(segments);
                        }
                    }
                }
                if (chunk == null) return null;
                chunks.add(chunk);
            }
            // Jumping to nextStart skips non-mesh chunks and any bytes a mesh left unread, because
            // the bit reader never moves dataReader.
            dataReader.setPosition(nextStart);
            start = nextStart;
        }

        // Input with no chunks yields an empty list, not null.
        return chunks;
    }
}
