/*
 * Tests the file helpers on the host's file system: folder listing, writing, reading, sizing,
 * renaming and deleting files, the WAV header that WavFile writes, the refusal of non-WAVE input,
 * and CRC-32 over a known string. Each test starts the host and makes the test folder. Afterwards
 * the folder's entries and then the folder itself are deleted. The file helper leaves each file
 * open for the test to close.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import calrarel.Host;

/** On the host's JSR-75 file system: everything is made in c/helpers-test/ and removed after. */
public class FileHelpersTest {
    private static final String DIR = "c/helpers-test/";

    @Before
    public void makeTheFolder() {
        Host.start();
        FileStorage.makeDirectory(DIR);
    }

    @After
    public void removeWhatWasMade() {
        // Entries are deleted before the folder. The null check covers a listing that yields
        // nothing, the way a missing folder lists as null.
        String[] left = FileStorage.listEntries(DIR);
        for (int i = 0; left != null && i < left.length; i++)
            FileStorage.deleteFile(DIR + left[i]);
        FileStorage.deleteFile(DIR);
        assertFalse(FileStorage.exists2(DIR));
    }

    /**
     * Opens the named file in the test folder, writes data into it and returns it still open, so
     * the caller must close it.
     */
    private static FileBackend file(String name, byte[] data) throws Exception {
        FileBackend f = FileStorage.open(DIR + name);
        f.writeBytes(data);
        return f;
    }

    @Test
    public void listingGivesRootsAndAFoldersEntries() throws Exception {
        // A trailing slash marks a folder, both among the roots listed for an empty path and among
        // a folder's entries. The entries come in no set order, hence the sort.
        String[] roots = FileListing.listDirectory("");
        assertTrue(roots.length > 0);
        for (String root : roots)
            assertTrue(root, root.endsWith("/"));
        file("a.txt", new byte[]{1}).close();
        FileStorage.makeDirectory(DIR + "sub/");
        String[] entries = FileListing.listDirectory(DIR);
        java.util.Arrays.sort(entries);
        assertArrayEquals(new String[]{"a.txt", "sub/"}, entries);
        // A folder that does not exist lists as null, not as an empty array.
        assertNull(FileListing.listDirectory(DIR + "missing/"));
    }

    @Test
    public void fileStorageWritesReadsAndManagesFiles() throws Exception {
        assertFalse(FileStorage.exists2(DIR + "data.bin"));
        FileBackend f = file("data.bin", new byte[]{10, 20, 30, 40, 50});
        assertTrue(FileStorage.exists2(DIR + "data.bin"));
        assertEquals(5, f.size());
        // readBytes takes an offset and then a length: two bytes from offset 2 are 30 and 40.
        assertArrayEquals(new byte[]{30, 40}, f.readBytes(2, 2));
        f.close();
        assertEquals(5, FileStorage.fileSize2(DIR + "data.bin"));
        // The host sizes a missing file as 0 (java.io.File.length); -1 is for a size it cannot read.
        assertEquals(0, FileStorage.fileSize2(DIR + "none.bin"));
        assertEquals(-1, FileStorage.fileSize2(""));
        // The new name carries no folder, and the file stays in the same folder under it.
        FileStorage.renameFile(DIR + "data.bin", "moved.bin");
        assertFalse(FileStorage.exists2(DIR + "data.bin"));
        assertEquals(5, FileStorage.fileSize2(DIR + "moved.bin"));
        FileStorage.deleteFile(DIR + "moved.bin");
        assertFalse(FileStorage.exists2(DIR + "moved.bin"));
    }

    private static byte[] wav(String riff, String wave, boolean fact) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeBytes(riff);
        out.write(new byte[]{60, 0, 0, 0});
        out.writeBytes(wave);
        out.writeBytes("fmt ");
        out.write(new byte[]{16, 0, 0, 0, 1, 0, 1, 0, 0x40, 0x1F, 0, 0, (byte) 0x80, 0x3E, 0, 0, 2, 0, 16, 0});
        if (fact) {
            out.writeBytes("fact");
            out.write(new byte[]{4, 0, 0, 0, 9, 0, 0, 0});
        }
        out.writeBytes("data");
        out.write(new byte[]{8, 0, 0, 0, 1, 2, 3, 4, 5, 6, 7, 8});
        return bytes.toByteArray();
    }

    /**
     * Joins four bytes, lowest first; the masks stop a negative byte from spreading its sign bits.
     * For example, 0xE0, 0x03, 0, 0 gives 0x3E0, which is 992.
     */
    private static int littleEndian(byte[] b, int at) {
        return (b[at] & 0xFF) | (b[at + 1] & 0xFF) << 8 | (b[at + 2] & 0xFF) << 16 | (b[at + 3] & 0xFF) << 24;
    }

    @Test
    public void wavHeaderIsWrittenForTheOutputSize() throws Exception {
        for (boolean fact : new boolean[]{false, true}) {
            byte[] input = wav("RIFF", "WAVE", fact);
            FileBackend in = file("in.wav", input);
            WavFile wav = new WavFile(in);
            // The input is closed before writeWav runs, so what is compared later came in through
            // the constructor.
            in.close();
            // The header is 12 bytes of RIFF and WAVE, 24 of the fmt chunk and 8 for the data
            // chunk's head, 44 in all; the fact chunk adds 12, making 56.
            int n = 1000, header = fact ? 56 : 44;
            FileBackend out = file("out.wav", new byte[n]);
            wav.writeWav(out);
            // The header is read from offset n, just past the 1000 bytes already in the file. Its
            // sizes are for a file of n bytes: RIFF size 992, and data size 956, or 944 with fact.
            byte[] h = out.readBytes(n, header);
            out.close();
            assertEquals("RIFF", new String(h, 0, 4, "US-ASCII"));
            assertEquals(n - 8, littleEndian(h, 4));
            assertEquals("WAVEfmt ", new String(h, 8, 8, "US-ASCII"));
            // Bytes 16 to 35 are the fmt chunk's size and body, copied unchanged from the input.
            for (int i = 16; i < 36; i++)
                assertEquals(input[i], h[i]);
            assertEquals(fact ? "fact" : "data", new String(h, 36, 4, "US-ASCII"));
            assertEquals("data", new String(h, header - 8, 4, "US-ASCII"));
            assertEquals(n - header, littleEndian(h, header - 4));
        }
    }

    @Test
    public void aFileThatIsNotAWaveIsRefused() throws Exception {
        for (String[] ids : new String[][]{{"RIFX", "WAVE"}, {"RIFF", "AVI "}}) {
            FileBackend in = file("bad.wav", wav(ids[0], ids[1], false));
            try {
                new WavFile(in);
                fail(ids[0] + " " + ids[1] + " was taken");
            } catch (IllegalArgumentException expected) {
            } finally {
                in.close();
            }
        }
    }

    @Test
    public void crc32OfTheCheckString() {
        Crc32 whole = new Crc32();
        whole.update("123456789".getBytes());
        // 0xCBF43926 is the standard CRC-32 check value for these nine digits, and feeding them in
        // two pieces must give the same value.
        assertEquals(0xCBF43926, whole.getValue());
        Crc32 pieces = new Crc32();
        pieces.update("1234".getBytes());
        pieces.update("56789".getBytes());
        assertEquals(0xCBF43926, pieces.getValue());
    }
}
