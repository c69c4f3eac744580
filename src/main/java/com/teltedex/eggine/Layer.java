/*
 * Holds one draw layer of RenderObjects. add synchronizes on the pending list, which update drains
 * into the live list on each Eggine.render. update also grows the batch arrays, updates every
 * object and performs a requested clear. render draws visible objects either directly or into
 * batch arrays flushed by nativeBatch, then removes hidden objects.
 */
package com.teltedex.eggine;

import java.util.ArrayList;
import java.util.LinkedList;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class Layer {

	private boolean dirty = false, needsClear;
	private int batchCount = 0;

	private int count;
	private RenderObject current;
	private LinkedList<RenderObject> pending = new LinkedList<RenderObject>();
	private LinkedList<RenderObject> removed = new LinkedList<RenderObject>();
	private ArrayList<RenderObject> objects = new ArrayList<RenderObject>();

	private boolean noBlend = false;

	/**
	 * Fixed when the layer is created, from whether the native library has loaded.
	 */
	private boolean batching = Eggine.batchingSupported;

	private byte[] batchModes;
	private int[] batchIds;
	private float[] batchData;

	public final void add(RenderObject object) {
		synchronized(pending) {
			object.layer = this;
			pending.add(object);
			dirty = true;
		}
	}

	public final void update() {
		if(dirty) {
			synchronized(pending) {
				while (!pending.isEmpty()) {
					RenderObject item = pending.remove();
					batchCount += item.getVertexCount();
					objects.add(item);
				}
				dirty = false;
				count = objects.size();
			}
			if(batching) {
				// The arrays only grow: one mode and one id per vertex and 12 floats per vertex,
				// so batchCount 20 gives 20, 20 and 240 entries.
				if((batchModes == null) || (batchCount > batchModes.length)) {
					batchModes = new byte[batchCount];
					batchIds = new int[batchCount];
					batchData = new float[batchCount * 12];
				}
			}
		}

		if(count > 0) {
			for(int i=0;i<count;i++) {
				current = objects.get(i);
				if(current != null) {
					current.update();
				}
			}
		}

		if(needsClear) {
			clear();
			needsClear = false;
		}
	}

	public final void clear() {
		synchronized(pending) {
			pending.clear();
			dirty = false;
		}
		objects.clear();
		count = 0;
	}

	/**
	 * Any exception is printed and ends the pass, and the removal and batch flush below are skipped
	 * for this frame.
	 */
	public final void render(GL11 gl) {
		if(noBlend) {
			gl.glDisable(GL10.GL_BLEND);
		}
		try {
			if(count > 0) {
				int batchIndex = 0;
				for(int i=0;i<count;i++) {
					current = objects.get(i);
					if(current != null) {
						if(!current.hidden) {
							if(batching) {
								// drawBatched returns how many entries it wrote from batchIndex;
								// the base RenderObject draws directly and returns 0.
								batchIndex+= current.drawBatched(gl,batchModes,batchIds,batchData,batchIndex);
							}
							else {
								current.draw(gl);
							}
						}
						
						if(current.hidden) {
							batchCount-=current.vertexCount;
							current.layer = null;
							removed.add(current);
						}
					}
				}
				if(batchIndex > 0) {
					nativeBatch(batchModes,batchIds,batchData,batchIndex,Texture.vertexBuffer,Texture.indexBuffer);
					// The native draw changes the GL binding, so the engine's cache is cleared.
					Eggine.getInstance().boundTexture = -1;
				}
				if(!removed.isEmpty()) {
					// Removal waits until after the loop so the list is not changed while it is
					// being indexed.
					objects.removeAll(removed);
					removed.clear();
					count = objects.size();
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		if(noBlend) {
			gl.glEnable(GL10.GL_BLEND);
		}
	}


	private native void nativeBatch(byte[] modes, int[] ids, float[] data, int count, int vertexBufferId, int indexBufferId);

}
