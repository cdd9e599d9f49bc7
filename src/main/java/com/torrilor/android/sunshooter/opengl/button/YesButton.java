/*
 * Builds the fixed quad for the yes button once GameButton's constructor has run. It sets the
 * button ID, loads a 120x50-texel atlas region into textureBuffer, keeps the same-sized region 130
 * rows lower in textureCoords2, and writes a quad into vertexBuffer. The x and y arguments are not
 * used for the quad. Buffers are rewound after writing, and exceptions are logged, not rethrown.
 */
package com.torrilor.android.sunshooter.opengl.button;

import com.torrilor.android.sunshooter.datamanager.SSSharedObjects;
import com.torrilor.android.sunshooter.utilities.RWLogger;
import com.torrilor.android.sunshooter.utilities.SSUtilities;

public class YesButton extends GameButton
{
	private static final float		SUB_TEXTURE_MAP_WIDTH	= 256f;
	private static final float		SUB_TEXTURE_MAP_HEIGHT	= 128f;
	private static final float		TEXTURE_MAP_WIDTH		= 1024f;
	private static final float		TEXTURE_MAP_HEIGHT		= 1024f;

	private RWLogger				logger					= null;
	private SSUtilities				ssUtilities				= null;
	private SSSharedObjects			ssSharedObjects			= null;

	public YesButton(int textureIndex, float screenRatio, int width, int height, int position, float x, float y)
	{
		super(textureIndex, screenRatio, width, height, position, x, y);
		try
		{
			logger = RWLogger.getInstance();
			logger.method_entry_trace();
			ssUtilities = SSUtilities.getInstance();
			ssSharedObjects = SSSharedObjects.getInstance();
			buttonID = SSUtilities.YES_BUTTON_PRESSED;
			textureCoords = new float[] { 270f / TEXTURE_MAP_WIDTH, 293f / TEXTURE_MAP_HEIGHT, 270f / TEXTURE_MAP_WIDTH, 343f / TEXTURE_MAP_HEIGHT,
					390f / TEXTURE_MAP_WIDTH, 343f / TEXTURE_MAP_HEIGHT, 390f / TEXTURE_MAP_WIDTH, 293f / TEXTURE_MAP_HEIGHT };
			textureBuffer.put(textureCoords);
			textureBuffer.position(0);

			// background texture
			// coords
			textureCoords2 = new float[] { 270f / TEXTURE_MAP_WIDTH, 423f / TEXTURE_MAP_HEIGHT, 270f / TEXTURE_MAP_WIDTH, 473f / TEXTURE_MAP_HEIGHT,
					390f / TEXTURE_MAP_WIDTH, 473f / TEXTURE_MAP_HEIGHT, 390f / TEXTURE_MAP_WIDTH, 423f / TEXTURE_MAP_HEIGHT };

			// vertices
			float y1 = -0.14648438f * ratio;
			// Same vertical layout as NoButton: the quad is centred on y = -0.2. With ratio 1 it
			// runs from -0.1267578 (top) down to -0.2732422.
			float y2 = -.2f - (y1 / 2f);
			float y3 = y1 + y2;
			// x spans -0.67578125..-0.32421875, a width of 90/256 centred on -0.5. This mirrors
			// NoButton's quad about x = 0, placing the two side by side.
			vertexCoords = new float[] { -0.67578125f, y2, 0.0f, -0.67578125f, y3, 0.0f, -0.32421875f, y3, 0.0f, -0.32421875f, y2, 0.0f };

			vertexBuffer.put(vertexCoords);
			vertexBuffer.position(0);
		}
		catch (Exception e)
		{
			logger.exception(null, e);
		}
	}
}
