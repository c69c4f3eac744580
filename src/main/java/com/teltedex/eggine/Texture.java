/*
 * Describes a region of an uploaded GL texture: its id, pixel size, crop rectangle and texture
 * coordinates, plus an id from addNativeTexture when native batching is loaded. Static members
 * hold a unit quad and its strip indices, shared by every texture either as client arrays or,
 * through createBuffers, as VBOs. vertexBuffer and indexBuffer are static, while texCoordBufferId
 * belongs to each texture; -1 marks any of them as not yet created.
 */
package com.teltedex.eggine;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.CharBuffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class Texture {

	public int[] crop;
	public int textureId, width, height, nativeId;
	public FloatBuffer texCoords;
	public TextureAtlas atlas = null;
	
	public int texCoordBufferId = -1;
	
	private native int addNativeTexture(int textureId,int crop[], int width,int height);

	public Texture(TextureAtlas atlas, int textureId, int width, int height, FloatBuffer texCoords, int[] crop) {
		this.atlas = atlas;
		this.textureId = textureId;
		this.width = width;
		this.height = height;
		this.texCoords = texCoords;
		this.crop = crop;

		// The native method is only linked when the batching library has loaded.
		if(Eggine.batchingSupported) {
			nativeId = addNativeTexture(textureId, crop, width, height);
		}
	}

	public static FloatBuffer vertexData;
	public static CharBuffer indexData;
	public static int vertexBuffer = -1, indexBuffer = -1;

	static {
		vertexData = ByteBuffer.allocateDirect(52).order(ByteOrder.nativeOrder()).asFloatBuffer();

		indexData = ByteBuffer.allocateDirect(6*2).order(ByteOrder.nativeOrder()).asCharBuffer();

		
		// Corners (0,0), (0,1), (1,0), (1,1), drawn as a triangle strip with indices 0 to 3, form
		// two triangles covering the unit square.
		vertexData.put(new float[] {
				0, 0, 0,
				0, 1, 0,
				1, 0, 0,
				1, 1, 0,
		});

		indexData.put(new char[]{0, 1, 2,3});
		// Flipping sets the limit to the written data and rewinds to 0, so remaining() gives the
		// element count and GL reads from the start.
		vertexData.flip();
		indexData.flip();
	}

	public final boolean isBuffersMissing() {
		return ((vertexBuffer == -1) || (indexBuffer == -1) || (texCoordBufferId == -1));
	}

	/**
	 * Does nothing without a GL11 context. It also deletes the shared static buffers, so every
	 * texture's next createBuffers rebuilds them.
	 */
	public final void releaseBuffers() {
		GL10 gl10 = Eggine.getInstance().gl;
		if(gl10 != null && gl10 instanceof GL11) {
			GL11 gl = (GL11) gl10;
			int save[] = new int[1];
			if(vertexBuffer != -1) {
				save[0] = vertexBuffer;
				gl.glDeleteBuffers(1, save, 0);
			}
			if(texCoordBufferId != -1) {
				save[0] = texCoordBufferId;
				gl.glDeleteBuffers(1, save, 0);
			}
			if(indexBuffer != -1) {
				save[0] = indexBuffer;
				gl.glDeleteBuffers(1, save, 0);
			}
			
			vertexBuffer = -1;
			indexBuffer = -1;
			texCoordBufferId = -1;
		}
	}

	/**
	 * Sizes are in bytes: remaining() times 4 for floats and times 2 for chars, so the 12 vertex
	 * floats take 48 bytes. Each buffer is unbound after upload so later client-array calls are
	 * unaffected.
	 */
	public final void createBuffers() {
		GL10 gl10 = Eggine.getInstance().gl;
		if(isBuffersMissing() && gl10 != null && gl10 instanceof GL11) {
			GL11 gl = (GL11) gl10;
			int save[] = new int[1];
			
			if(vertexBuffer == -1) {
				gl.glGenBuffers(1, save, 0);
				vertexBuffer = save[0];
				gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, vertexBuffer);
				gl.glBufferData(GL11.GL_ARRAY_BUFFER, vertexData.remaining()*4, vertexData, GL11.GL_STATIC_DRAW);
				gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
			}
			
			if(indexBuffer == -1) {
				gl.glGenBuffers(1, save, 0);
				indexBuffer = save[0];
				gl.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, indexBuffer);
				gl.glBufferData(GL11.GL_ELEMENT_ARRAY_BUFFER, indexData.remaining()*2, indexData, GL11.GL_STATIC_DRAW);
				gl.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, 0);
			}
			
			if(texCoordBufferId == -1) {
				gl.glGenBuffers(1, save, 0);
				texCoordBufferId = save[0];
				gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, texCoordBufferId);
				gl.glBufferData(GL11.GL_ARRAY_BUFFER, texCoords.remaining()*4, texCoords, GL11.GL_STATIC_DRAW);
				gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
			}
		}
	}
}
