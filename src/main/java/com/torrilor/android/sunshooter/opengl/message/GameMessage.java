package com.torrilor.android.sunshooter.opengl.message;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.torrilor.android.sunshooter.datamanager.SSSharedObjects;
import com.torrilor.android.sunshooter.utilities.RWLogger;
import com.torrilor.android.sunshooter.utilities.SSUtilities;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Base for a textured quad message that blinks. draw alternates between textureCoords1 and
 * textureCoords2 every textureToggleFrame draws. Subclasses call this constructor first, then
 * overwrite the buffer contents in place.
 */
public class GameMessage {

    // Core
    @SuppressWarnings("WeakerAccess")
    RWLogger logger = null;

    // Handles & Rendering
    protected int program = -1;
    protected int textureToggleCount = 0;
    /**
     * draw tests the count with ==, so this must be at least 1 and must not drop below
     * textureToggleCount. Otherwise the texture stops switching.
     */
    protected int textureToggleFrame = 30;
    protected int posLoc = -2;
    protected int sTextureLoc = -2;
    protected int aTextureLoc = -2;
    protected int textureHandle = -1;

    // Program specific
    protected float xPosition = 0.0f;
    protected float yPosition = 0.0f;
    protected float scale = 1.0f;

    // Dimensions
    protected float ratio = -1.0f;
    protected float aspect = -1.0f;
    protected float glWidth = -1.0f;
    protected float glHeight = -1.0f;

    // X,Y,Z Vertex Draw Coordinates
    private static final int COORDS_PER_VERTEX = 3;
    /**
     * This array is per instance, so the in-place scaling in the constructor affects only this
     * object.
     */
    protected float vertexCoords[] = {
            -1.0f, 0.5f, 0.0f, // Top Left
            -1.0f, -0.5f, 0.0f, // Bottom Left
            1.0f, -0.5f, 0.0f, // Bottom Right
            1.0f, 0.5f, 0.0f }; // Top Right

    // x,y mapping to the texture
    protected float textureCoords[] = null;

    /**
     * Both defaults cover the whole texture, so a plain GameMessage looks the same on every
     * switch. Subclasses replace them with two separate regions.
     */
    protected float textureCoords1[] = {
            0.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f,
            1.0f, 0.0f };

    protected float textureCoords2[] = {
            0.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f,
            1.0f, 0.0f };

    // Buffers
    protected FloatBuffer vertexBuffer;
    protected FloatBuffer textureBuffer;

    // Core
    private SSSharedObjects ssSharedObjects = null;
    private SSUtilities ssUtilities = null;

    public GameMessage(int program, float ratio,
                       int posLoc, int aTextureLoc, int sTextureLoc)
    {
        try {
            logger = RWLogger.getInstance();
            logger.method_entry_trace();

            //Store the program
            this.program = program;
            this.ratio = ratio;

            // Pointer to core
            ssSharedObjects = SSSharedObjects.getInstance();
            ssUtilities = SSUtilities.getInstance();

            // Scale the vertex heights by the ratio
            vertexCoords[1] *= this.ratio;
            vertexCoords[4] *= this.ratio;
            vertexCoords[7] *= this.ratio;
            vertexCoords[10] *= this.ratio;

            // Fill the texture selection with coordinates from the initial texture setup
            textureCoords = textureCoords1;

            // Convert x,y,z vertex coordinates to float and buffer
            ByteBuffer bb = ByteBuffer.allocateDirect(vertexCoords.length * 4);
            bb.order(ByteOrder.nativeOrder());
            vertexBuffer = bb.asFloatBuffer();
            vertexBuffer.put(vertexCoords);
            ((Buffer) vertexBuffer).position(0);

            // Convert x,y for coordinates to float and buffer
            ByteBuffer byteBuff = ByteBuffer.allocateDirect(textureCoords.length * 4);
            byteBuff.order(ByteOrder.nativeOrder());
            textureBuffer = byteBuff.asFloatBuffer();
            textureBuffer.put(textureCoords);
            ((Buffer) textureBuffer).position(0);

            // Handle information
            this.posLoc = posLoc;
            this.aTextureLoc = aTextureLoc;
            this.sTextureLoc = sTextureLoc;

            // Set our texture handle from the applications texture handles
            textureHandle = ssUtilities.getTextureHandles()[SSUtilities.MAP3_TEXTURE_HANDLE];

        } catch(Exception e) {
            logger.exception(null, e);
        }
    }

    public int getProgram() {
        return program;
    }

    public void setProgram(int mProgram) {
        this.program = mProgram;
    }

    public float getRatio() {
        return ratio;
    }

    @SuppressWarnings("unused")
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    /**
     * Restarts the blink cycle on textureCoords1 with a full wait before the next switch.
     */
    public void resetToggle() {
        textureToggleCount = 0;
        textureCoords = textureCoords1;
        textureBuffer.put(textureCoords);
        ((Buffer) textureBuffer).position(0); // Position from the start of the buffer
    }

    /**
     * The caller must already have the matching program in use. Each call counts as one frame
     * toward the texture switch and asks for another frame, which keeps the blinking going.
     */
    public void draw(float[] mvpMatrix) {

        // Create a copy of the current mvp matrix
        float[] temp_mvpMatrix = mvpMatrix.clone();

        // Alter the location of the model
        Matrix.translateM(temp_mvpMatrix, 0, xPosition, yPosition, 0.0f);

        // Alter the scale of the model
        Matrix.scaleM(temp_mvpMatrix, 0, scale, scale, 1.0f);

        // Apply a global model view projection matrix.
        // This shifts x,y,z space to display correctly on the device.
        GLES20.glUniformMatrix4fv(ssSharedObjects.modelViewProjectionMatrixLoc, 1, false, temp_mvpMatrix, 0);

        // Prepare the vertex coordinate data
        GLES20.glVertexAttribPointer(posLoc, COORDS_PER_VERTEX,
                GLES20.GL_FLOAT, false,
                COORDS_PER_VERTEX * 4, vertexBuffer);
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
        GLES20.glDisableVertexAttribArray(posLoc);

        textureToggleCount++;

        // For example, with textureToggleFrame 30 the texture switches after the 30th, 60th, 90th
        // draw, and so on.
        if(textureToggleCount == textureToggleFrame) {

            // This compares references. If textureCoords refers to neither array, the else branch
            // sets it to textureCoords1.
            if(textureCoords == textureCoords1) {
                textureCoords = textureCoords2;
            } else {
                textureCoords = textureCoords1;
            }

            // Rewinding the buffer lets the next glVertexAttribPointer read the new coordinates
            // from the start.
            textureBuffer.put(textureCoords);
            ((Buffer) textureBuffer).position(0); // Position from the start of the buffer

            textureToggleCount = 0;
        }

        // Request a new frame for the next iteration
        ssSharedObjects.getSunShooter().requestRender();
    }

    public float getXPosition() {
        return xPosition;
    }

    public float getYPosition() {
        return yPosition;
    }

    /**
     * An x below 1.0 is stored as given. An x of 1.0 or more is derived from glWidth and the
     * current scale, so set the scale first.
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

    public void setScale(float scale) {
        this.scale = scale;
    }
}
