/*
 * Sets up a sun whose quad shows the map 1 texture cell spanning u 0.5 to 0.75 and v 0 to 0.25,
 * with its own blue texture for the emitter burst. Everything else is inherited from Sun.
 */
package com.torrilor.android.sunshooter.opengl.sun;

import com.torrilor.android.sunshooter.datamanager.SSSharedObjects;
import com.torrilor.android.sunshooter.utilities.RWLogger;
import com.torrilor.android.sunshooter.utilities.SSUtilities;

public class BlueSun extends Sun {

  /**
   * Separate from Sun's private fields of the same names.
   */
  private RWLogger logger               = null;
  private SSSharedObjects ssSharedObjects  = null;
  private SSUtilities ssUtilities = null;
  
  public BlueSun(int mProgram, float ratio, int posLoc, int aTextureLoc, int sTextureLoc) {
    super(mProgram, ratio, posLoc, aTextureLoc, sTextureLoc);
    logger = RWLogger.getInstance();
    logger.method_entry_trace();

    this.ssSharedObjects = SSSharedObjects.getInstance();
    this.ssUtilities     = SSUtilities.getInstance();
    
    // Color/Type dependent data
    textureBuffer.put( new float[] {
        0.50f, 0.00f,
        0.50f, 0.25f,
        0.75f, 0.25f,
        0.75f, 0.00f
    } );
    // put left the position at 8, so rewinding lets draw read the cell from the start. Only the
    // buffer is rewritten here; the textureCoords field keeps the base default.
    textureBuffer.position(0);
    this.textureHandle1 = ssUtilities.getTextureHandles()[SSUtilities.MAP1_TEXTURE_HANDLE];
    this.textureHandle2 = ssUtilities.getTextureHandles()[SSUtilities.MAP2_TEXTURE_HANDLE];
    // draw binds textureHandle for the quad.
    this.textureHandle  = this.textureHandle1;
    this.textureHandle3 = ssUtilities.getTextureHandles()[SSUtilities.BLUESUN_TEXTURE_HANDLE];
    // The emitter uses the colour's own texture, and the sun quad starts on map 1.
    this.emitterRenderer.setTextureHandle(this.textureHandle3);
  }
}
