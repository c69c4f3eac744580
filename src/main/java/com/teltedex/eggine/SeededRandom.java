/*
 * Deterministic generator: nextBits advances a 48-bit linear congruential seed and returns its top
 * bits.
 */
package com.teltedex.eggine;

public final class SeededRandom {
	public long seed = 0;

	public final int nextAngle(){ // 0 to 360 inclusive
		final int min = 0;
		final int max = 360;

		for(;;) {
			final int bits = nextBits(31);
			final int val = bits % (max - min + 1);
			
			// Rejects the final partial block of 361 so every angle is equally likely; for
			// example, bits 1000 gives val 278, and that result is kept.
			if((bits-val+(max-min)) >= 0)
				return val + min;  
		}  
	} 

	public final float nextFloat() {
		return (float)nextBits(24) / ((float)(1L << 24));
	}

	private int nextBits(int bits) {
		seed = (seed * 0x5DEECE66DL + 0xBL) & ((1L << 48) - 1);
		
		return (int)(seed >>> (48 - bits));
	}
}
