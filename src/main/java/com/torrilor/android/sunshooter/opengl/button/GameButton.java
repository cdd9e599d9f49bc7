package com.torrilor.android.sunshooter.opengl.button;

import com.torrilor.android.sunshooter.opengl.component.GameComponent;
import com.torrilor.android.sunshooter.utilities.SSUtilities;

/**
 * Base of every menu button: a quad from the button atlas that reports its id when a touch lands
 * inside it. A press shows the pressed region (textureCoords2) for a few frames and keeps
 * SSSharedObjects.setButtonAnimating(true) until those frames are drawn, so screen changes wait
 * for the animation.
 */
public class GameButton extends GameComponent
{
	// Frames that show the pressed look, about 100 ms at 60 frames a second
	private static final int PRESSED_FRAMES = 6;

	protected int buttonID = -1;
	protected float[] textureCoords2 = null;
	private int pressedFrameCount = 0;

	public GameButton(int program, float ratio, int posLoc, int aTextureLoc, int sTextureLoc, float x, float y)
	{
		super(program, ratio, posLoc, aTextureLoc, sTextureLoc);
		try
		{
			logger.method_entry_trace();
			// The button art is on the second atlas; subclasses with other art replace it
			textureHandle = ssUtilities.getTextureHandles()[SSUtilities.MAP2_TEXTURE_HANDLE];
		}
		catch (Exception e)
		{
			logger.exception(null, e);
		}
	}

	/**
	 * x and y are in GL units. The quad is taken as drawn: the vertex corners (top left, bottom
	 * left, bottom right, top right) moved by the position.
	 * @return buttonID when the point is inside the quad, else -1
	 */
	public int onPress(float x, float y)
	{
		float left = vertexCoords[0] + xPosition;
		float top = vertexCoords[1] + yPosition;
		float bottom = vertexCoords[4] + yPosition;
		float right = vertexCoords[6] + xPosition;

		if (x < left || x > right || y > top || y < bottom)
		{
			return -1;
		}

		logger.method_entry_trace();
		pressedFrameCount = PRESSED_FRAMES;
		ssSharedObjects.setButtonAnimating(true);
		textureBuffer.put(textureCoords2);
		textureBuffer.position(0);
		return buttonID;
	}

	/**
	 * Draws the quad, and after the last pressed frame restores the normal look and clears the
	 * animating flag.
	 */
	@Override
	public void draw(float[] mvpMatrix)
	{
		super.draw(mvpMatrix);

		if (pressedFrameCount > 0 && --pressedFrameCount == 0)
		{
			textureBuffer.put(textureCoords);
			textureBuffer.position(0);
			ssSharedObjects.setButtonAnimating(false);
		}
	}
}
