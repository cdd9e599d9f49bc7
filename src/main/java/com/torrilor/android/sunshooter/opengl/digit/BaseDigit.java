package com.torrilor.android.sunshooter.opengl.digit;

import android.content.Context;
import android.opengl.GLES20;

import com.torrilor.android.sunshooter.datamanager.SSSharedObjects;
import com.torrilor.android.sunshooter.utilities.RWLogger;
import com.torrilor.android.sunshooter.utilities.SSUtilities;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A textured quad drawn with a caller-supplied shader; subclasses choose the glyph rectangle and
 * texture handle.
 */
public class BaseDigit {

    // Number of coordinates per vertex in this array
    private static final int COORDS_PER_VERTEX = 3;

    private RWLogger                    logger                  = null;
    private Context                     context                 = null;
    private int                         mProgram                = 0;
    private int                         posLoc                  = -2;
    private int                         sTextureLoc             = -2;
    private int                         aTextureLoc             = -2;
    protected int                       textureHandle           = -1;
    private float                       ratio                   = 0.00f;
    private float                       width                   = 0.015625f; // 70.00f/4480.0f;
    private float                       height                  = 0.021484375f;
    private float                       baseRatio               = 0.00f;

    private SSSharedObjects ssSharedObjects = null;
    private SSUtilities ssUtilities = null;

    public static final float pixelHeight = 22f;
    public static final float pixelWidth  = 16f;

    /**
     * Corners in fan order: top left, bottom left, bottom right, top right. textureCoords must
     * follow the same order.
     */
    protected float[]                   vertexCoords            = {

            -0.75f, 0.75f, 0.0f,   // top left
            -0.75f,   0.0f, 0.0f,   // bottom left
            0.75f,   0.0f, 0.0f,   // bottom right
            0.75f, 0.75f, 0.0f }; // top right

    /**
     * One s,t pair per vertex, 8 floats. textureBuffer is sized from this, so later puts must not
     * exceed 8.
     */
    protected float[]                   textureCoords = { 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f};

    private FloatBuffer vertexBuffer;
    protected FloatBuffer textureBuffer;

    public BaseDigit ( final int program, final float ratio, final int positionLocation, final int textureCoordinateLocation, final int textureLocation ) {

        // Sets up the "slot" into which the digit resource is put once loaded
        // into texture memory by OpenGL by the program

        try {

            logger = RWLogger.getInstance();
            logger.method_entry_trace();

            // Shader program


            this.mProgram = program;

            // Common positional variables

            this.ratio = ratio;

            // Startup environment

            ssSharedObjects = SSSharedObjects.getInstance();
            context = ssSharedObjects.getAppContext();
            ssUtilities = SSUtilities.getInstance();

            baseRatio = 1280.0f / 1760.0f;

            // Create the vertex buffer;

            ByteBuffer bb = ByteBuffer.allocateDirect ( vertexCoords.length * 4 );
            bb.order ( ByteOrder.nativeOrder ( ) );

            vertexBuffer = bb.asFloatBuffer ( );
            vertexBuffer.put ( vertexCoords );
            vertexBuffer.position ( 0 );

            ByteBuffer textureVB = ByteBuffer.allocateDirect(textureCoords.length * 4);
            textureVB.order ( ByteOrder.nativeOrder() );

            textureBuffer = textureVB.asFloatBuffer();
            textureBuffer.put ( textureCoords );
            textureBuffer.position ( 0 );

            // Crucially, sets up the appropriate "slots" for the shader inputs

            this.posLoc                 = positionLocation;
            this.aTextureLoc            = textureCoordinateLocation;
            this.sTextureLoc            = textureLocation;

        } catch ( Exception e ) {

            logger.exception(null, e);
        }
    }

    /**
     * Returns the live array; editing it does not reach textureBuffer.
     */
    public float[] getTextureCoords() {

        return textureCoords;
    }

    /**
     * The buffer holds exactly 8 floats. A longer array throws BufferOverflowException, and a
     * shorter one leaves old values after it.
     */
    public void setTextureCoords ( float[] textureCoords ) {

        this.textureCoords = textureCoords.clone();
        textureBuffer.put ( textureCoords );
        textureBuffer.position ( 0 );
    }

    /**
     * Places the quad with its top left corner at left, top, in the corner order of vertexCoords.
     */
    public void setPosition ( float left, float top, float width, float height ) {

        this.vertexCoords = new float[] {
                left, top, 0.0f,                        // top left
                left, top - height, 0.0f,               // bottom left
                left + width, top - height, 0.0f,       // bottom right
                left + width, top, 0.0f };              // top right
        vertexBuffer.put ( vertexCoords );
        vertexBuffer.position ( 0 );
    }

    /**
     * Never calls glUseProgram, so the program must already be in use with the GL context current
     * on this thread.
     */
    public void draw ( ) {

        try {

            // Apply the textures

            // Prepare the location coordinates and associated texture for drawing
            GLES20.glVertexAttribPointer ( posLoc, 3, GLES20.GL_FLOAT, false, 12, vertexBuffer );
            GLES20.glEnableVertexAttribArray ( posLoc );

            // Stride 8 = 2 floats × 4 bytes.
            GLES20.glVertexAttribPointer ( aTextureLoc, 2, GLES20.GL_FLOAT, false, 8, textureBuffer );
            GLES20.glEnableVertexAttribArray ( aTextureLoc );
            // Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0.
            GLES20.glActiveTexture ( GLES20.GL_TEXTURE0 );
            GLES20.glBindTexture ( GLES20.GL_TEXTURE_2D, textureHandle );
            // Unit 0 here must match GL_TEXTURE0 above.
            GLES20.glUniform1i ( sTextureLoc, 0 );
            // Draw the digit

            GLES20.glDrawArrays ( GLES20.GL_TRIANGLE_FAN, 0, 4 );
            // Disabling afterwards keeps later draws from reading these client arrays.
            GLES20.glDisableVertexAttribArray ( aTextureLoc );
            GLES20.glDisableVertexAttribArray ( posLoc );

        } catch ( Exception e) {

            logger.exception(null, e);
        }
    }

}
