package com.torrilor.android.sunshooter.opengl.message;

import com.torrilor.android.sunshooter.datamanager.SSSharedObjects;
import com.torrilor.android.sunshooter.utilities.RWLogger;
import com.torrilor.android.sunshooter.utilities.SSUtilities;

import java.nio.Buffer;

/**
 * Drawn from texture map 5 using the v 0.5 to 0.75 band. It switches between the left and right
 * halves every 60 draws.
 */
public class GameOverMsg extends GameMessage {

	private RWLogger logger = null;
	private SSSharedObjects ssSharedObjects = null;
	private SSUtilities ssUtilities = null;

	public GameOverMsg(int program, float ratio,
						  int posLoc, int aTextureLoc, int sTextureLoc)
	{
		super(program, ratio, posLoc, aTextureLoc, sTextureLoc);

		try {
			logger = RWLogger.getInstance();
			logger.method_entry_trace();

			ssSharedObjects = SSSharedObjects.getInstance();
			ssUtilities = SSUtilities.getInstance();

			// Coordinates for the screen edges
			float halfRatio = 0.9f;

			// The quad hangs down from y = 0.9 and is 0.9 * ratio tall. For example, ratio 0.5
			// gives bottomEdge 0.45.
			halfRatio = 0.9f - (halfRatio * this.ratio);

			float topEdge = 0.9f;
			float bottomEdge = halfRatio;

			// Reset from parent object
			float tempVertexCoords[] = new float[] { -0.9f, topEdge, 0.0f, // Top Left
					-0.9f, bottomEdge, 0.0f, // Bottom Left
					0.9f, bottomEdge, 0.0f, // Bottom Right
					0.9f, topEdge, 0.0f }; // Top Right

			// Only the buffer gets this quad. The vertexCoords field keeps the parent's
			// ratio-scaled defaults.
			vertexBuffer.put(tempVertexCoords);
			((Buffer) vertexBuffer).position(0);

			// Set the default 'alternate' texture coordinates
			textureCoords1 = new float[] {
					0.0f, 0.5f, // Top Left
					0.0f, 0.75f, // Bottom Left
					0.5f, 0.75f, // Bottom Right
					0.5f, 0.5f }; // Top Right

			// Set the other set of 'alternate' texture coordinates
			textureCoords2 = new float[] {
					0.5f, 0.5f, // Top Left
					0.5f, 0.75f, // Bottom Left
					1.0f, 0.75f, // Bottom Right
					1.0f, 0.5f }; // Top Right

			// Fill the texture selection with coordinates from the initial texture setup
			textureCoords = textureCoords1;

			// Reset the texture buffer
			textureBuffer.put(textureCoords);
			((Buffer) textureBuffer).position(0); // Position from the start of the buffer

			// Set our texture handle from the applications texture handles
			textureHandle = ssUtilities.getTextureHandles()[SSUtilities.MAP5_TEXTURE_HANDLE];

			// This overrides the parent's default of 30 draws per switch.
			textureToggleFrame = 60;
			
		} catch(Exception e) {
			logger.exception(null, e);
		}
	}
}
