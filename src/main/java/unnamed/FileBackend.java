/*
 * Declares the operations a file gives WavFile: reading a byte range from an offset, writing
 * bytes, reporting its size and closing. Each one may throw any exception.
 */
package unnamed;

import calrarel.CalraRel;

/**
 * A file that WavFile reads from and writes to.
 */
public abstract class FileBackend {
    static {
        CalraRel.classLoaded("FileBackend");
    }

    abstract byte[] readBytes(int offset, int length) throws Exception;

    abstract void writeBytes(byte[] data) throws Exception;

    abstract int size() throws Exception;

    abstract void close() throws Exception;

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("FileBackend");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
