/*
 * Cuts pixel rectangles out of one GL texture into Texture regions, each with normalised texture
 * coordinates in a direct buffer and a crop rect, and keeps them all so releaseAll can free their
 * buffers.
 */
package com.teltedex.eggine;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;

public final class TextureAtlas {
	private final LinkedList<Texture> textures = new LinkedList<Texture>();

	public int textureId;

	private int width;
	private int height;

	public TextureAtlas(int id, int w, int h) {
		width = w;
		height = h;

		textureId = id;
	}

	public final Texture createRegion(int x, int y, int w, int h) {
		// Holds 9 floats, of which 8 are used; after flip the limit is 8.
		final FloatBuffer buffer = ByteBuffer.allocateDirect(4 * 9).order(ByteOrder.nativeOrder()).asFloatBuffer();

		final float texCoords[] = new float[4 * 2];
		
		// For a 256x128 atlas and region (64, 32, 32, 32): u 0.25, u2 0.375, v 0.25, v2 0.5.
		final float u = (float)x / (float)width; // left
		final float u2 = (float)(x + w) / (float)width; // right
		final float v = (float)y / (float)height; // top
		final float v2 = (float)(y + h) / (float)height; //bottom

		// Corner order (u,v), (u,v2), (u2,v), (u2,v2), matching the four-vertex triangle strip
		// Sprite2 draws.
		texCoords[0] = u;
		texCoords[1] = v;
		texCoords[2] = u;
		texCoords[3] = v2;
		texCoords[4] = u2;
		texCoords[5] = v;
		texCoords[6] = u2;
		texCoords[7] = v2;

		// Write buffer
		buffer.put(texCoords);
		((Buffer)buffer).flip();

		// Crop rectangle, flipped vertically
		final int[] crop = new int[] { x, y + h, w, -h };

		// With the example above, crop is {64, 64, 32, -32}.
		final Texture region = new Texture(this, textureId, w, h, buffer, crop);

		textures.add(region);
		return region;
	}

	public final void releaseAll() {
		if(textures != null) {
			for(Texture t : textures)
				if(t != null)
					t.releaseBuffers();
		}
	}
}
