import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class SoccerCanvas extends FullCanvas implements Runnable {
	Random random;

	RecordStore recordStore;

	Image backgroundImages[];

	/**
	 * The ball object
	 */
	Ball cursor2;

	PlayerController players[];

	int choices[], delays[], flags[],  grid2 [][], cardPositions [][],
	 selection, subState, timeLeft,
	phase,
	 lastMove, counter,
	 cameraY,
	 mode, screenState, activeIndex,
	countdown,
	selected,
	 cursor, actionCode, activeIndex2, anchor,
	playerCount,
	 anchorY, controlScheme, pendingMove;

	String[] labels;

	boolean soundOn;

	long startTime;

	private final int ballRadius, barHeight, dirUp, cardSpacing;
	private final int minX, chooseLevel, downKey2, dribbleRange, fastSpeed, resumeKey, gridWidth, gridHeight, blinkDelay, boxWidth, ballPosX;
	private final int screenWidth;
	private final int endDelay;

	/**
	 * Switches to the given screen state and resets the selection within it.
	 */
	private void resetLevel(int screenState, int subState) {
		this.screenState = screenState;
		selection = 0;
		this.subState = subState;
	}

	/**
	 * subState is the highest index here. Selection wraps between 0 and subState inclusive, so
	 * resetLevel(17, 5) gives six entries.
	 */
	private void stepSubStateBack() {
		selection = selection>0? selection-1 : subState;
	}

	private void stepSubStateForward() {
		selection = selection<subState? selection+1 : 0;
	}

	private boolean isSelectionReady() {
		// Ready only in mode 0, with something selected and the cursor on countdown.
		if (mode==0 && selected!=-1) {
			if (selection==countdown) {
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
		// anchor must be 0 to 2. Each row holds four (x, y) pairs.
		cardPositions = placements[anchor];
	}

	private void setStateForMode() {
		switch(mode) {
			case 0: resetLevel(17, 5); break;
			case 1: resetLevel(29, 3); break;
			case 2:
			// Modes 2 and 3 share one screen. Other modes leave the state unchanged.
			case 3: resetLevel(31, 4); break;
		}
	}

	private void startMoveUp() {
		switch(players[activeIndex].action) {
			case 0:
				players[activeIndex].action = 1;
				players[activeIndex].setOffset(0, -players[activeIndex].thresholds[3]);
				break;
			case 10:
				// A running push is only lengthened when it already points the same way. A push in
				// another direction is left as it is.
				if (players[activeIndex].deltaX==0 && players[activeIndex].deltaY<0) {
					players[activeIndex].deltaY = -(players[activeIndex].thresholds[3]+5);
				}
				break;
		}
		pendingMove = 1;
	}

	private void startMoveDown() {
		switch(players[activeIndex].action) {
			case 0:
				players[activeIndex].action = 1;
				players[activeIndex].setOffset(0, players[activeIndex].thresholds[3]);
				break;
			case 10:
				if (players[activeIndex].deltaX==0 && players[activeIndex].deltaY>0) {
					players[activeIndex].deltaY = players[activeIndex].thresholds[3]+5;
				}
				break;
		}
		pendingMove = 2;
	}

	private void startMoveLeft() {
		switch(players[activeIndex].action) {
			case 0:
				players[activeIndex].action = 1;
				players[activeIndex].setOffset(-players[activeIndex].thresholds[3], 0);
				// Moving left sets side to 8192 and moving right sets it to 0. Up and down keep
				// the current facing.
				players[activeIndex].side = 8192;
				break;
			case 10:
				if (players[activeIndex].deltaX<0 && players[activeIndex].deltaY==0) {
					players[activeIndex].deltaX = -(players[activeIndex].thresholds[3]+5);
				}
				break;
		}
		pendingMove = 3;
	}

	private void startMoveRight() {
		switch(players[activeIndex].action) {
			case 0:
				players[activeIndex].action = 1;
				players[activeIndex].setOffset(players[activeIndex].thresholds[3], 0);
				players[activeIndex].side = 0;
				break;
			case 10:
				if (players[activeIndex].deltaX>0 && players[activeIndex].deltaY==0) {
					players[activeIndex].deltaX = players[activeIndex].thresholds[3]+5;
				}
				break;
		}
		pendingMove = 4;
	}

	private void handleBallZone() {
		// Zone 0 or 5 and up means support, and 1 to 4 means pass.
		if (cursor2.zone==0 || !(cursor2.zone<5)) {
			if (isMovable(activeIndex)) {
				supportBall();
			}
			return;
		}
		if(cursor2.state==1 && players[activeIndex].nextState!=7) {
			passBall();
		}
	}

	private void handleZoneAction() {
		if (cursor2.zone<5) {
			if((cursor2.state!=4 && cursor2.state!=6 && cursor2.zone!=0) && isMovable(activeIndex)) {
				dribbleForward();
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
		if(cursor2.zone!=0 && cursor2.zone<5) {
			cursor2.zone = activeIndex;
		}
	}

	private void kickBallTowardOpponent() {
		if(cursor2.state==1 && lastMove>=0) {
			players[activeIndex].startAction(2);
			// The pass goes to the other of players 0 and 1. This only yields a valid index while
			// activeIndex is 0 or 1.
			activeIndex = 1-activeIndex;
			players[activeIndex].resetState();
			// The target is 13 pixels below the receiver's y, the same spot where
			// beginPlayerAction places the ball at a player's feet.
			int distSq = (players[activeIndex].x-cursor2.posX)*(players[activeIndex].x-cursor2.posX)+(players[activeIndex].y+13-cursor2.posY)*(players[activeIndex].y+13-cursor2.posY);
			// number of steps so that each step covers at most 20 pixels
			int divisor = 1;
			while (divisor*divisor*400<distSq) divisor++;
			// Each step is the remaining offset divided by the step count, truncated toward zero.
			// For an offset of (30, 40), distSq is 2500, divisor becomes 3 (3*3*400 = 3600), and
			// the ball moves (10, 13) per step for 3 steps.
			cursor2.dx = (players[activeIndex].x-cursor2.posX)/divisor;
			cursor2.dy = (players[activeIndex].y+13-cursor2.posY)/divisor;
			cursor2.count = divisor;
			cursor2.state = 2;
			cursor2.frame = 0;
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
			if (players[activeIndex].nextState==11) {
				phase = -2;
			}
			break;
		case -3:
			if (players[activeIndex].nextState==8) {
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
		cursor = players[player].thresholds[5];
		switch(cursor) {
			case 12:
			case 13:
			case 14:
				players[player].nextState = 12; break;
			case 15:
				players[player].nextState = 17;
				players[player].side = (players[player].side==0? 8192 : 0);
				players[player].y -= 2;
				break;
			case 18:
			case 19:
				players[player].nextState = 26;
				break;
			default:
				players[player].nextState = 4; break;
		}
		if(cursor2.state==1) {
			// Turn 17 (thresholds[5] == 15) reverses the facing chosen below.
			if(players[player].nextState==17) {
				players[player].side = (player<5? 8192 : 0);
			} else {
				players[player].side = (player<5? 0 : 8192);
			}
			// Players below index 5 face right (side 0) and get the ball 16 pixels ahead. The
			// others face left and get it 16 pixels behind their x.
			cursor2.posX = players[player].x+(player<5? 16 : -16);
			cursor2.posY = players[player].y+13;
			cursor2.friction = 10;
		} else if(cursor2.state==6) {
			if(players[player].nextState==17) {
				players[player].side = (player==0? 8192 : 0);
			} else {
				players[player].side = (player==0? 0 : 8192);
			}
		}
		activeIndex2 = player;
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
								// The push is thresholds[3]+5, the same length startMove* uses to
								// extend a push already going the same way.
								players[activeIndex].setOffset(0, -(players[activeIndex].thresholds[3]+5));
								break;
							case -2: // down
							case 56:
								players[activeIndex].setOffset(0, (players[activeIndex].thresholds[3]+5));
								break;
							case -3: // left
							case 52:
								players[activeIndex].setOffset(-(players[activeIndex].thresholds[3]+5), 0);
								break;
							case -4: // right
							case 54:
								players[activeIndex].setOffset((players[activeIndex].thresholds[3]+5), 0);
								break;
						}
					} else {
						players[activeIndex].action = 0;
						players[activeIndex].nextState = 0;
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
								players[activeIndex].setOffset(0, -(players[activeIndex].thresholds[3]+5));
								break;
							case -2: // down
							case 56:
								players[activeIndex].setOffset(0, (players[activeIndex].thresholds[3]+5));
								break;
							case -3: // left
							case 52:
								players[activeIndex].setOffset(-(players[activeIndex].thresholds[3]+5), 0);
								break;
							case -4: // right
							case 54:
								players[activeIndex].setOffset((players[activeIndex].thresholds[3]+5), 0);
								break;
						}
					} else {
						players[activeIndex].action = 0;
						players[activeIndex].nextState = 0;
					}
				}
				break;
		}
	}
}
