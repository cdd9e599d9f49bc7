package com.torrilor.android.sunshooter.opengl.label;

import com.torrilor.android.sunshooter.opengl.component.GameComponent;
import com.torrilor.android.sunshooter.utilities.RWLogger;
import com.torrilor.android.sunshooter.utilities.SSUtilities;

/**
 * The HIGH SCORE counterpart of YourScoreLabel: the same full-width quad centred at y = 0.07, drawn
 * from the band below it on texture map 3 (u 0 to 0.5, v 0.125 to 0.25).
 */
public class HighScoreLabel extends GameComponent {

	private RWLogger logger = null;

	public HighScoreLabel(int program, float ratio, int posLoc, int aTextureLoc, int sTextureLoc) {
		super(program, ratio, posLoc, aTextureLoc, sTextureLoc);

		try {
			logger = RWLogger.getInstance();
			logger.method_entry_trace();

			// halfRatio tall, centred at y = 0.07, as YourScoreLabel
			float halfRatio = 0.5f * ratio;
			float topEdge = 0.07f + (halfRatio / 2.0f);
			float bottomEdge = topEdge - halfRatio;

			vertexCoords = new float[] { -1.0f, topEdge, 0.0f, -1.0f, bottomEdge, 0.0f,
					1.0f, bottomEdge, 0.0f, 1.0f, topEdge, 0.0f };
			vertexBuffer.put(vertexCoords);
			vertexBuffer.position(0);

			textureCoords = new float[] { 0.0f, 0.125f, 0.0f, 0.25f, 0.5f, 0.25f, 0.5f, 0.125f };
			textureBuffer.put(textureCoords);
			textureBuffer.position(0);

			textureHandle = ssUtilities.getTextureHandles()[SSUtilities.MAP3_TEXTURE_HANDLE];
		} catch (Exception e) {
			logger.exception(null, e);
		}
	}
}
