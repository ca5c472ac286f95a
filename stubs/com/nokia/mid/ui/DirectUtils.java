// Stand-in for a device's API (Nokia UI), which this host lacks: only the call that IconSheet makes.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

public class DirectUtils {
    /**
     * A mutable image of that size. The host's mutable images have no alpha, so argb is not used.
     */
    public static Image createImage(int width, int height, int argb) {
        return Image.createImage(width, height);
    }
}
