// Stand-in for the Nokia UI API's DirectUtils (the device library is served by no registry).
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/** Gives a DirectGraphics that draws through MIDP 2.0's Graphics. */
public class DirectUtils {

    private DirectUtils() {
    }

    public static DirectGraphics getDirectGraphics(Graphics g) {
        return new MidpDirectGraphics(g);
    }

    private static final class MidpDirectGraphics implements DirectGraphics {

        private final Graphics g;

        MidpDirectGraphics(Graphics g) {
            this.g = g;
        }

        /**
         * The anchor applies to the manipulated image. It is resolved here to a top-left corner, as
         * Graphics.drawImage resolves it, because MicroEmulator's drawRegion puts RIGHT and the
         * centres one pixel off.
         */
        public void drawImage(Image img, int x, int y, int anchor, int manipulation) {
            int transform = toSpriteTransform(manipulation);
            int width = img.getWidth();
            int height = img.getHeight();
            // the transforms that turn the image by 90 or 270 degrees swap its width and height
            boolean turned = transform == Sprite.TRANS_ROT90 || transform == Sprite.TRANS_ROT270
                    || transform == Sprite.TRANS_MIRROR_ROT90 || transform == Sprite.TRANS_MIRROR_ROT270;
            int drawnWidth = turned ? height : width;
            int drawnHeight = turned ? width : height;
            if ((anchor & Graphics.HCENTER) != 0) {
                x -= drawnWidth / 2;
            } else if ((anchor & Graphics.RIGHT) != 0) {
                x -= drawnWidth;
            }
            if ((anchor & Graphics.VCENTER) != 0) {
                y -= drawnHeight / 2;
            } else if ((anchor & Graphics.BOTTOM) != 0) {
                y -= drawnHeight;
            }
            g.drawRegion(img, 0, 0, width, height, transform, x, y, Graphics.TOP | Graphics.LEFT);
        }

        public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3, int argbColor) {
            int previous = g.getColor();
            g.setColor(argbColor & 0xFFFFFF);
            g.fillTriangle(x1, y1, x2, y2, x3, y3);
            g.setColor(previous);
        }
    }

    /**
     * Nokia flips first and then rotates counter-clockwise; a Sprite transform mirrors about the
     * vertical axis first and then rotates clockwise. Both flips together are a 180-degree turn, and
     * FLIP_VERTICAL alone is a mirror followed by a 180-degree turn.
     */
    static int toSpriteTransform(int manipulation) {
        int flips = manipulation & (DirectGraphics.FLIP_HORIZONTAL | DirectGraphics.FLIP_VERTICAL);
        int rotation = manipulation & ~flips;
        if (rotation != 0 && rotation != 90 && rotation != 180 && rotation != 270) {
            throw new IllegalArgumentException("manipulation " + manipulation);
        }
        boolean mirror = false;
        switch (flips) {
            case DirectGraphics.FLIP_HORIZONTAL:
                mirror = true;
                break;
            case DirectGraphics.FLIP_VERTICAL:
                mirror = true;
                rotation += 180;
                break;
            case DirectGraphics.FLIP_HORIZONTAL | DirectGraphics.FLIP_VERTICAL:
                rotation += 180;
                break;
            default:
                break;
        }
        // counter-clockwise degrees to clockwise degrees
        int clockwise = (360 - rotation % 360) % 360;
        switch (clockwise) {
            case 90:
                return mirror ? Sprite.TRANS_MIRROR_ROT90 : Sprite.TRANS_ROT90;
            case 180:
                return mirror ? Sprite.TRANS_MIRROR_ROT180 : Sprite.TRANS_ROT180;
            case 270:
                return mirror ? Sprite.TRANS_MIRROR_ROT270 : Sprite.TRANS_ROT270;
            default:
                return mirror ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE;
        }
    }
}
