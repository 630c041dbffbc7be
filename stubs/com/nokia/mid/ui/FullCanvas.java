// Stand-in for the Nokia UI API's FullCanvas (the device library is served by no registry).
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * A Canvas that covers the whole screen: getWidth()/getHeight() in a subclass constructor are
 * the full screen, and the soft keys (-6, -7) reach keyPressed.
 */
public abstract class FullCanvas extends Canvas {

    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
