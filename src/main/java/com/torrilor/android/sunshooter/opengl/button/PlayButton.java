/*
 * Builds the textured quad for the play button once GameButton's constructor has run. It sets the
 * button ID and loads a 124x54-texel region of a 1024x1024 atlas into textureBuffer. It keeps the
 * region 512 texels to the right in textureCoords2 and writes a quad offset from (x, y) into
 * vertexBuffer. Each buffer is rewound so reads begin at index 0, and exceptions are logged, not
 * rethrown.
 */
package com.torrilor.android.sunshooter.opengl.button;

import com.torrilor.android.sunshooter.datamanager.SSSharedObjects;
import com.torrilor.android.sunshooter.utilities.RWLogger;
import com.torrilor.android.sunshooter.utilities.SSUtilities;

public class PlayButton extends GameButton
{
	private static final float		SUB_TEXTURE_MAP_WIDTH	= 512f;
	private static final float		SUB_TEXTURE_MAP_HEIGHT	= 256f;
	private static final float		TEXTURE_MAP_WIDTH		= 1024f;
	private static final float		TEXTURE_MAP_HEIGHT		= 1024f;

	private RWLogger				logger					= null;
	private SSUtilities				ssUtilities				= null;
	private SSSharedObjects			ssSharedObjects			= null;

	public PlayButton(int textureIndex, float screenRatio, int width, int height, int position, float x, float y)
	{
		super(textureIndex, screenRatio, width, height, position, x, y);
		try
		{
			logger = RWLogger.getInstance();
			logger.method_entry_trace();
			ssUtilities = SSUtilities.getInstance();
			ssSharedObjects = SSSharedObjects.getInstance();
			buttonID = SSUtilities.PLAY_BUTTON_PRESSED;
			// Pixel corners are divided by 1024 and listed as left-top, left-bottom, right-bottom,
			// right-top, so v 780 pairs with y1 and v 834 with y2.
			textureCoords = new float[] { 81f / TEXTURE_MAP_WIDTH, 780f / TEXTURE_MAP_HEIGHT, 81f / TEXTURE_MAP_WIDTH, 834f / TEXTURE_MAP_HEIGHT,
					205f / TEXTURE_MAP_WIDTH, 834f / TEXTURE_MAP_HEIGHT, 205f / TEXTURE_MAP_WIDTH, 780f / TEXTURE_MAP_HEIGHT };
			textureBuffer.put(textureCoords);
			textureBuffer.position(0);

			// background texture
			// coords
			textureCoords2 = new float[] { 593f / TEXTURE_MAP_WIDTH, 780f / TEXTURE_MAP_HEIGHT, 593f / TEXTURE_MAP_WIDTH, 834f / TEXTURE_MAP_HEIGHT,
					717f / TEXTURE_MAP_WIDTH, 834f / TEXTURE_MAP_HEIGHT, 717f / TEXTURE_MAP_WIDTH, 780f / TEXTURE_MAP_HEIGHT };

			// vertices
			float x1 = x + 0.31640625f;
			// The width 0.80078125 - 0.31640625 = 0.484375 equals 124/256, and the unscaled height
			// 0.953125 - 0.7421875 = 0.2109375 equals 54/256. This keeps the region's aspect
			// before ratio stretches y.
			float x2 = x + 0.80078125f;
			float y1 = y + 0.953125f * ratio;
			float y2 = y + 0.7421875f * ratio;
			// The -1.0 shift means x = 0 places the quad at 0.31640625 - 1 = -0.68359375 ..
			// -0.19921875.
			vertexCoords = new float[] { x1 - 1.0f, y1, 0.0f, x1 - 1.0f, y2, 0.0f, x2 - 1.0f, y2, 0.0f, x2 - 1.0f, y1, 0.0f };

			vertexBuffer.put(vertexCoords);
			vertexBuffer.position(0);
		}
		catch (Exception e)
		{
			logger.exception(null, e);
		}
	}
}
