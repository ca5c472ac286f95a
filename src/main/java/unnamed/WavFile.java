/*
 * Parses the header of a WAV file held in a FileBackend and writes a fresh header whose sizes come
 * from another backend's current size. The constructor scans the chunks in the first 100 bytes up
 * to the data chunk, keeping the fmt chunk bytes and whether a fact chunk appeared. writeWav then
 * emits RIFF, fmt, an optional 4-byte fact chunk and the data header, in that order.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import calrarel.CalraRel;

public final class WavFile {
    private byte[] data; // contents of the "fmt " chunk
    private boolean hasFactChunk = false;

    static {
        CalraRel.classLoaded("h");
    }

    WavFile(final FileBackend input) throws Exception {
        // Only the first 100 bytes are read, so every chunk before "data" must fit within them.
        LittleEndianInputStream in = new LittleEndianInputStream(new ByteArrayInputStream(input.readBytes(0, 100)));
        if (in.readInt() != 0x52494646) throw new IllegalArgumentException("Invalid RIFF file");
        in.skip(4); // ChunkSize
        if (in.readInt() != 0x57415645) throw new IllegalArgumentException("Invalid WAVE file");
        int chunkId;
        int chunkSize;
        boolean stop = false;
        do {
            try {
                chunkId = in.readInt();
                chunkSize = in.readChunkSize();
                switch (chunkId) {
                case 0x64617461 : // "data"
                    stop = true;
                    break;
                case 0x66616374 : // "fact"
                    // Only its presence is kept
                    hasFactChunk = true;
                    in.skip(chunkSize);
                    break;
                case 0x666D7420 : // "fmt "
                    data = new byte[chunkSize];
                    in.read(data);
                    break;
                default :
                    in.skip(chunkSize);
                }
            } catch (IOException e) {
                // An IOException while reading a chunk ends the scan, just as reaching the data
                // chunk does.
                stop = true;
            }
        } while (!stop);
        in.close();
    }

    /**
     * Writes the low byte first, the order RIFF uses for sizes, while the chunk IDs go through
     * writeInt high byte first so their characters appear in order.
     */
    private static void writeLittleEndianInt(DataOutputStream o, int i) throws IOException {
        o.writeByte(i & 0xFF);
        o.writeByte((i >>> 8) & 0xFF);
        o.writeByte((i >>> 16) & 0xFF);
        o.writeByte((i >>> 24) & 0xFF);
    }

    final void writeWav(FileBackend output) throws Exception {
        int fSize = output.size();
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(byteOut);

        out.writeInt(0x52494646);                                   // riff
        writeLittleEndianInt(out, fSize - 8);                       // file size, minus the riff and this size
        out.writeInt(0x57415645);                                   // wave

        out.writeInt(0x666D7420);                                   // fmt header
        writeLittleEndianInt(out, data.length);                     // fmt chunk length
        out.write(data);                                            // contents

        if (hasFactChunk) {
            out.writeInt(0x66616374);                               // fact header
            writeLittleEndianInt(out, 4);                           // fact chunk length
            out.writeInt(0);                                        // contents
        }

        out.writeInt(0x64617461);                                   // data header
        // data chunk length: file size minus the fmt contents and all headers
        writeLittleEndianInt(out, fSize - data.length - (hasFactChunk ? 40 : 28));
        
        // The whole header goes out as one block through the backend's writeBytes.
        output.writeBytes(byteOut.toByteArray());
        out.close();
        byteOut.close();
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("h");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
