package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;

import calrarel.CalraRel;

public final class FileStorage
extends FileBackend {
    static {
        CalraRel.classLoaded("i");
    }

    /**
     * Set by listing the roots, or by finding a slash-terminated entry confirmed as a directory;
     * only the two static routines at the end clear it.
     */
    static boolean rootsListed = false;

    FileConnection connection;
    InputStream input;
    OutputStream output;

    static FileBackend open(String path) throws Exception {
        FileStorage f = new FileStorage();
        f.connection = (FileConnection) Connector.open("file:///" + path);
        // Creating the file first gives openOutputStream an existing file to write to.
        if (!f.connection.exists())
            f.connection.create();
        f.output = f.connection.openOutputStream();
        return f;
    }

    final void close()
    throws Exception {
        // Flushing before closing pushes buffered writes out; the fields are then cleared so the
        // instance holds no connection.
        output.flush();
        output.close();
        connection.close();
        output = null;
        connection = null;
    }

    final byte[] readBytes(final int offset, final int length)
    throws Exception {
        final byte[] r = new byte[length];
        // Each call opens its own stream at the start of the file, so offset is always counted
        // from byte 0.
        input = connection.openInputStream();
        input.skip(offset);
        input.read(r, 0, length);
        input.close();
        input = null;
        return r;
    }

    final void writeBytes(final byte[] data)
    throws Exception {
        // Writes go to the stream opened in open, in call order.
        output.write(data, 0, data.length);
    }

    final int size()
    throws Exception {
        // fileSize returns a long, and the cast keeps its low 32 bits.
        return (int) connection.fileSize();
    }

    static String[] listEntries(String workingDir) {
        String[] result;
        try {
            Enumeration e0, e1;
            if (workingDir == "") {
                e0 = FileSystemRegistry.listRoots();
                e1 = FileSystemRegistry.listRoots();
                rootsListed = true;
            } else {
                FileConnection conn = (FileConnection) Connector.open("file:///" + workingDir);
                e0 = conn.list();
                e1 = conn.list();
                conn.close();
            }

            // e1 only counts entries so the array can be sized; e0, a separate listing, supplies
            // the names.
            int fileCount = 0;
            while (e1.hasMoreElements()) {
                e1.nextElement();
                fileCount++;
            }

            result = new String[fileCount];

            for (int i = 0; e0.hasMoreElements(); i++) {
                result[i] = (String) e0.nextElement();
                boolean isDirectory = result[i].endsWith("/");

                //Roots always end with a slash
                if (workingDir == "" && !isDirectory) { //only do it for roots
                    result[i] += "/";
                }

                //Strip a leading slash
                if (result[i].startsWith("/")) {
                    result[i] = result[i].substring(1, result[i].length());
                }

                // Confirming one slash-terminated directory sets rootsListed, which turns off both
                // probes here for the rest of this listing and for every later one.
                if (!rootsListed && isDirectory && isDirectory2(workingDir + result[i]))
                    rootsListed = true;

                // While the flag is clear, an entry without a slash is probed and gets one if it
                // is a directory: in "e:/", an entry "music" confirmed by isDirectory2 becomes
                // "music/".
                if (!rootsListed && !isDirectory && isDirectory2(workingDir + result[i]))
                    result[i] += "/";
            }
        }
        catch (IOException e) {
            result = null;
        }

        return result;
    }

    /**
     * Returns false both for a missing file and for an IOException while opening.
     */
    static boolean exists2(String fileName) {
        try {

            FileConnection selConn = (FileConnection) Connector.open("file:///" + fileName);
            boolean result = selConn.exists();
            selConn.close();
            return result;

        }
        catch (IOException e) {
            return false;
        }
    }

    /**
     * -1 signals an IOException; sizes beyond the int range wrap in the cast.
     */
    static int fileSize2(String fileName) {
        try {
            FileConnection selConn = (FileConnection) Connector.open("file:///" + fileName);
            int result = (int) selConn.fileSize();
            selConn.close();
            return result;
        }
        catch (IOException e) {
            return -1;
        }
    }

    /**
     * Catches every Exception, so any failure reads as "not a directory".
     */
    private static boolean isDirectory2(String fileName) {
        try {

            FileConnection selConn = (FileConnection) Connector.open("file:///" + fileName);
            boolean result = selConn.isDirectory();
            selConn.close();
            return result;

        }
        catch (Exception e) {
            return false;
        }
    }

    /**
     * Failures are ignored, so callers cannot tell whether the directory was made.
     */
    static void makeDirectory(String fileName) {
        try {

            FileConnection conn = (FileConnection) Connector.open("file:///" + fileName);
            conn.mkdir();
            conn.close();

        }
        catch (Exception e) {
        }

    }

    static boolean deleteFile(String fileName) {
        try {

            FileConnection conn = (FileConnection) Connector.open("file:///" + fileName);
            try {
                // The finally closes the connection even when delete throws, and the exception
                // then reaches the outer catch.
                conn.delete();
            }
            finally {
                conn.close();
            }
            return true;

        }
        catch (Exception e) {
            // false means the file was not deleted.
            return false;
        }

    }

    static boolean renameFile(String fileName, String newName) {
        try {

            FileConnection conn = (FileConnection) Connector.open("file:///" + fileName);
            try {
                // As in deleteFile, the finally closes the connection before a rename failure
                // reaches the outer catch.
                conn.rename(newName);
            }
            finally {
                conn.close();
            }
            return true;

        }
        catch (Exception e) {
            // false means the file was not renamed.
            return false;
        }

    }
    /**
     * Besides repeating the static initializer's call, clears rootsListed so directory probing
     * resumes.
     */
    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("i");
        rootsListed = false;
    }

    /**
     * Clears rootsListed without the initializer's call.
     */
    public static void staticSuperCleaningRoutine() {
        rootsListed = false;
    }
}
