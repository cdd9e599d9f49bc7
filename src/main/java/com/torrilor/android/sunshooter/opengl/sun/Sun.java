/*
 * Draws one sun as a textured quad through a GLES20 program whose attribute and uniform locations
 * are passed in, and runs the sun's removal sequence. Subclasses only rewrite the
 * texture-coordinate buffer and texture handles after this constructor returns. Each draw call
 * places the quad at its position and scale, then measures the time since the previous call. After
 * extinguish, draws past the requested start frame advance the emitter burst and play a sound
 * once; when the burst ends, the animation is marked complete and the shared last-extinguishing
 * reference is cleared. Links to neighbours at six clock positions are stored for other code to
 * walk.
 */
package com.torrilor.android.sunshooter.opengl.sun;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.torrilor.android.sunshooter.datamanager.SSSharedObjects;
import com.torrilor.android.sunshooter.game.SSPlayerData;
import com.torrilor.android.sunshooter.opengl.emitter.EmitterRenderer;
import com.torrilor.android.sunshooter.utilities.GameSounds;
import com.torrilor.android.sunshooter.utilities.RWLogger;
import com.torrilor.android.sunshooter.utilities.SSUtilities;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Date;

public class Sun {
  private RWLogger logger = null;

  private Context context;
  private FloatBuffer vertexBuffer;
  protected FloatBuffer textureBuffer;

  /**
   * There are x, y and z per vertex, so each vertex takes 12 bytes and the stride is
   * COORDS_PER_VERTEX*4.
   */
  private static final int COORDS_PER_VERTEX = 3;

  private int     mProgram                = 0;
  /**
   * Counts draw calls since extinguish. The burst starts once this count reaches
   * extinguishAnimationStartFrame.
   */
  private int     extinguishFrame         = 0;
  private int     extinguishedFrame         = 0;
  private int     extinguishAnimationStartFrame   = 0;
  private int     posLoc                  = -2;
  private int     sTextureLoc             = -2;
  private int     aTextureLoc             = -2;
  /**
   * draw binds this handle to texture unit 0; subclasses point it at their map texture.
   */
  protected int textureHandle           = -1;
  protected int textureHandle1           = -1;
  protected int textureHandle2           = -1;
  protected int textureHandle3           = -1;
  /**
   * Milliseconds between the two most recent draw calls, passed to the emitter's lifecycle update.
   */
  private long    timeElapsed             = 0;
  /**
   * Scales y: both height and the y factor in draw are multiplied by it.
   */
  private float   ratio                   = -1.0f;
  private float   height                  = 0f;

  private float   xPosition               = 0.0f;
  private float   yPosition               = 0.0f;
  private float   scale                   = 1.0f;

  // Neighbouring suns at the clock positions around this Sun.
  private Sun elevenOclockSun = null;
  private Sun oneOclockSun = null;
  private Sun threeOclockSun = null;
  private Sun fiveOclockSun = null;
  private Sun sevenOclockSun = null;
  private Sun nineOclockSun = null;

  protected EmitterRenderer emitterRenderer = null;
  
  /**
   * Time of the previous draw call. It is set in the constructor so the first draw measures from
   * construction.
   */
  private Date      updatedRefDate          = null;
  private boolean   extinguished            = false;
  private boolean   extinguishedAnimationComplete = false;
  private boolean   extinguishedSoundPlayed = false;
  /**
   * Only ever set to false, when the emitter renders; draw itself does not check it.
   */
  private boolean visible = true;

  final public static float SUN_WIDTH = 0.25f;

  private SSPlayerData ssPlayerData = null;
  private SSSharedObjects ssSharedObjects  = null;
  private SSUtilities ssUtilities = null;

  // Texture dependent data for the default Sun texture.
  protected float textureCoords[] = { 0.0f, 0.0f, 
      0.0f, 1.0f, 
      1.0f, 1.0f, 
      1.0f, 0.0f };
  protected float textureCoordsFlash[] = { 0.0f, 0.5f, 
      0.0f, 0.75f, 
      0.25f, 0.75f, 
      0.25f, 0.5f };
  /**
   * This cell, spanning u 0.75 to 1 and v 0.5 to 0.7, is shown while the emitter burst runs.
   */
  protected float textureCoordsTrans[] = {
      0.75f, 0.5f, 
      0.75f, 0.7f, 
      1.0f, 0.7f, 
      1.0f, 0.5f 
  };

  /**
   * Any exception is logged and swallowed, so a failure leaves the object partly built, with
   * buffers or locations unset.
   */
  public Sun(int mProgram, float ratio, int posLoc, int aTextureLoc, int sTextureLoc) {
    try {
      this.logger = RWLogger.getInstance();
      logger.method_entry_trace();

      this.mProgram     = mProgram;
      this.ratio        = ratio;

      // Height of the Sun in screen units, corrected by the aspect ratio.
      this.height     = Sun.SUN_WIDTH * this.ratio;

      // Access the global data that contains shared game data for
      // asset buffers and player status flags.
      this.ssPlayerData = SSPlayerData.getInstance();

      // The context comes from the shared objects and is needed to build the emitter.
      this.ssSharedObjects = SSSharedObjects.getInstance();
      this.context         = this.ssSharedObjects.getAppContext();
      this.ssUtilities     = SSUtilities.getInstance();

      // Initialize the Emitter for this Sun
      this.emitterRenderer = new EmitterRenderer(this.context);  

      this.updatedRefDate = new Date();

      // Init vertex byte buffer for shape coordinates
      // 4 vertices, float has 4 bytes
      ByteBuffer bb = ByteBuffer.allocateDirect(
          4 * COORDS_PER_VERTEX * 4);
      bb.order(ByteOrder.nativeOrder());
      vertexBuffer = bb.asFloatBuffer();
      // The top-left corner sits at the origin, followed by bottom-left, bottom-right and
      // top-right. The quad therefore hangs down and to the right of the position, and this order
      // draws as a triangle fan.
      float defaultCoords[] = { 0.0f,      0.0f,         0.0f,
          0.0f,     -SUN_WIDTH,   0.0f,
          SUN_WIDTH,-SUN_WIDTH,   0.0f,
          SUN_WIDTH, 0.0f,        0.0f
      };
      vertexBuffer.put(defaultCoords);
      // Set coords buffer to start at first item stored therein
      vertexBuffer.position(0);

      // Init texture byte buffer
      ByteBuffer texbb = ByteBuffer.allocateDirect(
          textureCoords.length * 4);
      texbb.order(ByteOrder.nativeOrder());
      textureBuffer = texbb.asFloatBuffer();
      textureBuffer.put(textureCoords);
      textureBuffer.position(0);

      this.posLoc = posLoc;
      this.aTextureLoc = aTextureLoc;
      this.sTextureLoc = sTextureLoc;
    } catch (Exception e) {
      this.logger.exception(null, e);
    }
  }

  public float getXPosition() {
    return xPosition;
  }

  public float getYPosition() {
    return yPosition;
  }

  public void setPosition(float xPos, float yPos) {
    xPosition = xPos;
    yPosition = yPos;
  }

  public float getScale() {
    return scale;
  }

  public void setScale(float f) {
    scale = f;
  }

  /**
   * Gives the same value as the height field: ratio * SUN_WIDTH.
   */
  public float getHeight() {
    float result = 1.0f;
    try {
      result = this.ratio * Sun.SUN_WIDTH;
    } catch (Exception e) {
      logger.exception(null, e);
    }
    return result;
  }

  /**
   * A variant of draw that scales the quad about its centre. The x offset is x + 0.5W -
   * scale*0.5W, so with W 0.25, x 0 and scale 0.5 it is 0.125 - 0.0625 = 0.0625; the y offset is y
   * - h/2 + scale*h/2. It also unbinds the texture afterwards, and it places the emitter at z -1
   * without scaling.
   */
  public void drawOld(float[] matrix) {
    GLES20.glUseProgram(mProgram);

    float[] mMutableModelMatrix = matrix.clone();
    Matrix.translateM(mMutableModelMatrix, 
        0, 
        (float)(xPosition + (0.5 * SUN_WIDTH)) - (float)(scale * (0.5 * SUN_WIDTH)), 
        (float)(yPosition - ( this.height / 2.0)) + (float)(scale * (this.height - (this.height / 2.0))),
        0.0f);
    Matrix.scaleM(mMutableModelMatrix, 0, scale, ratio * scale, 1.0f);

    GLES20.glUniformMatrix4fv(
        ssSharedObjects.modelViewProjectionMatrixLoc, 
        1,
        false, 
        mMutableModelMatrix,
        0);

    // Prepare the vertex coordinate data
    GLES20.glVertexAttribPointer(
        this.posLoc, 
        COORDS_PER_VERTEX, 
        GLES20.GL_FLOAT, 
        false, 
        COORDS_PER_VERTEX*4, 
        vertexBuffer);
    GLES20.glEnableVertexAttribArray(this.posLoc);
    final int stride = 2 * 4;
    GLES20.glVertexAttribPointer(
        this.aTextureLoc, 
        2, // Two coords for each vertex
        GLES20.GL_FLOAT, 
        false, 
        stride, 
        textureBuffer);
    GLES20.glEnableVertexAttribArray(this.aTextureLoc);

    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureHandle);
    GLES20.glUniform1i(this.sTextureLoc, 0);

    GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4);
    GLES20.glDisableVertexAttribArray(this.aTextureLoc);
    GLES20.glDisableVertexAttribArray(posLoc);
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    Date nowDate      = new Date();
    this.timeElapsed  = nowDate.getTime() - this.updatedRefDate.getTime();
    this.updatedRefDate = nowDate;
    if (this.extinguished) {
      extinguishFrame++;
      if (extinguishFrame >= this.extinguishAnimationStartFrame) {
        float[] emitterMatrix = matrix.clone();
        Matrix.translateM(emitterMatrix, 0, (float)( xPosition + (0.5 * SUN_WIDTH) ), 
            ( float ) (yPosition - (this.height / 2.0) ), 
            -1.0f);


        triggerEmitter(emitterMatrix);

        if (!extinguishedSoundPlayed) {
          ssSharedObjects.getGameSounds().play(GameSounds.TZOW_SOUND);
          extinguishedSoundPlayed = true;
        }          
      }
    }
  }



  /**
   * Translates to the position and then scales, so scaling happens about the quad's top-left
   * corner. The y factor ratio*scale turns the -SUN_WIDTH edge into -height at scale 1.
   */
  public void draw(float[] matrix) {
    GLES20.glUseProgram(mProgram);

    // Apply the Sun's scale to the model matrix before drawing at pos.
    float mMutableModelMatrix[] = matrix.clone();
    Matrix.translateM(mMutableModelMatrix, 
        0, 
        xPosition, 
        yPosition, 
        0.0f);
    Matrix.scaleM(mMutableModelMatrix, 0, scale, ratio * scale, 1.0f);

    GLES20.glUniformMatrix4fv(
        this.ssSharedObjects.modelViewProjectionMatrixLoc, 1, false, mMutableModelMatrix, 0);

    // Prepare the vertex and texture coordinates
    GLES20.glVertexAttribPointer(this.posLoc, COORDS_PER_VERTEX, 
        GLES20.GL_FLOAT, false,
        COORDS_PER_VERTEX*4, vertexBuffer);

    GLES20.glEnableVertexAttribArray(this.posLoc);
    GLES20.glVertexAttribPointer(this.aTextureLoc, 2, 
        GLES20.GL_FLOAT, false,
        2*4, textureBuffer);

    GLES20.glEnableVertexAttribArray(this.aTextureLoc);
    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureHandle);
    GLES20.glUniform1i(this.sTextureLoc, 0);
    // Four vertices drawn as a fan make two triangles covering the quad.
    GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4);
    GLES20.glDisableVertexAttribArray(this.aTextureLoc);
    GLES20.glDisableVertexAttribArray(posLoc);

    // Measured on every draw, extinguished or not, so each emitter update sees only the time since
    // the previous draw.
    Date nowDate      = new Date();
    this.timeElapsed  = nowDate.getTime() - this.updatedRefDate.getTime();
    this.updatedRefDate = nowDate;

    if (this.extinguished) {
      // extinguishFrame reaches 1 on the first draw after extinguish. A start frame of 3 therefore
      // triggers on the third draw, and a start frame of 0 or 1 triggers on the first.
      extinguishFrame++;
      if (extinguishFrame >= this.extinguishAnimationStartFrame) {
        // Adjust the render point to the center of the eliminated Sun.
        float[] emitterMatrix = matrix.clone();
        // With height 0.4 and position (0, 0), the burst is centred at (0.125, -0.2).
        Matrix.translateM(emitterMatrix, 0, 
            (float)( xPosition + (0.5 * SUN_WIDTH) ), 
            (float)( yPosition - (this.height / 2.0) ), 
            0.0f);
        Matrix.scaleM(emitterMatrix, 0, scale, ratio * scale, 1.0f);
        triggerEmitter(emitterMatrix);
        // This branch runs on every later draw, so the flag is what limits the sound to a single
        // play.
        if (!extinguishedSoundPlayed) {
          ssSharedObjects.getGameSounds().play(GameSounds.TZOW_SOUND);
          extinguishedSoundPlayed = true;
        } 
      }
    }
  }

  /**
   * Guarded by extinguished, so repeat calls neither score again nor restart the sequence; nothing
   * in this class resets the flag.
   */
  public void extinguish(int extinguishAnimationStartFrame) {
    if (!extinguished) {
      extinguished = true;
      ssPlayerData.incrementScore();
      extinguishFrame    = 0;
      extinguishedFrame    = 0;
      this.extinguishAnimationStartFrame            = extinguishAnimationStartFrame;
      // triggerEmitter clears this shared reference when the emitter lifecycle ends.
      this.ssSharedObjects.setLastExtinguishingBubble(this);
      extinguishedAnimationComplete = false;
      // The emitter is loaded at its local origin; draw supplies the sun's centre through the
      // matrix.
      this.emitterRenderer.loadEmitter(new float[]{0.0f, 0.0f});
      ssPlayerData.setNumberSunsExtinguished(ssPlayerData.getNumberSunsExtinguished() + 1);
      ssPlayerData.setAllTimeSunsExtinguished(ssPlayerData.getAllTimeSunsExtinguished() + 1);
    }
  }

  public boolean isExtinguished() {
    return this.extinguished;
  }

  public boolean isExtinguishedAnimationComplete() {
    return this.extinguishedAnimationComplete;
  }

  public int getExtinguishAnimationStartFrame() {
    return this.extinguishAnimationStartFrame;
  }


  /**
   * Becomes false once the emitter starts rendering and stays false.
   */
  public boolean isVisible() {
    return visible;
  }

  /**
   * Each setter stores only this side of a link; the neighbour's opposite link must be set
   * separately.
   */
  public Sun getElevenOclockSun() {
    return elevenOclockSun;
  }

  public void setElevenOclockSun(Sun elevenOclockSun) {
    this.elevenOclockSun = elevenOclockSun;
  }

  public Sun getOneOclockSun() {
    return oneOclockSun;
  }

  public void setOneOclockSun(Sun oneOclockSun) {
    this.oneOclockSun = oneOclockSun;
  }

  public Sun getThreeOclockSun() {
    return threeOclockSun;
  }

  public void setThreeOclockSun(Sun threeOclockSun) {
    this.threeOclockSun = threeOclockSun;
  }

  public Sun getFiveOclockSun() {
    return fiveOclockSun;
  }

  public void setFiveOclockSun(Sun fiveOclockSun) {
    this.fiveOclockSun = fiveOclockSun;
  }

  public Sun getSevenOclockSun() {
    return sevenOclockSun;
  }

  public void setSevenOclockSun(Sun sevenOclockSun) {
    this.sevenOclockSun = sevenOclockSun;
  }

  public Sun getNineOclockSun() {
    return nineOclockSun;
  }

  public void setNineOclockSun(Sun nineOclockSun) {
    this.nineOclockSun = nineOclockSun;
  }

  private void setExtinguishedTextureCoords() {
    if (extinguishedFrame <= 25) {
      scale = (float)(scale / 1.2);
      logger.debug(null, "Frame :" + extinguishedFrame + ", Scale :" + scale);
      if (extinguishedFrame == 12) {
        scale = 1.5f;
        textureBuffer.put(this.textureCoordsFlash);
        textureBuffer.position(0);
      } 
      if (extinguishedFrame == 20) {
        textureBuffer.put(this.textureCoordsTrans);
        textureBuffer.position(0);
      } 
      extinguishedFrame++;
    } else {
      this.extinguishedAnimationComplete = true;
      this.ssSharedObjects.resetLastExtinguishingBubble(this);
    }
  }

  /**
   * While updateLifecycle reports the emitter still alive for the elapsed time, this rewrites the
   * texture buffer to the trans cell, hides the sun and renders the burst. Once it reports false,
   * the animation is complete and the shared reference is cleared. draw keeps calling this on
   * every frame after the start frame, so the else branch also repeats on each later draw.
   */
  private void triggerEmitter(float[] matrix) {
    if (this.emitterRenderer.updateLifecycle(this.timeElapsed)) {
      textureBuffer.put(this.textureCoordsTrans);
      textureBuffer.position(0);

      visible = false;
      this.emitterRenderer.render(matrix);
    } else {
      this.extinguishedAnimationComplete = true;
      this.ssSharedObjects.resetLastExtinguishingBubble(this);
    }
  }
}
