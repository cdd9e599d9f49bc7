package com.torrilor.android.sunshooter.opengl.button;

import com.torrilor.android.sunshooter.utilities.RWLogger;
import com.torrilor.android.sunshooter.utilities.SSUtilities;

/**
 * Small square menu button in the bottom left corner of the play screen, below the launch point
 * and clear of the platform, the labels and the indicators. With (0, 0) it spans x -0.98..-0.79.
 */
public class ContextMenuButton extends GameButton
{
	private static final float		TEXTURE_MAP_WIDTH		= 1024f;
	private static final float		TEXTURE_MAP_HEIGHT		= 1024f;

	private RWLogger				logger					= null;

	public ContextMenuButton(int program, float ratio, int posLoc, int aTextureLoc, int sTextureLoc, float x, float y)
	{
		super(program, ratio, posLoc, aTextureLoc, sTextureLoc, x, y);
		try
		{
			logger = RWLogger.getInstance();
			logger.method_entry_trace();
			buttonID = SSUtilities.CONTEXT_MENU_BUTTON_PRESSED;
			// Pixels 40..140 by 120..220 of the 1024 atlas
			textureCoords = new float[] { 40f / TEXTURE_MAP_WIDTH, 120f / TEXTURE_MAP_HEIGHT, 40f / TEXTURE_MAP_WIDTH, 220f / TEXTURE_MAP_HEIGHT,
					140f / TEXTURE_MAP_WIDTH, 220f / TEXTURE_MAP_HEIGHT, 140f / TEXTURE_MAP_WIDTH, 120f / TEXTURE_MAP_HEIGHT };
			textureBuffer.put(textureCoords);
			textureBuffer.position(0);

			// background texture
			textureCoords2 = new float[] { 552f / TEXTURE_MAP_WIDTH, 120f / TEXTURE_MAP_HEIGHT, 552f / TEXTURE_MAP_WIDTH, 220f / TEXTURE_MAP_HEIGHT,
					652f / TEXTURE_MAP_WIDTH, 220f / TEXTURE_MAP_HEIGHT, 652f / TEXTURE_MAP_WIDTH, 120f / TEXTURE_MAP_HEIGHT };

			// vertices
			// Square on screen: its height is its width times the ratio
			float x1 = x - 0.98f;
			float x2 = x - 0.79f;
			float y1 = y - 0.98f + 0.19f * ratio;
			float y2 = y - 0.98f;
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
