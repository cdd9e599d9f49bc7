/*
 * Builds the About menu button. Its normal atlas region goes into the inherited texture buffer at
 * once, while textureCoords2 holds the pressed region, the same rows 512 pixels further right, for
 * GameButton.onPress to swap in. The caller's position is moved by fixed offsets. The corners run
 * top left, bottom left, bottom right, top right, the order GameButton.onPress reads its edges
 * from.
 */
package com.torrilor.android.sunshooter.opengl.button;

import com.torrilor.android.sunshooter.utilities.RWLogger;
import com.torrilor.android.sunshooter.utilities.SSUtilities;

/**
 * Menu button in the top right place of the menu grid, mirroring PlayButton about x = 0.
 */
public class AboutButton extends GameButton
{
	private static final float		TEXTURE_MAP_WIDTH		= 1024f;
	private static final float		TEXTURE_MAP_HEIGHT		= 1024f;

	private RWLogger				logger					= null;

	public AboutButton(int program, float ratio, int posLoc, int aTextureLoc, int sTextureLoc, float x, float y)
	{
		super(program, ratio, posLoc, aTextureLoc, sTextureLoc, x, y);
		try
		{
			logger = RWLogger.getInstance();
			logger.method_entry_trace();
			buttonID = SSUtilities.ABOUT_BUTTON_PRESSED;
			// Pixels 81..205 by 40..94 of the 1024 atlas
			textureCoords = new float[] { 81f / TEXTURE_MAP_WIDTH, 40f / TEXTURE_MAP_HEIGHT, 81f / TEXTURE_MAP_WIDTH, 94f / TEXTURE_MAP_HEIGHT,
					205f / TEXTURE_MAP_WIDTH, 94f / TEXTURE_MAP_HEIGHT, 205f / TEXTURE_MAP_WIDTH, 40f / TEXTURE_MAP_HEIGHT };
			textureBuffer.put(textureCoords);
			// Rewound so that drawing reads the coordinates from the first one.
			textureBuffer.position(0);

			// background texture
			textureCoords2 = new float[] { 593f / TEXTURE_MAP_WIDTH, 40f / TEXTURE_MAP_HEIGHT, 593f / TEXTURE_MAP_WIDTH, 94f / TEXTURE_MAP_HEIGHT,
					717f / TEXTURE_MAP_WIDTH, 94f / TEXTURE_MAP_HEIGHT, 717f / TEXTURE_MAP_WIDTH, 40f / TEXTURE_MAP_HEIGHT };

			// vertices
			float x1 = x + 0.19921875f;
			// Heights are scaled by ratio. At 1080x1920 (ratio 0.5625) the quad is 0.484 by 0.119
			// GL units, which is 262 by 114 pixels, the same shape as the 124 by 54 atlas region.
			float x2 = x + 0.68359375f;
			float y1 = y + 0.953125f * ratio;
			float y2 = y + 0.7421875f * ratio;
			vertexCoords = new float[] { x1, y1, 0.0f, x1, y2, 0.0f, x2, y2, 0.0f, x2, y1, 0.0f };

			vertexBuffer.put(vertexCoords);
			vertexBuffer.position(0);
		}
		catch (Exception e)
		{
			logger.exception(null, e);
		}
	}
}
