/*
 * Builds the textured quad for the more-apps button once GameButton's constructor has run. It sets
 * the button ID and loads a 147x103-texel region of a 1024x1024 atlas into textureBuffer. It keeps
 * a second region 512 texels to the right in textureCoords2 and writes a quad placed relative to
 * (x, y) into vertexBuffer. Both buffers are rewound after writing so reads start at the first
 * float. Exceptions are logged, not rethrown.
 */
package com.torrilor.android.sunshooter.opengl.button;

import com.torrilor.android.sunshooter.datamanager.SSSharedObjects;
import com.torrilor.android.sunshooter.utilities.RWLogger;
import com.torrilor.android.sunshooter.utilities.SSUtilities;

public class MoreAppsButton extends GameButton
{
	private static final float		SUB_TEXTURE_MAP_WIDTH	= 512f;
	private static final float		SUB_TEXTURE_MAP_HEIGHT	= 256f;
	private static final float		TEXTURE_MAP_WIDTH		= 1024f;
	private static final float		TEXTURE_MAP_HEIGHT		= 1024f;

	private RWLogger				logger					= null;
	private SSUtilities				ssUtilities				= null;
	private SSSharedObjects			ssSharedObjects			= null;

	public MoreAppsButton(int textureIndex, float screenRatio, int width, int height, int position, float x, float y)
	{
		super(textureIndex, screenRatio, width, height, position, x, y);
		try
		{
			logger = RWLogger.getInstance();
			logger.method_entry_trace();
			ssUtilities = SSUtilities.getInstance();
			ssSharedObjects = SSSharedObjects.getInstance();
			buttonID = SSUtilities.MORE_APPS_BUTTON_PRESSED;
			// Atlas pixels are divided by 1024 into 0..1 texture space. The corners run in the
			// same order as vertexCoords (x1 top, x1 bottom, x2 bottom, x2 top), so v 849 pairs
			// with y1 and v 952 with y2.
			textureCoords = new float[] { 300f / TEXTURE_MAP_WIDTH, 849f / TEXTURE_MAP_HEIGHT, 300f / TEXTURE_MAP_WIDTH, 952f / TEXTURE_MAP_HEIGHT,
					447f / TEXTURE_MAP_WIDTH, 952f / TEXTURE_MAP_HEIGHT, 447f / TEXTURE_MAP_WIDTH, 849f / TEXTURE_MAP_HEIGHT };
			textureBuffer.put(textureCoords);
			textureBuffer.position(0);

			// background texture
			// coords
			textureCoords2 = new float[] { 812f / TEXTURE_MAP_WIDTH, 849f / TEXTURE_MAP_HEIGHT, 812f / TEXTURE_MAP_WIDTH, 952f / TEXTURE_MAP_HEIGHT,
					959f / TEXTURE_MAP_WIDTH, 952f / TEXTURE_MAP_HEIGHT, 959f / TEXTURE_MAP_WIDTH, 849f / TEXTURE_MAP_HEIGHT };

			// vertices
			float x1 = x + 1.171875f;
			// The quad width 1.7460938 - 1.171875 = 0.57421875 is the region's 147 texels over
			// 256. The height before ratio, 0.68359375 - 0.28125 = 0.40234375, is 103/256, so the
			// region keeps its aspect.
			float x2 = x + 1.7460938f;
			float y1 = y + 0.68359375f * ratio;
			float y2 = y + 0.28125f * ratio;
			// Subtracting 1.0 shifts x, so x = 0 spans 0.171875..0.7460938. Only y is scaled by
			// ratio.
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
