/*
 * Builds the centred quad for the quit-game button once GameButton's constructor has run. It sets
 * the button ID and ratio, loads a 323x60-texel atlas region into textureBuffer, and keeps the
 * same-sized region 67 rows lower in textureCoords2. It writes a quad centred on the origin into
 * vertexBuffer and takes its texture handle from SSUtilities. The x and y arguments are not used
 * for the quad. Exceptions are logged, not rethrown.
 */
package com.torrilor.android.sunshooter.opengl.button;

import com.torrilor.android.sunshooter.datamanager.SSSharedObjects;
import com.torrilor.android.sunshooter.utilities.RWLogger;
import com.torrilor.android.sunshooter.utilities.SSUtilities;

public class QuitGameButton extends GameButton
{
	private static final float	TEXTURE_MAP_WIDTH	= 1024f;
	private static final float	TEXTURE_MAP_HEIGHT	= 1024f;

	private RWLogger			logger				= null;
	private SSUtilities			ssUtilities			= null;
	private SSSharedObjects		ssSharedObjects		= null;

	public QuitGameButton(int textureIndex, float screenRatio, int width, int height, int position, float x, float y)
	{
		super(textureIndex, screenRatio, width, height, position, x, y);
		try
		{
			logger = RWLogger.getInstance();
			logger.method_entry_trace();
			ssUtilities = SSUtilities.getInstance();
			ssSharedObjects = SSSharedObjects.getInstance();
			buttonID = SSUtilities.QUIT_GAME_BUTTON_PRESSED;

			// ratio is set from screenRatio before y1 reads it, so the height below uses the value
			// passed in.
			ratio = screenRatio;

			textureCoords = new float[] { 22f / TEXTURE_MAP_WIDTH, 455f / TEXTURE_MAP_HEIGHT, 22f / TEXTURE_MAP_WIDTH, 515f / TEXTURE_MAP_HEIGHT,
					345f / TEXTURE_MAP_WIDTH, 515f / TEXTURE_MAP_HEIGHT, 345f / TEXTURE_MAP_WIDTH, 455f / TEXTURE_MAP_HEIGHT };
			textureBuffer.put(textureCoords);
			textureBuffer.position(0);

			// background texture
			// coords
			textureCoords2 = new float[] { 22f / TEXTURE_MAP_WIDTH, 522f / TEXTURE_MAP_HEIGHT, 22f / TEXTURE_MAP_WIDTH, 582f / TEXTURE_MAP_HEIGHT,
					345f / TEXTURE_MAP_WIDTH, 582f / TEXTURE_MAP_HEIGHT, 345f / TEXTURE_MAP_WIDTH, 522f / TEXTURE_MAP_HEIGHT };

			// vertices
			float y1 = -0.234375f * ratio;
			// y2 = -y1/2 and y3 = y1/2 centre the quad on y = 0. With ratio 1 it spans 0.1171875
			// to -0.1171875, a height of 60/256.
			float y2 = 0.0f - (y1 / 2f);
			float y3 = y1 + y2;
			// x runs ±0.6308594, a width of 1.2617188 = 323/256 centred on 0, keeping the region's
			// aspect.
			vertexCoords = new float[] { -0.6308594f, y2, 0.0f, -0.6308594f, y3, 0.0f, 0.6308594f, y3, 0.0f, 0.6308594f, y2, 0.0f };

			vertexBuffer.put(vertexCoords);
			vertexBuffer.position(0);

			// buttons texture
			textureHandle = ssUtilities.getTextureHandles()[SSUtilities.MAP6_TEXTURE_HANDLE];
		}
		catch (Exception e)
		{
			logger.exception(null, e);
		}
	}
}
