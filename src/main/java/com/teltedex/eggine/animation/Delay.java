/*
 * Holds back another effect: update records the start time, and the first apply after more than
 * delay time units adds the target effect to the sprite and finishes this one.
 */
package com.teltedex.eggine.animation;

import com.teltedex.eggine.Eggine;
import com.teltedex.eggine.Effect;
import com.teltedex.eggine.Sprite2;

public final class Delay extends Effect {
    private Effect target;
    private long delay, startTime;
    
    public Delay(Effect target, long delay) {
        this.target = target;
        this.delay = delay;
    }

    @Override
    public final void update() {
        this.startTime = Eggine.getTime();
    }

    @Override
    public final void apply(Sprite2 sprite) {
        if (Eggine.getTime() - startTime > delay) {
            sprite.addEffect(target);
            finished = true;
        }
    }

}
