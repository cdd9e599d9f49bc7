/*
 * Drives the menus the way a player does: taps at the harness's button positions, then checks the
 * active screen and the player data. Saved progress is seeded with game.saved() before
 * game.start(), since the game reads it while starting up. Tests cover the start menu, the about
 * and more-apps screens, the reset confirmation, pausing and quitting in play, and the game-over
 * and game-complete menus. game.frames() is called where a screen change needs drawn frames before
 * it takes effect.
 */
package com.torrilor.android.sunshooter;

import static com.torrilor.android.sunshooter.GameHarness.ABOUT;
import static com.torrilor.android.sunshooter.GameHarness.MENU;
import static com.torrilor.android.sunshooter.GameHarness.MORE_APPS;
import static com.torrilor.android.sunshooter.GameHarness.NO;
import static com.torrilor.android.sunshooter.GameHarness.PLAY;
import static com.torrilor.android.sunshooter.GameHarness.QUIT;
import static com.torrilor.android.sunshooter.GameHarness.RESET;
import static com.torrilor.android.sunshooter.GameHarness.YES;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.torrilor.android.sunshooter.datamanager.SSSharedObjects;
import com.torrilor.android.sunshooter.game.SSGameManager;
import com.torrilor.android.sunshooter.game.SSLevelManager;
import com.torrilor.android.sunshooter.game.SSPlayerData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The menus as a player drives them: start, in-game, confirmation, game over and game complete.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	private final GameHarness game = new GameHarness();
	private final SSPlayerData playerData = SSPlayerData.getInstance();

	@Test
	public void theGameStartsOnItsMenuAndPlayLoadsTheSavedLevel() throws Exception {
		// Seeded as a player who reached level 7 with 1300 points, 1200 of them held when the
		// level began.
		game.saved("level", "7", "current_score", "1300", "new_level_score", "1200");
		game.start();
		assertNotNull(SSSharedObjects.getInstance().getEmitterShader());
		game.frames(30);

		game.tap(PLAY);

		assertEquals(SSGameManager.GAME_PLAY_ACTIVE, game.screen());
		assertEquals(7, playerData.getGameLevel());
		// Play restarts the level from the score it began with, so 1300 falls back to 1200.
		assertEquals(1200, playerData.getCurrentScore());
		// [\s] removes spaces and newlines, leaving one character per sun.
		assertEquals(GameHarness.rawText(R.raw.level7).replaceAll("[\\s]", "").length(),
				SSLevelManager.getInstance().getRemainingSuns());
		// Only the PLAY tap played the button sound.
		assertEquals(1, RecordingSoundPool.timesPlayed(game.activity, "button.wav"));
	}

	@Test
	public void aboutOpensItsScreenAndTheMenuStillWorksAfterBack() {
		game.start();
		game.tap(ABOUT);

		// About is started for a result; the shadow holds its intent without running it.
		ShadowActivity.IntentForResult started = shadowOf(game.activity).getNextStartedActivityForResult();
		assertEquals(AboutActivity.class.getName(), started.intent.getComponent().getClassName());
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, started.intent).setup().get();
		assertEquals("Version 1.2.1", ((TextView) about.findViewById(R.id.about_version)).getText().toString());

		// The game is paused while About is in front and resumed when it finishes, as the system
		// would do.
		game.controller.pause();
		about.finish();
		game.controller.resume();
		game.tap(PLAY);
		assertEquals(SSGameManager.GAME_PLAY_ACTIVE, game.screen());
	}

	@Test
	public void moreAppsOpensTheInfoScreen() {
		game.start();
		game.tap(MORE_APPS);

		ShadowActivity.IntentForResult started = shadowOf(game.activity).getNextStartedActivityForResult();
		assertEquals(InfoActivity.class.getName(), started.intent.getComponent().getClassName());
		InfoActivity info = Robolectric.buildActivity(InfoActivity.class, started.intent).setup().get();
		assertTrue(shadowOf(info).getContentView() instanceof TextView);
		assertTrue(((TextView) shadowOf(info).getContentView()).getText().toString().startsWith("More Apps"));
	}

	@Test
	public void resetAsksFirstThenYesClearsTheProgressAndNoKeepsIt() {
		// high_score is seeded too, to show that reset clears it.
		game.saved("level", "9", "current_score", "800", "new_level_score", "800", "high_score", "900");
		game.start();

		game.tap(RESET);
		assertEquals(SSGameManager.CONFIRMATION_PANEL_ACTIVE, game.screen());
		// NO goes back to the start menu and keeps the saved level 9.
		game.tap(NO);
		assertEquals(SSGameManager.START_MENU_ACTIVE, game.screen());
		assertEquals(9, playerData.getGameLevel());

		game.tap(RESET);
		game.tap(YES);
		assertEquals(SSGameManager.START_MENU_ACTIVE, game.screen());
		assertEquals(1, playerData.getGameLevel());
		assertEquals(0, playerData.getHighScore());
		assertEquals(0, playerData.getNewLevelScore());
		// The cleared high score is written to storage at once, not just held in memory.
		assertEquals("0", GameHarness.savedProgress().getString("high_score", null));
	}

	@Test
	public void theMenuButtonPausesAndResumesAndQuitEndsTheGame() {
		game.start();
		game.deal();
		game.tap(PLAY);
		SSSharedObjects shared = SSSharedObjects.getInstance();
		assertTrue(shared.gameInAction);

		// MENU toggles gameInAction: the first tap pauses, the second resumes.
		game.tap(MENU);
		assertFalse(shared.gameInAction);
		game.tap(MENU);
		assertTrue(shared.gameInAction);
		// The taps on MENU fired no sun.
		assertEquals(0, playerData.getNumberSunsShot());

		game.tap(MENU);
		game.tap(QUIT);
		// Quitting takes frames to reach the game-over menu.
		game.frames(20);
		assertEquals(SSGameManager.GAME_OVER_MENU_ACTIVE, game.screen());

		// The game-over menu offers play and reset, like the start menu
		game.tap(RESET);
		assertEquals(SSGameManager.CONFIRMATION_PANEL_ACTIVE, game.screen());
		game.tap(NO);
		assertEquals(SSGameManager.START_MENU_ACTIVE, game.screen());
	}

	@Test
	public void aCompletedGameShowsItsMenuUntilReset() {
		// A saved level past the last one (101), flagged as complete.
		game.saved("level", "101", "game_complete", "1");
		game.start();

		game.tap(PLAY);
		game.frames(20);
		assertEquals(SSGameManager.GAME_COMPLETE_MENU_ACTIVE, game.screen());

		// There is no play button here, and no leads back to this menu
		game.tap(PLAY);
		assertEquals(SSGameManager.GAME_COMPLETE_MENU_ACTIVE, game.screen());
		game.tap(RESET);
		assertEquals(SSGameManager.CONFIRMATION_PANEL_ACTIVE, game.screen());
		game.tap(NO);
		// NO here returns to the game-complete menu, unlike the game-over case, which goes to the
		// start menu.
		game.frames(20);
		assertEquals(SSGameManager.GAME_COMPLETE_MENU_ACTIVE, game.screen());

		game.tap(RESET);
		game.tap(YES);
		assertEquals(SSGameManager.START_MENU_ACTIVE, game.screen());
		// YES clears the complete flag and starts again at level 1.
		assertFalse(playerData.isGameComplete());
		assertEquals(1, playerData.getGameLevel());
	}
}
