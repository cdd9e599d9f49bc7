/*
 * Builds the game center menu button. The normal atlas region fills the inherited texture buffer,
 * and textureCoords2 keeps the pressed region, 512 pixels to the right on the same rows, until
 * GameButton.onPress swaps it in. The corners run top left, bottom left, bottom right, top right,
 * which is the order onPress reads its edges from.
 */
package com.torrilor.android.sunshooter.opengl.button;

import com.torrilor.android.sunshooter.utilities.RWLogger;
import com.torrilor.android.sunshooter.utilities.SSUtilities;

/**
 * Menu button in the middle left place of the menu grid, mirroring MoreAppsButton about x = 0.
 */
public class GameCenterButton extends GameButton
{
	private static final float		TEXTURE_MAP_WIDTH		= 1024f;
	private static final float		TEXTURE_MAP_HEIGHT		= 1024f;

	private RWLogger				logger					= null;

	public GameCenterButton(int program, float ratio, int posLoc, int aTextureLoc, int sTextureLoc, float x, float y)
	{
		super(program, ratio, posLoc, aTextureLoc, sTextureLoc, x, y);
		try
		{
			logger = RWLogger.getInstance();
			logger.method_entry_trace();
			buttonID = SSUtilities.GAME_CENTER_BUTTON_PRESSED;
			// Pixels 300..447 by 120..223 of the 1024 atlas
			textureCoords = new float[] { 300f / TEXTURE_MAP_WIDTH, 120f / TEXTURE_MAP_HEIGHT, 300f / TEXTURE_MAP_WIDTH, 223f / TEXTURE_MAP_HEIGHT,
					447f / TEXTURE_MAP_WIDTH, 223f / TEXTURE_MAP_HEIGHT, 447f / TEXTURE_MAP_WIDTH, 120f / TEXTURE_MAP_HEIGHT };
			textureBuffer.put(textureCoords);
			textureBuffer.position(0);

			// background texture
			textureCoords2 = new float[] { 812f / TEXTURE_MAP_WIDTH, 120f / TEXTURE_MAP_HEIGHT, 812f / TEXTURE_MAP_WIDTH, 223f / TEXTURE_MAP_HEIGHT,
					959f / TEXTURE_MAP_WIDTH, 223f / TEXTURE_MAP_HEIGHT, 959f / TEXTURE_MAP_WIDTH, 120f / TEXTURE_MAP_HEIGHT };

			// vertices
			float x1 = x - 0.74609375f;
			// At x 0 the quad spans -0.746 to -0.172, centred at -0.46. At ratio 0.5625 it is
			// 0.402 x 0.5625 = 0.226 GL units tall, which is 310 by 217 pixels on a 1080x1920
			// screen and matches the 147 by 103 atlas region.
			float x2 = x - 0.171875f;
			float y1 = y + 0.68359375f * ratio;
			float y2 = y + 0.28125f * ratio;
			vertexCoords = new float[] { x1, y1, 0.0f, x1, y2, 0.0f, x2, y2, 0.0f, x2, y1, 0.0f };

			// The buffer is rewound so that drawing reads the four corners from the start.
			vertexBuffer.put(vertexCoords);
			vertexBuffer.position(0);
		}
		catch (Exception e)
		{
			logger.exception(null, e);
		}
	}
}
