/*
 * Computes a CRC-32 checksum using a 256-entry lookup table, built once when the class loads from
 * the reflected polynomial 0xEDB88320. Each update call folds a byte array into the running value,
 * so calls over consecutive chunks give the checksum of their concatenation, and getValue reads it
 * back.
 */
package unnamed;

import calrarel.CalraRel;

public final class Crc32
{
    /**
     * The value starts at 0, so inversion makes the first update begin from all ones.
     */
    private int crc = 0;

    private static int[] table;

    static {
        CalraRel.classLoaded("j");
        table = buildTable();
    }

    private static int[] buildTable()
    {
        int[] crcTable = new int[256];

        for (int i = 0; i < 256; i++)
        {
            int crc = i;
            int j = 8;
            while (--j >= 0)
            {
                if ((crc & 1) != 0)
                {
                    crc = (crc >>> 1) ^ 0xedb88320;
                }
                else
                {
                    crc >>>= 1;
                }
            }
            // Entry 0 stays 0, because a zero value never takes the XOR branch.
            crcTable[i] = crc;
        }
        return crcTable;
    }

    public final void update(byte[] data)
    {
        int crc = this.crc;
        int offset = 0;
        int length = data.length;

        crc = ~crc;
        while (--length >= 0) {
            crc = (crc >>> 8) ^ table[(crc ^ data[offset++]) & 0xff];
        }
        this.crc = ~crc;
    }

    public final int getValue()
    {
        return crc;
    }
    /**
     * Repeats the static initializer, rebuilding the table.
     */
    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("j");
        table = buildTable();
    }

    public static void staticSuperCleaningRoutine() {
    }

}
