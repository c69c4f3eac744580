/*
 * A static registry of loaded textures by resource id and of regions by name. addPending queues
 * atlases. Each loadPending call loads at most one atlas not yet loaded, registers its regions and
 * updates progress. releaseAll deletes every loaded texture and forgets all names. log collects a
 * trace that is put into any OutOfMemoryError raised while loading.
 */
package com.teltedex.eggine;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.StringTokenizer;

import org.json.JSONObject;

public final class TextureCache {
	private static final Eggine engine = Eggine.getInstance();

	private static LinkedList<PendingAtlas> pending;

	private static final SparseArray<Texture> texturesById;
	private static final HashMap<String, Texture> texturesByName;

	public static float progress = 0.0f;

	private static String log = "";

	static {
		pending = new LinkedList<PendingAtlas>();

		texturesById = new SparseArray<Texture>();
		texturesByName = new HashMap<String, Texture>();
	}

	public static void loadPending() {
		// Skips atlases already loaded and breaks after the first new one, so repeated calls load
		// one atlas each; with an empty queue, progress is left as it was.
		for(PendingAtlas it : pending) {
			TextureAtlas atlas;

			Texture t = texturesById.get(it.textureId);
			if(t != null)
				continue;
			else
				atlas = loadTexture(it.textureId).atlas;

			// Now load regions
			if(it.data != null && it.isJson) {
				try {
					JSONObject json = new JSONObject(it.data);
					// Expects {"frames": {name: {x, y, width, height}}}; any error is logged and
					// stops region parsing for this atlas, while the texture itself stays loaded.
					json = json.getJSONObject("frames");

					final Iterator<String> itKeys = json.keys();
			
					while(itKeys.hasNext()) {
						final String name = itKeys.next();
						
						final JSONObject rec = json.getJSONObject(name);

						final int x = rec.getInt("x");	
						final int y = rec.getInt("y");	
						final int w = rec.getInt("width");	
						final int h = rec.getInt("height");	
				
						final Texture texture = atlas.createRegion(x, y, w, h);
						// A repeated name replaces the earlier region.
						texturesByName.put(name, texture);
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
			} else if(it.data != null && !it.isJson) {
				// One region per line, as name,x,y,w,h, for example button,0,0,64,32; a line
				// without exactly five fields is skipped, and a non-integer field throws
				// NumberFormatException.
				final StringTokenizer tokenizer = new StringTokenizer(it.data, "\n");
				final int size = tokenizer.countTokens();
	
				for(int i = 0; i < size; ++i) {
					final String line = tokenizer.nextToken();

					final StringTokenizer values = new StringTokenizer(line, ",");
					if(values.countTokens() == 5) {
						final String name = values.nextToken();
			
						final Texture texture = atlas.createRegion(
							Integer.parseInt(values.nextToken()),
							Integer.parseInt(values.nextToken()),
							Integer.parseInt(values.nextToken()),
							Integer.parseInt(values.nextToken()));
	
						texturesByName.put(name, texture);
					}
				}
			}

			// Loaded count over queued count; for example, 2 loaded of 4 pending gives 0.5.
			progress = (float)texturesById.size() / (float)pending.size();
			break;
		}
	}

	public static Texture get(String name) {
		return texturesByName.get(name);
	}

	private static Texture loadTexture(int id) {
		Texture t = texturesById.get(id);

		if(t == null) {
			log += "Loading: " + id + "\n";
			try {
				t = engine.loadTexture(id);
				texturesById.put(id, t);
			} catch(OutOfMemoryError e) {
				// Rethrown with the accumulated log as its message, so the error shows which ids
				// were loaded.
				throw new OutOfMemoryError(log);
			}
		}
		
		return t;
	}

	/**
	 * Clears both maps, so a later loadPending reloads every queued atlas and get returns null
	 * until then.
	 */
	public static void releaseAll() {
		log += "Releasing all textures...\n";

		engine.releaseTextures();

		for(int i = 0; i < texturesById.size(); ++i) {
			log += "Trying " + texturesById.keyAt(i) + "\n";
			final Texture t = texturesById.get(texturesById.keyAt(i));

			if(t != null) {
				log += "Releasing...\n";
				engine.deleteTexture(t);
			}
		}

		log += "Forget()\n";
		progress = 0.0f;
		texturesById.clear();
		texturesByName.clear();
	}

	public static void addPending(int resId, String regions) {
		pending.add(new PendingAtlas(resId, regions));
	}

	public static void clearPending() {
		pending.clear();
	}
}
