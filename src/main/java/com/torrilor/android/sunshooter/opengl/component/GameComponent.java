package com.torrilor.android.sunshooter.opengl.component;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.torrilor.android.sunshooter.datamanager.SSSharedObjects;
import com.torrilor.android.sunshooter.utilities.RWLogger;
import com.torrilor.android.sunshooter.utilities.SSUtilities;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Base textured quad: four vertices drawn as a triangle fan with one texture. Position and scale
 * are applied per draw on top of the caller's matrix.
 */
public class GameComponent {

	// Static constants 
	private static final int COORDS_PER_VERTEX = 3;

	// Private helper objects
	protected RWLogger logger = null;
	protected SSUtilities ssUtilities = null;
	protected SSSharedObjects ssSharedObjects = null;
	/**
	 * When true, draw scales y by scale * ratio instead of scale.
	 */
	protected boolean verticalScaleByRatio = false;

	// Private OpenGL state variables (pointers)
	private int mProgram;
	/**
	 * The -2 values remain until the constructor stores the shader locations.
	 */
	private int posLoc = -2;
	private int sTextureLoc = -2;
	private int aTextureLoc = -2;
	/**
	 * Replaced in the constructor by texture map 1; subclasses overwrite it.
	 */
	protected int textureHandle = -1;

	// Private member variables
	protected float ratio = -1.0f;
	protected float xPosition = 0.0f;
	protected float yPosition = 0.0f;
	protected float scale = 1.0f;
	private final float[] modelMatrix = new float[16];

	// Vertex and texture buffers
	protected FloatBuffer vertexBuffer;
	protected FloatBuffer textureBuffer;

	// Default data that draws a basic square
	protected float vertexCoords[] = { 
			0.0f, 0.0f, 0.0f,
			0.0f, -1.0f, 0.0f,
			1.0f, -1.0f, 0.0f,
			1.0f, 0.0f, 0.0f };

	protected float textureCoords[] = { 
			0.0f, 0.0f, 
			0.0f, 1.0f,
			1.0f, 1.0f,
			1.0f, 0.0f};

	/**
	 * Default constructor, initializes all required OpenGL objects
	 */
	public GameComponent (int inProgram, float inRatio, int inPosLoc, int inATextureLoc, int inSTextureLoc) {

		try {
			// Instantiate the logger
			this.logger = RWLogger.getInstance();
			logger.method_entry_trace();

			// Instantiate the utility helpers
			this.ssUtilities = SSUtilities.getInstance();
			this.ssSharedObjects = SSSharedObjects.getInstance();

			// Store the program and the ratio
			this.mProgram = inProgram;
			this.ratio = inRatio;

			// 4 bytes per float: 12 floats take 48 bytes. GLES reads client-side attribute arrays
			// from native memory, so the buffer is direct and uses native byte order.
			ByteBuffer bb = ByteBuffer.allocateDirect(vertexCoords.length * 4);
			bb.order(ByteOrder.nativeOrder());
			vertexBuffer = bb.asFloatBuffer();
			vertexBuffer.put(vertexCoords);
			vertexBuffer.position(0);
			// 8 texture floats take 32 bytes. Subclasses write into these buffers in place, so new
			// data must be exactly 12 and 8 floats.
			ByteBuffer tb = ByteBuffer.allocateDirect(textureCoords.length * 4);
			tb.order(ByteOrder.nativeOrder());
			textureBuffer = tb.asFloatBuffer();
			textureBuffer.put(textureCoords);
			textureBuffer.position(0);

			this.posLoc = inPosLoc;
			this.aTextureLoc = inATextureLoc;
			this.sTextureLoc = inSTextureLoc;

			// Set a sane default texture
			this.textureHandle = ssUtilities.getTextureHandles()[SSUtilities.MAP1_TEXTURE_HANDLE];
		}
		catch (Exception exception) {

			// Process the exhaustively caught exception
			logger.exception(null, exception);
		}


	}

	/**
	 * The caller's matrix is cloned and left unchanged. Vertices are scaled about the model origin
	 * first, then translated to the component's position. At the end the texture is unbound and
	 * both attribute arrays disabled, so the next draw sets up its own state.
	 */
	public void draw(float[] inMVPMatrix) {

		// Add program to OpenGL environment
		GLES20.glUseProgram(mProgram);

		// Create a copy of the passed MVP matrix
		float[] mvpCopy = inMVPMatrix.clone();

		// Move the geometry to the component's position
		Matrix.translateM(mvpCopy, 0, xPosition, yPosition, 0.0f);

		// Apply scaling to the matrix, if this class needs to be resized
		// Only do non-uniform scaling if told to do so
		if (!verticalScaleByRatio) {
			Matrix.scaleM(mvpCopy, 0, scale, scale, 1.0f);	
		} else { 
			// For example, scale 1 and ratio 0.5 halve the quad's height.
			Matrix.scaleM(mvpCopy, 0, scale, scale * this.ratio, 1.0f);
		}

		// Update the model view projection matrix in the GPU
		GLES20.glUniformMatrix4fv(ssSharedObjects.modelViewProjectionMatrixLoc, 1, false, mvpCopy, 0);

		// Loads the vertex data into the GPU
		GLES20.glVertexAttribPointer(posLoc, COORDS_PER_VERTEX, GLES20.GL_FLOAT, false, 12, vertexBuffer);

		// Make sure the vertex attribute array is activated
		GLES20.glEnableVertexAttribArray(posLoc);

		// Copy the texture coordinates
		GLES20.glVertexAttribPointer(aTextureLoc, 2, GLES20.GL_FLOAT, false, 8, textureBuffer);

		// Make sure the texture coordinates attribute array is activated
		GLES20.glEnableVertexAttribArray(aTextureLoc);

		// Set the sampler texture unit to our texture from the game sprite sheet
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		// The texture is bound on unit 0, and the sampler is pointed at that same unit.
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandle);
		GLES20.glUniform1i(sTextureLoc, 0);

		// Draw the quad as a triangle fan
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4);

		// Unbind the texture
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

		// Disable the texture attribute array
		GLES20.glDisableVertexAttribArray(aTextureLoc);

		// Disable the vertex attribute array
		GLES20.glDisableVertexAttribArray(posLoc);
	}

	public float getXPosition() {
		return xPosition;
	}

	public float getYPosition() {
		return yPosition;
	}

	public void setPosition(float inXPos, float inYPos) {
		this.xPosition = inXPos;
		this.yPosition = inYPos;
	}

	public float getScale() {
		return scale;
	}

	public void setScale(float inScale) {
		this.scale = inScale;
	}

	/**
	 * @return the vertexCoords
	 */
	public float[] getVertexCoords() {
		// Returns the internal array, not a copy. Changing it does not reach the GPU until it is
		// put into vertexBuffer again.
		return vertexCoords;
	}

	/**
	 * @param inVertexCoords the vertexCoords to set
	 */
	public void setVertexCoords(float[] inVertexCoords) {
		// Stores a copy only; vertexBuffer keeps its old contents until the caller writes the data
		// into it.
		this.vertexCoords = inVertexCoords.clone();
	}

	/**
	 * @return the textureCoords
	 */
	public float[] getTextureCoords() {
		return textureCoords;
	}

	/**
	 * @param inTextureCoords the textureCoords to set
	 */
	public void setTextureCoords(float[] inTextureCoords) {
		// Stores a copy only; textureBuffer is not refilled here.
		this.textureCoords = inTextureCoords.clone();
	}

	public FloatBuffer getVertexBuffer()
	{
		return vertexBuffer;
	}

	public void setVertexBuffer(FloatBuffer inVertexBuffer) 
	{
		// draw passes this buffer straight to GLES. It is read as 3 floats per vertex for four
		// vertices, starting at its current position.
		this.vertexBuffer = inVertexBuffer;
	}

	public FloatBuffer getTextureBuffer()
	{
		return textureBuffer;
	}

	public void setTextureBuffer(FloatBuffer inTextureBuffer) 
	{
		this.textureBuffer = inTextureBuffer;
	}

	/**
	 * @return the textureHandle
	 */
	public int getTextureHandle() {
		return textureHandle;
	}

	/**
	 * @param textureHandle the textureHandle to set
	 */
	public void setTextureHandle(int textureHandle) {
		this.textureHandle = textureHandle;
	}
}
