/*
 * Sets up a sun whose quad shows a 0.25-by-0.25 cell of the texture at
 * SSUtilities.MAP1_TEXTURE_HANDLE, spanning u 0 to 0.25 and v 0.25 to 0.5, while its emitter burst
 * draws with its own amber texture. All drawing and extinguishing behaviour comes from Sun.
 */
package com.torrilor.android.sunshooter.opengl.sun;

import com.torrilor.android.sunshooter.datamanager.SSSharedObjects;
import com.torrilor.android.sunshooter.utilities.RWLogger;
import com.torrilor.android.sunshooter.utilities.SSUtilities;

public class AmberSun extends Sun {

  /**
   * Separate from Sun's private fields of the same names.
   */
  private RWLogger logger               = null;
  private SSSharedObjects ssSharedObjects  = null;
  private SSUtilities ssUtilities = null;

  public AmberSun(int mProgram, float ratio, int posLoc, int aTextureLoc, int sTextureLoc) {
    super(mProgram, ratio, posLoc, aTextureLoc, sTextureLoc);
    logger = RWLogger.getInstance();
    logger.method_entry_trace();

    this.ssSharedObjects = SSSharedObjects.getInstance();
    this.ssUtilities     = SSUtilities.getInstance();

    // Color/Type dependent data
    this.textureCoords = new float[]{
      0.00f, 0.25f,
      0.00f, 0.50f,
      0.25f, 0.50f,
      0.25f, 0.25f
    };
    // The base constructor already filled this buffer with the full-texture default; these 8
    // floats overwrite it, and rewinding to 0 makes draw read the cell from its start.
    this.textureBuffer.put(this.textureCoords);
    this.textureBuffer.position(0);
    this.textureHandle1 = ssUtilities.getTextureHandles()[SSUtilities.MAP1_TEXTURE_HANDLE];
    this.textureHandle2 = ssUtilities.getTextureHandles()[SSUtilities.MAP2_TEXTURE_HANDLE];
    // draw binds textureHandle, so the quad shows the map 1 texture.
    this.textureHandle  = this.textureHandle1;

    this.textureHandle3 = ssUtilities.getTextureHandles()[SSUtilities.AMBERSUN_TEXTURE_HANDLE];
    // The sun quad draws with map 1, while the emitter burst uses the colour's own texture.
    this.emitterRenderer.setTextureHandle(this.textureHandle3);
  }

}
