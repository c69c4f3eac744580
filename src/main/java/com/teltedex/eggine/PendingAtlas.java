package com.teltedex.eggine;

public final class PendingAtlas {
	public int textureId;
	public String data;
	public boolean isJson;

	public PendingAtlas(int id, String d) {
		textureId = id;
		data = d;
		
		// Defaults to the comma-separated line format. Set isJson to have TextureCache.loadPending
		// parse data as JSON.
		isJson = false;
	}
}
