package com.torrilor.android.sunshooter.opengl.component;

import com.torrilor.android.sunshooter.datamanager.SSSharedObjects;
import com.torrilor.android.sunshooter.utilities.RWLogger;
import com.torrilor.android.sunshooter.utilities.SSUtilities;

/**
 * GameComponent that also carries a width and height. Draw does not use them; they are only stored
 * here.
 */
public class DynamicComponent extends GameComponent 
{
	// Component dimensions
	protected float width = -1.0f;
	/**
	 * Both stay -1 until a setter is called.
	 */
	protected float height = -1.0f;
	
    /**
     * The default constructor, initializes all necessary components
     */
	public DynamicComponent(int inProgram, float inRatio, int inPosLoc, int inATextureLoc, int inSTextureLoc)
	{
    	// Parent's constructor handles the graphical heavy lifting of this instance
		super(inProgram, inRatio, inPosLoc, inATextureLoc, inSTextureLoc);
		
		// Assigns the inherited helper fields again from the same singletons the parent
		// constructor used.
		try
		{
			// Instantiate the logger
			this.logger = RWLogger.getInstance();
			logger.method_entry_trace();
			
			// Instantiate the utility helpers
			this.ssUtilities = SSUtilities.getInstance();
			this.ssSharedObjects = SSSharedObjects.getInstance();
		}
		catch(Exception inException)
		{
			// Process the exhaustively caught exception
			logger.exception(null, inException);
		}		
	}
	
	/**
	 * @return the width
	 */
	public float getWidth() {
		return width;
	}

	/**
	 * @param inWidth the width to set
	 */
	public void setWidth(float inWidth) {
		this.width = inWidth;
	}

	/**
	 * @return the height
	 */
	public float getHeight() {
		return height;
	}

	/**
	 * @param inHeight the height to set
	 */
	public void setHeight(float inHeight) {
		this.height = inHeight;
	}	
}
