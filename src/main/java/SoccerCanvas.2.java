import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class SoccerCanvas extends FullCanvas implements Runnable {

    SoccerMIDlet midlet;

    RecordStore recordStore;

    Image[] goalImages, ballImages2;

    Ball cursor2;

    PlayerController[] players;

    int[] delays, formations, attributes;

    int[][] grid2, cardPositions, coordinates;

    int timeLeft, phase, counter, cameraX, cameraY, screenState, activeIndex, opponentIndex, countdown, selected, lastSelected, actionCode, activeIndex2, credits, awayScore, anchorY, controlScheme;

    String[] labels;

    boolean soundOn, gameSaved;

    long startTime;

    private final int ballRadius, barHeight, cardSpacing, minX, kickRange, downKey2, dribbleRange, chaseRange, markRange, guardRange, gridHeight, blinkDelay, boxWidth, ballPosX, screenWidth, endDelay, boundaryMargin;

    private void updateTackles() {
        for (int i = 0; i < 10; i++) {
            // Only the first four phases of a tackle (6) or slide (17) can hit anyone.
            if ((players[i].action == 6 || players[i].action == 17) && players[i].phase < 4) {
                tackleNearby(i, 10);
            }
        }
        // Interception is skipped while the ball is held (1) or already being taken (5). The first
        // player to grab it ends the scan, so only one player can claim it per update.
        if (cursor2.state != 1 && cursor2.state != 5) {
            for (int i = 1; i < 9; i++) {
                if (tryIntercept(i)) {
                    return;
                }
            }
        }
    }

    private boolean tryIntercept(int i) {
        switch (cursor2.state) {
            case 0:
                if ((isMovable(i) || players[i].action == 15) && isInRange(players[i].x, cursor2.posX, -16, 16) && isInRange(players[i].y, cursor2.posY, -28, 2)) {
                    cursor2.state = 1;
                    switchControl(i);
                    return true;
                }
                break;
            case 2:
            case 3:
                // posY - velocity is compared with the feet at y + 13. When velocity is -35 or
                // lower the ball is out of reach.
                if ((isMovable(i) || players[i].action == 15) && cursor2.velocity > -35 && isInRange(players[i].x, cursor2.posX, -11, 11) && isInRange(players[i].y + 13, cursor2.posY - cursor2.velocity, -11, 11)) {
                    players[i].startAction(11);
                    players[i].side = (players[i].x < cursor2.posX) ? 0 : 0x2000;
                    if (cursor2.state == 3) {
                        // A caught lofted ball stays locked for six more frames before play
                        // resumes.
                        cursor2.count = cursor2.frame + 6;
                    }
                    cursor2.state = 5;
                    switchControl(i);
                    return true;
                }
                break;
            case 4:
                if (players[i].velocity == 0 && cursor2.frame > 1 && isInRange(players[i].x, cursor2.posX, -15, 15) && isInRange(players[i].y, cursor2.posY, -15, 15)) {
                    players[i].side = (cursor2.dx > 0) ? 0x2000 : 0;
                    stunPlayer(i, -30);
                    reduceStaminaFor(cursor2.zone, i);
                    // The ball rebounds off the player it hit.
                    cursor2.dx = -cursor2.dx;
                    playSound(0);
                }
                break;
            case 6:
                if (i != activeIndex2 && players[i].velocity == 0 && isInRange(players[i].x, cursor2.posX, -25, 25) && isInRange(players[i].y, cursor2.posY, -25, 25)) {
                    players[i].side = (cursor2.dx > 0) ? 0x2000 : 0;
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

    private void updateBall() {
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
        if (cursor2.posX < screenWidth / 2) {
            cameraX = screenWidth / 2;
        } else if (cursor2.posX > 704 - screenWidth / 2) {
            cameraX = 704 - screenWidth / 2;
        } else {
            cameraX = cursor2.posX;
        }

        // Keep the view inside the field vertically
        if (cursor2.posY < screenWidth / 2) {
            cameraY = screenWidth / 2;
        } else if (cursor2.posY > 375 - screenWidth / 2) {
            cameraY = 375 - screenWidth / 2;
        } else {
            cameraY = cursor2.posY;
        }
    }

    public void switchControl(int i) {

        // Ball changes team: shift the slot indices to the other side
        if (cursor2.zone < 5 && i > 4) {
            for (int j = 0; j < 4; j++) {
                delays[j] += 4;
                buildSegmentsAlt();
            }
        } else if (cursor2.zone > 4 && i < 5) {
            for (int j = 0; j < 4; j++) {
                delays[j] -= 4;
                buildSegments();
            }
        }

        // Switch player
        if (i > 0 && i < 5) {
            selectPlayer(i);
        } else if (i != 0) {
            selectPlayer(findBestDefender(1));
        }
        cursor2.zone = i;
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
                    if ((cursor2.state == 1 || cursor2.state == 5) && j == cursor2.zone) {
                        // In mode 50, tackling the holder pays the tackler's side 8 and the other
                        // side 4. credits belongs to side 0..4 and awayScore to side 5..9, and
                        // both are spent 46 at a time on a special move once they pass 45.
                        if (i < 5 && j > 4) {
                            credits += 8;
                            awayScore += 4;
                            cardPositions[0][2]++;
                        } else if (i > 4 && j < 5) {
                            credits += 4;
                            awayScore += 8;
                            cardPositions[1][2]++;
                        }
                        cursor2.moving = true;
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
                if (i != activeIndex2 && players[i].velocity == 0 && isInRange(players[activeIndex2].x, players[i].x, -50, 50) && isInRange(players[activeIndex2].y, players[i].y, -50, 50)) {
                    players[i].side = (players[i].x < players[activeIndex2].x) ? 0 : 0x2000;
                    stunPlayer(i, -40);
                    reduceStaminaBy(i, 10);
                }
            }
        } else {
            if (isInRange(players[activeIndex].x, players[opponentIndex].x, -60, 60) && isInRange(players[activeIndex].y, players[opponentIndex].y, -60, 60)) {
                if (activeIndex2 == activeIndex) {
                    markPlayer(opponentIndex);
                }

                if (activeIndex2 == opponentIndex) {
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
            players[i].side = (players[i].x < players[activeIndex2].x) ? 0 : 0x2000;
            stunPlayer(i, -40);
            reduceStaminaBy(i, 20);
        }
    }

    public void passBall() {
        int i, tmp;

        cursor2.friction = 16;

        // Pick the receiver
        if (cursor2.zone == 0) {
            // A keeper's pass (zone 0 or 9) goes to a random field player of its own side: 1..4
            // for keeper 0, 5..8 for keeper 9.
            i = randomInt(4) + 1;
        } else if (cursor2.zone == 9) {
            i = randomInt(4) + 5;
        } else {
            if (cursor2.zone < 5) {
                i = nearestTeammate(0);
            } else {
                i = nearestTeammate(5);
            }
        }

        // Calm down feet
        if (players[i].action == 1) {
            players[i].resetState();
        }

        // Low ball, or high?
        tmp = (players[i].x - cursor2.posX) * (players[i].x - cursor2.posX) + (players[i].y + 13 - cursor2.posY) * (players[i].y + 13 - cursor2.posY);
        players[cursor2.zone].phase = 0;
        // 12101 is a squared distance, so receivers closer than about 110 units get a ground pass
        // (state 2) and farther ones a lofted ball (state 3).
        if (tmp < 12101) {
            players[cursor2.zone].action = 2;
            int j;
            // Pick the smallest j with j*j*400 >= tmp, i.e. the number of steps at about 20 units
            // per step. A distance of 100 gives tmp 10000 and j 5, so dx and dy are a fifth of the
            // gap each.
            for (j = 1; j * j * 400 < tmp; j++) {
                ;
            }
            cursor2.dx = (players[i].x - cursor2.posX) / j;
            cursor2.dy = (players[i].y + 13 - cursor2.posY) / j;
            cursor2.count = j;
            cursor2.state = 2;
            cursor2.frame = 0;
        } else {
            players[cursor2.zone].action = 3;
            int j;
            // In this branch tmp is at least 12101, so j is always 6 or more.
            for (j = 1; j * j * 400 < tmp; j++) {
                ;
            }
            cursor2.dx = (players[i].x - cursor2.posX) / j;
            cursor2.dy = (players[i].y + 13 - cursor2.posY) / j;
            // The starting lift shrinks as the flight gets longer: j 6 gives 6 - 40 = -34 and j 8
            // gives 5 - 56 = -51. From j 10 on (4 - 72 = -68) the clamp below holds it at -64.
            cursor2.drift = 40 / j - 8 * (j - 1);
            if (cursor2.drift < -64) {
                cursor2.drift = -64;
            }
            cursor2.velocity = 0;
            cursor2.state = 3;
        }

        cursor2.moving = true;
        // Receivers 5..8 map to activeIndex 1..4, so activeIndex always stays in the 1..4 range.
        if (i < 9 && i > 4) {
            selectPlayer(i - 4);
        } else if (i != 0 && i != 9) {
            selectPlayer(i);
        }
        cursor2.zone = i;
        playSound(0);
    }

    public void dribbleForward() {
        players[cursor2.zone].side = (cursor2.zone < 5) ? 0 : 0x2000;
        players[cursor2.zone].startAction(4);
    }

    private void updateAI() {
        // Keepers
        if (isMovable(0)) {
            handleDefense(0);
        }
        if (isMovable(9)) {
            handleDefense(9);
        }

        if (cursor2.state == 0) {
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
        } else if ((cursor2.state == 3 || cursor2.state == 2) && cursor2.friction == 10) { // Ball passed
            int i = findBestDefender(1);
            if (i != activeIndex && isMovable(i)) {
                chaseBall(i);
            }
            int tmp = 0;

            // Someone to wait for it?
            if (cursor2.zone > 4) {
                tmp = findBestDefender(5);
                if (isMovable(tmp)) {
                    chaseBall(tmp);
                }
            }

            // Stop other players
            for (int j = 1; j < 9; j++) {
                if (j != activeIndex && j != i && j != tmp && players[j].action == 1) {
                    players[j].resetState();
                }
            }
        } else if (cursor2.state != 5) {
            if (cursor2.zone > 4 && cursor2.zone < 9 && isMovable(cursor2.zone)) {
                // Computer side holds the ball
                decideBallRun();
            }

            // Ball held by a field player
            if (cursor2.state == 1 && cursor2.zone != 0 && cursor2.zone != 9) {
                rebalanceRoles();
            }

            // Trace players
            for (int jax = 0; jax < 4; jax++) {
                int k = delays[jax];
                if (isMovable(k) && k != cursor2.zone && k != activeIndex) {
                    // With a held ball, a trace player has a 1-in-40 chance per update of starting
                    // action 14 toward the ball instead of moving to its slot point.
                    if (randomInt(40) == 0 && cursor2.state == 1) {
                        players[k].startAction(14);
                        players[k].side = (players[k].x < cursor2.posX) ? 0 : 0x2000;
                    } else if (formations[k] < 50 && randomInt(20) == 0) {
                        setPlayerSprint(k);
                    } else {
                        moveToTarget(jax);
                    }
                }
            }

            // Support players
            if (cursor2.zone < 5) {
                for (int jax = 5; jax < 9; jax++) {
                    if (isMovable(jax)) {
                        if (formations[jax] < 50 && randomInt(20) == 0) {
                            setPlayerSprint(jax);
                        } else {
                            pressOpponent(jax);
                        }
                    }
                }
            } else {
                for (int jax = 1; jax < 5; jax++) {
                    if (jax != activeIndex && isMovable(jax)) {
                        if (formations[jax] < 50 && randomInt(20) == 0) {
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
        int j = squaredDistance(players[cursor2.zone].x, players[cursor2.zone].y, players[i].x, players[i].y), k = i;
        // Scans five slots, i through i+4, which includes that side's keeper. A zero distance is
        // the holder itself, so it is never chosen, and a start value of 0 is always replaced.
        for (int tmp = i + 1; tmp < i + 5; tmp++) {
            int l = squaredDistance(players[cursor2.zone].x, players[cursor2.zone].y, players[tmp].x, players[tmp].y);
            if (j == 0 || j > l && l != 0) {
                j = l;
                k = tmp;
            }
        }
        return k;
    }

    private int findBestDefender(int i) {
        int j = squaredDistance(cursor2.posX, cursor2.posY, players[i].x, players[i].y), k = i;
        // Only four slots are compared, i through i+3, so keepers 0 and 9 are never returned when
        // i is 1 or 5.
        for (int tmp = i + 1; tmp < i + 4; tmp++) {
            int l = squaredDistance(cursor2.posX, cursor2.posY, players[tmp].x, players[tmp].y);
            if (j > l) {
                j = l;
                k = tmp;
            }
        }

        // Nearest one is down: take another one close to the ball
        if (players[k].action == 8 || players[k].action == 16) {
            for (int tmp = i; tmp < i + 4; tmp++) {
                if (players[tmp].action != 8 && players[tmp].action != 16 && isInRange(players[tmp].x, cursor2.posX, -30 - 50, 30 + 50) && isInRange(players[tmp].y + 13, cursor2.posY, -30 - 50, 30 + 50)) {
                    return tmp;
                }
            }
            return k;
        }
        return k;
    }

    private void chaseBall(int i) {
        // Aim 13 above the ball except in state 6, where the ball's own position is used.
        int j = squaredDistance(players[i].x, players[i].y, cursor2.posX, cursor2.posY - ((cursor2.state == 6) ? 0 : 13));
        launchUnit(i, cursor2.posX, cursor2.posY - ((cursor2.state == 6) ? 0 : 13), j);
    }

    private void rebalanceRoles() {
        int i = indexOfSlot(cursor2.zone);
        // Slot 1 follows a holder in the upper band (y < 170) and slot 2 one in the lower band (y
        // > 270). A central holder takes slot 3, and slot 0 if it is behind delays[0] in x.
        if (players[cursor2.zone].y < 170) {
            if (i != 1) {
                swapSlots(1, i);
            }
        } else if (players[cursor2.zone].y > 270) {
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
                    if (players[cursor2.zone].x < players[delays[0]].x) {
                        swapSlots(0, i);
                    }
                    break;
            }
        }
    }

    private void swapSlots(int i, int j) {
        int k = delays[i];
        delays[i] = delays[j];
        delays[j] = k;
    }

    private void moveToTarget(int i) {
        int j = delays[i];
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
        int j = (cursor2.zone < 5) ? -4 : 4;
        if (players[i + j].action != 8) {
            int k = squaredDistance(players[i].x, players[i].y, players[i + j].x, players[i + j].y);
            // 1600 is 40 units squared. Beyond that the player closes in, and nearer it holds
            // position or moves alongside.
            if (k > 1600) {
                launchUnit(i, players[i + j].x, players[i + j].y, k);
            } else if (players[i + j].action != 1) {
                int tmp = players[i].x - players[i + j].x;
                if ((cursor2.zone < 5 && tmp > 30) || (cursor2.zone > 4 && tmp < -30)) {
                    players[i].resetState();
                    players[i].side = (cursor2.zone < 5) ? 0x2000 : 0;
                } else {
                    players[i].setOffset((cursor2.zone < 5) ? players[i].thresholds[3] : -players[i].thresholds[3], 0);
                    players[i].action = 1;
                }
            }
        }
    }

    private void pressOpponent(int i) {
        int j = squaredDistance(players[i].x, players[i].y, players[cursor2.zone].x, players[cursor2.zone].y);
        // 3600 and 1600 are 60 and 40 units squared. Pressing starts inside 60, and inside 40
        // there is a 1-in-4 chance of a tackle.
        if (j < 3600 && cursor2.state == 1) {
            launchUnit(i, players[cursor2.zone].x, players[cursor2.zone].y, j);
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
        int j = squaredDistance(players[activeIndex].x, players[activeIndex].y, players[cursor2.zone].x, players[cursor2.zone].y);
        if (j < 1600) {
            launchUnit(activeIndex, players[cursor2.zone].x, players[cursor2.zone].y, j);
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
        if (cursor2.state == 1) {

            boolean planned = false;

            // The special move costs 46, so it needs more than 45 stored. It fires always below x
            // 152, rarely below 252 and more rarely below 352.
            if (cursor2.posX > 100 && awayScore > 45 && (players[cursor2.zone].x < 152 || (players[cursor2.zone].x < 252 && randomInt(20) == 0) || (players[cursor2.zone].x < 352 && randomInt(40) == 0))) {
                awayScore -= 46;
                performSpecial(cursor2.zone);
                planned = true;
            } else if (cursor2.posX < 120 || (cursor2.posX < 220 && randomInt(20) == 0)) {
                dribbleForward();
                planned = true;
            } else {
                for (int i = 0; i < 5; i++) {
                    if (isInRange(players[i].x, players[cursor2.zone].x, -30, 30) && isInRange(players[i].y, players[cursor2.zone].y, -30, 30) && players[i].velocity == 0 && players[i].action != 16) {
                        if (randomInt(12) == 0) {
                            passBall();
                            planned = true;
                            break;
                        } else if (!isInRange(players[i].x, players[cursor2.zone].x, -15, 15)) {
                            players[cursor2.zone].deltaX = 0;
                            players[cursor2.zone].deltaY = (players[cursor2.zone].y < players[i].y) ? -players[cursor2.zone].thresholds[3] : players[cursor2.zone].thresholds[3];
                            planned = true;
                            break;
                        }
                    }
                }
            }

            // Never decided?
            if (!planned) {
                if (players[cursor2.zone].side == 0) {
                    players[cursor2.zone].side = 0x2000;
                }
                if (players[cursor2.zone].action == 0) {
                    players[cursor2.zone].action = 1;
                }
                players[cursor2.zone].setOffset(-players[cursor2.zone].thresholds[3], 0);
            }
        }
    }

    private void handleDefense(int i) {
        // Keepers are held on x 56 (keeper 0) and x 648 (keeper 9).
        stepVertically(i, (i == 0) ? 56 : 648);

        switch (cursor2.state) {
            case 0:
                if (isInRange(cursor2.posY, players[i].y + 13, -80, 80) && isInRange(cursor2.posX, players[i].x, -80, 80)) {
                    chaseBall(i);
                }
                tryMove(i, 16, 10);
                break;
            case 1:
                // A keeper never closes in on a holder from its own side (index within 5), only on
                // one near its goal line and the middle band around y 212.
                if (cursor2.zone != i && !isInRange(i, cursor2.zone, -5, 5) && isInRange((i == 0) ? 56 : 648, cursor2.posX, -60, 60) && isInRange(212, cursor2.posY, -80, 80)) {
                    closeIn(i);
                }
                break;
            case 2:
            case 3:
            case 4:
                if (cursor2.dx == 0) {
                    tryMove(i, 16, 16);
                } else if ((i == 0 && isInRange(cursor2.posX, players[i].x, 0, -cursor2.dx + 1)) || (i == 9 && isInRange(cursor2.posX, players[i].x, -cursor2.dx - 1, 0))) {
                    blockShot(i);
                }
                break;
            case 6:
                if (isInRange(players[i].y, cursor2.posY - cursor2.velocity, -30, 30) && ((cursor2.dx < 0 && isInRange(players[i].x, cursor2.posX, -40, 0)) || (cursor2.dx > 0 && isInRange(players[i].x, cursor2.posX, 0, 40)))) {
                    if (i == 0) {
                        if (credits > 45) {
                            credits -= 46;
                            performSpecial(i);
                        } else {
                            tackle(i);
                        }
                    } else if (awayScore > 45) {
                        awayScore -= 46;
                        performSpecial(i);
                    } else {
                        tackle(i);
                    }
                }
                break;
        }
    }

    private void closeIn(int i) {
        int j = squaredDistance(players[i].x, players[i].y, players[cursor2.zone].x, players[cursor2.zone].y);

        launchUnit(i, players[cursor2.zone].x, players[cursor2.zone].y, j);

        if (j < 1600 && randomInt(2) == 0) {
            players[i].startAction(6);
        }
    }

    private void tackle(int i) {
        // phase is compared with the keeper's thresholds[4]. More than 2 below it is a catch,
        // within 2 of it is a rebound, and anything later only knocks the keeper down.
        if (phase < players[i].thresholds[4] - 2) {
            // Keeper takes the ball
            players[i].startAction(20);
            cursor2.state = 5;
            cursor2.count = cursor2.frame + 8;
            switchControl(i);
        } else {
            if (phase < players[i].thresholds[4] + 2) {
                // Ball bounces back off the keeper
                resetPlayer();
                cursor2.dx = -cursor2.dx;
                // dx is subtracted so the ball's next step lands 23 units in front of the keeper,
                // on the side facing the field.
                cursor2.posX = players[i].x + ((i == 0) ? 23 : -23) - cursor2.dx;
                cursor2.posY = players[i].y + 1 - cursor2.dy;
            }
            players[i].side = (i == 0) ? 0 : 0x2000;
            stunPlayer(i, -50);
            reduceStaminaBy(i, 10);
        }
    }

    private void blockShot(int i) {
        if (isInRange(players[i].y + 13, cursor2.posY - cursor2.velocity, 9, 70)) {
            stepRight(i);
        } else if (isInRange(players[i].y + 13, cursor2.posY - cursor2.velocity, -70, -9)) {
            stepLeft(i);
        } else {
            tryMove(i, 30, 10);
        }
    }
}
