/*
 * Lists the entries of a directory path, or the filesystem roots at the top level, and returns
 * null when an IOException occurs.
 */
package unnamed;

import com.siemens.mp.io.file.FileSystemRegistry;

import java.io.IOException;
import java.util.Enumeration;

import calrarel.CalraRel;

public final class FileListing {
    static {
        CalraRel.classLoaded("d");
    }

    static String[] listDirectory(String directory)
    {
        try {
            // The == test matches only the same instance as the "" literal; that case enumerates
            // roots through the imported FileSystemRegistry, and any other path goes to
            // FileStorage.listEntries.
            if (directory == "") {
                Enumeration es = FileSystemRegistry.listRoots();
                Enumeration es2 = FileSystemRegistry.listRoots();
                int roots = 0;
                for (; es2.hasMoreElements(); roots++) es2.nextElement();
                String[] next = new String[roots];

                // One enumeration counts the roots, the other fills them in
                for (int i = 0; es.hasMoreElements(); i++)
                    next[i] = (String) es.nextElement();

                return next;
            } else
                return FileStorage.listEntries(directory);
        }
        catch (IOException e) {
            return null;
        }
    }
    
    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("d");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
