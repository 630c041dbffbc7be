public class Ball {
	int posY;
	int posX;
	int dx;
	int dy;
	int state;
	int frame;
	int count;
	int friction;
	int velocity;
	int drift;
	int zone;
	int angle;
	boolean moving;
	
	public void reset() {
		state = 1;
		moving = false;
		velocity = 0;
		drift = 0;
	}
	
	public void setVelocity(int state, int dx, int dy) {
		this.state = state;
		this.dx = dx;
		this.dy = dy;
		frame = 0;
	}
	
	public void updateFromPlayer(PlayerController player) {
		posX = player.side == 0 ? player.x + 16 : player.x - 16;
		posY = player.y + 13;
		
		if (player.action == 1 || player.action == 10 || player.action == 15) {
			frame = (frame + 1) % 4;
			angle = player.side == 0 ? (3 - frame % 4) * 90 : (frame % 4) * 90;
		}
	}
	
	public void advance() {
		if (frame < count) {
			move();
		} else if (count < 2) {
			state = 0;
		} else {
			// When count frames are used up, speed and count halve and the run repeats. Movement
			// stops once count drops below 2.
			dx /= 2;
			dy /= 2;
			count /= 2;
			frame = 0;
			move();
		}
		
		if (state == 2) {
			frame++;
		}
	}
	
	public void bounce() {
		posY -= velocity;
		velocity += drift;
		
		if (velocity < 0) {
			drift += friction;
		} else if (settleSpeed() < -10) {
			velocity = 0;
			drift /= 2;
		} else {
			velocity = 0;
			count = 8;
			frame = 3;
			state = 2;
		}
		
		move();
		posY += velocity;
		frame++;
	}
	
	public void rollOut() {
		if (frame < 6) {
			move();
		} else {
			state = 3;
			drift = friction;
			bounce();
		}
		
		if (state == 4) {
			frame++;
		}
	}
	
	/**
	 * Friction must be positive or this loop never ends. With drift 10 and friction 4, drift steps
	 * down to -14, the first value below -10, then returns -10.
	 */
	private int settleSpeed() {
		int limit = drift;
		
	    while (drift >= -limit) {
	    	drift -= friction;
	    }
	    
	    drift += friction;
	    return drift;
	}
	
	public void spin() {
		if (frame < count) {
			angle = dx >= 0 ? (3 - frame % 4) * 90 : (frame % 4) * 90;
			frame++;
		}
	}
	
	public void move() {
		posX += dx;
		posY += dy;
		angle = dx >= 0 ? (3 - frame % 4) * 90 : (frame % 4) * 90;
	}
}
