package com.torrilor.android.sunshooter.opengl.message;

import com.torrilor.android.sunshooter.datamanager.SSSharedObjects;
import com.torrilor.android.sunshooter.utilities.RWLogger;
import com.torrilor.android.sunshooter.utilities.SSUtilities;

import java.nio.Buffer;

/**
 * A half-width quad centred at y = 0.1 and drawn from texture map 6. It switches between two
 * stacked regions every 15 draws, the fastest blink of these messages.
 */
public class ImmediateBonusMsg extends GameMessage {

	private static final float TEXTURE_MAP_WIDTH = 1024.0f;
	private static final float TEXTURE_MAP_HEIGHT = 1024.0f;

	// Core
	private RWLogger logger = null;
	private SSSharedObjects ssSharedObjects = null;
	private SSUtilities ssUtilities = null;

	public ImmediateBonusMsg(int program, float ratio, int posLoc, int aTextureLoc, int sTextureLoc) {

		super(program, ratio, posLoc, aTextureLoc, sTextureLoc);

		try {
			logger = RWLogger.getInstance();
			logger.method_entry_trace();

			// Get some pointers to core variables
			ssSharedObjects = SSSharedObjects.getInstance();
			ssUtilities = SSUtilities.getInstance();

			// Set the number of frames to wait before flopping to another texture
			textureToggleFrame = 15;

			// Fill the texture buffer
			textureCoords1 = new float[] {
					0.018554688f, 0.26367188f, // Top Left
					0.018554688f, 0.3232422f, // Bottom Left
					0.25878906f, 0.3232422f, // Bottom Right
					0.25878906f, 0.26367188f
			}; // Top Right

			textureCoords2 = new float[] {
					0.018554688f, 0.328125f, // Top Left
					0.018554688f, 0.3876953f, // Bottom Left
					0.25878906f, 0.3876953f, // Bottom Right
					0.25878906f, 0.328125f
			}; // Top Right

			textureCoords = textureCoords1;

			textureBuffer.put(textureCoords);
			((Buffer) textureBuffer).position(0);

			// Coordinates for the screen edges
			// Height-to-width proportion of the texture region
			float disectionHeight = 0.24796748f;
			// The quad is ratio * 0.24796748 tall. For example, ratio 1.0 gives a height of about
			// 0.248, with topEdge about 0.224 and bottomEdge about -0.024.
			float halfRatio = ratio * disectionHeight;

			// From here on this variable holds the vertical centre of the quad, not a proportion.
			disectionHeight = 0.1f;

			float topEdge = disectionHeight + (halfRatio / 2.0f);
			float bottomEdge = topEdge - halfRatio;

			// Reset from parent object
			float tempVertexCoords[] = new float[] { -0.5f, topEdge, 0.0f, // Top Left
					-0.5f, bottomEdge, 0.0f, // Bottom Left
					0.5f, bottomEdge, 0.0f, // Bottom Right
					0.5f, topEdge, 0.0f }; // Top Right

			// The clone keeps the field separate from the array written to the buffer.
			vertexCoords = tempVertexCoords.clone();

			vertexBuffer.put(tempVertexCoords);
			((Buffer) vertexBuffer).position(0);

			// Set our texture handle from the applications texture handles
			textureHandle = ssUtilities.getTextureHandles()[SSUtilities.MAP6_TEXTURE_HANDLE];
		} catch(Exception e) {
			logger.exception(null, e);
		}
	}
}
