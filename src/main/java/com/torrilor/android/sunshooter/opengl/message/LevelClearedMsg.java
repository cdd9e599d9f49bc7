package com.torrilor.android.sunshooter.opengl.message;

import com.torrilor.android.sunshooter.datamanager.SSSharedObjects;
import com.torrilor.android.sunshooter.utilities.RWLogger;
import com.torrilor.android.sunshooter.utilities.SSUtilities;

import java.nio.Buffer;

/**
 * A full-width quad from texture map 3 using the v 0.5 to 0.725 band. It switches halves at the
 * parent's default of every 30 draws.
 */
public class LevelClearedMsg extends GameMessage {

	private RWLogger logger = null;
	private SSSharedObjects ssSharedObjects = null;
	private SSUtilities ssUtilities = null;

	public LevelClearedMsg(int program, float ratio,
						   int posLoc, int aTextureLoc, int sTextureLoc)
	{
		super(program, ratio, posLoc, aTextureLoc, sTextureLoc);

		try {
			logger = RWLogger.getInstance();
			logger.method_entry_trace();

			ssSharedObjects = SSSharedObjects.getInstance();
			ssUtilities = SSUtilities.getInstance();

			// Set the default 'alternate' texture coordinates
			textureCoords1 = new float[] {
					0.0f, 0.5f, // Top Left
					0.0f, 0.725f, // Bottom Left
					0.5f, 0.725f, // Bottom Right
					0.5f, 0.5f }; // Top Right

			// Set the other set of 'alternate' texture coordinates
			textureCoords2 = new float[] {
					0.5f, 0.5f, // Top Left
					0.5f, 0.725f, // Bottom Left
					1.0f, 0.725f, // Bottom Right
					1.0f, 0.5f }; // Top Right

			// Fill the texture selection with coordinates from the initial texture setup
			textureCoords = textureCoords1;

			// Reset the texture buffer
			textureBuffer.put(textureCoords);
			((Buffer) textureBuffer).position(0); // Position from the start of the buffer

			// Coordinates for the screen edges
			float disectionHeight = 0.25f;
			float halfRatio = 1.00f;

			// The quad is ratio tall and centred at y = 0.25. For example, ratio 0.5 gives topEdge
			// 0.5 and bottomEdge 0.0.
			halfRatio = halfRatio * ratio;

			float topEdge = disectionHeight + (halfRatio / 2.0f);
			float bottomEdge = topEdge - halfRatio;

			// Reset from parent object
			float tempVertexCoords[] = new float[] { -1.0f, topEdge, 0.0f, // Top Left
					-1.0f, bottomEdge, 0.0f, // Bottom Left
					1.0f, bottomEdge, 0.0f, // Bottom Right
					1.0f, topEdge, 0.0f }; // Top Right

			// The clone keeps the field separate from the temporary array.
			vertexCoords = tempVertexCoords.clone();

			vertexBuffer.put(vertexCoords);
			((Buffer) vertexBuffer).position(0);

			// Set our texture handle from the applications texture handles
			textureHandle = ssUtilities.getTextureHandles()[SSUtilities.MAP3_TEXTURE_HANDLE];

		} catch(Exception e) {
			logger.exception(null, e);
		}
	}
}
