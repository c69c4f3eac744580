package com.teltedex.eggine;

public abstract class Sprite extends Sprite2 {

	private float accelerationX, accelerationY;
	public float velocityX, velocityY;
	private long lastUpdateTime;
	private float deltaSeconds;

	/**
	 * Returns a reused sprite to its defaults and restarts its clock at the current frame time.
	 */
	public final void reset(Texture t) {
		velocityY = velocityX = accelerationY = accelerationX = position.x = position.y = 0f;
		red = green = blue = alpha = scaleX = scaleY = 1f;
		texture = t;
		lastTime = Eggine.getTime();
		effects.clear();
		effectCount = 0;
		visible = true;
		rotation = 0;
		width = texture.width;
		height = texture.height;
		origin.x = origin.y = 0;
		offset.x = offset.y = 0;
		hidden = false;
	}

	/**
	 * Elapsed time is measured from lastTime, which each move advances. Acceleration builds up
	 * velocityX/velocityY, which then move the position per second; for example, accelerationX 10
	 * over 0.5 s adds 5 to velocityX. A sprite whose clock has not started yet does not move.
	 */
	@Override
	public final void update() {
		if(lastTime != 0 && (accelerationX != 0 || accelerationY != 0 || velocityX != 0 || velocityY != 0)) {

			lastUpdateTime = Eggine.getTime() - lastTime;
			lastTime = Eggine.getTime();

			deltaSeconds = lastUpdateTime/1000f;

			if(accelerationX != 0 || accelerationY != 0) {
				velocityX+=accelerationX * deltaSeconds;
				velocityY+=accelerationY * deltaSeconds;
			}
	
			setPositionRaw(position.x + velocityX * deltaSeconds, position.y + velocityY * deltaSeconds);
		}
		super.update();
	}
	
	public final void setVelocity(float x,float y) {
		velocityX = x;
		velocityY = y;
	}

	public abstract void handleEvent(int type);
	public abstract void animate();
}
