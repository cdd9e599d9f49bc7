/*
 * Builds the textured quad for the reset-game button once GameButton's constructor has run. It
 * sets the button ID and loads a 312x48-texel region of a 1024x1024 atlas into textureBuffer. It
 * keeps the region 512 texels to the right in textureCoords2 and writes a quad positioned from (x,
 * y) into vertexBuffer. Both buffers are rewound after writing, and exceptions are logged, not
 * rethrown.
 */
package com.torrilor.android.sunshooter.opengl.button;

import com.torrilor.android.sunshooter.datamanager.SSSharedObjects;
import com.torrilor.android.sunshooter.utilities.RWLogger;
import com.torrilor.android.sunshooter.utilities.SSUtilities;

public class ResetGameButton extends GameButton
{
	private static final float		SUB_TEXTURE_MAP_WIDTH	= 512f;
	private static final float		SUB_TEXTURE_MAP_HEIGHT	= 256f;
	private static final float		TEXTURE_MAP_WIDTH		= 1024f;
	private static final float		TEXTURE_MAP_HEIGHT		= 1024f;

	private RWLogger				logger					= null;
	private SSUtilities				ssUtilities				= null;
	private SSSharedObjects			ssSharedObjects			= null;

	public ResetGameButton(int textureIndex, float screenRatio, int width, int height, int position, float x, float y)
	{
		super(textureIndex, screenRatio, width, height, position, x, y);
		try
		{
			logger = RWLogger.getInstance();
			logger.method_entry_trace();
			ssUtilities = SSUtilities.getInstance();
			ssSharedObjects = SSSharedObjects.getInstance();
			buttonID = SSUtilities.RESET_GAME_BUTTON_PRESSED;
			// Corners run left-top, left-bottom, right-bottom, right-top to match vertexCoords, so
			// v 967 goes with y1 and v 1015 with y2.
			textureCoords = new float[] { 111f / TEXTURE_MAP_WIDTH, 967f / TEXTURE_MAP_HEIGHT, 111f / TEXTURE_MAP_WIDTH, 1015f / TEXTURE_MAP_HEIGHT,
					423f / TEXTURE_MAP_WIDTH, 1015f / TEXTURE_MAP_HEIGHT, 423f / TEXTURE_MAP_WIDTH, 967f / TEXTURE_MAP_HEIGHT };
			textureBuffer.put(textureCoords);
			textureBuffer.position(0);

			// background texture
			// coords
			textureCoords2 = new float[] { 623f / TEXTURE_MAP_WIDTH, 967f / TEXTURE_MAP_HEIGHT, 623f / TEXTURE_MAP_WIDTH, 1015f / TEXTURE_MAP_HEIGHT,
					935f / TEXTURE_MAP_WIDTH, 1015f / TEXTURE_MAP_HEIGHT, 935f / TEXTURE_MAP_WIDTH, 967f / TEXTURE_MAP_HEIGHT };

			// vertices
			float x1 = x + 0.43359375f;
			// The width 1.6523438 - 0.43359375 = 1.21875 equals 312/256. The unscaled height
			// 0.22265625 - 0.03515625 = 0.1875 equals 48/256.
			float x2 = x + 1.6523438f;
			float y1 = y + 0.22265625f * ratio;
			float y2 = y + 0.03515625f * ratio;
			// Subtracting 1.0 shifts x, so x = 0 yields -0.56640625..0.6523438. Only the y offsets
			// are scaled by ratio.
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
