package com.teltedex.eggine;

public abstract class Sprite extends Sprite2 {

	private float speedX, speedY;
	public float offsetX2, offsetY2;
	private long lastUpdateTime;
	private float deltaSeconds;

	/**
	 * Returns a reused sprite to its defaults and restarts its clock at the current frame time.
	 */
	public final void reset(Texture t) {
		offsetY2 = offsetX2 = speedY = speedX = position.x = position.y = 0f;
		red = green = blue = alpha = scaleX = scaleY = 1f;
		texture = t;
		lastTime = Eggine.getTime();
		effects.clear();
		effectCount = 0;
		visible = true;
		speedX = speedY = 0;
		offsetX2 = offsetY2 = 0;
		rotation = 0;
		width = texture.width;
		height = texture.height;
		origin.x = origin.y = 0;
		offset.x = offset.y = 0;
		hidden = false;
	}

	/**
	 * Elapsed time is measured from lastTime, which each move advances. Speed builds up in
	 * offsetX2/offsetY2, which then move the position per second; for example, speedX 10 over
	 * 0.5 s adds 5 to offsetX2. A sprite whose clock has not started yet does not move.
	 */
	@Override
	public final void update() {
		if(lastTime != 0 && (speedX != 0 || speedY != 0 || offsetX2 != 0 || offsetY2 != 0)) {

			lastUpdateTime = Eggine.getTime() - lastTime;
			lastTime = Eggine.getTime();

			deltaSeconds = lastUpdateTime/1000f;

			if(speedX != 0 || speedY != 0) {
				offsetX2+=speedX * deltaSeconds;
				offsetY2+=speedY * deltaSeconds;
			}
	
			setPositionRaw(position.x + offsetX2 * deltaSeconds, position.y + offsetY2 * deltaSeconds);
		}
		super.update();
	}
	
	public final void setOffset(float x,float y) {
		offsetX2 = x;
		offsetY2 = y;
	}

	public abstract void handleEvent(int type);
	public abstract void update2();
}
