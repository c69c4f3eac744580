/*
 * Fades a sprite's color and alpha toward a target at a fixed rate, then fires an optional
 * callback and marks the effect finished. update stores a time, and each apply moves every channel
 * by the time passed since the previous call divided by duration. Because channels run from 0 to
 * 1, a full sweep of one channel takes duration time units.
 */
package com.teltedex.eggine.animation;

import com.teltedex.eggine.Eggine;
import com.teltedex.eggine.Effect;
import com.teltedex.eggine.Sprite2;
import com.teltedex.eggine.input.InputAction;

public final class ColorFade extends Effect {
    private long lastTime, currentTime, elapsed;
    private float step, targetR, targetG, targetB, targetA;
    private int duration;
    private InputAction listener;
    
    public ColorFade(int duration, int red, int green, int blue, int alpha) {
        this(duration, red, green, blue, alpha, null);
    }

    public ColorFade(int duration, int red, int green, int blue, int alpha,
                     InputAction listener) {
        this.listener = listener;
        setTarget(duration, red, green, blue, alpha);
    }

    /**
     * Targets are given as 0 to 255 and stored as 0 to 1, so 128 becomes about 0.502.
     */
    public final void setTarget(int duration, int red, int green, int blue, int alpha) {
        this.duration = duration;
        targetR = red / 255.f;
        targetG = green / 255.f;
        targetB = blue / 255.f;
        targetA = alpha / 255.f;
    }

    @Override
    public final void update() {
        lastTime = Eggine.getTime();
    }
    
    @Override
    public final void apply(Sprite2 sprite) {
        currentTime = Eggine.getTime();
        elapsed = currentTime - lastTime;
        // With duration 1000 and 16 units since the last call, step is 0.016. If apply runs before
        // any update, lastTime is 0 and the first step covers the whole clock value.
        step = elapsed / (float) duration;
        if (targetR > sprite.red) {
            // The min keeps a channel from passing its target, so the channel stops there.
            sprite.red += Math.min(step, Math.abs(sprite.red - targetR));
        } else if (targetR < sprite.red) {
            sprite.red -= Math.min(step, Math.abs(sprite.red - targetR));
        }
        if (targetG > sprite.green) {
            sprite.green += Math.min(step, Math.abs(sprite.green - targetG));
        } else if (targetG < sprite.green) {
            sprite.green -= Math.min(step, Math.abs(sprite.green - targetG));
        }
        if (targetB > sprite.blue) {
            sprite.blue += Math.min(step, Math.abs(sprite.blue - targetB));
        } else if (targetB < sprite.blue) {
            sprite.blue -= Math.min(step, Math.abs(sprite.blue - targetB));
        }
        if (targetA > sprite.alpha) {
            sprite.alpha += Math.min(step, Math.abs(sprite.alpha - targetA));
        } else if (targetA < sprite.alpha) {
            sprite.alpha -= Math.min(step, Math.abs(sprite.alpha - targetA));
        }
        if (targetR == sprite.red && targetG == sprite.green && targetB == sprite.blue && targetA == sprite.alpha) {
            if (listener != null) {
                listener.execute();
            }
            finished = true;
        }
        lastTime = currentTime;
    }
}
