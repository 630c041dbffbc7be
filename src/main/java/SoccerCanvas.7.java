import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class SoccerCanvas extends FullCanvas implements Runnable {
    DirectGraphics directGraphics;
    int selection;
    int subState;
    Image[] dialogImages;
    int actionCode;
    int cameraX;
    int cameraY;
    Image[] backgroundImages;
    Image[] ballImages;
    Image[] playerImages;
    Image[] eyeImages;
    Image[] headImages;
    Image[] kitImages;
    int mode;
    int screenState;
    int[][] grid;
    int[][] grid2;
    Image backdrop;
    Image[] faceImages;
    Image[] hudImages;
    int[][] coordinates;
    int playerCount;
    int[] formations;
    int anchorY;
    RecordStore recordStore;
    int animFrame;
    int counter;
    long startTime;
    PlayerController[] players;
    Ball cursor2;
    int activeIndex;
    int animTick;
    Image[][] animationImages;
    Image[][] headFrames;
    Image[] goalImages;
    int activeIndex2;
    int cellIndex;

    private final int barHeight;
    private final int jumpForce;
    private final int cardSpacing;
    private final int cardLimit;
    private final int friction;
    private final int gridHeight;
    private final int dribbleRange2;
    private final int extraTime;
    private final int boxWidth;
    private final int ballPosX;
    private final int screenWidth; // screen width
    private final int screenHeight; // screen height
    private final int baseX;

    // Draws the centred panel image, revealing it progressively as selection grows.
    private void drawDialogPanel(Graphics graphics) {
        int panelWidth = dialogImages[3].getWidth();
        int panelHeight = dialogImages[3].getHeight();
        int startX = (screenWidth - panelWidth) >> 1;
        int startY = (screenHeight - panelHeight) >> 1;
        graphics.setColor(0);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        // The clip keeps the black fill inside the panel. It must be reset afterwards, because
        // later drawing expects the full screen.
        graphics.setClip(startX, startY, panelWidth, panelHeight);
        graphics.setColor(16518161);
        graphics.fillRect(startX, startY, panelWidth, panelHeight);
        graphics.setColor(0);
        // The reveal edge sits at startY + selection * panelHeight / 20, so selection 20 reaches
        // the panel bottom. Multiplying before dividing keeps precision: a height of 100 with
        // selection 7 gives 35.
        graphics.fillRect(startX, startY + ((selection * panelHeight) / 20), panelWidth, ((32 + panelHeight) - (startY + ((selection * panelHeight) / 20))));
        graphics.drawImage(dialogImages[4], startX, startY + ((selection * panelHeight) / 20), 4 | 16);
        graphics.drawImage(dialogImages[3], startX, startY, 4 | 16);
        graphics.setClip(0, 0, screenWidth, screenHeight);
    }

    // Scrolls a ticker string across the screen and loops it.
    private void drawScrollingText(String scrollingText, Graphics graphics) {
        graphics.setColor(255, 255, 255);
        graphics.drawString(scrollingText, animTick + screenWidth, screenHeight - 40, 0);
        // The text moves 6 pixels per call and restarts once it has passed the left edge, allowing
        // 13 pixels per character. For 10 characters on a 176-wide screen, that happens after
        // animTick drops below -306, about 52 calls later.
        animTick = (animTick < -((scrollingText.length() * 13) + screenWidth)) ? 0 : animTick - 6;
    }

    // Renders the black letterbox bars at the top and bottom of the screen.
    private void drawLetterbox(Graphics graphics) {
        graphics.setColor(0, 0, 0);
        // The bars close on y 88. At selection 0 each bar is 88 tall and together they cover
        // 0-176. At selection 8 each is 8 tall: 0-8 and 168-176.
        graphics.fillRect(0, 0, screenWidth, 8 + ((8 - selection) * 10));
        graphics.fillRect(0, 88 + (selection * 10), screenWidth, 8 + ((8 - selection) * 10));
    }

    // Shows the control hint for the current tutorial step.
    private void drawHint(Graphics graphics) {
        // selection acts as a timer within each step. A hint appears only after 20 ticks (10 in
        // steps 1 and 6), and its text changes at the later thresholds.
        switch (subState) {
            case 0:
                if (selection > 20) {
                    if (selection < 37) {
                        drawHintText("按2键向上移动", graphics); // Press 2 to move up
                        break;
                    } else if (selection < 53) {
                        drawHintText("按8键向下移动", graphics); // Press 8 to move down
                        break;
                    } else if (selection < 69) {
                        drawHintText("按4键向左移动", graphics); // Press 4 to move left
                        break;
                    } else if (selection < 85) {
                        drawHintText("按6键向右移动", graphics); // Press 6 to move right
                        break;
                    } else {
                        drawHintText("加速跑：快速连按同一方向键", graphics); // Sprint: double-tap a direction
                    }
                }
                break;
            case 1:
                if (selection > 10) {
                    if (selection < 24) {
                        drawHintText("进攻时：按1或3键传球", graphics); // Press 1 or 3 to pass
                    } else {
                        drawHintText("球自动传给最近的队友", graphics); // Ball auto-passes to nearest teammate
                    }
                }
                break;
            case 2:
                if (selection > 20) {
                    drawHintText("进攻时：按5键射门", graphics); // Press 5 to shoot
                }
                break;
            case 3:
                if (selection > 20) {
                    drawHintText("持球时：按7或9键发动必杀技", graphics); // Press 7 or 9 for special move
                }
                break;
            case 4:
                if (selection > 20) {
                    drawHintText("防守时：按1或3键断球", graphics); // Press 1 or 3 to intercept
                }
                break;
            case 5:
                if (selection > 20) {
                    if (selection < 46) {
                        drawHintText("打架时：按5键出拳", graphics); // Press 5 to punch
                        break;
                    } else {
                        drawHintText("可以三连击和追加攻击", graphics); // Can triple-punch and add attacks
                        break;
                    }
                }
                break;
            case 6:
                if (selection > 10) {
                    if (selection < 27) {
                        drawHintText("比赛中换人是半自动的", graphics); // Substitutions in match are semi-auto
                        break;
                    } else if (selection < 52) {
                        drawHintText("若玩家离球较远", graphics); // If player is far from ball
                        break;
                    } else {
                        drawHintText("可以按7或9键换人", graphics); // Can press 7 or 9 to substitute
                        break;
                    }
                }
                break;
            default:
                break;
        }
    }

    // Draws a single centered hint line near the bottom of the screen.
    private void drawHintText(String hintText, Graphics graphics) {
        // Anchor 17 is HCENTER | TOP, so x is the middle of the text.
        graphics.drawString(hintText, screenWidth / 2, screenHeight - 28, 17);
    }

    // Fills the whole screen with a solid color.
    private void fillScreen(int color, Graphics graphics) {
        graphics.setColor(color);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
    }

    // Blacks out the strip below the square play area.
    private void drawBottomBar(Graphics graphics) {
        graphics.setColor(0, 0, 0);
        // The play area is a screenWidth square. This covers the remaining screenHeight -
        // screenWidth rows.
        graphics.fillRect(0, screenWidth, screenWidth, screenHeight - screenWidth);
    }

    // Draws the next frame of the three-frame ball animation.
    private void drawSpinner(int x, int y, Graphics graphics) {
        // animFrame is shared with drawPair, so drawing both in one frame skips animation steps.
        animFrame = (animFrame + 1) % 3;
        graphics.drawImage(ballImages[animFrame], x, y, 0);
    }

    // Draws a vertical list of text menu entries with a selection highlight.
    private void drawMenu(String[] menuItems, int x, int y, int selectedIndex, Graphics graphics) {
        drawBackground(x, y, graphics);
        // Bars are drawn for slots 0 to subState inclusive, not for menuItems.length. Only slots
        // 0-4 have a non-selected bar, and each step moves 14 pixels left and 27 down.
        for (int slot = 0; slot <= subState; slot++) {
            if (slot == selectedIndex) {
                graphics.drawImage(hudImages[27], 69 - (slot * 14), 52 + (slot * 27), 0);
                drawSpinner(143 - slot * 14, 54 + slot * 27, graphics);
            } else {
                switch (slot) {
                    case 0:
                        graphics.drawImage(hudImages[26], 69, 52, 0);
                        break;
                    case 1:
                        graphics.drawImage(hudImages[26], 55, 79, 0);
                        break;
                    case 2:
                        graphics.drawImage(hudImages[26], 41, 106, 0);
                        break;
                    case 3:
                        graphics.drawImage(hudImages[26], 27, 133, 0);
                        break;
                    case 4:
                        graphics.drawImage(hudImages[26], 13, 160, 0);
                        break;
                    default:
                        break;
                }
            }
        }
        for (int slot = 0; slot < menuItems.length; slot++) {
            if (slot == selectedIndex) {
                graphics.setColor(10092288);
            } else {
                graphics.setColor(16734788);
            }
            // The text sits 17 pixels right of and 4 below its bar. Items past subState get text
            // without a bar.
            graphics.drawString(menuItems[slot], (86 - (slot * 14)) , 56 + (slot * 27), 0);
        }
    }

    // Draws a text block; layout holds x, first y and line spacing.
    private void drawTextLines(String[] lines, int[] layout, int x, int y, Graphics graphics) {
        drawBackground(x, y, graphics);
        graphics.setColor(255, 255, 255);
        for (int line = 0; line < lines.length; line++) {
            // layout[0] is x, layout[1] the first line's y and layout[2] the spacing. {10, 20, 15}
            // puts the third line at y 50.
            graphics.drawString(lines[line], layout[0], layout[1] + (line * layout[2]), 0);
        }
    }

    // Draws a mirrored pair of flickering sprites on both sides of a point.
    private void drawPair(int x, int y, int spacing) {
        // Over the 3-frame cycle, frame 0 shows only image 15, frame 1 shows both, and frame 2
        // shows only image 16. Transform 8192 is DirectGraphics.FLIP_HORIZONTAL, and anchor 3
        // centres the image.
        animFrame = (animFrame + 1) % 3;
        if (animFrame != 2) {
            directGraphics.drawImage(hudImages[15], x - spacing, y, 3, 0);
            directGraphics.drawImage(hudImages[15], x + spacing + 2, y, 3, 8192);
        }
        if (animFrame != 0) {
            directGraphics.drawImage(hudImages[16], x - spacing - 5, y, 3, 0);
            directGraphics.drawImage(hudImages[16], x + spacing + 6, y, 3, 8192);
        }
    }

    // Draws the progress gauge bar.
    private void drawPowerBar(Graphics graphics) {
        graphics.setColor(255, 0, 0);
        graphics.drawRoundRect(screenWidth / 2 - 40, screenHeight - 40, 80, 3, 2, 2);
        // Selection 0-16 maps to 0-80 pixels, so 8 gives 40. Larger values overrun the outline.
        graphics.fillRoundRect(screenWidth / 2 - 40, screenHeight - 40, selection * 80 / 16, 3, 2, 2);
    }

    // Draws the filling charge bar, or the continue prompt once it is full.
    private void drawChargeMeter(Graphics graphics) {
        // Selection 30 replaces the meter with the prompt. Values of 10 or less draw nothing.
        if (selection == 30) {
            graphics.setColor(255, 0, 0);
            graphics.drawString("按5键继续", screenWidth / 2, 160, 17); // Press 5 to continue
        } else if (selection > 10) {
            graphics.drawImage(hudImages[24], 29, 160, 0);
            graphics.drawImage(hudImages[21], 29, 152, 0);
            directGraphics.drawImage(hudImages[21], 145, 152, 0, 8192);
            graphics.drawImage(hudImages[23], 31, 152, 0);
            for (int blink = 0; blink < 28; blink++) {
                graphics.drawImage(hudImages[23], 33 + (blink * 4), 152, 0);
            }
            // Each selection step above 10 adds 3 fill icons, 2 pixels apart. Selection 29 gives
            // 57 icons, the last at x 143, just inside the right cap at 145.
            for (int index = 0; index < (selection - 10) * 3; index++) {
                graphics.drawImage(hudImages[22], 31 + (index * 2), 153, 0);
            }
        }
    }

    // Draws the character preview assembled from the chosen parts.
    private void drawTeamIcons(Graphics graphics) {
        graphics.drawImage(backdrop, 122, 115, 0);
        // coordinates[k][0] holds the chosen index for part k. Part 1 value 1 adds overlay image
        // 7.
        graphics.drawImage(dialogImages[coordinates[1][0]], 126, 98, 0);
        if (coordinates[1][0] == 1) {
            graphics.drawImage(dialogImages[7], 120, 109, 0);
        }
        graphics.drawImage(headImages[coordinates[2][0]], 133, 106, 0);
        graphics.drawImage(eyeImages[coordinates[3][0]], 134, 112, 0);
        graphics.drawImage(playerImages[coordinates[4][0]], 133, 117, 0);
        graphics.drawImage(kitImages[coordinates[5][0]], 133, 120, 0);
    }

    // Draws a horizontal row of small icons.
    private void drawRow(int count, int y, Graphics graphics) {
        for (int slot = 0; slot < count; slot++) {
            graphics.drawImage(hudImages[7], 96 + 10 * slot, y, 0);
        }
    }

    // Draws the pitch: turf, lines and camera-relative scenery.
    private void drawPitch(Graphics graphics) {
        // cellIndex is used here as the turf colour.
        graphics.setColor(cellIndex);
        graphics.fillRect(0, 0, screenWidth, screenWidth);

        graphics.setColor(255, 255, 255);
        // World to screen is worldX - cameraX + screenWidth / 2, which puts the camera at the
        // centre of the square play area. With cameraX 352 and width 176, world x 40 lands at 40 -
        // 352 + 88 = -224, which is off screen.
        graphics.drawLine(40 - cameraX + screenWidth / 2, 164 - cameraY + screenWidth / 2, 40 - cameraX + screenWidth / 2, 277 - cameraY + screenWidth / 2);
        graphics.drawLine(664 - cameraX + screenWidth / 2, 164 - cameraY + screenWidth / 2, 664 - cameraX + screenWidth / 2, 277 - cameraY + screenWidth / 2);

        // Rows of the scenery table switch to the next tile image at fixed indexes.
        int tileRef = 0;
        for (int row = 0; row < grid.length; row++) {
            switch (row) {
                case 0:
                    tileRef = 1;
                    break;
                case 5:
                    tileRef = 2;
                    break;
                case 14:
                    tileRef = 3;
                    break;
                case 32:
                    tileRef = 4;
                    break;
                case 36:
                    tileRef = 5;
                    break;
                case 40:
                    tileRef = 6;
                    break;
                case 45:
                    tileRef = 7;
                    break;
                default:
                    break;
            }
            if (isSpriteVisible(backgroundImages[tileRef], grid[row][0], grid[row][1])) {
                directGraphics.drawImage(backgroundImages[tileRef], grid[row][0] - cameraX + screenWidth / 2, grid[row][1] - cameraY + screenWidth / 2, 3, grid[row][2]);
            }
        }

        // The top border tiles are drawn only while cameraY is below 161. The bottom border tiles
        // need cameraY above 223.
        if (cameraY < 161) {
            for (int index = 0; index < 6; index++) {
                // Java's % keeps the sign of cameraX - 88, so the tile offset is positive when
                // cameraX is below 88. For cameraX 100 the first tile is at -12, then 29, and so
                // on, every 41 pixels.
                graphics.drawImage(backgroundImages[0], -((cameraX - 88) % 41) + index * 41, 124 - cameraY, 3);
            }
        }
        for (int index = 0; index < 4; index++) {
            // Side scenery sits at world x 20, flipped, and at x 684, unflipped, with four pieces
            // 30 pixels apart.
            if (isSpriteVisible(backgroundImages[9], 20, 50 + index * 30)) {
                directGraphics.drawImage(backgroundImages[9], 20 - cameraX + screenWidth / 2, 50 - cameraY + index * 30 + screenWidth / 2, 3, 8192);
            }
        }
        for (int index = 0; index < 4; index++) {
            if (isSpriteVisible(backgroundImages[9], 684, 50 + index * 30)) {
                directGraphics.drawImage(backgroundImages[9], 684 - cameraX + screenWidth / 2, 50 - cameraY + index * 30 + screenWidth / 2, 3, 0);
            }
        }
    }

    // Draws two horizontal white lines across the pitch.
    private void drawPitchLines(Graphics graphics) {
        graphics.setColor(255, 255, 255);
        graphics.drawLine(0, 188 - cameraY + screenWidth / 2, screenWidth, 188 - cameraY + screenWidth / 2);
        graphics.drawLine(0, 268 - cameraY + screenWidth / 2, screenWidth, 268 - cameraY + screenWidth / 2);
    }

    // Draws the lower side scenery under camera scroll, then the bottom border tiles.
    private void drawFieldEdges(Graphics graphics) {
        for (int index = 0; index < 4; index++) {
            if (isSpriteVisible(backgroundImages[9], 20, 255 + index * 30)) {
                directGraphics.drawImage(backgroundImages[9], 20 - cameraX + screenWidth / 2, 255 - cameraY + index * 30 + screenWidth / 2, 3, 8192);
            }
        }
        for (int index = 0; index < 4; index++) {
            if (isSpriteVisible(backgroundImages[9], 684, 255 + index * 30)) {
                directGraphics.drawImage(backgroundImages[9], 684 - cameraX + screenWidth / 2, 255 - cameraY + index * 30 + screenWidth / 2, 3, 0);
            }
        }
        if (cameraY > 223) {
            for (int index = 0; index < 7; index++) {
                graphics.drawImage(backgroundImages[8], -((cameraX - 88) % 32) + index * 32, 431 - cameraY, 3);
            }
        }
    }

    // Draws one player sprite with its state-dependent effect icons and cursor.
    private void drawPlayer(int playerIndex) {
        // For indexes 0 and 9, the cursor is drawn before the body so the sprite covers it. In
        // state 26 it is drawn afterwards instead, together with the spinning icon.
        if (cursor2.state == 5 && playerIndex == cursor2.zone && players[playerIndex].nextState != 26 && (playerIndex == 0 || playerIndex == 9)) {
            drawPlayerCursor();
        }
        // States below 21 are composited from parts plus a head layer. States 21 and up use one
        // whole image centred on x, y.
        if (players[playerIndex].nextState < 21) {
            drawPlayerParts(playerIndex);
            if (isSpriteVisible(headFrames[0][players[playerIndex].nextState],
                    players[playerIndex].x + (players[playerIndex].side == 0 ? 1 : -1) * (grid2[players[playerIndex].nextState][2] + (headFrames[0][players[playerIndex].nextState].getWidth() / 2)),
                    players[playerIndex].y + grid2[players[playerIndex].nextState][3] + (headFrames[0][players[playerIndex].nextState].getHeight() / 2))) {
                drawSprite(getPlayerImage(playerIndex, true, 0), playerIndex, 2, 0, 0);
            }
        } else if (isSpriteVisible(headFrames[0][players[playerIndex].nextState], players[playerIndex].x, players[playerIndex].y)) {
            // side is passed straight in as the transform, and elsewhere 0 versus non-zero picks
            // the sign of each offset. Its values must therefore be usable both ways.
            directGraphics.drawImage(getPlayerImage(playerIndex, true, 0), players[playerIndex].x - cameraX + screenWidth / 2, players[playerIndex].y - cameraY + screenWidth / 2, 3, players[playerIndex].side);
        }

        if (players[playerIndex].action == 23 && players[playerIndex].phase > 1) {
            // Action 23 cycles every 6 phases: phases 2-3 show image 8, 4-5 show image 9, and 0-1
            // show nothing.
            if (players[playerIndex].phase % 6 > 1 && players[playerIndex].phase % 6 < 4) {
                directGraphics.drawImage(hudImages[8], players[playerIndex].x + (players[playerIndex].side == 0 ? 14 : -14) - cameraX + screenWidth / 2, players[playerIndex].y + 5 - cameraY + screenWidth / 2, 3,
                        players[playerIndex].side);
            } else if (players[playerIndex].phase % 6 > 3) {
                directGraphics.drawImage(hudImages[9], players[playerIndex].x + (players[playerIndex].side == 0 ? 18 : -18) - cameraX + screenWidth / 2, players[playerIndex].y + 8 - cameraY + screenWidth / 2, 3,
                        players[playerIndex].side);
            }
        }
        if (screenState == 51 && playerIndex == activeIndex2 && players[playerIndex].nextState == 4) {
            directGraphics.drawImage(goalImages[0], players[playerIndex].x - cameraX + screenWidth / 2 + (players[playerIndex].side == 0 ? -16 : 17), players[playerIndex].y - cameraY + screenWidth / 2 - 5, 3, players[playerIndex].side);
        }
        // Because && binds tighter than ||, action 30 shows image 14 in any state, while action 32
        // shows it only when nextState is 5.
        if (players[playerIndex].action == 30 || players[playerIndex].action == 32 && players[playerIndex].nextState == 5) {
            directGraphics.drawImage(hudImages[14], players[playerIndex].x - cameraX + screenWidth / 2 + (players[playerIndex].side == 0 ? 8 : -9), players[playerIndex].y - cameraY + screenWidth / 2 + 8, 3, players[playerIndex].side);
        }
        if (players[playerIndex].nextState == 30) {
            directGraphics.drawImage(hudImages[13], players[playerIndex].x - cameraX + screenWidth / 2 + (players[playerIndex].side == 0 ? -19 : 20), players[playerIndex].y - cameraY + screenWidth / 2 + 9, 3,
                    players[playerIndex].side);
        }
        // Action 7 shows image 10 for phases 0-1 and image 11 after that. Action 8 alternates
        // between the two on even and odd phases.
        if (players[playerIndex].action == 7 && players[playerIndex].phase < 2 || players[playerIndex].action == 8 && players[playerIndex].phase % 2 == 0) {
            directGraphics.drawImage(hudImages[10], players[playerIndex].x - cameraX + screenWidth / 2 + (players[playerIndex].side == 0 ? -8 : 8), players[playerIndex].y - cameraY + screenWidth / 2 - 3, 3, players[playerIndex].side);
        } else if (players[playerIndex].action == 7 && players[playerIndex].phase > 1 || players[playerIndex].action == 8 && players[playerIndex].phase % 2 != 0) {
            directGraphics.drawImage(hudImages[11], players[playerIndex].x - cameraX + screenWidth / 2, players[playerIndex].y - cameraY + screenWidth / 2 - 8, 3, players[playerIndex].side);
        }
        if (players[playerIndex].nextState == 33) {
            directGraphics.drawImage(hudImages[12], players[playerIndex].x - cameraX + screenWidth / 2 + (players[playerIndex].side == 0 ? -27 : 27), players[playerIndex].y - cameraY + screenWidth / 2 + 3, 3,
                    players[playerIndex].side);
        }
        // Nothing here tests playerIndex, so in screen state 54 the cursor is drawn once per
        // player drawn.
        if (screenState == 54 && cursor2.state == 5) {
            drawPlayerCursor();
        }

        if (cursor2.state == 5 && playerIndex == cursor2.zone) {
            if (playerIndex != 0 && playerIndex != 9) {
                drawPlayerCursor();
            } else if (players[playerIndex].nextState == 26) {
                drawPlayerCursor();
                drawSpinningIcon(playerIndex);
            }
        }
        if (cursor2.state == 1) {
            switch (screenState) {
                case 11:
                case 50:
                case 51:
                case 58:
                    if (playerIndex == cursor2.zone) {
                        drawPlayerCursor();
                    }
                    break;
                case 53:
                case 54:
                    // In states 53 and 54, cursor zone 0 means "follow activeIndex". Any other
                    // zone names the player directly.
                    if ((cursor2.zone == 0 && playerIndex == activeIndex) || (cursor2.zone != 0 && playerIndex == cursor2.zone)) {
                        drawPlayerCursor();
                    }
                    break;
                case 55:
                    if (playerIndex == activeIndex) {
                        drawPlayerCursor();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    // Resolves the sprite image for a player; players below headLimit use the first image set.
    private Image getPlayerImage(int playerIndex, boolean useFace, int frame) {
        int headLimit;
        if (playerIndex == 10) {
            if (useFace) {
                if (players[playerIndex].nextState == 6) {
                    return faceImages[12];
                }
                // Index 10 has its own image array. States above 27 map down by 24, so 28 uses
                // image 4. State 6 uses image 12 instead.
                return faceImages[players[playerIndex].nextState > 27 ? players[playerIndex].nextState - 24 : players[playerIndex].nextState];
            }
            return faceImages[3];
        } else {
            headLimit = 0;
            switch (screenState) {
                case 4:
                case 11:
                    return getSimpleImage(playerIndex, useFace, frame);
                case 50:
                case 52:
                case 58:
                    headLimit = 5;
                    break;
                case 51:
                case 56:
                    if (mode == 10) {
                        return getSimpleImage(playerIndex, useFace, frame);
                    } else if (mode == 9) {
                        headLimit = 1;
                        break;
                    } else {
                        if (cursor2.state == -1) {
                            headLimit = playerCount / 2;
                            break;
                        }
                        headLimit = 5;
                        break;
                    }
                case 53:
                case 55:
                    headLimit = 1;
                    break;
                case 54:
                    headLimit = 2;
                    break;
                case 57:
                    headLimit = playerCount / 2;
                    break;
                default:
                    break;
            }
            if (useFace) {
                // Indexes below headLimit use image set 0 and the rest use set 1. With the default
                // of 0, every player uses set 1. For playerCount 10, playerCount / 2 splits them 5
                // and 5.
                return playerIndex < headLimit ? headFrames[0][players[playerIndex].nextState] : headFrames[1][players[playerIndex].nextState];
            }
            // A frame of 0 means "use the player's own pose, thresholds[6]". Any other value picks
            // that frame directly.
            return playerIndex < headLimit ? animationImages[0][frame == 0 ? players[playerIndex].thresholds[6] : frame] : animationImages[1][frame == 0 ? players[playerIndex]
                    .thresholds[6]
                    : frame];
        }
    }

    // Image lookup that always uses the first image set.
    private Image getSimpleImage(int playerIndex, boolean useFace, int frame) {
        if (useFace) {
            return headFrames[0][players[playerIndex].nextState];
        }
        if (frame == 0) {
            return animationImages[0][players[playerIndex].thresholds[6]];
        }
        return animationImages[0][frame];
    }

    // Composites a player's body: base pose, extra overlay, head, eyes, body and kit.
    private void drawPlayerParts(int playerIndex) {
        // Culling always measures the set-0 pose image, even when getPlayerImage returns a set-1
        // image. The two sets need matching sizes or sprites may pop at the edges.
        if (isSpriteVisible(animationImages[0][players[playerIndex].thresholds[6]], players[playerIndex].x + (players[playerIndex].side == 0 ? 1 : -1) * (grid2[players[playerIndex].nextState][0] + (animationImages[0][players[playerIndex].thresholds[6]]
                .getWidth() / 2)), players[playerIndex].y + grid2[players[playerIndex].nextState][1] + (animationImages[0][players[playerIndex].thresholds[6]].getHeight() / 2))) {
            drawSprite(getPlayerImage(playerIndex, false, 0), playerIndex, 0, 0, 0);
            if (players[playerIndex].thresholds[6] == 1) {
                if (players[playerIndex].nextState != 1 && players[playerIndex].nextState != 2
                        && players[playerIndex].nextState != 5
                        && players[playerIndex].nextState != 6 && players[playerIndex].nextState != 8 && players[playerIndex].nextState != 9 && players[playerIndex].nextState != 11 && players[playerIndex].nextState != 18) {
                    drawSprite(getPlayerImage(playerIndex, false, 7), playerIndex, 0, -6, 11);
                } else {
                    drawSprite(getPlayerImage(playerIndex, false, 8), playerIndex, 0, -8, 11);
                }
            }
            // Pose 9 draws only the base sprite, with no head, eyes, body or kit layers.
            if (players[playerIndex].thresholds[6] != 9) {
                drawSprite(headImages[players[playerIndex].thresholds[7]], playerIndex, 0, 7, 8);
                if (players[playerIndex].thresholds[8] == 0) {
                    // Eye index 0 never blinks. Every other index swaps in image 5 on a frame
                    // where randomInt(20) returns 0.
                    drawSprite(eyeImages[players[playerIndex].thresholds[8]], playerIndex, 0, 8, 14);
                } else {
                    // Occasionally swaps in eye image 5 (a blink).
                    drawSprite(randomInt(20) == 0 ? eyeImages[5] : eyeImages[players[playerIndex].thresholds[8]], playerIndex, 0, 8, 14);
                }
                drawSprite(playerImages[players[playerIndex].thresholds[9]], playerIndex, 0, 7, 19);
                if ((players[playerIndex].action == 23 && players[playerIndex].nextState == 0) || (players[playerIndex].action == 14 && players[playerIndex].phase % 2 == 0) || players[playerIndex].nextState == 4 || players[playerIndex].nextState == 10
                        || players[playerIndex].nextState == 12 || players[playerIndex].nextState == 14) {
                    int kitIndex;
                    // For the listed actions and states the kit is replaced: kit 0 draws 8, kit 5
                    // draws 9, and any other kit draws 7.
                    if (players[playerIndex].thresholds[10] == 0) {
                        kitIndex = 8;
                    } else if (players[playerIndex].thresholds[10] == 5) {
                        kitIndex = 9;
                    } else {
                        kitIndex = 7;
                    }
                    drawSprite(kitImages[kitIndex], playerIndex, 0, 7, 22);
                } else {
                    drawSprite(kitImages[players[playerIndex].thresholds[10]], playerIndex, 0, 7, 22);
                }
            }
        }
    }

}
