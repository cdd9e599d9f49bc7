package com.torrilor.android.sunshooter.opengl.message;

import com.torrilor.android.sunshooter.datamanager.SSSharedObjects;
import com.torrilor.android.sunshooter.utilities.RWLogger;
import com.torrilor.android.sunshooter.utilities.SSUtilities;

import java.nio.Buffer;

/**
 * A full-width quad from texture map 3. It uses the right half of the texture and switches
 * between two stacked bands every 60 draws, starting with the lower band (v 0.125 to 0.25).
 */
public class NewHighScoreMsg extends GameMessage {

	// Core
	private RWLogger logger = null;
	private SSSharedObjects ssSharedObjects = null;
	private SSUtilities ssUtilities = null;

	public NewHighScoreMsg(int program, float ratio,
                           int posLoc, int aTextureLoc, int sTextureLoc) {

		super(program, ratio, posLoc, aTextureLoc, sTextureLoc);

		try {
			logger = RWLogger.getInstance();
			logger.method_entry_trace();

			// Pointer to core
			ssSharedObjects = SSSharedObjects.getInstance();
			ssUtilities = SSUtilities.getInstance();

			// Fill the texture buffer
			textureCoords2 = new float[] {
					0.5f, 0.0f, // Top Left
					0.5f, 0.125f, // Bottom Left
					1.0f, 0.125f, // Bottom Right
					1.0f, 0.0f }; // Top Right

			textureCoords1 = new float[] {
					0.5f, 0.125f, // Top Left
					0.5f, 0.25f, // Bottom Left
					1.0f, 0.25f, // Bottom Right
					1.0f, 0.125f }; // Top Right

			textureCoords = textureCoords1;

			textureBuffer.put(textureCoords);
			((Buffer) textureBuffer).position(0);

			// Coordinates for the screen edges
			float disectionHeight = 0.5f;
			// The quad is 0.5 * ratio tall and centred at y = 0.07. For example, ratio 0.8 gives a
			// height of 0.4, topEdge 0.27 and bottomEdge -0.13.
			float halfRatio = disectionHeight * this.ratio;

			float yoffset = 0.07f;

			float topEdge = yoffset + (halfRatio / 2);
			float bottomEdge = topEdge - halfRatio;

			// Reset vertex coordinate from parent object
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
			
			// The number of frames to pass before transitioning from one texture unit to another
			textureToggleFrame = 60;

		} catch(Exception e) {
			logger.exception(null, e);
		}
	}
}
