/*
 * Draws one burst of 128 point particles with the shader that SSSharedObjects shares. loadEmitter
 * gives each particle random offsets, packs them nine floats per particle into a GL array buffer
 * and resets the clock. render binds that buffer, the texture given to setTextureHandle and the
 * emitter's values as uniforms, then draws GL_POINTS. updateLifecycle advances the clock and
 * reports whether the burst is still alive. render reads emitter fields, so loadEmitter must have
 * run first, and every GL call here needs a current GL context on the calling thread.
 */
package com.torrilor.android.sunshooter.opengl.emitter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import com.torrilor.android.sunshooter.datamanager.SSSharedObjects;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Random;

/**
 * Function of this Class: To render a complete emitter for a single instantiation. Manages emitter textures, emitter
 * lifespan, and emitter positioning.
 */
public class EmitterRenderer {

    /**
     * Kept only so loadTexture can reach the app resources.
     */
    private Context             context         = null;
    /**
     * One-slot array because glGenBuffers and glDeleteBuffers write and read names through an int
     * array; slot 0 stays 0 until the first loadEmitter.
     */
    private int[]               particleBuffer  = null;
    /**
     * Texture that render binds; -1 until setTextureHandle is called, and loadTexture does not set
     * it.
     */
    private int                 textureHandle   = -1;
    private float[]             gravity         = null;
    /**
     * Burst length in the same units as time; updateLifecycle compares time against it.
     */
    private float               life            = 0;
    /**
     * Seconds since loadEmitter, assuming updateLifecycle gets milliseconds; sent to the shader
     * each draw.
     */
    public  float               time            = 0;
    /**
     * Set to 1 in the constructor and passed unchanged as u_Ratio unless a caller writes it.
     */
    public  float               ratio           = 0;

    private FloatBuffer         fb              = null;
    private Random rand = null;
    private Emitter emitter = null;
    private EmitterShader emitterShader = null;
    private SSSharedObjects ssSharedObjects = null;

    public EmitterRenderer(Context context) {
        try {
            this.context = context;
            particleBuffer = new int[1];
            gravity = new float[] { 0f, 0f };
            life = 0;
            time = 0;
            ratio = 1;
            rand = new Random();
            this.ssSharedObjects = SSSharedObjects.getInstance();
            // The shader is shared, so its attribute and uniform locations must already exist when
            // this renderer is built.
            this.emitterShader = this.ssSharedObjects.getEmitterShader();

        } catch (Exception ex) {
            // Failures here are logged and swallowed, so the renderer can exist with a null
            // shader.
            Log.e(getClass().getCanonicalName(), ex.getLocalizedMessage());
            Log.e(getClass().getCanonicalName(), ex.getStackTrace().toString());
        }
    }

    public void loadEmitter(float[] position) {
        try {
            life = 0;
            time = 0;
            emitter = new Emitter();

            // Particle size scales with viewport width, e.g. 1080 px wide gives 1080 × 0.0375 =
            // 40.5.
            final float defaultMaxParticleSize = this.ssSharedObjects.getViewportWidth() * 0.03750f;

            for(int i = 0; i < emitter.eParticles.length; i++)
            {
                // Spreads ids evenly from 0 up to but not including 6.28; particle 32 of 128 gets
                // 32/128 × 6.28 = 1.57.
                emitter.eParticles[i].pID = (((float)i)/emitter.eParticles.length) * 6.28f;
                emitter.eParticles[i].pRadiusOffset = randomFloatBetween(0f, 1.0f);
                emitter.eParticles[i].pVelocityOffset = randomFloatBetween(-2f, 2.0f);
                emitter.eParticles[i].pDecayOffset = randomFloatBetween(-0.25f, 0.25f);
                // Random size offset within ± the base size, e.g. between -40.5 and 40.5 for a
                // 1080 px viewport.
                emitter.eParticles[i].pSizeOffset = randomFloatBetween(-defaultMaxParticleSize, defaultMaxParticleSize);
                emitter.eParticles[i].pColorOffset = new float[]{ 0f, 0f, 0f, 0f };
            }

            // Cloned so later changes to the caller's array do not move the emitter.
            emitter.ePosition = position.clone();
            emitter.eRadius = 1.0f;
            emitter.eVelocity = 1.0f;
            emitter.eDecay = 0.45f;
            emitter.eSizeStart = defaultMaxParticleSize;
            emitter.eSizeEnd = .6f;
            emitter.eColorStart = new float[]{ 1.0f, 1.0f, 1.0f, 1.0f };
            emitter.eColorEnd = new float[]{ 1.0f, 1.0f, 1.0f, 0.0f };
            // With the values above, life = 1.0 / 1.0 + 0.45 + 0.25 = 1.7.
            life = emitter.eRadius / emitter.eVelocity + emitter.eDecay + 0.25f;

            // Interleaved layout per particle: id, radius, velocity, decay, size, then four colour
            // floats; 128 × 9 = 1152 floats.
            float[] particles = new float[emitter.eParticles.length * 9];

            for(int i = 0, n = 0; i < emitter.eParticles.length; i++, n += 9)
            {
                particles[n]   = emitter.eParticles[i].pID;
                particles[n+1] = emitter.eParticles[i].pRadiusOffset;
                particles[n+2] = emitter.eParticles[i].pVelocityOffset;
                particles[n+3] = emitter.eParticles[i].pDecayOffset;
                particles[n+4] = emitter.eParticles[i].pSizeOffset;
                particles[n+5] = emitter.eParticles[i].pColorOffset[0];
                particles[n+6] = emitter.eParticles[i].pColorOffset[1];
                particles[n+7] = emitter.eParticles[i].pColorOffset[2];
                particles[n+8] = emitter.eParticles[i].pColorOffset[3];
            }

            // Four bytes per float gives 4608 bytes; native byte order lets GL read the floats as
            // written.
            ByteBuffer bb = ByteBuffer.allocateDirect(emitter.eParticles.length * 4 * 9);
            bb.order(ByteOrder.nativeOrder());

            fb = bb.asFloatBuffer();
            fb.put(particles);
            // Rewinds so glBufferData reads from the first float instead of the end left by put.
            fb.position(0);

            // The new buffer's name is stored in particleBuffer[0]. render binds that slot, so
            // calling this again replaces the buffer that render draws from, and the old one is
            // deleted first.
            if (particleBuffer[0] != 0) {
                GLES20.glDeleteBuffers(1, particleBuffer, 0);
            }
            GLES20.glGenBuffers(1, particleBuffer, 0);
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, particleBuffer[0]);
            // Size in bytes, 1152 × 4 = 4608; the data is copied into GL, so fb is not needed by
            // render.
            GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, fb.capacity() * 4, fb, GLES20.GL_STATIC_DRAW);
            // Unbinds so later array-buffer calls elsewhere do not change this buffer.
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);

        } catch (Exception ex) {
            Log.e(getClass().getCanonicalName(), ex.getLocalizedMessage());
            Log.e(getClass().getCanonicalName(), ex.getStackTrace().toString());
        }
    }

    public void render(float[] projMat) {
        try {
            GLES20.glUseProgram(this.emitterShader.programHandle);

            // Bind texture
            GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, textureHandle );

            // Bind buffer
            GLES20.glBindBuffer( GLES20.GL_ARRAY_BUFFER, this.particleBuffer[0] );

            // Params
            GLES20.glUniform1f( this.emitterShader.u_Ratio, ratio );                            // Aspect ratio
            // Matrix is read column-major with no transpose.
            GLES20.glUniformMatrix4fv( this.emitterShader.u_ProjectionMatrix, 1, false, projMat, 0 ); // Projection matrix
            GLES20.glUniform2f( this.emitterShader.u_Gravity, gravity[0], gravity[1] );         // Gravity
            GLES20.glUniform1f( this.emitterShader.u_Time, time );                              // Emitter time

            // Emitter params
            GLES20.glUniform2f( this.emitterShader.u_ePosition, emitter.ePosition[0], emitter.ePosition[1] );
            GLES20.glUniform1f( this.emitterShader.u_eRadius, emitter.eRadius );
            GLES20.glUniform1f( this.emitterShader.u_eVelocity, emitter.eVelocity );
            GLES20.glUniform1f( this.emitterShader.u_eDecay, emitter.eDecay );
            GLES20.glUniform1f( this.emitterShader.u_eSizeStart, emitter.eSizeStart );
            GLES20.glUniform1f( this.emitterShader.u_eSizeEnd, emitter.eSizeEnd );
            GLES20.glUniform4f( this.emitterShader.u_eColorStart, emitter.eColorStart[0], emitter.eColorStart[1], emitter.eColorStart[2], emitter.eColorStart[3] );
            GLES20.glUniform4f( this.emitterShader.u_eColorEnd, emitter.eColorEnd[0], emitter.eColorEnd[1], emitter.eColorEnd[2], emitter.eColorEnd[3]);

            // Uniform defaults
            GLES20.glUniform1f( this.emitterShader.u_Texture, 0f );                             // Texture unit

            // Attributes
            GLES20.glVertexAttribPointer( this.emitterShader.a_pID, 1, GLES20.GL_FLOAT, false, 9 * 4, 0);
            // Every attribute uses a 36-byte stride, one particle's nine floats, with byte offsets
            // 4 × its index in the layout packed by loadEmitter.
            GLES20.glVertexAttribPointer( this.emitterShader.a_pRadiusOffset, 1, GLES20.GL_FLOAT, false, 9 * 4, 4 );
            GLES20.glVertexAttribPointer( this.emitterShader.a_pVelocityOffset, 1, GLES20.GL_FLOAT, false, 9 * 4, 8 );
            GLES20.glVertexAttribPointer( this.emitterShader.a_pDecayOffset, 1, GLES20.GL_FLOAT, false, 9 * 4, 12 );
            GLES20.glVertexAttribPointer( this.emitterShader.a_pSizeOffset, 1, GLES20.GL_FLOAT, false, 9 * 4, 16 );
            // Colour takes the last four floats, starting at byte 20 after five single floats.
            GLES20.glVertexAttribPointer( this.emitterShader.a_pColorOffset, 4, GLES20.GL_FLOAT, false, 9 * 4, 20 );

            // Apply attributes
            GLES20.glEnableVertexAttribArray( this.emitterShader.a_pID );
            // Attributes are read from the array buffer only while enabled.
            GLES20.glEnableVertexAttribArray( this.emitterShader.a_pRadiusOffset );
            GLES20.glEnableVertexAttribArray( this.emitterShader.a_pVelocityOffset );
            GLES20.glEnableVertexAttribArray( this.emitterShader.a_pDecayOffset );
            GLES20.glEnableVertexAttribArray( this.emitterShader.a_pSizeOffset );
            GLES20.glEnableVertexAttribArray( this.emitterShader.a_pColorOffset );

            // Draw arrays
            GLES20.glDrawArrays( GLES20.GL_POINTS, 0, emitter.eParticles.length );

            // Disable attributes
            GLES20.glDisableVertexAttribArray( this.emitterShader.a_pID );
            // Disabled again so later draws with other programs do not read these arrays.
            GLES20.glDisableVertexAttribArray( this.emitterShader.a_pRadiusOffset );
            GLES20.glDisableVertexAttribArray( this.emitterShader.a_pVelocityOffset );
            GLES20.glDisableVertexAttribArray( this.emitterShader.a_pDecayOffset );
            GLES20.glDisableVertexAttribArray( this.emitterShader.a_pSizeOffset );
            GLES20.glDisableVertexAttribArray( this.emitterShader.a_pColorOffset );

            // Disable buffer
            GLES20.glBindBuffer( GLES20.GL_ARRAY_BUFFER, 0 );

            // Disable texture
            GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, 0 );
        } catch (Exception ex) {
            Log.e(getClass().getCanonicalName(), ex.getLocalizedMessage());
            Log.e(getClass().getCanonicalName(), ex.getStackTrace().toString());
        }
    }

    /**
     * Adds deltaTime / 1000 to time and returns true while time < life; with 16 ms steps and life
     * 1.7, call 106 gives 1.696 (alive) and call 107 gives 1.712 (dead). time is reset only by
     * loadEmitter.
     */
    public Boolean updateLifecycle(long deltaTime) {
        Boolean isAlive = false;
        time += (deltaTime / 1000.0f);
        if(time < life) {
            isAlive = true;
        }
        return isAlive;
    }

    private float randomFloatBetween(float min_value, float max_value) {
        // Math.random is in [0, 1), so the result lies in [min_value, max_value).
        return ((float)Math.random() * (max_value - min_value) + min_value);
    }

    /**
     * Creates and fills a new texture from a drawable resource and returns its name, leaving it
     * bound to GL_TEXTURE_2D; throws when glGenTextures yields 0.
     */
    public int loadTexture(int resourceID) {
        int[] textureHandle = new int[1];
        GLES20.glGenTextures(1, textureHandle, 0);
        if (textureHandle[0] != 0) {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // Keeps the resource's stored pixel size instead of scaling it for screen density.
            options.inScaled = false;	// No pre-scaling

            // Read in the resource
            final Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceID, options);

            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandle[0]);

            // Set filtering
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);

            // Load the bitmap into the bound texture.
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);

            // Recycle the bitmap, since its data has been loaded into OpenGL.
            bitmap.recycle();
        }
        // A zero name means GL created no texture, so nothing was loaded.
        if (textureHandle[0] == 0)
        {
            throw new RuntimeException("Error loading texture.");
        }
        return textureHandle[0];
    }

    public int getTextureHandle() {
        return textureHandle;
    }

    /**
     * The value given here is what render binds on each draw.
     */
    public void setTextureHandle(int textureHandle) {
        this.textureHandle = textureHandle;
    }

}
