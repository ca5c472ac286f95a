/*
 * Cuts a horizontal strip of 16-pixel icons from /icons.png into separate immutable images and
 * stores /icon.png as the last array element.
 */
package unnamed;

import com.nokia.mid.ui.DirectUtils;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import calrarel.CalraRel;

public final class IconSheet {
    static {
        CalraRel.classLoaded("a");
    }

    public static Image[] loadTiles()
    {
        Image[] tiles = null;
        try {
            Image icons = CalraRel.createImage("/icons.png", "a");
            // The tile count is width / 16, so a 160-pixel strip gives 10 tiles, and a narrower
            // leftover column is dropped.
            int num_icons = icons.getWidth() >> 4;
            tiles = new Image[num_icons+1]; //last index not null
            tiles[tiles.length-1] = CalraRel.createImage("/icon.png", "a");
            for (int i = 0; i < num_icons; i++) {
                Image tmp;
                try {
                    Class.forName("com.nokia.mid.ui.DirectUtils");
                    // Starts from a 16x16 image filled with ARGB 0, so uncovered pixels stay
                    // transparent.
                    tmp = DirectUtils.createImage(16, 16, 0);
                } catch (ClassNotFoundException e) {
                    //DirectUtils is not available, fall back
                    //onto a plain image
                    tmp = Image.createImage(16, 16);
                }
                // Drawing the strip at x = -16*i puts tile i at the origin: tile 3 draws at x =
                // -48, and the 16-pixel image keeps only that tile.
                tmp.getGraphics().drawImage(icons, 0 - (i << 4), 0, Graphics.LEFT|Graphics.TOP);
                // Copying turns the mutable scratch image into an immutable one.
                tiles[i] = Image.createImage(tmp);
            }
        }
        catch (IOException e) {
            //don't handle exception
        }

        // If loading either image throws, the result is null when the array does not exist yet, or
        // else the array filled so far.
        return tiles;
    }
    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("a");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
