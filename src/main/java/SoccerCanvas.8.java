import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class SoccerCanvas extends FullCanvas implements Runnable {

	private final int ballRadius;

	private final int barHeight;

	private final int jumpForce;

	private final int gridHeight;

	private final int baseX;

	private final int centerOffset;

	private final int startX;

	private final int cardSpacing;

	private final int dribbleRange2;

	private final int screenWidth;

	private final int ballPosX;

	private final int screenHeight;

	private final int hintKey;

	private final int brakeForce;

	DirectGraphics directGraphics;

	Random random;

	Image[] hudImages;

	Image[] headImages;

	Image[] eyeImages;

	Image[] playerImages;

	Image[] kitImages;

	Image[] goalImages;

	Image[] ballImages2;

	Image[] menuImages;

	Image[][] animationImages;

	int[] choices;

	int[] delays;

	int[] formations;

	int[][] grid;

	int[][] grid2;

	Ball cursor2;

	PlayerController[] players;

	int[][] cardPositions;

	RecordStore recordStore;

	int selection;

	int animFrame;

	int timeLeft;

	int counter;

	int cameraX;

	int cameraY;

	int screenState;

	int activeIndex;

	int opponentIndex;

	int countdown;

	int selected;

	int effectFrame;

	int actionCode;

	int effectOffsetX;

	int effectOffsetY;

	int activeIndex2;

	int playerCount;

	int credits;

	int awayScore;

	String[] labels;

	Image[][] headFrames;

	int anchorY;

	private void drawTopRow(Graphics graphics) {
		graphics.drawImage(this.headFrames[0][0], 26, 117, 0);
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
		// thresholds[6] picks the body frame. Frame 1 adds an extra image, and frame 9 skips the
		// head, eye and kit layers.
		graphics.drawImage(this.animationImages[0][this.players[playerIndex].thresholds[6]], left, top, 0);
		if (this.players[playerIndex].thresholds[6] == 1)
			graphics.drawImage(this.animationImages[0][7], left - 6, top + 11, 0);
		if (this.players[playerIndex].thresholds[6] == 9)
			return;
		graphics.drawImage(this.headImages[this.players[playerIndex].thresholds[7]], left + 7, top + 8, 0);
		graphics.drawImage(this.eyeImages[this.players[playerIndex].thresholds[8]], left + 8, top + 14, 0);
		graphics.drawImage(this.playerImages[this.players[playerIndex].thresholds[9]], left + 7, top + 19, 0);
		graphics.drawImage(this.kitImages[this.players[playerIndex].thresholds[10]], left + 7, top + 22, 0);
	}

	private void drawSprite(Image image, int playerIndex, int offsetIndex, int offsetX, int offsetY) {
		// side is passed on as the DirectGraphics manipulation (8192 is FLIP_HORIZONTAL), so the
		// grid2 x offset is mirrored and the anchor becomes RIGHT|TOP (24). This keeps a flipped
		// sprite on the same point.
		this.directGraphics.drawImage(image, this.players[playerIndex].x + ((0 == this.players[playerIndex].side) ? 1 : -1) * (this.grid2[this.players[playerIndex].nextState][offsetIndex] + offsetX) - this.cameraX + this.screenWidth / 2, this.players[playerIndex].y + this.grid2[this.players[playerIndex].nextState][offsetIndex + 1] + offsetY - this.cameraY + this.screenWidth / 2, ((0 == this.players[playerIndex].side) ? 0 : 24), this.players[playerIndex].side);
	}

	private void drawPlayerCursor() {
		if (isSpriteVisible(this.hudImages[6], this.cursor2.posX, this.cursor2.posY))
			this.directGraphics.drawImage(this.hudImages[6], this.cursor2.posX - this.cameraX + this.screenWidth / 2, this.cursor2.posY - this.cameraY + this.screenWidth / 2, 3, this.cursor2.angle);
	}

	private void drawPlayerShadow(Graphics graphics) {
		if (isSpriteVisible(this.goalImages[11], this.cursor2.posX, this.cursor2.posY - this.cursor2.velocity + 9))
			graphics.drawImage(this.goalImages[11], this.cursor2.posX - this.cameraX + this.screenWidth / 2, this.cursor2.posY - this.cursor2.velocity + 9 - this.cameraY + this.screenWidth / 2, 3);
	}

	private void drawTargetMarker(int playerIndex, Graphics graphics) {
		if (isSpriteVisible(this.goalImages[29], this.players[playerIndex].x, this.players[playerIndex].y - this.players[playerIndex].velocity + 20))
			graphics.drawImage(this.goalImages[29], this.players[playerIndex].x - this.cameraX + this.screenWidth / 2, this.players[playerIndex].y - this.players[playerIndex].velocity + ((22 == this.players[playerIndex].nextState) ? 25 : 20) - this.cameraY + this.screenWidth / 2, 3);
	}

	private void drawBlinkingArrow(Graphics graphics) {
		// Advancing animFrame here also changes what later readers of animFrame see in the same
		// frame.
		this.animFrame = (this.animFrame + 1) % 2;
		if (isSpriteVisible(this.goalImages[this.animFrame + 30], this.players[this.activeIndex].x + ((0 == this.players[this.activeIndex].side) ? 4 : -4), this.players[this.activeIndex].y - 25))
			graphics.drawImage(this.goalImages[this.animFrame + 30], this.players[this.activeIndex].x - this.cameraX + this.screenWidth / 2 + ((0 == this.players[this.activeIndex].side) ? 4 : -4), this.players[this.activeIndex].y - this.cameraY + this.screenWidth / 2 - 25, 3);
	}

	private void drawTimer(Graphics graphics) {
		graphics.setColor(255, 255, 255);
		// Any negative time shows as a red "0:00" instead of being formatted.
		if (this.timeLeft < 0) {
			graphics.setColor(255, 0, 0);
			graphics.drawString("0:00", this.screenWidth / 2, 4, 17);
		} else {
			// timeLeft is in milliseconds: i is minutes, j tens of seconds, k single seconds, so
			// 125000 shows "2:05".
			int i = this.timeLeft / 60000;
			int j = (this.timeLeft - i * 60000) / 10000;
			int k = (this.timeLeft - i * 60000 - j * 10000) / 1000;
			graphics.drawString(new StringBuffer().append(i).append(":").append(j).append(k).toString(), this.screenWidth / 2, 4, 17);
		}
	}

	private void drawPowerBars(Graphics graphics) {
		// Each power value is capped at 275. Every full 46 units adds one icon and the remainder
		// sets the bar width, so 100 gives 2 icons and a 9-pixel bar, and 275 gives 5 icons and a
		// 46-pixel bar.
		this.credits = (this.credits > 275) ? 275 : this.credits;
		this.awayScore = (this.awayScore > 275) ? 275 : this.awayScore;
		graphics.setColor(0, 0, 255);
		graphics.fillRect(19, 4, this.credits % 46 + 1, 5);
		// The away bar grows leftwards from x 157 to mirror the home bar.
		graphics.fillRect(156 - this.awayScore % 46, 4, this.awayScore % 46 + 1, 5);
		this.directGraphics.drawImage(this.goalImages[1], 5, 0, 0, 0);
		this.directGraphics.drawImage(this.goalImages[1], 107, 0, 0, 8192);
		for (int i = 0; i < this.credits / 46; i++)
			this.directGraphics.drawImage(this.hudImages[7], 19 + i * 9, 11, 0, 0);
		for (int i = 0; i < this.awayScore / 46; i++)
			this.directGraphics.drawImage(this.hudImages[7], 148 - i * 9, 11, 0, 8192);
	}

	private void drawHealthBars(Graphics graphics) {
		graphics.setColor(255, 0, 0);
		// Bar width is 30 times current over maximum, so thresholds[0] must not be zero.
		graphics.fillRect(12, 183, 30 * this.formations[this.activeIndex] / this.players[this.activeIndex].thresholds[0], 5);
		// In screen state 56 this is the opponent. Otherwise it is the player in the ball's zone,
		// or activeIndex + 4 when the zone is below 5.
		int i = (this.screenState == 56) ? this.opponentIndex : ((this.cursor2.zone < 5) ? (this.activeIndex + 4) : this.cursor2.zone);
		graphics.fillRect(164 - 30 * this.formations[i] / this.players[i].thresholds[0], 183, 30 * this.formations[i] / this.players[i].thresholds[0], 5);
		this.directGraphics.drawImage(this.goalImages[32], 8, 180, 0, 0);
		this.directGraphics.drawImage(this.goalImages[32], 132, 180, 0, 8192);
		graphics.setColor(255, 255, 255);
		graphics.drawString(this.labels[this.activeIndex], 26, 193, 17);
		graphics.drawString(this.labels[i], this.screenWidth - 26, 193, 17);
	}

	private void drawMiniMap(Graphics graphics) {
		graphics.setColor(170, 187, 187);
		graphics.fillRect(53, 176, 70, 31);
		graphics.setColor(255, 255, 255);
		graphics.drawRect(53, 176, 70, 31);
		graphics.setColor(255, 255, 255);
		// World coordinates are scaled by 1/10 into the 70x31 box. The last rectangle marks the
		// camera view.
		graphics.fillArc(this.cursor2.posX / 10 + 53, (this.cursor2.posY - 56) / 10 + this.screenWidth - 2, 3, 3, 0, 360);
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
		int i = this.players[this.activeIndex].x - this.cameraX;
		int j = this.players[this.activeIndex].y - this.cameraY;
		int k = this.animFrame * 3;
		// Anything more than screenWidth / 2 + 20 from the camera counts as off screen. Corners
		// are tested first, then the arrow sits on an edge at the clamped offset. k grows with
		// animFrame, so the triangle pulses.
		if (i < -(this.screenWidth / 2 + 20) && j < -(this.screenWidth / 2 + 20)) {
			drawTriangle(k, k, k, 5 + k * 2, 5 + k * 2, k);
		} else if (i < -(this.screenWidth / 2 + 20) && j > this.screenWidth / 2 + 20) {
			drawTriangle(k, this.screenWidth - k, 5 + k * 2, this.screenWidth - k, k, this.screenWidth - 5 - k * 2);
		} else if (i > this.screenWidth / 2 + 20 && j < -(this.screenWidth / 2 + 20)) {
			drawTriangle(this.screenWidth - k, k, this.screenWidth - 5 - k * 2, k, this.screenWidth - k, 5 + k * 2);
		} else if (i > this.screenWidth / 2 + 20 && j > this.screenWidth / 2 + 20) {
			drawTriangle(this.screenWidth - k, this.screenWidth - k, this.screenWidth - k, this.screenWidth - 5 - k * 2, this.screenWidth - 5 - k * 2, this.screenWidth - k);
		} else if (isInRange(j, 0, -(this.screenWidth / 2 + 20), this.screenWidth / 2 + 20)) {
			int idx = clampToScreen(j);
			if (i < -(this.screenWidth / 2 + 20)) {
				drawTriangle(k, idx, 3 + k * 2, idx - 3 - k, 3 + k * 2, idx + 3 + k);
			} else if (i > this.screenWidth / 2 + 20) {
				drawTriangle(this.screenWidth - k, idx, this.screenWidth - 3 - k * 2, idx - 3 - k, this.screenWidth - 3 - k * 2, idx + 3 + k);
			}
		} else if (isInRange(i, 0, -(this.screenWidth / 2 + 20), this.screenWidth / 2 + 20)) {
			int idx = clampToScreen(i);
			if (j < -(this.screenWidth / 2 + 20)) {
				drawTriangle(idx, k, idx - 3 - k, 3 + k * 2, idx + 3 + k, 3 + k * 2);
			} else if (j > this.screenWidth / 2 + 20) {
				drawTriangle(idx, this.screenWidth - k, idx - 3 - k, this.screenWidth - 3 - k * 2, idx + 3 + k, this.screenWidth - 3 - k * 2);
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
			int i = (this.choices[layer] + this.screenWidth / (lineCount - 1) * line) % this.screenWidth;
			graphics.drawLine(i, this.screenHeight / (lineCount + 1) * (line + 1), i + lineLength, this.screenHeight / (lineCount + 1) * (line + 1));
		}
		if (0 == this.players[this.activeIndex2].side) {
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
		graphics.drawImage(this.goalImages[this.animFrame + 33], this.players[this.activeIndex2].x - this.cameraX + this.screenWidth / 2, this.players[this.activeIndex2].y - this.cameraY + this.screenWidth / 2, 3);
	}

	private void drawSequenceFrame(Graphics graphics) {
		// Frames run downward from goalImages[32] as counter grows.
		graphics.drawImage(this.goalImages[32 - this.counter], this.players[this.activeIndex2].x - this.cameraX + this.screenWidth / 2, this.players[this.activeIndex2].y - this.cameraY + this.screenWidth / 2, 3);
		this.counter++;
	}

	private void drawEffects() {
		if (this.effectFrame > 1)
			this.directGraphics.drawImage(this.goalImages[this.effectFrame], this.cursor2.posX - this.cameraX + this.screenWidth / 2, this.cursor2.posY - this.cameraY + this.screenWidth / 2, 3, this.cursor2.angle + ((this.cursor2.dx > 0) ? 0 : 8192));
		// Both effect layers flip when dx <= 0, and effectOffsetX is mirrored with them.
		if (this.actionCode > 1)
			this.directGraphics.drawImage(this.goalImages[this.actionCode], this.cursor2.posX + ((this.cursor2.dx > 0) ? this.effectOffsetX : -this.effectOffsetX) - this.cameraX + this.screenWidth / 2, this.cursor2.posY + this.effectOffsetY - this.cameraY + this.screenWidth / 2, 3, (this.cursor2.dx > 0) ? 0 : 8192);
	}

	private void drawCharacterEffect(int playerIndex) {
		this.directGraphics.drawImage(this.goalImages[28], this.players[playerIndex].x - this.cameraX + this.screenWidth / 2 + ((0 == this.players[playerIndex].side) ? 3 : -3), this.players[playerIndex].y - this.cameraY + this.screenWidth / 2 + 4, 3, 0);
	}

	private void drawSpinningIcon(int playerIndex) {
		// frame % 4 * 90 yields the DirectGraphics rotations 0, 90, 180 and 270, turning the icon
		// a quarter each frame.
		this.directGraphics.drawImage(this.goalImages[26], this.players[playerIndex].x - this.cameraX + this.screenWidth / 2 + ((0 == this.players[playerIndex].side) ? 4 : -4), this.players[playerIndex].y - this.cameraY + this.screenWidth / 2 + 7, 3, this.cursor2.frame % 4 * 90);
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
			graphics.drawImage(this.goalImages[36], this.screenWidth / 2 - offset * 25, this.screenWidth / 2, 3);
			graphics.drawImage(this.goalImages[36], this.screenWidth / 2 + offset * 25, this.screenWidth / 2, 3);
		}
	}

	private void drawVersusBanner(Graphics graphics) {
		this.animFrame = (this.animFrame + 1) % 2;
		if (this.timeLeft > 0) {
			if (this.cursor2.posX > 352) {
				drawPlayerBadge(this.countdown, (0 == this.animFrame) ? 34 : 23, graphics);
				drawPlayerBadge(this.selected, (0 == this.animFrame) ? 31 : 32, graphics);
			} else {
				drawPlayerBadge(this.countdown, (0 == this.animFrame) ? 31 : 32, graphics);
				drawPlayerBadge(this.selected, (0 == this.animFrame) ? 34 : 23, graphics);
			}
		} else {
			// For -2 the frame pairs are swapped by whether the active player's action is -1.
			// Other non-positive values compare the two cardPositions rows.
			switch (this.timeLeft) {
			case -2:
				if (this.players[this.activeIndex].action == -1) {
					drawPlayerBadge(this.countdown, (0 == this.animFrame) ? 31 : 32, graphics);
					drawPlayerBadge(this.selected, (0 == this.animFrame) ? 34 : 23, graphics);
				} else {
					drawPlayerBadge(this.countdown, (0 == this.animFrame) ? 34 : 23, graphics);
					drawPlayerBadge(this.selected, (0 == this.animFrame) ? 31 : 32, graphics);
				}
				return;
			default:
				if (this.cardPositions[0][1] == this.cardPositions[1][1]) {
					drawPlayerBadge(this.countdown, (0 == this.animFrame) ? 31 : 32, graphics);
					drawPlayerBadge(this.selected, (0 == this.animFrame) ? 31 : 32, graphics);
				} else if (this.cardPositions[0][1] > this.cardPositions[1][1]) {
					drawPlayerBadge(this.countdown, (0 == this.animFrame) ? 34 : 23, graphics);
					drawPlayerBadge(this.selected, (0 == this.animFrame) ? 31 : 32, graphics);
				} else {
					drawPlayerBadge(this.countdown, (0 == this.animFrame) ? 31 : 32, graphics);
					drawPlayerBadge(this.selected, (0 == this.animFrame) ? 34 : 23, graphics);
				}
				return;
			}
		}
	}

	private void drawPlayerBadge(int player, int frame, Graphics graphics) {
		// The countdown badge sits at a quarter of the width; any other player's badge sits at
		// three quarters.
		graphics.drawImage((player == this.countdown) ? this.headFrames[0][frame] : this.headFrames[1][frame], (player == this.countdown) ? this.screenWidth / 4 : this.screenWidth * 3 / 4, this.screenHeight - 40, 33);
	}

	private void drawUnitBadge(int playerIndex, int frame, Graphics graphics) {
		graphics.drawImage((playerIndex < 5) ? this.headFrames[0][frame] : this.headFrames[1][frame], this.players[playerIndex].x - this.cameraX + this.screenWidth / 2, this.players[playerIndex].y - this.cameraY + this.screenWidth / 2 + 21, 33);
	}

	private void drawGameOverScreen(Graphics graphics) {
		graphics.setColor(255, 255, 255);
		graphics.drawString("\u6e38\u620f\u7ed3\u675f", this.screenWidth / 2, this.screenHeight - 40, 17);
		graphics.drawImage(this.ballImages2[0], 20, 0, 0);
		graphics.drawImage(this.ballImages2[1], 20, 98, 0);
		graphics.drawImage(this.hudImages[6], 111, 116, 0);
		graphics.drawImage(this.headFrames[0][30], 39, 99, 0);
		graphics.drawImage(this.hudImages[28], 0, this.screenHeight, 36);
	}

	private void drawVictoryScreen(Graphics graphics) {
		graphics.setColor(255, 255, 255);
		graphics.drawString("\u606d\u559c\u901a\u5173\uff01\uff01\uff01", this.screenWidth / 2, this.screenHeight - 40, 17);
		graphics.drawImage(this.menuImages[0], this.selection, 60, 0);
		graphics.drawImage(this.menuImages[0], this.selection - 194, 60, 0);
		// The two copies are 194 pixels apart, and the strip restarts at -18 once it reaches
		// screenWidth.
		this.selection++;
		if (this.selection == this.screenWidth)
			this.selection = -18;
		graphics.drawImage(this.menuImages[1], 90, 71, 0);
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
		if (this.players[playerIndex].nextState != 29 && this.players[playerIndex].nextState != 9 && this.players[playerIndex].nextState != 30 && this.players[playerIndex].nextState != 33 && this.players[playerIndex].nextState != 24 && this.players[playerIndex].nextState != 25)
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
		int i = this.cursor2.posY - this.cursor2.velocity + 8;
		for (int index = 0; index < order.length; index++) {
			if (i < getSortKey(order[index]))
				return index;
		}
		return order.length;
	}

	int getSortKey(int playerIndex) {
		// A grounded player in a state below 21 uses sprite height plus the grid2 offset; other
		// grounded states use half the height. An airborne player uses y - velocity + 21.
		// nextState must index both headFrames[0] and grid2.
		if (this.players[playerIndex].velocity == 0) {
			if (this.players[playerIndex].nextState < 21)
				return this.players[playerIndex].y + this.headFrames[0][this.players[playerIndex].nextState].getHeight() + this.grid2[this.players[playerIndex].nextState][3];
			return this.players[playerIndex].y + (this.headFrames[0][this.players[playerIndex].nextState].getHeight() + 1) / 2;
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
		// Returns 4 when value is not among the first four delays.
		while (index < 4 && this.delays[index] != value) {
			index++;
		}
		return index;
	}

	public void launchTowardTarget() {
		int i, j, k;
		this.cursor2.friction = 10;
		// Target x is 674 or 30 by the ball's zone. The y range narrows to 172..251 when the ball
		// is outside both the middle x band and the middle y band.
		if ((this.cursor2.posX >= 100 && this.cursor2.posX <= 604) || (this.cursor2.posY >= 120 && this.cursor2.posY <= 320)) {
			k = randomInt(160) + 132;
			j = (this.cursor2.zone < 5) ? 674 : 30;
		} else {
			k = randomInt(80) + 172;
			j = (this.cursor2.zone < 5) ? 654 : 50;
		}
		// The ball is lifted by 12 first, and adding velocity back in the distance cancels that
		// lift, so the distance is measured from where the ball stood before.
		this.cursor2.velocity = -12;
		this.cursor2.posY += this.cursor2.velocity;
		i = (j - this.cursor2.posX) * (j - this.cursor2.posX) + (k - this.cursor2.posY + this.cursor2.velocity) * (k - this.cursor2.posY + this.cursor2.velocity);
		// Smallest step count whose per-step distance stays within 30.
		int steps = 1;
		while (true) {
			// Example: a 300-pixel shot gives i = 90000, so steps is 10 and dx is 30. Integer
			// division can leave the ball up to steps - 1 pixels short of the target.
			if (steps * steps * 900 >= i) {
				this.cursor2.dx = (j - this.cursor2.posX) / steps;
				this.cursor2.dy = (k - this.cursor2.posY + this.cursor2.velocity) / steps;
				this.cursor2.state = 4;
				this.cursor2.frame = 0;
				return;
			}
			steps++;
		}
	}

	private void bounceBack() {
		this.cursor2.state = 3;
		// Horizontal speed is reversed and cut to a fifth. Each branch adds 8 to one power value,
		// which drawPowerBars caps at 275.
		this.cursor2.dx = -this.cursor2.dx / 5;
		this.cursor2.drift = -32;
		if (this.cursor2.zone < 5) {
			this.cursor2.zone = this.activeIndex;
			this.credits = this.credits + 8;
		} else {
			this.awayScore = this.awayScore + 8;
		}
	}

	private void launchUnit(int playerIndex, int targetX, int targetY, int distanceSquared) {
		int steps = 1;
		while (true) {
			// thresholds[3] is the largest move per step. It must be nonzero when distanceSquared
			// is positive, or this loop never ends. side becomes 8192 (flipped) unless the move is
			// to the right.
			if (steps * steps * this.players[playerIndex].thresholds[3] * this.players[playerIndex].thresholds[3] >= distanceSquared) {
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
}
