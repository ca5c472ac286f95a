/*
 * Reads a table of length-prefixed single-byte strings from a resource stream and answers lookups
 * by seeking forward through it. The constructor reads a rows-by-columns grid of string indices,
 * then walks every record once to learn each record's start and each string's byte position,
 * leaving the stream marked at the record area. getEntry and findMatches seek to offsets relative
 * to that mark, rewinding by reset or by reopening the resource when the target lies behind the
 * current position.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import calrarel.CalraRel;

public final class DictionaryReader {
    public short rows, columns;

    /**
     * entries holds each cell's string index within its row's record, or -1; resolved holds the
     * same cell as a byte offset inside that record's string area.
     */
    private short[][] entries, resolved;
    /**
     * Offsets count bytes from dataStart, the first byte after the header and the index grid.
     */
    private int[] recordOffsets;

    private String resourcePath;
    private DataInputStream input;
    /**
     * position is the stream's current offset from dataStart, kept in step by every read.
     */
    private int dataStart = 0, position;

    static {
        CalraRel.classLoaded("b");
    }

	public DictionaryReader(String resource)
	{
        resourcePath = resource;
        try {
            input = new DataInputStream(CalraRel.getResourceAsStream(Class.class, resource, "b"));

            this.rows = input.readShort();
            this.columns = input.readShort();
            entries = new short[rows][columns];
            recordOffsets = new int[rows];
            resolved = new short[rows][columns];

            for (int i = 0; i < rows; i++)
                for (int j = 0; j < columns; j++)
                    entries[i][j] = input.readShort();

            // Two size shorts plus two bytes per grid cell: with 2 rows and 3 columns the records
            // begin at 2*3*2+4 = 16.
            dataStart = rows * columns * 2 + 4;
            // The mark sits at dataStart, so a later reset lands on offset 0 of the record area.
            markStart();

            int offset = 0;
            for (short i = 0; i < rows; i++) {
                recordOffsets[i] = offset;

                // Each record opens with a 4-byte header whose second short is its string count.
                input.readShort(); // Skipped

                int numStrings = (input.readShort() & 0xFFFF);
                offset += 4;

                short[] positions = new short[numStrings];

                for (int j = 0; j < numStrings; j++) {
                    // Positions are relative to the end of the header: strings of length 2 and 5
                    // sit at 0 and 3.
                    positions[j] = (short) (offset - recordOffsets[i] - 4);
                    int len = (input.read() & 0xFF);
                    input.skip(len);
                    offset += len + 1;
                }

                for (int j = 0; j < columns; j++) {
                    short k = entries[i][j];
                    // An index of -1 stays -1; any other index is read as unsigned and mapped to
                    // that string's byte position.
                    if (k != -1) k = positions[k & 0xFFFF];
                    resolved[i][j] = k;
                }
            }

            position = Integer.MAX_VALUE; // forces a rewind on the next seek
        } catch (IOException e) {
            //Nothing to do really.
        }
    }

    public final Vector findMatches(int resultColumn, int searchColumn, String searchString)
    {
        Hashtable matches = new Hashtable();

        // The "*" test uses the raw argument, before it is case-folded.
        boolean matchAll = (searchString.compareTo("*") == 0);
        searchString = toUpperAscii(searchString);

        // searchColumn picks a record by row index; after readEntryCount the stream sits on that
        // record's first string, so readString walks the strings in order.
        int count = readEntryCount(searchColumn);
        for (short i = 0; i < count; i++) {
            String entry = readString();
            // Keys are string indices, which lets the cell scan below look a cell's index up
            // directly.
            if (matchAll
                || (entry != null && toUpperAscii(entry).indexOf(searchString) != -1))
                matches.put( new Short(i), entry);
        }

        Vector results = new Vector();
        // Walks the same row's cells in column order; a matched cell yields its column number when
        // resultColumn is -1, the matched text when resultColumn equals searchColumn, and
        // otherwise getEntry with resultColumn as row and this column.
        for (short i = 0; i < columns; i++) {
            if (matches.containsKey( new Short(entries[searchColumn][i]) )) {
                if (resultColumn == -1)
                    results.addElement( new Short(i) );
                else if (resultColumn == searchColumn)
                    results.addElement( matches.get( new Short(entries[searchColumn][i]) ) );
                else
                    results.addElement( getEntry(resultColumn, i) );
            }
        }

        return results;
    }

    public final String getEntry(int row, int column)
    {
        String r = null;

        // A value of -1 marks an empty cell, which returns null.
        short s = resolved[row][column];
        if (s != -1) {
            // Adds 4 to step over the record's header.
            seek( (s & 0xFFFF) + recordOffsets[row] + 4);
            r = readString();
        }

        return r;
    }

    private void seek(int offset)
    {
        // The stream only moves forward, so a target behind the current position first returns to
        // offset 0.
        if (offset < position) {
            // Rewind to the mark, or reopen the resource.
            try {
                // Throwing here sends a stream without mark support down the reopen path.
                if (!input.markSupported()) throw new IOException();
                input.reset();
            } catch (IOException e) {
                try {
                    input.close();
                } catch (IOException e2) {}
                try {
                    input = new DataInputStream(CalraRel.getResourceAsStream(Class.class, resourcePath, "b"));
                    // A reopened stream starts at the resource head, so it skips the header and
                    // grid to reach offset 0.
                    input.skip(dataStart);
                } catch (Exception e2) {
                }
            }
            position = 0;
        }

        try {
            // Skips the remaining distance, which is the whole offset after a rewind.
            input.skip(offset - position);
        } catch (Exception e) {
        }
        position = offset;
    }

    private void markStart()
    {
        if (input.markSupported())
            input.mark(Integer.MAX_VALUE);
    }

    private int readEntryCount(int row)
    {
        int r = -1;

        try {
            seek(recordOffsets[row]);
            input.readShort(); // Skipped
            // The count is read as unsigned, up to 65535; on failure -1 is returned, so the
            // caller's loop runs zero times.
            r = (input.readShort() & 0xFFFF);
            // The two readShort calls bypass seek, so their 4 bytes are added here.
            position += 4;
        } catch (IOException e) {
        }

        return r;
    }

    private String readString()
    {
        String s = null;

        try {
            byte[] input_temp = new byte[input.readUnsignedByte()];
            char[] r = new char[input_temp.length];
            // Counts the length byte plus the text, keeping position in step with the stream.
            position += input_temp.length + 1;

            input.readFully(input_temp);

            for (int i = 0; i < input_temp.length; i++) {
                r[i] = (char) (input_temp[i] & 0xFF); // byte as unsigned char

                // Bytes 0xC0 to 0xFF shift up by 0x350, so 0xC0 becomes U+0410 and 0xFF becomes
                // U+044F; other bytes keep their value as a char.
                if (r[i] >= 0xC0) r[i] += (0x410 - 0xC0); // Cyrillic Letters
                else if (r[i] == 0xA8) r[i] = 0x401; // Cyrillic Capital Letter Yo
                else if (r[i] == 0xB8) r[i] = 0x451; // Cyrillic Small Letter yo
            }

            s = new String(r);
        } catch (IOException e) {
        }

        return s;
    }

    /**
     * Clears bit 0x20 of each char below the Cyrillic block, so 'a' (0x61) becomes 'A' (0x41).
     * Cyrillic small letters U+0430 to U+044F lie 0x20 above their capitals, where that bit does
     * not tell the case, so they are moved down by 0x20.
     */
    private static String toUpperAscii(String s)
    {
        char[] c = new char[s.length()];
        s.getChars(0, s.length(), c, 0);
        for (int i = 0; i < c.length; i++)
            if (c[i] >= 0x430 && c[i] <= 0x44F) c[i] -= 0x20;
            else if (c[i] < 0x400) c[i] &= ~0x20;
        return new String(c);
    }
    
    /**
     * Repeats the static initializer's call.
     */
    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("b");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
