// Stand-in for the Nokia UI API's DirectGraphics (the device library is served by no registry).
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

/**
 * The drawing calls the game makes. A manipulation is FLIP_HORIZONTAL and/or FLIP_VERTICAL plus a
 * counter-clockwise rotation of 0, 90, 180 or 270 degrees; the flip is applied before the rotation.
 */
public interface DirectGraphics {

    int FLIP_HORIZONTAL = 8192;

    int FLIP_VERTICAL = 16384;

    void drawImage(Image img, int x, int y, int anchor, int manipulation);

    void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3, int argbColor);
}
