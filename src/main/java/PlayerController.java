// Each action method runs one frame of an animation; phase counts the frames.
public class PlayerController {
	int x;
	int y;
	int deltaX;
	int deltaY;
	int side;
	int action;
	int phase;
	int pose;
	int[] stats;
	int acceleration;
	int velocity;
	
	/**
	 * This field is static, so every new instance replaces the canvas that all players use.
	 */
	static SoccerCanvas canvas;
	
	public PlayerController(SoccerCanvas canvas) {
		this.canvas = canvas;
	}
	
	/**
	 * A walk cycle of six frames. The pose changes at phases 0, 2, 3 and 5.
	 */
	public void update() {
		x += deltaX;
		y += deltaY;
		
		switch (phase) {
			case 0:
				pose = 1;
				break;
			case 2:
			case 5:
				pose = 0;
				break;
			case 3:
				pose = 2;
		}
		
		phase = (phase + 1) % 6;
		
		if (action == 10) {
			// Action 10 slows by 3 per frame, on X until it is 0 (a last step under 3 stops at 0)
			// and then on Y. Once both are inside stats[3], action 15 starts. With deltaX 10
			// and a threshold of 4, deltaX goes 10, 7, 4, 1.
			if (deltaX > -stats[3] && deltaX < stats[3] && deltaY > -stats[3] && deltaY < stats[3]) {
				startAction(15);
			} else if (deltaX != 0) {
				deltaX = deltaX > 3 ? deltaX - 3 : deltaX < -3 ? deltaX + 3 : 0;
			} else {
				deltaY += deltaY > 0 ? -3 : 3;
			}
		}
	}
	
	public void endDash(int playerIndex) {
		switch (phase) {
			// In each action method, phase advances only while action still holds that method's
			// own code. After resetState or startAction, the next action begins at phase 0.
			case 0:
				pose = 7;
				break;
			case 4:
				resetState();
				resumeRun(playerIndex);
				break;
		}
		
		if (action == 15) {
			x += deltaX;
			y += deltaY;
			phase++;
		}
	}
	
	public void trapBall(Ball ball, int playerIndex) {
		switch (phase) {
			case 0:
				ball.velocity = ball.posY - y - 13;
				// Offsets mirror when side is 8192. Phase 2 undoes this 13 and 2 shift.
				x -= side == 0 ? 13 : -13;
				y -= 2;
				pose = 7;
				ball.moving = false;
				break;
			case 2:
				x += side == 0 ? 13 : -13;
				y += 2;
				resetState();
				resumeRun(playerIndex);
				ball.state = 1;
				ball.velocity = 0;
				break;
		}
		
		if (action == 11) {
			phase++;
		}
	}
	
	public void groundPass() {
		switch (phase) {
			case 0:
				pose = 3;
				break;	
			case 3:
				resetState();
				break;
		}
		
		if (action == 2) {
			phase++;
		}
	}

	public void loftedPass() {
		switch (phase) {
			case 0:
				pose = 5;
				break;
			case 3:
				resetState();
				break;
		}
		
		if (action == 3) {
			phase++;
		}
	}
	
	public void shoot(Ball ball, int playerIndex) {
		switch (phase) {
			case 0:
				pose = 4;
				break;	
			case 3:
				// A hit needs a ball held by this player (or not in state 1), inside the -30..30
				// and -11..11 windows around the feet at y + 13. A rising state 3 ball must have
				// velocity above -35. Zones below 5 score for credits, the rest for awayCredits.
				if (ball.state != 5 && (ball.state != 1 || playerIndex == ball.zone)) {
					if (canvas.isInRange(x, ball.posX, -30, 30) && canvas.isInRange(y + 13, ball.posY, -11, 11) && canvas.screenState != 11 && (ball.state != 3 || ball.velocity > -35)) {
						canvas.launchTowardTarget();
						ball.zone = playerIndex;
						if (ball.zone < 5) {
							canvas.cardPositions[0][0]++;
							canvas.credits += 8;
						} else {
							canvas.cardPositions[1][0]++;
							canvas.awayCredits += 8;
						}

						canvas.playSound(0);
					}
				}
				
				// The pose and ball.moving are set whether or not the ball was hit.
				pose = 5;
				ball.moving = true;
				break;
			case 6:
				resetState();
				break;
		}
		
		if (action == 4) {
			phase++;
		}
	}
	
	public void punch(int playerIndex) {
		switch (phase) {
			case 0:
				x -= side == 0 ? 7 : -7;
				pose = 10;
				break;	
			case 3:
				x += side == 0 ? 14 : -14;
				y++;
				pose = 11;
				break;
			case 5:
				// If the phase 5 test fails, case 6 may still undo the -7 and +14 shifts.
				if (canvas.screenState == 57 || canvas.screenState == 50 || canvas.screenState == 4) {
					x -= side == 0 ? 7 : -7;
					y--;
					resetState();
					resumeRun(playerIndex);
				}
				break;
			case 6:
				if (playerIndex == canvas.activeIndex) {
					switch (canvas.phase) {
						case -2:
							startAction(9);
							if (canvas.screenState == 11) {
								canvas.phase = -4;
							} else {
								canvas.phase = -3;
							}
							break;
						case -1:
						case 0:
							x -= side == 0 ? 7 : -7;
							y--;
							pose = 0;
							break;
					}
				} else {
					switch (canvas.phase) {
						case 0:
							x -= side == 0 ? 7 : -7;
							y--;
							pose = 0;
							break;
						case 1:
							startAction(9);
							canvas.phase = 2;
							break;
					}
				}
				break;
			case 7:
				if (playerIndex == canvas.activeIndex) {
					if (canvas.phase != 0) {
						canvas.phase = 0;
						resetState();
						resumeRun(playerIndex);
					}
				}
				break;
			case 9:
				if (playerIndex == canvas.activeIndex || canvas.randomInt(10) < stats[2] - 1) {
					resetState();
					resumeRun(playerIndex);
				}
				break;
			case 16:
				resetState();
				break;
		}
		
		if (action == 5) {
			phase++;
		}
	}
	
	public void dive() {
		switch (phase) {
			case 0:
				// The phase 0, 3 and 7 offsets sum to -7 on x and -1 on y.
				x -= side == 0 ? 20 : -20;
				y -= 3;
				pose = 7;
				break;	
			case 3:
				x += side == 0 ? 23 : -23;
				y += 3;
				pose = 8;
				break;				
			case 7:
				x += side == 0 ? -10 : 10;
				y--;
				if (canvas.phase == 2 || canvas.phase == -4) {
					pose = 0;
				} else {
					canvas.phase = 0;
					resetState();
				}
				break;
			case 9:
				// lungeTackle moves by its offset before the phase 3 zeroing, so this ±10 gives 40
				// over four frames.
				startAction(17);
				setOffset(side == 0 ? 10 : -10, 0);
				if (canvas.phase != -4) {
					canvas.phase = 3;
				}
				break;
		}
		
		if (action == 9) {
			phase++;
		}
	}
	
	public void lungeTackle(int playerIndex) {
		x += deltaX;
		y += deltaY;
		
		switch (phase) {
			case 0:
				pose = 6;
				break;	
			case 3:
				setOffset(0, 0);
				break;
			case 8:
				resetState();
				resumeRun(playerIndex);
				break;
		}
		
		if (action == 17) {
			phase++;
		}
	}
	
	public void slideTackle(int playerIndex) {
		x += deltaX;
		y += deltaY;
		
		switch (phase) {
			case 0:
				y += 6;
				pose = 9;
				break;	
			case 3:
				setOffset(0, 0);
				break;
			case 8:
				x += side == 0 ? 15 : -15;
				y -= 6;
				resetState();
				resumeRun(playerIndex);
				break;
		}
		
		if (action == 6) {
			phase++;
		}
	}
	
	public void flinch() {
		switch (phase) {
			case 0:
				y--;
				pose = 28;
				break;	
			case 3:
				y++;
				resetState();
				break;
		}
		
		if (action == 7) {
			phase++;
		}
	}
	
	public void flyBack(int playerIndex) {
		// y changes by the old acceleration each frame. The fall starts only when velocity hits
		// exactly 0. For example, velocity -30 and acceleration 10 give -20, then 0.
		y -= velocity;
		velocity += acceleration;
		acceleration += 10;
		x += deltaX;
		y += velocity;
		phase++;
		
		if (velocity == 0) {
			startAction(16);
			fall(playerIndex);
		}
	}
	
	public void fall(int playerIndex) {
		switch (phase) {
			case 0:
				// && binds tighter than ||, so the screenState 4 test and the screenState 56 group
				// are each checked on their own.
				if (canvas.screenState == 4 && playerIndex != 0 || canvas.screenState == 57 || canvas.screenState == 56 && canvas.health[playerIndex] == 0 && (!canvas.refereeOn || playerIndex == 10)) {
					y += 13;
					pose = 30;
				} else {
					y += 8;
					pose = 29;
				}
				break;	
			case 7:
				if (pose == 30) {
					// Setting action -1 stops phase from advancing, so the player stays in pose
					// 30.
					action = -1;
				}
				break;			
			case 15:
				if (canvas.screenState == 56) {
					canvas.phase = 0;
				}
				y -= 8;
				resetState();
				resumeRun(playerIndex);
				break;
		}
		
		if (action == 16) {
			phase++;
		}
	}
	
	public void followUpAttack(int playerIndex) {
		switch (phase) {
			case 0:
				pose = 19;
				break;	
			case 3:
				pose = 20;
				break;	
			case 9:
				if (canvas.phase == -5) {
					startAction(23);
				} else {
					resetState();
					resumeRun(playerIndex);
				}
				break;
		}
		
		if (action == 21) {
			phase++;
		}
	}
	
	public void hitWhileDown() {
		switch (phase) {
			case 0:
				pose = 33;
				break;
			case 6:
				pose = 29;
				break;
			case 18:
				y -= 8;
				canvas.phase = 0;
				resetState();
				break;
		}
		
		if (action == 22) {
			phase++;
		}
	}
	
	public void runToward(int playerIndex) {
		// Unlike the other actions, phase always advances here, and the run resets at phase 12.
		if (phase == 0) {
			pose = 0;
		} else if (phase % 6 == 0) {
			y--;
			pose = 0;
		} else if (phase % 6 == 2) {
			y++;
			pose = 15;
		}
		
		if (phase == 12) {
			resetState();
			resumeRun(playerIndex);
		} else {
			phase++;
		}
	}
	
	public void taunt(int playerIndex) {
		switch (phase) {
			case 0:
				pose = 0;
				break;	
			case 10:
				resetState();
				resumeRun(playerIndex);
				break;
		}
		
		if (action == 14) {
			phase++;
		}
	}
	
	public void saveShot(Ball ball) {
		switch (phase) {
			case 0:
				// Balls slower than -13 are caught at the hands. Faster ones are deflected upward
				// with velocity -45.
				if (ball.velocity > -13) {
					pose = 27;
					x += side == 0 ? 4 : -4;
					y++;
					ball.posX = side == 0 ? x + 10 : x - 10;
					ball.posY = y + 12;
					ball.velocity = 0;
				} else {
					pose = 22;
					x += side == 0 ? -1 : 1;
					y -= 6;
					ball.posX = side == 0 ? x + 4 : x - 4;
					ball.posY = y - 25;
					ball.velocity = -45;
					ball.friction = 16;
				}
				break;	
			case 8:
				// pose must be tested before it is cleared below, because it picks which
				// phase 0 offset to undo.
				if (pose == 27) {
					x += side == 0 ? -4 : 4;
					y--;
				} else {
					x += side == 0 ? 1 : -1;
					y += 6;
				}
				
				pose = 0;
				if (ball.posX < 352) {
					side = 0;
				} else {
					side = 8192;
				}
				ball.state = 1;
				ball.velocity = 0;
				break;			
			case 11:
				if (canvas.screenState == 58) {
					action = 0;
				} else if (canvas.screenState != 11) {
					canvas.passBall();
				}
				break;
		}
		
		if (action == 20) {
			phase++;
		}
	}
	
	public void diveUp(Ball ball) {
		if (phase < 4 && phase != 0) {
			y -= 10;
			if (ball.state == 5) {
				ball.posY -= 10;
			}
		}
		
		switch (phase) {
			case 0:
				pose = 24;
				break;	
			case 14:
				if (ball.state == 5 && (ball.zone == 0 || ball.zone == 9)) {
					y += 3;
					pose = 0;
					ball.state = 1;
				} else {
					// Setting 17 here plus the increment below lands on 18, so this path skips the
					// pass in case 17.
					phase = 17;
				}
				break;
			case 17:
				if (canvas.screenState == 58) {
					action = 0;
				} else {
					canvas.passBall();
				}
				break;
			case 22:
				y += 3;
				resetState();
				break;
		}
		
		if (action == 18) {
			phase++;
		}
	}
	
	public void diveDown(Ball ball) {
		// Phases 1 to 5 lower the player by 10 each, 50 in all.
		if (phase < 6 && phase != 0) {
			y += 10;
			if (ball.state == 5) {
				ball.posY += 10;
			}
		}
		
		switch (phase) {
			case 0:
				pose = 25;
				break;	
			case 14:
				if (ball.state == 5 && (ball.zone == 0 || ball.zone == 9)) {
					y -= 21;
					pose = 0;
					ball.state = 1;
				} else {
					phase = 17;
				}
				break;
			case 17:
				if (canvas.screenState == 58) {
					action = 0;
				} else {
					canvas.passBall();
				}
				break;
			case 22:
				y -= 21;
				resetState();
				break;
		}
		
		if (action == 19) {
			phase++;
		}
	}
	
	public void specialShot() {
		switch (phase) {
			case 0:
				pose = 5;
				break;	
			case 4:
				resetState();
				break;
		}
		
		if (action == 30) {
			phase++;
		}
	}
	
	public void defend(Ball ball) {
		if (phase == 0) {
			if (ball.state == 6 && (canvas.specialPlayer == 0 || canvas.specialPlayer == 9)) {
				ball.posX += ball.dx > 0 ? 30 : -30;
				ball.velocity = -12;
				ball.posY = y + 1;
				ball.setVelocity(4, ball.dx > 0 ? -30 : 30, 0);
			}
			
			pose = 13;
			y -= 3;
			x += side == 0 ? 6 : -6;
		} else if (phase < 10) {
			if (phase % 2 == 1) {
				pose = 14;
			} else {
				pose = 13;
			}
		} else {
			x -= side == 0 ? 11 : -11;
			y += 2;
			resetState();
		}
		
		if (action == 31) {
			phase++;
		}
	}
	
	public void jumpShot(Ball ball) {
		switch (phase) {
			case 0:
				y -= 9;
				velocity -= 9;
				// Recording the phase 0 to 4 y shifts in velocity gives -9, -20, -20, +24 and +25,
				// which sums to 0.
				pose = 5;
				if (ball.state == 6 && (canvas.specialPlayer == 0 || canvas.specialPlayer == 9)) {
					ball.friction = 16;
					// setVelocity sets the new dx first, so the posX below subtracts it. The side
					// test still reads the old posX.
					ball.setVelocity(3, ball.posX < 352 ? 10 : -10, 0);
					ball.drift = -48;
					ball.velocity = 2;
					ball.posX = x - (ball.posX < 352 ? -26 : 26) - ball.dx;
					ball.posY = y - 23 - ball.drift;
				}
				break;
			case 1:
			case 2:
				y -= 20;
				velocity -= 20;
				break;
			case 3:
				y += 24;
				velocity += 24;
				pose = 0;
				break;
			case 4:
				y += 25;
				velocity += 25;
				resetState();
				break;
		}
		
		if (action == 32) {
			phase++;
		}
	}
	
	public void spinJumpShot(Ball ball) {
		if (ball.state == 6 && (canvas.specialPlayer == 0 || canvas.specialPlayer == 9)) {
			ball.setVelocity(4, -ball.dx, ball.dy);
			ball.posX -= ball.dx;
			ball.velocity = -12;
			ball.posY = y + 1 - ball.dy;
		}
		
		if (phase == 0) {
			y -= 20;
			velocity -= 20;
			pose = 16;
		} else if (phase < 10) {
			// Side flips at phases 2, 4, 6 and 8. After four flips the player faces the original
			// way.
			if (phase % 2 == 0) {
				side = side == 8192 ? 0 : 8192;
			}
		} else {
			y += 20;
			velocity += 20;
			resetState();
		}
		
		if (action == 33) {
			phase++;
		}
	}
	
	public void turnShot(Ball ball) {
		switch (phase) {
			case 0:
				if (ball.state == 6 && (canvas.specialPlayer == 0 || canvas.specialPlayer == 9)) {
					ball.setVelocity(4, -ball.dx, -ball.dy);
					ball.posX -= ball.dx;
					ball.velocity = -12;
					ball.posY = y + 1 - ball.dy;
				}
				
				// Side flips before the offset, so the 18 shift uses the new facing.
				side = side == 0 ? 8192 : 0;
				x += side == 0 ? 18 : -18;
				y++;
				pose = 18;
				break;
			case 3:
				x -= side == 0 ? 1 : -1;
				y++;
				resetState();
				break;
		}
		
		if (action == 34) {
			phase++;
		}
	}
	
	public void leapShot(Ball ball) {
		switch (phase) {
			case 0:
				x -= side == 0 ? -25 : 25;
				y -= 11;
				// The phase 0 to 4 shifts -11, -20, -20, +25 and +26 bring velocity back to 0.
				velocity -= 11;
				pose = 21;
				if (ball.state == 6) {
					ball.friction = 16;
					ball.setVelocity(3, ball.posX < 352 ? 10 : -10, 0);
					ball.drift = -48;
					ball.velocity = 2;
					ball.posX = x - (ball.posX < 352 ? -26 : 26) - ball.dx;
					ball.posY = y - 23 - ball.drift;
				}
				break;
			case 1:
			case 2:
				y -= 20;
				velocity -= 20;
				break;
			case 3:
				y += 25;
				velocity += 25;
				pose = 0;
				break;
			case 4:
				y += 26;
				velocity += 26;
				startAction(0);
				break;
		}
		
		if (action == 35) {
			phase++;
		}
	}
	
	public void pickUpBall(Ball ball) {
		switch (phase) {
			case 0:
				if (ball.state == 6) {
					ball.posX = ball.posX < 352 ? x + 4 : x - 4;
					ball.posY = y + 7;
					ball.state = 5;
					ball.count = ball.frame + 10;
					// The control index is chosen from the ball's new posX.
					canvas.switchControl(ball.posX < 352 ? 0 : 9);
				}
				break;
			case 10:
				x -= 12;
				if (ball.state == 5) {
					pose = 0;
					ball.state = 1;
					ball.velocity = 0;
				} else {
					resetState();
				}
				break;
			case 15:
				canvas.passBall();
				break;
		}
		
		if (action == 36) {
			phase++;
		}
	}
	
	public void resetState() {
		action = 0;
		pose = 0;
		phase = 0;
	}
	
	// Starts a run in the pending direction when this is the active player.
	private void resumeRun(int playerIndex) {
		if (playerIndex == canvas.activeIndex && canvas.pendingMove != 0) {
			action = 1;
			
			switch (canvas.pendingMove) {
				case 1:
					setOffset(0, -stats[3]);
					return;
				case 2:
					setOffset(0, stats[3]);
					return;
				case 3:
					setOffset(-stats[3], 0);
					side = 8192;
					return;
				case 4:
					setOffset(stats[3], 0);
					side = 0;
					return;
			}
		}
	}
	
	public void startAction(int action) {
		this.action = action;
		phase = 0;
	}
	
	public void setOffset(int dx, int dy) {
		deltaX = dx;
		deltaY = dy;
	}
	
	/**
	 * This also clears velocity, offset and acceleration, so a moved player carries no leftover
	 * motion.
	 */
	public void setPosition(int side, int x, int y) {
		this.side = side;
		this.x = x;
		this.y = y;
		velocity = 0;
		setOffset(0, 0);
		acceleration = 0;
	}
}
