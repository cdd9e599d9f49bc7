package com.torrilor.android.sunshooter.opengl.component;

import com.torrilor.android.sunshooter.datamanager.SSSharedObjects;
import com.torrilor.android.sunshooter.opengl.button.QuitGameButton;
import com.torrilor.android.sunshooter.utilities.GameSounds;
import com.torrilor.android.sunshooter.utilities.RWLogger;
import com.torrilor.android.sunshooter.utilities.SSUtilities;

import java.nio.FloatBuffer;

/**
 * Menu shown over the game: a background panel and a quit button. onTouch returns the pressed
 * button's id, or -1.
 */
public class ContextMenu {
	// Private helper instances
	private RWLogger logger = null;
	private float ratio = -1.0f;

	// Private buttons
	private QuitGameButton quitGameButton = null;

	// Private external components
	private GameComponent contextMenuBackground = null;

	// Private objects
	private SSUtilities ssUtilities = null;
	private SSSharedObjects ssSharedObjects = null;

	protected FloatBuffer vertexBuffer;
	protected FloatBuffer textureBuffer;

	// Texture map dimensions (in pixels)
	private static final float TEXTURE_MAP_WIDTH = 1024.0f;
	private static final float TEXTURE_MAP_HEIGHT = 1024.0f;

	/**
	 * The default constructor, initializes all necessary components
	 */
	public ContextMenu(int inProgram, float inRatio, int inPosLoc, int inATextureLoc, int inSTextureLoc, boolean inHasScreenTouchSounds) {
		// Any exception is logged and the constructor returns with only the fields assigned before
		// it.
		try {
			// Instantiate the logger
			this.logger = RWLogger.getInstance();
			logger.method_entry_trace();

			// Instantiate the utility helpers
			this.ssUtilities = SSUtilities.getInstance();
			this.ssSharedObjects = SSSharedObjects.getInstance();

			// Set the ratio value
			this.ratio = inRatio;

			// Instantiate buttons
			quitGameButton = new QuitGameButton(inProgram, this.ratio, inPosLoc, inATextureLoc, inSTextureLoc, 0.00f, 0.00f);

			// Instantiate and initialize the menu background
			contextMenuBackground = new GameComponent(inProgram, this.ratio, inPosLoc, inATextureLoc, inSTextureLoc);

			// Set the texture
			float [] contextMenuBackgroundTextureCoordinates = { 346/TEXTURE_MAP_WIDTH, 177/TEXTURE_MAP_HEIGHT, 
				346/TEXTURE_MAP_WIDTH, 367/TEXTURE_MAP_HEIGHT,
				684/TEXTURE_MAP_WIDTH, 367/TEXTURE_MAP_HEIGHT,
				684/TEXTURE_MAP_WIDTH, 177/TEXTURE_MAP_HEIGHT };
			// setTextureCoords only stores a copy of the array. The GPU reads from the buffer, so
			// the same values are also written into it, overwriting the parent's default square.
			contextMenuBackground.setTextureCoords(contextMenuBackgroundTextureCoordinates);
			textureBuffer = contextMenuBackground.getTextureBuffer();
			textureBuffer.put(contextMenuBackgroundTextureCoordinates);
			// Rewind so glVertexAttribPointer starts at the first vertex.
			textureBuffer.position(0);

			// Set the geometry
			float tapToPlayWidth = -0.74218744f * this.ratio;
			// Height is half the width's magnitude. For ratio 1.0, width is -0.742, height 0.371
			// and bottomY -0.371, so the panel spans 0.371 down to -0.371.
			float tapToPlayHeight = - tapToPlayWidth / 2.0f;
			float bottomY = tapToPlayWidth + tapToPlayHeight;
			// The x edges are ±676/1024 (about ±0.66) and do not change with ratio.
			float [] contextMenuBackgroundVertexCoordinates = { -676f/TEXTURE_MAP_WIDTH, tapToPlayHeight, 0.0f,
				-676f/TEXTURE_MAP_WIDTH, bottomY, 0.0f,
				676f/TEXTURE_MAP_WIDTH, bottomY, 0.0f,
				676f/TEXTURE_MAP_WIDTH, tapToPlayHeight, 0.0f };
			contextMenuBackground.setVertexCoords(contextMenuBackgroundVertexCoordinates);
			vertexBuffer = contextMenuBackground.getVertexBuffer();
			// The buffer holds four vertices, so this array must stay at exactly 12 floats or put
			// overflows.
			vertexBuffer.put(contextMenuBackgroundVertexCoordinates);
			vertexBuffer.position(0);

			// Set the texture
			contextMenuBackground.setTextureHandle(ssUtilities.getTextureHandles()[SSUtilities.MAP6_TEXTURE_HANDLE]);
		}
		catch (Exception exception) {
			// Process the exhaustively caught exception
			logger.exception(null, exception);
		}
	}

	public void draw(float[] inMVPMatrix) {
		// Draw the menu background
		contextMenuBackground.draw(inMVPMatrix);

		// Draw the universal buttons
		quitGameButton.draw(inMVPMatrix);
	}

	/**
	 * This method tests whether a touch event is within the boundaries of a button
	 * and plays the menu selection sound when one is pressed.
	 * @param inX
	 * @param inY
	 * @return The ID of the button pressed
	 */
	public int onTouch(float inX, float inY) {
		int pressedButtonId = -1;

		try {
			logger.method_entry_trace();

			// Quit Game button pressed?
			pressedButtonId = quitGameButton.onPress(inX, inY);
			
			// A negative id means nothing was hit, so the selection sound plays only on a real
			// press.
			if(pressedButtonId > -1)
				ssSharedObjects.getGameSounds().play(GameSounds.BUTTON_SOUND);
		}
		catch (Exception exception) {
			// Process the exhaustively caught exception
			logger.exception(null, exception);
		}

		// Stays -1 when nothing was hit or when quitGameButton.onPress threw.
		return pressedButtonId;
	}
}
