import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;
import java.io.DataInputStream;
import java.util.Random;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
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
    Image[] dialogImages;
    Image[] winImages;
    Image[] backgroundImages;
    Image[] noseImages;
    Image[] ballImages;
    Image[] smallBallImages;
    Image[] flagImages;
    Image[] superImages;
    Image[] countryImages;
    Image[] actionImages;
    Image[] teamImages;
    Image[] digitImages;
    Image[] iconImages;
    Image[][] headImages;
    Image[][] playerFrames;
    /**
     * The ball object
     */
    Ball ball;
    /**
     * Indexed from 0 to 10 here (players[10] in screenState 19), so the array needs at least 11
     * entries.
     */
    PlayerController[] players;
    byte[] recordData;
    byte[] settingsData;
    int[] teamOrder;
    int[] keyStates;
    int[] health;
    int[] playerStamina;
    int[] opponentOrder;
    int[] levelTable;
    int[][] sceneryPositions;
    int[][] zoneGrid;
    int[][] cardPositions;
    int[][] tableData;
    /**
     * Highlighted row of the current menu; some states use it as a plain counter or index instead
     * (states 16, 37 and 36).
     */
    int selection;
    int subState;
    int scrollOffset;
    int animTick;
    /**
     * Match time in milliseconds. -2 marks a result decided on penalties, and zero or less means
     * the match is over.
     */
    int timeLeft;
    int phase;
    int lastMove;
    int menuCursor;
    int cameraX;
    int cameraY;
    int keyCode;
    /**
     * 0 to 3 follow the main menu entries, 4 and 5 are the options and state 10 screens opened
     * from the main menu, 6 to 9 come from state 15, and 10 is set by main menu entry 6.
     */
    int mode;
    int screenState;
    int activeIndex;
    /**
     * -1 in state 27 means the first of the two player picks is still open.
     */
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
    boolean refereeOn;
    boolean soundOn;
    boolean bonusTeamUnlocked;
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
    private final int screenWidth; // screen width
    private final int screenHeight; // screen height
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
    Image[] loseImages;
    int[] slotPlayers;
    int[] statTotals;
    int[][] poseOffsets;
    /**
     * Per row, [0] is the current value and [1] the number of values; see state 28.
     */
    int[][] coordinates;
    int counter;
    int userTeam;
    /**
     * -1 while the user is still picking their own side; in the campaign 10 marks the final.
     */
    int selected;
    int lastSelected;
    int overlayFrame;
    int specialPlayer;
    /**
     * Spent 46 at a time on special shots, which need more than 45.
     */
    int credits;
    int awayCredits;
    int anchorY;
    /**
     * 0 or 1; selects between the two key layouts in the match states.
     */
    int controlScheme;
    String[] labels;
    Image[] refereeImages;
    Image[] countryFlags;
    /**
     * choices[0] counts the substitutions made so far, 0 to 3, and choices[1] to choices[4] hold
     * the picked player indices, hence the length of 5.
     */
    int[] choices;
    int[] groupData;
    int[] leagueResults;
    /**
     * Campaign: [0] counts wins against the current opponent, and 1 in any other entry marks that
     * opponent as beaten. Cup: null once the cup is won.
     */
    int[] flags;
    int menuSize;
    int listTop;
    int frameY;
    int frameWidth;
    int elapsed;
    int level;
    int stage;
    int formation;
    int tactic;
    int moveCount;
    int previousState;
    int resumeState;
    int specialType;
    int pendingMove;
    Image[] hudImages;
    byte[] data;
    int[] valueTable;
    int[][] valueGrid;
    int status;
    int step;
    int position;
    long timestamp;
    Image[] eyeImages;
    Image[] eyebrowImages;
    Image[] mouthImages;
    int animFrame;
    int turfColor;
    int effectFrame;
    int effectOffsetX;
    int effectOffsetY;
    int loadedTeam;
    int speed;
    int warningTime;
    int countdownTimer;
    Image player;
    Image[] img;
    Image[] imgG;
    Image[] imgExtra;
    Image[][] imgA;
    Image[][] img2;
    byte[] changeColorData;
    int[] course;
    int textAnimation;
    int typingDelay;
    int textX;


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
        screenWidth = this.getWidth();
        screenHeight = this.getHeight();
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
        // bonusTeamUnlocked is set only when openStore succeeds for "record0". The store is closed at
        // once, so no store stays open after construction.
        if (openStore("record0")) {
            bonusTeamUnlocked = true;
            closeStore();
        }
        // The five logo images are needed from the first frame on and are released in state 2.
        dialogImages = new Image[5];
        loadImages(0, 5, dialogImages, "/Image/logo");
    }

    /**
     * The loop has no exit of its own. Any exception, including an interrupt during sleep, prints
     * its trace and ends the thread.
     */
    public void run() {
        try {
            while (true) {
                long frameStart = System.currentTimeMillis();
                // States that aren't listed do no update but are still repainted and paced.
                switch (screenState) {
                    case 0:
                        // States below 50 run at 100 ms per frame, so 20 frames is about 2 s, 10
                        // about 1 s and 30 about 3 s.
                        selection++;
                        if (selection == 20) {
                            enterScreen(1, 0);
                        }
                        break;
                    case 1:
                        selection++;
                        if (selection == 10) {
                            enterScreen(2, 0);
                        }
                        break;
                    case 2:
                        selection++;
                        if (selection == 30) {
                            enterScreen(3, 0);
                            // The logo images are used only by the first three states and are
                            // released on leaving them.
                            clearImages(dialogImages);
                            dialogImages = null;
                        }
                        break;
                    case 4:
                        updateIntro();
                        break;
                    case 11:
                        updateDemo();
                        break;
                    case 16:
                    case 37:
                        updateLoading();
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
                                    enterScreen(46, 0);
                                    animTick = 0;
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
                            // can shift the camera by the distance moved this frame. ball.zone
                            // must be a valid index into players.
                            int oldBallX = ball.posX;
                            int oldX = players[ball.zone].x;
                            int oldBallY = ball.posY;
                            int oldY = players[ball.zone].y;
                            updateTackles();
                            updateAI();
                            updateReferee();
                            checkTackle();
                            updateSprites(0, 11);
                            // This is skipped if an earlier step has already left state 50 this
                            // frame.
                            if (screenState == 50) {
                                updateState();
                            }
                            // The camera follows the ball while it moves. Otherwise it follows the
                            // holder only in actions 1, 10 and 15.
                            if (ball.moving) {
                                scrollView(ball.posX, ball.posY, oldBallX, oldBallY);
                            } else if (players[ball.zone].action == 1 || players[ball.zone].action == 10 || players[ball.zone].action == 15) {
                                scrollView(players[ball.zone].x, players[ball.zone].y, oldX, oldY);
                            }
                            checkCollisions(0, 10);
                            clampBall();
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
                                    // State 58 runs its own frame count and calls enterScreen(23,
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
                        if (players[10].x - cameraX >= -screenWidth / 2 && players[10].x - cameraX <= screenWidth / 2) {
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
                                checkDribbleDrillEnd();
                                if (timeLeft <= 0) {
                                    lastMove = -1;
                                    ball.zone = activeIndex;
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
                        if (ball.state == 2) {
                            checkPassCaught();
                        }
                        updatePlayerMotion(2, 9);
                        updateOpponentStart();
                        updateSprites(0, 9);
                        updateState();
                        if (ball.state == 2) {
                            // The camera leads the ball by 22 pixels and is capped at 616. For
                            // example, posX 600 gives 616, not 622.
                            cameraX = ball.posX + 22 > 616 ? 616 : ball.posX + 22;
                        }
                        // The countdown rules are the same as in state 53, but idle frames here
                        // don't reset the active player.
                        if (lastMove >= 0) {
                            checkPassDrillEnd();
                            if (timeLeft <= 0) {
                                lastMove = -1;
                                ball.zone = activeIndex;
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
                            runTackles();
                            updateOpponents();
                            updateSprites(0, phase);
                            updateState();
                            scrollView(players[activeIndex].x, players[activeIndex].y - players[activeIndex].velocity, oldX, oldY);
                            checkCollisions(0, phase);
                            clampBall();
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
                                clampBall();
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
                            if (refereeOn && timeLeft != -2 && timeLeft != -3) {
                                // An idle opponent other than players[10] with health 0 ends
                                // the frame at placeReferee, so the active player's check below
                                // waits a frame.
                                if (health[opponentIndex] == 0 && players[opponentIndex].action == 0 && opponentIndex != 10) {
                                    placeReferee();
                                    break;
                                }
                                // With a normal opponent, play returns to state 50 and
                                // cardPositions[1][4] is counted. If the opponent is players[10],
                                // it is instead sent off in state 52.
                                if (health[activeIndex] == 0 && players[activeIndex].action == 16) {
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
                            clampBall();
                        } else if (ball.state != 6) {
                            bounceBall();
                        }
                        selection++;
                        // The sound fires only on the frame selection is exactly 35. When time ran
                        // out, sound 2 means cardPositions[0][1] is the larger. After an early
                        // end, the ball's x beyond 352 decides it.
                        if (selection == 35) {
                            enterScreen(23, 0);
                            if (timeLeft <= 0) {
                                if (cardPositions[0][1] > cardPositions[1][1]) {
                                    playSound(2);
                                    break;
                                }
                                playSound(3);
                                break;
                            }
                            if (ball.posX > 352) {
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
                long frameEnd = System.currentTimeMillis();
                // menu screens run at a fixed rate, the match at the chosen speed
                if (screenState < 50) {
                    // Only the remainder of the 100 ms frame is slept; a 30 ms frame sleeps 70 ms.
                    // An overrun frame does not sleep and is not caught up.
                    if (frameEnd - frameStart < 100L) {
                        Thread.sleep(100L - frameEnd + frameStart);
                    }
                    continue;
                }
                // This works the same way with difficultyLevel; at 130, a 40 ms frame sleeps 90
                // ms.
                if (frameEnd - frameStart < difficultyLevel) {
                    Thread.sleep(difficultyLevel - frameEnd + frameStart);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * This is the scripted intro, keyed on the frame number in selection, and it moves on with
     * enterScreen(5, 0) after frame 179. subState is the intro player currently in play.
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
                ball.state = 2;
                ball.dx = 25;
                ball.posY = screenHeight / 2 + 1;
                ball.count = 8;
                break;
            case 23:
                // Reversing the speed sends the ball back the way it came.
                ball.dx = -ball.dx;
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
                players[0].pose = 17;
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
                players[0].phase = 0;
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
            enterScreen(5, 0);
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
    private void updateDemo() {
        switch (subState) {
            case 0:
                switch (selection) {
                    case 20:
                        players[0].action = 1;
                        // The player walks up, down, left and right for 6 frames each, using
                        // stats[3] as the step.
                        players[0].setOffset(0, -players[0].stats[3]);
                        break;
                    case 26:
                        players[0].resetState();
                        break;
                    case 36:
                        players[0].action = 1;
                        players[0].setOffset(0, players[0].stats[3]);
                        break;
                    case 42:
                        players[0].resetState();
                        break;
                    case 52:
                        players[0].action = 1;
                        players[0].setOffset(-players[0].stats[3], 0);
                        players[0].side = 8192;
                        break;
                    case 58:
                        players[0].resetState();
                        break;
                    case 68:
                        players[0].action = 1;
                        players[0].setOffset(players[0].stats[3], 0);
                        players[0].side = 0;
                        break;
                    case 74:
                        players[0].resetState();
                        break;
                    case 84:
                        players[0].action = 1;
                        players[0].setOffset(players[0].stats[3] + 7, 0);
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
                        ball.zone = activeIndex;
                        ball.count = 10;
                        ball.setVelocity(2, 12, -11);
                        break;
                    case 23:
                        players[1].startAction(11);
                        ball.state = 5;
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
                        ball.setVelocity(4, 30, 0);
                        ball.velocity = -12;
                        ball.posY += ball.velocity;
                        break;
                    case 25:
                        ball.state = 5;
                        ball.count = ball.frame + 8;
                        players[9].startAction(20);
                        ball.zone = 9;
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
                        beginPlayerAction(0);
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
                        players[0].setOffset(players[0].stats[3], 0);
                        players[1].action = 1;
                        players[1].setOffset(-players[1].stats[3], 0);
                        break;
                    case 24:
                        players[0].startAction(6);
                        break;
                    case 25:
                        stunPlayer(1, -30);
                        ball.count = 3;
                        ball.setVelocity(2, -10, 0);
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
                        players[1].setOffset(-players[1].stats[3], 0);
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
                        players[0].setOffset(players[0].stats[3], 0);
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
     * This only applies while the active player is in action 5 with pose 11. Only players 5
     * to 9 near the camera can be hit, and only the first one in tackle range is handled.
     */
    private void checkTackle() {
        if (players[activeIndex].action == 5 && players[activeIndex].pose == 11) {
            for (int i = 5; i < 10; i++) {
                if (isInRange(players[i].x, cameraX, -screenWidth / 2, screenWidth / 2) && isInRange(players[i].y, cameraY, -screenWidth / 2, screenWidth / 2) && players[i].action != 8
                        && players[i].action != 16 && isInTackleRange(activeIndex, i, 40)) {
                    // The tackled player is turned to face away from the tackler: 8192 when the
                    // tackler's side is 0, otherwise 0.
                    players[i].side = players[activeIndex].side == 0 ? 8192 : 0;
                    stunPlayer(i, -20);
                    reduceStaminaFor(activeIndex, i);
                    // If the tackled player held the ball in state 1 or 5, the tackler kicks it.
                    if (i == ball.zone && (ball.state == 1 || ball.state == 5)) {
                        kickBall(activeIndex);
                    }
                    // With the ball in play in any other state, the tackle stays a plain
                    // knockdown. In states 0, 2 and 3 it becomes a duel in state 56 between the
                    // tackler and players[i], and both sides' cardPositions[][3] are counted.
                    if (ball.state != 0 && ball.state != 2 && ball.state != 3) {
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

    private void updateTackles() {
        for (int i = 0; i < 10; i++) {
            // Only the first four phases of a tackle (6) or slide (17) can hit anyone.
            if ((players[i].action == 6 || players[i].action == 17) && players[i].phase < 4) {
                tackleNearby(i, 10);
            }
        }
        // Interception is skipped while the ball is held (1) or already being taken (5). The first
        // player to grab it ends the scan, so only one player can claim it per update.
        if (ball.state != 1 && ball.state != 5) {
            for (int i = 1; i < 9; i++) {
                if (tryIntercept(i)) {
                    return;
                }
            }
        }
    }

    private boolean tryIntercept(int i) {
        switch (ball.state) {
            case 0:
                if ((isMovable(i) || players[i].action == 15) && isInRange(players[i].x, ball.posX, -16, 16) && isInRange(players[i].y, ball.posY, -28, 2)) {
                    ball.state = 1;
                    switchControl(i);
                    return true;
                }
                break;
            case 2:
            case 3:
                // posY - velocity is compared with the feet at y + 13. When velocity is -35 or
                // lower the ball is out of reach.
                if ((isMovable(i) || players[i].action == 15) && ball.velocity > -35 && isInRange(players[i].x, ball.posX, -11, 11) && isInRange(players[i].y + 13, ball.posY - ball.velocity, -11, 11)) {
                    players[i].startAction(11);
                    players[i].side = (players[i].x < ball.posX) ? 0 : 0x2000;
                    if (ball.state == 3) {
                        // A caught lofted ball stays locked for six more frames before play
                        // resumes.
                        ball.count = ball.frame + 6;
                    }
                    ball.state = 5;
                    switchControl(i);
                    return true;
                }
                break;
            case 4:
                if (players[i].velocity == 0 && ball.frame > 1 && isInRange(players[i].x, ball.posX, -15, 15) && isInRange(players[i].y, ball.posY, -15, 15)) {
                    players[i].side = (ball.dx > 0) ? 0x2000 : 0;
                    stunPlayer(i, -30);
                    reduceStaminaFor(ball.zone, i);
                    // The ball rebounds off the player it hit.
                    ball.dx = -ball.dx;
                    playSound(0);
                }
                break;
            case 6:
                if (i != specialPlayer && players[i].velocity == 0 && isInRange(players[i].x, ball.posX, -25, 25) && isInRange(players[i].y, ball.posY, -25, 25)) {
                    players[i].side = (ball.dx > 0) ? 0x2000 : 0;
                    stunPlayer(i, -50);
                    reduceStaminaBy(i, 10);
                    // Each player the special shot knocks down takes one from phase.
                    phase--;
                    playSound(0);
                }
                break;
            default:
                break;
        }
        return false;
    }

    private void updateReferee() {
        // Player 10 is parked at (-100, -100) when off screen. It walks only while within half a
        // screen of cameraX, moving toward the field's far half from the middle at x 352.
        if (players[10].x != -100 || players[10].y != -100) {
            if (players[10].x - cameraX > -screenWidth / 2 && players[10].x - cameraX < screenWidth / 2) {
                players[10].action = 1;
                players[10].setOffset((cameraX < 352) ? 10 : -10, 0);
                players[10].side = (players[10].deltaX > 0) ? 0 : 0x2000;
            } else {
                players[10].x = -100;
                players[10].y = -100;
                players[10].resetState();
            }
        }
    }

    private void clampCamera() {
        // Keep the view inside the field horizontally
        if (ball.posX < screenWidth / 2) {
            cameraX = screenWidth / 2;
        } else if (ball.posX > 704 - screenWidth / 2) {
            cameraX = 704 - screenWidth / 2;
        } else {
            cameraX = ball.posX;
        }

        // Keep the view inside the field vertically
        if (ball.posY < screenWidth / 2) {
            cameraY = screenWidth / 2;
        } else if (ball.posY > 375 - screenWidth / 2) {
            cameraY = 375 - screenWidth / 2;
        } else {
            cameraY = ball.posY;
        }
    }

    public void switchControl(int i) {

        // Ball changes team: shift the slot indices to the other side
        if (ball.zone < 5 && i > 4) {
            for (int j = 0; j < 4; j++) {
                slotPlayers[j] += 4;
                buildSegmentsAlt();
            }
        } else if (ball.zone > 4 && i < 5) {
            for (int j = 0; j < 4; j++) {
                slotPlayers[j] -= 4;
                buildSegments();
            }
        }

        // Switch player
        if (i > 0 && i < 5) {
            selectPlayer(i);
        } else if (i != 0) {
            selectPlayer(findBestDefender(1));
        }
        ball.zone = i;
    }

    private void selectPlayer(int i) {
        if (activeIndex != i) {
            activeIndex = i;

            // Calm down feet
            if (players[activeIndex].action == 1) {
                players[activeIndex].resetState();
            }
        }
    }

    private void tackleNearby(int i, int limit) {
        // Near opponents?
        for (int j = 0; j < limit; j++) {
            if (j != i && players[j].action != 8 && players[j].action != 16 && ((players[i].action == 6 && isInRange(players[j].x, players[i].x, -15, 15) && isInRange(players[j].y, players[i].y, -25, 0)) || (players[i].action == 17 && isInRange(players[j].x, players[i].x, -10, 10) && isInRange(players[j].y, players[i].y, -10, 10)))) {
                if (screenState == 50) {
                    if ((ball.state == 1 || ball.state == 5) && j == ball.zone) {
                        // In mode 50, tackling the holder pays the tackler's side 8 and the other
                        // side 4. credits belongs to side 0..4 and awayCredits to side 5..9, and
                        // both are spent 46 at a time on a special move once they pass 45.
                        if (i < 5 && j > 4) {
                            credits += 8;
                            awayCredits += 4;
                            cardPositions[0][2]++;
                        } else if (i > 4 && j < 5) {
                            credits += 4;
                            awayCredits += 8;
                            cardPositions[1][2]++;
                        }
                        ball.moving = true;
                        kickBall(i);
                    }
                    reduceStaminaFor(i, j);
                } else if (j == activeIndex) {
                    kickBall(i);
                }
                // The victim is always turned to face away from the tackler before being knocked
                // down.
                players[j].side = (players[i].side == 0) ? 0x2000 : 0;
                stunPlayer(j, -30);
                playSound(1);
            }
        }
    }

    private void markDefenders() {
        // Near defenders?
        if (screenState == 50) {
            for (int i = 1; i < 9; i++) {
                if (i != specialPlayer && players[i].velocity == 0 && isInRange(players[specialPlayer].x, players[i].x, -50, 50) && isInRange(players[specialPlayer].y, players[i].y, -50, 50)) {
                    players[i].side = (players[i].x < players[specialPlayer].x) ? 0 : 0x2000;
                    stunPlayer(i, -40);
                    reduceStaminaBy(i, 10);
                }
            }
        } else {
            if (isInRange(players[activeIndex].x, players[opponentIndex].x, -60, 60) && isInRange(players[activeIndex].y, players[opponentIndex].y, -60, 60)) {
                if (specialPlayer == activeIndex) {
                    markPlayer(opponentIndex);
                }

                if (specialPlayer == opponentIndex) {
                    markPlayer(activeIndex);
                }
                // A negative phase is left after a clash between the user's and the opponent's
                // controlled players.
                phase = -4;
            }
        }
    }

    private void markPlayer(int i) {
        if (players[i].action != 8 && players[i].action != 16 && players[i].action != -1) {
            players[i].side = (players[i].x < players[specialPlayer].x) ? 0 : 0x2000;
            stunPlayer(i, -40);
            reduceStaminaBy(i, 20);
        }
    }

    public void passBall() {
        int receiver, distanceSquared;

        ball.friction = 16;

        // Pick the receiver
        if (ball.zone == 0) {
            // A keeper's pass (zone 0 or 9) goes to a random field player of its own side: 1..4
            // for keeper 0, 5..8 for keeper 9.
            receiver = randomInt(4) + 1;
        } else if (ball.zone == 9) {
            receiver = randomInt(4) + 5;
        } else {
            if (ball.zone < 5) {
                receiver = nearestTeammate(0);
            } else {
                receiver = nearestTeammate(5);
            }
        }

        // Calm down feet
        if (players[receiver].action == 1) {
            players[receiver].resetState();
        }

        // Low ball, or high?
        distanceSquared = (players[receiver].x - ball.posX) * (players[receiver].x - ball.posX) + (players[receiver].y + 13 - ball.posY) * (players[receiver].y + 13 - ball.posY);
        players[ball.zone].phase = 0;
        // 12101 is a squared distance, so receivers closer than about 110 units get a ground pass
        // (state 2) and farther ones a lofted ball (state 3).
        if (distanceSquared < 12101) {
            players[ball.zone].action = 2;
            int j;
            // Pick the smallest j with j*j*400 >= distanceSquared, i.e. the number of steps at
            // about 20 units per step. A distance of 100 gives distanceSquared 10000 and j 5, so dx
            // and dy are a fifth of the gap each.
            for (j = 1; j * j * 400 < distanceSquared; j++) {
                ;
            }
            ball.dx = (players[receiver].x - ball.posX) / j;
            ball.dy = (players[receiver].y + 13 - ball.posY) / j;
            ball.count = j;
            ball.state = 2;
            ball.frame = 0;
        } else {
            players[ball.zone].action = 3;
            int j;
            // In this branch distanceSquared is at least 12101, so j is always 6 or more.
            for (j = 1; j * j * 400 < distanceSquared; j++) {
                ;
            }
            ball.dx = (players[receiver].x - ball.posX) / j;
            ball.dy = (players[receiver].y + 13 - ball.posY) / j;
            // The starting lift shrinks as the flight gets longer: j 6 gives 6 - 40 = -34 and j 8
            // gives 5 - 56 = -51. From j 10 on (4 - 72 = -68) the clamp below holds it at -64.
            ball.drift = 40 / j - 8 * (j - 1);
            if (ball.drift < -64) {
                ball.drift = -64;
            }
            ball.velocity = 0;
            ball.state = 3;
        }

        ball.moving = true;
        // Receivers 5..8 map to activeIndex 1..4, so activeIndex always stays in the 1..4 range.
        if (receiver < 9 && receiver > 4) {
            selectPlayer(receiver - 4);
        } else if (receiver != 0 && receiver != 9) {
            selectPlayer(receiver);
        }
        ball.zone = receiver;
        playSound(0);
    }

    public void startShot() {
        players[ball.zone].side = (ball.zone < 5) ? 0 : 0x2000;
        players[ball.zone].startAction(4);
    }

    private void updateAI() {
        // Keepers
        if (isMovable(0)) {
            handleDefense(0);
        }
        if (isMovable(9)) {
            handleDefense(9);
        }

        if (ball.state == 0) {
            // Who should go for ball?
            selectPlayer(findBestDefender(1));
            int i = findBestDefender(5);
            if (isMovable(i)) {
                chaseBall(i);
            }

            // Hold back other players
            for (int jax = 1; jax < 9; jax++) {
                if (jax != activeIndex && jax != i && players[jax].action == 1) {
                    players[jax].resetState();
                }
            }
        } else if ((ball.state == 3 || ball.state == 2) && ball.friction == 10) { // Ball passed
            int i = findBestDefender(1);
            if (i != activeIndex && isMovable(i)) {
                chaseBall(i);
            }
            int catcher = 0;

            // Someone to wait for it?
            if (ball.zone > 4) {
                catcher = findBestDefender(5);
                if (isMovable(catcher)) {
                    chaseBall(catcher);
                }
            }

            // Stop other players
            for (int j = 1; j < 9; j++) {
                if (j != activeIndex && j != i && j != catcher && players[j].action == 1) {
                    players[j].resetState();
                }
            }
        } else if (ball.state != 5) {
            if (ball.zone > 4 && ball.zone < 9 && isMovable(ball.zone)) {
                // Computer side holds the ball
                decideBallRun();
            }

            // Ball held by a field player
            if (ball.state == 1 && ball.zone != 0 && ball.zone != 9) {
                rebalanceRoles();
            }

            // Trace players
            for (int jax = 0; jax < 4; jax++) {
                int k = slotPlayers[jax];
                if (isMovable(k) && k != ball.zone && k != activeIndex) {
                    // With a held ball, a trace player has a 1-in-40 chance per update of starting
                    // action 14 toward the ball instead of moving to its slot point.
                    if (randomInt(40) == 0 && ball.state == 1) {
                        players[k].startAction(14);
                        players[k].side = (players[k].x < ball.posX) ? 0 : 0x2000;
                    } else if (health[k] < 50 && randomInt(20) == 0) {
                        setPlayerSprint(k);
                    } else {
                        moveToTarget(jax);
                    }
                }
            }

            // Support players
            if (ball.zone < 5) {
                for (int jax = 5; jax < 9; jax++) {
                    if (isMovable(jax)) {
                        if (health[jax] < 50 && randomInt(20) == 0) {
                            setPlayerSprint(jax);
                        } else {
                            pressOpponent(jax);
                        }
                    }
                }
            } else {
                for (int jax = 1; jax < 5; jax++) {
                    if (jax != activeIndex && isMovable(jax)) {
                        if (health[jax] < 50 && randomInt(20) == 0) {
                            setPlayerSprint(jax);
                        } else {
                            pressOpponent(jax);
                        }
                    }
                }
            }
        }
    }

    private int nearestTeammate(int i) {
        int j = squaredDistance(players[ball.zone].x, players[ball.zone].y, players[i].x, players[i].y), k = i;
        // Scans five slots, i through i+4, which includes that side's keeper. A zero distance is
        // the holder itself, so it is never chosen, and a start value of 0 is always replaced.
        for (int tmp = i + 1; tmp < i + 5; tmp++) {
            int l = squaredDistance(players[ball.zone].x, players[ball.zone].y, players[tmp].x, players[tmp].y);
            if (j == 0 || j > l && l != 0) {
                j = l;
                k = tmp;
            }
        }
        return k;
    }

    private int findBestDefender(int i) {
        int j = squaredDistance(ball.posX, ball.posY, players[i].x, players[i].y), k = i;
        // Only four slots are compared, i through i+3, so keepers 0 and 9 are never returned when
        // i is 1 or 5.
        for (int tmp = i + 1; tmp < i + 4; tmp++) {
            int l = squaredDistance(ball.posX, ball.posY, players[tmp].x, players[tmp].y);
            if (j > l) {
                j = l;
                k = tmp;
            }
        }

        // Nearest one is down: take another one close to the ball
        if (players[k].action == 8 || players[k].action == 16) {
            for (int tmp = i; tmp < i + 4; tmp++) {
                if (players[tmp].action != 8 && players[tmp].action != 16 && isInRange(players[tmp].x, ball.posX, -30 - 50, 30 + 50) && isInRange(players[tmp].y + 13, ball.posY, -30 - 50, 30 + 50)) {
                    return tmp;
                }
            }
            return k;
        }
        return k;
    }

    private void chaseBall(int i) {
        // Aim 13 above the ball except in state 6, where the ball's own position is used.
        int j = squaredDistance(players[i].x, players[i].y, ball.posX, ball.posY - ((ball.state == 6) ? 0 : 13));
        launchUnit(i, ball.posX, ball.posY - ((ball.state == 6) ? 0 : 13), j);
    }

    private void rebalanceRoles() {
        int i = indexOfSlot(ball.zone);
        // Slot 1 follows a holder in the upper band (y < 170) and slot 2 one in the lower band (y
        // > 270). A central holder takes slot 3, and slot 0 if it is behind slotPlayers[0] in x.
        if (players[ball.zone].y < 170) {
            if (i != 1) {
                swapSlots(1, i);
            }
        } else if (players[ball.zone].y > 270) {
            if (i != 2) {
                swapSlots(2, i);
            }
        } else {
            switch (i) {
                case 1:
                case 2:
                    swapSlots(3, i);
                    break;
                case 3:
                    if (players[ball.zone].x < players[slotPlayers[0]].x) {
                        swapSlots(0, i);
                    }
                    break;
            }
        }
    }

    private void swapSlots(int i, int j) {
        int k = slotPlayers[i];
        slotPlayers[i] = slotPlayers[j];
        slotPlayers[j] = k;
    }

    private void moveToTarget(int i) {
        int j = slotPlayers[i];
        int k = squaredDistance(coordinates[i][0], coordinates[i][1], players[j].x, players[j].y);
        // Zero distance means the player is on its slot point, so it is stopped rather than
        // launched with no distance.
        if (k == 0) {
            players[j].resetState();
        } else {
            launchUnit(j, coordinates[i][0], coordinates[i][1], k);
        }
    }

    private void moveSupport(int i) {
        // Each player is paired with the player four indices away on the other side.
        int j = (ball.zone < 5) ? -4 : 4;
        if (players[i + j].action != 8) {
            int k = squaredDistance(players[i].x, players[i].y, players[i + j].x, players[i + j].y);
            // 1600 is 40 units squared. Beyond that the player closes in, and nearer it holds
            // position or moves alongside.
            if (k > 1600) {
                launchUnit(i, players[i + j].x, players[i + j].y, k);
            } else if (players[i + j].action != 1) {
                int tmp = players[i].x - players[i + j].x;
                if ((ball.zone < 5 && tmp > 30) || (ball.zone > 4 && tmp < -30)) {
                    players[i].resetState();
                    players[i].side = (ball.zone < 5) ? 0x2000 : 0;
                } else {
                    players[i].setOffset((ball.zone < 5) ? players[i].stats[3] : -players[i].stats[3], 0);
                    players[i].action = 1;
                }
            }
        }
    }

    private void pressOpponent(int i) {
        int j = squaredDistance(players[i].x, players[i].y, players[ball.zone].x, players[ball.zone].y);
        // 3600 and 1600 are 60 and 40 units squared. Pressing starts inside 60, and inside 40
        // there is a 1-in-4 chance of a tackle.
        if (j < 3600 && ball.state == 1) {
            launchUnit(i, players[ball.zone].x, players[ball.zone].y, j);
            if (j < 1600 && randomInt(4) == 0) {
                if (randomInt(2) == 0) {
                    players[i].startAction(6);
                } else {
                    players[i].startAction(17);
                }
            }
        } else {
            moveSupport(i);
        }
    }

    private void supportBall() {
        int j = squaredDistance(players[activeIndex].x, players[activeIndex].y, players[ball.zone].x, players[ball.zone].y);
        if (j < 1600) {
            launchUnit(activeIndex, players[ball.zone].x, players[ball.zone].y, j);
        } else {
            players[activeIndex].setOffset((players[activeIndex].side == 0) ? 10 : -10, 0);
        }

        // Tackle?
        if (randomInt(2) == 0) {
            players[activeIndex].startAction(6);
        } else {
            players[activeIndex].startAction(17);
        }
    }

    private void decideBallRun() {
        if (ball.state == 1) {

            boolean planned = false;

            // The special move costs 46, so it needs more than 45 stored. It fires always below x
            // 152, rarely below 252 and more rarely below 352.
            if (ball.posX > 100 && awayCredits > 45 && (players[ball.zone].x < 152 || (players[ball.zone].x < 252 && randomInt(20) == 0) || (players[ball.zone].x < 352 && randomInt(40) == 0))) {
                awayCredits -= 46;
                beginPlayerAction(ball.zone);
                planned = true;
            } else if (ball.posX < 120 || (ball.posX < 220 && randomInt(20) == 0)) {
                startShot();
                planned = true;
            } else {
                for (int i = 0; i < 5; i++) {
                    if (isInRange(players[i].x, players[ball.zone].x, -30, 30) && isInRange(players[i].y, players[ball.zone].y, -30, 30) && players[i].velocity == 0 && players[i].action != 16) {
                        if (randomInt(12) == 0) {
                            passBall();
                            planned = true;
                            break;
                        } else if (!isInRange(players[i].x, players[ball.zone].x, -15, 15)) {
                            players[ball.zone].deltaX = 0;
                            players[ball.zone].deltaY = (players[ball.zone].y < players[i].y) ? -players[ball.zone].stats[3] : players[ball.zone].stats[3];
                            planned = true;
                            break;
                        }
                    }
                }
            }

            // Never decided?
            if (!planned) {
                if (players[ball.zone].side == 0) {
                    players[ball.zone].side = 0x2000;
                }
                if (players[ball.zone].action == 0) {
                    players[ball.zone].action = 1;
                }
                players[ball.zone].setOffset(-players[ball.zone].stats[3], 0);
            }
        }
    }

    private void handleDefense(int i) {
        // Keepers are held on x 56 (keeper 0) and x 648 (keeper 9).
        stepVertically(i, (i == 0) ? 56 : 648);

        switch (ball.state) {
            case 0:
                if (isInRange(ball.posY, players[i].y + 13, -80, 80) && isInRange(ball.posX, players[i].x, -80, 80)) {
                    chaseBall(i);
                }
                trySave(i, 16, 10);
                break;
            case 1:
                // A keeper never closes in on a holder from its own side (index within 5), only on
                // one near its goal line and the middle band around y 212.
                if (ball.zone != i && !isInRange(i, ball.zone, -5, 5) && isInRange((i == 0) ? 56 : 648, ball.posX, -60, 60) && isInRange(212, ball.posY, -80, 80)) {
                    closeIn(i);
                }
                break;
            case 2:
            case 3:
            case 4:
                if (ball.dx == 0) {
                    trySave(i, 16, 16);
                } else if ((i == 0 && isInRange(ball.posX, players[i].x, 0, -ball.dx + 1)) || (i == 9 && isInRange(ball.posX, players[i].x, -ball.dx - 1, 0))) {
                    blockShot(i);
                }
                break;
            case 6:
                if (isInRange(players[i].y, ball.posY - ball.velocity, -30, 30) && ((ball.dx < 0 && isInRange(players[i].x, ball.posX, -40, 0)) || (ball.dx > 0 && isInRange(players[i].x, ball.posX, 0, 40)))) {
                    if (i == 0) {
                        if (credits > 45) {
                            credits -= 46;
                            beginPlayerAction(i);
                        } else {
                            keeperSave(i);
                        }
                    } else if (awayCredits > 45) {
                        awayCredits -= 46;
                        beginPlayerAction(i);
                    } else {
                        keeperSave(i);
                    }
                }
                break;
        }
    }

    private void closeIn(int i) {
        int j = squaredDistance(players[i].x, players[i].y, players[ball.zone].x, players[ball.zone].y);

        launchUnit(i, players[ball.zone].x, players[ball.zone].y, j);

        if (j < 1600 && randomInt(2) == 0) {
            players[i].startAction(6);
        }
    }

    private void keeperSave(int i) {
        // phase is compared with the keeper's stats[4]. More than 2 below it is a catch,
        // within 2 of it is a rebound, and anything later only knocks the keeper down.
        if (phase < players[i].stats[4] - 2) {
            // Keeper takes the ball
            players[i].startAction(20);
            ball.state = 5;
            ball.count = ball.frame + 8;
            switchControl(i);
        } else {
            if (phase < players[i].stats[4] + 2) {
                // Ball bounces back off the keeper
                deflectShot();
                ball.dx = -ball.dx;
                // dx is subtracted so the ball's next step lands 23 units in front of the keeper,
                // on the side facing the field.
                ball.posX = players[i].x + ((i == 0) ? 23 : -23) - ball.dx;
                ball.posY = players[i].y + 1 - ball.dy;
            }
            players[i].side = (i == 0) ? 0 : 0x2000;
            stunPlayer(i, -50);
            reduceStaminaBy(i, 10);
        }
    }

    private void blockShot(int i) {
        if (isInRange(players[i].y + 13, ball.posY - ball.velocity, 9, 70)) {
            keeperDiveUp(i);
        } else if (isInRange(players[i].y + 13, ball.posY - ball.velocity, -70, -9)) {
            keeperDiveDown(i);
        } else {
            trySave(i, 30, 10);
        }
    }

    /**
     * Starts action 20 on the player when the ball lies within the given bounds around him.
     */
    private void trySave(int id, int xBound, int yBound) {
        int ballX, ballY;
        ballX = ball.posX;
        // posY - velocity is compared with the player's y + 13, which is the same ground reference
        // keeperDiveUp and keeperDiveDown use.
        ballY = ball.posY - ball.velocity;
        if (isInRange(players[id].x, ballX, -xBound, xBound) && isInRange(players[id].y + 13, ballY, -yBound, yBound)) {
            players[id].startAction(20);
            beginRecoil(id);
        }
    }

    private void keeperDiveUp(int id) {
        players[id].startAction(18);
        players[id].side = (id == 0) ? 0 : 8192;
        // When the ball is more than 50 above the player's reference and not held, the player
        // moves to it without touching it. Otherwise he takes the ball, or knocks back a state-4
        // ball by chance.
        if (players[id].y + 13 - (ball.posY - ball.velocity) > 50 && ball.state != 1) {
            players[id].y = ball.posY + 24;
        } else {
            // The chance is higher for a lower ball.frame.
            if (ball.state == 4 && randomInt(6) < 7 - ball.frame) {
                bounceBack();
                ball.dy = -3;
                playSound(0);
            } else {
                beginRecoil(id);
                ball.velocity = 0;
            }
            if (ball.posY < players[id].y - 20) {
                players[id].y = ball.posY + 17;
            } else {
                players[id].y -= 3;
                ball.posY = players[id].y - 17;
            }
            players[id].x = players[id].side == 0 ? ball.posX - 8 : ball.posX + 8;
        }
        clampXWithBall(id, 53, 651);
    }

    private void keeperDiveDown(int id) {
        players[id].startAction(19);
        players[id].side = (id == 0) ? 0 : 8192;
        // This mirrors keeperDiveUp for the other direction, with its own offsets and x limits
        // 54..649.
        if (players[id].y + 13 - (ball.posY - ball.velocity) < -50 && ball.state != 1) {
            players[id].y = ball.posY - 22;
        } else {
            if (ball.state == 4 && randomInt(6) < 7 - ball.frame) {
                bounceBack();
                ball.dy = 3;
                playSound(0);
            } else {
                beginRecoil(id);
                ball.velocity = 0;
            }
            if (ball.posY > players[id].y + 35) {
                players[id].y = ball.posY - 14;
            } else {
                players[id].y += 21;
                ball.posY = players[id].y + 14;
            }
            players[id].x = players[id].side == 0 ? ball.posX - 4 : ball.posX + 4;
        }
        clampXWithBall(id, 54, 649);
    }

    private void beginRecoil(int id) {
        // A recoil started while the ball still has height sets count to frame + 8. A grounded
        // ball leaves count as it was.
        if (ball.velocity != 0) {
            ball.count = ball.frame + 8;
        }
        // This must run before state is set to 5 below. Only a held ball (state 1) stuns its
        // holder, ball.zone, and turns him to face away from player id.
        if (ball.state == 1) {
            players[ball.zone].side = (players[id].side == 0) ? 8192 : 0;
            stunPlayer(ball.zone, -30);
        }
        ball.state = 5;
        switchControl(id);
    }

    /**
     * Pushes the player back inside minX..maxX and moves the ball by the same amount, so the ball
     * keeps its offset from him. With minX 53 and x 50, the player goes to 53 and the ball's posX
     * rises by 3.
     */
    private void clampXWithBall(int id, int minX, int maxX) {
        // ball moves relative to player
        if (players[id].x < minX) {
            ball.posX += minX - players[id].x;
            players[id].x = minX;
        } else if (players[id].x > maxX) {
            ball.posX -= players[id].x - maxX;
            players[id].x = maxX;
        }
    }

    private void stepVertically(int id, int xpos) {
        int distance = squaredDistance(players[id].x, players[id].y, xpos, 199);
        // A zero distance means the player already stands on (xpos, 199). He then stops and faces
        // by his half, with 352 as the field's middle x.
        if (distance == 0) {
            players[id].resetState();
            players[id].side = (players[id].x < 352) ? 0 : 8192;
        } else {
            launchUnit(id, xpos, 199, distance);
        }
    }

    private void updateSprites(int from, int to) {
        for (int i = from; i < to; i++) {
            switch (players[i].action) {
                case 1:
                case 10:
                    players[i].update();
                    break;
                case 2:
                    players[i].groundPass();
                    break;
                case 3:
                    players[i].loftedPass();
                    break;
                case 4:
                    players[i].shoot(ball, i);
                    break;
                case 5:
                    players[i].punch(i);
                    break;
                case 6:
                    players[i].slideTackle(i);
                    break;
                case 7:
                    players[i].flinch();
                    break;
                case 8:
                    players[i].flyBack(i);
                    break;
                case 9:
                    players[i].dive();
                    break;
                case 11:
                    players[i].trapBall(ball, i);
                    break;
                case 14:
                    players[i].taunt(i);
                    break;
                case 15:
                    players[i].endDash(i);
                    break;
                case 16:
                    players[i].fall(i);
                    break;
                case 17:
                    players[i].lungeTackle(i);
                    break;
                case 18:
                    players[i].diveUp(ball);
                    break;
                case 19:
                    players[i].diveDown(ball);
                    break;
                case 20:
                    players[i].saveShot(ball);
                    break;
                case 21:
                    players[i].followUpAttack(i);
                    break;
                case 23:
                    players[i].runToward(i);
                    break;
                case 22:
                    players[i].hitWhileDown();
                    break;
                case 30:
                    players[i].specialShot();
                    break;
                case 31:
                    players[i].defend(ball);
                    break;
                case 32:
                    players[i].jumpShot(ball);
                    break;
                case 33:
                    players[i].spinJumpShot(ball);
                    break;
                case 34:
                    players[i].turnShot(ball);
                    break;
                case 35:
                    players[i].leapShot(ball);
                    break;
                case 36:
                    players[i].pickUpBall(ball);
                    break;
                // Action 0 and unlisted codes leave the player unchanged this step.
                default:
                    break;
            }
        }
    }

    private void updateState() {
        switch (ball.state) {
            case 1:
                if (screenState == 51) {
                    ball.updateFromPlayer(players[specialPlayer]);
                } else {
                    int lastId;
                    // These screen states make the ball follow ball.zone, as does a negative
                    // lastMove outside state 55. Every other state makes it follow activeIndex.
                    if (screenState == 50 || screenState == 11 || screenState == 58) {
                        lastId = ball.zone;
                    } else if (screenState != 55 && lastMove < 0) {
                        lastId = ball.zone;
                    } else {
                        lastId = activeIndex;
                    }
                    ball.updateFromPlayer(players[lastId]);
                }
                break;
            case 2:
                ball.advance();
                break;
            case 3:
                ball.bounce();
                break;
            case 4:
                ball.rollOut();
                break;
            case 5:
                ball.spin();
                break;
            case 6:
                animateStep();
                break;
        }
    }

    private void scrollView(int x1, int y1, int x2, int y2) {
        // Scroll canvas to the left
        if (cameraX != screenWidth / 2 && x1 < x2) {
            cameraX = cameraX - ((x1 - cameraX + screenWidth / 2 > screenWidth - 80) ? x2 - x1 : x2 - x1 + 3);
            if (cameraX < screenWidth / 2) {
                cameraX = screenWidth / 2;
            }
            // Scroll canvas to the right
        } else if (cameraX != 704 - screenWidth / 2 && x1 > x2) {
            cameraX = cameraX + ((x1 - cameraX + screenWidth / 2 < 80) ? x1 - x2 : x1 - x2 + 3);
            if (cameraX > 704 - screenWidth / 2) {
                cameraX = 704 - screenWidth / 2;
            }
        }

        // Scroll canvas up
        if (cameraY != screenWidth / 2 && y1 - cameraY + screenWidth / 2 < 64 && y1 < y2) {
            cameraY = y1 + screenWidth / 2 - 64;
            if (cameraY < screenWidth / 2) {
                cameraY = screenWidth / 2;
            }
            // Scroll canvas down
        } else if (cameraY != 375 - screenWidth / 2 && y1 - cameraY + screenWidth / 2 > screenWidth - 64 && y1 > y2) {
            cameraY = y1 - screenWidth / 2 + 64;
            if (cameraY > 375 - screenWidth / 2) {
                cameraY = 375 - screenWidth / 2;
            }
        }
    }

    /**
     * Each action has its own x limits, and some also have y limits. Actions 8 and 16 clamp x
     * only.
     */
    private void checkCollisions(int from, int to) {
        for (int i = from; i < to; i++) {
            switch (players[i].action) {
                case 1:
                case 10:
                case 15:
                    clampX(i, 56, 648);
                    clampY(i, 51, 354);
                    break;
                case 6:
                    clampX(i, 65, 640);
                    clampY(i, 64, 358);
                    break;
                case 8:
                case 16:
                    clampX(i, 66, 637);
                    break;
                case 17:
                    clampX(i, 62, 641);
                    clampY(i, 53, 355);
                    break;
                default:
                    break;
            }

        }
    }

    private void clampX(int id, int minX, int maxX) {
        if (players[id].x < minX) {
            players[id].x = minX;
        } else if (players[id].x > maxX) {
            players[id].x = maxX;
        }
    }

    private void clampY(int id, int minY, int maxY) {
        if (players[id].y < minY) {
            players[id].y = minY;
        } else if (players[id].y > maxY) {
            players[id].y = maxY;
        }
    }

    private void clampBall() {
        // Ground Y is kept within 64..367. Only a loose ball has dy reflected at the edge.
        if (ball.posY - ball.velocity < 64) {
            ball.posY = 64 + ball.velocity;
            if (ball.state != 1 && ball.state != 5) {
                ball.dy = -ball.dy;
            }
        } else if (ball.posY - ball.velocity > 367) {
            ball.posY = 367 + ball.velocity;
            if (ball.state != 1 && ball.state != 5) {
                ball.dy = -ball.dy;
            }
        }

        // Only a loose ball scores or rebounds. A held (1) or spinning (5) ball is only kept
        // inside 46..658.
        if (ball.state != 1 && ball.state != 5) {
            // posY - velocity is the ball's ground Y, and 164..277 is the goal mouth. Outside that
            // band the ball rebounds off the end lines at 46 and 658.
            if (ball.posY - ball.velocity >= 164 && ball.posY - ball.velocity <= 277) {
                // GOAL
                if (ball.posX > 663) {
                    recordGoal(true);
                } else if (ball.posX < 41) {
                    recordGoal(false);
                }
            } else if (ball.posX < 46) {
                ball.posX = 46;
                ball.dx = -ball.dx;
                deflectShot();
            } else if (ball.posX > 658) {
                ball.posX = 658;
                ball.dx = -ball.dx;
                deflectShot();
            }
        } else if (ball.posX < 46) {
            ball.posX = 46;
        } else if (ball.posX > 658) {
            ball.posX = 658;
        }
    }

    private void recordGoal(boolean away) {
        // Only states 50 and 56 award a goal, and they then switch to 58. A further crossing in 58
        // sets timeLeft to -4 instead of counting the goal again.
        switch (screenState) {
            case 50:
            case 56:
                // The away flag picks which team's count goes up: a crossing beyond 663 adds to
                // cardPositions[0][1].
                if (away) {
                    cardPositions[0][1]++;
                } else {
                    cardPositions[1][1]++;
                }
                screenState = 58;
                break;
            case 58:
                timeLeft = -4;
                break;

        }
    }

    private void bounceBall() {
        // Holds ground Y within 170..264, reversing dy at either edge.
        if (ball.posY - ball.velocity < 170) {
            ball.posY = 170 + ball.velocity;
            ball.dy = -ball.dy;
        } else if (ball.posY - ball.velocity > 264) {
            ball.posY = 264 + ball.velocity;
            ball.dy = -ball.dy;
        }
    }

    private void resetWaiting() {
        // Only indices 0..9 are scanned, and only action 1 is cleared.
        for (int i = 0; i < 10; i++) {
            if (players[i].action == 1) {
                players[i].action = 0;
            }
        }
    }

    private void updateEnemies() {
        // A holder standing in the half that is not his own (players 0-4 versus 5-9) is sent
        // running with action 23.
        if (((ball.posX < 352 && ball.zone > 4) || (ball.posX > 352 && ball.zone < 5)) && isMovable(ball.zone)) {
            players[ball.zone].startAction(23);
        }
        // Players 0 and 9 are skipped here and reset below. Any other free player starts action 14
        // when randomInt(5) returns 0.
        for (int i = 1; i < 9; i++) {
            if (i != ball.zone && isMovable(i) && randomInt(5) == 0) {
                players[i].startAction(14);
                players[i].side = ball.posX < 352 ? 8192 : 0;
            }
        }
        if (isMovable(0)) {
            players[0].resetState();
        }
        if (isMovable(9)) {
            players[9].resetState();
        }
    }

    private void deflectShot() {
        // Only state 6 is converted. Every other state leaves the ball untouched.
        if (ball.state == 6) {
            ball.state = 4;
            ball.friction = 10;
            ball.frame = 3;
            ball.velocity = -12;
        }
    }

    /**
     * Dispatches a key press according to the current screen state.
     *
     * @param keyCode the key code reported by the device
     */
    public synchronized void keyPressed(int keyCode) {
        // -6 and -7 are the left and right soft keys, -5 the select key, -1 to -4 the up, down,
        // left and right arrows, and 48 to 57 the characters '0' to '9'. On menus, the select key,
        // the left soft key and '5' all confirm, '2' and '8' mirror up and down, and -7 mostly
        // steps back. States without a case ignore keys.
        switch (screenState) {
            case 3:
                switch (keyCode) {
                    case -7:
                        soundOn = false;
                        enterScreen(44, 0);
                        break;
                    case -6:
                    case -5:
                    case 53:
                        soundOn = true;
                        enterScreen(44, 0);
                        break;
                    default:
                        break;
                }
                break;
            case 4:
                switch (keyCode) {
                    case -6:
                    case -5:
                    case 53:
                        enterScreen(5, 0);
                        break;
                    default:
                        break;
                }
                break;
            case 5:
                switch (keyCode) {
                    case -6:
                    case -5:
                    case 53:
                        enterScreen(6, 9);
                        backdrop = null;
                        break;
                    default:
                        break;
                }
                break;
            case 6:
                switch (keyCode) {
                    case -7:
                        midlet.notifyDestroyed();
                        break;
                    case -6:
                    case -5:
                    case 53:
                        mode = selection;
                        switch (selection) {
                            case 0:
                                enterScreen(7, 1);
                                break;
                            case 1:
                                userTeam = 0;
                                enterScreen(8, 1);
                                break;
                            case 2:
                                selected = -1;
                                initMapPositions();
                                // The team list gets 10 as its second argument once the bonus is
                                // unlocked and 9 before; every path into state 14 repeats this
                                // test.
                                enterScreen(14, bonusTeamUnlocked ? 10 : 9);
                                break;
                            case 3:
                                enterScreen(8, 1);
                                break;
                            case 4:
                                enterScreen(9, 2);
                                break;
                            case 5:
                                enterScreen(10, 0);
                                break;
                            case 6:
                                // mode is overwritten to 10 here instead of keeping the menu index
                                // 6.
                                mode = 10;
                                enterScreen(44, 4);
                                break;
                            case 7:
                                enterScreen(12, 6);
                                break;
                            case 8:
                                screenState = 13;
                                break;
                            case 9:
                                enterScreen(44, 5);
                                break;
                            default:
                                break;
                        }
                        break;
                    case -2:
                    case 56:
                        stepSubStateForward();
                        animTick = 0;
                        break;
                    case -1:
                    case 50:
                        stepSubStateBack();
                        animTick = 0;
                        break;
                    default:
                        break;
                }
                break;
            case 7:
                switch (keyCode) {
                    case -7:
                        enterScreen(6, 9);
                        break;
                    case -6:
                    case -5:
                    case 53:
                        switch (selection) {
                            case 0:
                                mode = 0;
                                initMapPositions();
                                selected = -1;
                                enterScreen(14, bonusTeamUnlocked ? 10 : 9);
                                break;
                            case 1:
                                enterScreen(15, 3);
                                break;
                            default:
                                break;
                        }
                        break;
                    case -2:
                    case 56:
                        stepSubStateForward();
                        break;
                    case -1:
                    case 50:
                        stepSubStateBack();
                        break;
                    default:
                        break;
                }
                break;
            case 8:
                switch (keyCode) {
                    case -7:
                        enterScreen(6, 9);
                        break;
                    case -6:
                    case -5:
                    case 53:
                        switch (selection) {
                            case 0:
                                if (mode == 1) {
                                    // Resuming a campaign needs the record5 store. If every
                                    // opponent is already flagged, play goes straight to the final
                                    // with selected 10 and the second win pending via
                                    // flags[0] = 1. A store that fails to open shows state 45.
                                    if (openStore("record5")) {
                                        readStats();
                                        closeStore();
                                        if (allRecordsDone()) {
                                            flags[0] = 1;
                                            selected = 10;
                                            enterScreen(16, 0);
                                            break;
                                        }
                                        initMapPositions();
                                        selected = 0;
                                        pickLevel();
                                        break;
                                    }
                                    screenState = 45;
                                    break;
                                }
                                if (openStore("record4")) {
                                    readTeamRecord();
                                    closeStore();
                                    enterScreen(34, 1);
                                    break;
                                }
                                screenState = 45;
                                break;
                            case 1:
                                if (mode == 1) {
                                    enterScreen(44, 3);
                                    break;
                                }
                                selected = -1;
                                initMapPositions();
                                enterScreen(14, bonusTeamUnlocked ? 10 : 9);
                                break;
                            default:
                                break;
                        }
                        break;
                    case -2:
                    case 56:
                        stepSubStateForward();
                        break;
                    case -1:
                    case 50:
                        stepSubStateBack();
                        break;
                    default:
                        break;
                }
                break;
            case 9:
                switch (keyCode) {
                    case -6:
                    case -5:
                    case 53:
                        // Reached from the main menu with mode 4, the options screen returns
                        // there. Otherwise it returns to the state 26 menu that also opens it.
                        if (mode == 4) {
                            enterScreen(6, 9);
                            break;
                        }
                        enterScreen(26, 3);
                        break;
                    case -4:
                    case 54:
                        switch (selection) {
                            case 0:
                                // Left and right set an option instead of moving the highlight.
                                // Right means sound off, difficulty 100 and scheme 1, and left
                                // means sound on, difficulty 130 and scheme 0.
                                if (soundOn) {
                                    soundOn = false;
                                }
                                break;
                            case 1:
                                difficultyLevel = 100;
                                break;
                            case 2:
                                if (controlScheme != 1) {
                                    controlScheme = 1;
                                    // animTick restarts only when the scheme actually changes.
                                    animTick = 0;
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    case -3:
                    case 52:
                        switch (selection) {
                            case 0:
                                if (!soundOn) {
                                    soundOn = true;
                                }
                                break;
                            case 1:
                                difficultyLevel = 130;
                                break;
                            case 2:
                                if (controlScheme != 0) {
                                    controlScheme = 0;
                                    animTick = 0;
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    case -2:
                    case 56:
                        stepSubStateForward();
                        animTick = 0;
                        break;
                    case -1:
                    case 50:
                        stepSubStateBack();
                        animTick = 0;
                        break;
                    default:
                        break;
                }
                break;
            case 10:
                switch (keyCode) {
                    case -7:
                        // The right soft key cycles selection through 0 to 3 and wraps back to 0.
                        selection = (selection + 1) % 4;
                        break;
                    case -6:
                    case -5:
                    case 53:
                        // The same rule as the options screen: mode 5 means state 10 was opened
                        // from the main menu.
                        if (mode == 5) {
                            enterScreen(6, 9);
                            break;
                        }
                        enterScreen(26, 3);
                        break;
                    default:
                        break;
                }
                break;
            case 11:
                switch (keyCode) {
                    case -7:
                        enterScreen(6, 9);
                        break;
                    case -6:
                    case -5:
                    case 53:
                        advancePhase();
                        break;
                    default:
                        break;
                }
                break;
            case 12:
                switch (keyCode) {
                    case -7:
                        enterScreen(6, 9);
                        break;
                    case -6:
                    case -5:
                    case 53:
                        switch (selection) {
                            case 0:
                                // The seven entries map to stores in this fixed order. Entries 4
                                // to 6 read record3, record1 and record2, the stores written by
                                // saveStatsRecord when a campaign, cup or league is won.
                                loadSaveSlot("record6");
                                break;
                            case 1:
                                loadSaveSlot("record7");
                                break;
                            case 2:
                                loadSaveSlot("record8");
                                break;
                            case 3:
                                loadSaveSlot("record9");
                                break;
                            case 4:
                                loadSaveSlot("record3");
                                break;
                            case 5:
                                loadSaveSlot("record1");
                                break;
                            case 6:
                                loadSaveSlot("record2");
                                break;
                            default:
                                break;
                        }
                        break;
                    case -2:
                    case 56:
                        stepSubStateForward();
                        break;
                    case -1:
                    case 50:
                        stepSubStateBack();
                        break;
                    default:
                        break;
                }
                break;
            case 13:
                switch (keyCode) {
                    case -6:
                    case -5:
                    case 53:
                        enterScreen(6, 9);
                        break;
                    default:
                        break;
                }
                break;
            case 14:
                switch (keyCode) {
                    case -7:
                        switch (mode) {
                            case 0:
                                if (selected == -1) {
                                    enterScreen(7, 1);
                                    break;
                                }
                                selected = -1;
                                break;
                            case 1:
                                if (dialogImages != null) {
                                    leaveTeamView();
                                    break;
                                }
                                enterScreen(8, 1);
                                break;
                            case 2:
                                enterScreen(6, 9);
                                break;
                            case 3:
                                enterScreen(8, 1);
                                break;
                            case 9:
                                if (selected == -1) {
                                    enterScreen(15, 3);
                                    break;
                                }
                                selected = -1;
                                enterScreen(27, 4);
                                break;
                            default:
                                break;
                        }
                        break;
                    case -6:
                    case -5:
                    case 53:
                        switch (mode) {
                            case 0:
                                // In mode 0, selected -1 means the user's own team is still
                                // being picked. After that pick the highlight moves on, so the
                                // opponent list does not start on the team just chosen.
                                if (selected == -1) {
                                    userTeam = selection;
                                    stepSubStateForward();
                                    selected = 0;
                                    break;
                                }
                                // A team cannot be chosen as its own opponent. Pressing select on
                                // userTeam does nothing.
                                if (selection != userTeam) {
                                    selected = selection;
                                    enterScreen(16, 0);
                                }
                                break;
                            case 1:
                                if (flags[selection] != 1) {
                                    selected = selection;
                                    switch (selection) {
                                        case 2:
                                        case 5:
                                            enterScreen(37, 0);
                                            break;
                                        default:
                                            enterScreen(16, 0);
                                            break;
                                    }
                                }
                                // The dialog images are dropped on every select press in mode 1,
                                // including presses that pick nothing.
                                if (dialogImages != null) {
                                    backdrop = null;
                                    clearImages(dialogImages);
                                    dialogImages = null;
                                }
                                break;
                            case 2:
                                userTeam = selection;
                                initOrder();
                                statTotals = new int[8];
                                enterScreen(30, 2);
                                break;
                            case 3:
                                userTeam = selection;
                                leagueResults = null;
                                updateScores();
                                statTotals = new int[8];
                                // The boolean passed is true exactly when record4 could not be
                                // opened. closeStore runs on both paths.
                                if (openStore("record4")) {
                                    writeTeamRecord("record4", false);
                                } else {
                                    writeTeamRecord("record4", true);
                                }
                                closeStore();
                                enterScreen(34, 1);
                                break;
                            case 9:
                                // Mode 9 alternates between states 14 and 27. First the team and a
                                // player from it are chosen, then the opponent team and one of its
                                // players. opponentIndex == -1 in state 27 marks the first of these
                                // picks.
                                if (selected == -1) {
                                    userTeam = selection;
                                    loadNames();
                                    if (userTeam == 0) {
                                        enterScreen(27, 9);
                                        break;
                                    }
                                    enterScreen(27, 4);
                                    break;
                                }
                                selected = selection;
                                opponentIndex = 0;
                                if (selected == 0) {
                                    enterScreen(27, 9);
                                } else {
                                    enterScreen(27, 4);
                                }
                                loadNames();
                                break;
                            default:
                                break;
                        }
                        break;
                    case -4:
                    case 54:
                        if (mode == 1) {
                            selectNext();
                            break;
                        }
                        stepSubStateForward();
                        // This skips at most one blocked entry per key press. Two blocked entries
                        // in a row would leave the highlight on the second.
                        if (isOwnTeamHighlighted()) {
                            stepSubStateForward();
                        }
                        break;
                    case -3:
                    case 52:
                        if (mode == 1) {
                            selectPrevious();
                            break;
                        }
                        stepSubStateBack();
                        if (isOwnTeamHighlighted()) {
                            stepSubStateBack();
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 15:
                switch (keyCode) {
                    case -7:
                        enterScreen(7, 1);
                        break;
                    case -6:
                    case -5:
                    case 53:
                        // The four entries become modes 6 to 9. Only mode 9 goes through team
                        // selection; the others start with userTeam 0 and selected 10.
                        mode = selection + 6;
                        switch (selection) {
                            case 3:
                                initMapPositions();
                                selected = -1;
                                opponentIndex = -1;
                                enterScreen(14, bonusTeamUnlocked ? 10 : 9);
                                break;
                            default:
                                userTeam = 0;
                                selected = 10;
                                enterScreen(37, 0);
                                break;
                        }
                        break;
                    case -2:
                    case 56:
                        stepSubStateForward();
                        break;
                    case -1:
                    case 50:
                        stepSubStateBack();
                        break;
                    default:
                        break;
                }
                break;
            case 16:
            case 37:
                // Select only takes effect while selection equals exactly 30.
                if (selection == 30) {
                    switch (keyCode) {
                        case -6:
                        case -5:
                        case 53:
                            updateMode();
                            break;
                        default:
                            break;
                    }
                }
                break;
            case 17:
                switch (keyCode) {
                    case -7:
                        initMapPositions();
                        selected = -1;
                        enterScreen(14, bonusTeamUnlocked ? 10 : 9);
                        break;
                    case -6:
                    case -5:
                    case 53:
                        switch (selection) {
                            case 0:
                                restoreHealth();
                                enterScreen(50, 0);
                                break;
                            case 1:
                                enterScreen(18, 2);
                                break;
                            case 2:
                                choices = new int[5];
                                setCardPositions();
                                if (userTeam == 0) {
                                    enterScreen(19, 9);
                                } else {
                                    enterScreen(19, 4);
                                }
                                // selection and animTick are assigned after enterScreen, so these values
                                // replace whatever enterScreen leaves. Keep this order.
                                selection = 1;
                                animTick = 0;
                                applyRules();
                                loadNames();
                                break;
                            case 3:
                                enterScreen(20, 2);
                                break;
                            case 4:
                                enterScreen(21, 4);
                                break;
                            case 5:
                                enterScreen(22, 1);
                                break;
                            default:
                                break;
                        }
                        break;
                    case -2:
                    case 56:
                        stepSubStateForward();
                        break;
                    case -1:
                    case 50:
                        stepSubStateBack();
                        break;
                    default:
                        break;
                }
                break;
            case 18:
                switch (keyCode) {
                    case -6:
                    case -5:
                    case 53:
                        formation = selection;
                        selectLineup();
                        setStateForMode();
                        break;
                    case -2:
                    case 56:
                        stepSubStateForward();
                        break;
                    case -1:
                    case 50:
                        stepSubStateBack();
                        break;
                    default:
                        break;
                }
                break;
            case 19:
                switch (keyCode) {
                    case -7:
                        if (choices[0] == 0) {
                            setStateForMode();
                            applyRules();
                            loadNames();
                            cardPositions = new int[2][5];
                            break;
                        }
                        // Undo of the last pick. Example: after picks 3 and 7, choices is {2, 3,
                        // 7, 0, 0}. This press highlights 7 again and sets choices[0] to 1, and
                        // the stale 7 in choices[2] is overwritten by the next pick.
                        selection = choices[choices[0]];
                        // players[10] mirrors the stats of whichever player is highlighted,
                        // so players must hold at least 11 entries. Every selection change in this
                        // state refreshes it before loadNames().
                        players[10].stats = players[selection].stats;
                        loadNames();
                        choices[0]--;
                        break;
                    case -6:
                    case -5:
                    case 53:
                        // Index 0 can never be picked, and isAvailable() must agree. The pick
                        // is stored at choices[choices[0] + 1], so the count is only raised after
                        // storing.
                        if (selection != 0 && isAvailable()) {
                            choices[choices[0] + 1] = selection;
                            // The fourth pick, stored in choices[4], ends the screen. This is the
                            // same exit path as the right soft key with no picks.
                            if (choices[0] == 3) {
                                setStateForMode();
                                applyRules();
                                loadNames();
                                // A fresh 2x5 cardPositions is created whenever state 19 is left this
                                // way. Column 1 of each row is later compared to decide the
                                // winner.
                                cardPositions = new int[2][5];
                            } else {
                                choices[0]++;
                                stepSubStateForward();
                                players[10].stats = players[selection].stats;
                                loadNames();
                            }
                        }
                        break;
                    case -4:
                    case 54:
                        stepSubStateForward();
                        animTick = 0;
                        players[10].stats = players[selection].stats;
                        loadNames();
                        break;
                    case -3:
                    case 52:
                        stepSubStateBack();
                        animTick = 0;
                        players[10].stats = players[selection].stats;
                        loadNames();
                        break;
                    default:
                        break;
                }
                break;
            case 20:
                switch (keyCode) {
                    case -6:
                    case -5:
                    case 53:
                        switch (selection) {
                            case 0:
                                // Tactic 1 maps to -1 and tactic 2 to +1; the order of the rows
                                // differs from the sign.
                                tactic = 0;
                                break;
                            case 1:
                                tactic = -1;
                                break;
                            case 2:
                                tactic = 1;
                                break;
                            default:
                                break;
                        }
                        selectLineup();
                        setStateForMode();
                        break;
                    case -2:
                    case 56:
                        stepSubStateForward();
                        break;
                    case -1:
                    case 50:
                        stepSubStateBack();
                        break;
                    default:
                        break;
                }
                break;
            case 21:
                switch (keyCode) {
                    case -6:
                    case -5:
                    case 53:
                        // match length in milliseconds, two minutes per step
                        timeLeft = (selection + 1) * 120000;
                        setStateForMode();
                        break;
                    case -2:
                    case 56:
                        stepSubStateForward();
                        break;
                    case -1:
                    case 50:
                        stepSubStateBack();
                        break;
                    default:
                        break;
                }
                break;
            case 22:
                switch (keyCode) {
                    case -6:
                    case -5:
                    case 53:
                        if (selection == 0) {
                            refereeOn = true;
                        } else {
                            refereeOn = false;
                        }
                        setStateForMode();
                        break;
                    case -2:
                    case 56:
                        stepSubStateForward();
                        break;
                    case -1:
                    case 50:
                        stepSubStateBack();
                        break;
                    default:
                        break;
                }
                break;
            case 23:
                switch (keyCode) {
                    case -6:
                    case -5:
                    case 53:
                        // A non-positive timeLeft means the match is over, so this screen leads to
                        // the result in state 24 instead of resuming.
                        if (timeLeft <= 0) {
                            screenState = 24;
                            break;
                        }
                        // zone becomes 4 when the ball's y is below 352 and 5 otherwise. This is
                        // set before selectLineup and layoutKickoff run.
                        ball.zone = ball.posX < 352 ? 4 : 5;
                        selectLineup();
                        layoutKickoff();
                        screenState = 50;
                        break;
                    default:
                        break;
                }
                break;
            case 24:
                switch (keyCode) {
                    case -6:
                    case -5:
                    case 53:
                        switch (mode) {
                            case 0:
                                enterScreen(25, 1);
                                break;
                            case 1:
                                // the player won: either on penalties or by the final score
                                if (timeLeft == -2 && players[opponentIndex].action == -1 || timeLeft != -2 && cardPositions[0][1] > cardPositions[1][1]) {
                                    if (selected == 10) {
                                        // Winning against selected 10 ends the campaign. The
                                        // trophy goes to record3, the record5 progress store is
                                        // deleted so the next campaign starts fresh, and record0
                                        // is created once, with no data, the first time
                                        // bonusTeamUnlocked becomes true.
                                        accumulateTotals();
                                        saveStatsRecord("record3");
                                        closeStore();
                                        deleteStore("record5");
                                        if (!bonusTeamUnlocked) {
                                            bonusTeamUnlocked = true;
                                            createRecordStore("record0", null);
                                            closeStore();
                                        }
                                        enterScreen(44, 1);
                                        break;
                                    }
                                    // A campaign opponent needs two wins. flags[0] counts the
                                    // first one, and the next match against the same selected
                                    // starts from state 16 when selected is 9 and from state
                                    // 37 otherwise. Only the second win marks flags[selected]
                                    // and saves progress.
                                    if (flags[0] == 0) {
                                        flags[0]++;
                                        switch (selected) {
                                            case 9:
                                                enterScreen(16, 0);
                                                break;
                                            default:
                                                enterScreen(37, 0);
                                                break;
                                        }
                                        break;
                                    }
                                    // flags[selected] is set before allRecordsDone() runs, so
                                    // the opponent just beaten counts towards finishing. flags[0]
                                    // goes back to 0 only when more opponents remain.
                                    flags[selected] = 1;
                                    if (allRecordsDone()) {
                                        selected = 10;
                                        enterScreen(16, 0);
                                    } else {
                                        flags[0] = 0;
                                        initMapPositions();
                                        pickLevel();
                                    }
                                    // accumulateTotals and writeStatsRecord run after selected, flags
                                    // and pickLevel have been updated. What they see is the next
                                    // fixture, or selected 10 for the final, not the match
                                    // just won.
                                    accumulateTotals();
                                    if (openStore("record5")) {
                                        writeStatsRecord("record5", false);
                                    } else {
                                        writeStatsRecord("record5", true);
                                    }
                                    closeStore();
                                    break;
                                }
                                enterScreen(25, 1);
                                break;
                            case 2:
                                if (timeLeft == -2 && players[opponentIndex].action == -1 || timeLeft != -2 && cardPositions[0][1] > cardPositions[1][1]) {
                                    accumulateTotals();
                                    if (flags.length > 3) {
                                        evolveOrder();
                                    } else {
                                        flags = null;
                                        saveStatsRecord("record1");
                                        closeStore();
                                    }
                                    enterScreen(30, 2);
                                    break;
                                }
                                enterScreen(44, 2);
                                break;
                            case 3:
                                accumulateTotals();
                                updateScores();
                                if (openStore("record4")) {
                                    writeTeamRecord("record4", false);
                                }
                                closeStore();
                                enterScreen(34, 1);
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 25:
                switch (keyCode) {
                    case -6:
                    case -5:
                    case 53:
                        switch (selection) {
                            case 0:
                                switch (mode) {
                                    case 0:
                                        setupFriendly();
                                        selectLineup();
                                        enterScreen(17, 5);
                                        break;
                                    case 1:
                                        setupStoryStage();
                                        break;
                                    case 6:
                                        timeLeft = 120000;
                                        phase = 0;
                                        layoutBoard();
                                        screenState = 53;
                                        break;
                                    case 7:
                                        timeLeft = 120000;
                                        phase = 0;
                                        layoutBoardAlt();
                                        screenState = 54;
                                        break;
                                    case 8:
                                        layoutBoardEnd();
                                        screenState = 55;
                                        break;
                                    case 9:
                                        resetBoard();
                                        screenState = 56;
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case 1:
                                if (mode == 1) {
                                    enterScreen(44, 2);
                                    break;
                                }
                                enterScreen(6, 9);
                                break;
                            default:
                                break;
                        }
                        break;
                    case -2:
                    case 56:
                        stepSubStateForward();
                        break;
                    case -1:
                    case 50:
                        stepSubStateBack();
                        break;
                    default:
                        break;
                }
                break;
            case 26:
                switch (keyCode) {
                    case -6:
                    case -5:
                    case 53:
                        switch (selection) {
                            case 0:
                                // Entry 0 goes back to previousState, so whoever opens state 26 must
                                // set previousState first.
                                enterScreen(previousState, 0);
                                break;
                            case 1:
                                enterScreen(10, 0);
                                break;
                            case 2:
                                enterScreen(9, 2);
                                break;
                            case 3:
                                enterScreen(6, 9);
                                break;
                            default:
                                break;
                        }
                        break;
                    case -2:
                    case 56:
                        stepSubStateForward();
                        break;
                    case -1:
                    case 50:
                        stepSubStateBack();
                        break;
                    default:
                        break;
                }
                break;
            case 27:
                switch (keyCode) {
                    case -7:
                        // Going back from the opponent's player list resets opponentIndex to -1, so
                        // the next visit to state 27 is again treated as the second pick only
                        // after state 14 sets opponentIndex to 0.
                        enterScreen(14, bonusTeamUnlocked ? 10 : 9);
                        if (selected != -1) {
                            opponentIndex = -1;
                        }
                        break;
                    case -6:
                    case -5:
                    case 53:
                        // opponentIndex is -1 on the first visit, so the highlighted entry becomes
                        // activeIndex and the opponent team is chosen next in state 14. On the second
                        // visit the choice is stored in opponentIndex and the match setup in state 37
                        // follows.
                        if (opponentIndex == -1) {
                            activeIndex = selection;
                            selected = 0;
                            enterScreen(14, bonusTeamUnlocked ? 10 : 9);
                            break;
                        }
                        opponentIndex = selection;
                        enterScreen(37, 0);
                        break;
                    case -4:
                    case 54:
                        stepSubStateForward();
                        break;
                    case -3:
                    case 52:
                        stepSubStateBack();
                        break;
                    default:
                        break;
                }
                break;
            case 28:
                switch (keyCode) {
                    case -7:
                        enterScreen(8, 1);
                        backdrop = null;
                        clearImages(dialogImages);
                        dialogImages = null;
                        break;
                    case -6:
                    case -5:
                    case 53:
                        {
                            // The six current values are stored as bytes in record10. Values of
                            // 128 or more would not survive the cast. The block then starts a new
                            // campaign: flags gets ten entries, [0] for the two-win counter and
                            // one per opponent index.
                            byte[] appearanceBytes = new byte[6];
                            for (int k = 0; k < appearanceBytes.length; k++) {
                                appearanceBytes[k] = (byte) coordinates[k][0];
                            }
                            if (openStore("record10")) {
                                overwriteRecord(appearanceBytes);
                            } else {
                                createRecordStore("record10", appearanceBytes);
                            }
                            closeStore();
                            initMapPositions();
                            statTotals = new int[8];
                            flags = new int[10];
                            selected = 0;
                            pickLevel();
                            break;
                        }
                    case -4:
                    case 54:
                        // Each row of coordinates holds the current value in [0] and the number of
                        // choices in [1]. Right wraps forward, so with 4 choices 3 becomes 0.
                        coordinates[selection][0] = (coordinates[selection][0] + 1) % coordinates[selection][1];
                        if (selection == 0) {
                            animTick = 0;
                        }
                        break;
                    case -3:
                    case 52:
                        // Left wraps backward, so with 4 choices 0 becomes 3.
                        if (coordinates[selection][0] == 0) {
                            coordinates[selection][0] = coordinates[selection][1] - 1;
                        } else {
                            coordinates[selection][0]--;
                        }
                        if (selection == 0) {
                            animTick = 0;
                        }
                        break;
                    case -2:
                    case 56:
                        stepSubStateForward();
                        break;
                    case -1:
                    case 50:
                        stepSubStateBack();
                        break;
                    default:
                        break;
                }
                break;
            case 29:
                switch (keyCode) {
                    case -6:
                    case -5:
                    case 53:
                        switch (selection) {
                            case 0:
                                restoreHealth();
                                enterScreen(50, 0);
                                break;
                            case 1:
                                enterScreen(18, 2);
                                break;
                            case 2:
                                choices = new int[5];
                                setCardPositions();
                                enterScreen(19, 9);
                                selection = 1;
                                animTick = 0;
                                applyRules();
                                loadNames();
                                break;
                            case 3:
                                enterScreen(20, 2);
                                break;
                            default:
                                break;
                        }
                        break;
                    case -2:
                    case 56:
                        stepSubStateForward();
                        break;
                    case -1:
                    case 50:
                        stepSubStateBack();
                        break;
                    default:
                        break;
                }
                break;
            case 30:
                switch (keyCode) {
                    case -7:
                        flags = null;
                        enterScreen(6, 9);
                        break;
                    case -6:
                    case -5:
                    case 53:
                        switch (selection) {
                            case 0:
                                if (flags == null) {
                                    enterScreen(44, 1);
                                    break;
                                }
                                enterScreen(16, 0);
                                break;
                            case 1:
                                if (flags != null) {
                                    enterScreen(32, 0);
                                }
                                break;
                            case 2:
                                enterScreen(33, 0);
                                break;
                            default:
                                break;
                        }
                        break;
                    case -2:
                    case 56:
                        stepSubStateForward();
                        break;
                    case -1:
                    case 50:
                        stepSubStateBack();
                        break;
                    default:
                        break;
                }
                break;
            case 31:
                switch (keyCode) {
                    case -7:
                        if (mode == 2) {
                            enterScreen(30, 2);
                            break;
                        }
                        enterScreen(34, 1);
                        break;
                    case -6:
                    case -5:
                    case 53:
                        switch (selection) {
                            case 0:
                                restoreHealth();
                                enterScreen(50, 0);
                                break;
                            case 1:
                                enterScreen(18, 2);
                                break;
                            case 2:
                                choices = new int[5];
                                setCardPositions();
                                if (userTeam == 0) {
                                    enterScreen(19, 9);
                                } else {
                                    enterScreen(19, 4);
                                }
                                selection = 1;
                                animTick = 0;
                                applyRules();
                                loadNames();
                                break;
                            case 3:
                                enterScreen(20, 2);
                                break;
                            case 4:
                                enterScreen(21, 4);
                                break;
                            default:
                                break;
                        }
                        break;
                    case -2:
                    case 56:
                        stepSubStateForward();
                        break;
                    case -1:
                    case 50:
                        stepSubStateBack();
                        break;
                    default:
                        break;
                }
                break;
            case 32:
                switch (keyCode) {
                    case -6:
                    case -5:
                    case 53:
                        enterScreen(30, 2);
                        break;
                    default:
                        break;
                }
                break;
            case 33:
                switch (keyCode) {
                    case -6:
                    case -5:
                    case 53:
                        if (mode == 2) {
                            enterScreen(30, 2);
                            break;
                        }
                        enterScreen(34, 1);
                        break;
                    default:
                        break;
                }
                break;
            case 34:
                switch (keyCode) {
                    case -7:
                        // Once leagueResults[userTeam] has reached the last index, the right soft
                        // key is ignored and only the final can be played.
                        if (leagueResults[userTeam] != leagueResults.length - 1) {
                            enterScreen(8, 1);
                        }
                        break;
                    case -6:
                    case -5:
                    case 53:
                        switch (selection) {
                            case 0:
                                if (leagueResults[userTeam] == leagueResults.length - 1) {
                                    computeStandings();
                                    enterScreen(35, 0);
                                    break;
                                }
                                enterScreen(16, 0);
                                break;
                            case 1:
                                enterScreen(33, 0);
                                break;
                            default:
                                break;
                        }
                        break;
                    case -2:
                    case 56:
                        stepSubStateForward();
                        break;
                    case -1:
                    case 50:
                        stepSubStateBack();
                        break;
                    default:
                        break;
                }
                break;
            case 35:
                switch (keyCode) {
                    case -7:
                        selection = (selection + 1) % 2;
                        break;
                    case -6:
                    case -5:
                    case 53:
                        // A league title stores the trophy in record2 and deletes the record4
                        // league save. Either outcome moves to state 44.
                        if (leagueResults[userTeam] == leagueResults[flags[0]]) {
                            saveStatsRecord("record2");
                            closeStore();
                            deleteStore("record4");
                            enterScreen(44, 1);
                            break;
                        }
                        enterScreen(44, 2);
                        break;
                    default:
                        break;
                }
                break;
            case 36:
                switch (keyCode) {
                    case -7:
                        // The index is advanced before readRecord() reads it.
                        selection++;
                        readRecord();
                        break;
                    case -6:
                    case -5:
                    case 53:
                        // States 36 and 39 close the store on the way back to the records menu.
                        closeStore();
                        enterScreen(12, 6);
                        break;
                    default:
                        break;
                }
                break;
            case 38:
                switch (keyCode) {
                    case -6:
                    case -5:
                    case 53:
                        enterScreen(15, 3);
                        break;
                    default:
                        break;
                }
                break;
            case 39:
                switch (keyCode) {
                    case -6:
                    case -5:
                    case 53:
                        closeStore();
                        enterScreen(12, 6);
                        break;
                    default:
                        break;
                }
                break;
            case 40:
                switch (keyCode) {
                    case -6:
                    case -5:
                    case 53:
                        layoutPlayers();
                        screenState = 57;
                        break;
                    default:
                        break;
                }
                break;
            case 41:
                switch (keyCode) {
                    case -6:
                    case -5:
                    case 53:
                        if (selected == 2 && flags[0] == 1) {
                            enterScreen(37, 0);
                            break;
                        }
                        enterScreen(16, 0);
                        break;
                    default:
                        break;
                }
                break;
            case 42:
                switch (keyCode) {
                    case -6:
                    case -5:
                    case 53:
                        enterScreen(6, 9);
                        // The images are released after the state change to state 6.
                        clearImages(loseImages);
                        break;
                    default:
                        break;
                }
                break;
            case 43:
                switch (keyCode) {
                    case -6:
                    case -5:
                    case 53:
                        enterScreen(6, 9);
                        clearImages(winImages);
                        break;
                    default:
                        break;
                }
                break;
            case 45:
                switch (keyCode) {
                    case -6:
                    case -5:
                    case 53:
                        // Modes 1 and 3 come here from the resume menu and return to state 8
                        // directly. Any other mode goes back to the records menu.
                        if (mode != 1 && mode != 3) {
                            enterScreen(12, 6);
                            break;
                        }
                        screenState = 8;
                        break;
                    default:
                        break;
                }
                break;
            case 46:
                switch (keyCode) {
                    case -6:
                    case -5:
                    case 53:
                        enterScreen(6, 9);
                        backdrop = null;
                        break;
                    default:
                        break;
                }
                break;
            case 47:
                switch (keyCode) {
                    case -6:
                    case -5:
                    case 53:
                        // State 47 returns to resumeState, which must be set before state 47 is
                        // entered.
                        screenState = resumeState;
                        break;
                    default:
                        break;
                }
                break;
            case 50:
                // startTime is refreshed on every key in a match, including keys that end up
                // doing nothing.
                startTime = System.currentTimeMillis();
                switch (keyCode) {
                    case -6:
                        pauseGame();
                        break;
                    case -4:
                        startMoveRight();
                        break;
                    case -3:
                    case 52:
                        startMoveLeft();
                        break;
                    case -2:
                        startMoveDown();
                        break;
                    case -1:
                        startMoveUp();
                        break;
                    // Under controlScheme 1 the keys '1', '4', '5' and '7' steer up, left, right
                    // and down, '3' passes and '6' kicks. Under scheme 0 '2', '4', '6' and '8'
                    // steer, '1' and '3' pass, '5' kicks, and '7' and '9' are the action keys. '4'
                    // (52) moves left under both schemes.
                    case 49:
                        if (controlScheme == 1) {
                            startMoveUp();
                            break;
                        }
                        handleBallZone();
                        break;
                    case 50:
                        if (controlScheme == 0) {
                            startMoveUp();
                        }
                        break;
                    case 51:
                        handleBallZone();
                        break;
                    case 53:
                        if (controlScheme == 1) {
                            startMoveRight();
                            break;
                        }
                        handleZoneAction();
                        break;
                    case 54:
                        if (controlScheme == 1) {
                            handleZoneAction();
                            break;
                        }
                        startMoveRight();
                        break;
                    case 55:
                    case 57:
                        if (controlScheme == 1 && keyCode == 55) {
                            startMoveDown();
                            break;
                        }
                        // When the user's side holds the ball in state 1, this key only fires a
                        // special shot, and never falls through to switchToDefender(). It needs posX
                        // below 604 and at least 46 credits. For example, credits 50 drops to 4, and
                        // credits 45 does nothing.
                        if (ball.zone == activeIndex && ball.state == 1) {
                            // a special shot costs 46 credits
                            if (ball.posX < 604 && credits > 45) {
                                credits -= 46;
                                beginPlayerAction(activeIndex);
                            }
                            break;
                        }
                        // With the ball in state 5 and owned by the user's side, the key is
                        // swallowed. Every other case tackles.
                        if (ball.state == 5 && ball.zone == activeIndex) {
                            break;
                        }
                        switchToDefender();
                        break;
                    case 56:
                        if (controlScheme == 0) {
                            startMoveDown();
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 53:
            case 55:
                startTime = System.currentTimeMillis();
                if (keyCode == -6) {
                    pauseGame();
                    break;
                }
                // States 53 and 55 accept only movement, and only once lastMove is non-negative.
                // The left soft key pauses at any time.
                if (lastMove >= 0) {
                    switch (keyCode) {
                        case -4:
                            startMoveRight();
                            break;
                        case -3:
                        case 52:
                            startMoveLeft();
                            break;
                        case -2:
                            startMoveDown();
                            break;
                        case -1:
                            startMoveUp();
                            break;
                        case 49:
                            if (controlScheme == 1) {
                                startMoveUp();
                            }
                            break;
                        case 50:
                            if (controlScheme == 0) {
                                startMoveUp();
                            }
                            break;
                        case 53:
                            if (controlScheme == 1) {
                                startMoveRight();
                            }
                            break;
                        case 54:
                            if (controlScheme == 0) {
                                startMoveRight();
                            }
                            break;
                        case 55:
                            if (controlScheme == 1) {
                                startMoveDown();
                            }
                            break;
                        case 56:
                            if (controlScheme == 0) {
                                startMoveDown();
                            }
                            break;
                        default:
                            break;
                    }
                }
                break;
            case 54:
                if (keyCode == -6) {
                    pauseGame();
                    break;
                }
                if (lastMove >= 0) {
                    switch (keyCode) {
                        case 49:
                            if (controlScheme == 0) {
                                passToPartner();
                            }
                            break;
                        case 51:
                            passToPartner();
                            break;
                        default:
                            break;
                    }
                }
                break;
            case 56:
                startTime = System.currentTimeMillis();
                // During a penalty, once phase is above 0 every key except the left soft key is
                // ignored until the user's player reaches state 16.
                if (keyCode != -6 && phase > 0 && players[activeIndex].action != 16) {
                    break;
                }
                switch (keyCode) {
                    case -6:
                        pauseGame();
                        break;
                    case -4:
                        startMoveRight();
                        break;
                    case -3:
                    case 52:
                        startMoveLeft();
                        break;
                    case -2:
                        startMoveDown();
                        break;
                    case -1:
                        startMoveUp();
                        break;
                    case 49:
                        if (controlScheme == 1) {
                            startMoveUp();
                        }
                        break;
                    case 50:
                        if (controlScheme == 0) {
                            startMoveUp();
                        }
                        break;
                    case 53:
                        if (controlScheme == 1) {
                            startMoveRight();
                            break;
                        }
                        updatePhase();
                        break;
                    case 54:
                        if (controlScheme == 1) {
                            updatePhase();
                            break;
                        }
                        startMoveRight();
                        break;
                    case 55:
                        if (controlScheme == 1) {
                            startMoveDown();
                            break;
                        }
                        // Special shots use the same cost as open play: credits must exceed 45 and
                        // 46 is taken, so credits cannot go below 0 here.
                        if (canSpecialShot(activeIndex) && credits > 45) {
                            credits -= 46;
                            beginPlayerAction(activeIndex);
                        }
                        break;
                    case 56:
                        if (controlScheme == 0) {
                            startMoveDown();
                        }
                        break;
                    case 57:
                        if (canSpecialShot(activeIndex) && credits > 45) {
                            credits -= 46;
                            beginPlayerAction(activeIndex);
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

	/**
	 * Switches to the given screen state and resets the selection within it.
	 */
	private void enterScreen(int screenState, int subState) {
		this.screenState = screenState;
		selection = 0;
		this.subState = subState;
	}

	/**
	 * subState is the highest index here. Selection wraps between 0 and subState inclusive, so
	 * enterScreen(17, 5) gives six entries.
	 */
	private void stepSubStateBack() {
		selection = selection>0? selection-1 : subState;
	}

	private void stepSubStateForward() {
		selection = selection<subState? selection+1 : 0;
	}

	private boolean isOwnTeamHighlighted() {
		// Ready only in mode 0, with something selected and the highlight on userTeam.
		if (mode==0 && selected!=-1) {
			if (selection==userTeam) {
				return true;
			}
		}
		return false;
	}

	private void selectPrevious() {
		selection--;
		if (selection<subStateBound(true)) {
			selection = subStateBound(false);
		}
	}

	private void selectNext() {
		selection++;
		if (selection>subStateBound(false)) {
			selection = subStateBound(true);
		}
	}

	/**
	 * Lowest (lower == true) or highest selectable index for the current sub state.
	 */
	private int subStateBound(boolean lower) {
		int low = 0;
		int high = 0;
		switch(subState) {
			case 1: low = 1; high = 2; break;
			case 2: low = 3; high = 5; break;
			case 3: low = 6; high = 9; break;
		}
		return lower? low : high;
	}

	private void pickLevel() {
		// The upper bound is exclusive, so (1, 3) checks flags 1 and 2, matching group 1's range.
		// Group 3 is chosen without checking flags.
		if (hasFreeSlot(1, 3)) {
			subState = 1;
		} else {
			if (hasFreeSlot(3, 6)) {
				subState = 2;
			} else {
				subState = 3;
			}
		}
		selection = subStateBound(true);
		screenState = 14;
	}

	private boolean hasFreeSlot(int from, int to) {
		for (int index=from; index<to; index++) {
			if (flags[index]==0) return true;
		}
		return false;
	}

	private void setCardPositions() {
		int[][][] placements =
		{
			{{53,20}, {98,5}, {98,35}, {143,20}},
			{{98,20}, {53,5}, {53,35}, {143,20}},
			{{53,20}, {143,5}, {143,35}, {98,20}}
		};
		// formation must be 0 to 2. Each row holds four (x, y) pairs.
		cardPositions = placements[formation];
	}

	private void setStateForMode() {
		switch(mode) {
			case 0: enterScreen(17, 5); break;
			case 1: enterScreen(29, 3); break;
			case 2:
			// Modes 2 and 3 share one screen. Other modes leave the state unchanged.
			case 3: enterScreen(31, 4); break;
		}
	}

	private void startMoveUp() {
		switch(players[activeIndex].action) {
			case 0:
				players[activeIndex].action = 1;
				players[activeIndex].setOffset(0, -players[activeIndex].stats[3]);
				break;
			case 10:
				// A running push is only lengthened when it already points the same way. A push in
				// another direction is left as it is.
				if (players[activeIndex].deltaX==0 && players[activeIndex].deltaY<0) {
					players[activeIndex].deltaY = -(players[activeIndex].stats[3]+5);
				}
				break;
		}
		pendingMove = 1;
	}

	private void startMoveDown() {
		switch(players[activeIndex].action) {
			case 0:
				players[activeIndex].action = 1;
				players[activeIndex].setOffset(0, players[activeIndex].stats[3]);
				break;
			case 10:
				if (players[activeIndex].deltaX==0 && players[activeIndex].deltaY>0) {
					players[activeIndex].deltaY = players[activeIndex].stats[3]+5;
				}
				break;
		}
		pendingMove = 2;
	}

	private void startMoveLeft() {
		switch(players[activeIndex].action) {
			case 0:
				players[activeIndex].action = 1;
				players[activeIndex].setOffset(-players[activeIndex].stats[3], 0);
				// Moving left sets side to 8192 and moving right sets it to 0. Up and down keep
				// the current facing.
				players[activeIndex].side = 8192;
				break;
			case 10:
				if (players[activeIndex].deltaX<0 && players[activeIndex].deltaY==0) {
					players[activeIndex].deltaX = -(players[activeIndex].stats[3]+5);
				}
				break;
		}
		pendingMove = 3;
	}

	private void startMoveRight() {
		switch(players[activeIndex].action) {
			case 0:
				players[activeIndex].action = 1;
				players[activeIndex].setOffset(players[activeIndex].stats[3], 0);
				players[activeIndex].side = 0;
				break;
			case 10:
				if (players[activeIndex].deltaX>0 && players[activeIndex].deltaY==0) {
					players[activeIndex].deltaX = players[activeIndex].stats[3]+5;
				}
				break;
		}
		pendingMove = 4;
	}

	private void handleBallZone() {
		// Zone 0 or 5 and up means support, and 1 to 4 means pass.
		if (ball.zone==0 || !(ball.zone<5)) {
			if (isMovable(activeIndex)) {
				supportBall();
			}
			return;
		}
		if(ball.state==1 && players[activeIndex].pose!=7) {
			passBall();
		}
	}

	private void handleZoneAction() {
		if (ball.zone<5) {
			if((ball.state!=4 && ball.state!=6 && ball.zone!=0) && isMovable(activeIndex)) {
				startShot();
			}
			return;
		}
		if(isMovable(activeIndex)) {
			players[activeIndex].startAction(5);
		}
	}

	private void switchToDefender() {
		if(activeIndex!=findBestDefender(1)) {
			activeIndex = findBestDefender(1);
			if(players[activeIndex].action==1) {
				players[activeIndex].resetState();
			}
		} else if (lastMove>=0) {
			lastMove = -4;
		}
		// The ball's zone follows the new active player only while the zone is 1 to 4.
		if(ball.zone!=0 && ball.zone<5) {
			ball.zone = activeIndex;
		}
	}

	private void passToPartner() {
		if(ball.state==1 && lastMove>=0) {
			players[activeIndex].startAction(2);
			// The pass goes to the other of players 0 and 1. This only yields a valid index while
			// activeIndex is 0 or 1.
			activeIndex = 1-activeIndex;
			players[activeIndex].resetState();
			// The target is 13 pixels below the receiver's y, the same spot where
			// beginPlayerAction places the ball at a player's feet.
			int distSq = (players[activeIndex].x-ball.posX)*(players[activeIndex].x-ball.posX)+(players[activeIndex].y+13-ball.posY)*(players[activeIndex].y+13-ball.posY);
			// number of steps so that each step covers at most 20 pixels
			int divisor = 1;
			while (divisor*divisor*400<distSq) divisor++;
			// Each step is the remaining offset divided by the step count, truncated toward zero.
			// For an offset of (30, 40), distSq is 2500, divisor becomes 3 (3*3*400 = 3600), and
			// the ball moves (10, 13) per step for 3 steps.
			ball.dx = (players[activeIndex].x-ball.posX)/divisor;
			ball.dy = (players[activeIndex].y+13-ball.posY)/divisor;
			ball.count = divisor;
			ball.state = 2;
			ball.frame = 0;
			playSound(0);
		}
	}

	private void updatePhase() {
		switch (phase) {
		case 0:
			if (isMovable(activeIndex)) {
				players[activeIndex].startAction(5);
			}
			break;
		case -1:
			if (players[activeIndex].pose==11) {
				phase = -2;
			}
			break;
		case -3:
			if (players[activeIndex].pose==8) {
				phase = -4;
			}
			break;
		case -4:
			if (isMovable(activeIndex)) {
				players[activeIndex].startAction(21);
			}
			break;
		}
	}

	/**
	 * Puts the given player into action state 13 and, depending on the ball state, turns him and places the ball at his feet.
	 * @param player index of the player
	 */
	private void beginPlayerAction(int player) {
		choices = new int[]{ randomInt(screenWidth), randomInt(screenWidth), randomInt(screenWidth) };
		players[player].action = 13;
		specialType = players[player].stats[5];
		switch(specialType) {
			case 12:
			case 13:
			case 14:
				players[player].pose = 12; break;
			case 15:
				players[player].pose = 17;
				players[player].side = (players[player].side==0? 8192 : 0);
				players[player].y -= 2;
				break;
			case 18:
			case 19:
				players[player].pose = 26;
				break;
			default:
				players[player].pose = 4; break;
		}
		if(ball.state==1) {
			// Turn 17 (stats[5] == 15) reverses the facing chosen below.
			if(players[player].pose==17) {
				players[player].side = (player<5? 8192 : 0);
			} else {
				players[player].side = (player<5? 0 : 8192);
			}
			// Players below index 5 face right (side 0) and get the ball 16 pixels ahead. The
			// others face left and get it 16 pixels behind their x.
			ball.posX = players[player].x+(player<5? 16 : -16);
			ball.posY = players[player].y+13;
			ball.friction = 10;
		} else if(ball.state==6) {
			if(players[player].pose==17) {
				players[player].side = (player==0? 8192 : 0);
			} else {
				players[player].side = (player==0? 0 : 8192);
			}
		}
		specialPlayer = player;
		screenState = 51;
	}

	public void keyReleased(int key) {
		// Any release cancels the held direction, whatever the screen state.
		pendingMove = 0;
		switch (screenState) {
			case 55:
				if(players[activeIndex].action==1) {
					// a short press gives the player a push in the key's direction
					if(System.currentTimeMillis()-startTime<100) {
						players[activeIndex].action = 10;
						// control scheme 1 shifts the number keys other than 4 by one
						if(key>48 && controlScheme==1 && key!=52) key++;
						// With scheme 1, '1' (49) becomes up, '3' (51) becomes left, '5' (53)
						// becomes right and '7' (55) becomes down. '2', '6' and '8' shift onto
						// codes with no case and do nothing. '4' is exempt so it stays left.
						switch(key) {
							case -1: // up
							case 50:
								// The push is stats[3]+5, the same length startMove* uses to
								// extend a push already going the same way.
								players[activeIndex].setOffset(0, -(players[activeIndex].stats[3]+5));
								break;
							case -2: // down
							case 56:
								players[activeIndex].setOffset(0, (players[activeIndex].stats[3]+5));
								break;
							case -3: // left
							case 52:
								players[activeIndex].setOffset(-(players[activeIndex].stats[3]+5), 0);
								break;
							case -4: // right
							case 54:
								players[activeIndex].setOffset((players[activeIndex].stats[3]+5), 0);
								break;
						}
					} else {
						players[activeIndex].action = 0;
						players[activeIndex].pose = 0;
					}
				}
				break;
			case 53:
			case 56:
			case 50:
				if(players[activeIndex].action==1) {
					// a short press gives the player a push in the key's direction
					if(System.currentTimeMillis()-startTime<100) {
						players[activeIndex].action = 10;
						// control scheme 1 shifts the number keys other than 4 by one
						if(key>48 && controlScheme==1 && key!=52) key++;
						switch(key) {
							case -1: // up
							case 50:
								players[activeIndex].setOffset(0, -(players[activeIndex].stats[3]+5));
								break;
							case -2: // down
							case 56:
								players[activeIndex].setOffset(0, (players[activeIndex].stats[3]+5));
								break;
							case -3: // left
							case 52:
								players[activeIndex].setOffset(-(players[activeIndex].stats[3]+5), 0);
								break;
							case -4: // right
							case 54:
								players[activeIndex].setOffset((players[activeIndex].stats[3]+5), 0);
								break;
						}
					} else {
						players[activeIndex].action = 0;
						players[activeIndex].pose = 0;
					}
				}
				break;
		}
	}

   /**
    * Synchronized on the canvas, so other synchronized methods of this object cannot change the
    * fields while a frame is drawn. A screenState with no case draws nothing.
    */
   public synchronized void paint(Graphics graphics) {
      // The DirectGraphics is taken from the Graphics passed to this call, so it is fetched again
      // on every paint rather than kept from an earlier one.
      this.directGraphics = DirectUtils.getDirectGraphics(graphics);
      // Face 0, style 1 and size 8 are FACE_SYSTEM, STYLE_BOLD and SIZE_SMALL.
      graphics.setFont(Font.getFont(0, 1, 8));
      // Indexes run 0 to 10. userTeam, selected, the selection on the team screen, flags entries
      // and data[0] all index this array, so they must stay below 11.
      String[] teamNames = new String[]{"中国", "日本", "韩国", "美国", "英国", "法国", "德国", "意大利", "阿根廷", "巴西", "示例"};
      switch(this.screenState) {
      case 0:
         // Below tick 12 the clip widens 10 pixels per tick, revealing dialogImages[0] from the
         // left: tick 5 shows 50 pixels. Ticks 12 and 13 show it whole, and from 14
         // dialogImages[1] is drawn as well.
         if (this.selection < 12) {
            graphics.setClip(28, 105, this.selection * 10, 20);
         } else if (this.selection > 13) {
            graphics.drawImage(this.dialogImages[1], 27, 30, 20);
         }

         graphics.drawImage(this.dialogImages[0], 28, 105, 20);
         break;
      case 1:
         // Anchor 0 is treated as TOP|LEFT.
         graphics.drawImage(this.dialogImages[2], 0, 0, 0);
         break;
      case 2:
         this.drawDialogPanel(graphics);
         break;
      case 3:
         this.fillScreen(0, graphics);
         graphics.setColor(255, 0, 0);
         graphics.drawString("您需要音效么？", this.screenWidth / 2, 80, 17);
         // Anchors 36 (BOTTOM|LEFT) and 40 (BOTTOM|RIGHT) put the two answers in the bottom
         // corners.
         graphics.drawString("是", 0, this.screenHeight, 36);
         graphics.drawString("否", this.screenWidth, this.screenHeight, 40);
         break;
      case 4:
         this.fillScreen(0, graphics);
         // From tick 173 the backdrop slides left 80 pixels per tick and then stops: x is 248 at
         // 173, 168 at 174, and 88 from 175 on. Anchor 3 centres it on that point.
         if (this.selection > 172) {
            graphics.drawImage(this.backdrop, 248 - (this.selection > 175 ? 2 : this.selection - 173) * 80, 74, 3);
         }

         // Figures are drawn from index 9 down to 0. During ticks 164 to 174, figure 0 is replaced
         // at its position by head frames 23 and 34, alternating on even and odd ticks.
         for(int i = 0; i < 10; ++i) {
            if (i == 9 && this.selection > 163 && this.selection < 175) {
               graphics.drawImage(this.playerFrames[0][this.selection % 2 == 0 ? 23 : 34], this.players[0].x, this.players[0].y, 3);
            } else {
               this.drawPlayer(9 - i);
            }
         }

         this.drawBall();
         // The spinner appears only from tick 175, once the backdrop has stopped moving.
         if (this.selection > 174) {
            this.drawSpinner(155, 28, graphics);
         }

         // The skip hint shows on ticks whose remainder mod 8 is 4 to 7, so it blinks with a
         // period of eight ticks.
         if (this.selection % 8 > 3) {
            graphics.setColor(255, 0, 0);
            graphics.drawString("按5键跳过", this.screenWidth / 2, this.screenHeight - 40, 17);
         }
         break;
      case 5:
         this.fillScreen(0, graphics);
         graphics.drawImage(this.backdrop, this.screenWidth / 2, 74, 3);
         this.drawSpinner(155, 28, graphics);
         this.directGraphics.drawImage(this.playerFrames[0][30], 33, 117, 3, 0);
         // 8192 is DirectGraphics.FLIP_HORIZONTAL, so the right-hand copies mirror the unflipped
         // left ones.
         this.directGraphics.drawImage(this.playerFrames[0][30], 148, 117, 3, 8192);
         this.directGraphics.drawImage(this.hudImages[13], 14, 126, 3, 0);
         this.directGraphics.drawImage(this.hudImages[13], 168, 126, 3, 8192);
         graphics.setColor(255, 0, 0);
         graphics.drawString("按5键继续", this.screenWidth / 2, this.screenHeight - 40, 17);
         break;
      case 6: {
         String[] menuItems = new String[]{"关于", "示例新品", "自由模式", "剧情模式", "世界杯", "联赛", "游戏设置", "帮助", "操作演示", "通关记录"};
         String[] visibleItems = new String[5];

         // five entries of the circular menu, starting at the current selection
         for(int i = 0; i < 5; ++i) {
            visibleItems[i] = menuItems[(this.selection + i) % menuItems.length];
         }

         // The 2 sits where other menus pass the selection, so the third of the five rows is
         // always highlighted. The highlighted entry is therefore menuItems[(selection + 2) % 10],
         // which is why selections 1 to 3 describe items 3 to 5.
         this.drawMenu(visibleItems, 28, 30, 2, graphics);
         switch(this.selection) {
         case 1:
            this.drawScrollingText("剧情模式：您将带领中国街球队在世界各地旅行，向当地的街头高手们进行挑战。", graphics);
            return;
         case 2:
            this.drawScrollingText("世界杯：您可以选择自己喜欢的球队进行残酷的淘汰赛，以摘得街头足球世界杯的桂冠。", graphics);
            return;
         case 3:
            this.drawScrollingText("联赛：您可以选择自己喜欢的球队与全世界各大球队进行9轮联赛，积分最高的球队将获得联赛冠军。", graphics);
            return;
         default:
            return;
         }
      }
      case 7:
         this.drawMenu(new String[]{"快速游戏", "迷你游戏"}, 28, 29, this.selection, graphics);
         break;
      case 8:
         this.drawMenu(new String[]{"载入存档", "新的游戏"}, 28, 29, this.selection, graphics);
         break;
      case 9:
         // Only a difficultyLevel of exactly 130 shows the first label, and any other value shows
         // the second. Likewise, controlScheme 0 is tested against everything else.
         this.drawTextLines(new String[]{"音效选项          <" + (this.soundOn ? "开" : "关") + ">", "游戏难度          <" + (this.difficultyLevel == 130 ? "初级" : "高级") + ">", "操作方式          <" + (this.controlScheme == 0 ? "方式一" : "方式二") + ">"}, new int[]{29, 69, 20}, 28, 0, graphics);
         // The marker's y follows the 20-pixel row step starting at 69: row 2 puts it at 109.
         this.drawSpinner(9, 69 + this.selection * 20, graphics);
         if (this.selection == 2) {
            if (this.controlScheme == 0) {
               this.drawScrollingText("移动：2、4、6、8和导航键, 进攻：1、3键传球、5键射门, 防守：1、3键抢断、5键打架, 必杀技：7、9键（持球时）, 换人：7、9键（非持球时）", graphics);
               break;
            }

            this.drawScrollingText("移动：1、4、5、7和导航键, 进攻：3键传球、6键射门, 防守：3键抢断、6键打架, 必杀技：9键（持球时）, 换人：9键（非持球时）", graphics);
         }
         break;
      case 10: {
         String[][] helpPages = new String[][]{{"", "暴力足球第一作！格斗和足球", "的完美融合。剧情，世界杯，", "联赛，迷你游戏多种模式，华", "丽必杀技，著名搞笑球星，绝", "对让你踢到爽，打到爆！"}, {"操作方式一", "移动：2、4、6、8和导航键", "加速跑：快速连按同一方向键", "进攻：1、3键传球，5键射门", "防守：1、3键抢断，5键打架", "必杀技：7、9键（持球时）", "换人：7、9键（非持球时）"}, {"操作方式二", "移动：1、4、5、7和导航键", "加速跑：快速连按同一方向键", "进攻：3键传球，6键射门", "防守：3键抢断，6键打架", "必杀技：9键（持球时）", "换人：9键（非持球时）"}, {"必杀技 / 换人说明", "进攻时，持球队员在能量足够", "的情况下可以发动必杀技，左", "上气槽中星星的数量代表可以", "发动的次数。比赛中换人是半", "自动的若玩家离球较远，可以", "按换人键切换队员。"}};
         // selection picks one of four pages and must be 0 to 3.
         this.drawTextLines(helpPages[this.selection], new int[]{0, 20, 25}, 28, 25, graphics);
         break;
      }
      case 11: {
         this.drawPitch(graphics);
         if (this.ball.state != -1 && this.ball.state != 6) {
            this.drawBallShadow(graphics);
         }

         int count;
         // Figures shown per sub-state: 3 for sub-state 1, 2 for sub-states 4 to 6, and 1
         // otherwise.
         switch(this.subState) {
         case 1:
            count = 3;
            break;
         case 2:
         case 3:
         default:
            count = 1;
            break;
         case 4:
         case 5:
         case 6:
            count = 2;
         }

         // Every marker is drawn before any figure, so the figures cover the markers.
         for(int i = 0; i < count; ++i) {
            if (this.isSelectable(i)) {
               this.drawTargetMarker(i, graphics);
            }
         }

         // Sub-states 2 and 3 also show figure 9 with its marker, drawn before the first count
         // figures.
         if (this.subState == 2 || this.subState == 3) {
            this.drawTargetMarker(9, graphics);
            this.drawPlayer(9);
         }

         for(int i = 0; i < count; ++i) {
            this.drawPlayer(i);
         }

         if (this.ball.state == 6) {
            this.drawEffects();
         } else if (this.ball.state != 1 && this.ball.state != 5 && this.ball.state != -1) {
            this.drawBall();
         }

         // A negative counter overlays the sequence frame.
         if (this.counter < 0) {
            this.drawSequenceFrame(graphics);
         }

         this.drawBlinkingArrow(graphics);
         this.drawFieldEdges(graphics);
         this.drawBottomBar(graphics);
         // The letterbox stays on for ticks up to 8.
         if (this.selection <= 8) {
            this.drawLetterbox(graphics);
         }

         graphics.setColor(255, 255, 255);
         graphics.drawString("跳过", 0, this.screenHeight, 36);
         graphics.drawString("返回", this.screenWidth, this.screenHeight, 40);
         this.drawHint(graphics);
         break;
      }
      case 12: {
         String[] menuItems = new String[]{"世界杯", "联赛", "带球", "传球", "闪躲过人", "打架", "剧情模式"};
         String[] visibleItems = new String[5];

         for(int i = 0; i < 5; ++i) {
            visibleItems[i] = menuItems[(this.selection + i) % menuItems.length];
         }

         this.drawMenu(visibleItems, 28, 29, 2, graphics);
         break;
      }
      case 13:
         this.drawTextLines(new String[]{"客服电话：", "0000-00000000", "客服Email：", "service@studio.example ", "公司名称：", "样本科技 ", "网站：", "www.studio.example"}, new int[]{40, 26, 20}, 28, 0, graphics);
         break;
      case 14:
         this.drawTextLines(new String[]{this.selected == -1 ? "请选择您的队伍:" : "请选择您的对手:"}, new int[]{0, 130, 0}, 28, 29, graphics);
         graphics.setColor(10092288);
         graphics.drawString(teamNames[this.selection], 36, 153, 0);
         // The pair starts 6 pixels per character after x 36: a three-character name gives x 54
         // and width 23.
         this.drawPair(36 + teamNames[this.selection].length() * 6, 159, teamNames[this.selection].length() * 6 + 5);
         graphics.drawImage(this.hudImages[3], 0, 24, 0);
         // In mode 1, a flags value of 1 for the shown team switches to hudImages[5], so flags
         // needs an entry for each of the 11 teams.
         if (this.mode == 1 && this.flags[this.selection] == 1) {
            graphics.drawImage(this.hudImages[5], this.coordinates[this.selection][0], this.coordinates[this.selection][1] + 24, 0);
         } else {
            graphics.drawImage(this.hudImages[4], this.coordinates[this.selection][0], this.coordinates[this.selection][1] + 24, 0);
         }

         graphics.drawImage(this.countryFlags[this.selection], 115, 143, 0);
         break;
      case 15:
         this.drawMenu(new String[]{"带球", "传球", "闪躲过人", "打架"}, 28, 29, this.selection, graphics);
         break;
      case 16:
         this.drawBackground(0, 0, graphics);
         // mode 1 with flags[0] equal to 0 is the case the warm-up notice describes. Screen 37
         // maps the same condition to stage 0.
         if (this.mode == 1 && this.flags[0] == 0) {
            graphics.setColor(255, 255, 255);
            graphics.drawString("正式比赛前先来一场无裁判的", this.screenWidth / 2, 53, 17);
            graphics.drawString("热身赛", this.screenWidth / 2, 67, 17);
         }

         graphics.drawImage(this.countryFlags[this.userTeam], this.screenWidth / 4, 99, 17);
         graphics.drawImage(this.countryFlags[this.selected], this.screenWidth * 3 / 4, 99, 17);
         graphics.setColor(10092288);
         graphics.drawString(teamNames[this.userTeam], this.screenWidth / 4, 82, 17);
         graphics.drawString(teamNames[this.selected], this.screenWidth * 3 / 4, 82, 17);
         // For ticks 1 to 4 the two images close in from the edges by 22 pixels per tick (x 0, 22,
         // 44, 66 and mirrored). From tick 5 a single centred image replaces them.
         if (this.selection < 5) {
            graphics.drawImage(this.hudImages[18], (this.selection - 1) * 22, 107, 17);
            graphics.drawImage(this.hudImages[19], this.screenWidth - (this.selection - 1) * 22, 107, 17);
         } else {
            graphics.drawImage(this.hudImages[20], this.screenWidth / 2, 107, 17);
         }

         this.drawChargeMeter(graphics);
         break;
      case 17: {
         String[] menuItems = new String[]{"时间", "裁判", "比赛开始", "阵形", "站位", "战术"};
         String[] visibleItems = new String[5];

         for(int i = 0; i < 5; ++i) {
            visibleItems[i] = menuItems[(this.selection + i) % menuItems.length];
         }

         this.drawMenu(visibleItems, 28, 29, 2, graphics);
         break;
      }
      case 18:
         this.drawMenu(new String[]{"1--2--1", "2--1--1", "1--1--2"}, 28, 0, this.selection, graphics);
         break;
      case 19:
         this.drawTextLines(new String[]{this.labels[10], "                生命", "                攻击", "                防御", "                速度", "                力量"}, new int[]{20, 75, 15}, 28, 30, graphics);

         for(int i = 0; i < 5; ++i) {
            // The five stats of figure 10 are drawn one per stat row, 15 pixels apart
            // starting at y 90.
            graphics.drawString("" + this.players[10].stats[i], 140, 90 + i * 15, 17);
         }

         this.drawPair(20 + this.labels[10].length() * 6, 81, this.labels[10].length() * 6 + 5);
         graphics.setColor(9830400);
         graphics.fillRoundRect(0, 0, this.screenWidth, 72, 16, 16);
         this.drawTopRow(graphics);
         if (this.userTeam == 0) {
            this.drawScrollingText(this.getSelectionIntro(), graphics);
         }
         break;
      case 20:
         this.drawMenu(new String[]{"攻守平衡", "全面进攻", "全面防守"}, 28, 0, this.selection, graphics);
         break;
      case 21:
         this.drawMenu(new String[]{"2 分钟", "4 分钟", "6 分钟", "8 分钟", "10分钟"}, 28, 0, this.selection, graphics);
         break;
      case 22:
         this.drawMenu(new String[]{"有裁判", "无裁判"}, 28, 0, this.selection, graphics);
         break;
      case 23:
         this.drawBackground(28, 0, graphics);
         this.drawVersusBanner(graphics);
         graphics.setColor(10092288);
         graphics.drawString(teamNames[this.userTeam], this.screenWidth / 4, 80, 17);
         graphics.drawString(teamNames[this.selected], this.screenWidth * 3 / 4, 80, 17);
         graphics.setColor(255, 255, 255);
         if (this.timeLeft <= 0) {
            graphics.drawString("比赛结束", this.screenWidth / 2, 40, 17);
         }

         graphics.drawString(":", this.screenWidth / 2, 100, 17);
         // Column 1 of cardPositions is the goals row of the statistics on screen 24, so these two
         // numbers are the score.
         graphics.drawString("" + this.cardPositions[0][1], this.screenWidth / 4, 100, 17);
         graphics.drawString("" + this.cardPositions[1][1], this.screenWidth * 3 / 4, 100, 17);
         // At timeLeft -2 a knockout result is shown. The first message appears when the opposing
         // figure's action is -1.
         if (this.timeLeft == -2) {
            graphics.drawString(this.players[this.opponentIndex].action == -1 ? "您打倒了对方所有球员" : "您的队员全被打倒了", this.screenWidth / 2, this.screenHeight - 40, 17);
         }
         break;
      case 24:
         this.drawTextLines(new String[]{"射门", "进球", "抢断", "打架", "打倒"}, new int[]{20, 60, 20}, 28, 0, graphics);
         graphics.drawString(teamNames[this.userTeam], this.screenWidth / 2 - 20, 40, 17);
         graphics.drawString(teamNames[this.selected], this.screenWidth / 2 + 20, 40, 17);

         for(int i = 0; i < 5; ++i) {
            graphics.drawString("" + this.cardPositions[0][i], this.screenWidth / 2 - 20, 60 + i * 20, 17);
            graphics.drawString("" + this.cardPositions[1][i], this.screenWidth / 2 + 20, 60 + i * 20, 17);
         }
         break;
      case 25:
         this.drawMenu(new String[]{"重新开始", "返回"}, 28, 0, this.selection, graphics);
         break;
      case 26:
         this.drawMenu(new String[]{"继续游戏", "帮助", "游戏设置", "主菜单"}, 28, 0, this.selection, graphics);
         break;
      case 27:
         this.drawTextLines(new String[]{this.opponentIndex == -1 ? "请选择您的队员:" : "请选择您的对手:"}, new int[]{0, 130, 0}, 28, 29, graphics);
         graphics.setColor(10092288);
         graphics.drawString(this.labels[this.selection], 36, 153, 0);
         this.drawPair(36 + this.labels[this.selection].length() * 6, 159, this.labels[this.selection].length() * 6 + 5);
         graphics.drawImage(this.hudImages[3], 0, 24, 0);
         break;
      case 28: {
         this.drawTextLines(new String[]{"请设定主角容貌:", "名字", "头发", "眉毛", "眼睛", "鼻子", "嘴巴"}, new int[]{30, 26, 20}, 28, 29, graphics);
         this.drawPair(42, 52 + this.selection * 20, 17);
         String[] faceNames = new String[]{"李小龙", "超级男生", "至尊宝", "猥琐之王", "芙容姐夫", "我是女生"};
         graphics.setColor(10092288);
         graphics.drawString(faceNames[this.coordinates[0][0]], 140, 60, 17);
         this.drawScrollingText(this.getCharacterIntro(this.coordinates[0][0]), graphics);
         this.drawFacePreview(graphics);
         break;
      }
      case 29:
         this.drawMenu(new String[]{"比赛开始", "阵形", "站位", "战术"}, 28, 0, this.selection, graphics);
         break;
      case 30: {
         // A null flags shows the ceremony entry in place of the next round.
         String firstItem = this.flags == null ? "进入典礼" : "下轮比赛";
         this.drawMenu(new String[]{firstItem, "对阵形势", "比赛数据"}, 28, 29, this.selection, graphics);
         break;
      }
      case 31:
         this.drawMenu(new String[]{"比赛开始", "阵形", "站位", "战术", "时间"}, 28, 29, this.selection, graphics);
         break;
      case 32:
         this.drawBackground(28, 0, graphics);
         graphics.setColor(10092288);

         // pairings: first half of the list against the second half, mirrored
         for(int i = 0; i < this.flags.length / 2; ++i) {
            // Rows are 40 pixels apart. With 8 entries, the pairs are 0-7, 1-6, 2-5 and 3-4.
            graphics.drawImage(this.hudImages[20], this.screenWidth / 2, 46 + i * 40, 3);
            graphics.drawString(teamNames[this.flags[i]], this.screenWidth / 4, 40 + i * 40, 17);
            graphics.drawString(teamNames[this.flags[this.flags.length - i - 1]], this.screenWidth * 3 / 4, 40 + i * 40, 17);
         }
         break;
      case 33:
         this.drawTextLines(new String[]{"进球", "抢断", "打架", "打倒"}, new int[]{20, 60, 20}, 28, 0, graphics);

         for(int i = 0; i < 4; ++i) {
            // statTotals holds eight counts: 0 to 3 for the player and 4 to 7 for the computer, in
            // the row order goals, steals, fights, knockdowns.
            graphics.drawString("" + this.statTotals[i], this.screenWidth / 2 - 20, 60 + i * 20, 17);
            graphics.drawString("" + this.statTotals[i + 4], this.screenWidth / 2 + 20, 60 + i * 20, 17);
         }

         graphics.drawString("玩家", this.screenWidth / 2 - 20, 40, 17);
         graphics.drawString("电脑", this.screenWidth / 2 + 20, 40, 17);
         break;
      case 34: {
         // When leagueResults[userTeam] equals length - 1, the first entry becomes the final
         // ranking. In that case 0 is passed instead of 29.
         String firstItem = this.leagueResults[this.userTeam] == this.leagueResults.length - 1 ? "最终排名" : "下轮比赛";
         this.drawMenu(new String[]{firstItem, "比赛数据"}, 28, this.leagueResults[this.userTeam] == this.leagueResults.length - 1 ? 0 : 29, this.selection, graphics);
         break;
      }
      case 35: {
         String[] rows = new String[7];
         rows[0] = "球队    胜    负    平    积分";
         // Page 0 lists flags[0] to flags[4], and page 1 lists flags[5] to flags[length - 1]. rows
         // has 7 slots, so page 1 holds at most 6 teams and leagueResults.length must not exceed
         // 11.
         int offset = this.selection == 0 ? -1 : 4;

         for(int i = 1; i < (this.selection == 0 ? 6 : this.leagueResults.length - 4); ++i) {
            rows[i] = teamNames[this.flags[i + offset]];
         }

         // Page 0 fills only rows 1 to 5, so row 6 is set to an empty string rather than left
         // null.
         if (rows[6] == null) {
            rows[6] = "";
         }

         this.drawTextLines(rows, new int[]{0, 40, 20}, 28, 25, graphics);

         // wins, losses, draws and points per team
         for(int i = 1; i < (this.selection == 0 ? 6 : this.leagueResults.length - 4); ++i) {
            // Each team plays length - 1 games, so draws equal games minus wins (column 0) minus
            // losses (column 1). With 10 entries, 3 wins and 2 losses give 4 draws.
            graphics.drawString("" + this.coordinates[this.flags[i + offset]][0] + "     " + this.coordinates[this.flags[i + offset]][1] + "     " + (this.leagueResults.length - 1 - this.coordinates[this.flags[i + offset]][0] - this.coordinates[this.flags[i + offset]][1]), 45, 40 + 20 * i, 0);
            graphics.drawString("" + this.leagueResults[this.flags[i + offset]], this.screenWidth - 42, 40 + 20 * i, 17);
         }
         break;
      }
      case 36: {
         String[] footballTitles = new String[]{"走狗屎运", "幸运星", "足球高手", "世界名将", "足球之神"};
         String[] fightTitles = new String[]{"走狗屎运", "街头混混", "黑社会老大", "武林高手", "外星人"};
         // data[1] and data[2] index the five titles and must be 0 to 4; drawRow receives one
         // more, 1 to 5.
         this.drawTextLines(new String[]{"玩家队伍      " + teamNames[this.data[0]], "足球天赋", "暴力倾向", "足球称号      " + footballTitles[this.data[1]], "打架称号      " + fightTitles[this.data[2]]}, new int[]{20, 26, 30}, 28, 25, graphics);
         this.drawRow(this.data[1] + 1, 59, graphics);
         this.drawRow(this.data[2] + 1, 88, graphics);
         break;
      }
      case 37: {
         this.drawBackground(0, 0, graphics);
         String[][] stageTexts = new String[][]{{"带球通过前方场地", ""}, {"传球通过前方场地", ""}, {"躲避对手的抢断", ""}, {"击倒对手", ""}, {"您独自在球场上苦思冥想，可", "恶的日本人趁机偷袭！"}, {"韩国队居然把我们的训练场地", "给占了，兄弟们把它抢回来！"}, {"大伙在球场上面练球的时候德", "国队的壮汉们找碴打架来了！"}, {"美国队的色狼竟然对我们的拉", "拉队员动手动脚，反了他们！"}, {"阿根廷队的家伙们酒喝多了，", "竟然耍酒疯，帮他们醒醒酒！"}};
         int stage = 0;
         // Outside mode 1 the stage is mode - 6, so modes 6 to 14 map onto the nine texts. In mode
         // 1, a flags[0] other than 0 or 1, an opponent 5, or an unlisted opponent keeps stage 0.
         if (this.mode == 1) {
            switch(this.flags[0]) {
            case 0:
               stage = 0;
               break;
            case 1:
               switch(this.selected) {
               case 1:
                  stage = 4;
                  break;
               case 2:
                  stage = 5;
                  break;
               case 3:
                  stage = 7;
                  break;
               case 4:
               case 7:
                  stage = 1;
                  break;
               case 5:
               default:
                  break;
               case 6:
                  stage = 6;
                  break;
               case 8:
                  stage = 8;
               }
            }
         } else {
            stage = this.mode - 6;
         }

         graphics.setColor(255, 255, 255);
         graphics.drawString(stageTexts[stage][0], this.screenWidth / 2, 80, 17);
         graphics.drawString(stageTexts[stage][1], this.screenWidth / 2, 100, 17);
         this.drawChargeMeter(graphics);
         break;
      }
      case 38:
         // Times are in milliseconds and truncated to whole seconds. Above mode 7, timeLeft is
         // shown directly. Otherwise it counts down from 120000 and the elapsed time is shown:
         // 45000 left gives 75 seconds.
         this.drawTextLines(new String[]{"恭喜过关！！！", "您的时间：" + (this.mode > 7 ? this.timeLeft / 1000 : (120000 - this.timeLeft) / 1000) + "秒"}, new int[]{60, 60, 40}, 28, 0, graphics);
         break;
      case 39:
         this.drawBackground(28, 0, graphics);
         graphics.setColor(255, 255, 255);
         graphics.drawString("您的最好成绩为:", this.screenWidth / 2, 60, 17);
         // data[0] holds the best time here, while screen 36 reads it as a team index.
         graphics.drawString(this.data[0] + "秒", this.screenWidth / 2, 100, 17);
         break;
      case 40:
         this.drawBackground(28, 0, graphics);
         graphics.setColor(255, 255, 255);
         graphics.drawString("以下画面过于暴力", this.screenWidth / 2, 60, 17);
         graphics.drawString("未成年人请勿模仿", this.screenWidth / 2, 100, 17);
         break;
      case 41:
         this.drawBackground(28, 0, graphics);
         graphics.setColor(255, 255, 255);
         graphics.drawString("恭喜过关", this.screenWidth / 2, 80, 17);
         break;
      case 42:
         this.fillScreen(0, graphics);
         this.drawGameOverScreen(graphics);
         break;
      case 43:
         this.fillScreen(0, graphics);
         this.drawVictoryScreen(graphics);
         break;
      case 44:
         if (this.subState == 0) {
            this.fillScreen(0, graphics);
            graphics.setColor(255, 0, 0);
            graphics.drawString("画面载入中", this.screenWidth / 2, 80, 17);
            this.drawPowerBar(graphics);
         } else {
            this.drawBackground(0, 0, graphics);
            graphics.drawImage(this.hudImages[24], this.screenWidth / 2, this.screenHeight / 2, 3);
         }
         break;
      case 45:
         this.drawBackground(28, 0, graphics);
         graphics.setColor(255, 255, 255);
         graphics.drawString("您目前尚无记录", this.screenWidth / 2, 80, 17);
         break;
      case 46:
         this.fillScreen(199448, graphics);
         graphics.drawImage(this.backdrop, this.screenWidth / 2, this.screenHeight / 2, 3);
         this.drawScrollingText("漂移！漂移！漂移！著名赛车动画《头文字D》完全手机移植版。忠实剧情的十关不同模式比赛，惊人的3D视觉效果，六种登场车辆，支持各赛道网络积分上传，用成绩赢取冠军，成为漂移之王！", graphics);
         graphics.drawImage(this.hudImages[28], 0, this.screenHeight, 36);
         break;
      case 47:
         this.fillScreen(0, graphics);
         graphics.setColor(255, 0, 0);
         graphics.drawString("游戏暂停", this.screenWidth / 2, 80, 17);
         graphics.drawString("继续", 0, this.screenHeight, 36);
         break;
      case 50: {
         this.drawPitch(graphics);

         for(int i = 0; i < 11; ++i) {
            if (this.isSelectable(i)) {
               this.drawTargetMarker(i, graphics);
            }
         }

         if (this.ball.state != 6 && this.ball.state != 5) {
            this.drawBallShadow(graphics);
         }

         // the eleventh figure is drawn only while it is within half a screen of the camera
         int count = (this.players[10].x - this.cameraX <= -this.screenWidth / 2 || this.players[10].x - this.cameraX >= this.screenWidth / 2) ? 10 : 11;
         // Figures are drawn in the order returned by sortedIndicesByY, so they overlap by depth.
         int[] order = this.sortedIndicesByY(count);
         int insertIndex = -1;
         if (this.ball.state == 0 || this.ball.state == 2 || this.ball.state == 3 || this.ball.state == 4) {
            // The ball is slotted into that depth order at insertIndex. A value of -1 keeps it
            // out entirely, and a value equal to count draws it after every figure.
            insertIndex = this.findInsertIndex(order);
         }

         for(int i = 0; i < count; ++i) {
            if (i == insertIndex) {
               this.drawBall();
            }

            this.drawPlayer(order[i]);
         }

         if (insertIndex == count) {
            this.drawBall();
         } else if (this.ball.state == 6) {
            this.drawEffects();
         }

         if (this.counter < 0) {
            this.drawSequenceFrame(graphics);
         }

         // A negative lastMove counts up by one on every repaint, and the arrow stays hidden while
         // it is -2 or below. From -5 it stays hidden for four repaints, so this delay runs at the
         // repaint rate.
         if (this.lastMove > -2) {
            this.drawBlinkingArrow(graphics);
         }

         if (this.lastMove < 0) {
            ++this.lastMove;
         }

         this.drawFieldEdges(graphics);
         this.drawTimer(graphics);
         this.drawBottomBar(graphics);
         this.drawHealthBars(graphics);
         this.drawMiniMap(graphics);
         this.drawPowerBars(graphics);
         this.drawDirectionArrow();
         break;
      }
      case 51: {
         this.drawScrollingLayers(graphics);
         int count;
         if (this.mode == 10) {
            count = 1;
            this.drawPlayer(9);
            graphics.setColor(255, 255, 255);
            this.drawHintText("持球时：按7或9键发动必杀技", graphics);
         } else {
            if (this.mode == 9) {
               count = 2;
            } else {
               // timeLeft -3 and -2 draw playerCount figures. Otherwise figure 10 is included only
               // when it is the opponent and the ball is in neither state 6 nor state 1.
               switch(this.timeLeft) {
               case -3:
               case -2:
                  count = this.playerCount;
                  break;
               default:
                  if (this.ball.state != 6 && this.ball.state != 1 && this.opponentIndex == 10) {
                     count = 11;
                  } else {
                     count = 10;
                  }
               }
            }
         }

         int[] order = this.sortedIndicesByY(count);

         for(int i = 0; i < count; ++i) {
            this.drawPlayer(order[i]);
         }

         if (this.specialType == 19) {
            this.drawCharacterEffect(this.specialPlayer);
         }

         if (this.ball.state == 6) {
            // cap the velocity at 30 and shift posY by the difference
            if (this.ball.velocity > 30) {
               // The net change to posY is 30 - velocity: a velocity of 42 lowers posY by 12. This
               // changes the sprite during paint.
               this.ball.posY -= this.ball.velocity;
               this.ball.velocity = 30;
               this.ball.posY += this.ball.velocity;
            }

            this.drawEffects();
         }

         this.drawWaveFrame(graphics);
         break;
      }
      case 52: {
         this.drawPitch(graphics);
         this.drawBallShadow(graphics);

         for(int i = 0; i < 11; ++i) {
            if (this.isSelectable(i)) {
               this.drawTargetMarker(i, graphics);
            }
         }

         int[] order = this.sortedIndicesByY(11);
         int insertIndex = this.findInsertIndex(order);

         for(int i = 0; i < 11; ++i) {
            if (i == insertIndex) {
               this.drawBall();
            }

            this.drawPlayer(order[i]);
         }

         if (insertIndex == 11) {
            this.drawBall();
         }

         this.drawFieldEdges(graphics);
         this.drawTimer(graphics);
         this.drawBottomBar(graphics);
         this.drawHealthBars(graphics);
         this.drawMiniMap(graphics);
         this.drawPowerBars(graphics);
         break;
      }
      case 53: {
         this.drawPitch(graphics);
         this.drawPitchLines(graphics);
         this.drawBallShadow(graphics);

         for(int i = 0; i < 10; ++i) {
            if (this.isSelectable(i)) {
               this.drawTargetMarker(i, graphics);
            }
         }

         int[] order = this.sortedIndicesByY(10);

         for(int i = 0; i < 10; ++i) {
            this.drawPlayer(order[i]);
         }

         this.drawBlinkingArrow(graphics);
         this.drawFieldEdges(graphics);
         this.drawTimer(graphics);
         this.drawBottomBar(graphics);
         graphics.setColor(255, 255, 255);
         // A negative lastMove reports failure. Otherwise mode 6 shows the level number as phase +
         // 1.
         if (this.lastMove < 0) {
            graphics.drawString("您失败了！", this.screenWidth / 2, this.screenHeight - 20, 17);
         } else if (this.mode == 6) {
            graphics.drawString("第" + (this.phase + 1) + "关", this.screenWidth / 2, this.screenHeight - 20, 17);
         }
         break;
      }
      case 54: {
         this.drawPitch(graphics);
         this.drawPitchLines(graphics);
         if (this.ball.state != 5) {
            this.drawBallShadow(graphics);
         }

         for(int i = 0; i < 9; ++i) {
            if (this.isSelectable(i)) {
               this.drawTargetMarker(i, graphics);
            }
         }

         int[] order = this.sortedIndicesByY(9);
         int insertIndex = -1;
         if (this.ball.state == 2) {
            insertIndex = this.findInsertIndex(order);
         }

         for(int i = 0; i < 9; ++i) {
            if (i == insertIndex) {
               this.drawBall();
            }

            this.drawPlayer(order[i]);
         }

         if (insertIndex == 9) {
            this.drawBall();
         }

         this.drawBlinkingArrow(graphics);
         this.drawFieldEdges(graphics);
         this.drawTimer(graphics);
         this.drawBottomBar(graphics);
         graphics.setColor(255, 255, 255);
         if (this.lastMove < 0) {
            graphics.drawString("您失败了！", this.screenWidth / 2, this.screenHeight - 20, 17);
         } else if (this.mode == 7) {
            graphics.drawString("第" + (this.phase + 1) + "关", this.screenWidth / 2, this.screenHeight - 20, 17);
         }
         break;
      }
      case 55: {
         this.drawPitch(graphics);
         this.drawBallShadow(graphics);

         // On this screen, phase is the number of figures on the pitch.
         for(int i = 0; i < this.phase; ++i) {
            if (this.isSelectable(i)) {
               this.drawTargetMarker(i, graphics);
            }
         }

         int[] order = this.sortedIndicesByY(this.phase);

         for(int i = 0; i < this.phase; ++i) {
            this.drawPlayer(order[i]);
         }

         if (this.ball.state == 2 || this.ball.state == 0) {
            this.drawBall();
         }

         this.drawBlinkingArrow(graphics);
         this.drawFieldEdges(graphics);
         this.drawTimer(graphics);
         this.drawBottomBar(graphics);
         // Failure is shown when the active figure's action is 8 or 16.
         if (this.players[this.activeIndex].action == 8 || this.players[this.activeIndex].action == 16) {
            graphics.setColor(255, 255, 255);
            graphics.drawString("您失败了！", this.screenWidth / 2, this.screenHeight - 20, 17);
         }
         break;
      }
      case 56: {
         this.drawPitch(graphics);
         int insertIndex = -1;
         int count;
         if (this.mode == 9) {
            count = 2;
         } else {
            switch(this.timeLeft) {
            case -3:
            case -2:
               count = this.playerCount;
               break;
            default:
               if (this.opponentIndex == 10) {
                  count = 11;
               } else {
                  count = 10;
               }
            }
         }

         for(int i = 0; i < count; ++i) {
            if (this.isSelectable(i)) {
               this.drawTargetMarker(i, graphics);
            }
         }

         int[] order = this.sortedIndicesByY(count);
         // The shadow, ball and mini-map appear only when mode is not 9 and timeLeft is -1 or
         // positive.
         if (this.mode != 9 && (this.timeLeft == -1 || this.timeLeft > 0)) {
            this.drawBallShadow(graphics);
            insertIndex = this.findInsertIndex(order);
         }

         for(int i = 0; i < count; ++i) {
            if (i == insertIndex) {
               this.drawBall();
            }

            this.drawPlayer(order[i]);
         }

         if (insertIndex == count) {
            this.drawBall();
         }

         if (this.counter < 0) {
            this.drawSequenceFrame(graphics);
         }

         this.drawBlinkingArrow(graphics);
         this.drawFieldEdges(graphics);
         this.drawTimer(graphics);
         this.drawBottomBar(graphics);
         this.drawHealthBars(graphics);
         if (this.mode != 9 && (this.timeLeft == -1 || this.timeLeft > 0)) {
            this.drawMiniMap(graphics);
         }

         this.drawPowerBars(graphics);
         break;
      }
      case 57: {
         this.drawPitch(graphics);

         for(int i = 0; i < this.playerCount; ++i) {
            if (this.isSelectable(i)) {
               this.drawTargetMarker(i, graphics);
            }
         }

         int[] order = this.sortedIndicesByY(this.playerCount);

         for(int i = 0; i < this.playerCount; ++i) {
            this.drawPlayer(order[i]);
         }

         this.drawFieldEdges(graphics);
         this.drawTimer(graphics);
         this.drawBottomBar(graphics);
         break;
      }
      case 58: {
         this.drawPitch(graphics);
         if (this.ball.state != 6 && this.ball.state != 5) {
            this.drawBallShadow(graphics);
         }

         for(int i = 0; i < 10; ++i) {
            if (this.isSelectable(i)) {
               this.drawTargetMarker(i, graphics);
            }
         }

         int[] order = this.sortedIndicesByY(10);
         int insertIndex = -1;
         if (this.ball.state == 0 || this.ball.state == 2 || this.ball.state == 3 || this.ball.state == 4) {
            insertIndex = this.findInsertIndex(order);
         }

         for(int i = 0; i < 10; ++i) {
            if (i == insertIndex) {
               this.drawBall();
            }

            // after the final whistle, standing figures show the result of the match
            if (this.timeLeft <= 0 && this.timeLeft != -1) {
               // Only figures with action 0 get a badge. When side 0 has fewer goals, indices
               // below 5 take frames 31/32 and the rest take 34/23. This is reversed when side 0
               // leads, and a level score gives every figure 31/32. Frames alternate on even and
               // odd ticks.
               if (this.players[order[i]].action == 0) {
                  if (this.cardPositions[0][1] < this.cardPositions[1][1]) {
                     if (order[i] < 5) {
                        this.drawUnitBadge(order[i], this.selection % 2 == 0 ? 31 : 32, graphics);
                     } else {
                        this.drawUnitBadge(order[i], this.selection % 2 == 0 ? 34 : 23, graphics);
                     }
                  } else if (this.cardPositions[0][1] > this.cardPositions[1][1]) {
                     if (order[i] < 5) {
                        this.drawUnitBadge(order[i], this.selection % 2 == 0 ? 34 : 23, graphics);
                     } else {
                        this.drawUnitBadge(order[i], this.selection % 2 == 0 ? 31 : 32, graphics);
                     }
                  } else {
                     this.drawUnitBadge(order[i], this.selection % 2 == 0 ? 31 : 32, graphics);
                  }

                  // A badge figure's ball is drawn right after it, keeping that figure's depth
                  // slot.
                  if (this.ball.zone == order[i] && this.ball.state == 1) {
                     this.drawBall();
                  }
               } else {
                  this.drawPlayer(order[i]);
               }
            } else if (order[i] == 0) {
               // Before the end, figure 0 is badged only left of x 352 and figure 9 only right of
               // it, and both only after tick 10. At exactly 352 neither is badged.
               if (this.ball.posX < 352 && this.isMovable(0) && this.selection > 10) {
                  this.drawUnitBadge(0, this.selection % 2 == 0 ? 31 : 32, graphics);
               } else {
                  this.drawPlayer(0);
               }
            } else if (order[i] == 9) {
               if (this.ball.posX > 352 && this.isMovable(9) && this.selection > 10) {
                  this.drawUnitBadge(9, this.selection % 2 == 0 ? 31 : 32, graphics);
               } else {
                  this.drawPlayer(9);
               }
            } else {
               this.drawPlayer(order[i]);
            }
         }

         if (insertIndex == 10) {
            this.drawBall();
         } else if (this.ball.state == 6) {
            this.drawEffects();
         }

         this.drawFieldEdges(graphics);
         this.drawTimer(graphics);
         this.drawBottomBar(graphics);
         this.drawHealthBars(graphics);
         this.drawPowerBars(graphics);
         graphics.setColor(255, 255, 255);
         if (this.timeLeft <= 0) {
            graphics.drawString("比赛结束", this.screenWidth / 2, this.screenHeight - 22, 17);
         } else {
            this.drawCelebrationIcons(graphics);
         }
         break;
      }
      default:
         break;
      }

   }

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
    private void drawFacePreview(Graphics graphics) {
        graphics.drawImage(backdrop, 122, 115, 0);
        // coordinates[k][0] holds the chosen index for part k. Part 1 value 1 adds overlay image
        // 7.
        graphics.drawImage(dialogImages[coordinates[1][0]], 126, 98, 0);
        if (coordinates[1][0] == 1) {
            graphics.drawImage(dialogImages[7], 120, 109, 0);
        }
        graphics.drawImage(eyebrowImages[coordinates[2][0]], 133, 106, 0);
        graphics.drawImage(eyeImages[coordinates[3][0]], 134, 112, 0);
        graphics.drawImage(noseImages[coordinates[4][0]], 133, 117, 0);
        graphics.drawImage(mouthImages[coordinates[5][0]], 133, 120, 0);
    }

    // Draws a horizontal row of small icons.
    private void drawRow(int count, int y, Graphics graphics) {
        for (int slot = 0; slot < count; slot++) {
            graphics.drawImage(hudImages[7], 96 + 10 * slot, y, 0);
        }
    }

    // Draws the pitch: turf, lines and camera-relative scenery.
    private void drawPitch(Graphics graphics) {
        // turfColor is used here as the turf colour.
        graphics.setColor(turfColor);
        graphics.fillRect(0, 0, screenWidth, screenWidth);

        graphics.setColor(255, 255, 255);
        // World to screen is worldX - cameraX + screenWidth / 2, which puts the camera at the
        // centre of the square play area. With cameraX 352 and width 176, world x 40 lands at 40 -
        // 352 + 88 = -224, which is off screen.
        graphics.drawLine(40 - cameraX + screenWidth / 2, 164 - cameraY + screenWidth / 2, 40 - cameraX + screenWidth / 2, 277 - cameraY + screenWidth / 2);
        graphics.drawLine(664 - cameraX + screenWidth / 2, 164 - cameraY + screenWidth / 2, 664 - cameraX + screenWidth / 2, 277 - cameraY + screenWidth / 2);

        // Rows of the scenery table switch to the next tile image at fixed indexes.
        int tileRef = 0;
        for (int row = 0; row < sceneryPositions.length; row++) {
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
            if (isSpriteVisible(backgroundImages[tileRef], sceneryPositions[row][0], sceneryPositions[row][1])) {
                directGraphics.drawImage(backgroundImages[tileRef], sceneryPositions[row][0] - cameraX + screenWidth / 2, sceneryPositions[row][1] - cameraY + screenWidth / 2, 3, sceneryPositions[row][2]);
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

    // Draws one player sprite with its state-dependent effect icons and ball.
    private void drawPlayer(int playerIndex) {
        // For indexes 0 and 9, the ball is drawn before the body so the sprite covers it. In
        // state 26 it is drawn afterwards instead, together with the spinning icon.
        if (ball.state == 5 && playerIndex == ball.zone && players[playerIndex].pose != 26 && (playerIndex == 0 || playerIndex == 9)) {
            drawBall();
        }
        // States below 21 are composited from parts plus a head layer. States 21 and up use one
        // whole image centred on x, y.
        if (players[playerIndex].pose < 21) {
            drawPlayerParts(playerIndex);
            if (isSpriteVisible(playerFrames[0][players[playerIndex].pose],
                    players[playerIndex].x + (players[playerIndex].side == 0 ? 1 : -1) * (poseOffsets[players[playerIndex].pose][2] + (playerFrames[0][players[playerIndex].pose].getWidth() / 2)),
                    players[playerIndex].y + poseOffsets[players[playerIndex].pose][3] + (playerFrames[0][players[playerIndex].pose].getHeight() / 2))) {
                drawSprite(getPlayerImage(playerIndex, true, 0), playerIndex, 2, 0, 0);
            }
        } else if (isSpriteVisible(playerFrames[0][players[playerIndex].pose], players[playerIndex].x, players[playerIndex].y)) {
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
        if (screenState == 51 && playerIndex == specialPlayer && players[playerIndex].pose == 4) {
            directGraphics.drawImage(superImages[0], players[playerIndex].x - cameraX + screenWidth / 2 + (players[playerIndex].side == 0 ? -16 : 17), players[playerIndex].y - cameraY + screenWidth / 2 - 5, 3, players[playerIndex].side);
        }
        // Because && binds tighter than ||, action 30 shows image 14 in any state, while action 32
        // shows it only when pose is 5.
        if (players[playerIndex].action == 30 || players[playerIndex].action == 32 && players[playerIndex].pose == 5) {
            directGraphics.drawImage(hudImages[14], players[playerIndex].x - cameraX + screenWidth / 2 + (players[playerIndex].side == 0 ? 8 : -9), players[playerIndex].y - cameraY + screenWidth / 2 + 8, 3, players[playerIndex].side);
        }
        if (players[playerIndex].pose == 30) {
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
        if (players[playerIndex].pose == 33) {
            directGraphics.drawImage(hudImages[12], players[playerIndex].x - cameraX + screenWidth / 2 + (players[playerIndex].side == 0 ? -27 : 27), players[playerIndex].y - cameraY + screenWidth / 2 + 3, 3,
                    players[playerIndex].side);
        }
        // Nothing here tests playerIndex, so in screen state 54 the ball is drawn once per
        // player drawn.
        if (screenState == 54 && ball.state == 5) {
            drawBall();
        }

        if (ball.state == 5 && playerIndex == ball.zone) {
            if (playerIndex != 0 && playerIndex != 9) {
                drawBall();
            } else if (players[playerIndex].pose == 26) {
                drawBall();
                drawSpinningIcon(playerIndex);
            }
        }
        if (ball.state == 1) {
            switch (screenState) {
                case 11:
                case 50:
                case 51:
                case 58:
                    if (playerIndex == ball.zone) {
                        drawBall();
                    }
                    break;
                case 53:
                case 54:
                    // In states 53 and 54, ball zone 0 means "follow activeIndex". Any other
                    // zone names the player directly.
                    if ((ball.zone == 0 && playerIndex == activeIndex) || (ball.zone != 0 && playerIndex == ball.zone)) {
                        drawBall();
                    }
                    break;
                case 55:
                    if (playerIndex == activeIndex) {
                        drawBall();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    // Resolves the sprite image for a player; players below firstSetCount use the first image set.
    private Image getPlayerImage(int playerIndex, boolean body, int frame) {
        int firstSetCount;
        if (playerIndex == 10) {
            if (body) {
                if (players[playerIndex].pose == 6) {
                    return refereeImages[12];
                }
                // Index 10 has its own image array. States above 27 map down by 24, so 28 uses
                // image 4. State 6 uses image 12 instead.
                return refereeImages[players[playerIndex].pose > 27 ? players[playerIndex].pose - 24 : players[playerIndex].pose];
            }
            return refereeImages[3];
        } else {
            firstSetCount = 0;
            switch (screenState) {
                case 4:
                case 11:
                    return getSimpleImage(playerIndex, body, frame);
                case 50:
                case 52:
                case 58:
                    firstSetCount = 5;
                    break;
                case 51:
                case 56:
                    if (mode == 10) {
                        return getSimpleImage(playerIndex, body, frame);
                    } else if (mode == 9) {
                        firstSetCount = 1;
                        break;
                    } else {
                        if (ball.state == -1) {
                            firstSetCount = playerCount / 2;
                            break;
                        }
                        firstSetCount = 5;
                        break;
                    }
                case 53:
                case 55:
                    firstSetCount = 1;
                    break;
                case 54:
                    firstSetCount = 2;
                    break;
                case 57:
                    firstSetCount = playerCount / 2;
                    break;
                default:
                    break;
            }
            if (body) {
                // Indexes below firstSetCount use image set 0 and the rest use set 1. With the default
                // of 0, every player uses set 1. For playerCount 10, playerCount / 2 splits them 5
                // and 5.
                return playerIndex < firstSetCount ? playerFrames[0][players[playerIndex].pose] : playerFrames[1][players[playerIndex].pose];
            }
            // A frame of 0 means "use the player's own head, stats[6]". Any other value picks
            // that frame directly.
            return playerIndex < firstSetCount ? headImages[0][frame == 0 ? players[playerIndex].stats[6] : frame] : headImages[1][frame == 0 ? players[playerIndex]
                    .stats[6]
                    : frame];
        }
    }

    // Image lookup that always uses the first image set.
    private Image getSimpleImage(int playerIndex, boolean body, int frame) {
        if (body) {
            return playerFrames[0][players[playerIndex].pose];
        }
        if (frame == 0) {
            return headImages[0][players[playerIndex].stats[6]];
        }
        return headImages[0][frame];
    }

    // Composites a player's head: base head, extra overlay, eyebrows, eyes, nose and mouth.
    private void drawPlayerParts(int playerIndex) {
        // Culling always measures the set-0 head image, even when getPlayerImage returns a set-1
        // image. The two sets need matching sizes or sprites may pop at the edges.
        if (isSpriteVisible(headImages[0][players[playerIndex].stats[6]], players[playerIndex].x + (players[playerIndex].side == 0 ? 1 : -1) * (poseOffsets[players[playerIndex].pose][0] + (headImages[0][players[playerIndex].stats[6]]
                .getWidth() / 2)), players[playerIndex].y + poseOffsets[players[playerIndex].pose][1] + (headImages[0][players[playerIndex].stats[6]].getHeight() / 2))) {
            drawSprite(getPlayerImage(playerIndex, false, 0), playerIndex, 0, 0, 0);
            if (players[playerIndex].stats[6] == 1) {
                if (players[playerIndex].pose != 1 && players[playerIndex].pose != 2
                        && players[playerIndex].pose != 5
                        && players[playerIndex].pose != 6 && players[playerIndex].pose != 8 && players[playerIndex].pose != 9 && players[playerIndex].pose != 11 && players[playerIndex].pose != 18) {
                    drawSprite(getPlayerImage(playerIndex, false, 7), playerIndex, 0, -6, 11);
                } else {
                    drawSprite(getPlayerImage(playerIndex, false, 8), playerIndex, 0, -8, 11);
                }
            }
            // Head 9 draws only the base sprite, with no eyebrow, eye, nose or mouth layers.
            if (players[playerIndex].stats[6] != 9) {
                drawSprite(eyebrowImages[players[playerIndex].stats[7]], playerIndex, 0, 7, 8);
                if (players[playerIndex].stats[8] == 0) {
                    // Eye index 0 never blinks. Every other index swaps in image 5 on a frame
                    // where randomInt(20) returns 0.
                    drawSprite(eyeImages[players[playerIndex].stats[8]], playerIndex, 0, 8, 14);
                } else {
                    // Occasionally swaps in eye image 5 (a blink).
                    drawSprite(randomInt(20) == 0 ? eyeImages[5] : eyeImages[players[playerIndex].stats[8]], playerIndex, 0, 8, 14);
                }
                drawSprite(noseImages[players[playerIndex].stats[9]], playerIndex, 0, 7, 19);
                if ((players[playerIndex].action == 23 && players[playerIndex].pose == 0) || (players[playerIndex].action == 14 && players[playerIndex].phase % 2 == 0) || players[playerIndex].pose == 4 || players[playerIndex].pose == 10
                        || players[playerIndex].pose == 12 || players[playerIndex].pose == 14) {
                    int mouthIndex;
                    // For the listed actions and states the mouth is replaced: mouth 0 draws 8,
                    // mouth 5 draws 9, and any other mouth draws 7.
                    if (players[playerIndex].stats[10] == 0) {
                        mouthIndex = 8;
                    } else if (players[playerIndex].stats[10] == 5) {
                        mouthIndex = 9;
                    } else {
                        mouthIndex = 7;
                    }
                    drawSprite(mouthImages[mouthIndex], playerIndex, 0, 7, 22);
                } else {
                    drawSprite(mouthImages[players[playerIndex].stats[10]], playerIndex, 0, 7, 22);
                }
            }
        }
    }

	private void drawTopRow(Graphics graphics) {
		graphics.drawImage(this.playerFrames[0][0], 26, 117, 0);
		drawCharacter(10, 30, 100, graphics);
		drawCharacter(0, 8, 20, graphics);
		if (this.animFrame != 0)
			drawCharacter(10, this.cardPositions[this.choices[0]][0], this.cardPositions[this.choices[0]][1], graphics);
		// choices[0] is the number of placed cards, and choices[1..] names the player on each.
		// While animFrame is nonzero, player 10 is drawn in the next free slot.
		for (int index = 0; index < this.choices[0]; index++)
			drawCharacter(this.choices[index + 1], this.cardPositions[index][0], this.cardPositions[index][1], graphics);
	}

	private void drawCharacter(int playerIndex, int left, int top, Graphics graphics) {
		// stats[6] picks the head. Head 1 adds an extra image, and head 9 skips the
		// eyebrow, eye, nose and mouth layers.
		graphics.drawImage(this.headImages[0][this.players[playerIndex].stats[6]], left, top, 0);
		if (this.players[playerIndex].stats[6] == 1)
			graphics.drawImage(this.headImages[0][7], left - 6, top + 11, 0);
		if (this.players[playerIndex].stats[6] == 9)
			return;
		graphics.drawImage(this.eyebrowImages[this.players[playerIndex].stats[7]], left + 7, top + 8, 0);
		graphics.drawImage(this.eyeImages[this.players[playerIndex].stats[8]], left + 8, top + 14, 0);
		graphics.drawImage(this.noseImages[this.players[playerIndex].stats[9]], left + 7, top + 19, 0);
		graphics.drawImage(this.mouthImages[this.players[playerIndex].stats[10]], left + 7, top + 22, 0);
	}

	private void drawSprite(Image image, int playerIndex, int offsetIndex, int offsetX, int offsetY) {
		// side is passed on as the DirectGraphics manipulation (8192 is FLIP_HORIZONTAL), so the
		// poseOffsets x offset is mirrored and the anchor becomes RIGHT|TOP (24). This keeps a flipped
		// sprite on the same point.
		this.directGraphics.drawImage(image, this.players[playerIndex].x + ((0 == this.players[playerIndex].side) ? 1 : -1) * (this.poseOffsets[this.players[playerIndex].pose][offsetIndex] + offsetX) - this.cameraX + this.screenWidth / 2, this.players[playerIndex].y + this.poseOffsets[this.players[playerIndex].pose][offsetIndex + 1] + offsetY - this.cameraY + this.screenWidth / 2, ((0 == this.players[playerIndex].side) ? 0 : 24), this.players[playerIndex].side);
	}

	private void drawBall() {
		if (isSpriteVisible(this.hudImages[6], this.ball.posX, this.ball.posY))
			this.directGraphics.drawImage(this.hudImages[6], this.ball.posX - this.cameraX + this.screenWidth / 2, this.ball.posY - this.cameraY + this.screenWidth / 2, 3, this.ball.angle);
	}

	private void drawBallShadow(Graphics graphics) {
		if (isSpriteVisible(this.superImages[11], this.ball.posX, this.ball.posY - this.ball.velocity + 9))
			graphics.drawImage(this.superImages[11], this.ball.posX - this.cameraX + this.screenWidth / 2, this.ball.posY - this.ball.velocity + 9 - this.cameraY + this.screenWidth / 2, 3);
	}

	private void drawTargetMarker(int playerIndex, Graphics graphics) {
		if (isSpriteVisible(this.superImages[29], this.players[playerIndex].x, this.players[playerIndex].y - this.players[playerIndex].velocity + 20))
			graphics.drawImage(this.superImages[29], this.players[playerIndex].x - this.cameraX + this.screenWidth / 2, this.players[playerIndex].y - this.players[playerIndex].velocity + ((22 == this.players[playerIndex].pose) ? 25 : 20) - this.cameraY + this.screenWidth / 2, 3);
	}

	private void drawBlinkingArrow(Graphics graphics) {
		// Advancing animFrame here also changes what later readers of animFrame see in the same
		// frame.
		this.animFrame = (this.animFrame + 1) % 2;
		if (isSpriteVisible(this.superImages[this.animFrame + 30], this.players[this.activeIndex].x + ((0 == this.players[this.activeIndex].side) ? 4 : -4), this.players[this.activeIndex].y - 25))
			graphics.drawImage(this.superImages[this.animFrame + 30], this.players[this.activeIndex].x - this.cameraX + this.screenWidth / 2 + ((0 == this.players[this.activeIndex].side) ? 4 : -4), this.players[this.activeIndex].y - this.cameraY + this.screenWidth / 2 - 25, 3);
	}

	private void drawTimer(Graphics graphics) {
		graphics.setColor(255, 255, 255);
		// Any negative time shows as a red "0:00" instead of being formatted.
		if (this.timeLeft < 0) {
			graphics.setColor(255, 0, 0);
			graphics.drawString("0:00", this.screenWidth / 2, 4, 17);
		} else {
			// timeLeft is in milliseconds, so 125000 shows "2:05".
			int minutes = this.timeLeft / 60000;
			int tenSeconds = (this.timeLeft - minutes * 60000) / 10000;
			int seconds = (this.timeLeft - minutes * 60000 - tenSeconds * 10000) / 1000;
			graphics.drawString(new StringBuffer().append(minutes).append(":").append(tenSeconds).append(seconds).toString(), this.screenWidth / 2, 4, 17);
		}
	}

	private void drawPowerBars(Graphics graphics) {
		// Each power value is capped at 275. Every full 46 units adds one icon and the remainder
		// sets the bar width, so 100 gives 2 icons and a 9-pixel bar, and 275 gives 5 icons and a
		// 46-pixel bar.
		this.credits = (this.credits > 275) ? 275 : this.credits;
		this.awayCredits = (this.awayCredits > 275) ? 275 : this.awayCredits;
		graphics.setColor(0, 0, 255);
		graphics.fillRect(19, 4, this.credits % 46 + 1, 5);
		// The away bar grows leftwards from x 157 to mirror the home bar.
		graphics.fillRect(156 - this.awayCredits % 46, 4, this.awayCredits % 46 + 1, 5);
		this.directGraphics.drawImage(this.superImages[1], 5, 0, 0, 0);
		this.directGraphics.drawImage(this.superImages[1], 107, 0, 0, 8192);
		for (int i = 0; i < this.credits / 46; i++)
			this.directGraphics.drawImage(this.hudImages[7], 19 + i * 9, 11, 0, 0);
		for (int i = 0; i < this.awayCredits / 46; i++)
			this.directGraphics.drawImage(this.hudImages[7], 148 - i * 9, 11, 0, 8192);
	}

	private void drawHealthBars(Graphics graphics) {
		graphics.setColor(255, 0, 0);
		// Bar width is 30 times current over maximum, so stats[0] must not be zero.
		graphics.fillRect(12, 183, 30 * this.health[this.activeIndex] / this.players[this.activeIndex].stats[0], 5);
		// In screen state 56 this is the opponent. Otherwise it is the player in the ball's zone,
		// or activeIndex + 4 when the zone is below 5.
		int shownIndex = (this.screenState == 56) ? this.opponentIndex : ((this.ball.zone < 5) ? (this.activeIndex + 4) : this.ball.zone);
		graphics.fillRect(164 - 30 * this.health[shownIndex] / this.players[shownIndex].stats[0], 183, 30 * this.health[shownIndex] / this.players[shownIndex].stats[0], 5);
		this.directGraphics.drawImage(this.superImages[32], 8, 180, 0, 0);
		this.directGraphics.drawImage(this.superImages[32], 132, 180, 0, 8192);
		graphics.setColor(255, 255, 255);
		graphics.drawString(this.labels[this.activeIndex], 26, 193, 17);
		graphics.drawString(this.labels[shownIndex], this.screenWidth - 26, 193, 17);
	}

	private void drawMiniMap(Graphics graphics) {
		graphics.setColor(170, 187, 187);
		graphics.fillRect(53, 176, 70, 31);
		graphics.setColor(255, 255, 255);
		graphics.drawRect(53, 176, 70, 31);
		graphics.setColor(255, 255, 255);
		// World coordinates are scaled by 1/10 into the 70x31 box. The last rectangle marks the
		// camera view.
		graphics.fillArc(this.ball.posX / 10 + 53, (this.ball.posY - 56) / 10 + this.screenWidth - 2, 3, 3, 0, 360);
		for (int i = 0; i < 10; i++) {
			if (i < 5) {
				graphics.setColor(255, 0, 0);
			} else {
				graphics.setColor(0, 0, 255);
			}
			// The active player's dot is hidden while animFrame is nonzero, so it blinks as other
			// draw calls toggle animFrame.
			if (i != this.activeIndex || this.animFrame == 0)
				graphics.fillRect(this.players[i].x / 10 + 53, (this.players[i].y - 43) / 10 + this.screenWidth - 2, 3, 3);
		}
		graphics.setColor(0, 255, 0);
		graphics.drawRect(53 + (this.cameraX - this.screenWidth / 2) / 10, 176 + (this.cameraY - 64 - this.screenWidth / 2) / 10, 17, 17);
	}

	// Points a triangle at the active player when it is off screen.
	private void drawDirectionArrow() {
		int offsetX = this.players[this.activeIndex].x - this.cameraX;
		int offsetY = this.players[this.activeIndex].y - this.cameraY;
		int inset = this.animFrame * 3;
		// Anything more than screenWidth / 2 + 20 from the camera counts as off screen. Corners
		// are tested first, then the arrow sits on an edge at the clamped offset. inset grows with
		// animFrame, so the triangle pulses.
		if (offsetX < -(this.screenWidth / 2 + 20) && offsetY < -(this.screenWidth / 2 + 20)) {
			drawTriangle(inset, inset, inset, 5 + inset * 2, 5 + inset * 2, inset);
		} else if (offsetX < -(this.screenWidth / 2 + 20) && offsetY > this.screenWidth / 2 + 20) {
			drawTriangle(inset, this.screenWidth - inset, 5 + inset * 2, this.screenWidth - inset, inset, this.screenWidth - 5 - inset * 2);
		} else if (offsetX > this.screenWidth / 2 + 20 && offsetY < -(this.screenWidth / 2 + 20)) {
			drawTriangle(this.screenWidth - inset, inset, this.screenWidth - 5 - inset * 2, inset, this.screenWidth - inset, 5 + inset * 2);
		} else if (offsetX > this.screenWidth / 2 + 20 && offsetY > this.screenWidth / 2 + 20) {
			drawTriangle(this.screenWidth - inset, this.screenWidth - inset, this.screenWidth - inset, this.screenWidth - 5 - inset * 2, this.screenWidth - 5 - inset * 2, this.screenWidth - inset);
		} else if (isInRange(offsetY, 0, -(this.screenWidth / 2 + 20), this.screenWidth / 2 + 20)) {
			int idx = clampToScreen(offsetY);
			if (offsetX < -(this.screenWidth / 2 + 20)) {
				drawTriangle(inset, idx, 3 + inset * 2, idx - 3 - inset, 3 + inset * 2, idx + 3 + inset);
			} else if (offsetX > this.screenWidth / 2 + 20) {
				drawTriangle(this.screenWidth - inset, idx, this.screenWidth - 3 - inset * 2, idx - 3 - inset, this.screenWidth - 3 - inset * 2, idx + 3 + inset);
			}
		} else if (isInRange(offsetX, 0, -(this.screenWidth / 2 + 20), this.screenWidth / 2 + 20)) {
			int idx = clampToScreen(offsetX);
			if (offsetY < -(this.screenWidth / 2 + 20)) {
				drawTriangle(idx, inset, idx - 3 - inset, 3 + inset * 2, idx + 3 + inset, 3 + inset * 2);
			} else if (offsetY > this.screenWidth / 2 + 20) {
				drawTriangle(idx, this.screenWidth - inset, idx - 3 - inset, this.screenWidth - 3 - inset * 2, idx + 3 + inset, this.screenWidth - 3 - inset * 2);
			}
		}
	}

	private void drawTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
		// -16711936 is opaque green in ARGB.
		this.directGraphics.fillTriangle(x1, y1, x2, y2, x3, y3, -16711936);
	}

	/**
	 * Turns a camera-relative offset into a screen coordinate in 0..screenWidth. With screenWidth
	 * 176, -100 gives 0 and 30 gives 118.
	 */
	private int clampToScreen(int offset) {
		return (offset < -this.screenWidth / 2) ? 0 : ((offset > this.screenWidth / 2) ? this.screenWidth : (offset + this.screenWidth / 2));
	}

	private void drawBackground(int leftIcon, int rightIcon, Graphics graphics) {
		graphics.drawImage(this.hudImages[0], 0, 0, 0);
		graphics.drawImage(this.hudImages[1], 0, 26, 0);
		graphics.drawImage(this.hudImages[2], 0, 187, 0);
		graphics.drawImage(this.hudImages[17], this.screenWidth / 2, this.screenHeight - 10, 3);
		if (leftIcon != 0)
			graphics.drawImage(this.hudImages[leftIcon], 0, this.screenHeight, 36);
		if (rightIcon != 0)
			graphics.drawImage(this.hudImages[rightIcon], this.screenWidth, this.screenHeight, 40);
	}

	private void drawScrollingLayers(Graphics graphics) {
		graphics.setColor(0, 0, 0);
		graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
		graphics.setColor(255, 255, 255);
		drawScrollLines(0, 3, 60, 40, graphics);
		graphics.setColor(0, 0, 255);
		drawScrollLines(1, 5, 45, 60, graphics);
		graphics.setColor(0, 0, 155);
		drawScrollLines(2, 8, 30, 80, graphics);
	}

	// Draws one layer of speed lines and scrolls it against the facing of the active player.
	private void drawScrollLines(int layer, int lineCount, int lineLength, int speed, Graphics graphics) {
		for (int line = 0; line < lineCount; line++) {
			// Lines are spaced screenWidth / (lineCount - 1) apart, so lineCount must be at least
			// 2. The offset is kept in choices[layer], which shares choices[0] with the card count
			// that drawTopRow reads.
			int lineX = (this.choices[layer] + this.screenWidth / (lineCount - 1) * line) % this.screenWidth;
			graphics.drawLine(lineX, this.screenHeight / (lineCount + 1) * (line + 1), lineX + lineLength, this.screenHeight / (lineCount + 1) * (line + 1));
		}
		if (0 == this.players[this.specialPlayer].side) {
			// When side is 0 the lines move left and wrap once they are fully past the left edge;
			// otherwise they move right and wrap at screenWidth.
			this.choices[layer] = this.choices[layer] - speed;
			if (this.choices[layer] <= -lineLength)
				this.choices[layer] = this.choices[layer] + this.screenWidth;
		} else {
			this.choices[layer] = this.choices[layer] + speed;
			if (this.choices[layer] >= this.screenWidth)
				this.choices[layer] = this.choices[layer] - this.screenWidth;
		}
	}

	private void drawWaveFrame(Graphics graphics) {
		this.animFrame = (this.animFrame + 1) % 3;
		graphics.drawImage(this.superImages[this.animFrame + 33], this.players[this.specialPlayer].x - this.cameraX + this.screenWidth / 2, this.players[this.specialPlayer].y - this.cameraY + this.screenWidth / 2, 3);
	}

	private void drawSequenceFrame(Graphics graphics) {
		// Frames run downward from superImages[32] as counter grows.
		graphics.drawImage(this.superImages[32 - this.counter], this.players[this.specialPlayer].x - this.cameraX + this.screenWidth / 2, this.players[this.specialPlayer].y - this.cameraY + this.screenWidth / 2, 3);
		this.counter++;
	}

	private void drawEffects() {
		if (this.effectFrame > 1)
			this.directGraphics.drawImage(this.superImages[this.effectFrame], this.ball.posX - this.cameraX + this.screenWidth / 2, this.ball.posY - this.cameraY + this.screenWidth / 2, 3, this.ball.angle + ((this.ball.dx > 0) ? 0 : 8192));
		// Both effect layers flip when dx <= 0, and effectOffsetX is mirrored with them.
		if (this.overlayFrame > 1)
			this.directGraphics.drawImage(this.superImages[this.overlayFrame], this.ball.posX + ((this.ball.dx > 0) ? this.effectOffsetX : -this.effectOffsetX) - this.cameraX + this.screenWidth / 2, this.ball.posY + this.effectOffsetY - this.cameraY + this.screenWidth / 2, 3, (this.ball.dx > 0) ? 0 : 8192);
	}

	private void drawCharacterEffect(int playerIndex) {
		this.directGraphics.drawImage(this.superImages[28], this.players[playerIndex].x - this.cameraX + this.screenWidth / 2 + ((0 == this.players[playerIndex].side) ? 3 : -3), this.players[playerIndex].y - this.cameraY + this.screenWidth / 2 + 4, 3, 0);
	}

	private void drawSpinningIcon(int playerIndex) {
		// frame % 4 * 90 yields the DirectGraphics rotations 0, 90, 180 and 270, turning the icon
		// a quarter each frame.
		this.directGraphics.drawImage(this.superImages[26], this.players[playerIndex].x - this.cameraX + this.screenWidth / 2 + ((0 == this.players[playerIndex].side) ? 4 : -4), this.players[playerIndex].y - this.cameraY + this.screenWidth / 2 + 7, 3, this.ball.frame % 4 * 90);
	}

	// Two icons slide in from the sides, pause, then slide out again.
	private void drawCelebrationIcons(Graphics graphics) {
		// For selection 6 to 9 the pair slides in 25 pixels per step (offset 4 down to 1). From 10
		// to 25 they stay centred, and above 25 they slide back out.
		if (this.selection > 5) {
			int offset = 0;
			if (this.selection < 10) {
				offset = 10 - this.selection;
			} else if (this.selection > 25) {
				offset = this.selection - 25;
			}
			graphics.drawImage(this.superImages[36], this.screenWidth / 2 - offset * 25, this.screenWidth / 2, 3);
			graphics.drawImage(this.superImages[36], this.screenWidth / 2 + offset * 25, this.screenWidth / 2, 3);
		}
	}

	private void drawVersusBanner(Graphics graphics) {
		this.animFrame = (this.animFrame + 1) % 2;
		if (this.timeLeft > 0) {
			if (this.ball.posX > 352) {
				drawPlayerBadge(this.userTeam, (0 == this.animFrame) ? 34 : 23, graphics);
				drawPlayerBadge(this.selected, (0 == this.animFrame) ? 31 : 32, graphics);
			} else {
				drawPlayerBadge(this.userTeam, (0 == this.animFrame) ? 31 : 32, graphics);
				drawPlayerBadge(this.selected, (0 == this.animFrame) ? 34 : 23, graphics);
			}
		} else {
			// For -2 the frame pairs are swapped by whether the active player's action is -1.
			// Other non-positive values compare the two cardPositions rows.
			switch (this.timeLeft) {
			case -2:
				if (this.players[this.activeIndex].action == -1) {
					drawPlayerBadge(this.userTeam, (0 == this.animFrame) ? 31 : 32, graphics);
					drawPlayerBadge(this.selected, (0 == this.animFrame) ? 34 : 23, graphics);
				} else {
					drawPlayerBadge(this.userTeam, (0 == this.animFrame) ? 34 : 23, graphics);
					drawPlayerBadge(this.selected, (0 == this.animFrame) ? 31 : 32, graphics);
				}
				return;
			default:
				if (this.cardPositions[0][1] == this.cardPositions[1][1]) {
					drawPlayerBadge(this.userTeam, (0 == this.animFrame) ? 31 : 32, graphics);
					drawPlayerBadge(this.selected, (0 == this.animFrame) ? 31 : 32, graphics);
				} else if (this.cardPositions[0][1] > this.cardPositions[1][1]) {
					drawPlayerBadge(this.userTeam, (0 == this.animFrame) ? 34 : 23, graphics);
					drawPlayerBadge(this.selected, (0 == this.animFrame) ? 31 : 32, graphics);
				} else {
					drawPlayerBadge(this.userTeam, (0 == this.animFrame) ? 31 : 32, graphics);
					drawPlayerBadge(this.selected, (0 == this.animFrame) ? 34 : 23, graphics);
				}
				return;
			}
		}
	}

	private void drawPlayerBadge(int player, int frame, Graphics graphics) {
		// The userTeam badge sits at a quarter of the width; any other player's badge sits at
		// three quarters.
		graphics.drawImage((player == this.userTeam) ? this.playerFrames[0][frame] : this.playerFrames[1][frame], (player == this.userTeam) ? this.screenWidth / 4 : this.screenWidth * 3 / 4, this.screenHeight - 40, 33);
	}

	private void drawUnitBadge(int playerIndex, int frame, Graphics graphics) {
		graphics.drawImage((playerIndex < 5) ? this.playerFrames[0][frame] : this.playerFrames[1][frame], this.players[playerIndex].x - this.cameraX + this.screenWidth / 2, this.players[playerIndex].y - this.cameraY + this.screenWidth / 2 + 21, 33);
	}

	private void drawGameOverScreen(Graphics graphics) {
		graphics.setColor(255, 255, 255);
		graphics.drawString("\u6e38\u620f\u7ed3\u675f", this.screenWidth / 2, this.screenHeight - 40, 17);
		graphics.drawImage(this.loseImages[0], 20, 0, 0);
		graphics.drawImage(this.loseImages[1], 20, 98, 0);
		graphics.drawImage(this.hudImages[6], 111, 116, 0);
		graphics.drawImage(this.playerFrames[0][30], 39, 99, 0);
		graphics.drawImage(this.hudImages[28], 0, this.screenHeight, 36);
	}

	private void drawVictoryScreen(Graphics graphics) {
		graphics.setColor(255, 255, 255);
		graphics.drawString("\u606d\u559c\u901a\u5173\uff01\uff01\uff01", this.screenWidth / 2, this.screenHeight - 40, 17);
		graphics.drawImage(this.winImages[0], this.selection, 60, 0);
		graphics.drawImage(this.winImages[0], this.selection - 194, 60, 0);
		// The two copies are 194 pixels apart, and the strip restarts at -18 once it reaches
		// screenWidth.
		this.selection++;
		if (this.selection == this.screenWidth)
			this.selection = -18;
		graphics.drawImage(this.winImages[1], 90, 71, 0);
		graphics.drawImage(this.hudImages[28], 0, this.screenHeight, 36);
	}

	boolean isSpriteVisible(Image image, int worldX, int worldY) {
		// Bounds are exclusive. The camera maps to screenWidth / 2 on both axes, matching the draw
		// calls, so the lower limit runs to screenHeight - screenWidth / 2 plus half the image.
		if (isInRange(worldX, this.cameraX, -(this.screenWidth + image.getWidth()) / 2, (this.screenWidth + image.getWidth()) / 2) && isInRange(worldY, this.cameraY, -(this.screenWidth + image.getHeight()) / 2, this.screenHeight - this.screenWidth / 2 + image.getHeight() / 2))
			return true;
		return false;
	}

	boolean isSelectable(int playerIndex) {
		if (this.players[playerIndex].pose != 29 && this.players[playerIndex].pose != 9 && this.players[playerIndex].pose != 30 && this.players[playerIndex].pose != 33 && this.players[playerIndex].pose != 24 && this.players[playerIndex].pose != 25)
			return true;
		return false;
	}

	/**
	 * Returns player indices in ascending sort key for back-to-front drawing. The order starts
	 * reversed and swaps only on a strictly smaller key, so how ties fall depends on that seeding.
	 */
	int[] sortedIndicesByY(int count) {
		int[] order = new int[count];
		int i;
		for (i = 0; i < count; i++)
			order[i] = count - 1 - i;
		for (i = 0; i < count - 1; i++) {
			for (int other = i + 1; other < count; other++) {
				if (getSortKey(order[other]) < getSortKey(order[i])) {
					int j = order[i];
					order[i] = order[other];
					order[other] = j;
				}
			}
		}
		return order;
	}

	int findInsertIndex(int[] order) {
		// This is the ball's ground-level key. Returning order.length means the ball lies below
		// every player and is drawn last.
		int ballKey = this.ball.posY - this.ball.velocity + 8;
		for (int index = 0; index < order.length; index++) {
			if (ballKey < getSortKey(order[index]))
				return index;
		}
		return order.length;
	}

	int getSortKey(int playerIndex) {
		// A grounded player in a state below 21 uses sprite height plus the poseOffsets offset;
		// other grounded states use half the height. An airborne player uses y - velocity + 21.
		// pose must index both playerFrames[0] and poseOffsets.
		if (this.players[playerIndex].velocity == 0) {
			if (this.players[playerIndex].pose < 21)
				return this.players[playerIndex].y + this.playerFrames[0][this.players[playerIndex].pose].getHeight() + this.poseOffsets[this.players[playerIndex].pose][3];
			return this.players[playerIndex].y + (this.playerFrames[0][this.players[playerIndex].pose].getHeight() + 1) / 2;
		}
		return this.players[playerIndex].y - this.players[playerIndex].velocity + 21;
	}

	private boolean isMovable(int playerIndex) {
		if (this.players[playerIndex].action == 0 || this.players[playerIndex].action == 1 || this.players[playerIndex].action == 10)
			return true;
		return false;
	}

	public boolean isInRange(int value, int origin, int min, int max) {
		if (value - origin > min && value - origin < max)
			return true;
		return false;
	}

	private int indexOfSlot(int value) {
		int index = 0;
		// Returns 4 when value is not among the first four slotPlayers.
		while (index < 4 && this.slotPlayers[index] != value) {
			index++;
		}
		return index;
	}

	public void launchTowardTarget() {
		int distanceSquared, targetX, targetY;
		this.ball.friction = 10;
		// Target x is 674 or 30 by the ball's zone. The y range narrows to 172..251 when the ball
		// is outside both the middle x band and the middle y band.
		if ((this.ball.posX >= 100 && this.ball.posX <= 604) || (this.ball.posY >= 120 && this.ball.posY <= 320)) {
			targetY = randomInt(160) + 132;
			targetX = (this.ball.zone < 5) ? 674 : 30;
		} else {
			targetY = randomInt(80) + 172;
			targetX = (this.ball.zone < 5) ? 654 : 50;
		}
		// The ball is lifted by 12 first, and adding velocity back in the distance cancels that
		// lift, so the distance is measured from where the ball stood before.
		this.ball.velocity = -12;
		this.ball.posY += this.ball.velocity;
		distanceSquared = (targetX - this.ball.posX) * (targetX - this.ball.posX) + (targetY - this.ball.posY + this.ball.velocity) * (targetY - this.ball.posY + this.ball.velocity);
		// Smallest step count whose per-step distance stays within 30.
		int steps = 1;
		while (true) {
			// Example: a 300-pixel shot gives distanceSquared 90000, so steps is 10 and dx is 30.
			// Integer division can leave the ball up to steps - 1 pixels short of the target.
			if (steps * steps * 900 >= distanceSquared) {
				this.ball.dx = (targetX - this.ball.posX) / steps;
				this.ball.dy = (targetY - this.ball.posY + this.ball.velocity) / steps;
				this.ball.state = 4;
				this.ball.frame = 0;
				return;
			}
			steps++;
		}
	}

	private void bounceBack() {
		this.ball.state = 3;
		// Horizontal speed is reversed and cut to a fifth. Each branch adds 8 to one power value,
		// which drawPowerBars caps at 275.
		this.ball.dx = -this.ball.dx / 5;
		this.ball.drift = -32;
		if (this.ball.zone < 5) {
			this.ball.zone = this.activeIndex;
			this.credits = this.credits + 8;
		} else {
			this.awayCredits = this.awayCredits + 8;
		}
	}

	private void launchUnit(int playerIndex, int targetX, int targetY, int distanceSquared) {
		int steps = 1;
		while (true) {
			// stats[3] is the largest move per step. It must be nonzero when distanceSquared
			// is positive, or this loop never ends. side becomes 8192 (flipped) unless the move is
			// to the right.
			if (steps * steps * this.players[playerIndex].stats[3] * this.players[playerIndex].stats[3] >= distanceSquared) {
				this.players[playerIndex].deltaX = (targetX - this.players[playerIndex].x) / steps;
				this.players[playerIndex].deltaY = (targetY - this.players[playerIndex].y) / steps;
				this.players[playerIndex].side = (this.players[playerIndex].deltaX > 0) ? 0 : 8192;
				this.players[playerIndex].action = 1;
				return;
			}
			steps++;
		}
	}

	private int squaredDistance(int x1, int y1, int x2, int y2) {
		return (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2);
	}

	public int randomInt(int bound) {
		// Masking the sign bit keeps the result in 0..bound - 1. bound must be positive.
		return (random.nextInt() & Integer.MAX_VALUE) % bound;
	}

    private void advanceKick() {
        // phase counts up by one per call until it reaches 12. Only the call that finds 12
        // launches the kick and resets phase to 0.
        if (players[specialPlayer].phase == 12) {
            if (mode == 10) {
                screenState = 11;
                setupShot();
            } else if (ball.state == 6) {
                screenState = 50;
            } else if (ball.state == 1) {
                screenState = 50;
                setupShot();
            } else {
                screenState = 56;
            }

            if (mode != 10) {
                markDefenders();
            }
            // specialType 12 to 15, 18 and 19 map to actions 31 to 36 in that order; every other
            // specialType uses 30.
            switch (specialType) {
                case 12: {
                    players[specialPlayer].action = 31;
                    break;
                }
                case 13: {
                    players[specialPlayer].action = 32;
                    break;
                }
                case 14: {
                    players[specialPlayer].action = 33;
                    break;
                }
                case 15: {
                    players[specialPlayer].action = 34;
                    break;
                }
                case 18: {
                    players[specialPlayer].action = 35;
                    break;
                }
                case 19: {
                    players[specialPlayer].action = 36;
                    break;
                }
                default: {
                    players[specialPlayer].action = 30;
                    break;
                }
            }
            players[specialPlayer].phase = 0;
            counter = -3;
            playSound(1);
        } else {
            players[specialPlayer].phase++;
        }

    }

    private void setupShot() {
        ball.state = 6;
        ball.frame = 0;
        ball.angle = 0;
        ball.moving = true;
        int distanceSquared = squaredDistance(ball.posX, ball.posY, specialPlayer < 5 ? 650 : 45, 199);
        // smallest number of steps of length 25 that covers the distance
        int steps = 1;
        // A squared distance of 10000 (100 pixels) stops the loop at steps = 4, because 4*4*625 =
        // 10000; 10001 would give steps = 5. steps is at least 1, so the divisions below never
        // divide by zero.
        while (true) {
            if (steps * steps * 625 >= distanceSquared) {
                break;
            }
            ++steps;
        }
        // Integer division truncates, so after that many steps the ball is short of the aim point
        // by less than steps pixels on each axis.
        ball.dx = ((specialPlayer < 5 ? 648 : 55) - ball.posX) / steps;
        ball.dy = (199 - ball.posY) / steps;

        if (specialType == 16) {
            // For the lob (specialType 16), updatePhysics moves posY by drift each step and then
            // lowers drift by friction. Starting drift at friction*(steps-1)/2 makes the vertical
            // moves cancel out. With steps = 4, friction is 25 and drift 37, so the moves are 37,
            // 12, -13 and -38, a net of -2 from truncation.
            ball.friction = 100 / steps;
            ball.drift = ball.friction * (steps - 1) / 2;

        }

        setupAnimation(steps);
        effectFrame = 0;
        overlayFrame = 0;
        effectOffsetX = 0;
        effectOffsetY = 0;
        switch (specialType) {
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

    private void setupAnimation(int steps) {
        // Longer flights start with a lower phase. steps below 5 adds 2, 5 to 6 adds 1 and 7 to 9
        // adds nothing. From 10 on the offset is 9 - steps, so steps = 12 subtracts 3.
        phase = players[specialPlayer].stats[4];
        if (steps < 5) {
            phase += 2;
        } else if (steps < 7) {
            ++phase;
        } else if (steps < 10) {
            phase += 0;
        } else {
            phase += 9 - steps;
        }
    }

    private void animateStep() {
        ball.posX += ball.dx;
        ball.posY += ball.dy;
        switch (specialType) {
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
        switch (ball.frame) {
            case 0: {
                overlayFrame = 25;
                effectOffsetX = offsetA;
                break;
            }
            case 1: {
                overlayFrame = 24;
                effectOffsetX = offsetB;
                break;
            }
            default:
                break;

        }
        ball.frame = (ball.frame + 1) % 2;
    }

    private void toggleFacing() {
        switch (ball.frame) {
            case 0: {
                overlayFrame = 2;
                effectOffsetY = 1;
                break;
            }
            case 1: {
                overlayFrame = 3;
                effectOffsetY = 0;
                break;
            }
            default:
                break;

        }
        ball.angle = ball.frame * 180;
        ball.frame = (ball.frame + 1) % 2;
    }

    private void toggleFlip() {
        switch (ball.frame) {
            case 0: {
                overlayFrame = 4;
                break;
            }
            case 1: {
                overlayFrame = 0;
                break;
            }
            default:
                break;

        }
        ball.frame = (ball.frame + 1) % 2;
    }

    private void rotateFacing() {
        // Rotation follows horizontal travel. For dx >= 0 the angles run 270, 180, 90, 0;
        // otherwise they run 0, 90, 180, 270.
        ball.angle = ball.dx >= 0 ? (3 - ball.frame) * 90 : ball.frame * 90;
        ball.frame = (ball.frame + 1) % 4;
    }

    private void toggleDirection() {
        ball.angle = ball.frame == 0 ? 0 : 8192;
        ball.frame = (ball.frame + 1) % 2;
    }

    private void setFrameAlt(int baseFrame) {
        effectFrame = ball.frame == 0 ? baseFrame : baseFrame + 1;
        ball.frame = (ball.frame + 1) % 2;
    }

    private void cycleAngle() {
        switch (ball.frame) {
            case 0: {
                ball.angle = 0;
                break;
            }
            case 1: {
                effectFrame = 23;
                break;
            }
            case 2: {
                ball.angle = 16384;
                break;
            }
            case 3: {
                effectFrame = 22;
                break;
            }
            default:
                break;

        }
        ball.frame = (ball.frame + 1) % 4;
    }

    private void setSpin() {
        switch (ball.frame) {
            case 0: {
                overlayFrame = 5;
                effectOffsetX = -4;
                break;
            }
            case 1: {
                overlayFrame = 6;
                effectOffsetX = -1;
                break;
            }
            default:
                break;

        }
        ball.frame = (ball.frame + 1) % 2;
    }

    /**
     * posY loses the old velocity and gains the new one, so its net change per step is the drift
     * from before this call. velocity only carries the running sum.
     */
    private void updatePhysics() {
        ball.posY -= ball.velocity;
        ball.velocity += ball.drift;
        ball.drift += -ball.friction;
        ball.posY += ball.velocity;
        ball.frame = (ball.frame + 1) % 2;
        ball.angle = ball.frame * 180;
    }

    private void spinBall() {
        switch (ball.frame) {
            case 0: {
                effectFrame = 27;
                // The angle advances only on even frames, so a full turn takes eight steps.
                ball.angle = (ball.angle + 90) % 360;
                break;
            }
            case 1: {
                effectFrame = 0;
                break;
            }
            default:
                break;

        }
        ball.frame = (ball.frame + 1) % 2;
    }

    private void initOrder() {
        flags = new int[8];
        flags[0] = userTeam;
        int team;
        // Slots 1 to 7 get distinct teams drawn below 11 with bonusTeamUnlocked, else below 10.
        // contains also checks slot 0, so none equals userTeam. At least 8 values exist, so enough unused
        // ones remain for every slot.
        for (int i = 1; i < flags.length; ++i) {
            do {
                team = randomInt(bonusTeamUnlocked ? 11 : 10);
            } while (contains(i, team));
            flags[i] = team;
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
     * slots it is 1 vs 6, 2 vs 5 and 3 vs 4. Slot 0 is always userTeam again, so its pairing with
     * the last slot is not drawn here.
     */
    private void evolveOrder() {
        int[] old = flags;
        flags = null;
        flags = new int[old.length / 2];
        flags[0] = userTeam;
        int chance;
        for (int i = 1; i < flags.length; ++i) {
            // chance is the percent chance that old[i] advances: 50 plus 4 per index of difference,
            // so 7 against 3 gives 66. Team indices stay below 11, so chance stays between 10 and
            // 90.
            chance = (old[i] - old[old.length - i - 1]) * 4 + 50;
            flags[i] = randomInt(100) < chance ? old[i] : old[old.length - i - 1];
        }
        // With one slot left, the loop does not run and selected becomes userTeam.
        selected = flags[flags.length - 1];
    }

    /**
     * The first call builds one entry per team. -1 marks an opponent not yet played, and the
     * userTeam entry counts matches played, starting at 0. Later calls store 3, 1 or 0 for
     * selected and count the match.
     */
    private void updateScores() {
        if (leagueResults == null) {
            leagueResults = new int[bonusTeamUnlocked ? 11 : 10];
            for (int i = 0; i < leagueResults.length; ++i) {
                if (i != userTeam) {
                    leagueResults[i] = -1;
                }
            }
        } else {
            // With timeLeft at -2 the result comes from which player's action is -1; otherwise it
            // comes from comparing the two cardPositions[...][1] values.
            if ((timeLeft == -2 && players[opponentIndex].action == -1) || (timeLeft != -2 && cardPositions[0][1] > cardPositions[1][1])) {
                leagueResults[selected] = 3;
            } else if ((timeLeft == -2 && players[activeIndex].action == -1) || (timeLeft != -2 && cardPositions[0][1] < cardPositions[1][1])) {
                leagueResults[selected] = 0;
            } else if (timeLeft != -2 && cardPositions[0][1] == cardPositions[1][1]) {
                leagueResults[selected] = 1;
            }
            ++leagueResults[userTeam];
        }
        pickNextSelection();
    }

    private void pickNextSelection() {
        // When the played count equals length - 1, no -1 entry is left and selected stays
        // unchanged. Otherwise x indexes the unplayed entries: 10 teams with 3 played give x from
        // 0 to 5, and the walk stops at the x-th -1.
        if (leagueResults[userTeam] != leagueResults.length - 1) {
            int x = randomInt(leagueResults.length - 1 - leagueResults[userTeam]);
            for (int i = 0; i < leagueResults.length; ++i) {
                if (leagueResults[i] == -1) {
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
        int[] points = new int[leagueResults.length];
        coordinates = new int[leagueResults.length][2];
        for (int i = 0; i < leagueResults.length; ++i) {
            if (i != userTeam) {
                // coordinates[t][0] counts wins and coordinates[t][1] losses; draws change
                // neither.
                switch (leagueResults[i]) {
                    case 0: {
                        ++coordinates[userTeam][1];
                        ++coordinates[i][0];
                        break;
                    }
                    case 3: {
                        ++coordinates[userTeam][0];
                        ++coordinates[i][1];
                        break;
                    }
                    default:
                        break;

                }
                points[userTeam] += leagueResults[i];
                for (int j = 0; j < leagueResults.length; ++j) {
                    if (j != i) {
                        if (j == userTeam) {
                            // The opponent gets the mirror of userTeam's result: 1 for a draw, 3
                            // - 3 = 0 when userTeam won and 3 - 0 = 3 when it lost.
                            points[i] += leagueResults[i] == 1 ? leagueResults[i] : 3 - leagueResults[i];
                        } else if (j < i) {
                            if (randomInt(5) == 0) {
                                ++points[j];
                                ++points[i];
                            } else if (randomInt(100) < (j - i) * 4 + 50) {
                                points[j] += 3;
                                ++coordinates[j][0];
                                ++coordinates[i][1];
                            } else {
                                points[i] += 3;
                                ++coordinates[j][1];
                                ++coordinates[i][0];
                            }
                        }
                    }
                }
            }
        }
        // From here leagueResults holds points instead of per-match results.
        for (int i = 0; i < leagueResults.length; ++i) {
            leagueResults[i] = points[i];
        }
        flags = new int[leagueResults.length];
        int index = 0;

        // This is a selection sort by repeated maximum. The >= lets the later index win ties, and
        // a taken entry is set to -1 so later passes skip it while points are not negative. flags
        // ends up as team indices from most to fewest points.
        for (int i = 0; i < leagueResults.length; ++i) {
            for (int j = 0; j < leagueResults.length; ++j) {
                if (points[j] >= points[index]) {
                    index = j;
                }
            }
            flags[i] = index;
            points[index] = -1;
            index = 0;
        }
    }

    private void accumulateTotals() {
        // statTotals needs at least 8 entries: columns 1 to 4 of row 0 go to 0 to 3, and those of
        // row 1 to 4 to 7.
        for (int i = 0; i < 4; ++i) {
            statTotals[i] += cardPositions[0][i + 1];
            statTotals[i + 4] += cardPositions[1][i + 1];
        }
    }

    private void initMapPositions() {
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
                superImages = new Image[37];
                hudImages = new Image[31];
                eyebrowImages = new Image[6];
                eyeImages = new Image[6];
                noseImages = new Image[6];
                mouthImages = new Image[10];
                headImages = new Image[2][10];
                playerFrames = new Image[2][35];
                ballImages = new Image[3];
                countryFlags = new Image[11];
                break;
            }
            case 2: {
                loadImages(0, 10, backgroundImages, "/Image/background");
                break;
            }
            case 3: {
                loadImages(0, 20, superImages, "/Image/super");
                break;
            }
            case 4: {
                loadImages(20, 37, superImages, "/Image/super");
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
                loadImages(0, 6, eyebrowImages, "/Image/mei");
                loadImages(0, 6, eyeImages, "/Image/eye");
                loadImages(0, 6, noseImages, "/Image/nose");
                loadImages(0, 10, mouthImages, "/Image/mouth");
                break;
            }
            case 9: {
                loadPlayerImages(0, 12, userTeam, 0);
                break;
            }
            case 10: {
                loadPlayerImages(12, 24, userTeam, 0);
                break;
            }
            case 11: {
                loadPlayerImages(24, 35, userTeam, 0);
                break;
            }
            case 12: {
                loadHeadSet(userTeam, 0);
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
                health = new int[11];
                initSceneryPositions();
                lastSelected = -1;
                players = new PlayerController[11];
                for (int i = 0; i < players.length; ++i) {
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
                ball = new Ball();
                ball.posX = -8;
                applyRules();
                initPoseOffsets();
                players[0].action = 1;
                cameraX = screenWidth / 2;
                cameraY = screenWidth / 2;
                enterScreen(4, 1);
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
                if (refereeImages == null) {
                    refereeImages = new Image[13];
                    for (int i = 0; i < 12; ++i) {
                        // Slots 4, 5, 6 and 9 take their source image from index i + 24. Slot 3 is
                        // loaded from a file after the loop, and slot 12, outside the loop range,
                        // reuses source 6 with data row 12.
                        if (i == 4 || i == 5 || i == 6 || i == 9) {
                            refereeImages[i] = getImageRaw(i + 24, getColorData(4, i, 0), true);
                        } else if (i != 3) {
                            refereeImages[i] = getImageRaw(i, getColorData(4, i, 0), true);
                        }
                    }
                    refereeImages[3] = loadImage("/Image/head3.png");
                    refereeImages[12] = getImageRaw(6, getColorData(4, 12, 0), true);
                }
                break;
            }
            case 21: {
                if (userTeam != loadedTeam) {
                    // The arrays release the previous team's images before the new ones are
                    // created.
                    clearImages(playerFrames[0]);
                    clearImages(headImages[0]);
                    loadPlayerImages(0, 12, userTeam, 0);
                } else {
                    // loadedTeam shows this team's images are already loaded, so stages 22 to 24 are
                    // passed over and loading resumes at 25.
                    selection = 24;
                }
                break;
            }
            case 22: {
                loadPlayerImages(12, 24, userTeam, 0);
                break;
            }
            case 23: {
                loadPlayerImages(24, 35, userTeam, 0);
                break;
            }
            case 24: {
                loadHeadSet(userTeam, 0);
                loadedTeam = userTeam;
                break;
            }
            case 25: {
                if (selected != lastSelected) {
                    clearImages(playerFrames[1]);
                    clearImages(headImages[1]);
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
        // getColorData(1, i, team).
        if (team == 0) {
            loadImages(from, to, playerFrames[side], "/Image/player");
        } else {
            int i = from;
            while (i < to) {
                playerFrames[side][i] = getImageRaw(i, getColorData(1, i, team), true);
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
        int group = 0;
        switch (team) {
            case 0:
            case 2: {
                headImages[side][9] = loadImage("/Image/head9.png");
                break;
            }
            case 1:
            case 3:
            case 10: {
                group = 1;
                break;
            }
            default: {
                group = team - 2;
            }
        }
        if (group != 0) {
            headImages[side][9] = getImageRaw(9, getColorData(3, group, 0), false);
        }
        // The reset keeps the slot-9 group from carrying into the second switch, where 0 means the
        // files were already loaded.
        group = 0;
        switch (team) {
            case 1:
            case 7:
            case 9: {
                group = 1;
                break;
            }
            case 3:
            case 4: {
                group = 2;
                break;
            }
            case 5:
            case 6: {
                group = 3;
                break;
            }
            default: {
                loadImages(0, 9, headImages[side], "/Image/head");
            }
        }
        if (group != 0) {
            for (int j = 0; j < 9; ++j) {
                headImages[side][j] = getImageRaw(j, getColorData(2, j, group), false);
            }
        }
    }

    private void updateMode() {
        setTurfColor();
        applyRules();
        loadNames();
        switch (mode) {
            case 0: {
                initMatch();
                layoutKickoff();
                enterScreen(17, 5);
                break;
            }
            case 1: {
                setupStoryStage();
                break;
            }
            case 2:
            case 3: {
                initMatch();
                layoutKickoff();
                enterScreen(31, 4);
                break;
            }
            case 6: {
                timeLeft = 120000;
                phase = 0;
                layoutBoard();
                enterScreen(53, 0);
                break;
            }
            case 7: {
                timeLeft = 120000;
                phase = 0;
                layoutBoardAlt();
                enterScreen(54, 0);
                break;
            }
            case 8: {
                layoutBoardEnd();
                enterScreen(55, 0);
                break;
            }

            case 9: {
                resetBoard();
                enterScreen(56, 0);
                break;
            }
            default: {
            }
        }
    }

    // Restarts a friendly from the kick-off, as updateMode's case 0 sets one up.
    private void setupFriendly() {
        initMatch();
        layoutKickoff();
    }

    private void setTurfColor() {
        int[] color = new int[]{11189179, 9474188, 6915205, 5465462, 7359568, 8351871, 9464909, 5595233, 6446915, 6647387, 8671312};
        // Modes 6 to 8 and 10 always use the first color. Any other mode indexes by selected,
        // which must be 0 to 10.
        if (mode < 9 && mode > 5 || mode == 10) {
            turfColor = color[0];
        } else {
            turfColor = color[selected];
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

    // Back from the campaign map to the face editor, whose images are still loaded.
    private void leaveTeamView() {
        initHeadStats();
    }

    private void initHeadStats() {
        coordinates = new int[][]{{0, 6}, {0, 7}, {0, 6}, {0, 5}, {0, 6}, {0, 7}};
        enterScreen(28, 5);

        animTick = 0;
    }

    private void loadPlayer() {
        switch (selection) {
            case 1: {
                // loadedTeam holds the team whose images are loaded. When it is already 0, selection
                // moves to 4 and the reloading stages are passed over.
                if (loadedTeam != 0) {
                    clearImages(playerFrames[0]);
                    clearImages(headImages[0]);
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
                loadedTeam = 0;
                break;
            }
            case 5: {
                applyRules();
                setTurfColor();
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
                ball.state = -1;
                players[0].resetState();
                players[0].setPosition(0, 320, 199);
                activeIndex = 0;
                break;
            }
            case 1: {
                ball.state = 1;
                ball.zone = 0;
                for (int i = 0; i < 3; ++i) {
                    players[i].resetState();
                }
                players[0].setPosition(0, 323, 199);
                players[1].setPosition(8192, 382, 165);
                players[2].setPosition(0, 420, 243);
                ball.updateFromPlayer(players[0]);
                break;
            }
            // Case 2 has no break and falls into case 3, so both scenes share one layout.
            case 2: {
            }
            case 3: {
                cameraX = 600;
                ball.state = 1;
                ball.velocity = 0;
                ball.zone = 0;
                activeIndex = 0;
                players[0].resetState();
                players[9].resetState();
                players[0].setPosition(0, 550, 199);
                players[9].setPosition(8192, 648, 199);
                ball.updateFromPlayer(players[0]);
                break;
            }
            case 4: {
                cameraX = 352;
                ball.state = 1;
                ball.zone = 1;
                for (int i = 0; i < 2; ++i) {
                    players[i].resetState();
                }
                players[0].setPosition(0, 308, 199);
                players[1].setPosition(8192, 396, 199);
                ball.updateFromPlayer(players[1]);
                break;
            }
            case 5: {
                phase = -2;
                ball.state = -1;
                for (int i = 0; i < 2; ++i) {
                    players[i].resetState();
                }
                players[0].setPosition(0, 308, 199);
                players[1].setPosition(8192, 396, 199);
                break;
            }
            case 6: {
                ball.state = 0;
                ball.posX = 352;
                ball.posY = 212;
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
        enterScreen(11, subState);
    }

    // 初始化坐标表，每项为 x、y 与绘制标志
    private void initSceneryPositions() {
        // Rows are {x, y, flag}. The flag column only holds 0, 8192 or 16384; 0 and 8192 are also
        // the values passed as setPosition's first argument below.
        sceneryPositions = new int[][]{
            {185, 235, 0}, {332, 283, 0}, {345, 288, 8192}, {360, 298, 0},
            {507, 233, 8192}, {353, 239, 0}, {380, 240, 0}, {20, 359, 0},
            {85, 363, 0}, {113, 365, 0}, {143, 364, 0}, {407, 362, 0},
            {435, 364, 0}, {465, 363, 0}, {183, 100, 0}, {505, 99, 8192},
            {226, 163, 0}, {256, 168, 0}, {277, 171, 0}, {471, 197, 8192},
            {548, 162, 8192}, {578, 156, 8192}, {599, 170, 8192}, {654, 157, 0},
            {689, 167, 0}, {36, 247, 0}, {51, 265, 8192}, {312, 281, 0},
            {347, 280, 0}, {320, 364, 0}, {360, 356, 16384}, {686, 363, 8192},
            {178, 83, 8192}, {626, 207, 8192}, {160, 340, 0}, {483, 339, 0},
            {95, 91, 8192}, {286, 164, 0}, {608, 122, 0}, {682, 79, 8192},
            {624, 96, 8192}, {261, 208, 0}, {583, 208, 0}, {625, 285, 8192},
            {676, 324, 0}, {79, 162, 0}, {356, 137, 0}, {248, 309, 8192},
            {606, 332, 8192}
        };
    }

    // 初始化偏移表，每项四个偏移值
    private void initPoseOffsets() {
        // 21 rows of four offsets, all negative.
        poseOffsets = new int[][]{
            {-9, -22, -13, -5}, {-8, -20, -17, -3}, {-8, -21, -17, -6},
            {-9, -22, -15, -5}, {-4, -23, -20, -17}, {-15, -24, -21, -9},
            {-8, -21, -22, -4}, {-8, -25, -17, -8}, {-3, -22, -20, -16},
            {-15, -19, -21, -2}, {-10, -21, -15, -4}, {-10, -21, -24, -3},
            {-9, -21, -15, -4}, {-22, -24, -25, -7}, {-23, -24, -26, -20},
            {-9, -21, -14, -4}, {-13, -23, -28, -6}, {-13, -25, -15, -7},
            {-15, -24, -27, -15}, {-12, -23, -21, -6}, {-12, -23, -17, -6}
        };
    }

    // 按当前选择布置场景并切换状态
    private void setupStoryStage() {
        // selected 10 is checked before flags[0]. applyRules and loadNames branch the same way, so
        // player layout, data rows and names stay in step; a new case must go into all three.
        if (selected == 10) {
            initMatch();
            layoutKickoff();
            enterScreen(29, 3);
            return;
        }
        // A flags[0] outside 0..2 changes nothing: no layout, no enterScreen.
        switch (flags[0]) {
            case 0:
                switch (selected) {
                    case 2:
                        // phase picks the x row that layoutBoard uses, so set it before calling
                        // layoutBoard.
                        timeLeft = 18000;
                        phase = 0;
                        layoutBoard();
                        enterScreen(53, 0);
                        break;
                    case 5:
                        timeLeft = 16000;
                        phase = 1;
                        layoutBoard();
                        enterScreen(53, 0);
                        break;
                    default:
                        initMatch();
                        layoutKickoff();
                        enterScreen(29, 3);
                        break;
                }
                break;
            case 1:
                switch (selected) {
                    case 4:
                        timeLeft = 26000;
                        phase = 0;
                        layoutBoardAlt();
                        enterScreen(54, 0);
                        break;
                    case 7:
                        timeLeft = 24000;
                        phase = 1;
                        layoutBoardAlt();
                        enterScreen(54, 0);
                        break;
                    case 5:
                    case 9:
                        initMatch();
                        layoutKickoff();
                        enterScreen(29, 3);
                        break;
                    default:
                        // This path uses layoutPlayers and level 57 instead of the board layouts.
                        timeLeft = -3;
                        layoutPlayers();
                        enterScreen(57, 0);
                        break;
                }

                break;
            case 2:
                initMatch();
                layoutKickoff();
                enterScreen(29, 3);
                break;
        }
    }

    // 重置球并布置球员，y 坐标上下交替
    private void layoutBoard() {
        ball.reset();
        int[][] xPositions = {
            {150, 210, 230, 300, 340, 390, 450, 520, 610},
            {150, 230, 260, 350, 390, 450, 520, 560, 620}
        };
        // Players 1..9 get side flag 8192 and alternate y: odd i at 180, even i at 240.
        for (int i = 1; i < 10; i++) {
            players[i].resetState();
            // When phase is 2 or more, x is computed instead: i=1 gives 100, i=9 gives 628.
            int x = phase < 2 ? xPositions[phase][i - 1] : 34 + i * 66;
            players[i].setPosition(8192, x, i % 2 == 0 ? 240 : 180);
        }
        players[0].resetState();
        players[0].setPosition(0, 50, 210);
        activeIndex = 0;
        ball.zone = 0;
        // Runs after players[0] is placed and activeIndex is set, because the ball is put 16 right
        // and 13 below that player.
        ball.posX = players[activeIndex].x + 16;
        ball.posY = players[activeIndex].y + 13;
        cameraX = 88;
        cameraY = 220;
    }

    // 重置球并按固定间距布置球员
    private void layoutBoardAlt() {
        ball.reset();
        // Only players 2..8 move, to x = 5 + 90*(i-1): i=2 gives 95, i=8 gives 635. players[9]
        // keeps its old state.
        for (int i = 2; i < 9; i++) {
            players[i].resetState();
            players[i].setPosition(8192, 5 + 90 * (i - 1), i % 2 == 0 ? 180 : 240);
        }
        players[0].resetState();
        players[0].setPosition(0, 50, 180);
        activeIndex = 0;
        ball.zone = 0;
        // players[1] stays on side 0 here, next to players[0].
        players[1].resetState();
        players[1].setPosition(0, 140, 240);
        ball.posX = players[activeIndex].x + 16;
        ball.posY = players[activeIndex].y + 13;
        cameraX = 88;
        cameraY = 220;
    }

    // 重置双方两名球员及相关计数
    private void resetBoard() {
        ball.state = -1;
        timeLeft = 0;
        phase = 0;
        refereeOn = false;
        players[0].resetState();
        players[0].setPosition(0, 326, 199);
        // Reads stats[0] after resetState, so stats must already be set by applyRules; a
        // null array throws here.
        health[0] = players[0].stats[0];
        players[1].resetState();
        players[1].setPosition(8192, 448, 199);
        health[1] = players[1].stats[0];
        credits = 0;
        awayCredits = 0;
        activeIndex = 0;
        opponentIndex = 1;
        cameraX = 352;
        cameraY = 220;
    }

    // 重置球，其余球员归零，只留两名球员对峙
    private void layoutBoardEnd() {
        timeLeft = 0;
        phase = 2;
        ball.reset();
        // Players 2..8 go to (0,0) on side 0; players[9] is not touched.
        for (int i = 2; i < 9; i++) {
            players[i].resetState();
            players[i].setPosition(0, 0, 0);
        }
        players[0].resetState();
        players[0].setPosition(0, 352, 199);
        players[1].resetState();
        players[1].setPosition(8192, 440, 199);
        activeIndex = 0;
        ball.posX = players[activeIndex].x + 16;
        ball.posY = players[activeIndex].y + 13;
        cameraX = 352;
        cameraY = 220;
    }

    // 按当前模式为球员分配数据行
    private void applyRules() {
        // Group 0 has 10 rows and every other group has 5. A group's first row has 7 values, the
        // rest 11. Groups are picked by userTeam or selected, rows by slot.
        int[][][] statRows = new int[][][]{
            {
                {150, 10, 6, 10, 8, 19, 9},
                {120, 9, 6, 9, 8, 0, 1, 4, 3, 5, 3},
                {80, 9, 4, 8, 8, 16, 3, 5, 0, 5, 3},
                {90, 8, 5, 9, 7, 1, 4, 1, 3, 3, 1},
                {120, 10, 6, 8, 9, 13, 0, 2, 0, 3, 1},
                {150, 10, 4, 7, 8, 12, 5, 5, 1, 4, 3},
                {110, 8, 5, 8, 8, 14, 2, 0, 1, 2, 4},
                {100, 7, 6, 8, 7, 15, 3, 3, 3, 4, 6},
                {80, 7, 4, 7, 8, 17, 4, 4, 2, 5, 2},
                {130, 7, 5, 7, 9, 11, 0, 1, 4, 1, 3}
            },
            {
                {120, 7, 4, 8, 6, 14, 9},
                {80, 9, 3, 5, 5, 16, 1, 0, 0, 1, 3},
                {80, 8, 3, 5, 5, 8, 1, 3, 0, 2, 6},
                {120, 7, 4, 5, 5, 8, 1, 4, 2, 3, 1},
                {90, 7, 3, 6, 6, 13, 1, 5, 2, 0, 1}
            },
            {
                {140, 7, 5, 9, 7, 15, 9},
                {120, 8, 6, 5, 5, 10, 3, 4, 4, 2, 6},
                {80, 8, 4, 8, 6, 10, 4, 1, 4, 4, 6},
                {80, 7, 5, 5, 6, 15, 6, 4, 0, 3, 1},
                {120, 9, 3, 7, 7, 12, 3, 2, 4, 1, 4}
            },
            {
                {150, 9, 6, 9, 7, 12, 9},
                {80, 9, 4, 6, 6, 12, 5, 3, 1, 1, 6},
                {140, 9, 5, 7, 7, 3, 5, 2, 3, 2, 4},
                {90, 10, 3, 7, 8, 11, 2, 2, 2, 4, 3},
                {120, 10, 3, 8, 7, 3, 5, 3, 3, 2, 2}
            },
            {
                {150, 6, 4, 10, 7, 18, 9},
                {80, 8, 5, 7, 7, 2, 4, 4, 3, 1, 2},
                {90, 8, 5, 7, 8, 2, 4, 5, 4, 4, 2},
                {110, 7, 5, 6, 8, 16, 0, 4, 3, 5, 5},
                {120, 7, 4, 6, 8, 1, 4, 0, 4, 5, 6}
            },
            {
                {150, 7, 5, 10, 8, 13, 9},
                {80, 7, 4, 6, 6, 6, 3, 5, 1, 2, 5},
                {100, 8, 3, 6, 7, 17, 1, 0, 3, 5, 4},
                {150, 9, 6, 7, 8, 6, 3, 4, 1, 3, 2},
                {120, 9, 5, 8, 7, 16, 2, 5, 0, 2, 3}
            },
            {
                {150, 9, 6, 11, 8, 13, 9},
                {130, 7, 6, 7, 7, 4, 3, 3, 0, 1, 5},
                {80, 7, 6, 7, 9, 17, 5, 3, 2, 1, 6},
                {120, 8, 5, 7, 8, 4, 3, 2, 3, 5, 4},
                {100, 8, 5, 7, 6, 1, 5, 2, 2, 4, 3}
            },
            {
                {130, 7, 4, 11, 8, 15, 9},
                {80, 9, 4, 9, 7, 7, 1, 1, 0, 0, 0},
                {100, 7, 4, 9, 9, 16, 0, 4, 0, 5, 5},
                {90, 8, 3, 9, 8, 17, 1, 1, 0, 5, 0},
                {110, 9, 3, 9, 8, 7, 0, 5, 0, 5, 3}
            },
            {
                {150, 8, 5, 12, 9, 18, 9},
                {120, 9, 5, 9, 9, 5, 5, 3, 0, 3, 3},
                {150, 9, 6, 9, 7, 5, 5, 5, 2, 2, 4},
                {120, 7, 5, 8, 9, 16, 5, 4, 4, 4, 3},
                {120, 8, 6, 8, 9, 17, 5, 2, 3, 5, 4}
            },
            {
                {150, 7, 5, 12, 9, 14, 9},
                {140, 10, 5, 9, 8, 16, 1, 0, 1, 2, 1},
                {120, 9, 3, 9, 9, 16, 4, 4, 1, 5, 3},
                {130, 8, 6, 9, 9, 9, 6, 5, 3, 4, 2},
                {150, 7, 5, 9, 9, 9, 0, 0, 0, 3, 6}
            },
            {
                {100, 10, 4, 13, 10, 19, 9},
                {100, 10, 6, 10, 10, 12, 3, 5, 4, 3, 1},
                {100, 10, 5, 10, 10, 14, 1, 1, 0, 5, 2},
                {100, 10, 5, 10, 10, 16, 0, 1, 1, 2, 3},
                {100, 10, 4, 10, 10, 17, 5, 0, 2, 4, 0}
            }
        };

        switch (mode) {
            case 0:
                if (screenState == 44) {
                    assignSlotsAll(statRows);
                } else {
                    assignSlots(statRows);
                }
                break;

            case 1:
                if (selected == 10) {
                    assignSlots(statRows);
                    return;
                }
                switch (flags[0]) {
                    case 0:
                        switch (selected) {
                            case 2:
                            case 5:
                                assignSlotsPartial(statRows, 1);
                                break;
                            default:
                                assignSlots(statRows);
                                break;
                        }
                        break;

                    case 1:
                        switch (selected) {
                            case 4:
                            case 7:
                                assignSlotsPartial(statRows, 2);
                                break;
                            case 5:
                            case 9:
                                assignSlots(statRows);
                                break;
                            default:
                                // Any selected not listed keeps the previous playerCount.
                                // assignSlotsSplit reads playerCount/2 rows from a 5-row group, so
                                // playerCount must stay at 11 or below.
                                switch (selected) {
                                    case 1:
                                        playerCount = 4;
                                        break;
                                    case 2:
                                        playerCount = 10;
                                        break;
                                    case 3:
                                        playerCount = 8;
                                        break;
                                    case 6:
                                        playerCount = 6;
                                        break;
                                    case 8:
                                        playerCount = 10;
                                        break;
                                }
                                assignSlotsSplit(statRows);
                                break;
                        }
                        break;

                    case 2:
                        assignSlots(statRows);
                        break;
                }
                break;

            case 2:
            case 3:
                assignSlots(statRows);
                break;

            case 10:
                assignSlotsAll(statRows);
                break;

            case 9: {
                int i = 0;
                for (i = 0; i < 2; i++) {
                    if (i == 0) {
                        // Our player takes group userTeam, row activeIndex. The opponent takes
                        // group selected, row opponentIndex.
                        players[i].stats = statRows[userTeam][activeIndex];
                    } else if (i == 1) {
                        players[i].stats = statRows[selected][opponentIndex];
                    }
                }
                // Whenever a slot receives group 0 row 1, loadPlayerData is called for that slot
                // after the table row is assigned. If openStore returns false, the table row
                // stays.
                if (userTeam == 0 && activeIndex == 1) {
                    if (openStore("record10")) {
                        loadPlayerData(true, 0);
                    }
                }
                if (selected == 0 && opponentIndex == 1) {
                    if (openStore("record10")) {
                        loadPlayerData(true, 1);
                    }
                }
                break;
            }

            case 6:
            case 8:
                assignSlotsPartial(statRows, 1);
                break;

            case 7:
                assignSlotsPartial(statRows, 2);
                break;
        }
    }

    // 按界面状态为双方球员分配数据行
    private void assignSlots(int[][][] statRows) {
        int slot = 0;
        if (screenState == 16) {
            for (slot = 0; slot < 10; slot++) {
                // Slots 0..4 take rows 0..4 of the userTeam group. Slots 5..9 take the selected
                // group in reverse: slot 5 gets row 4, slot 9 gets row 0.
                players[slot].stats = slot < 5 ? statRows[userTeam][slot] : statRows[selected][9 - slot];
            }
            if (userTeam == 0 && openStore("record10")) {
                loadPlayerData(true, 1);
            }
            if (selected == 0 && openStore("record10")) {
                // Slot 8 holds row 9-8 = 1 of group 0.
                loadPlayerData(true, 8);
            }
        } else if (screenState == 19) {
            for (slot = 0; slot < 5; slot++) {
                players[slot].stats = statRows[userTeam][slot];
            }
            if (userTeam == 0) {
                if (openStore("record10")) {
                    loadPlayerData(true, 1);
                }
                // Rows 5..9 exist only in group 0, hence the userTeam check.
                for (slot = 5; slot < 10; slot++) {
                    players[slot].stats = statRows[userTeam][slot];
                }
            }
            // players[10] takes the row given by selection, with no store load here.
            players[10].stats = statRows[userTeam][selection];
        } else {
            // choices[1..4] pick the rows for slots 1..4. choices[0] only works as an on/off
            // switch, and slot 0 is left unchanged.
            if (choices[0] != 0) {
                for (slot = 1; slot < 5; slot++) {
                    players[slot].stats = statRows[userTeam][choices[slot]];
                }
                if (userTeam == 0 && openStore("record10")) {
                    for (slot = 1; slot < 5; slot++) {
                        if (choices[slot] == 1) {
                            loadPlayerData(true, slot);
                        }
                    }
                }
            }
            // Slots 5..9 are reassigned only when userTeam is 0. Otherwise they keep their
            // earlier rows.
            if (userTeam == 0) {
                for (slot = 5; slot < 10; slot++) {
                    players[slot].stats = statRows[selected][9 - slot];
                }
            }
        }
    }

    // 十名球员全部取第一组数据
    private void assignSlotsAll(int[][][] statRows) {
        // Slot i takes group 0 row i+1, and slot 9 takes row 0, so players[0] gets row 1 and the
        // load always targets slot 0.
        for (int i = 0; i < 9; i++) {
            players[i].stats = statRows[0][i + 1];
        }
        players[9].stats = statRows[0][0];
        if (openStore("record10")) {
            loadPlayerData(true, 0);
        }
    }

    // 前 start 名取第一组数据，其余取所选组
    private void assignSlotsPartial(int[][][] statRows, int start) {
        int i = 0;
        for (i = 0; i < start; i++) {
            // The first start players take group 0 rows 1..start, so players[0] always gets row 1.
            players[i].stats = statRows[0][i + 1];
        }
        if (openStore("record10")) {
            loadPlayerData(true, 0);
        }
        // The remaining slots cycle through the group's 5 rows. With start 1, slots 1..9 get rows
        // 0,1,2,3,4,0,1,2,3.
        for (i = start; i < 10; i++) {
            players[i].stats = statRows[selected][(i - start) % 5];
        }
    }

    // 双方各 playerCount / 2 名球员
    private void assignSlotsSplit(int[][][] statRows) {
        // With playerCount 10, slots 0..4 take group 0 rows 0..4 and slots 5..9 take the selected
        // group's rows 0..4. Slot 1 holds row 1, so it is the slot loaded.
        for (int i = 0; i < playerCount / 2; i++) {
            players[i].stats = statRows[0][i];
        }
        if (openStore("record10")) {
            loadPlayerData(true, 1);
        }
        for (int i = 0; i < playerCount / 2; i++) {
            players[i + playerCount / 2].stats = statRows[selected][i];
        }
    }

    // 按当前模式填充球员名字
    private void loadNames() {
        String[][] names = new String[][]{
            {"张三疯", "李小龙", "小马哥", "陈真", "猪八戒", "周星星", "芙蓉妹妹", "宪哥", "黄飞鸿", "东方不胜"},
            {"八个鸭卤", "小新", "马力奥", "木村拓哉", "小泉一狼"},
            {"长今", "整容男", "流氓兔", "野蛮男友", "泡菜男"},
            {"不什", "泰森", "阿诺", "阿甘", "拉登"},
            {"甲壳虫", "莎士比亚", "邦德", "小贝", "布赖尔"},
            {"拿破仑", "维埃拉", "齐达内", "特雷泽盖", "亨利"},
            {"施耐德", "西门子", "大奔", "小奔", "西特乐"},
            {"墨索里尼", "马尔蒂尼", "达芬奇", "黑手党员", "巴乔"},
            {"马拉多拿", "里克尔梅", "萨维奥拉", "梅西", "巴蒂"},
            {"迪达", "卡卡", "大罗", "小罗", "阿德"},
            {"老虎", "小马", "捏捏", "满满", "猴子"}
        };

        // Modes 6, 7, 8 and 10 fall through, so labels keep whatever they held before.
        switch (mode) {
            case 0:
            case 2:
            case 3:
                fillNames(names);
                break;

            case 1:
                if (selected == 10) {
                    fillNames(names);
                    return;
                }
                switch (flags[0]) {
                    case 0:
                        switch (selected) {
                            case 2:
                            case 5:
                                break;
                            default:
                                fillNames(names);
                                break;
                        }
                        break;

                    case 1:
                        switch (selected) {
                            case 4:
                            case 7:
                                break;
                            case 5:
                            case 9:
                                fillNames(names);
                                break;
                            default:
                                // Only indexes 1 and playerCount/2 are filled. With playerCount 4
                                // the array has length 3: index 1 is the group 0 player and index
                                // 2 the opponent's first name.
                                labels = new String[playerCount / 2 + 1];
                                labels[1] = names[0][1];
                                if (openStore("record10")) {
                                    loadPlayerData(false, 1);
                                }
                                labels[playerCount / 2] = names[selected][0];
                                break;
                        }
                        break;

                    case 2:
                        fillNames(names);
                        break;
                }
                break;

            case 9: {
                if (screenState != 37) {
                    // selected -1 shows the userTeam group. These assignments share the row of
                    // names, which is rebuilt on every call.
                    if (selected == -1) {
                        labels = names[userTeam];
                        if (userTeam == 0 && openStore("record10")) {
                            loadPlayerData(false, 1);
                        }
                        return;
                    }
                    labels = names[selected];
                    if (selected == 0 && openStore("record10")) {
                        loadPlayerData(false, 1);
                    }
                    return;
                }
                // Writes into the existing labels, which must already hold at least 2 entries.
                labels[0] = names[userTeam][activeIndex];
                labels[1] = names[selected][opponentIndex];
                if (userTeam == 0 && activeIndex == 1) {
                    if (openStore("record10")) {
                        loadPlayerData(false, 0);
                    }
                }
                if (selected == 0 && opponentIndex == 1) {
                    if (openStore("record10")) {
                        loadPlayerData(false, 1);
                    }
                }
                break;
            }
        }
    }

    // 按界面状态填充球员名字
    private void fillNames(String[][] names) {
        if (screenState == 16) {
            // Index 10 is left empty so that screenState 19 can fill it later.
            labels = new String[11];
            for (int i = 0; i < 10; i++) {
                // Same mirroring as assignSlots: index 5 gets name 4 of the selected group, index
                // 9 gets name 0.
                labels[i] = i < 5 ? names[userTeam][i] : names[selected][9 - i];
            }
            if (userTeam == 0 && openStore("record10")) {
                loadPlayerData(false, 1);
            }
            if (selected == 0 && openStore("record10")) {
                loadPlayerData(false, 8);
            }
        } else if (screenState == 19) {
            // Writes into labels built earlier, which must have at least 11 entries.
            labels[10] = names[userTeam][selection];
            if (userTeam == 0 && selection == 1) {
                if (openStore("record10")) {
                    loadPlayerData(false, 10);
                }
            }
        } else if (choices[0] != 0) {
            for (int i = 1; i < 5; i++) {
                // Same choices mapping as assignSlots; index 0 keeps its earlier name.
                labels[i] = names[userTeam][choices[i]];
            }
            if (userTeam == 0 && openStore("record10")) {
                for (int i = 1; i < 5; i++) {
                    if (choices[i] == 1) {
                        loadPlayerData(false, i);
                    }
                }
            }
        } else {
            for (int i = 0; i < 5; i++) {
                labels[i] = names[userTeam][i];
            }
            if (userTeam == 0 && openStore("record10")) {
                loadPlayerData(false, 1);
            }
        }
    }

    /**
     * Index 0 to 5 must follow the same order as the names lists in getSelectionIntro and
     * loadPlayerData, because both map a name's position to its intro here.
     */
    private String getCharacterIntro(int i) {
        return (new String[]{"\u8840\u8165\u8db3\u7403\u961f\u7684\u6838\u5fc3\u961f\u5458\uff0c\u6027\u683c\u83bd\u649e\uff0c\u559c\u6b22\u6a2a\u51b2\u76f4\u649e\u7684\u5e26\u7403\u7136\u540e\u518d\u7528\u5fc5\u6740\u7684\u201c\u9f99\u5934\u5c04\u7403\u201d\u8e22\u98de\u5bf9\u65b9\u7684\u5b88\u95e8\u5458\u3002",
                "\u81ea\u604b\u72c2\u517c\u725b\u76ae\u5927\u738b\uff0c\u81ea\u4ee5\u4e3a\u5929\u4e0b\u95f4\u6ca1\u6709\u4ec0\u4e48\u4e8b\u60c5\u662f\u4ed6\u505a\u4e0d\u5230\u7684\uff0c\u4ed6\u8ba4\u4e3a\u4e2d\u56fd\u8db3\u7403\u4e4b\u6240\u4ee5\u4e0d\u884c\u5b8c\u5168\u662f\u56e0\u4e3a\u5c11\u4e86\u4ed6\u3002",
                "\u5c0f\u8272\u72fc\uff0c\u52a0\u5165\u8840\u8165\u8db3\u7403\u961f\u7684\u76ee\u7684\u5176\u5b9e\u662f\u4e3a\u4e86\u66f4\u8fd1\u8ddd\u79bb\u7684\u63a5\u89e6\u5404\u56fd\u7684\u62c9\u62c9\u961f\u7f8e\u7709\u3002",
                "2005\u5e74\u5ea6\u4e2d\u56fd\u7325\u7410\u4e4b\u738b\u79f0\u53f7\u7684\u83b7\u5f97\u8005\uff0c\u6b64\u6b21\u53c2\u52a0\u6bd4\u8d5b\u662f\u4e3a\u4e86\u7ed9\u4e0b\u4e00\u6b65\u8bc4\u9009\u4e16\u754c\u7325\u7410\u4e4b\u738b\u7b79\u63aa\u7ecf\u8d39\u3002",
                "\u7edd\u7248\u597d\u7537\u4eba\uff0c\u4e0a\u5f97\u5385\u5802\u4e0b\u5f97\u53a8\u623f\u3002\u4e3a\u4e86\u513f\u5b50\u60f3\u8981\u7684\u7403\u661f\u7b7e\u540d\u800c\u52a0\u5165\u4e86\u8840\u8165\u8db3\u7403\u961f\u3002",
                "\u867d\u7136\u662f\u7537\u513f\u8eab\u4f46\u662f\u5fc3\u7406\u5374\u5df2\u7ecf\u5b8c\u5168\u5973\u6027\u5316\uff0c\u4e3a\u4e86\u8ba9\u81ea\u5df1\u751f\u7406\u4e5f\u53d8\u6210\u5973\u6027\uff0c\u4ed6\uff08\u5979\uff1f\uff09\u9700\u8981\u9ad8\u989d\u7684\u624b\u672f\u8d39\u2026\u2026"})[i];
    }

    private String getSelectionIntro() {
        // Selection 1 has no fixed intro; the empty entry at index 1 below is never returned.
        if (selection == 1) {
            // the custom player's intro follows the name stored in slot 10
            String names[] = {"李小龙", "超级男生", "至尊宝", "猥琐之王", "芙容姐夫", "我是女生"};
            for (int i = 0; i < names.length; i++) {
                if (names[i].equals(labels[10])) {
                    return getCharacterIntro(i);
                }
            }
            // Returns null when slot 10 holds a name outside this list.
            return null;
        }
        return (new String[]{"\u6027\u683c\u6c89\u7a33\u8001\u7ec3\uff0c\u751a\u81f3\u53ef\u4ee5\u8bf4\u662f\u9634\u9669\u3002\u5fc5\u6740\u6280\u201c\u592a\u6781\u63e1\u201d\u53ef\u4ee5\u7834\u89e3\u51e0\u4e4e\u6240\u6709\u7684\u5c04\u95e8\u5fc5\u6740\u6280\u3002",
                "",
                "\u4e0d\u559c\u6b22\u8e22\u7403\u53ea\u559c\u6b22\u6253\u67b6\u7684\u5371\u9669\u5206\u5b50\u3002\u8fdb\u5165\u56fd\u5bb6\u961f\u7684\u76ee\u7684\u4e5f\u53ea\u662f\u4e3a\u4e86\u201c\u6253\u5411\u4e16\u754c\u201d\u3002",
                "\u7403\u8e22\u5f97\u5f88\u70c2\uff0c\u4f46\u5374\u7231\u6b7b\u8981\u9762\u5b50\u3002\u683c\u8a00\u662f\u201c\u8e22\u4e0d\u8fc7\u5c31\u6253\u201d\u3002",
                "\u81ea\u8ba4\u5929\u4e0b\u7b2c\u4e00\u5e05\u54e5\uff08\u87cb\u87c0\u7684\u87c0\uff09\u7684\u4ed6\u5728\u770b\u5230\u5c0f\u7f57\u4e4b\u540e\u53d7\u5230\u4e86\u5f88\u5927\u6253\u51fb\uff0c\u9042\u51b3\u5fc3\u8981\u5c06\u540e\u8005\u6bc1\u5bb9\u2026\u2026",
                "\u80c6\u5c0f\u6015\u4e8b\u7684\u4ed6\u539f\u672c\u662f\u4e00\u540d\u666e\u901a\u516c\u53f8\u804c\u5458\uff0c\u56e0\u5f04\u574f\u4e86\u516c\u53f8\u7684\u8d35\u91cd\u5668\u6750\u800c\u88ab\u5356\u5230\u8840\u8165\u8db3\u7403\u961f\u3002",
                "\u73b0\u4ee3\u7248\u82b1\u6728\u5170\uff08\u5176\u5b9e\u662f\u957f\u4e86\u4e00\u5f20\u7537\u4eba\u8138\uff09\uff0c\u626c\u8a00\u8981\u8ba9\u5168\u4e16\u754c\u4e86\u89e3\u4e2d\u6027\u7684\u7f8e\u4e3d\u3002",
                "\u9ed1\u793e\u4f1a\u5927\u54e5\u7ea7\u4eba\u7269\uff0c\u56e0\u8d4c\u7403\u800c\u503e\u5bb6\u8361\u4ea7\u3002\u4e3a\u4e86\u8fd8\u6e05\u503a\u52a1\u800c\u52a0\u5165\u8840\u8165\u8db3\u7403\u961f\u3002",
                "\u66b4\u53d1\u6237\uff0c\u64cd\u7740\u4e00\u53e3\u4e0d\u7b97\u5730\u5230\u7684\u5e7f\u4e1c\u8bdd\uff0c\u5176\u5b9e\u8001\u5bb6\u5728\u5c71\u4e1c\u3002\u56e0\u4e3a\u559c\u6b22\u8db3\u7403\u800c\u82b1\u94b1\u5728\u8840\u8165\u8db3\u7403\u961f\u4e2d\u4e70\u4e86\u4e00\u4e2a\u4f4d\u7f6e\u3002",
                "\u8d85\u7ea7\u66b4\u529b\u7537\uff0c\u4e3a\u4e86\u89c1\u5230\u82e6\u82e6\u6697\u604b\u7684\u8d1d\u514b\u6c49\u59c6\u4e0d\u60dc\u4ee5\u81ea\u5df1\u7684\u751f\u547d\u4e3a\u8d4c\u6ce8\u3002"})[selection];
    }

    private void placeReferee() {
        // stats[0] is also copied into health[10] below, so both must change together.
        players[10].stats = new int[]{150, 10, 5, 9, 5, -1, 3, 0, 0, 5, 4};
        this.labels[10] = "暴力裁判";
        players[10].resetState();
        // The referee enters half a screen toward the pitch centre at the active player's height:
        // with cameraX 300, he appears at 300 + screenWidth/2; with cameraX 400, at 400 -
        // screenWidth/2.
        players[10].setPosition(0, cameraX + (cameraX < 352 ? screenWidth / 2 : -screenWidth / 2), players[activeIndex].y);
        health[10] = players[10].stats[0];
        phase = 0;
        // Makes the referee the current opponent, which layoutPlayers checks to decide on an
        // 11-player restart.
        opponentIndex = 10;
        cardPositions[0][4]++;
    }

    private void layoutPlayers() {
        cameraX = 352;
        cameraY = 220;
        ball.state = -1;
        phase = 0;

        refereeOn = false;
        // A timeLeft of -2 marks a restart after play was interrupted, as opposed to a fresh
        // layout.
        if (timeLeft == -2) {
            // The referee was the opponent, so everyone is re-placed and he stays on the pitch, 50
            // pixels from centre on the side he already stood on.
            if (opponentIndex == 10) {
                playerCount = 11;
                activeIndex = this.randomInt(5);
                opponentIndex = this.randomInt(5) + 5;
                for (int n = 0; n < 10; ) {
                    placePlayer(n);
                    ++n;
                }
                players[10].setPosition(players[10].side, cameraX + (players[10].x < 352 ? -50 : 50), cameraY + 50);
            } else {
                playerCount = 10;
                // Players whose action is -1 cannot be picked, so each half needs at least one
                // player with another action, or pickPlayerIndex never returns.
                activeIndex = pickPlayerIndex(5, 0);
                opponentIndex = pickPlayerIndex(5, 5);

                for (int i = 0; i < 10; ++i) {
                    if (players[i].action == -1) {
                        // Players with action -1 are not re-spread; they are parked 50 pixels from
                        // centre on their own half.
                        players[i].setPosition(players[i].side, cameraX + (i < 5 ? -50 : 50), cameraY + 50);
                    } else {
                        placePlayer(i);
                    }
                }
            }
        } else {
            activeIndex = 1;
            // With 10 players this is index 5, the first player of the second half.
            opponentIndex = playerCount / 2;
            for (int i = 0; i < playerCount; ++i) {
                placePlayer(i);
            }
            health[activeIndex] = players[activeIndex].stats[0];
            health[opponentIndex] = players[opponentIndex].stats[0];
            credits = 0;
            awayCredits = 0;
        }
    }

    private void placePlayer(int i) {
        players[i].resetState();

        // The first half of the indices faces side 0 and is placed left of cameraX, the rest faces
        // 8192 and is placed right of it. With playerCount 10 and cameraY 220, y is 169 plus
        // randomInt(60).
        players[i].setPosition(((i < playerCount / 2) ? 0 : 8192), cameraX + ((i < playerCount / 2) ? -this.randomInt(3 * playerCount) : this.randomInt(3 * playerCount)), cameraY - 21 - 3 * playerCount + this.randomInt(6 * playerCount));
    }

    private int pickPlayerIndex(int range, int offset) {
        int index;
        do {
            index = this.randomInt(range) + offset;
        } while (players[index].action == -1);
        return index;
    }

    private boolean isAvailable() {
        // choices[0] holds how many entries follow; choices[1..] are selections already taken.
        for (int i = 0; i < choices[0]; i++) {
            if (choices[i + 1] == selection) {
                return false;
            }
        }
        return true;
    }

    private void restoreHealth() {
        for (int i = 0; i < 10; i++) {
            health[i] = players[i].stats[0];
        }
    }

    private void initMatch() {
        // Only mode 1 with flags[0] at 0 gets the 120000 value and starts without the referee.
        if ((mode == 1) && (flags[0] == 0)) {
            timeLeft = 120000;
            refereeOn = false;
        } else {
            timeLeft = 240000;
            refereeOn = true;
        }

        // Parks the referee off the pitch until placeReferee brings him in.
        players[10].x = -100;
        players[10].y = -100;
        players[10].resetState();
        for (int i = 0; i < 2; ++i) {
            for (int j = 0; j < 5; ++j) {
                cardPositions[i][j] = 0;
            }
        }
        // Uses the current formation and tactic, so both must be set before a match starts.
        buildSegments();
        slotPlayers = (new int[]{1, 2, 3, 4});
        
        ball.zone = 4;
        credits = 0;
        awayCredits = 0;
    }

    private void buildSegments() {
        int rnd = this.randomInt(2);
        // formation must be 0, 1 or 2. rnd swaps the two y values of the first and last points and
        // the two x values of the middle points, mirroring the path; every x is shifted by 50 per
        // tactic step. With formation 0, tactic 1 and rnd 0 the first point is (403, 159).
        coordinates = (new int[][][]{{{353 + 50 * tactic, rnd == 0 ? 159 : 239}, {rnd == 0 ? 583 + 50 * tactic : 523 + 50 * tactic, 99}, {rnd == 0 ? 523 + 50 * tactic : 583 + 50 * tactic, 299}, {553 + 50 * tactic, rnd == 0 ? 239 : 159}}, {{453 + 50 * tactic, rnd == 0 ? 159 : 239}, {rnd == 0 ? 483 + 50 * tactic : 423 + 50 * tactic, 99}, {rnd == 0 ? 423 + 50 * tactic : 483 + 50 * tactic, 299}, {553 + 50 * tactic, rnd == 0 ? 239 : 159}}, {{353 + 50 * tactic, rnd == 0 ? 159 : 239}, {rnd == 0 ? 683 + 50 * tactic : 623 + 50 * tactic, 99}, {rnd == 0 ? 623 + 50 * tactic : 683 + 50 * tactic, 299}, {453 + 50 * tactic, rnd == 0 ? 239 : 159}}})[formation];
    }

    private void buildSegmentsAlt() {
        int rnd = this.randomInt(2);
        // Same shape as buildSegments but at fixed x values, with the pattern chosen at random
        // instead of by formation.
        coordinates = (new int[][][]{{{150, rnd == 0 ? 159 : 239}, {rnd == 0 ? 180 : 120, 99}, {rnd == 0 ? 120 : 180, 299}, {350, rnd == 0 ? 239 : 159}}, {{150, rnd == 0 ? 159 : 239}, {rnd == 0 ? 280 : 220, 99}, {rnd == 0 ? 220 : 280, 299}, {250, rnd == 0 ? 239 : 159}}, {{250, rnd == 0 ? 159 : 239}, {rnd == 0 ? 80 : 20, 99}, {rnd == 0 ? 20 : 80, 299}, {350, rnd == 0 ? 239 : 159}}})[this.randomInt(3)];
    }

    private void layoutKickoff() {
        int i = 0;
        // The first five entries form side 0 and the last five side 8192; index 4 sits at (308,
        // 199), next to centre, and becomes the active player.
        int coord[][] = {{56, 199}, {176, 199}, {308, 139}, {308, 259}, {308, 199}, {396, 199}, {396, 139}, {396, 259}, {528, 199}, {648, 199}};
        for (i = 0; i < 10; ++i) {
            players[i].resetState();
            players[i].setPosition(i < 5 ? 0 : 8192, coord[i][0], coord[i][1]);
        }

        activeIndex = 4;
        ball.reset();
        ball.updateFromPlayer(players[ball.zone]);
        cameraX = 352;
        cameraY = 220;
    }

    private void selectLineup() {
        // Zone 4 uses slotPlayers 1 to 4 with the anchored path; any other zone uses slotPlayers 5
        // to 8 with a random fixed path.
        if (ball.zone == 4) {
            slotPlayers = (new int[]{1, 2, 3, 4});
            buildSegments();
        } else {
            slotPlayers = (new int[]{5, 6, 7, 8});
            buildSegmentsAlt();
        }
    }

    private void loadWinImages() {
        winImages = new Image[2];
        loadImages(0, 2, winImages, "/Image/win");
        enterScreen(43, 0);
    }

    private void loadLoseImages() {
        loseImages = new Image[2];
        loadImages(0, 2, loseImages, "/Image/lose");
        enterScreen(42, 0);
    }

    private void loadImages(int from, int to, Image images[], String name) {
        for (int i = from; i < to; i++) {
            // Files are named name plus index plus ".png"; an image that fails to load is left
            // null.
            images[i] = loadImage(new StringBuffer().append(name).append(i).append(".png").toString());
        }
    }

    private Image loadImage(String path) {
        Image image = null;
        try {
            image = Image.createImage(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return image;
    }

    private boolean openStore(String storeName) {
        try {
            // Opening without creation makes a missing store report false instead of being created
            // empty.
            recordStore = RecordStore.openRecordStore(storeName, false);
        } catch (Exception re) {
            return false;
        }
        return true;
    }

    private void loadSaveSlot(String storeName) {
        if (!openStore(storeName)) {
            screenState = 45;
            return;
        }
        enterScreen(selection < 4 ? 39 : 36, 0);
        readRecord();
    }

    private void readRecord() {
        try {
            // Record IDs start at 1, so slot n is record n + 1.
            data = recordStore.getRecord(1 + selection);
        } catch (Exception e) {
            try {
                // Falls back to slot 0; if that also fails, data keeps its previous contents.
                selection = 0;
                data = recordStore.getRecord(selection + 1);
            } catch (Exception ee) {
                ;
            }
        }
    }

    private void saveStatsRecord(String name) {
        int rate = 0;
        switch (mode) {
            case 1:
                rate = 10;
                break;
            case 2:
                rate = 3;
                break;
            case 3:
                rate = leagueResults.length - 1;
                break;
            default:
                break;
        }
        // With mode 1, statTotals[0] at 25 and statTotals[4] at 5, goalMargin is 2 and falls in
        // bucket 2.
        int goalMargin = (statTotals[0] - statTotals[4]) / rate;
        int knockdownMargin = (statTotals[3] - statTotals[7]) / rate;
        int goalBucket, knockdownBucket;
        if (goalMargin < 0) {
            goalBucket = 0;
        } else if (goalMargin < 2) {
            goalBucket = 1;
        } else if (goalMargin < 4) {
            goalBucket = 2;
        } else if (goalMargin < 8) {
            goalBucket = 3;
        } else {
            goalBucket = 4;
        }
        if (knockdownMargin < 0) {
            knockdownBucket = 0;
        } else if (knockdownMargin < 2) {
            knockdownBucket = 1;
        } else if (knockdownMargin < 4) {
            knockdownBucket = 2;
        } else if (knockdownMargin < 6) {
            knockdownBucket = 3;
        } else {
            knockdownBucket = 4;
        }
        // The stored record is three bytes: userTeam followed by the two buckets 0 to 4.
        byte data[] = new byte[]{(byte) userTeam, (byte) goalBucket, (byte) knockdownBucket};
        try {
            recordStore = RecordStore.openRecordStore(name, true);
            recordStore.addRecord(data, 0, data.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void readStats() {
        try {
            data = recordStore.getRecord(1);
            flags = new int[10];
            statTotals = new int[8];
            // record holds 9 flags followed by 8 statTotals
            for (int i = 0; i < 9 + 8; ++i) {
                if (i < 9) {
                    flags[i + 1] = this.data[i];
                } else {
                    statTotals[i - 9] = this.data[i];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void readTeamRecord() {
        try {
            data = recordStore.getRecord(1);
            // A 20-byte record carries 10 league results, anything else 11; bytes 0 and 1 are
            // userTeam and selected, bytes 2 to 9 the statTotals.
            leagueResults = new int[data.length == 20 ? 10 : 11];
            statTotals = new int[8];
            userTeam = this.data[0];
            selected = this.data[1];
            for (int i = 2; i < data.length; ++i) {
                if (i < 10) {
                    statTotals[i - 2] = this.data[i];
                } else {
                    leagueResults[i - 10] = this.data[i];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void writeTeamRecord(String name, boolean add) {
        // Mirrors readTeamRecord: 10 bonus values give 20 bytes, otherwise 21.
        byte data[] = new byte[leagueResults.length == 10 ? 20 : 21];
        data[0] = (byte) userTeam;
        data[1] = (byte) selected;
        for (int i = 2; i < data.length; ++i) {
            if (i < 10) {
                data[i] = (byte) statTotals[i - 2];
            } else {
                data[i] = (byte) leagueResults[i - 10];
            }
        }
        try {
            // Adding opens or creates the named store; overwriting writes record 1 of the store
            // that is already open and ignores name.
            if (add) {
                recordStore = RecordStore.openRecordStore(name, true);
                recordStore.addRecord(data, 0, data.length);
            } else {
                recordStore.setRecord(1, data, 0, data.length);
            }
        } catch (Exception e) {
            ;
        }
    }

    private void writeStatsRecord(String name, boolean add) {
        // The byte layout must match readStats; values outside the byte range wrap when stored.
        byte data[] = new byte[17];
        for (int i = 0; i < data.length; ++i) {
            if (i < 9) {
                data[i] = (byte) flags[i + 1];
            } else {
                data[i] = (byte) statTotals[i - 9];
            }
        }
        try {
            if (add) {
                recordStore = RecordStore.openRecordStore(name, true);
                recordStore.addRecord(data, 0, data.length);
            } else {
                recordStore.setRecord(1, data, 0, data.length);
            }
        } catch (Exception e) {
            ;
        }
    }

    private void createRecordStore(String name, byte data[]) {
        try {
            recordStore = RecordStore.openRecordStore(name, true);
            if (data != null) {
                recordStore.addRecord(data, 0, data.length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveIfBetter(byte data[]) {
        try {
            // Only the first byte is compared: mode 8 keeps the higher value, every other mode the
            // lower one.
            if (mode != 8) {
                if (data[0] < recordStore.getRecord(1)[0]) {
                    recordStore.setRecord(1, data, 0, data.length);
                }
            } else {
                if (data[0] > recordStore.getRecord(1)[0]) {
                    recordStore.setRecord(1, data, 0, data.length);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void overwriteRecord(byte data[]) {
        try {
            recordStore.setRecord(1, data, 0, data.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadPlayerData(boolean hasPlayer, int idx) {
        try {
            data = recordStore.getRecord(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (hasPlayer) {
            for (int i = 1; i < 5 + 1; ++i) {
                // Bytes 1 to 5 of the record fill stats[6..10].
                players[idx].stats[5 + i] = data[i];
            }
        } else {
            String names[] = {"李小龙", "超级男生", "至尊宝", "猥琐之王", "芙容姐夫", "我是女生"};
            // data[0] must be a valid index into this list, whose order matches getCharacterIntro.
            labels[idx] = names[data[0]];
        }
        // The store is closed after every read, so callers must reopen it before further access.
        closeStore();
    }

    private void closeStore() {
        try {
            recordStore.closeRecordStore();
        } catch (Exception e) {
            ;
        }
    }

    private void deleteStore(String name) {
        try {
            RecordStore.deleteRecordStore(name);
        } catch (Exception e) {
            ;
        }
    }

    private void selectTouchedPlayer(int from, int to) {
        for (int i = from; i < to; i++) {
            // A player is taken only when both coordinates pass isInRange against the ball,
            // horizontally with bounds -16 and 16 and vertically with -23 and -3.
            if (isInRange(players[i].x, ball.posX, -16, 16) && isInRange(players[i].y, ball.posY, -23, -3)) {
                if (lastMove >= 0) {
                    // Setting lastMove to -1 blocks further selections until it is set back to
                    // zero or more.
                    lastMove = -1;
                    ball.zone = i;
                    ball.state = 1;
                    break;
                }
            }
        }
    }

    private void checkPassCaught() {
        // The window is -16 to 16 across but only -16 to 0 vertically.
        if (isInRange(players[activeIndex].x, ball.posX, -16, 16)
                && isInRange(players[activeIndex].y, ball.posY, -16, 0)) {
            players[activeIndex].startAction(11);
            ball.state = 5;
        }
    }

    private void updatePlayerMotion(int from, int to) {
        for (int i = from; i < to; i++) {
            switch (phase) {
                case 0:
                case 1:
                    if (players[i].action == 0) {
                        players[i].action = 1;
                        if (i % 2 == 0) {
                            // Even indices start upward, odd ones downward. Speed is 5 when
                            // phase is 0 and 10 otherwise; players reverse past y 239 or
                            // below y 181.
                            players[i].deltaY = (phase == 0 ? -5 : -10);
                        } else {
                            players[i].deltaY = (phase == 0 ? 5 : 10);
                        }
                    } else if (players[i].deltaY > 0) {
                        if (players[i].y > 239) {
                            players[i].deltaY = -players[i].deltaY;
                        }
                    } else if (players[i].deltaY < 0) {
                        if (players[i].y < 181) {
                            players[i].deltaY = -players[i].deltaY;
                        }
                    }
                    break;
                case 2:
                    if (players[i].action == 0) {
                        players[i].action = 1;
                        players[i].deltaY = (i % 2 == 0 ? -10 : 10);
                    } else if (players[i].deltaY > 0) {
                        if (players[i].y > 239) {
                            players[i].deltaY = -players[i].deltaY;
                        }
                    } else if (players[i].deltaY < 0) {
                        if (players[i].y < 181) {
                            players[i].deltaY = -players[i].deltaY;
                        }
                    } else if (players[i].deltaX > 0) {
                        // Only reached while deltaY is 0. The bounds depend on the index: with i =
                        // 1, state 6 gives 51 to 149 and other states give -44 to 54.
                        if (players[i].x > (mode == 6 ? 83 + 66 * i : 90 * i - 36)) {
                            players[i].deltaX = -players[i].deltaX;
                        }
                    } else if (players[i].deltaX < 0) {
                        if (players[i].x < (mode == 6 ? 66 * i - 15 : 90 * i - 134)) {
                            players[i].deltaX = -players[i].deltaX;
                        }
                    }
                    if (players[i].y == 210) {
                        if ((screenState == 54 && players[i].x == 90 * i - 85)
                                || (screenState == 53 && players[i].x == 34 + 66 * i)) {
                            // randomInt(3) returning 2 leaves the player as it is.
                            switch (randomInt(3)) {
                                case 0:
                                    if (players[i].deltaX != 0) {
                                        players[i].setOffset(0, players[i].deltaX);
                                    } else {
                                        players[i].setOffset(players[i].deltaY, 0);
                                    }
                                    break;
                                case 1:
                                    if (players[i].deltaX != 0) {
                                        players[i].setOffset(0, -players[i].deltaX);
                                    } else {
                                        players[i].setOffset(-players[i].deltaY, 0);
                                    }
                                    break;
                            }
                        }
                    }
                    break;
            }
        }
    }

    private void updateOpponentStart() {
        // The opponent is index 1 - activeIndex, so activeIndex must be 0 or 1 here.
        if (players[1 - activeIndex].action == 0) {
            players[1 - activeIndex].action = 1;
            players[1 - activeIndex].deltaX = 10;
        }

        if (players[1 - activeIndex].action == 1 && players[1 - activeIndex].x - players[activeIndex].x > 89) {
            players[1 - activeIndex].resetState();
        }
    }

    private void checkDribbleDrillEnd() {
        // lastMove is marked -1 whenever the ball leaves y 180 to 260 or goes past x -15.
        if (ball.posY < 180 || ball.posY > 260 || ball.posX < -15) {
            lastMove = -1;
            ball.zone = activeIndex;
        }

        // The right exit counts differently per mode: state 1 adds to flags[0], phase 2
        // stores a record, and any other value moves to the next board.
        if (ball.posX > 735) {
            if (mode == 1) {
                flags[0]++;
                enterScreen(41, 0);
            } else if (phase == 2) {
                // Stored as whole seconds used out of 120000 ms, for example timeLeft 75000 gives
                // 45. This fits in a byte while timeLeft stays between 0 and 120000.
                byte[] record = {(byte) ((120000 - timeLeft) / 1000)};

                if (openStore("record6")) {
                    saveIfBetter(record);
                } else {
                    createRecordStore("record6", record);
                }

                // closeStore runs after both the update path and the create path.
                closeStore();
                enterScreen(38, 0);
            } else {
                phase++;
                layoutBoard();
            }
        }
    }

    private void checkPassDrillEnd() {
        if (ball.posX > 704 && ball.state == 1) {
            if (mode == 1) {
                flags[0]++;
                enterScreen(41, 0);
            } else if (phase == 2) {
                byte[] record = {(byte) ((120000 - timeLeft) / 1000)};

                if (openStore("record7")) {
                    saveIfBetter(record);
                } else {
                    createRecordStore("record7", record);
                }

                closeStore();
                enterScreen(38, 0);
            } else {
                phase++;
                layoutBoardAlt();
            }
        }
    }

    private void checkTackleResult() {
        switch (phase) {
            case -4:
                if (players[activeIndex].action == 17
                        && players[activeIndex].phase == 2) {
                    players[opponentIndex].side =
                            players[activeIndex].side == 0 ? 8192 : 0;
                    stunPlayer(opponentIndex, -30);
                    reduceStaminaFor(activeIndex, opponentIndex);

                    if (opponentIndex != 10) {
                        awayCredits += 2;
                        credits += 4;
                    }

                    playSound(1);
                }

                checkFollowUpAttack();
                break;
            case -3:
                if (players[activeIndex].action == 9
                        && players[activeIndex].phase == 3) {
                    players[opponentIndex].startAction(7);
                    reduceStaminaFor(activeIndex, opponentIndex);

                    if (opponentIndex != 10) {
                        awayCredits += 2;
                        credits += 4;
                    }

                    playSound(1);
                }
                break;
            case 0:
                tryPunch(activeIndex, opponentIndex);
                tryPunch(opponentIndex, activeIndex);
                break;
            case 2:
                if (players[opponentIndex].action == 9
                        && players[opponentIndex].phase == 3) {
                    reduceStaminaFor(opponentIndex, activeIndex);
                    players[activeIndex].startAction(7);

                    if (opponentIndex != 10) {
                        awayCredits += 4;
                        credits += 2;
                    }

                    playSound(1);
                }
                break;
            case 3:
                if (players[opponentIndex].action == 17
                        && players[opponentIndex].phase == 2) {
                    players[activeIndex].side =
                            players[opponentIndex].side == 0 ? 8192 : 0;
                    stunPlayer(activeIndex, -30);
                    reduceStaminaFor(opponentIndex, activeIndex);

                    if (opponentIndex != 10) {
                        awayCredits += 4;
                        credits += 2;
                    }

                    playSound(1);
                }
                break;
        }
    }

    private void tryPunch(int attacker, int defender) {
        if (players[attacker].action == 5
                && players[attacker].pose == 11
                && isInTackleRange(attacker, defender, 40)) {
            if (players[defender].action == 5
                    && players[defender].pose == 11
                    && players[defender].side != players[attacker].side) {
                // Both players are mid-action 5 heading to 11 on different sides, so both are
                // stunned and both lose stamina.
                stunPlayer(attacker, -20);
                stunPlayer(defender, -20);
                reduceStaminaFor(attacker, defender);
                reduceStaminaFor(defender, attacker);
            } else {
                reduceStaminaFor(attacker, defender);
                // phase becomes 1 when the defender is activeIndex and -1 otherwise. At -1
                // with the defender's stamina at zero, the defender is knocked back and
                // phase returns to 0.
                phase = defender == activeIndex ? 1 : -1;

                if (phase == -1
                        && health[defender] == 0) {
                    players[defender].side =
                            players[attacker].side == 0 ? 6000 + 2192 : 0;
                    stunPlayer(defender, -30);
                    phase = 0;
                } else {
                    players[defender].startAction(7);

                    if (opponentIndex != 10) {
                        credits += attacker == activeIndex ? 4 : 2;
                        awayCredits += attacker == opponentIndex ? 4 : 2;
                    }
                }
            }

            playSound(1);
        }
    }

    private void checkFollowUpAttack() {
        if (players[activeIndex].pose == 20
                && players[opponentIndex].pose == 29
                && isInRange(players[activeIndex].y + 21,
                players[opponentIndex].y + 13, -6, 6)
                && isInRange(players[activeIndex].x, players[opponentIndex].x, -35, 35)) {
            players[opponentIndex].startAction(22);
            phase = -5;
            reduceStaminaFor(activeIndex, opponentIndex);

            if (opponentIndex != 10) {
                awayCredits += 2;
                credits += 4;
            }

            playSound(1);
        }
    }

    private void stunPlayer(int index, int pushForce) {
        // The push always goes against the side: side 0 moves at -10, any other side at +10.
        players[index].deltaX = players[index].side == 0 ? -10 : 10;
        players[index].action = 8;
        players[index].deltaY = 0;
        players[index].acceleration = pushForce;
        players[index].pose = 28;
    }

    private void kickBall(int index) {
        // A velocity above -20 starts a fresh kick at ±10. Otherwise dx is zeroed and drift takes
        // the current friction.
        if (ball.velocity > -20) {
            ball.dx = players[index].side == 0 ? 10 : -10;
            ball.velocity = 0;
            ball.state = 2;
            ball.frame = 0;
            ball.count = 4;
        } else {
            ball.dx = 0;
            ball.state = 3;
            ball.drift = ball.friction;
        }

        ball.dy = 0;
        ball.moving = true;
    }

    private void reduceStaminaFor(int attacker, int target) {
        // The loss is (attacker stats[1] - target stats[2]) * 2, for example (12 - 7) *
        // 2 = 10. A negative difference raises stamina, and only the lower bound of 0 is clamped.
        health[target] -=
                (players[attacker].stats[1] - players[target].stats[2]) * 2;

        if (health[target] < 0) {
            health[target] = 0;
        }
    }

    private void reduceStaminaBy(int index, int amount) {
        health[index] -= amount;

        if (health[index] < 0) {
            health[index] = 0;
        }
    }

    // The user's special in a duel takes the rule the AI uses: movable, with the opponent within
    // 50 on both axes.
    private boolean canSpecialShot(int index) {
        return isMovable(index)
                && isInRange(players[index].x, players[opponentIndex].x, -50, 50)
                && isInRange(players[index].y, players[opponentIndex].y, -50, 50);
    }

    private void checkPlayerTackle() {
        if (isMovable(opponentIndex)) {
            // Spending 46 of awayCredits forces a foul, but only with more than 46 and while within 50 on
            // both axes.
            if (opponentIndex != 10 && awayCredits > 46
                    && isInRange(players[activeIndex].x, players[opponentIndex].x, -50, 50)
                    && isInRange(players[activeIndex].y, players[opponentIndex].y, -50, 50)) {
                awayCredits -= 46;
                beginPlayerAction(opponentIndex);
            } else if (players[activeIndex].action > 29) {
                players[opponentIndex].resetState();
            } else if (players[activeIndex].action == 5
                    && players[activeIndex].phase < 7) {
                if (isInTackleRange(activeIndex, opponentIndex,
                        72 - 18)) {
                    players[opponentIndex].deltaX = 0;
                    players[opponentIndex].deltaY =
                            randomInt(2) == 0
                            ? players[opponentIndex].stats[3]
                            : -players[opponentIndex].stats[3];
                    players[opponentIndex].action = 1;
                } else {
                    players[opponentIndex].resetState();
                }
            } else if (isInTackleRange(opponentIndex, activeIndex, 65 - 18)) {
                players[opponentIndex].startAction(5);
            } else {
                // The target point is 46 (64 - 18) beside activeIndex, on the side where
                // opponentIndex already stands.
                int distance = squaredDistance(players[activeIndex].x + (players[activeIndex].x < players[opponentIndex].x ? 64 - 18 : -(64 - 18)),
                        players[activeIndex].y, players[opponentIndex].x, players[opponentIndex].y);
                launchUnit(opponentIndex,
                        players[activeIndex].x + (players[activeIndex].x < players[opponentIndex].x ? 64 - 18 : -(64 - 18)), players[activeIndex].y, distance);
                players[opponentIndex].side =
                        players[activeIndex].x < players[opponentIndex].x ? 6000 + 2192 : 0;
            }
        }
    }

    private boolean isInTackleRange(int player1, int player2, int range) {
        // A player whose pose is 28 (set by stunPlayer) never counts as in range. Side 0
        // checks the window -range to 20, side 8192 checks -20 to range, and any other side never
        // matches.
        if (players[player2].pose != 28
                && isInRange(players[player1].y,
                players[player2].y,
                -8, 8)
                && ((players[player1].side == 0
                && isInRange(players[player1].x,
                players[player2].x,
                -range,
                20))
                || (players[player1].side == 6000 + 2192
                && isInRange(players[player1].x,
                players[player2].x,
                -20,
                range)))) {
            return true;
        }
        return false;
    }

    private void runTackles() {
        // phase here is the number of spawned players, so only indices 1 to phase -
        // 1 are updated.
        for (int i = 1; i < phase; i++) {
            if (players[i].action == 6
                    || players[i].action == 17) {
                tackleNearby(i, phase);
            }
        }
    }

    private void updateOpponents() {
        for (int i = 1; i < phase; i++) {
            if (isMovable(i)) {
                int distance = squaredDistance(players[activeIndex].x, players[activeIndex].y,
                        players[i].x, players[i].y);

                // Near players (threshold 900 on squaredDistance) attack on 1 try in 4; otherwise
                // they move toward activeIndex.
                if (distance < 900 && randomInt(4) == 0) {
                    if (randomInt(2) == 0) {
                        players[i].startAction(6);
                    } else {
                        players[i].startAction(17);
                    }
                } else {
                    launchUnit(i, players[activeIndex].x, players[activeIndex].y,
                            distance);
                }
            }
        }
    }

    private void spawnPlayer() {
        // A new player is spawned while timeLeft / 5000 > phase - 2. For example,
        // phase 3 needs timeLeft of at least 10000.
        if (timeLeft / 5000 > phase - 2) {
            players[phase].y = players[activeIndex].y;
            // The spawn point is half a screen to the right of the camera when cameraX < 352, and
            // to the left otherwise.
            players[phase].x =
                    (cameraX + (cameraX < 176 * 2
                    ? screenWidth / 2
                    : -screenWidth / 2));
            phase++;
        }
    }

    private void checkEndOfMatch() {
        if (players[activeIndex].action == 16
                && players[activeIndex].phase == 9) {
            if (phase == 9) {
                // Stored as whole seconds remaining, for example timeLeft 37500 gives 37.
                byte[] record = {(byte) (timeLeft / 1000)};

                if (openStore("record8")) {
                    saveIfBetter(record);
                } else {
                    createRecordStore("record8", record);
                }

                closeStore();
                enterScreen(38, 0);
            } else {
                showResultScreen();
            }
        }
    }

    private void assignAiActions() {
        // Only indices 1 to 8 get idle actions, never activeIndex or opponentIndex.
        for (int i = 1; i < 9; i++) {
            if (i != activeIndex && i != opponentIndex
                    && players[i].action == 0) {
                if (randomInt(10) == 0) {
                    players[i].startAction(14);
                } else if (health[i] < 50 && randomInt(20) == 0) {
                    setPlayerSprint(i);
                }
            }
        }
    }

    private void setPlayerSprint(int index) {
        players[index].startAction(23);
        health[index] += 2;
    }

    private void checkGoalScored() {
        // Here timeLeft doubles as a phase marker: -2 is set on the first goal, and -3 leads to a
        // reset or the result screen. -1 is excluded from both.
        if (players[opponentIndex].action == -1) {
            if (mode == 9) {
                byte[] record = {(byte) (timeLeft / 1000)};

                if (openStore("record9")) {
                    saveIfBetter(record);
                } else {
                    createRecordStore("record9", record);
                }

                closeStore();
                enterScreen(38, 0);
            } else if (timeLeft < 0
                    && timeLeft != -1) {
                if (timeLeft == -2) {
                    screenState = 23;
                    cardPositions[0][4]++;
                    playSound(2);
                } else if (timeLeft == -3) {
                    flags[0]++;
                    enterScreen(41, 0);
                }
            } else {
                timeLeft = -2;
                screenState = 40;
                cardPositions[0][4]++;
            }
        } else if (players[activeIndex].action == -1) {
            if (mode == 9) {
                showResultScreen();
            } else if (timeLeft < 0
                    && timeLeft != -1) {
                if (timeLeft == -2) {
                    screenState = 23;
                    cardPositions[1][4]++;
                    playSound(3);
                } else if (timeLeft == -3) {
                    showResultScreen();
                }
            } else {
                timeLeft = -2;
                screenState = 40;
                cardPositions[1][4]++;
            }
        }
    }

    private void assignIdlePlayers() {
        for (int i = 0; i < playerCount; i++) {
            if (players[i].action == 0 && randomInt(3) == 0) {
                // A picked idle player (1 in 3) takes action 5 six times in ten and action 14 two
                // times in ten. In the other two, it is stunned with a force from -10 to -40.
                if (randomInt(10) < 6) {
                    players[i].action = 5;
                } else if (randomInt(2) == 0) {
                    players[i].action = 14;
                } else {
                    if (i != activeIndex && i != opponentIndex) {
                        stunPlayer(i, -randomInt(4) * 10 - 10);
                    }
                }
            }
        }
    }

    private boolean allOthersOut() {
        for (int i = 0; i < playerCount; i++) {
            // Returns true when no other player exists.
            if (i != activeIndex && i
                    != opponentIndex && players[i].action != -1) {
                return false;
            }
        }
        return true;
    }

    private boolean allRecordsDone() {
        // Checks flags 1 to 9; flags[0] is a counter kept elsewhere.
        for (int i = 1; i < 10; i++) {
            if (flags[i] == 0) {
                return false;
            }
        }
        return true;
    }

    private void loadChangeColorData() {
        // Holds 23796 - 6 = 23790 bytes, and every block that getColorData reads must lie inside
        // it.
        changeColorData = new byte[23796 - 6];

        try {
            DataInputStream dis =
                    new DataInputStream(getClass().getResourceAsStream("/Image/changecolor"));
            dis.read(changeColorData);
            dis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Loads a PNG resource and overwrites its bytes from offset 94 on with the given data.
    private Image getImageRaw(int i, byte[] b, boolean player) {
        // The buffer is fixed at 810 bytes, so b may hold at most 810 - 94 = 716 bytes. A longer b
        // throws inside the try, and the image is then built from partly patched data.
        byte[] data = new byte[810];

        try {
            DataInputStream dis =
                    new DataInputStream(getClass().getResourceAsStream("/Image/" + (player ? "player" : "head") + i + ".png"));
            dis.read(data);
            dis.close();
            for (int k = 0; k < b.length; k++) {
                data[54 + 40 + k] = b[k];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If the resource could not be read, data stays all zero and createImage gets bytes that
        // are not a valid image.
        return Image.createImage(data, 0, data.length);
    }

    /** Copies one block of the change-color data, chosen by kind and index. */
    private byte[] getColorData(int kind, int bodyIndex, int variant) {
        byte[] block = null;
        int offset = 0;

        switch (kind) {
            case 1:
                byte[] head = {54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 60, 108, 54, 63, 69, 69, 54, 57, 78, 63, 87, 63, 63, 69, 69, 63, 63, 63, 66, 63, 63, 87};
                block = new byte[head[bodyIndex] - 6 - 2];
                // Each head entry skips its first 8 bytes (2 + 6). For example, bodyIndex 2 with
                // variant 1 gives offset sumFirst(head, 2) * 10 + 54 * 0 + 8 = 108 * 10
                // + 8 = 1088, and a length of 54 - 8 = 46.
                offset = sumFirst(head, bodyIndex) * 10 + head[bodyIndex] * (variant - 1) + 2 + 6;
                break;
            case 2:
                byte[] shirt = {30, 33, 30, 30, 30, 30, 30, 18, 18};
                block = new byte[shirt[bodyIndex] - 6 - 2];
                // Shirt blocks start at 21960. For example, bodyIndex 1 with
                // variant 2 gives 21960 + 30 * 3 + 33 * 1 + 8 = 22091, and a
                // length of 33 - 8 = 25.
                offset = 21960 + sumFirst(shirt, bodyIndex) * 3 + shirt[bodyIndex] * (variant - 1) + 2 + 6;
                break;
            case 3:
                block = new byte[49];
                // Fixed 57-byte entries with a 1-based bodyIndex: index 1 reads from 22715 and
                // index 2 from 22772. Each copy is 57 - 8 = 49 bytes.
                offset = 22707 + 57 * (bodyIndex - 1) + 8;
                break;
            case 4:
                byte[] shorts = {54, 54, 54, 0, 63, 63, 63, 54, 54, 63, 54, 54, 54};
                block = new byte[shorts[bodyIndex] - 6 - 2];
                // Shorts ignore variant. For example, bodyIndex 2 reads from 23106
                // + 108 + 8 = 23222.
                offset = 23106 + sumFirst(shorts, bodyIndex) + 8;
                break;
        }

        // kind must be 1 to 4, or block stays null and this loop throws. loadChangeColorData must
        // have run first, and offset + block.length must not exceed changeColorData.length.
        for (int k = 0; k < block.length; k++) {
            block[k] = changeColorData[k + offset];
        }

        return block;
    }

    /**
     * Returns the sum of the first count entries. It returns 0 when count is 0; for example, {54,
     * 54, 54} with count 2 gives 108.
     */
    private int sumFirst(byte[] num, int count) {
        int sum = 0;

        for (int k = 0; k < count; k++) {
            sum += num[k];
        }

        return sum;
    }

    private void loadSound(int idx) {
        // Buffer sizes are the listed figures minus 6, for example 1118 - 6 = 1112 bytes for
        // sound0. idx must be 0 to 3.
        int[] length = {1118 - 6, 4160 - 6, 19700 - 6, 17346 - 6};
        byte[] b = new byte[length[idx]];

        try {
            DataInputStream dis =
                    new DataInputStream(getClass().getResourceAsStream("/Image/sound" + idx + ".wav"));
            dis.read(b);
            dis.close();
            sounds[idx] = new Sound(b, Sound.FORMAT_WAV);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops all sounds and starts playing the sound specified.
     *
     * @param id Identifier of the sound.
     */
    public void playSound(int id) {
        if (soundOn) {
            // Every sound is stopped first so that only one plays at a time. With soundOn set,
            // every slot of sounds must be loaded, or stop() hits null.
            for (int i = 0; i < sounds.length; i++) {
                sounds[i].stop();
            }

            sounds[id].play(1);
        }
    }

    private void showResultScreen() {
        lastMove = 0;
        enterScreen(25, 1);
    }

    protected void hideNotify() {
        // Only screenState values above 49 are saved into resumeState and swapped for 47. The
        // repaint is forced with serviceRepaints so it happens before the canvas is hidden.
        if (screenState > 49) {
            resumeState = screenState;
            screenState = 47;
            repaint();
            serviceRepaints();
        }
    }

    private void pauseGame() {
        // Saved before enterScreen runs, so it records the state the game was paused from.
        previousState = screenState;
        enterScreen(26, 3);
    }
}
