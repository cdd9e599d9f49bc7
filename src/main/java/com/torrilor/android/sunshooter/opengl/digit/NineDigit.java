/*
 * Prepares the digit nine for drawing as one textured quad. Once BaseDigit has built the buffers
 * and stored the shader locations, the constructor loads nine's cell from map 1 into the texture
 * buffer. It also stores map 1's handle, which draw binds before the triangle fan.
 */
package com.torrilor.android.sunshooter.opengl.digit;

import com.torrilor.android.sunshooter.datamanager.SSSharedObjects;
import com.torrilor.android.sunshooter.utilities.RWLogger;
import com.torrilor.android.sunshooter.utilities.SSUtilities;

public class NineDigit extends BaseDigit {

    private RWLogger                    logger                  = null;
    private SSSharedObjects ssSharedObjects = null;
    private SSUtilities ssUtilities = null;

    public NineDigit ( final int program, final float ratio, final int positionLocation, final int texturePositionLocation, final int textureLocation ) {

        super ( program, ratio, positionLocation, texturePositionLocation, textureLocation );

        try {

            logger = RWLogger.getInstance();
            logger.method_entry_trace ( );

            ssSharedObjects = SSSharedObjects.getInstance();
            ssUtilities = SSUtilities.getInstance();

            // Glyph rectangle in the texture map, in 1024ths

            this.textureCoords = new float[] { 193.0f/1024.0f, 966.0f/1024.0f,
                                               193.0f/1024.0f, 988.0f/1024.0f,
                                               209.0f/1024.0f, 988.0f/1024.0f,
                                               209.0f/1024.0f, 966.0f/1024.0f
            };

            // Nine's cell starts at 193, where eight's ends. It is the last of ten 16-pixel cells
            // on the row from 966 to 988.
            textureBuffer.put ( textureCoords );
            // put leaves the position at the end, so it must go back to 0.
            textureBuffer.position ( 0 );

            // Map 1 must hold this glyph.
            textureHandle = ssUtilities.getTextureHandles()[SSUtilities.MAP1_TEXTURE_HANDLE];

        } catch ( Exception e ) {

            logger.exception(null, e);
        }
    }

}
