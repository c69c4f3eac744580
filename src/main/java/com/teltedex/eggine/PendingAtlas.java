/*
 * A queued atlas load: a texture resource id plus optional region text, which TextureCache parses
 * as JSON only when isJson is set.
 */
package com.teltedex.eggine;

public final class PendingAtlas {
	public int textureId;
	public String data;
	public boolean isJson;

	public PendingAtlas(int textureId, String data) {
		this.textureId = textureId;
		this.data = data;
		
		isJson = false;
	}
}
