import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import javax.microedition.lcdui.Image;

/**
 * The game runs as one state machine: screenState picks the screen and mode the kind of play.
 * FullCanvas passes the soft keys to the application, which is why keyPressed handles -6 and -7
 * itself.
 */
public class SoccerCanvas extends FullCanvas implements Runnable {
    SoccerMIDlet midlet;
    Random random;
    Image bgImage;
    Image[] dialogImages;
    Image[] playerImages;
    Image[] backgroundImages;
    Image[] ballImages2;
    Image[] menuImages;
    Image[][] animationImages;
    Ball cursor2;
    PlayerController[] players;
    /**
     * choices[0] counts the substitutions made so far, 0 to 3, and choices[1] to choices[4] hold
     * the picked player indices, hence the length of 5.
     */
    int[] choices;
    int[] delays;
    int[] groupData;
    int[] attributes;
    int[] positions;
    /**
     * Campaign: [0] counts wins against the current opponent, and 1 in any other entry marks that
     * opponent as beaten. Cup: null once the cup is won.
     */
    int[] flags;
    int[][] matchStats;
    /**
     * Per row, [0] is the current value and [1] the number of values; see state 28.
     */
    int[][] coordinates;
    /**
     * Highlighted row of the current menu; some states use it as a plain counter or index instead
     * (states 16, 37 and 36).
     */
    int selected;
    int menuSize;
    int listTop;
    int zoom;
    /**
     * Match time in milliseconds. -2 marks a result decided on penalties, and zero or less means
     * the match is over.
     */
    int timeLeft;
    int phase;
    int countdown;
    int frameY;
    int frameWidth;
    int elapsed;
    /**
     * 0 to 3 follow the main menu entries, 4 and 5 are the options and state 10 screens opened
     * from the main menu, 6 to 9 come from state 15, and 10 is set by main menu entry 6.
     */
    int mode;
    int screenState;
    int userTeam;
    /**
     * -1 in state 27 means the first of the two player picks is still open.
     */
    int rivalTeam;
    int chosenTeam;
    /**
     * -1 while the user is still picking their own side; in the campaign 10 marks the final.
     */
    int opponentIndex;
    int level;
    int stage;
    int formation;
    int tactic;
    int moveCount;
    /**
     * Spent 46 at a time on special shots, which need more than 45.
     */
    int power;
    int returnState;
    int previousState;
    int difficultyLevel;
    /**
     * 0 or 1; selects between the two key layouts in the match states.
     */
    int controlScheme;
    boolean extraTimeOn;
    boolean soundOn;
    boolean bonusUnlocked;
    long lastKeyTime;
    private final int leftBound;
    private final int ballRadius;
    private final int maxScore;
    private final int barHeight;
    private final int bottomBound;
    private final int jumpForce;
    private final int keyNext;
    private final int cardSpacing;
    private final int confirmKey;
    private final int cancelKey;
    private final int chooseLevel;
    private final int hintKey;
    private final int keyPrev;
    private final int resumeKey;
    private final int gridWidth;
    private final int backKey;
    private final int extraTime;
    private final int spriteHeight;
    private final int downKey;
    private final int fireKey2;
    private final int jumpKey;
    private final int actionKey;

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
                        resetLevel(44, 0);
                        break;
                    case -6:
                    case -5:
                    case 53:
                        soundOn = true;
                        resetLevel(44, 0);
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
                        resetLevel(5, 0);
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
                        resetLevel(6, 9);
                        bgImage = null;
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
                        mode = selected;
                        switch (selected) {
                            case 0:
                                resetLevel(7, 1);
                                break;
                            case 1:
                                chosenTeam = 0;
                                resetLevel(8, 1);
                                break;
                            case 2:
                                opponentIndex = -1;
                                initStats();
                                // The team list gets 10 as its second argument once the bonus is
                                // unlocked and 9 before; every path into state 14 repeats this
                                // test.
                                resetLevel(14, bonusUnlocked ? 10 : 9);
                                break;
                            case 3:
                                resetLevel(8, 1);
                                break;
                            case 4:
                                resetLevel(9, 2);
                                break;
                            case 5:
                                resetLevel(10, 0);
                                break;
                            case 6:
                                // mode is overwritten to 10 here instead of keeping the menu index
                                // 6.
                                mode = 10;
                                resetLevel(44, 4);
                                break;
                            case 7:
                                resetLevel(12, 6);
                                break;
                            case 8:
                                screenState = 13;
                                break;
                            case 9:
                                resetLevel(44, 5);
                                break;
                            default:
                                break;
                        }
                        break;
                    case -2:
                    case 56:
                        selectNext();
                        zoom = 0;
                        break;
                    case -1:
                    case 50:
                        selectPrevious();
                        zoom = 0;
                        break;
                    default:
                        break;
                }
                break;
            case 7:
                switch (keyCode) {
                    case -7:
                        resetLevel(6, 9);
                        break;
                    case -6:
                    case -5:
                    case 53:
                        switch (selected) {
                            case 0:
                                mode = 0;
                                initStats();
                                opponentIndex = -1;
                                resetLevel(14, bonusUnlocked ? 10 : 9);
                                break;
                            case 1:
                                resetLevel(15, 3);
                                break;
                            default:
                                break;
                        }
                        break;
                    case -2:
                    case 56:
                        selectNext();
                        break;
                    case -1:
                    case 50:
                        selectPrevious();
                        break;
                    default:
                        break;
                }
                break;
            case 8:
                switch (keyCode) {
                    case -7:
                        resetLevel(6, 9);
                        break;
                    case -6:
                    case -5:
                    case 53:
                        switch (selected) {
                            case 0:
                                if (mode == 1) {
                                    // Resuming a campaign needs the record5 store. If every
                                    // opponent is already flagged, play goes straight to the final
                                    // with opponentIndex 10 and the second win pending via
                                    // flags[0] = 1. A store that fails to open shows state 45.
                                    if (openStore("record5")) {
                                        readStats();
                                        closeStore();
                                        if (allRecordsDone()) {
                                            flags[0] = 1;
                                            opponentIndex = 10;
                                            resetLevel(16, 0);
                                            break;
                                        }
                                        initStats();
                                        opponentIndex = 0;
                                        startLevel();
                                        break;
                                    }
                                    screenState = 45;
                                    break;
                                }
                                if (openStore("record4")) {
                                    readTeamRecord();
                                    closeStore();
                                    resetLevel(34, 1);
                                    break;
                                }
                                screenState = 45;
                                break;
                            case 1:
                                if (mode == 1) {
                                    resetLevel(44, 3);
                                    break;
                                }
                                opponentIndex = -1;
                                initStats();
                                resetLevel(14, bonusUnlocked ? 10 : 9);
                                break;
                            default:
                                break;
                        }
                        break;
                    case -2:
                    case 56:
                        selectNext();
                        break;
                    case -1:
                    case 50:
                        selectPrevious();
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
                            resetLevel(6, 9);
                            break;
                        }
                        resetLevel(26, 3);
                        break;
                    case -4:
                    case 54:
                        switch (selected) {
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
                                    // zoom restarts only when the scheme actually changes.
                                    zoom = 0;
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    case -3:
                    case 52:
                        switch (selected) {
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
                                    zoom = 0;
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    case -2:
                    case 56:
                        selectNext();
                        zoom = 0;
                        break;
                    case -1:
                    case 50:
                        selectPrevious();
                        zoom = 0;
                        break;
                    default:
                        break;
                }
                break;
            case 10:
                switch (keyCode) {
                    case -7:
                        // The right soft key cycles selected through 0 to 3 and wraps back to 0.
                        selected = (selected + 1) % 4;
                        break;
                    case -6:
                    case -5:
                    case 53:
                        // The same rule as the options screen: mode 5 means state 10 was opened
                        // from the main menu.
                        if (mode == 5) {
                            resetLevel(6, 9);
                            break;
                        }
                        resetLevel(26, 3);
                        break;
                    default:
                        break;
                }
                break;
            case 11:
                switch (keyCode) {
                    case -7:
                        resetLevel(6, 9);
                        break;
                    case -6:
                    case -5:
                    case 53:
                        confirmChoice();
                        break;
                    default:
                        break;
                }
                break;
            case 12:
                switch (keyCode) {
                    case -7:
                        resetLevel(6, 9);
                        break;
                    case -6:
                    case -5:
                    case 53:
                        switch (selected) {
                            case 0:
                                // The seven entries map to stores in this fixed order. Entries 4
                                // to 6 read record3, record1 and record2, the stores written by
                                // storeTrophy when a campaign, cup or league is won.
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
                        selectNext();
                        break;
                    case -1:
                    case 50:
                        selectPrevious();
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
                        resetLevel(6, 9);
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
                                if (opponentIndex == -1) {
                                    resetLevel(7, 1);
                                    break;
                                }
                                opponentIndex = -1;
                                break;
                            case 1:
                                if (dialogImages != null) {
                                    leaveTeamView();
                                    break;
                                }
                                resetLevel(8, 1);
                                break;
                            case 2:
                                resetLevel(6, 9);
                                break;
                            case 3:
                                resetLevel(8, 1);
                                break;
                            case 9:
                                if (opponentIndex == -1) {
                                    resetLevel(15, 3);
                                    break;
                                }
                                opponentIndex = -1;
                                resetLevel(27, 4);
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
                                // In mode 0, opponentIndex -1 means the user's own team is still
                                // being picked. After that pick the highlight moves on, so the
                                // opponent list does not start on the team just chosen.
                                if (opponentIndex == -1) {
                                    chosenTeam = selected;
                                    selectNext();
                                    opponentIndex = 0;
                                    break;
                                }
                                // A team cannot be chosen as its own opponent. Pressing select on
                                // chosenTeam does nothing.
                                if (selected != chosenTeam) {
                                    opponentIndex = selected;
                                    resetLevel(16, 0);
                                }
                                break;
                            case 1:
                                if (flags[selected] != 1) {
                                    opponentIndex = selected;
                                    switch (selected) {
                                        case 2:
                                        case 5:
                                            resetLevel(37, 0);
                                            break;
                                        default:
                                            resetLevel(16, 0);
                                            break;
                                    }
                                }
                                // The dialog images are dropped on every select press in mode 1,
                                // including presses that pick nothing.
                                if (dialogImages != null) {
                                    bgImage = null;
                                    releaseImages(dialogImages);
                                    dialogImages = null;
                                }
                                break;
                            case 2:
                                chosenTeam = selected;
                                setupCup();
                                attributes = new int[8];
                                resetLevel(30, 2);
                                break;
                            case 3:
                                chosenTeam = selected;
                                positions = null;
                                setupLeague();
                                attributes = new int[8];
                                // The boolean passed is true exactly when record4 could not be
                                // opened. closeStore runs on both paths.
                                if (openStore("record4")) {
                                    writeStatsRecord("record4", false);
                                } else {
                                    writeStatsRecord("record4", true);
                                }
                                closeStore();
                                resetLevel(34, 1);
                                break;
                            case 9:
                                // Mode 9 alternates between states 14 and 27. First the team and a
                                // player from it are chosen, then the opponent team and one of its
                                // players. rivalTeam == -1 in state 27 marks the first of these
                                // picks.
                                if (opponentIndex == -1) {
                                    chosenTeam = selected;
                                    loadNames();
                                    if (chosenTeam == 0) {
                                        resetLevel(27, 9);
                                        break;
                                    }
                                    resetLevel(27, 4);
                                    break;
                                }
                                opponentIndex = selected;
                                rivalTeam = 0;
                                if (opponentIndex == 0) {
                                    resetLevel(27, 9);
                                } else {
                                    resetLevel(27, 4);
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
                            scrollTeamRight();
                            break;
                        }
                        selectNext();
                        // This skips at most one blocked entry per key press. Two blocked entries
                        // in a row would leave the highlight on the second.
                        if (isSelectionBlocked()) {
                            selectNext();
                        }
                        break;
                    case -3:
                    case 52:
                        if (mode == 1) {
                            scrollTeamLeft();
                            break;
                        }
                        selectPrevious();
                        if (isSelectionBlocked()) {
                            selectPrevious();
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 15:
                switch (keyCode) {
                    case -7:
                        resetLevel(7, 1);
                        break;
                    case -6:
                    case -5:
                    case 53:
                        // The four entries become modes 6 to 9. Only mode 9 goes through team
                        // selection; the others start with chosenTeam 0 and opponentIndex 10.
                        mode = selected + 6;
                        switch (selected) {
                            case 3:
                                initStats();
                                opponentIndex = -1;
                                rivalTeam = -1;
                                resetLevel(14, bonusUnlocked ? 10 : 9);
                                break;
                            default:
                                chosenTeam = 0;
                                opponentIndex = 10;
                                resetLevel(37, 0);
                                break;
                        }
                        break;
                    case -2:
                    case 56:
                        selectNext();
                        break;
                    case -1:
                    case 50:
                        selectPrevious();
                        break;
                    default:
                        break;
                }
                break;
            case 16:
            case 37:
                // Select only takes effect while selected equals exactly 30.
                if (selected == 30) {
                    switch (keyCode) {
                        case -6:
                        case -5:
                        case 53:
                            skipIntro();
                            break;
                        default:
                            break;
                    }
                }
                break;
            case 17:
                switch (keyCode) {
                    case -7:
                        initStats();
                        opponentIndex = -1;
                        resetLevel(14, bonusUnlocked ? 10 : 9);
                        break;
                    case -6:
                    case -5:
                    case 53:
                        switch (selected) {
                            case 0:
                                startMatch();
                                resetLevel(50, 0);
                                break;
                            case 1:
                                resetLevel(18, 2);
                                break;
                            case 2:
                                choices = new int[5];
                                initTimer();
                                if (chosenTeam == 0) {
                                    resetLevel(19, 9);
                                } else {
                                    resetLevel(19, 4);
                                }
                                // selected and zoom are assigned after resetLevel, so these values
                                // replace whatever resetLevel leaves. Keep this order.
                                selected = 1;
                                zoom = 0;
                                applyRules();
                                loadNames();
                                break;
                            case 3:
                                resetLevel(20, 2);
                                break;
                            case 4:
                                resetLevel(21, 4);
                                break;
                            case 5:
                                resetLevel(22, 1);
                                break;
                            default:
                                break;
                        }
                        break;
                    case -2:
                    case 56:
                        selectNext();
                        break;
                    case -1:
                    case 50:
                        selectPrevious();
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
                        formation = selected;
                        resetPositions();
                        advanceMenu();
                        break;
                    case -2:
                    case 56:
                        selectNext();
                        break;
                    case -1:
                    case 50:
                        selectPrevious();
                        break;
                    default:
                        break;
                }
                break;
            case 19:
                switch (keyCode) {
                    case -7:
                        if (choices[0] == 0) {
                            advanceMenu();
                            applyRules();
                            loadNames();
                            matchStats = new int[2][5];
                            break;
                        }
                        // Undo of the last pick. Example: after picks 3 and 7, choices is {2, 3,
                        // 7, 0, 0}. This press highlights 7 again and sets choices[0] to 1, and
                        // the stale 7 in choices[2] is overwritten by the next pick.
                        selected = choices[choices[0]];
                        // players[10] mirrors the thresholds of whichever player is highlighted,
                        // so players must hold at least 11 entries. Every selection change in this
                        // state refreshes it before loadNames().
                        players[10].thresholds = players[selected].thresholds;
                        loadNames();
                        choices[0]--;
                        break;
                    case -6:
                    case -5:
                    case 53:
                        // Index 0 can never be picked, and isTeamAvailable() must agree. The pick
                        // is stored at choices[choices[0] + 1], so the count is only raised after
                        // storing.
                        if (selected != 0 && isTeamAvailable()) {
                            choices[choices[0] + 1] = selected;
                            // The fourth pick, stored in choices[4], ends the screen. This is the
                            // same exit path as the right soft key with no picks.
                            if (choices[0] == 3) {
                                advanceMenu();
                                applyRules();
                                loadNames();
                                // A fresh 2x5 matchStats is created whenever state 19 is left this
                                // way. Column 1 of each row is later compared to decide the
                                // winner.
                                matchStats = new int[2][5];
                            } else {
                                choices[0]++;
                                selectNext();
                                players[10].thresholds = players[selected].thresholds;
                                loadNames();
                            }
                        }
                        break;
                    case -4:
                    case 54:
                        selectNext();
                        zoom = 0;
                        players[10].thresholds = players[selected].thresholds;
                        loadNames();
                        break;
                    case -3:
                    case 52:
                        selectPrevious();
                        zoom = 0;
                        players[10].thresholds = players[selected].thresholds;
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
                        switch (selected) {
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
                        resetPositions();
                        advanceMenu();
                        break;
                    case -2:
                    case 56:
                        selectNext();
                        break;
                    case -1:
                    case 50:
                        selectPrevious();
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
                        timeLeft = (selected + 1) * 120000;
                        advanceMenu();
                        break;
                    case -2:
                    case 56:
                        selectNext();
                        break;
                    case -1:
                    case 50:
                        selectPrevious();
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
                        if (selected == 0) {
                            extraTimeOn = true;
                        } else {
                            extraTimeOn = false;
                        }
                        advanceMenu();
                        break;
                    case -2:
                    case 56:
                        selectNext();
                        break;
                    case -1:
                    case 50:
                        selectPrevious();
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
                        // owner becomes 4 when the ball's y is below 352 and 5 otherwise. This is
                        // set before resetPositions and resumeMatch run.
                        cursor2.owner = cursor2.y < 352 ? 4 : 5;
                        resetPositions();
                        resumeMatch();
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
                                resetLevel(25, 1);
                                break;
                            case 1:
                                // the player won: either on penalties or by the final score
                                if (timeLeft == -2 && players[rivalTeam].state == -1 || timeLeft != -2 && matchStats[0][1] > matchStats[1][1]) {
                                    if (opponentIndex == 10) {
                                        // Winning against opponentIndex 10 ends the campaign. The
                                        // trophy goes to record3, the record5 progress store is
                                        // deleted so the next campaign starts fresh, and record0
                                        // is created once, with no data, the first time
                                        // bonusUnlocked becomes true.
                                        recordResult();
                                        storeTrophy("record3");
                                        closeStore();
                                        deleteRecord("record5");
                                        if (!bonusUnlocked) {
                                            bonusUnlocked = true;
                                            createRecordStore("record0", null);
                                            closeStore();
                                        }
                                        resetLevel(44, 1);
                                        break;
                                    }
                                    // A campaign opponent needs two wins. flags[0] counts the
                                    // first one, and the next match against the same opponentIndex
                                    // starts from state 16 when opponentIndex is 9 and from state
                                    // 37 otherwise. Only the second win marks flags[opponentIndex]
                                    // and saves progress.
                                    if (flags[0] == 0) {
                                        flags[0]++;
                                        switch (opponentIndex) {
                                            case 9:
                                                resetLevel(16, 0);
                                                break;
                                            default:
                                                resetLevel(37, 0);
                                                break;
                                        }
                                        break;
                                    }
                                    // flags[opponentIndex] is set before allRecordsDone() runs, so
                                    // the opponent just beaten counts towards finishing. flags[0]
                                    // goes back to 0 only when more opponents remain.
                                    flags[opponentIndex] = 1;
                                    if (allRecordsDone()) {
                                        opponentIndex = 10;
                                        resetLevel(16, 0);
                                    } else {
                                        flags[0] = 0;
                                        initStats();
                                        startLevel();
                                    }
                                    // recordResult and saveProgress run after opponentIndex, flags
                                    // and startLevel have been updated. What they see is the next
                                    // fixture, or opponentIndex 10 for the final, not the match
                                    // just won.
                                    recordResult();
                                    if (openStore("record5")) {
                                        saveProgress("record5", false);
                                    } else {
                                        saveProgress("record5", true);
                                    }
                                    closeStore();
                                    break;
                                }
                                resetLevel(25, 1);
                                break;
                            case 2:
                                if (timeLeft == -2 && players[rivalTeam].state == -1 || timeLeft != -2 && matchStats[0][1] > matchStats[1][1]) {
                                    recordResult();
                                    if (flags.length > 3) {
                                        nextCupRound();
                                    } else {
                                        flags = null;
                                        storeTrophy("record1");
                                        closeStore();
                                    }
                                    resetLevel(30, 2);
                                    break;
                                }
                                resetLevel(44, 2);
                                break;
                            case 3:
                                recordResult();
                                setupLeague();
                                if (openStore("record4")) {
                                    writeStatsRecord("record4", false);
                                }
                                closeStore();
                                resetLevel(34, 1);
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
                        switch (selected) {
                            case 0:
                                switch (mode) {
                                    case 0:
                                        setupFriendly();
                                        resetPositions();
                                        resetLevel(17, 6);
                                        break;
                                    case 1:
                                        retryCampaign();
                                        break;
                                    case 6:
                                        timeLeft = 120000;
                                        phase = 0;
                                        prepareTimedMatch();
                                        screenState = 53;
                                        break;
                                    case 7:
                                        timeLeft = 120000;
                                        phase = 0;
                                        prepareTraining();
                                        screenState = 54;
                                        break;
                                    case 8:
                                        prepareDrill();
                                        screenState = 55;
                                        break;
                                    case 9:
                                        preparePenalties();
                                        screenState = 56;
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case 1:
                                if (mode == 1) {
                                    resetLevel(44, 2);
                                    break;
                                }
                                resetLevel(6, 9);
                                break;
                            default:
                                break;
                        }
                        break;
                    case -2:
                    case 56:
                        selectNext();
                        break;
                    case -1:
                    case 50:
                        selectPrevious();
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
                        switch (selected) {
                            case 0:
                                // Entry 0 goes back to returnState, so whoever opens state 26 must
                                // set returnState first.
                                resetLevel(returnState, 0);
                                break;
                            case 1:
                                resetLevel(10, 0);
                                break;
                            case 2:
                                resetLevel(9, 2);
                                break;
                            case 3:
                                resetLevel(6, 9);
                                break;
                            default:
                                break;
                        }
                        break;
                    case -2:
                    case 56:
                        selectNext();
                        break;
                    case -1:
                    case 50:
                        selectPrevious();
                        break;
                    default:
                        break;
                }
                break;
            case 27:
                switch (keyCode) {
                    case -7:
                        // Going back from the opponent's player list resets rivalTeam to -1, so
                        // the next visit to state 27 is again treated as the second pick only
                        // after state 14 sets rivalTeam to 0.
                        resetLevel(14, bonusUnlocked ? 10 : 9);
                        if (opponentIndex != -1) {
                            rivalTeam = -1;
                        }
                        break;
                    case -6:
                    case -5:
                    case 53:
                        // rivalTeam is -1 on the first visit, so the highlighted entry becomes
                        // userTeam and the opponent team is chosen next in state 14. On the second
                        // visit the choice is stored in rivalTeam and the match setup in state 37
                        // follows.
                        if (rivalTeam == -1) {
                            userTeam = selected;
                            opponentIndex = 0;
                            resetLevel(14, bonusUnlocked ? 10 : 9);
                            break;
                        }
                        rivalTeam = selected;
                        resetLevel(37, 0);
                        break;
                    case -4:
                    case 54:
                        selectNext();
                        break;
                    case -3:
                    case 52:
                        selectPrevious();
                        break;
                    default:
                        break;
                }
                break;
            case 28:
                switch (keyCode) {
                    case -7:
                        resetLevel(8, 1);
                        bgImage = null;
                        releaseImages(dialogImages);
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
                            byte[] overwriteTemp = new byte[6];
                            for (int k = 0; k < 6; k++) {
                                overwriteTemp[k] = (byte) coordinates[k][0];
                            }
                            if (openStore("record10")) {
                                overwriteRecord(overwriteTemp);
                            } else {
                                createRecordStore("record10", overwriteTemp);
                            }
                            closeStore();
                            initStats();
                            attributes = new int[8];
                            flags = new int[10];
                            opponentIndex = 0;
                            startLevel();
                            break;
                        }
                    case -4:
                    case 54:
                        // Each row of coordinates holds the current value in [0] and the number of
                        // choices in [1]. Right wraps forward, so with 4 choices 3 becomes 0.
                        coordinates[selected][0] = (coordinates[selected][0] + 1) % coordinates[selected][1];
                        if (selected == 0) {
                            zoom = 0;
                        }
                        break;
                    case -3:
                    case 52:
                        // Left wraps backward, so with 4 choices 0 becomes 3.
                        if (coordinates[selected][0] == 0) {
                            coordinates[selected][0] = coordinates[selected][1] - 1;
                        } else {
                            coordinates[selected][0]--;
                        }
                        if (selected == 0) {
                            zoom = 0;
                        }
                        break;
                    case -2:
                    case 56:
                        selectNext();
                        break;
                    case -1:
                    case 50:
                        selectPrevious();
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
                        switch (selected) {
                            case 0:
                                startMatch();
                                resetLevel(50, 0);
                                break;
                            case 1:
                                resetLevel(18, 2);
                                break;
                            case 2:
                                choices = new int[5];
                                initTimer();
                                resetLevel(19, 9);
                                selected = 1;
                                zoom = 0;
                                applyRules();
                                loadNames();
                                break;
                            case 3:
                                resetLevel(20, 2);
                                break;
                            default:
                                break;
                        }
                        break;
                    case -2:
                    case 56:
                        selectNext();
                        break;
                    case -1:
                    case 50:
                        selectPrevious();
                        break;
                    default:
                        break;
                }
                break;
            case 30:
                switch (keyCode) {
                    case -7:
                        flags = null;
                        resetLevel(6, 9);
                        break;
                    case -6:
                    case -5:
                    case 53:
                        switch (selected) {
                            case 0:
                                if (flags == null) {
                                    resetLevel(44, 1);
                                    break;
                                }
                                resetLevel(16, 0);
                                break;
                            case 1:
                                if (flags != null) {
                                    resetLevel(32, 0);
                                }
                                break;
                            case 2:
                                resetLevel(33, 0);
                                break;
                            default:
                                break;
                        }
                        break;
                    case -2:
                    case 56:
                        selectNext();
                        break;
                    case -1:
                    case 50:
                        selectPrevious();
                        break;
                    default:
                        break;
                }
                break;
            case 31:
                switch (keyCode) {
                    case -7:
                        if (mode == 2) {
                            resetLevel(30, 2);
                            break;
                        }
                        resetLevel(34, 1);
                        break;
                    case -6:
                    case -5:
                    case 53:
                        switch (selected) {
                            case 0:
                                startMatch();
                                resetLevel(50, 0);
                                break;
                            case 1:
                                resetLevel(18, 2);
                                break;
                            case 2:
                                choices = new int[5];
                                initTimer();
                                if (chosenTeam == 0) {
                                    resetLevel(19, 9);
                                } else {
                                    resetLevel(19, 4);
                                }
                                selected = 1;
                                zoom = 0;
                                applyRules();
                                loadNames();
                                break;
                            case 3:
                                resetLevel(20, 2);
                                break;
                            case 4:
                                resetLevel(21, 4);
                                break;
                            default:
                                break;
                        }
                        break;
                    case -2:
                    case 56:
                        selectNext();
                        break;
                    case -1:
                    case 50:
                        selectPrevious();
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
                        resetLevel(30, 2);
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
                            resetLevel(30, 2);
                            break;
                        }
                        resetLevel(34, 1);
                        break;
                    default:
                        break;
                }
                break;
            case 34:
                switch (keyCode) {
                    case -7:
                        // Once positions[chosenTeam] has reached the last index, the right soft
                        // key is ignored and only the final can be played.
                        if (positions[chosenTeam] != positions.length - 1) {
                            resetLevel(8, 1);
                        }
                        break;
                    case -6:
                    case -5:
                    case 53:
                        switch (selected) {
                            case 0:
                                if (positions[chosenTeam] == positions.length - 1) {
                                    prepareFinal();
                                    resetLevel(35, 0);
                                    break;
                                }
                                resetLevel(16, 0);
                                break;
                            case 1:
                                resetLevel(33, 0);
                                break;
                            default:
                                break;
                        }
                        break;
                    case -2:
                    case 56:
                        selectNext();
                        break;
                    case -1:
                    case 50:
                        selectPrevious();
                        break;
                    default:
                        break;
                }
                break;
            case 35:
                switch (keyCode) {
                    case -7:
                        selected = (selected + 1) % 2;
                        break;
                    case -6:
                    case -5:
                    case 53:
                        // A league title stores the trophy in record2 and deletes the record4
                        // league save. Either outcome moves to state 44.
                        if (positions[chosenTeam] == positions[flags[0]]) {
                            storeTrophy("record2");
                            closeStore();
                            deleteRecord("record4");
                            resetLevel(44, 1);
                            break;
                        }
                        resetLevel(44, 2);
                        break;
                    default:
                        break;
                }
                break;
            case 36:
                switch (keyCode) {
                    case -7:
                        // The index is advanced before showNextEntry() reads it.
                        selected++;
                        showNextEntry();
                        break;
                    case -6:
                    case -5:
                    case 53:
                        // States 36 and 39 close the store on the way back to the records menu.
                        closeStore();
                        resetLevel(12, 6);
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
                        resetLevel(15, 3);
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
                        resetLevel(12, 6);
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
                        startShootout();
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
                        if (opponentIndex == 2 && flags[0] == 1) {
                            resetLevel(37, 0);
                            break;
                        }
                        resetLevel(16, 0);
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
                        resetLevel(6, 9);
                        // The images are released after the state change to state 6.
                        releaseImages(ballImages2);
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
                        resetLevel(6, 9);
                        releaseImages(menuImages);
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
                            resetLevel(12, 6);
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
                        resetLevel(6, 9);
                        bgImage = null;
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
                        // State 47 returns to previousState, which must be set before state 47 is
                        // entered.
                        screenState = previousState;
                        break;
                    default:
                        break;
                }
                break;
            case 50:
                // lastKeyTime is refreshed on every key in a match, including keys that end up
                // doing nothing.
                lastKeyTime = System.currentTimeMillis();
                switch (keyCode) {
                    case -6:
                        pauseGame();
                        break;
                    case -4:
                        moveRight();
                        break;
                    case -3:
                    case 52:
                        moveLeft();
                        break;
                    case -2:
                        moveDown();
                        break;
                    case -1:
                        moveUp();
                        break;
                    // Under controlScheme 1 the keys '1', '4', '5' and '7' steer up, left, right
                    // and down, '3' passes and '6' kicks. Under scheme 0 '2', '4', '6' and '8'
                    // steer, '1' and '3' pass, '5' kicks, and '7' and '9' are the action keys. '4'
                    // (52) moves left under both schemes.
                    case 49:
                        if (controlScheme == 1) {
                            moveUp();
                            break;
                        }
                        passBall();
                        break;
                    case 50:
                        if (controlScheme == 0) {
                            moveUp();
                        }
                        break;
                    case 51:
                        passBall();
                        break;
                    case 53:
                        if (controlScheme == 1) {
                            moveRight();
                            break;
                        }
                        kick();
                        break;
                    case 54:
                        if (controlScheme == 1) {
                            kick();
                            break;
                        }
                        moveRight();
                        break;
                    case 55:
                    case 57:
                        if (controlScheme == 1 && keyCode == 55) {
                            moveDown();
                            break;
                        }
                        // When the user's side holds the ball in state 1, this key only fires a
                        // special shot, and never falls through to tackle(). It needs y below 604
                        // and at least 46 power. For example, power 50 drops to 4, and power 45
                        // does nothing.
                        if (cursor2.owner == userTeam && cursor2.state == 1) {
                            // a special shot costs 46 power points
                            if (cursor2.y < 604 && power > 45) {
                                power -= 46;
                                specialShot(userTeam);
                            }
                            break;
                        }
                        // With the ball in state 5 and owned by the user's side, the key is
                        // swallowed. Every other case tackles.
                        if (cursor2.state == 5 && cursor2.owner == userTeam) {
                            break;
                        }
                        tackle();
                        break;
                    case 56:
                        if (controlScheme == 0) {
                            moveDown();
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 53:
            case 55:
                lastKeyTime = System.currentTimeMillis();
                if (keyCode == -6) {
                    pauseGame();
                    break;
                }
                // States 53 and 55 accept only movement, and only once countdown is non-negative.
                // The left soft key pauses at any time.
                if (countdown >= 0) {
                    switch (keyCode) {
                        case -4:
                            moveRight();
                            break;
                        case -3:
                        case 52:
                            moveLeft();
                            break;
                        case -2:
                            moveDown();
                            break;
                        case -1:
                            moveUp();
                            break;
                        case 49:
                            if (controlScheme == 1) {
                                moveUp();
                            }
                            break;
                        case 50:
                            if (controlScheme == 0) {
                                moveUp();
                            }
                            break;
                        case 53:
                            if (controlScheme == 1) {
                                moveRight();
                            }
                            break;
                        case 54:
                            if (controlScheme == 0) {
                                moveRight();
                            }
                            break;
                        case 55:
                            if (controlScheme == 1) {
                                moveDown();
                            }
                            break;
                        case 56:
                            if (controlScheme == 0) {
                                moveDown();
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
                if (countdown >= 0) {
                    switch (keyCode) {
                        case 49:
                            if (controlScheme == 0) {
                                practiceAction();
                            }
                            break;
                        case 51:
                            practiceAction();
                            break;
                        default:
                            break;
                    }
                }
                break;
            case 56:
                lastKeyTime = System.currentTimeMillis();
                // During a penalty, once phase is above 0 every key except the left soft key is
                // ignored until the user's player reaches state 16.
                if (keyCode != -6 && phase > 0 && players[userTeam].state != 16) {
                    break;
                }
                switch (keyCode) {
                    case -6:
                        pauseGame();
                        break;
                    case -4:
                        moveRight();
                        break;
                    case -3:
                    case 52:
                        moveLeft();
                        break;
                    case -2:
                        moveDown();
                        break;
                    case -1:
                        moveUp();
                        break;
                    case 49:
                        if (controlScheme == 1) {
                            moveUp();
                        }
                        break;
                    case 50:
                        if (controlScheme == 0) {
                            moveUp();
                        }
                        break;
                    case 53:
                        if (controlScheme == 1) {
                            moveRight();
                            break;
                        }
                        penaltyKick();
                        break;
                    case 54:
                        if (controlScheme == 1) {
                            penaltyKick();
                            break;
                        }
                        moveRight();
                        break;
                    case 55:
                        if (controlScheme == 1) {
                            moveDown();
                            break;
                        }
                        // Special shots use the same cost as open play: power must exceed 45 and
                        // 46 is taken, so power cannot go below 0 here.
                        if (canSpecialShot(userTeam) && power > 45) {
                            power -= 46;
                            specialShot(userTeam);
                        }
                        break;
                    case 56:
                        if (controlScheme == 0) {
                            moveDown();
                        }
                        break;
                    case 57:
                        if (canSpecialShot(userTeam) && power > 45) {
                            power -= 46;
                            specialShot(userTeam);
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
}
