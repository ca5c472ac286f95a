package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import calrarel.CalraRel;

/**
 * RIFF reading: readInt stays big-endian, as chunk ids are compared as big-endian ints, while
 * chunk sizes are little-endian.
 */
public final class LittleEndianInputStream extends DataInputStream {
    static {
        CalraRel.classLoaded("LittleEndianInputStream");
    }

    public LittleEndianInputStream(InputStream in) {
        super(in);
    }

    /**
     * A 32-bit size, lowest byte first: 10 00 00 00 gives 16.
     */
    public final int readChunkSize() throws IOException {
        int size = 0;
        for (int shift = 0; shift < 32; shift += 8)
            size |= readUnsignedByte() << shift;
        return size;
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("LittleEndianInputStream");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
