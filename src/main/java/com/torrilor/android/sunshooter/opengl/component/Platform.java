/*
 * Builds one textured quad centred horizontally on the bottom edge of the screen. It fills the
 * inherited vertex and texture buffers and picks its texture from a shared atlas handle. The
 * quad's height scales with the aspect ratio passed in, and any exception during setup is logged
 * rather than thrown.
 */
package com.torrilor.android.sunshooter.opengl.component;

import com.torrilor.android.sunshooter.datamanager.SSSharedObjects;
import com.torrilor.android.sunshooter.utilities.RWLogger;
import com.torrilor.android.sunshooter.utilities.SSUtilities;

import java.nio.Buffer;

public class Platform extends GameComponent {
	private RWLogger logger = null;
	private SSUtilities ssUtilities = null;
	private SSSharedObjects ssSharedObjects = null;

    public Platform(int mProgram, float ratio, int posLoc, int aTextureLoc, int sTextureLoc) {
        super(mProgram, ratio, posLoc, aTextureLoc, sTextureLoc);
        try {
        	logger = RWLogger.getInstance();
        	logger.method_entry_trace();
            ssUtilities = SSUtilities.getInstance();
            ssSharedObjects = SSSharedObjects.getInstance();
            // The platform sits on the bottom edge; its height scales with the aspect ratio
            float height = .34408602f * this.ratio;
            // The top edge sits one height above the bottom at -1; with ratio 1 the height is .344
            // and yPos is about -.656.
            float yPos = -(1f - height);
            float width = .5f;
            float xPos = -.25f;
            // With xPos -.25 and width .5 the quad runs from -.25 to .25, centred on x = 0.
            float vertices[] = {
            		xPos, yPos, 0,				// top left
        			xPos, -1, 0,			    // bottom left
        			xPos+width, -1, 0,	        // bottom right
        			xPos+width, yPos, 0		    // top right
            };
            this.vertexCoords = vertices;
            // put advances the buffer's position, so the following rewind to 0 lets reads start at
            // the first vertex.
            vertexBuffer.put(vertexCoords);
            ((Buffer) vertexBuffer).position(0);
            // Location of the platform in the texture atlas
            xPos = .63671875f;
            yPos = .750f;
            width = .36328125f;
            height = .25f;
            // The corners are listed in the same order as the vertices, so each screen corner
            // takes the matching corner of the atlas region.
            float textures[] = {
                			xPos, yPos,
            				xPos, yPos+height,
            				xPos+width, yPos+height,
            				xPos+width, yPos
                    };
            this.textureCoords = textures;
            textureBuffer.put(textureCoords);
            ((Buffer) textureBuffer).position(0);
            // All of the platform's coordinates index into the image behind this handle, so both
            // must describe the same atlas.
            textureHandle = ssUtilities.getTextureHandles()[SSUtilities.MAP1_TEXTURE_HANDLE];
        } catch (Exception e) {
            logger.exception(null, e);
        }
    }
}
