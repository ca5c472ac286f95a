// Stand-in for a device's API (Siemens file registry): hands on to the host's JSR-75 registry.
package com.siemens.mp.io.file;

import java.io.IOException;
import java.util.Enumeration;

public class FileSystemRegistry {
    public static Enumeration listRoots() throws IOException {
        return javax.microedition.io.file.FileSystemRegistry.listRoots();
    }
}
