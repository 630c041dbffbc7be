import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class SoccerCanvas extends FullCanvas implements Runnable {

    private final int confirmKey;
    private final int fireKey;
    private final int upKey;
    private final int downKey2;
    private final int cardLimit;
    private final int pauseKey;
    private final int hintKey;
    private final int backKey;
    private final int menuKey;
    private final int colorBase;
    private final int boxWidth;
    private final int screenWidth;
    private final int screenHeight;
    private final int spriteHeight;
    private final int frameLimit;
    private final int brakeForce;
    private final int timeLimit;
    private final int halfTime;
    private final int fireKey2;
    private final int actionKey;
    SoccerMIDlet midlet;
    RecordStore recordStore;
    Sound[] sounds;
    Image backdrop;
    Image[] dialogImages;
    Image[] ballImages;
    Image[] hudImages;
    Image[] faceImages;
    Image[] headImages;
    Image[] eyeImages;
    Image[] playerImages;
    Image[] kitImages;
    Image[] countryFlags;
    Image[] backgroundImages;
    Image[] goalImages;
    Image[] ballImages2;
    Image[][] animationImages;
    Image[][] headFrames;
    Ball cursor2;
    PlayerController[] players;
    int[] formations;
    int[] attributes;
    int[] bonusAttributes;
    int[] flags;
    int[][] grid2;
    int[][] cardPositions;
    int[][] coordinates;
    int selection;
    int subState;
    int animFrame;
    int animTick;
    int timeLeft;
    int phase;
    int counter;
    int cameraX;
    int cameraY;
    int cellIndex;
    int mode;
    int screenState;
    int activeIndex;
    int opponentIndex;
    int countdown;
    int gameFlag;
    int selected;
    int lastSelected;
    int effectFrame;
    int cursor;
    int actionCode;
    int effectOffsetX;
    int effectOffsetY;
    int activeIndex2;
    int controlScheme;
    boolean gameSaved;
    long startTime;
    private final int leftBound;
    private final int ballRadius;
    private final int barHeight;
    private final int bottomBound;
    private final int cardSpacing;

    private void advanceKick() {
        // phase counts up by one per call until it reaches 12. Only the call that finds 12
        // launches the kick and resets phase to 0.
        if (players[activeIndex2].phase == 12) {
            if (mode == 10) {
                screenState = 11;
                setupShot();
            } else if (cursor2.state == 6) {
                screenState = 50;
            } else if (cursor2.state == 1) {
                screenState = 50;
                setupShot();
            } else {
                screenState = 56;
            }

            if (mode != 10) {
                markDefenders();
            }
            // Cursors 12 to 15, 18 and 19 map to actions 31 to 36 in that order; every other
            // cursor uses 30.
            switch (cursor) {
                case 12: {
                    players[activeIndex2].action = 31;
                    break;
                }
                case 13: {
                    players[activeIndex2].action = 32;
                    break;
                }
                case 14: {
                    players[activeIndex2].action = 33;
                    break;
                }
                case 15: {
                    players[activeIndex2].action = 34;
                    break;
                }
                case 18: {
                    players[activeIndex2].action = 35;
                    break;
                }
                case 19: {
                    players[activeIndex2].action = 36;
                    break;
                }
                default: {
                    players[activeIndex2].action = 30;
                    break;
                }
            }
            players[activeIndex2].phase = 0;
            counter = -3;
            playSound(1);
        } else {
            players[activeIndex2].phase++;
        }

    }

    private void setupShot() {
        cursor2.state = 6;
        cursor2.frame = 0;
        cursor2.angle = 0;
        cursor2.moving = true;
        int time = squaredDistance(cursor2.posX, cursor2.posY, activeIndex2 < 5 ? 650 : 45, 199);
        // smallest number of steps of length 25 that covers the distance
        int v = 1;
        // A squared distance of 10000 (100 pixels) stops the loop at v = 4, because 4*4*625 =
        // 10000; 10001 would give v = 5. v is at least 1, so the divisions below never divide by
        // zero.
        while (true) {
            if (v * v * 625 >= time) {
                break;
            }
            ++v;
        }
        // Integer division truncates, so after v steps the ball is short of the aim point by less
        // than v pixels on each axis.
        cursor2.dx = ((activeIndex2 < 5 ? 648 : 55) - cursor2.posX) / v;
        cursor2.dy = (199 - cursor2.posY) / v;

        if (cursor == 16) {
            // For the lob (cursor 16), updatePhysics moves posY by drift each step and then lowers
            // drift by friction. Starting drift at friction*(v-1)/2 makes the v vertical moves
            // cancel out. With v = 4, friction is 25 and drift 37, so the moves are 37, 12, -13
            // and -38, a net of -2 from truncation.
            cursor2.friction = 100 / v;
            cursor2.drift = cursor2.friction * (v - 1) / 2;

        }

        setupAnimation(v);
        effectFrame = 0;
        actionCode = 0;
        effectOffsetX = 0;
        effectOffsetY = 0;
        switch (cursor) {
            case 0: {
                effectFrame = 10;
                effectOffsetY = 15;
                break;
            }
            case 1: {
                effectFrame = 9;
                effectOffsetY = 12;
                break;
            }
            case 2: {
                effectFrame = 12;
                effectOffsetX = -12;
                break;
            }
            case 3: {
                effectFrame = 13;
                effectOffsetX = -21;
                break;
            }
            case 4: {
                effectFrame = 14;
                effectOffsetX = -16;
                break;
            }
            case 5: {
                effectFrame = 15;
                break;
            }
            case 6: {
                effectFrame = 16;
                break;
            }
            case 7: {
                effectFrame = 17;
                break;
            }
            case 10: {
                effectFrame = 22;
                break;
            }
            case 11: {
                effectFrame = 8;
                break;
            }
            case 12:
            case 13:
            case 14:
            case 15: {
                effectFrame = 7;
                break;
            }
            case 16: {
                effectFrame = 27;
                break;
            }
            default:

        }
    }

    private void setupAnimation(int v) {
        // Longer flights start with a lower phase. v below 5 adds 2, 5 to 6 adds 1 and 7 to 9 adds
        // nothing. From 10 on the offset is 9 - v, so v = 12 subtracts 3.
        phase = players[activeIndex2].thresholds[4];
        if (v < 5) {
            phase += 2;
        } else if (v < 7) {
            ++phase;
        } else if (v < 10) {
            phase += 0;
        } else {
            phase += 9 - v;
        }
    }

    private void animateStep() {
        cursor2.posX += cursor2.dx;
        cursor2.posY += cursor2.dy;
        switch (cursor) {
            case 0: {
                setSpeedPair(4, 2);
                break;
            }
            case 1: {
                setSpeedPair(-7, -9);
                break;
            }
            case 2: {
                toggleFacing();
                break;
            }
            case 3:
            case 4: {
                toggleFlip();
                break;
            }
            case 5:
            case 6: {
                rotateFacing();
                break;
            }
            case 7: {
                toggleDirection();
                break;
            }
            case 8: {
                setFrameAlt(18);
                break;
            }
            case 9: {
                setFrameAlt(20);
                break;
            }
            case 10: {
                cycleAngle();
                break;
            }
            case 11:
            case 12:
            case 13:
            case 14:
            case 15: {
                setSpin();
                break;
            }
            case 16: {
                updatePhysics();
                break;
            }
            case 17: {
                spinBall();
                break;
            }
            default:
                break;

        }
    }

    private void setSpeedPair(int offsetA, int offsetB) {
        switch (cursor2.frame) {
            case 0: {
                actionCode = 25;
                effectOffsetX = offsetA;
                break;
            }
            case 1: {
                actionCode = 24;
                effectOffsetX = offsetB;
                break;
            }
            default:
                break;

        }
        cursor2.frame = (cursor2.frame + 1) % 2;
    }

    private void toggleFacing() {
        switch (cursor2.frame) {
            case 0: {
                actionCode = 2;
                effectOffsetY = 1;
                break;
            }
            case 1: {
                actionCode = 3;
                effectOffsetY = 0;
                break;
            }
            default:
                break;

        }
        cursor2.angle = cursor2.frame * 180;
        cursor2.frame = (cursor2.frame + 1) % 2;
    }

    private void toggleFlip() {
        switch (cursor2.frame) {
            case 0: {
                actionCode = 4;
                break;
            }
            case 1: {
                actionCode = 0;
                break;
            }
            default:
                break;

        }
        cursor2.frame = (cursor2.frame + 1) % 2;
    }

    private void rotateFacing() {
        // Rotation follows horizontal travel. For dx >= 0 the angles run 270, 180, 90, 0;
        // otherwise they run 0, 90, 180, 270.
        cursor2.angle = cursor2.dx >= 0 ? (3 - cursor2.frame) * 90 : cursor2.frame * 90;
        cursor2.frame = (cursor2.frame + 1) % 4;
    }

    private void toggleDirection() {
        cursor2.angle = cursor2.frame == 0 ? 0 : 8192;
        cursor2.frame = (cursor2.frame + 1) % 2;
    }

    private void setFrameAlt(int baseFrame) {
        effectFrame = cursor2.frame == 0 ? baseFrame : baseFrame + 1;
        cursor2.frame = (cursor2.frame + 1) % 2;
    }

    private void cycleAngle() {
        switch (cursor2.frame) {
            case 0: {
                cursor2.angle = 0;
                break;
            }
            case 1: {
                effectFrame = 23;
                break;
            }
            case 2: {
                cursor2.angle = 16384;
                break;
            }
            case 3: {
                effectFrame = 22;
                break;
            }
            default:
                break;

        }
        cursor2.frame = (cursor2.frame + 1) % 4;
    }

    private void setSpin() {
        switch (cursor2.frame) {
            case 0: {
                actionCode = 5;
                effectOffsetX = -4;
                break;
            }
            case 1: {
                actionCode = 6;
                effectOffsetX = -1;
                break;
            }
            default:
                break;

        }
        cursor2.frame = (cursor2.frame + 1) % 2;
    }

    /**
     * posY loses the old velocity and gains the new one, so its net change per step is the drift
     * from before this call. velocity only carries the running sum.
     */
    private void updatePhysics() {
        cursor2.posY -= cursor2.velocity;
        cursor2.velocity += cursor2.drift;
        cursor2.drift += -cursor2.friction;
        cursor2.posY += cursor2.velocity;
        cursor2.frame = (cursor2.frame + 1) % 2;
        cursor2.angle = cursor2.frame * 180;
    }

    private void spinBall() {
        switch (cursor2.frame) {
            case 0: {
                effectFrame = 27;
                // The angle advances only on even frames, so a full turn takes eight steps.
                cursor2.angle = (cursor2.angle + 90) % 360;
                break;
            }
            case 1: {
                effectFrame = 0;
                break;
            }
            default:
                break;

        }
        cursor2.frame = (cursor2.frame + 1) % 2;
    }

    private void initOrder() {
        flags = new int[8];
        flags[0] = countdown;
        int x;
        // Slots 1 to 7 get distinct teams drawn below 11 with gameSaved, else below 10. contains
        // also checks slot 0, so none equals countdown. At least 8 values exist, so enough unused
        // ones remain for every slot.
        for (int i = 1; i < 8; ++i) {
            do {
                x = randomInt(gameSaved ? 11 : 10);
            } while (contains(i, x));
            flags[i] = x;
        }
        selected = flags[7];
    }

    private boolean contains(int limit, int value) {
        for (int i = 0; i < limit; ++i) {
            if (flags[i] == value) {
                return true;
            }
        }
        return false;
    }

    /**
     * This halves the bracket, 8 to 4 to 2 to 1. Slot i meets its mirror old.length-1-i, so with 8
     * slots it is 1 vs 6, 2 vs 5 and 3 vs 4. Slot 0 is always countdown again, so its pairing with
     * the last slot is not drawn here.
     */
    private void evolveOrder() {
        int[] old = flags;
        flags = null;
        flags = new int[old.length / 2];
        flags[0] = countdown;
        int x;
        for (int i = 1; i < flags.length; ++i) {
            // x is compared with randomInt(100) as the chance that old[i] advances: 50 plus 4 per
            // index of difference, so 7 against 3 gives 66. Team indices stay below 11, so x stays
            // between 10 and 90.
            x = (old[i] - old[old.length - i - 1]) * 4 + 50;
            flags[i] = randomInt(100) < x ? old[i] : old[old.length - i - 1];
        }
        // With one slot left, the loop does not run and selected becomes countdown.
        selected = flags[flags.length - 1];
    }

    /**
     * The first call builds one entry per team. -1 marks an opponent not yet played, and the
     * countdown entry counts matches played, starting at 0. Later calls store 3, 1 or 0 for
     * selected and count the match.
     */
    private void updateScores() {
        if (bonusAttributes == null) {
            bonusAttributes = new int[gameSaved ? 11 : 10];
            for (int i = 0; i < bonusAttributes.length; ++i) {
                if (i != countdown) {
                    bonusAttributes[i] = -1;
                }
            }
        } else {
            // With timeLeft at -2 the result comes from which player's action is -1; otherwise it
            // comes from comparing the two cardPositions[...][1] values.
            if ((timeLeft == -2 && players[opponentIndex].action == -1) || (timeLeft != -2 && cardPositions[0][1] > cardPositions[1][1])) {
                bonusAttributes[selected] = 3;
            } else if ((timeLeft == -2 && players[activeIndex].action == -1) || (timeLeft != -2 && cardPositions[0][1] < cardPositions[1][1])) {
                bonusAttributes[selected] = 0;
            } else if (timeLeft != -2 && cardPositions[0][1] == cardPositions[1][1]) {
                bonusAttributes[selected] = 1;
            }
            ++bonusAttributes[countdown];
        }
        pickNextSelection();
    }

    private void pickNextSelection() {
        // When the played count equals length - 1, no -1 entry is left and selected stays
        // unchanged. Otherwise x indexes the unplayed entries: 10 teams with 3 played give x from
        // 0 to 5, and the walk stops at the x-th -1.
        if (bonusAttributes[countdown] != bonusAttributes.length - 1) {
            int x = randomInt(bonusAttributes.length - 1 - bonusAttributes[countdown]);
            for (int i = 0; i < bonusAttributes.length; ++i) {
                if (bonusAttributes[i] == -1) {
                    if (x == 0) {
                        selected = i;
                        return;
                    }
                    --x;

                }
            }
        }
    }

    // simulates the remaining fixtures, then ranks the teams by points
    private void computeStandings() {
        int[] valueArray = new int[bonusAttributes.length];
        coordinates = new int[bonusAttributes.length][2];
        for (int i = 0; i < bonusAttributes.length; ++i) {
            if (i != countdown) {
                // coordinates[t][0] counts wins and coordinates[t][1] losses; draws change
                // neither.
                switch (bonusAttributes[i]) {
                    case 0: {
                        ++coordinates[countdown][1];
                        ++coordinates[i][0];
                        break;
                    }
                    case 3: {
                        ++coordinates[countdown][0];
                        ++coordinates[i][1];
                        break;
                    }
                    default:
                        break;

                }
                valueArray[countdown] += bonusAttributes[i];
                for (int j = 0; j < bonusAttributes.length; ++j) {
                    if (j != i) {
                        if (j == countdown) {
                            // The opponent gets the mirror of countdown's result: 1 for a draw, 3
                            // - 3 = 0 when countdown won and 3 - 0 = 3 when it lost.
                            valueArray[i] += bonusAttributes[i] == 1 ? bonusAttributes[i] : 3 - bonusAttributes[i];
                        } else if (j < i) {
                            if (randomInt(5) == 0) {
                                ++valueArray[j];
                                ++valueArray[i];
                            } else if (randomInt(100) < (j - i) * 4 + 50) {
                                valueArray[j] += 3;
                                ++coordinates[j][0];
                                ++coordinates[i][1];
                            } else {
                                valueArray[i] += 3;
                                ++coordinates[j][1];
                                ++coordinates[i][0];
                            }
                        }
                    }
                }
            }
        }
        // From here bonusAttributes holds points instead of per-match results.
        for (int i = 0; i < bonusAttributes.length; ++i) {
            bonusAttributes[i] = valueArray[i];
        }
        flags = new int[bonusAttributes.length];
        int index = 0;

        // This is a selection sort by repeated maximum. The >= lets the later index win ties, and
        // a taken entry is set to -1 so later passes skip it while points are not negative. flags
        // ends up as team indices from most to fewest points.
        for (int i = 0; i < bonusAttributes.length; ++i) {
            for (int j = 0; j < bonusAttributes.length; ++j) {
                if (valueArray[j] >= valueArray[index]) {
                    index = j;
                }
            }
            flags[i] = index;
            valueArray[index] = -1;
            index = 0;
        }
    }

    private void accumulateTotals() {
        // attributes needs at least 8 entries: columns 1 to 4 of row 0 go to 0 to 3, and those of
        // row 1 to 4 to 7.
        for (int i = 0; i < 4; ++i) {
            attributes[i] += cardPositions[0][i + 1];
            attributes[i + 4] += cardPositions[1][i + 1];
        }
    }

    private void initStats() {
        coordinates = new int[][]{{60, 32}, {74, 46}, {71, 34}, {138, 33}, {7, 22}, {11, 29}, {13, 26}, {19, 29}, {145, 80}, {154, 63}, {60, 32}};
    }

    /**
     * Each call performs only the stage chosen by selection. Stage 1 allocates the arrays that
     * stages 2 to 13 fill, so it has to run before them.
     */
    private void loadAssets() {
        switch (selection) {
            case 1: {
                sounds = new Sound[4];
                for (int i = 0; i < sounds.length; ++i) {
                    loadSound(i);
                }
                backgroundImages = new Image[10];
                goalImages = new Image[37];
                hudImages = new Image[31];
                headImages = new Image[6];
                eyeImages = new Image[6];
                playerImages = new Image[6];
                kitImages = new Image[10];
                animationImages = new Image[2][10];
                headFrames = new Image[2][35];
                ballImages = new Image[3];
                countryFlags = new Image[11];
                break;
            }
            case 2: {
                loadImages(0, 10, backgroundImages, "/Image/background");
                break;
            }
            case 3: {
                loadImages(0, 20, goalImages, "/Image/super");
                break;
            }
            case 4: {
                loadImages(20, 37, goalImages, "/Image/super");
                break;
            }
            case 5: {
                loadImages(0, 3, hudImages, "/Image/menu");
                break;
            }
            case 6: {
                loadImages(3, 17, hudImages, "/Image/menu");
                break;
            }
            case 7: {
                loadImages(17, 31, hudImages, "/Image/menu");
                break;
            }
            case 8: {
                loadImages(0, 6, headImages, "/Image/mei");
                loadImages(0, 6, eyeImages, "/Image/eye");
                loadImages(0, 6, playerImages, "/Image/nose");
                loadImages(0, 10, kitImages, "/Image/mouth");
                break;
            }
            case 9: {
                loadPlayerImages(0, 12, countdown, 0);
                break;
            }
            case 10: {
                loadPlayerImages(12, 24, countdown, 0);
                break;
            }
            case 11: {
                loadPlayerImages(24, 35, countdown, 0);
                break;
            }
            case 12: {
                loadHeadSet(countdown, 0);
                break;
            }
            case 13: {
                loadImages(0, 11, countryFlags, "/Image/nation");
                loadImages(0, 3, ballImages, "/Image/ball");
                break;
            }
            case 14: {
                backdrop = loadImage("/Image/word.png");
                break;
            }
            case 15: {
                loadChangeColorData();
                break;
            }
            case 16: {
                cardPositions = new int[2][5];
                formations = new int[11];
                initSlotPositions();
                lastSelected = -1;
                players = new PlayerController[11];
                for (int i = 0; i < 11; ++i) {
                    players[i] = new PlayerController(this);
                    if (i != 10) {
                        // Players 0 and the odd indices enter from the left edge moving +10. Even
                        // indices 2 to 8 enter from the right with 8192 moving -10. Index 10 is
                        // not positioned here.
                        if (i == 0 || i % 2 == 1) {
                            players[i].setPosition(0, -17, screenHeight / 2);
                            players[i].deltaX = 10;
                        } else {
                            players[i].setPosition(8192, screenWidth + 15, screenHeight / 2);
                            players[i].deltaX = -10;
                        }
                    }
                }
                cursor2 = new Ball();
                cursor2.posX = -8;
                applyRules();
                initSlotOffsets();
                players[0].action = 1;
                cameraX = screenWidth / 2;
                cameraY = screenWidth / 2;
                resetLevel(4, 1);
                break;
            }
            default: {
            }
        }
    }

    /**
     * selection is advanced after every case, so a case that sets it resumes at one past the value
     * set.
     */
    private void updateLoading() {
        switch (selection) {
            case 0: {
                if (screenState == 37) {
                    // This lands on 11 after the increment below.
                    selection = 10;
                }
                break;
            }
            case 11: {
                if (faceImages == null) {
                    faceImages = new Image[13];
                    for (int i = 0; i < 12; ++i) {
                        // Slots 4, 5, 6 and 9 take their source image from index i + 24. Slot 3 is
                        // loaded from a file after the loop, and slot 12, outside the loop range,
                        // reuses source 6 with data row 12.
                        if (i == 4 || i == 5 || i == 6 || i == 9) {
                            faceImages[i] = createPlayerImage(i + 24, readPlayerData(4, i, 0), true);
                        } else if (i != 3) {
                            faceImages[i] = createPlayerImage(i, readPlayerData(4, i, 0), true);
                        }
                    }
                    faceImages[3] = loadImage("/Image/head3.png");
                    faceImages[12] = createPlayerImage(6, readPlayerData(4, 12, 0), true);
                }
                break;
            }
            case 21: {
                if (countdown != gameFlag) {
                    // The arrays release the previous team's images before the new ones are
                    // created.
                    clearImages(headFrames[0]);
                    clearImages(animationImages[0]);
                    loadPlayerImages(0, 12, countdown, 0);
                } else {
                    // gameFlag shows this team's images are already loaded, so stages 22 to 24 are
                    // passed over and loading resumes at 25.
                    selection = 24;
                }
                break;
            }
            case 22: {
                loadPlayerImages(12, 24, countdown, 0);
                break;
            }
            case 23: {
                loadPlayerImages(24, 35, countdown, 0);
                break;
            }
            case 24: {
                loadHeadSet(countdown, 0);
                gameFlag = countdown;
                break;
            }
            case 25: {
                if (selected != lastSelected) {
                    clearImages(headFrames[1]);
                    clearImages(animationImages[1]);
                    loadPlayerImages(0, 12, selected, 1);
                } else {
                    // This is the same skip for the second side, tracked by lastSelected; loading
                    // resumes at 29.
                    selection = 28;
                }
                break;
            }
            case 26: {
                loadPlayerImages(12, 24, selected, 1);
                break;
            }
            case 27: {
                loadPlayerImages(24, 35, selected, 1);
                break;
            }
            case 28: {
                loadHeadSet(selected, 1);
                lastSelected = selected;
                break;
            }
            case 29: {
                System.gc();
                break;
            }
            case 30: {
                // This cancels the increment below, so selection rests at 30 once loading is done.
                --selection;
                break;
            }
            default: {
            }
        }
        ++selection;
    }

    private void clearImages(Image[] images) {
        for (int i = 0; i < images.length; ++i) {
            images[i] = null;
        }
    }

    private void loadPlayerImages(int from, int to, int team, int side) {
        // Team 0 uses the images from files; every other team gets images built from
        // readPlayerData(1, i, team).
        if (team == 0) {
            loadImages(from, to, headFrames[side], "/Image/player");
        } else {
            int i = from;
            while (i < to) {
                headFrames[side][i] = createPlayerImage(i, readPlayerData(1, i, team), true);
                ++i;
            }
        }
    }

    /**
     * Slot 9 and slots 0 to 8 are decided separately. For slot 9, teams 0 and 2 use the file,
     * teams 1, 3 and 10 use group 1, and any other team uses group team - 2. For slots 0 to 8,
     * teams 1, 7 and 9 use group 1, teams 3 and 4 group 2, teams 5 and 6 group 3, and the rest
     * load files.
     */
    private void loadHeadSet(int team, int side) {
        int group2 = 0;
        switch (team) {
            case 0:
            case 2: {
                animationImages[side][9] = loadImage("/Image/head9.png");
                break;
            }
            case 1:
            case 3:
            case 10: {
                group2 = 1;
                break;
            }
            default: {
                group2 = team - 2;
            }
        }
        if (group2 != 0) {
            animationImages[side][9] = createPlayerImage(9, readPlayerData(3, group2, 0), false);
        }
        // The reset keeps the slot-9 group from carrying into the second switch, where 0 means the
        // files were already loaded.
        group2 = 0;
        switch (team) {
            case 1:
            case 7:
            case 9: {
                group2 = 1;
                break;
            }
            case 3:
            case 4: {
                group2 = 2;
                break;
            }
            case 5:
            case 6: {
                group2 = 3;
                break;
            }
            default: {
                loadImages(0, 9, animationImages[side], "/Image/head");
            }
        }
        if (group2 != 0) {
            for (int j = 0; j < 9; ++j) {
                animationImages[side][j] = createPlayerImage(j, readPlayerData(2, j, group2), false);
            }
        }
    }

    private void updateMode() {
        setTeamColor();
        applyRules();
        loadNames();
        switch (mode) {
            case 0: {
                initMatch();
                layoutKickoff();
                resetLevel(17, 5);
                break;
            }
            case 1: {
                updateState2();
                break;
            }
            case 2:
            case 3: {
                initMatch();
                layoutKickoff();
                resetLevel(31, 4);
                break;
            }
            case 6: {
                timeLeft = 120000;
                phase = 0;
                layoutBoard();
                resetLevel(53, 0);
                break;
            }
            case 7: {
                timeLeft = 120000;
                phase = 0;
                layoutBoardAlt();
                resetLevel(54, 0);
                break;
            }
            case 8: {
                layoutBoardEnd();
                resetLevel(55, 0);
                break;
            }

            case 9: {
                resetBoard();
                resetLevel(56, 0);
                break;
            }
            default: {
            }
        }
    }

    private void setTeamColor() {
        int[] color = new int[]{11189179, 9474188, 6915205, 5465462, 7359568, 8351871, 9464909, 5595233, 6446915, 6647387, 8671312};
        // Modes 6 to 8 and 10 always use the first color. Any other mode indexes by selected,
        // which must be 0 to 10.
        if (mode < 9 && mode > 5 || mode == 10) {
            cellIndex = color[0];
        } else {
            cellIndex = color[selected];
        }
    }

    private void loadSmallAssets() {
        switch (selection) {
            case 1: {
                dialogImages = new Image[8];
                loadImages(0, 8, dialogImages, "/Image/head");
                break;
            }
            case 2: {
                backdrop = loadImage("/Image/player0.png");
                initHeadStats();
                break;
            }
            default: {
            }
        }
    }

    private void initHeadStats() {
        coordinates = new int[][]{{0, 6}, {0, 7}, {0, 6}, {0, 5}, {0, 6}, {0, 7}};
        resetLevel(28, 5);

        animTick = 0;
    }

    private void loadPlayer() {
        switch (selection) {
            case 1: {
                // gameFlag holds the team whose images are loaded. When it is already 0, selection
                // moves to 4 and the reloading stages are passed over.
                if (gameFlag != 0) {
                    clearImages(headFrames[0]);
                    clearImages(animationImages[0]);
                    loadPlayerImages(0, 12, 0, 0);
                    break;
                } else {
                    selection = 4;
                    break;
                }
            }
            case 2: {
                loadPlayerImages(12, 24, 0, 0);
                break;
            }
            case 3: {
                loadPlayerImages(24, 35, 0, 0);
                break;
            }
            case 4: {
                loadHeadSet(0, 0);
                gameFlag = 0;
                break;
            }
            case 5: {
                applyRules();
                setTeamColor();
                subState = -1;
                advancePhase();
                break;
            }
        }
    }

    private void advancePhase() {
        // subState wraps from 6 to 0, so the scenes repeat. loadPlayer starts it at -1 so the
        // first call shows scene 0.
        subState = (subState + 1) % 7;
        switch (subState) {
            case 0: {
                cameraX = 352;
                cameraY = 220;
                cursor2.state = -1;
                players[0].resetState();
                players[0].setPosition(0, 320, 199);
                activeIndex = 0;
                break;
            }
            case 1: {
                cursor2.state = 1;
                cursor2.zone = 0;
                for (int i = 0; i < 3; ++i) {
                    players[i].resetState();
                }
                players[0].setPosition(0, 323, 199);
                players[1].setPosition(8192, 382, 165);
                players[2].setPosition(0, 420, 243);
                cursor2.updateFromPlayer(players[0]);
                break;
            }
            // Case 2 has no break and falls into case 3, so both scenes share one layout.
            case 2: {
            }
            case 3: {
                cameraX = 600;
                cursor2.state = 1;
                cursor2.velocity = 0;
                cursor2.zone = 0;
                activeIndex = 0;
                players[0].resetState();
                players[9].resetState();
                players[0].setPosition(0, 550, 199);
                players[9].setPosition(8192, 648, 199);
                cursor2.updateFromPlayer(players[0]);
                break;
            }
            case 4: {
                cameraX = 352;
                cursor2.state = 1;
                cursor2.zone = 1;
                for (int i = 0; i < 2; ++i) {
                    players[i].resetState();
                }
                players[0].setPosition(0, 308, 199);
                players[1].setPosition(8192, 396, 199);
                cursor2.updateFromPlayer(players[1]);
                break;
            }
            case 5: {
                phase = -2;
                cursor2.state = -1;
                for (int i = 0; i < 2; ++i) {
                    players[i].resetState();
                }
                players[0].setPosition(0, 308, 199);
                players[1].setPosition(8192, 396, 199);
                break;
            }
            case 6: {
                cursor2.state = 0;
                cursor2.posX = 352;
                cursor2.posY = 212;
                for (int i = 0; i < 2; ++i) {
                    players[i].resetState();
                }
                players[0].setPosition(8192, 552, 199);
                players[1].setPosition(0, 300, 199);
                break;
            }
            default: {
            }
        }
        resetLevel(11, subState);
    }

}
