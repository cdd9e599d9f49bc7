/*
 * Builds the ad privacy button. The normal atlas region fills the inherited texture buffer now,
 * and textureCoords2 keeps the pressed region, the same rows 512 pixels further right, for
 * GameButton.onPress. Corners run top left, bottom left, bottom right, top right, which is how
 * onPress finds the edges.
 */
package com.torrilor.android.sunshooter.opengl.button;

import com.torrilor.android.sunshooter.utilities.RWLogger;
import com.torrilor.android.sunshooter.utilities.SSUtilities;

/**
 * Confirmation panel button below Yes and No that lets the player review ad consent. With (0.22,
 * -0.96) it spans x -0.4..0.4.
 */
public class AdPrivacyButton extends GameButton
{
	private static final float		TEXTURE_MAP_WIDTH		= 1024f;
	private static final float		TEXTURE_MAP_HEIGHT		= 1024f;

	private RWLogger				logger					= null;

	public AdPrivacyButton(int program, float ratio, int posLoc, int aTextureLoc, int sTextureLoc, float x, float y)
	{
		super(program, ratio, posLoc, aTextureLoc, sTextureLoc, x, y);
		try
		{
			logger = RWLogger.getInstance();
			logger.method_entry_trace();
			buttonID = SSUtilities.AD_PRIVACY_BUTTON_PRESSED;
			// Pixels 100..400 by 560..616 of the 1024 atlas
			textureCoords = new float[] { 100f / TEXTURE_MAP_WIDTH, 560f / TEXTURE_MAP_HEIGHT, 100f / TEXTURE_MAP_WIDTH, 616f / TEXTURE_MAP_HEIGHT,
					400f / TEXTURE_MAP_WIDTH, 616f / TEXTURE_MAP_HEIGHT, 400f / TEXTURE_MAP_WIDTH, 560f / TEXTURE_MAP_HEIGHT };
			textureBuffer.put(textureCoords);
			textureBuffer.position(0);

			// background texture
			textureCoords2 = new float[] { 612f / TEXTURE_MAP_WIDTH, 560f / TEXTURE_MAP_HEIGHT, 612f / TEXTURE_MAP_WIDTH, 616f / TEXTURE_MAP_HEIGHT,
					912f / TEXTURE_MAP_WIDTH, 616f / TEXTURE_MAP_HEIGHT, 912f / TEXTURE_MAP_WIDTH, 560f / TEXTURE_MAP_HEIGHT };

			// vertices
			float x1 = x - 0.62f;
			float x2 = x + 0.18f;
			// At (0.22, -0.96) and ratio 0.5625 the top is -0.96 + 0.5 x 0.5625 = -0.679 and the
			// bottom -0.763, so the button is centred at y -0.72. The 0.8 by 0.084 quad is 432 by
			// 81 pixels, the shape of the 300 by 56 region.
			float y1 = y + 0.5f * ratio;
			float y2 = y + 0.35f * ratio;
			vertexCoords = new float[] { x1, y1, 0.0f, x1, y2, 0.0f, x2, y2, 0.0f, x2, y1, 0.0f };

			vertexBuffer.put(vertexCoords);
			// Rewound so that drawing starts at the first corner.
			vertexBuffer.position(0);
		}
		catch (Exception e)
		{
			logger.exception(null, e);
		}
	}
}
