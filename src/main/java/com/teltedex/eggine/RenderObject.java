/*
 * Base for everything a Layer holds: subclasses supply update and draw, and drawBatched by default
 * draws at once and writes no batch entries. Layer adds and subtracts vertexCount to size its
 * batch arrays.
 */
package com.teltedex.eggine;

import javax.microedition.khronos.opengles.GL10;

public abstract class RenderObject {


	private static int idCounter = 0;

	public boolean hidden = false, visible = true;
	
	public Layer layer;

	private int instanceId;
	
	public float red = 1,green = 1f,blue = 1f,alpha = 1f;
	
	public float posX, posY;
	public int vertexCount = 1;

	public abstract void draw(GL10 gl);
	
	public int drawBatched(GL10 gl,byte modes[], int[] ids, float[] data, int index) {
		draw(gl);
		return 0;
	}
	
	protected RenderObject() {
		instanceId  = idCounter++;
	}

	public final int getVertexCount() {
		return vertexCount;
	}
	
	public abstract void update();
}
