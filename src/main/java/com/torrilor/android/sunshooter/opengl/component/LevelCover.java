/*
 * Draws a full-width cover quad from texture map 4 that can be moved vertically. The constructor
 * replaces the parent's default square in both vertexCoords and the vertex buffer. setVertical and
 * drop then edit the y values in vertexCoords and copy all twelve floats back into the buffer that
 * draw reads.
 */
package com.torrilor.android.sunshooter.opengl.component;

import com.torrilor.android.sunshooter.datamanager.SSSharedObjects;
import com.torrilor.android.sunshooter.utilities.RWLogger;
import com.torrilor.android.sunshooter.utilities.SSUtilities;

public class LevelCover extends GameComponent {

	// Private helper instances
	private RWLogger logger = null;

	// Private objects
	private SSUtilities ssUtilities = null;
	private SSSharedObjects ssSharedObjects = null;

	public LevelCover(int inProgram, float inRatio, int inPosLoc, int inATextureLoc, int inSTextureLoc) {
		super(inProgram, inRatio, inPosLoc, inATextureLoc, inSTextureLoc);

		try
		{
			// Instantiate the logger
			this.logger = RWLogger.getInstance();
			logger.method_entry_trace();

			// Instantiate the utility helpers
			this.ssUtilities = SSUtilities.getInstance();
			this.ssSharedObjects = SSSharedObjects.getInstance();

			// The cover's height is this multiple of ratio. With ratio 0.5 it is about 0.977, so
			// the quad spans y 1 to about 1.977.
			float shiftedRatio = 1.9541985f * ratio;
			float [] shiftedGeometry = { -1.0f, shiftedRatio + 1.0f, 0.0f, 
					-1.0f, 0.0f + 1.0f, 0.0f,
					1.0f, 0.0f + 1.0f, 0.0f,
					1.0f, shiftedRatio + 1.0f, 0.0f };

			// Set the geometry
			vertexCoords = shiftedGeometry.clone();
			// vertexCoords now holds its own copy, which setVertical and drop later edit in place.
			vertexBuffer.put(shiftedGeometry);
			vertexBuffer.position(0);			

			// Set the texture
			float [] levelCoverTextureCoordinates = { 0.0f, 0.0f,
					0.0f, 1.0f,
					524.0f/1024.0f, 1.0f,
					524.0f/1024.0f, 0.0f };

			// u stops at 524/1024, about 0.51, so only the left part of the map is sampled.
			textureBuffer.put(levelCoverTextureCoordinates);
			textureBuffer.position(0);

			this.textureHandle = ssUtilities.getTextureHandles()[SSUtilities.MAP4_TEXTURE_HANDLE];
		}
		catch (Exception exception) {
			// Process the exhaustively caught exception
			logger.exception(null, exception);
		}
	}

	/**
	 * Indices 1, 4, 7 and 10 are the y values of the four corners, three floats apart. The top is
	 * always 2 above inValue, so setVertical(-1) spans y -1 to 1, whatever height the constructor
	 * set.
	 */
	public void setVertical(float inValue) {
		try {
			vertexCoords[1] = 1.0f + 1.0f + inValue;
			vertexCoords[4] = inValue;
			vertexCoords[7] = inValue;
			vertexCoords[10] = 1.0f + 1.0f + inValue;
			vertexBuffer.put(vertexCoords);
			vertexBuffer.position(0);		
		}
		catch (Exception exception) {
			// Process the exhaustively caught exception
			logger.exception(null, exception);
		}			

	}

	/**
	 * Moves every corner down by amount and keeps the height; a negative amount raises the cover.
	 * Calls accumulate, so two drops of 0.1 lower it by 0.2.
	 */
	public void drop(float amount)
	{
		try {
			vertexCoords[1] = vertexCoords[1] - amount;
			vertexCoords[4] = vertexCoords[4] - amount;
			vertexCoords[7] = vertexCoords[7] - amount;
			vertexCoords[10] = vertexCoords[10] - amount;
			// Rewinding after the put lets draw read from the first vertex.
			vertexBuffer.put(vertexCoords);
			vertexBuffer.position(0);		
		}
		catch (Exception exception) {
			// Process the exhaustively caught exception
			logger.exception(null, exception);
		}			

	}
}
