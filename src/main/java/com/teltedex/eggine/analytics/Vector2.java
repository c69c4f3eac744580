/*
 * Holds a mutable pair of floats; toString gives "x,y", so (1.5, 2) prints "1.5,2.0".
 */
package com.teltedex.eggine.analytics;

public final class Vector2 {
    public float x, y;
    private float z;

    public Vector2(final float x, final float y) {
        this.x = x;
        this.y = y;
        z = 0;
    }
    
    @Override
    public final String toString() {
        return x + "," + y;
    }
}
