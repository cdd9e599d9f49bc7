/*
 * Builds a title quad on top of GameComponent. The parent constructor allocates the default square
 * buffers, then this constructor rewrites those buffers with the title's corners and texture
 * window and switches to texture map 5, so the inherited draw renders the title.
 */
package com.torrilor.android.sunshooter.opengl.component;

import com.torrilor.android.sunshooter.datamanager.SSSharedObjects;
import com.torrilor.android.sunshooter.utilities.RWLogger;
import com.torrilor.android.sunshooter.utilities.SSUtilities;

/**
 * Title quad textured from texture map 5.
 */
public class GameTitle extends GameComponent {

	// Private helper instances
	private RWLogger logger = null;

	// Private objects
	private SSUtilities ssUtilities = null;
	private SSSharedObjects ssSharedObjects = null;

	public GameTitle(int inProgram, float inRatio, int inPosLoc, int inATextureLoc, int inSTextureLoc) {
		super(inProgram, inRatio, inPosLoc, inATextureLoc, inSTextureLoc);

		try
		{
			// Instantiate the logger
			this.logger = RWLogger.getInstance();
			logger.method_entry_trace();

			// Instantiate the utility helpers
			this.ssUtilities = SSUtilities.getInstance();
			this.ssSharedObjects = SSSharedObjects.getInstance();

			// Set the geometry
			float titleEdge = 0.9f;
			// The height scales with ratio: with titleEdge 0.9 and a ratio of 0.5, the bottom is
			// 0.9 - 0.45 = 0.45.
			float titleBottom = titleEdge - (ratio * titleEdge);
			float [] titleVertexCoordinates = { -titleEdge, titleEdge, 0.0f, 
					-titleEdge, titleBottom, 0.0f,
					titleEdge, titleBottom, 0.0f,
					titleEdge, titleEdge, 0.0f };

			// Writes into the 12-float buffer the parent allocated. Only the buffer changes, so
			// getVertexCoords still returns the default square. Rewinding to 0 lets draw read from
			// the first vertex.
			vertexBuffer.put(titleVertexCoordinates);
			vertexBuffer.position(0);

			// Set the texture
			float titleBottomV = 0.25f + 0.25f;
			float titleTopY = 0.25f;

			// Samples the left half of the map (u 0 to 0.5) and the band from v 0.25 to 0.5, in
			// the same corner order as the vertices.
			float [] titleTextureCoordinates = { 0.0f, titleTopY, 
					0.0f, titleBottomV,
					1.0f/2.0f, titleBottomV,
					1.0f/2.0f, titleTopY  };

			textureBuffer.put(titleTextureCoordinates);
			textureBuffer.position(0);

			this.textureHandle = ssUtilities.getTextureHandles()[SSUtilities.MAP5_TEXTURE_HANDLE];
		}
		catch (Exception exception) {
			// Process the exhaustively caught exception
			logger.exception(null, exception);
		}
	}
}
