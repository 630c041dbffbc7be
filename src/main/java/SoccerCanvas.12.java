import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.FullCanvas;

import java.io.DataInputStream;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class SoccerCanvas extends FullCanvas implements Runnable {

    RecordStore recordStore;
    Sound[] sounds;
    Image player;
    Image[] img;
    Image[] imgG;
    Image[] imgExtra;
    Image[][] imgA;
    Image[][] img2;
    Ball ball;
    PlayerController[] players;
    byte[] data;
    byte[] changeColorData;
    int[] course;
    int[] stamina;
    int[] flags;
    int[][] grid;
    int[][] matriz;
    int textAnimation;
    int timeLeft;
    int eventCounter;
    int lastMove;
    int counter;
    int cameraX;
    int state;
    int eventState;
    int plyActive;
    int playerSelected;
    int typingDelay;
    int textX;
    int playerCount;
    int player2;
    int xp;
    int previousState;
    int resumeState;
    String[] texts;
    boolean soundOn;
    private final int layoutLeft;
    private final int layoutTop;
    private final int layoutRight;
    private final int layoutBottom;
    private final int layoutCenterX;
    private final int layoutCenterY;
    private final int layoutMarginX;
    private final int layoutMarginY;
    private final int layoutSpacing;
    private final int layoutRowHeight;
    private final int layoutColumnWidth;
    private final int layoutTextHeight;
    private final int layoutLineHeight;
    private final int layoutInset;
    private final int layoutOffset;
    private final int screenWidth;
    private final int layoutPadding;

    private void checkKeeperCatch() {
        // The window is -16 to 16 across but only -16 to 0 vertically.
        if (isInRange(players[plyActive].x, ball.posX, -16, 16)
                && isInRange(players[plyActive].y, ball.posY, -16, 0)) {
            players[plyActive].startAction(11);
            ball.state = 5;
        }
    }

    private void updatePlayerMotion(int from, int to) {
        for (int i = from; i < to; i++) {
            switch (eventCounter) {
                case 0:
                case 1:
                    if (players[i].action == 0) {
                        players[i].action = 1;
                        if (i % 2 == 0) {
                            // Even indices start upward, odd ones downward. Speed is 5 when
                            // eventCounter is 0 and 10 otherwise; players reverse past y 239 or
                            // below y 181.
                            players[i].deltaY = (eventCounter == 0 ? -5 : -10);
                        } else {
                            players[i].deltaY = (eventCounter == 0 ? 5 : 10);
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
                        if (players[i].x > (state == 6 ? 83 + 66 * i : 90 * i - 36)) {
                            players[i].deltaX = -players[i].deltaX;
                        }
                    } else if (players[i].deltaX < 0) {
                        if (players[i].x < (state == 6 ? 66 * i - 15 : 90 * i - 134)) {
                            players[i].deltaX = -players[i].deltaX;
                        }
                    }
                    if (players[i].y == 210) {
                        if ((eventState == 54 && players[i].x == 90 * i - 85)
                                || (eventState == 53 && players[i].x == 34 + 66 * i)) {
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
        // The opponent is index 1 - plyActive, so plyActive must be 0 or 1 here.
        if (players[1 - plyActive].action == 0) {
            players[1 - plyActive].action = 1;
            players[1 - plyActive].deltaX = 10;
        }

        if (players[1 - plyActive].action == 1 && players[1 - plyActive].x - players[plyActive].x > 89) {
            players[1 - plyActive].resetState();
        }
    }

    private void checkBallExitRight() {
        // lastMove is marked -1 whenever the ball leaves y 180 to 260 or goes past x -15.
        if (ball.posY < 180 || ball.posY > 260 || ball.posX < -15) {
            lastMove = -1;
            ball.zone = plyActive;
        }

        // The right exit counts differently per mode: state 1 adds to flags[0], eventCounter 2
        // stores a record, and any other value moves to the next board.
        if (ball.posX > 735) {
            if (state == 1) {
                flags[0]++;
                resetLevel(41, 0);
            } else if (eventCounter == 2) {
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
                resetLevel(38, 0);
            } else {
                eventCounter++;
                layoutBoard();
            }
        }
    }

    private void checkBallExitLeft() {
        if (ball.posX > 704 && ball.state == 1) {
            if (state == 1) {
                flags[0]++;
                resetLevel(41, 0);
            } else if (eventCounter == 2) {
                byte[] record = {(byte) ((120000 - timeLeft) / 1000)};

                if (openStore("record7")) {
                    saveIfBetter(record);
                } else {
                    createRecordStore("record7", record);
                }

                closeStore();
                resetLevel(38, 0);
            } else {
                eventCounter++;
                layoutBoardAlt();
            }
        }
    }

    private void checkTackleResult() {
        switch (eventCounter) {
            case -4:
                if (players[plyActive].action == 17
                        && players[plyActive].phase == 2) {
                    players[playerSelected].side =
                            players[plyActive].side == 0 ? 8192 : 0;
                    stunPlayer(playerSelected, -30);
                    reduceStaminaFor(plyActive, playerSelected);

                    if (playerSelected != 10) {
                        xp += 2;
                        player2 += 4;
                    }

                    playSound(1);
                }

                checkSlide();
                break;
            case -3:
                if (players[plyActive].action == 9
                        && players[plyActive].phase == 3) {
                    players[playerSelected].startAction(7);
                    reduceStaminaFor(plyActive, playerSelected);

                    if (playerSelected != 10) {
                        xp += 2;
                        player2 += 4;
                    }

                    playSound(1);
                }
                break;
            case 0:
                tryPass(plyActive, playerSelected);
                tryPass(playerSelected, plyActive);
                break;
            case 2:
                if (players[playerSelected].action == 9
                        && players[playerSelected].phase == 3) {
                    reduceStaminaFor(playerSelected, plyActive);
                    players[plyActive].startAction(7);

                    if (playerSelected != 10) {
                        xp += 4;
                        player2 += 2;
                    }

                    playSound(1);
                }
                break;
            case 3:
                if (players[playerSelected].action == 17
                        && players[playerSelected].phase == 2) {
                    players[plyActive].side =
                            players[playerSelected].side == 0 ? 8192 : 0;
                    stunPlayer(plyActive, -30);
                    reduceStaminaFor(playerSelected, plyActive);

                    if (playerSelected != 10) {
                        xp += 4;
                        player2 += 2;
                    }

                    playSound(1);
                }
                break;
        }
    }

    private void tryPass(int attacker, int defender) {
        if (players[attacker].action == 5
                && players[attacker].nextState == 11
                && isInTackleRange(attacker, defender, 40)) {
            if (players[defender].action == 5
                    && players[defender].nextState == 11
                    && players[defender].side != players[attacker].side) {
                // Both players are mid-action 5 heading to 11 on different sides, so both are
                // stunned and both lose stamina.
                stunPlayer(attacker, -20);
                stunPlayer(defender, -20);
                reduceStaminaFor(attacker, defender);
                reduceStaminaFor(defender, attacker);
            } else {
                reduceStaminaFor(attacker, defender);
                // eventCounter becomes 1 when the defender is plyActive and -1 otherwise. At -1
                // with the defender's stamina at zero, the defender is knocked back and
                // eventCounter returns to 0.
                eventCounter = defender == plyActive ? 1 : -1;

                if (eventCounter == -1
                        && stamina[defender] == 0) {
                    players[defender].side =
                            players[attacker].side == 0 ? 6000 + 2192 : 0;
                    stunPlayer(defender, -30);
                    eventCounter = 0;
                } else {
                    players[defender].startAction(7);

                    if (playerSelected != 10) {
                        player2 += attacker == plyActive ? 4 : 2;
                        xp += attacker == playerSelected ? 4 : 2;
                    }
                }
            }

            playSound(1);
        }
    }

    private void checkSlide() {
        if (players[plyActive].nextState == 20
                && players[playerSelected].nextState == 29
                && isInRange(players[plyActive].y + 21,
                players[playerSelected].y + 13, -6, 6)
                && isInRange(players[plyActive].x, players[playerSelected].x, -35, 35)) {
            players[playerSelected].startAction(22);
            eventCounter = -5;
            reduceStaminaFor(plyActive, playerSelected);

            if (playerSelected != 10) {
                xp += 2;
                player2 += 4;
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
        players[index].nextState = 28;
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
        // The loss is (attacker thresholds[1] - target thresholds[2]) * 2, for example (12 - 7) *
        // 2 = 10. A negative difference raises stamina, and only the lower bound of 0 is clamped.
        stamina[target] -=
                (players[attacker].thresholds[1] - players[target].thresholds[2]) * 2;

        if (stamina[target] < 0) {
            stamina[target] = 0;
        }
    }

    private void reduceStaminaBy(int index, int amount) {
        stamina[index] -= amount;

        if (stamina[index] < 0) {
            stamina[index] = 0;
        }
    }

    private void checkPlayerTackle() {
        if (isMovable(playerSelected)) {
            // Spending 46 xp forces a foul, but only with more than 46 xp and while within 50 on
            // both axes.
            if (playerSelected != 10 && xp > 46
                    && isInRange(players[plyActive].x, players[playerSelected].x, -50, 50)
                    && isInRange(players[plyActive].y, players[playerSelected].y, -50, 50)) {
                xp -= 46;
                concedeFoul(playerSelected);
            } else if (players[plyActive].action > 29) {
                players[playerSelected].resetState();
            } else if (players[plyActive].action == 5
                    && players[plyActive].phase < 7) {
                if (isInTackleRange(plyActive, playerSelected,
                        72 - 18)) {
                    players[playerSelected].deltaX = 0;
                    players[playerSelected].deltaY =
                            randomInt(2) == 0
                            ? players[playerSelected].thresholds[3]
                            : -players[playerSelected].thresholds[3];
                    players[playerSelected].action = 1;
                } else {
                    players[playerSelected].resetState();
                }
            } else if (isInTackleRange(playerSelected, plyActive, 65 - 18)) {
                players[playerSelected].startAction(5);
            } else {
                // The target point is 46 (64 - 18) beside plyActive, on the side where
                // playerSelected already stands.
                int distance = squaredDistance(players[plyActive].x + (players[plyActive].x < players[playerSelected].x ? 64 - 18 : -(64 - 18)),
                        players[plyActive].y, players[playerSelected].x, players[playerSelected].y);
                launchUnit(playerSelected,
                        players[plyActive].x + (players[plyActive].x < players[playerSelected].x ? 64 - 18 : -(64 - 18)), players[plyActive].y, distance);
                players[playerSelected].side =
                        players[plyActive].x < players[playerSelected].x ? 6000 + 2192 : 0;
            }
        }
    }

    private boolean isInTackleRange(int player1, int player2, int range) {
        // A player whose nextState is 28 (set by stunPlayer) never counts as in range. Side 0
        // checks the window -range to 20, side 8192 checks -20 to range, and any other side never
        // matches.
        if (players[player2].nextState != 28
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

    private void runLooseBalls() {
        // eventCounter here is the number of spawned players, so only indices 1 to eventCounter -
        // 1 are updated.
        for (int i = 1; i < eventCounter; i++) {
            if (players[i].action == 6
                    || players[i].action == 17) {
                updateAttacker(i, eventCounter);
            }
        }
    }

    private void updateOpponents() {
        for (int i = 1; i < eventCounter; i++) {
            if (isMovable(i)) {
                int distance = squaredDistance(players[plyActive].x, players[plyActive].y,
                        players[i].x, players[i].y);

                // Near players (threshold 900 on squaredDistance) attack on 1 try in 4; otherwise
                // they move toward plyActive.
                if (distance < 900 && randomInt(4) == 0) {
                    if (randomInt(2) == 0) {
                        players[i].startAction(6);
                    } else {
                        players[i].startAction(17);
                    }
                } else {
                    launchUnit(i, players[plyActive].x, players[plyActive].y,
                            distance);
                }
            }
        }
    }

    private void spawnPlayer() {
        // A new player is spawned while timeLeft / 5000 > eventCounter - 2. For example,
        // eventCounter 3 needs timeLeft of at least 10000.
        if (timeLeft / 5000 > eventCounter - 2) {
            players[eventCounter].y = players[plyActive].y;
            // The spawn point is half a screen to the right of the camera when cameraX < 352, and
            // to the left otherwise.
            players[eventCounter].x =
                    (cameraX + (cameraX < 176 * 2
                    ? screenWidth / 2
                    : -screenWidth / 2));
            eventCounter++;
        }
    }

    private void checkEndOfMatch() {
        if (players[plyActive].action == 16
                && players[plyActive].phase == 9) {
            if (eventCounter == 9) {
                // Stored as whole seconds remaining, for example timeLeft 37500 gives 37.
                byte[] record = {(byte) (timeLeft / 1000)};

                if (openStore("record8")) {
                    saveIfBetter(record);
                } else {
                    createRecordStore("record8", record);
                }

                closeStore();
                resetLevel(38, 0);
            } else {
                showResultScreen();
            }
        }
    }

    private void assignAiActions() {
        // Only indices 1 to 8 get idle actions, never plyActive or playerSelected.
        for (int i = 1; i < 9; i++) {
            if (i != plyActive && i != playerSelected
                    && players[i].action == 0) {
                if (randomInt(10) == 0) {
                    players[i].startAction(14);
                } else if (stamina[i] < 50 && randomInt(20) == 0) {
                    setPlayerSprint(i);
                }
            }
        }
    }

    private void setPlayerSprint(int index) {
        players[index].startAction(23);
        stamina[index] += 2;
    }

    private void checkGoalScored() {
        // Here timeLeft doubles as a phase marker: -2 is set on the first goal, and -3 leads to a
        // reset or the result screen. -1 is excluded from both.
        if (players[playerSelected].action == -1) {
            if (state == 9) {
                byte[] record = {(byte) (timeLeft / 1000)};

                if (openStore("record9")) {
                    saveIfBetter(record);
                } else {
                    createRecordStore("record9", record);
                }

                closeStore();
                resetLevel(38, 0);
            } else if (timeLeft < 0
                    && timeLeft != -1) {
                if (timeLeft == -2) {
                    eventState = 23;
                    matriz[0][4]++;
                    playSound(2);
                } else if (timeLeft == -3) {
                    flags[0]++;
                    resetLevel(41, 0);
                }
            } else {
                timeLeft = -2;
                eventState = 40;
                matriz[0][4]++;
            }
        } else if (players[plyActive].action == -1) {
            if (state == 9) {
                showResultScreen();
            } else if (timeLeft < 0
                    && timeLeft != -1) {
                if (timeLeft == -2) {
                    eventState = 23;
                    matriz[1][4]++;
                    playSound(3);
                } else if (timeLeft == -3) {
                    showResultScreen();
                }
            } else {
                timeLeft = -2;
                eventState = 40;
                matriz[1][4]++;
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
                    if (i != plyActive && i != playerSelected) {
                        stunPlayer(i, -randomInt(4) * 10 - 10);
                    }
                }
            }
        }
    }

    private boolean allOthersOut() {
        for (int i = 0; i < playerCount; i++) {
            // Returns true when no other player exists.
            if (i != plyActive && i
                    != playerSelected && players[i].action != -1) {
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
    private byte[] getColorData(int kind, int bodyIndex, int numberOfPlayersWithBody) {
        byte[] tmp = null;
        int offset = 0;

        switch (kind) {
            case 1:
                byte[] head = {54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 54, 60, 108, 54, 63, 69, 69, 54, 57, 78, 63, 87, 63, 63, 69, 69, 63, 63, 63, 66, 63, 63, 87};
                tmp = new byte[head[bodyIndex] - 6 - 2];
                // Each head entry skips its first 8 bytes (2 + 6). For example, bodyIndex 2 with
                // numberOfPlayersWithBody 1 gives offset get(head, 2) * 10 + 54 * 0 + 8 = 108 * 10
                // + 8 = 1088, and a length of 54 - 8 = 46.
                offset = get(head, bodyIndex) * 10 + head[bodyIndex] * (numberOfPlayersWithBody - 1) + 2 + 6;
                break;
            case 2:
                byte[] shirt = {30, 33, 30, 30, 30, 30, 30, 18, 18};
                tmp = new byte[shirt[bodyIndex] - 6 - 2];
                // Shirt blocks start at 21960. For example, bodyIndex 1 with
                // numberOfPlayersWithBody 2 gives 21960 + 30 * 3 + 33 * 1 + 8 = 22091, and a
                // length of 33 - 8 = 25.
                offset = 21960 + get(shirt, bodyIndex) * 3 + shirt[bodyIndex] * (numberOfPlayersWithBody - 1) + 2 + 6;
                break;
            case 3:
                tmp = new byte[49];
                // Fixed 57-byte entries with a 1-based bodyIndex: index 1 reads from 22715 and
                // index 2 from 22772. Each copy is 57 - 8 = 49 bytes.
                offset = 22707 + 57 * (bodyIndex - 1) + 8;
                break;
            case 4:
                byte[] shorts = {54, 54, 54, 0, 63, 63, 63, 54, 54, 63, 54, 54, 54};
                tmp = new byte[shorts[bodyIndex] - 6 - 2];
                // Shorts ignore numberOfPlayersWithBody. For example, bodyIndex 2 reads from 23106
                // + 108 + 8 = 23222.
                offset = 23106 + get(shorts, bodyIndex) + 8;
                break;
        }

        // kind must be 1 to 4, or tmp stays null and this loop throws. loadChangeColorData must
        // have run first, and offset + tmp.length must not exceed changeColorData.length.
        for (int k = 0; k < tmp.length; k++) {
            tmp[k] = changeColorData[k + offset];
        }

        return tmp;
    }

    /**
     * Returns the sum of the first count entries. It returns 0 when count is 0; for example, {54,
     * 54, 54} with count 2 gives 108.
     */
    private int get(byte[] num, int count) {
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
        resetLevel(25, 1);
    }

    protected void hideNotify() {
        // Only eventState values above 49 are saved into resumeState and swapped for 47. The
        // repaint is forced with serviceRepaints so it happens before the canvas is hidden.
        if (eventState > 49) {
            resumeState = eventState;
            eventState = 47;
            repaint();
            serviceRepaints();
        }
    }

    private void pauseGame() {
        // Saved before resetLevel runs, so it records the state the game was paused from.
        previousState = eventState;
        resetLevel(26, 3);
    }
}
