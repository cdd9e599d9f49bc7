package com.torrilor.android.sunshooter.opengl.label;

import com.torrilor.android.sunshooter.opengl.component.GameComponent;
import com.torrilor.android.sunshooter.utilities.RWLogger;
import com.torrilor.android.sunshooter.utilities.SSUtilities;

/**
 * The LEVEL caption, centred just above the level indicator (x -1.065, width 0.9, top -0.885).
 * The ratio is not known at construction, so the quad is laid out by setRatio.
 */
public class LevelLabel extends GameComponent {

	private static final float TEXTURE_MAP_WIDTH = 1024f;
	private static final float TEXTURE_MAP_HEIGHT = 1024f;
	// Caption regions are 180 x 60 pixels, so the quad is a third as tall as it is wide
	private static final float REGION_WIDTH = 180f;
	private static final float REGION_HEIGHT = 60f;
	private static final float LABEL_WIDTH = 0.3f;

	private RWLogger logger = null;
	private float centreX = 0.0f;
	private float indicatorTop = 0.0f;

	public LevelLabel(int program, int posLoc, int aTextureLoc, int sTextureLoc) {
		this(program, posLoc, aTextureLoc, sTextureLoc, 20f, -1.065f + (0.9f / 2.0f), -0.885f);
	}

	/**
	 * regionLeft is the caption's left edge on the atlas in pixels; centreX and indicatorTop place
	 * it over its indicator.
	 */
	protected LevelLabel(int program, int posLoc, int aTextureLoc, int sTextureLoc, float regionLeft, float centreX, float indicatorTop) {
		super(program, -1.0f, posLoc, aTextureLoc, sTextureLoc);

		try {
			logger = RWLogger.getInstance();
			logger.method_entry_trace();

			this.centreX = centreX;
			this.indicatorTop = indicatorTop;

			float regionRight = regionLeft + REGION_WIDTH;
			textureCoords = new float[] { regionLeft / TEXTURE_MAP_WIDTH, 280f / TEXTURE_MAP_HEIGHT,
					regionLeft / TEXTURE_MAP_WIDTH, 340f / TEXTURE_MAP_HEIGHT,
					regionRight / TEXTURE_MAP_WIDTH, 340f / TEXTURE_MAP_HEIGHT,
					regionRight / TEXTURE_MAP_WIDTH, 280f / TEXTURE_MAP_HEIGHT };
			textureBuffer.put(textureCoords);
			textureBuffer.position(0);

			textureHandle = ssUtilities.getTextureHandles()[SSUtilities.MAP3_TEXTURE_HANDLE];
		} catch (Exception e) {
			logger.exception(null, e);
		}
	}

	/**
	 * Lays the quad out for this ratio: LABEL_WIDTH wide, centred on centreX, its bottom 0.01
	 * above the indicator's top.
	 */
	public void setRatio(float ratio) {
		try {
			this.ratio = ratio;

			float left = centreX - (LABEL_WIDTH / 2.0f);
			float right = centreX + (LABEL_WIDTH / 2.0f);
			float bottom = indicatorTop + 0.01f;
			float top = bottom + (LABEL_WIDTH * (REGION_HEIGHT / REGION_WIDTH) * ratio);

			vertexCoords = new float[] { left, top, 0.0f, left, bottom, 0.0f, right, bottom, 0.0f, right, top, 0.0f };
			vertexBuffer.put(vertexCoords);
			vertexBuffer.position(0);
		} catch (Exception e) {
			logger.exception(null, e);
		}
	}
}
