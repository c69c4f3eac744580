/*
 * Fades a sprite's alpha by the elapsed time over period on each apply, flips direction at 0 and
 * 1, and counts each flip down from cycles. With the values its constructor sets, it fades from
 * the current alpha to 0 once and then finishes.
 */
package com.teltedex.eggine.animation;

import com.teltedex.eggine.Eggine;
import com.teltedex.eggine.Effect;
import com.teltedex.eggine.Sprite2;
import com.teltedex.eggine.input.InputAction;

public final class Pulse extends Effect {
    private int period, cycles;
    private long lastTime, currentTime, elapsed;
    public boolean fadingOut;
    private float step;
    private InputAction listener = null;

    public Pulse(int duration, byte unused) {
        this(duration);
    }

    private Pulse(int duration) {
        period = duration;
        // One cycle, so a single fade to 0 and then finish.
        cycles = 1;
        fadingOut = true;
    }

    @Override
    public final void update() {
        lastTime = Eggine.getTime();
    }

    @Override
    public final void apply(Sprite2 sprite) {
        // The finish check comes before any fading, so the effect finishes one apply after the
        // last flip.
        if (cycles == 0) {
            if (listener != null) {
                listener.execute();
            }
            finished = true;
        } else {
            currentTime = Eggine.getTime();
            elapsed = currentTime - lastTime;
            // With period 500 and 50 units since the last call, 0.1 alpha is removed, so a sprite
            // at alpha 1 reaches 0 after 10 such calls.
            step = elapsed / (float) period;

            if (fadingOut) {
                sprite.alpha -= step;
                if (sprite.alpha <= 0) {
                    sprite.alpha = 0;
                    fadingOut = false;
                    if (cycles >= 0) {
                        --cycles;
                    }
                }
            } else {
                sprite.alpha += step;
                if (sprite.alpha >= 1) {
                    sprite.alpha = 1;
                    fadingOut = true;
                    if (cycles >= 0) {
                        --cycles;
                    }
                }
            }
            lastTime = currentTime;
        }
    }
}
