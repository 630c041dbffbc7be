import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.FullCanvas;
import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * This is a full-screen canvas that runs the game on its own thread. Each frame it runs the update
 * for screenState, repaints, and sleeps to hold the frame period.
 */
public class SoccerCanvas extends FullCanvas implements Runnable {
    SoccerMIDlet midlet;
    DirectGraphics directGraphics;
    Random random;
    RecordStore recordStore;
    Sound[] sounds;
    Image backdrop;
    Image[] image;
    Image[] menuImages;
    Image[] backgroundImages;
    Image[] playerImages;
    Image[] ballImages;
    Image[] smallBallImages;
    Image[] flagImages;
    Image[] goalImages;
    Image[] countryImages;
    Image[] actionImages;
    Image[] teamImages;
    Image[] digitImages;
    Image[] iconImages;
    Image[][] animationImages;
    Image[][] headFrames;
    Ball cursor2;
    Player[] players;
    byte[] recordData;
    byte[] settingsData;
    int[] teamOrder;
    int[] keyStates;
    int[] formations;
    int[] playerStamina;
    int[] opponentOrder;
    int[] levelTable;
    int[][] grid;
    int[][] zoneGrid;
    int[][] cardPositions;
    int[][] tableData;
    int selection;
    int subState;
    int scrollOffset;
    int menuIndex;
    int timeLeft;
    int phase;
    int lastMove;
    int menuCursor;
    int cameraX;
    int cameraY;
    int keyCode;
    int mode;
    int screenState;
    int activeIndex;
    int opponentIndex;
    int frameCounter;
    int teamLeft;
    int teamRight;
    int levelIndex;
    int soundIndex;
    int menuTop;
    int textLine;
    int optionIndex;
    int matchLength;
    int selectedTeam;
    int blinkCounter;
    int pauseCursor;
    int playerCount;
    int penaltyRound;
    int shotPower;
    int shotAngle;
    int kickTimer;
    int difficultyLevel;
    int messageTimer;
    int volume;
    String[] texts;
    boolean finished;
    boolean soundOn;
    boolean gameSaved;
    long startTime;
    private final int leftBound;
    private final int ballRadius;
    private final int slot2;
    private final int slot3;
    private final int barHeight;
    private final int slot5;
    private final int bottomBound;
    private final int slot7;
    private final int slot8;
    private final int slot9;
    private final int cardSpacing;
    private final int slot11;
    private final int minX;
    private final int jumpHeight;
    private final int kickRange;
    private final int slot15;
    private final int cancelKey;
    private final int centerY;
    private final int slot18;
    private final int chooseLevel;
    private final int fireKey;
    private final int upKey;
    private final int penaltyTime;
    private final int downKey2;
    private final int tackleRange;
    private final int sideMargin;
    private final int slot26;
    private final int chaseRange;
    private final int keeperX;
    private final int slot29;
    private final int markRange;
    private final int cardLimit;
    private final int guardRange;
    private final int slot33;
    private final int slot34;
    private final int hintKey;
    private final int friction;
    private final int fastSpeed;
    private final int resumeKey;
    private final int slot39;
    private final int gridWidth;
    private final int slot41;
    private final int menuKey;
    private final int stoppageTime;
    private final int slot44;
    private final int slot45;
    private final int slot46;
    private final int gridHeight;
    private final int dribbleRange2;
    private final int blinkDelay;
    private final int slot52;
    private final int slot53;
    private final int slot54;
    private final int boxWidth;
    private final int slot56;
    private final int ballPosX;
    private final int lowerBound;
    private final int SCREEN_WIDTH;
    private final int SCREEN_HEIGHT;
    private final int spriteHeight;
    private final int frameLimit;
    private final int centerOffset;
    private final int brakeForce;
    private final int fieldHeight;
    private final int minusSix;
    private final int minusSeven;
    private final int timeLimit;
    private final int downKey;
    private final int baseX;
    private final int halfTime;
    private final int fireKey2;
    private final int jumpKey;
    private final int endDelay;
    private final int boundaryMargin;
    private final int actionKey;

    public SoccerCanvas(SoccerMIDlet midlet) {
        leftBound = 0;
        ballRadius = 1;
        slot2 = 2;
        slot3 = 3;
        barHeight = 4;
        slot5 = 5;
        bottomBound = 6;
        slot7 = 7;
        slot8 = 8;
        slot9 = 9;
        cardSpacing = 10;
        slot11 = 11;
        minX = 12;
        jumpHeight = 13;
        kickRange = 14;
        slot15 = 15;
        cancelKey = 16;
        centerY = 17;
        slot18 = 18;
        chooseLevel = 19;
        fireKey = 20;
        upKey = 21;
        penaltyTime = 22;
        downKey2 = 23;
        tackleRange = 24;
        sideMargin = 25;
        slot26 = 26;
        chaseRange = 27;
        keeperX = 28;
        slot29 = 29;
        markRange = 30;
        cardLimit = 31;
        guardRange = 32;
        slot33 = 33;
        slot34 = 34;
        hintKey = 35;
        friction = 36;
        fastSpeed = 37;
        resumeKey = 38;
        slot39 = 39;
        gridWidth = 40;
        slot41 = 41;
        menuKey = 42;
        stoppageTime = 43;
        slot44 = 44;
        slot45 = 45;
        slot46 = 46;
        gridHeight = 47;
        dribbleRange2 = 50;
        blinkDelay = 51;
        slot52 = 52;
        slot53 = 53;
        slot54 = 54;
        boxWidth = 55;
        slot56 = 56;
        ballPosX = 57;
        lowerBound = 58;
        SCREEN_WIDTH = this.getWidth();
        SCREEN_HEIGHT = this.getHeight();
        spriteHeight = -1;
        frameLimit = -2;
        centerOffset = -3;
        brakeForce = -4;
        fieldHeight = -5;
        minusSix = -6;
        minusSeven = -7;
        timeLimit = 49;
        downKey = 50;
        baseX = 51;
        halfTime = 52;
        fireKey2 = 53;
        jumpKey = 54;
        endDelay = 55;
        boundaryMargin = 56;
        actionKey = 57;
        this.midlet = midlet;
        random = new Random();
        // difficultyLevel is both the match frame period in milliseconds (the sleep at the end of
        // run) and the amount taken off timeLeft each match frame. So timeLeft counts down in
        // milliseconds of play as long as frames don't overrun. At 130 this gives about 7.7 frames
        // per second.
        difficultyLevel = 130;
        // gameSaved is set only when openStore succeeds for "record0". The store is closed at
        // once, so no store stays open after construction.
        if (openStore("record0")) {
            gameSaved = true;
            closeStore();
        }
        // The five logo images are needed from the first frame on and are released in state 2.
        image = new Image[5];
        loadImages(0, 5, image, "/Image/logo");
    }

    /**
     * The loop has no exit of its own. Any exception, including an interrupt during sleep, prints
     * its trace and ends the thread.
     */
    public void run() {
        try {
            while (true) {
                long currentTimeMillis = System.currentTimeMillis();
                // States that aren't listed do no update but are still repainted and paced.
                switch (screenState) {
                    case 0:
                        // States below 50 run at 100 ms per frame, so 20 frames is about 2 s, 10
                        // about 1 s and 30 about 3 s.
                        selection++;
                        if (selection == 20) {
                            resetLevel(1, 0);
                        }
                        break;
                    case 1:
                        selection++;
                        if (selection == 10) {
                            resetLevel(2, 0);
                        }
                        break;
                    case 2:
                        selection++;
                        if (selection == 30) {
                            resetLevel(3, 0);
                            // The logo images are used only by the first three states and are
                            // released on leaving them.
                            clearImages(image);
                            image = null;
                        }
                        break;
                    case 4:
                        updateIntro();
                        break;
                    case 11:
                        updateKickoff();
                        break;
                    case 16:
                    case 37:
                        updateMenuScreen();
                        break;
                    case 44:
                        // resources are loaded one step per frame
                        if (selection > 0) {
                            switch (subState) {
                                case 0:
                                    loadAssets();
                                    break;
                                case 1:
                                    loadWinImages();
                                    break;
                                case 2:
                                    loadLoseImages();
                                    break;
                                case 3:
                                    loadSmallAssets();
                                    break;
                                case 4:
                                    loadPlayer();
                                    break;
                                case 5:
                                    backdrop = loadImage("/Image/race.png");
                                    resetLevel(46, 0);
                                    menuIndex = 0;
                                    break;
                                default:
                                    break;
                            }
                        }
                        // This guard stops selection being bumped after a load step has left the
                        // loading state.
                        if (screenState == 44) {
                            selection++;
                        }
                        break;
                    case 50:
                        {
                            // Positions are taken before input and AI move anything, so scrollView
                            // can shift the camera by the distance moved this frame. cursor2.zone
                            // must be a valid index into players.
                            int oldBallX = cursor2.posX;
                            int oldX = players[cursor2.zone].x;
                            int oldBallY = cursor2.posY;
                            int oldY = players[cursor2.zone].y;
                            handleInput();
                            updateTeammates();
                            updateOpponentAi();
                            checkTackle();
                            updateSprites(0, 11);
                            // This is skipped if an earlier step has already left state 50 this
                            // frame.
                            if (screenState == 50) {
                                updateState();
                            }
                            // The camera follows the ball while it moves. Otherwise it follows the
                            // holder only in actions 1, 10 and 15.
                            if (cursor2.moving) {
                                scrollView(cursor2.posX, cursor2.posY, oldBallX, oldBallY);
                            } else if (players[cursor2.zone].action == 1 || players[cursor2.zone].action == 10 || players[cursor2.zone].action == 15) {
                                scrollView(players[cursor2.zone].x, players[cursor2.zone].y, oldX, oldY);
                            }
                            checkCollisions(0, 10);
                            clampView();
                            // A timeLeft of -1 means no clock: it is never counted down and never
                            // ends the match from here.
                            if (timeLeft != -1) {
                                if (timeLeft <= 0) {
                                    // a drawn match goes on
                                    if (mode == 2 && cardPositions[0][1] == cardPositions[1][1]) {
                                        // -1 switches off the countdown above, so play carries on
                                        // with no time limit.
                                        timeLeft = -1;
                                        break;
                                    }
                                    // State 58 runs its own frame count and calls resetLevel(23,
                                    // 0) only on the frame selection is exactly 35.
                                    screenState = 58;
                                    break;
                                }
                                // The subtraction comes after the check, so the frame that takes
                                // timeLeft to zero or below still plays in full. For example, 200
                                // becomes 70, then -60, and the frame after that hands over.
                                timeLeft -= difficultyLevel;
                            }
                            break;
                        }
                    case 51:
                        advanceKick();
                        break;
                    case 52:
                        updateSprites(10, 11);
                        // players[10] keeps moving while it is within half a screen width of
                        // cameraX on either side, for example ±88 on a 176-pixel screen. Once it
                        // is beyond that, it is parked at (-100, -100) and play resumes.
                        if (players[10].x - cameraX >= -SCREEN_WIDTH / 2 && players[10].x - cameraX <= SCREEN_WIDTH / 2) {
                            break;
                        }
                        clampCamera();
                        players[10].x = -100;
                        players[10].y = -100;
                        players[10].resetState();
                        screenState = 50;
                        break;
                    case 53:
                        {
                            int oldX = players[activeIndex].x;
                            int oldY = players[activeIndex].y;
                            selectTouchedPlayer(1, 10);
                            updatePlayerMotion(1, 10);
                            updateSprites(0, 10);
                            updateState();
                            scrollView(players[activeIndex].x, players[activeIndex].y, oldX, oldY);
                            // lastMove at zero or above means the clock still runs. When it
                            // expires, lastMove drops to -1 and the ball goes to the active
                            // player. It then falls by one each frame and the result screen opens
                            // once it has reached -10, about nine frames later.
                            if (lastMove >= 0) {
                                checkBallExitRight();
                                if (timeLeft <= 0) {
                                    lastMove = -1;
                                    cursor2.zone = activeIndex;
                                } else {
                                    timeLeft -= difficultyLevel;
                                }
                            }
                            // This is tested before the decrement below, so the frame that brings
                            // lastMove to -10 still plays and the result screen opens on the next
                            // one.
                            if (lastMove <= -10) {
                                showResultScreen();
                                break;
                            }
                            if (lastMove < 0) {
                                players[activeIndex].resetState();
                                lastMove--;
                            }
                            break;
                        }
                    case 54:
                        selectTouchedPlayer(2, 9);
                        if (cursor2.state == 2) {
                            checkKeeperCatch();
                        }
                        updatePlayerMotion(2, 9);
                        updateOpponentStart();
                        updateSprites(0, 9);
                        updateState();
                        if (cursor2.state == 2) {
                            // The camera leads the ball by 22 pixels and is capped at 616. For
                            // example, posX 600 gives 616, not 622.
                            cameraX = cursor2.posX + 22 > 616 ? 616 : cursor2.posX + 22;
                        }
                        // The countdown rules are the same as in state 53, but idle frames here
                        // don't reset the active player.
                        if (lastMove >= 0) {
                            checkBallExitLeft();
                            if (timeLeft <= 0) {
                                lastMove = -1;
                                cursor2.zone = activeIndex;
                            } else {
                                timeLeft -= difficultyLevel;
                            }
                        }
                        if (lastMove <= -10) {
                            showResultScreen();
                            break;
                        }
                        if (lastMove < 0) {
                            lastMove--;
                        }
                        break;
                    case 55:
                        {
                            int oldX = players[activeIndex].x;
                            int oldY = players[activeIndex].y;
                            runLooseBalls();
                            updateOpponents();
                            updateSprites(0, phase);
                            updateState();
                            scrollView(players[activeIndex].x, players[activeIndex].y - players[activeIndex].velocity, oldX, oldY);
                            checkCollisions(0, phase);
                            clampView();
                            // In this state timeLeft counts up, as elapsed time, instead of down.
                            timeLeft += difficultyLevel;
                            // phase is the upper bound of the players updated, drawn and collided
                            // above, so it only grows through spawnPlayer until it reaches 9.
                            if (phase < 9) {
                                spawnPlayer();
                            }
                            checkEndOfMatch();
                            break;
                        }
                    case 56:
                        {
                            int oldX = players[activeIndex].x;
                            int oldY = players[activeIndex].y;
                            checkTackleResult();
                            if (phase == 0) {
                                checkPlayerTackle();
                            }
                            // In mode 9, or once the time is up, only the two duelling players are
                            // animated and the AI is skipped.
                            if (mode != 9 && (timeLeft == -1 || timeLeft > 0)) {
                                assignAiActions();
                                if (tryIntercept(activeIndex)) {
                                    screenState = 50;
                                }
                                updateState();
                                // players[10] is only updated while it is the opponent.
                                if (opponentIndex == 10) {
                                    updateSprites(0, 11);
                                } else {
                                    updateSprites(0, 10);
                                }
                                clampView();
                            } else {
                                updateSprites(activeIndex, activeIndex + 1);
                                updateSprites(opponentIndex, opponentIndex + 1);
                            }
                            // The camera follows the active player fully in actions 1, 10, 15 and
                            // 17. In action 8 it follows x only, with no vertical scroll. In any
                            // other action it stays still.
                            if (players[activeIndex].action != 1 && players[activeIndex].action != 10 && players[activeIndex].action != 15 && players[activeIndex].action != 17) {
                                if (players[activeIndex].action == 8) {
                                    scrollView(players[activeIndex].x, oldY, oldX, oldY);
                                }
                            } else {
                                scrollView(players[activeIndex].x, players[activeIndex].y, oldX, oldY);
                            }
                            checkCollisions(activeIndex, activeIndex + 1);
                            checkCollisions(opponentIndex, opponentIndex + 1);
                            // Mode 9 counts elapsed time upward. Otherwise the countdown stops at
                            // the first negative value, so -1 is never moved from here.
                            if (mode == 9) {
                                timeLeft += difficultyLevel;
                            } else if (timeLeft >= 0) {
                                timeLeft -= difficultyLevel;
                            }
                            // The values -1, -2 and -3 are left alone here and in the goal check
                            // below. Only a countdown that has gone below -3 ends the match, or on
                            // a mode 2 draw switches to the untimed -1.
                            if (timeLeft < -3) {
                                if (mode == 2 && cardPositions[0][1] == cardPositions[1][1]) {
                                    timeLeft = -1;
                                } else {
                                    screenState = 23;
                                }
                            }
                            checkGoalScored();
                            if (finished && timeLeft != -2 && timeLeft != -3) {
                                // An idle opponent other than players[10] with formation 0 ends
                                // the frame at placeReferee, so the active player's check below
                                // waits a frame.
                                if (formations[opponentIndex] == 0 && players[opponentIndex].action == 0 && opponentIndex != 10) {
                                    placeReferee();
                                    break;
                                }
                                // With a normal opponent, play returns to state 50 and
                                // cardPositions[1][4] is counted. If the opponent is players[10],
                                // it is instead sent off in state 52.
                                if (formations[activeIndex] == 0 && players[activeIndex].action == 16) {
                                    if (opponentIndex != 10) {
                                        clampCamera();
                                        screenState = 50;
                                        cardPositions[1][4]++;
                                        break;
                                    }
                                    // When cameraX is below 352, players[10] moves right by 10;
                                    // otherwise it moves left by 10. side is read from deltaX
                                    // after setOffset: 0 when moving right, 8192 otherwise.
                                    players[10].setOffset(cameraX < 352 ? 10 : -10, 0);
                                    players[10].action = 1;
                                    players[10].side = players[10].deltaX > 0 ? 0 : 8192;
                                    screenState = 52;
                                }
                            }
                            break;
                        }
                    case 57:
                        assignIdlePlayers();
                        if (allOthersOut()) {
                            phase = 0;
                            screenState = 56;
                        }
                        updateSprites(0, playerCount);
                        break;
                    case 58:
                        // When the clock ran out (and isn't -1), the waiting reset runs; after an
                        // early end the enemies keep moving.
                        if (timeLeft <= 0 && timeLeft != -1) {
                            resetWaiting();
                        } else {
                            updateEnemies();
                        }
                        updateSprites(0, 10);
                        updateState();
                        checkCollisions(0, 10);
                        // A timeLeft of -4 is excluded here, so it bounces the view like an early
                        // end unless the ball is in state 6.
                        if (timeLeft <= 0 && timeLeft != -1 && timeLeft != -4) {
                            clampView();
                        } else if (cursor2.state != 6) {
                            bounceView();
                        }
                        selection++;
                        // The sound fires only on the frame selection is exactly 35. When time ran
                        // out, sound 2 means cardPositions[0][1] is the larger. After an early
                        // end, the ball's x beyond 352 decides it.
                        if (selection == 35) {
                            resetLevel(23, 0);
                            if (timeLeft <= 0) {
                                if (cardPositions[0][1] > cardPositions[1][1]) {
                                    playSound(2);
                                    break;
                                }
                                playSound(3);
                                break;
                            }
                            if (cursor2.posX > 352) {
                                playSound(2);
                                break;
                            }
                            playSound(3);
                        }
                        break;
                    default:
                        break;
                }
                this.repaint();
                this.serviceRepaints();
                long currentTimeMillis1 = System.currentTimeMillis();
                // menu screens run at a fixed rate, the match at the chosen speed
                if (screenState < 50) {
                    // Only the remainder of the 100 ms frame is slept; a 30 ms frame sleeps 70 ms.
                    // An overrun frame does not sleep and is not caught up.
                    if (currentTimeMillis1 - currentTimeMillis < 100L) {
                        Thread.sleep(100L - currentTimeMillis1 + currentTimeMillis);
                    }
                    continue;
                }
                // This works the same way with difficultyLevel; at 130, a 40 ms frame sleeps 90
                // ms.
                if (currentTimeMillis1 - currentTimeMillis < difficultyLevel) {
                    Thread.sleep(difficultyLevel - currentTimeMillis1 + currentTimeMillis);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * This is the scripted intro, keyed on the frame number in selection, and it moves on with
     * resetLevel(5, 0) after frame 179. subState is the intro player currently in play.
     */
    private void updateIntro() {
        // Between frames 44 and 127, an idle players[0] sets off again. An even subState sends it
        // right with side 0 and deltaX 10; an odd one sends it left.
        if (players[0].action == 0 && selection > 43 && selection < 128) {
            players[0].action = 1;
            players[0].side = subState % 2 == 0 ? 0 : 8192;
            players[0].deltaX = players[0].side == 0 ? 10 : -10;
        }
        // subState reaches 10 after the last stunAndNext, so players must have an entry at index
        // 10.
        if (players[subState].action == 1 && isInRange(players[0].x, players[subState].x, -40, 40)) {
            players[subState].startAction(5);
        }
        switch (selection) {
            case 10:
                players[0].startAction(23);
                break;
            case 20:
                cursor2.state = 2;
                cursor2.speed = 25;
                cursor2.posY = SCREEN_HEIGHT / 2 + 1;
                cursor2.count = 8;
                break;
            case 23:
                // Reversing the speed sends the ball back the way it came.
                cursor2.speed = -cursor2.speed;
                players[0].side = 8192;
                stunPlayer(0, -20);
                break;
            case 43:
                players[0].startAction(14);
                break;
            case 53:
                players[1].action = 1;
                break;
            case 59:
                players[0].startAction(5);
                break;
            case 62:
                stunAndNext(-40);
                break;
            case 69:
                players[0].startAction(32);
                stunAndNext(-30);
                break;
            case 76:
                players[0].startAction(9);
                break;
            case 79:
                stunAndNext(-20);
                break;
            case 84:
                players[0].startAction(6);
                break;
            case 85:
                stunAndNext(-40);
                break;
            case 89:
                players[0].resetState();
                players[0].y -= 4;
                break;
            case 95:
                players[0].startAction(17);
                stunAndNext(-40);
                break;
            case 99:
                players[0].resetState();
                break;
            case 103:
                players[0].startAction(4);
                break;
            case 106:
                stunAndNext(-10);
                break;
            case 109:
                players[0].nextState = 17;
                players[0].y -= 2;
                players[0].action = -1;
                break;
            case 113:
                players[0].startAction(34);
                stunAndNext(-40);
                break;
            case 118:
                players[0].startAction(31);
                break;
            case 121:
                stunAndNext(-40);
                break;
            case 128:
                players[0].startAction(33);
                stunAndNext(-40);
                break;
            case 139:
                players[0].startAction(23);
                break;
            case 151:
                players[0].animationStep = 0;
                break;
            case 174:
                stunPlayer(0, -60);
                break;
            default:
                break;
        }
        updateSprites(0, 10);
        updateState();
        if (selection < 179) {
            selection++;
        } else {
            resetLevel(5, 0);
        }
    }

    // knocks down the current intro player and starts the next one
    private void stunAndNext(int offset) {
        stunPlayer(subState, offset);
        subState++;
        // Only players 1 to 9 are started; subState still goes on to 10.
        if (subState < 10) {
            players[subState].action = 1;
        }
    }

    /**
     * This is the scripted demo. subState picks the scene and selection is the frame within it.
     * Each scene calls advancePhase at a fixed frame: 100, 40, 40, 40, 50, 90 and 70.
     */
    private void updateKickoff() {
        switch (subState) {
            case 0:
                switch (selection) {
                    case 20:
                        players[0].action = 1;
                        // The player walks up, down, left and right for 6 frames each, using
                        // thresholds[3] as the step.
                        players[0].setOffset(0, -players[0].thresholds[3]);
                        break;
                    case 26:
                        players[0].resetState();
                        break;
                    case 36:
                        players[0].action = 1;
                        players[0].setOffset(0, players[0].thresholds[3]);
                        break;
                    case 42:
                        players[0].resetState();
                        break;
                    case 52:
                        players[0].action = 1;
                        players[0].setOffset(-players[0].thresholds[3], 0);
                        players[0].side = 8192;
                        break;
                    case 58:
                        players[0].resetState();
                        break;
                    case 68:
                        players[0].action = 1;
                        players[0].setOffset(players[0].thresholds[3], 0);
                        players[0].side = 0;
                        break;
                    case 74:
                        players[0].resetState();
                        break;
                    case 84:
                        players[0].action = 1;
                        players[0].setOffset(players[0].thresholds[3] + 7, 0);
                        break;
                    case 86:
                        players[0].action = 10;
                        break;
                    default:
                        break;
                }
                if (selection == 100) {
                    advancePhase();
                    break;
                }
                updateSprites(0, 1);
                break;
            case 1:
                switch (selection) {
                    case 20:
                        players[0].startAction(2);
                        activeIndex = 1;
                        cursor2.zone = activeIndex;
                        cursor2.count = 10;
                        cursor2.setVelocity(2, 12, -11);
                        break;
                    case 23:
                        players[1].startAction(11);
                        cursor2.state = 5;
                        break;
                    default:
                        break;
                }
                if (selection == 40) {
                    advancePhase();
                    break;
                }
                updateSprites(0, 2);
                updateState();
                break;
            case 2:
                switch (selection) {
                    case 20:
                        players[0].startAction(4);
                        break;
                    case 23:
                        cursor2.setVelocity(4, 30, 0);
                        cursor2.velocity = -12;
                        cursor2.posY += cursor2.velocity;
                        break;
                    case 25:
                        cursor2.state = 5;
                        cursor2.count = cursor2.frame + 8;
                        players[9].startAction(20);
                        cursor2.zone = 9;
                        break;
                    default:
                        break;
                }
                if (selection == 40) {
                    advancePhase();
                    break;
                }
                updateSprites(0, 1);
                updateSprites(9, 10);
                updateState();
                break;
            case 3:
                switch (selection) {
                    case 20:
                        // This extra increment, together with the one at the end, takes selection
                        // from 20 straight to 22.
                        selection++;
                        updateSlot(0);
                        break;
                    case 24:
                        stunPlayer(9, -40);
                        break;
                    default:
                        break;
                }
                if (selection == 40) {
                    advancePhase();
                    break;
                }
                updateSprites(0, 1);
                updateSprites(9, 10);
                updateState();
                break;
            case 4:
                switch (selection) {
                    case 20:
                        players[0].action = 1;
                        players[0].setOffset(players[0].thresholds[3], 0);
                        players[1].action = 1;
                        players[1].setOffset(-players[1].thresholds[3], 0);
                        break;
                    case 24:
                        players[0].startAction(6);
                        break;
                    case 25:
                        stunPlayer(1, -30);
                        cursor2.count = 3;
                        cursor2.setVelocity(2, -10, 0);
                        break;
                    default:
                        break;
                }
                if (selection == 50) {
                    advancePhase();
                    break;
                }
                updateSprites(0, 2);
                updateState();
                break;
            case 5:
                switch (selection) {
                    case 20:
                        players[1].action = 1;
                        players[1].setOffset(-players[1].thresholds[3], 0);
                        break;
                    case 24:
                        players[0].startAction(5);
                        break;
                    case 27:
                    case 34:
                        players[1].startAction(7);
                        break;
                    case 42:
                        stunPlayer(1, -30);
                        break;
                    case 48:
                        players[0].action = 1;
                        players[0].setOffset(players[0].thresholds[3], 0);
                        break;
                    case 53:
                        players[0].startAction(21);
                        phase = -5;
                        break;
                    case 56:
                        players[1].startAction(22);
                        break;
                    default:
                        break;
                }
                if (selection == 90) {
                    advancePhase();
                    break;
                }
                updateSprites(0, 2);
                break;
            case 6:
                // The camera pans right 20 pixels a frame for frames 26 to 35, which is 200
                // pixels. It pans back the same 200 pixels over frames 51 to 60.
                if (selection > 25 && selection < 36) {
                    cameraX += 20;
                    break;
                }
                if (selection > 50 && selection < 61) {
                    activeIndex = 1;
                    cameraX -= 20;
                    break;
                }
                if (selection == 70) {
                    advancePhase();
                }
                break;
            default:
                break;
        }
        // selection stops counting once advancePhase has left state 11.
        if (screenState == 11) {
            selection++;
        }
    }

    /**
     * This only applies while the active player is in action 5 with nextState 11. Only players 5
     * to 9 near the camera can be hit, and only the first one in tackle range is handled.
     */
    private void checkTackle() {
        if (players[activeIndex].action == 5 && players[activeIndex].nextState == 11) {
            for (int i = 5; i < 10; i++) {
                if (isInRange(players[i].x, cameraX, -SCREEN_WIDTH / 2, SCREEN_WIDTH / 2) && isInRange(players[i].y, cameraY, -SCREEN_WIDTH / 2, SCREEN_WIDTH / 2) && players[i].action != 8
                        && players[i].action != 16 && isInTackleRange(activeIndex, i, 40)) {
                    // The tackled player is turned to face away from the tackler: 8192 when the
                    // tackler's side is 0, otherwise 0.
                    players[i].side = players[activeIndex].side == 0 ? 8192 : 0;
                    stunPlayer(i, -20);
                    reduceStaminaFor(activeIndex, i);
                    // If the tackled player held the ball in state 1 or 5, the tackler kicks it.
                    if (i == cursor2.zone && (cursor2.state == 1 || cursor2.state == 5)) {
                        kickBall(activeIndex);
                    }
                    // With the ball in play in any other state, the tackle stays a plain
                    // knockdown. In states 0, 2 and 3 it becomes a duel in state 56 between the
                    // tackler and players[i], and both sides' cardPositions[][3] are counted.
                    if (cursor2.state != 0 && cursor2.state != 2 && cursor2.state != 3) {
                        return;
                    }
                    for (int other = 0; other < 10; other++) {
                        if (isMovable(other)) {
                            players[other].resetState();
                        }
                    }
                    phase = 0;
                    opponentIndex = i;
                    screenState = 56;
                    cardPositions[0][3]++;
                    cardPositions[1][3]++;
                    return;
                }
            }
        }
    }
}
