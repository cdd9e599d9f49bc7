package com.torrilor.android.sunshooter.opengl.message;

import com.torrilor.android.sunshooter.datamanager.SSSharedObjects;
import com.torrilor.android.sunshooter.utilities.RWLogger;
import com.torrilor.android.sunshooter.utilities.SSUtilities;

import java.nio.Buffer;

/**
 * A two-frame message drawn from texture map 5. It switches between the two halves of the top
 * quarter of the texture every 60 draws.
 */
public class GameCompleteMsg  extends GameMessage {

	private RWLogger logger = null;
	private SSSharedObjects ssSharedObjects = null;
	private SSUtilities ssUtilities = null;

	public GameCompleteMsg(int program, float ratio,
							  int posLoc, int aTextureLoc, int sTextureLoc)
	{
		// The parent allocates a 12-float vertex buffer and an 8-float texture buffer. The arrays
		// below overwrite them in place, so they must keep those lengths or put throws. That
		// exception is caught and logged.
		super(program, ratio, posLoc, aTextureLoc, sTextureLoc);

		try {
			logger = RWLogger.getInstance();
			logger.method_entry_trace();

			ssSharedObjects = SSSharedObjects.getInstance();
			ssUtilities = SSUtilities.getInstance();

			// Alternate between texture maps
			textureCoords2 = new float[] {
					0.0f, 0.0f, // Top Left
					0.0f, 0.25f, // Bottom Left
					0.5f, 0.25f, // Bottom Right
					0.5f, 0.0f }; // Top Right

			textureCoords1 = new float[] {
					0.5f, 0.0f, // Top Left
					0.5f, 0.25f, // Bottom Left
					1.0f, 0.25f, // Bottom Right
					1.0f, 0.0f }; // Top Right

			// Starts on the right half, because textureCoords1 holds the right half here.
			textureCoords = textureCoords1;

			// Fill the texture buffer
			textureBuffer.put(textureCoords);
			((Buffer) textureBuffer).position(0);

			// Coordinates for the screen edges
			float halfRatio = 0.9f;

			// The quad hangs down from y = 0.9 and is 0.9 * ratio tall. For example, ratio 0.5
			// gives bottomEdge 0.9 - 0.45 = 0.45.
			halfRatio = 0.9f - (halfRatio * this.ratio);

			float topEdge = 0.9f;
			float bottomEdge = halfRatio;

			// Reset from parent object
			vertexCoords = new float[] { -0.9f, topEdge, 0.0f, // Top Left
					-0.9f, bottomEdge, 0.0f, // Bottom Left
					 0.9f, bottomEdge, 0.0f, // Bottom Right
					 0.9f, topEdge, 0.0f }; // Top Right

			vertexBuffer.put(vertexCoords);
			((Buffer) vertexBuffer).position(0);

			// Set our texture handle from the applications texture handles
			textureHandle = ssUtilities.getTextureHandles()[SSUtilities.MAP5_TEXTURE_HANDLE];

			// The number of frames to pass before transitioning from one texture unit to another
			textureToggleFrame = 60;
			
		} catch(Exception e) {
			logger.exception(null, e);
		}
	}
}
