import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class SoccerCanvas extends FullCanvas implements Runnable {

    RecordStore recordStore;
    Image[] faceImages;
    Image[] countryFlags;
    Image[] ballImages2;

    Ball cursor2;
    PlayerController[] players;
    int[][] grid;
    int[][] grid2;
    int[][] cardPositions;
    int timeLeft;
    int lastMove;
    int counter;
    int cameraX;
    int cameraY;
    int screenState;
    int activeIndex;
    int countdown;
    int actionCode;
    int activeIndex2;
    int awayScore;
    int anchorY;

    String[] labels;

    private final int ballRadius;
    private final int barHeight;
    private final int cardSpacing;
    private final int jumpHeight;
    private final int downKey2;
    private final int cardLimit;
    private final int friction;
    private final int gridHeight;
    private final int boxWidth;
    private final int ballPosX;
    private final int lowerBound;
    private final int screenWidth;
    private final int boundaryMargin;

    /**
     * Starts action 20 on the player when the ball lies within the given bounds around him.
     */
    private void tryMove(int id, int xBound, int yBound) {
        int diffX, diffY;
        diffX = cursor2.posX;
        // posY - velocity is compared with the player's y + 13, which is the same ground reference
        // stepRight and stepLeft use.
        diffY = cursor2.posY - cursor2.velocity;
        if (isInRange(players[id].x, diffX, -xBound, xBound) && isInRange(players[id].y + 13, diffY, -yBound, yBound)) {
            players[id].startAction(20);
            beginRecoil(id);
        }
    }

    private void stepRight(int id) {
        players[id].startAction(18);
        players[id].side = (id == 0) ? 0 : 8192;
        // When the ball is more than 50 above the player's reference and not held, the player
        // moves to it without touching it. Otherwise he takes the ball, or knocks back a state-4
        // ball by chance.
        if (players[id].y + 13 - (cursor2.posY - cursor2.velocity) > 50 && cursor2.state != 1) {
            players[id].y = cursor2.posY + 24;
        } else {
            // The chance is higher for a lower cursor2.frame.
            if (cursor2.state == 4 && randomInt(6) < 7 - cursor2.frame) {
                bounceBack();
                cursor2.dy = -3;
                playSound(0);
            } else {
                beginRecoil(id);
                cursor2.velocity = 0;
            }
            if (cursor2.posY < players[id].y - 20) {
                players[id].y = cursor2.posY + 17;
            } else {
                players[id].y -= 3;
                cursor2.posY = players[id].y - 17;
            }
            players[id].x = players[id].side == 0 ? cursor2.posX - 8 : cursor2.posX + 8;
        }
        clampVelocity(id, 53, 651);
    }

    private void stepLeft(int id) {
        players[id].startAction(19);
        players[id].side = (id == 0) ? 0 : 8192;
        // This mirrors stepRight for the other direction, with its own offsets and x limits
        // 54..649.
        if (players[id].y + 13 - (cursor2.posY - cursor2.velocity) < -50 && cursor2.state != 1) {
            players[id].y = cursor2.posY - 22;
        } else {
            if (cursor2.state == 4 && randomInt(6) < 7 - cursor2.frame) {
                bounceBack();
                cursor2.dy = 3;
                playSound(0);
            } else {
                beginRecoil(id);
                cursor2.velocity = 0;
            }
            if (cursor2.posY > players[id].y + 35) {
                players[id].y = cursor2.posY - 14;
            } else {
                players[id].y += 21;
                cursor2.posY = players[id].y + 14;
            }
            players[id].x = players[id].side == 0 ? cursor2.posX - 4 : cursor2.posX + 4;
        }
        clampVelocity(id, 54, 649);
    }

    private void beginRecoil(int id) {
        // A recoil started while the ball still has height sets count to frame + 8. A grounded
        // ball leaves count as it was.
        if (cursor2.velocity != 0) {
            cursor2.count = cursor2.frame + 8;
        }
        // This must run before state is set to 5 below. Only a held ball (state 1) stuns its
        // holder, cursor2.zone, and turns him to face away from player id.
        if (cursor2.state == 1) {
            players[cursor2.zone].side = (players[id].side == 0) ? 8192 : 0;
            stunPlayer(cursor2.zone, -30);
        }
        cursor2.state = 5;
        switchControl(id);
    }

    /**
     * Pushes the player back inside minX..maxX and moves the ball by the same amount, so the ball
     * keeps its offset from him. With minX 53 and x 50, the player goes to 53 and the ball's posX
     * rises by 3.
     */
    private void clampVelocity(int id, int minX, int maxX) {
        // ball moves relative to player
        if (players[id].x < minX) {
            cursor2.posX += minX - players[id].x;
            players[id].x = minX;
        } else if (players[id].x > maxX) {
            cursor2.posX -= players[id].x - maxX;
            players[id].x = maxX;
        }
    }

    private void stepVertically(int id, int xpos) {
        int speed = squaredDistance(players[id].x, players[id].y, xpos, 199);
        // A zero distance means the player already stands on (xpos, 199). He then stops and faces
        // by his half, with 352 as the field's middle x.
        if (speed == 0) {
            players[id].resetState();
            players[id].side = (players[id].x < 352) ? 0 : 8192;
        } else {
            launchUnit(id, xpos, 199, speed);
        }
    }

    private void updateSprites(int s, int e) {
        for (int i = s; i < e; i++) {
            switch (players[i].action) {
                case 1:
                case 10:
                    players[i].tryAction();
                    break;
                case 2:
                    players[i].dribble();
                    break;
                case 3:
                    players[i].tackle();
                    break;
                case 4:
                    players[i].passBall(cursor2, i);
                    break;
                case 5:
                    players[i].intercept(i);
                    break;
                case 6:
                    players[i].header(i);
                    break;
                case 7:
                    players[i].slide();
                    break;
                case 8:
                    players[i].stumble(i);
                    break;
                case 9:
                    players[i].dive();
                    break;
                case 11:
                    players[i].shoot(cursor2, i);
                    break;
                case 14:
                    players[i].taunt(i);
                    break;
                case 15:
                    players[i].actOnBall(i);
                    break;
                case 16:
                    players[i].fall(i);
                    break;
                case 17:
                    players[i].receive(i);
                    break;
                case 18:
                    players[i].clearBall(cursor2);
                    break;
                case 19:
                    players[i].clearBallBack(cursor2);
                    break;
                case 20:
                    players[i].saveShot(cursor2);
                    break;
                case 21:
                    players[i].receiveCross(i);
                    break;
                case 23:
                    players[i].runToward(i);
                    break;
                case 22:
                    players[i].waitAtGoal();
                    break;
                case 30:
                    players[i].rest();
                    break;
                case 31:
                    players[i].defend(cursor2);
                    break;
                case 32:
                    players[i].kickOff(cursor2);
                    break;
                case 33:
                    players[i].markOpponent(cursor2);
                    break;
                case 34:
                    players[i].throwIn(cursor2);
                    break;
                case 35:
                    players[i].penaltyKick(cursor2);
                    break;
                case 36:
                    players[i].pickUpBall(cursor2);
                    break;
                // Action 0 and unlisted codes leave the player unchanged this step.
                default:
                    break;
            }
        }
    }

    private void updateState() {
        switch (cursor2.state) {
            case 1:
                if (screenState == 51) {
                    cursor2.updateFromPlayer(players[activeIndex2]);
                } else {
                    int lastId;
                    // These screen states make the ball follow cursor2.zone, as does a negative
                    // lastMove outside state 55. Every other state makes it follow activeIndex.
                    if (screenState == 50 || screenState == 11 || screenState == 58) {
                        lastId = cursor2.zone;
                    } else if (screenState != 55 && lastMove < 0) {
                        lastId = cursor2.zone;
                    } else {
                        lastId = activeIndex;
                    }
                    cursor2.updateFromPlayer(players[lastId]);
                }
                break;
            case 2:
                cursor2.advance();
                break;
            case 3:
                cursor2.bounce();
                break;
            case 4:
                cursor2.rollOut();
                break;
            case 5:
                cursor2.spin();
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
    private void checkCollisions(int s, int e) {
        for (int i = s; i < e; i++) {
            switch (players[i].action) {
                case 1:
                case 10:
                case 15:
                    clampSpriteVelocity(i, 56, 648);
                    clampSpriteMark(i, 51, 354);
                    break;
                case 6:
                    clampSpriteVelocity(i, 65, 640);
                    clampSpriteMark(i, 64, 358);
                    break;
                case 8:
                case 16:
                    clampSpriteVelocity(i, 66, 637);
                    break;
                case 17:
                    clampSpriteVelocity(i, 62, 641);
                    clampSpriteMark(i, 53, 355);
                    break;
                default:
                    break;
            }

        }
    }

    private void clampSpriteVelocity(int id, int minX, int maxX) {
        if (players[id].x < minX) {
            players[id].x = minX;
        } else if (players[id].x > maxX) {
            players[id].x = maxX;
        }
    }

    private void clampSpriteMark(int id, int minY, int maxY) {
        if (players[id].y < minY) {
            players[id].y = minY;
        } else if (players[id].y > maxY) {
            players[id].y = maxY;
        }
    }

    private void clampView() {
        // Ground Y is kept within 64..367. Only a loose ball has dy reflected at the edge.
        if (cursor2.posY - cursor2.velocity < 64) {
            cursor2.posY = 64 + cursor2.velocity;
            if (cursor2.state != 1 && cursor2.state != 5) {
                cursor2.dy = -cursor2.dy;
            }
        } else if (cursor2.posY - cursor2.velocity > 367) {
            cursor2.posY = 367 + cursor2.velocity;
            if (cursor2.state != 1 && cursor2.state != 5) {
                cursor2.dy = -cursor2.dy;
            }
        }

        // Only a loose ball scores or rebounds. A held (1) or spinning (5) ball is only kept
        // inside 46..658.
        if (cursor2.state != 1 && cursor2.state != 5) {
            // posY - velocity is the ball's ground Y, and 164..277 is the goal mouth. Outside that
            // band the ball rebounds off the end lines at 46 and 658.
            if (cursor2.posY - cursor2.velocity >= 164 && cursor2.posY - cursor2.velocity <= 277) {
                // GOAL
                if (cursor2.posX > 663) {
                    recordHit(true);
                } else if (cursor2.posX < 41) {
                    recordHit(false);
                }
            } else if (cursor2.posX < 46) {
                cursor2.posX = 46;
                cursor2.dx = -cursor2.dx;
                resetPlayer();
            } else if (cursor2.posX > 658) {
                cursor2.posX = 658;
                cursor2.dx = -cursor2.dx;
                resetPlayer();
            }
        } else if (cursor2.posX < 46) {
            cursor2.posX = 46;
        } else if (cursor2.posX > 658) {
            cursor2.posX = 658;
        }
    }

    private void recordHit(boolean away) {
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

    private void bounceView() {
        // Holds ground Y within 170..264, reversing dy at either edge.
        if (cursor2.posY - cursor2.velocity < 170) {
            cursor2.posY = 170 + cursor2.velocity;
            cursor2.dy = -cursor2.dy;
        } else if (cursor2.posY - cursor2.velocity > 264) {
            cursor2.posY = 264 + cursor2.velocity;
            cursor2.dy = -cursor2.dy;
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
        if (((cursor2.posX < 352 && cursor2.zone > 4) || (cursor2.posX > 352 && cursor2.zone < 5)) && isMovable(cursor2.zone)) {
            players[cursor2.zone].startAction(23);
        }
        // Players 0 and 9 are skipped here and reset below. Any other free player starts action 14
        // when randomInt(5) returns 0.
        for (int i = 1; i < 9; i++) {
            if (i != cursor2.zone && isMovable(i) && randomInt(5) == 0) {
                players[i].startAction(14);
                players[i].side = cursor2.posX < 352 ? 8192 : 0;
            }
        }
        if (isMovable(0)) {
            players[0].resetState();
        }
        if (isMovable(9)) {
            players[9].resetState();
        }
    }

    private void resetPlayer() {
        // Only state 6 is converted. Every other state leaves the ball untouched.
        if (cursor2.state == 6) {
            cursor2.state = 4;
            cursor2.friction = 10;
            cursor2.frame = 3;
            cursor2.velocity = -12;
        }
    }

}
