package com.torrilor.android.sunshooter.opengl.label;

import com.torrilor.android.sunshooter.opengl.component.GameComponent;
import com.torrilor.android.sunshooter.utilities.RWLogger;
import com.torrilor.android.sunshooter.utilities.SSUtilities;

/**
 * The ARE YOU SURE? question of the confirmation panel. The quad spans 0..glWidth to the right of
 * its position and hangs down from it, so setPosition(1.0, y) centres it.
 */
public class AreYouSureLabel extends GameComponent {

	private static final float TEXTURE_MAP_WIDTH = 1024f;
	private static final float TEXTURE_MAP_HEIGHT = 1024f;

	private RWLogger logger = null;
	protected float glWidth = 1.6f;

	public AreYouSureLabel(int program, float ratio, int posLoc, int aTextureLoc, int sTextureLoc) {
		super(program, ratio, posLoc, aTextureLoc, sTextureLoc);

		try {
			logger = RWLogger.getInstance();
			logger.method_entry_trace();

			// Pixels 20..500 by 360..424 of the atlas; the quad keeps that aspect on screen
			float glHeight = glWidth * (64f / 480f) * ratio;
			vertexCoords = new float[] { 0.0f, 0.0f, 0.0f, 0.0f, -glHeight, 0.0f,
					glWidth, -glHeight, 0.0f, glWidth, 0.0f, 0.0f };
			vertexBuffer.put(vertexCoords);
			vertexBuffer.position(0);

			textureCoords = new float[] { 20f / TEXTURE_MAP_WIDTH, 360f / TEXTURE_MAP_HEIGHT,
					20f / TEXTURE_MAP_WIDTH, 424f / TEXTURE_MAP_HEIGHT,
					500f / TEXTURE_MAP_WIDTH, 424f / TEXTURE_MAP_HEIGHT,
					500f / TEXTURE_MAP_WIDTH, 360f / TEXTURE_MAP_HEIGHT };
			textureBuffer.put(textureCoords);
			textureBuffer.position(0);

			textureHandle = ssUtilities.getTextureHandles()[SSUtilities.MAP3_TEXTURE_HANDLE];
		} catch (Exception e) {
			logger.exception(null, e);
		}
	}

	/**
	 * An x below 1.0 is stored as given. An x of 1.0 or more centres the label: (-glWidth / 2) *
	 * scale, so set the scale first.
	 */
	@Override
	public void setPosition(float xPosition, float yPosition) {

		if (xPosition < 1.0f) {
			this.xPosition = xPosition;
		} else {
			this.xPosition = (-glWidth / 2.0f) * scale;
		}

		this.yPosition = yPosition;
	}
}
