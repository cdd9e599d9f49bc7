package com.torrilor.android.sunshooter.opengl.component;

import android.content.Intent;

import com.torrilor.android.sunshooter.AboutActivity;
import com.torrilor.android.sunshooter.InfoActivity;
import com.torrilor.android.sunshooter.datamanager.SSSharedObjects;
import com.torrilor.android.sunshooter.opengl.button.AboutButton;
import com.torrilor.android.sunshooter.opengl.button.GameCenterButton;
import com.torrilor.android.sunshooter.opengl.button.MoreAppsButton;
import com.torrilor.android.sunshooter.opengl.button.PlayButton;
import com.torrilor.android.sunshooter.opengl.button.ResetGameButton;
import com.torrilor.android.sunshooter.utilities.GameSounds;
import com.torrilor.android.sunshooter.utilities.RWLogger;
import com.torrilor.android.sunshooter.utilities.SSUtilities;

/**
 * Main menu with five buttons. onTouch checks them in a fixed order and starts the about, game
 * center or more-apps action itself.
 */
public class GameMenu {
	// Private constants
	private static final int REQUEST_LEADERBOARD = 100;

	// Private helper instances
	private RWLogger logger = null;
	private float ratio = -1.0f;

	// Private buttons
	private PlayButton playButton = null;
	private GameCenterButton gameCenterButton = null;
	private AboutButton aboutButton = null;
	private MoreAppsButton moreAppsButton = null;
	private ResetGameButton resetGameButton = null;

	// Private objects
	private SSUtilities ssUtilities = null;
	private SSSharedObjects ssSharedObjects = null;

	/**
	 * The default constructor, initializes all necessary components
	 */
	public GameMenu(int inProgram, float inRatio, int inPosLoc, int inATextureLoc, int inSTextureLoc, boolean inIsDebug) {

		try {
			// Instantiate the logger
			this.logger = RWLogger.getInstance();
			logger.method_entry_trace();

			// Instantiate the utility helpers
			this.ssUtilities = SSUtilities.getInstance();
			this.ssSharedObjects = SSSharedObjects.getInstance();

			// Assume ratio is sane
			ratio = inRatio;

			// Instantiate buttons
			if (inIsDebug) {
				// Play and about button
				playButton = new PlayButton(inProgram, ratio, inPosLoc, inATextureLoc, inSTextureLoc, 0.00f, 0.50f + 2.40f);
				// In debug the play button is placed at y 2.90 (0.50 + 2.40) and about is shifted
				// left. Otherwise every button gets the same arguments (0, -0.98).
				aboutButton = new AboutButton(inProgram, ratio, inPosLoc, inATextureLoc, inSTextureLoc, -0.4609f, -0.98f);
			} else {
				// Play and about button at the default position
				playButton = new PlayButton(inProgram, ratio, inPosLoc, inATextureLoc, inSTextureLoc, 0.00f, -0.98f);
				aboutButton = new AboutButton(inProgram, ratio, inPosLoc, inATextureLoc, inSTextureLoc, 0.00f, -0.98f);
			}

			// Create the remaining buttons
			gameCenterButton = new GameCenterButton(inProgram, ratio, inPosLoc, inATextureLoc, inSTextureLoc, 0.00f, -0.98f);
			moreAppsButton = new MoreAppsButton(inProgram, ratio, inPosLoc, inATextureLoc, inSTextureLoc, 0.00f, -0.98f);
			resetGameButton = new ResetGameButton(inProgram, ratio, inPosLoc, inATextureLoc, inSTextureLoc, 0.00f, -0.98f);
		}
		catch (Exception exception) {
			// Process the exhaustively caught exception
			logger.exception(null, exception);
		}


	}

	public int onTouch(float inX, float inY) {
		// -1 means no button was pressed.
		int pressedButtonId = -1;

		try {
			logger.method_entry_trace();

			// Play button pressed?
			pressedButtonId = playButton.onPress(inX, inY);

			// If play not pressed, then try about
			if (pressedButtonId == -1) {
				// Each button is asked only while the result is still -1. The first match in the
				// order play, about, game center, more apps, reset wins.
				pressedButtonId = aboutButton.onPress(inX, inY);
				// About, game center and more apps act here. Other ids, such as play or reset, are
				// only returned to the caller.
				if (pressedButtonId == SSUtilities.ABOUT_BUTTON_PRESSED) {
					// Start the about screen
					Intent aboutIntent = new Intent(ssSharedObjects.getAppContext(), AboutActivity.class);
					// About and info both use request code 1.
					ssSharedObjects.getSunShooterActivity().startActivityForResult(aboutIntent, 1);
				} else if (pressedButtonId == -1) {
					pressedButtonId = gameCenterButton.onPress(inX, inY);
					if (pressedButtonId == SSUtilities.GAME_CENTER_BUTTON_PRESSED) {
						// Open the game center
						ssSharedObjects.getSunShooterActivity().openGameCenter();
					} else if (pressedButtonId == -1) {
						pressedButtonId = moreAppsButton.onPress(inX, inY);
						if (pressedButtonId == SSUtilities.MORE_APPS_BUTTON_PRESSED) {
							// Start the info screen
							Intent infoIntent = new Intent(ssSharedObjects.getAppContext(), InfoActivity.class);
							ssSharedObjects.getSunShooterActivity().startActivityForResult(infoIntent, 1);
						} else if (pressedButtonId == -1) {
							pressedButtonId = resetGameButton.onPress(inX, inY);
						}
					}
				}
			}

			// Any press plays the button sound, as in ContextMenu.
			if(pressedButtonId > -1)
				ssSharedObjects.getGameSounds().play(GameSounds.BUTTON_SOUND);
		}
		catch (Exception exception) {
			// Process the exhaustively caught exception
			logger.exception(null, exception);
		}

		// If an exception is caught after a button matched, that id is still returned.
		return pressedButtonId;
	}

	public void draw(float[] inMVPMatrix) {
		try
		{
			// All five draws share one catch, so an exception stops the remaining buttons for this
			// frame.
			playButton.draw(inMVPMatrix);
			gameCenterButton.draw(inMVPMatrix);
			aboutButton.draw(inMVPMatrix);
			moreAppsButton.draw(inMVPMatrix);
			resetGameButton.draw(inMVPMatrix);
		}
		catch (Exception exception) {
			// Process the exhaustively caught exception
			logger.exception(null, exception);
		}

	}
}
