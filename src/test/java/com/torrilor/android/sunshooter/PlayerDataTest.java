/*
 * Checks that progress is written to SharedPreferences when the game pauses and read back when a
 * new harness starts the game again. A value that does not parse as a number is logged as a
 * NumberFormatException, and the game still starts and plays at the saved level.
 */
package com.torrilor.android.sunshooter;

import static com.torrilor.android.sunshooter.GameHarness.PLAY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.torrilor.android.sunshooter.game.SSGameManager;
import com.torrilor.android.sunshooter.game.SSPlayerData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Progress kept in SharedPreferences across runs of the game.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerDataTest {

	@Test
	public void progressIsSavedOnPauseAndReadWhenTheGameIsSetUpAgain() throws Exception {
		GameHarness first = new GameHarness().saved("high_score", "900").start();
		first.deal(0, 0);
		first.tap(PLAY);
		// One shot into the dealt level scores 125 and puts out five suns.
		first.shoot(-0.615f, -0.17f);
		// Pausing is what writes the progress.
		first.controller.pause();

		SharedPreferences saved = GameHarness.savedProgress();
		assertEquals("125", saved.getString("current_score", null));
		assertEquals("900", saved.getString("high_score", null));
		// Counts suns put out; the reload below checks shots fired instead, one for the single
		// shot.
		assertEquals("5", saved.getString("all_time_suns_extinguished", null));

		// A second harness starts the game anew, so these values can only come from storage.
		new GameHarness().start();
		SSPlayerData playerData = SSPlayerData.getInstance();
		assertEquals(125, playerData.getCurrentScore());
		assertEquals(900, playerData.getHighScore());
		assertEquals(1, playerData.getAllTimeSunsShot());
	}

	@Test
	public void aStoredValueThatIsNotANumberIsLoggedAndTheGameGoesOn() {
		GameHarness game = new GameHarness().saved("level", "3", "current_score", "lots").start();

		boolean logged = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			// The logged message starts with the exception's class name.
			logged |= item.msg.startsWith("java.lang.NumberFormatException");
		}
		assertTrue(logged);

		game.tap(PLAY);
		assertEquals(SSGameManager.GAME_PLAY_ACTIVE, game.screen());
		// The bad score does not stop the saved level 3 from loading.
		assertEquals(3, SSPlayerData.getInstance().getGameLevel());
	}
}
