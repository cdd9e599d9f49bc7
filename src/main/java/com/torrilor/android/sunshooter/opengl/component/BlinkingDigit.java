/*
 * Draws a glyph that alternates between two texture coordinate sets. Each draw call counts up, and
 * when the count reaches textureToggleFrame the inherited textureBuffer is refilled with the other
 * set and the count restarts. Both sets and the starting textureCoords must be in place before the
 * first draw, and resetToggle puts the cycle back on set 1.
 */
package com.torrilor.android.sunshooter.opengl.component;

import com.torrilor.android.sunshooter.datamanager.SSSharedObjects;
import com.torrilor.android.sunshooter.utilities.RWLogger;
import com.torrilor.android.sunshooter.utilities.SSUtilities;

public class BlinkingDigit extends DynamicComponent { 
	protected int textureToggleCount = 0;
	/**
	 * Number of draw calls between swaps; at the default of 30, a full cycle through both sets
	 * takes 60 draws.
	 */
	protected int textureToggleFrame = 30;
	protected float[] textureCoords1 = null;
	protected float[] textureCoords2 = null;
	
	public BlinkingDigit(int mProgram, float ratio, int posLoc, int aTextureLoc, int sTextureLoc)
    {
		super(mProgram, ratio, posLoc, aTextureLoc, sTextureLoc);
		try
		{
		    logger = RWLogger.getInstance();
		    logger.method_entry_trace();
		    ssUtilities = SSUtilities.getInstance();
		    ssSharedObjects = SSSharedObjects.getInstance();
		}
		catch (Exception e)
		{
		    logger.exception(null, e);
		}
	}

	public float[] getTextureCoords2() {
		return textureCoords2;
	}

	public void setTextureCoords2(float[] textureCoords2) {
		this.textureCoords2 = textureCoords2;
	}
	
	@Override
	public void draw(float[] mvpMatrix)
    {
		super.draw(mvpMatrix);
		
		// Toggle the texture being used for this digit at textureToggleFrame
		textureToggleCount++;
		// The swap is made after this frame has been drawn.
		if (textureToggleCount == textureToggleFrame)
		{
			// The sets are told apart by reference, so whenever the current array is anything
			// other than textureCoords1 (set 2 included), the next swap goes to textureCoords1.
			if (textureCoords == textureCoords1)
			{
				textureCoords = textureCoords2;
			}
			else
			{
				textureCoords = textureCoords1;
			}
			
			// Re-initialize the shape buffers with the new texture coordinate array
			textureBuffer.put(textureCoords);
			textureBuffer.position(0);
			
			// Reset ready for the next toggle
			textureToggleCount = 0;
		}
    }
	
	public float[] getTextureCoords1() {
		return textureCoords1;
	}

	public void setTextureCoords1(float[] textureCoords1) {
		this.textureCoords1 = textureCoords1;
	}

	public void setTextureToggleFrame(int textureToggleFrame) {
		this.textureToggleFrame = textureToggleFrame;
	}

	/**
	 * Zeroes the count and writes set 1 back into the buffer, so digits reset together blink in
	 * step.
	 */
	public void resetToggle()
	{
		textureToggleCount = 0;
		
		textureCoords = textureCoords1;
		textureBuffer.put(textureCoords);
		textureBuffer.position(0);
	}
}
