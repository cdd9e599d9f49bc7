/*
 * Builds the fixed quad for the no button once GameButton's constructor has run. It sets the
 * button ID, loads a 100x50-texel atlas region into textureBuffer, keeps a same-sized region 130
 * rows lower in textureCoords2, and writes a quad into vertexBuffer. The x and y arguments go to
 * the superclass but the quad ignores them. Each buffer is rewound after writing, and exceptions
 * are logged, not rethrown.
 */
package com.torrilor.android.sunshooter.opengl.button;

import com.torrilor.android.sunshooter.datamanager.SSSharedObjects;
import com.torrilor.android.sunshooter.utilities.RWLogger;
import com.torrilor.android.sunshooter.utilities.SSUtilities;

public class NoButton extends GameButton
{
	private static final float		SUB_TEXTURE_MAP_WIDTH	= 256f;
	private static final float		SUB_TEXTURE_MAP_HEIGHT	= 128f;
	private static final float		TEXTURE_MAP_WIDTH		= 1024f;
	private static final float		TEXTURE_MAP_HEIGHT		= 1024f;

	private RWLogger				logger					= null;
	private SSUtilities				ssUtilities				= null;
	private SSSharedObjects			ssSharedObjects			= null;

	public NoButton(int textureIndex, float screenRatio, int width, int height, int position, float x, float y)
	{
		super(textureIndex, screenRatio, width, height, position, x, y);
		try
		{
			logger = RWLogger.getInstance();
			logger.method_entry_trace();
			ssUtilities = SSUtilities.getInstance();
			ssSharedObjects = SSSharedObjects.getInstance();
			buttonID = SSUtilities.NO_BUTTON_PRESSED;
			textureCoords = new float[] { 400f / TEXTURE_MAP_WIDTH, 293f / TEXTURE_MAP_HEIGHT, 400f / TEXTURE_MAP_WIDTH, 343f / TEXTURE_MAP_HEIGHT,
					500f / TEXTURE_MAP_WIDTH, 343f / TEXTURE_MAP_HEIGHT, 500f / TEXTURE_MAP_WIDTH, 293f / TEXTURE_MAP_HEIGHT };
			textureBuffer.put(textureCoords);
			textureBuffer.position(0);

			// background texture
			// coords
			textureCoords2 = new float[] { 400f / TEXTURE_MAP_WIDTH, 423f / TEXTURE_MAP_HEIGHT, 400f / TEXTURE_MAP_WIDTH, 473f / TEXTURE_MAP_HEIGHT,
					500f / TEXTURE_MAP_WIDTH, 473f / TEXTURE_MAP_HEIGHT, 500f / TEXTURE_MAP_WIDTH, 423f / TEXTURE_MAP_HEIGHT };

			// vertices
			float y1 = -0.14648438f * ratio;
			// y1 is the negative quad height. y2 = -0.2 - y1/2 sits half a height above -0.2 and
			// y3 half below, so with ratio 1 the quad spans y -0.1267578 (top) to -0.2732422
			// (bottom).
			float y2 = -.2f - (y1 / 2f);
			float y3 = y1 + y2;
			// x runs from 0.35351562 to 0.6464844, a width of 75/256 centred on 0.5. The corner
			// order matches the texture coordinates: top-left, bottom-left, bottom-right,
			// top-right.
			vertexCoords = new float[] { 0.35351562f, y2, 0.0f, 0.35351562f, y3, 0.0f, 0.6464844f, y3, 0.0f, 0.6464844f, y2, 0.0f };

			vertexBuffer.put(vertexCoords);
			vertexBuffer.position(0);
		}
		catch (Exception e)
		{
			logger.exception(null, e);
		}
	}
}
