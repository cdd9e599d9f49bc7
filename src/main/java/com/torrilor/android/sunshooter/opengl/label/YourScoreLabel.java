package com.torrilor.android.sunshooter.opengl.label;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.torrilor.android.sunshooter.datamanager.SSSharedObjects;
import com.torrilor.android.sunshooter.utilities.RWLogger;
import com.torrilor.android.sunshooter.utilities.SSUtilities;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Draws one full-width textured quad from texture map 3, using the left half of the top strip
 * (u 0 to 0.5, v 0 to 0.125). It has the same height and centre as NewHighScoreMsg, which uses the
 * right half of the texture.
 */
public class YourScoreLabel {

	// Core
	private RWLogger logger = null;
	private SSUtilities ssUtilities = null;
	private SSSharedObjects ssSharedObjects = null;

	// Handles
	private int mProgram;

	// Buffers
	private FloatBuffer vertexBuffer;
	private FloatBuffer textureBuffer;
	private ShortBuffer drawListBuffer = null;

	// Handles
	private int posLoc = -2;
	private int sTextureLoc = -2;
	private int aTextureLoc = -2;
	private int textureHandle = -1;

	// Dimensions
	private float ratio = -1.0f;
    protected float aspect = -1.0f;
	protected float glWidth = -1.0f;
	protected float glHeight = -1.0f;

	// Manipulation
	protected float xPosition = 0.0f;
	protected float yPosition = 0.0f;
	protected float scale = 1.0f;

	// X,Y,Z Vertex Draw Coordinates
	private static final int COORDS_PER_VERTEX = 3;
	/**
	 * Replaced in the constructor before anything is buffered, so these values never reach GL.
	 */
	private float squareCoords[] = { -0.9f, -0.85f, 0.0f,   // top left
	        -0.9f, -0.9f, 0.0f,   // bottom left
	         -0.5f, -0.9f, 0.0f,   // bottom right
	         -0.5f, -0.85f, 0.0f }; // top right

	// x,y mapping to the texture
	private float textureCoords[] = { 0.0f, 0.0f,
			0.0f, 0.125f,
			0.5f, 0.125f,
			0.5f, 0.0f };

	public YourScoreLabel(int program, float ratio,
						  int posLoc, int aTextureLoc, int sTextureLoc) {

		try {
			logger = RWLogger.getInstance();
			logger.method_entry_trace();

			ssUtilities = SSUtilities.getInstance();
			ssSharedObjects = SSSharedObjects.getInstance();

			mProgram = program;
			this.ratio = ratio;
			this.posLoc = posLoc;
			this.aTextureLoc = aTextureLoc;
			this.sTextureLoc = sTextureLoc;

			// The quad is halfRatio tall and centred at y = 0.07. For example, ratio 1.0 gives
			// halfRatio 0.5, yoffset 0.07 + 0.25 = 0.32, topEdge 0.32 and bottomEdge -0.18.
			float halfRatio = 0.5f * ratio;

			float yoffset = 0.07f;

			yoffset += halfRatio / 2.0f;

			float topEdge = yoffset;
			float bottomEdge = topEdge - halfRatio;

			// Replace the default coordinates
			squareCoords = new float[] { -1.0f, topEdge, 0.0f, // Top Left
					-1.0f, bottomEdge, 0.0f, // Bottom Left
					 1.0f, bottomEdge, 0.0f, // Bottom Right
					 1.0f, topEdge, 0.0f }; // Top Right

			// Standard buffer stuff
			ByteBuffer bb = ByteBuffer.allocateDirect(squareCoords.length * 4);
			// GL reads the direct buffer as raw floats, so it needs native byte order. Each float
			// takes 4 bytes.
			bb.order(ByteOrder.nativeOrder());
			vertexBuffer = bb.asFloatBuffer();
			vertexBuffer.put(squareCoords);
			((Buffer) vertexBuffer).position(0);

			ByteBuffer byteBuff = ByteBuffer.allocateDirect(textureCoords.length * 4);
			byteBuff.order(ByteOrder.nativeOrder());
			textureBuffer = byteBuff.asFloatBuffer();
			textureBuffer.put(textureCoords);
			((Buffer) textureBuffer).position(0);

			// Set our texture handle from the applications texture handles
			textureHandle = ssUtilities.getTextureHandles()[SSUtilities.MAP3_TEXTURE_HANDLE];

		} catch(Exception e) {
			logger.exception(null, e);
		}
	}

	/**
	 * No program is selected here, so the caller must already have the program that owns posLoc,
	 * aTextureLoc and sTextureLoc in use. The matrix is cloned so the caller's copy is unchanged.
	 * Because translate comes before scale, scale does not move the position.
	 */
	public void draw(float[] mvpMatrix) {
		
		// Create a copy of the current mvp matrix
		float[] temp_mvpMatrix = mvpMatrix.clone();
		
		// Alter the location of the model
		Matrix.translateM(temp_mvpMatrix, 0, xPosition, yPosition, 0.0f);
		
		// Alter the scale of the model
        Matrix.scaleM(temp_mvpMatrix, 0, scale, scale, 1.0f);

        // Apply a global model view projection matrix.
        // This shifts x,y,z space to display correctly.
        GLES20.glUniformMatrix4fv(ssSharedObjects.modelViewProjectionMatrixLoc, 1, false, temp_mvpMatrix, 0);

        // Prepare the vertex coordinate data
        GLES20.glVertexAttribPointer(posLoc, COORDS_PER_VERTEX,
                GLES20.GL_FLOAT, false,
                COORDS_PER_VERTEX * 4, vertexBuffer);
        // The stride is 12 bytes: three floats of 4 bytes each.
        GLES20.glEnableVertexAttribArray(posLoc);

        // Pass in the texture coordinate information
        GLES20.glVertexAttribPointer(aTextureLoc, 2, GLES20.GL_FLOAT, false,
                2 * 4, textureBuffer);
        GLES20.glEnableVertexAttribArray(aTextureLoc);

        // Set the active texture unit to texture unit 0.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

        // Bind the texture to this unit.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandle);

        // Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0.
        GLES20.glUniform1i(sTextureLoc, 0);

        // Render the object
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4);

        // Disable unused 2D elements
		GLES20.glDisableVertexAttribArray(aTextureLoc);
        // Turned off so later draws with other attribute setups do not read from these buffers.
        GLES20.glDisableVertexAttribArray(posLoc);
	}

	public float getXPosition() {
		return xPosition;
	}

	public float getYPosition() {
		return yPosition;
	}

	/**
	 * An x below 1.0 is stored as given. An x of 1.0 or more is replaced by (-glWidth / 2) *
	 * scale, so set the scale before calling this.
	 */
	public void setPosition(float xPosition, float yPosition) {

		if(xPosition < 1.0f) {
			this.xPosition = xPosition;
		} else {
			this.xPosition = (-glWidth / 2.0f) * scale;
		}

		this.yPosition = yPosition;
	}

	public float getScale() {
		return scale;
	}

	/**
	 * Changing the scale does not recompute an xPosition that setPosition derived from the old
	 * scale.
	 */
	public void setScale(float scale) {
		this.scale = scale;
	}
}
