/*
 * Sets up a sun whose quad shows the map 1 texture cell spanning u 0 to 0.25 and v 0 to 0.25, and
 * whose emitter burst uses its own red texture. All drawing and extinguishing comes from Sun.
 */
package com.torrilor.android.sunshooter.opengl.sun;

import com.torrilor.android.sunshooter.datamanager.SSSharedObjects;
import com.torrilor.android.sunshooter.utilities.RWLogger;
import com.torrilor.android.sunshooter.utilities.SSUtilities;

public class RedSun extends Sun {

  /**
   * Separate from Sun's private fields of the same names.
   */
  private RWLogger logger               = null;
  private SSSharedObjects ssSharedObjects  = null;
  private SSUtilities ssUtilities = null;
  
  public RedSun(int mProgram, float ratio, int posLoc, int aTextureLoc, int sTextureLoc) {
    super(mProgram, ratio, posLoc, aTextureLoc, sTextureLoc);
    logger = RWLogger.getInstance();
    logger.method_entry_trace();
    
    this.ssSharedObjects = SSSharedObjects.getInstance();
    this.ssUtilities     = SSUtilities.getInstance(); 
    
    // Color/Type dependent data
    this.textureCoords = new float[]{
      0.00f, 0.00f,
      0.00f, 0.25f,
      0.25f, 0.25f,
      0.25f, 0.00f
    };
    // This replaces the full-texture default that the base constructor wrote into the buffer.
    // Rewinding to 0 lets draw read from the first u,v pair.
    this.textureBuffer.put(this.textureCoords);
    this.textureBuffer.position(0);
    this.textureHandle1 = ssUtilities.getTextureHandles()[SSUtilities.MAP1_TEXTURE_HANDLE];
    this.textureHandle2 = ssUtilities.getTextureHandles()[SSUtilities.MAP2_TEXTURE_HANDLE];
    // draw binds textureHandle, so the quad shows map 1.
    this.textureHandle  = this.textureHandle1;
    this.textureHandle3 = ssUtilities.getTextureHandles()[SSUtilities.REDSUN_TEXTURE_HANDLE];
    // The emitter uses the colour's own texture, and the sun quad starts on map 1.
    this.emitterRenderer.setTextureHandle(this.textureHandle3);
  }


}
