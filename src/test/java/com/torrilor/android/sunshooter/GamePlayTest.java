package com.torrilor.android.sunshooter;

import static com.torrilor.android.sunshooter.GameHarness.PLAY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.torrilor.android.sunshooter.game.SSGameManager;
import com.torrilor.android.sunshooter.game.SSLevelManager;
import com.torrilor.android.sunshooter.game.SSPlayerData;
import com.torrilor.android.sunshooter.levels.SunShooterLevel;
import com.torrilor.android.sunshooter.opengl.sun.GreenSun;
import com.torrilor.android.sunshooter.opengl.sun.Sun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Play through the game manager as the GL view drives it: shots, level clears, drops, game over
 * and game complete. Level 1 is RRRRGGGG in one row; suns are dealt as the tests pick them.
 */
@RunWith(RobolectricTestRunner.class)
public class GamePlayTest {

	private static final float SUN_HEIGHT = 0.25f * GameHarness.WIDTH / GameHarness.HEIGHT;
	private static final int RED = 0, GREEN = 1;

	private final GameHarness game = new GameHarness();
	private final SSPlayerData playerData = SSPlayerData.getInstance();
	private final SSLevelManager levelManager = SSLevelManager.getInstance();

	/** Starts play at level 1; the first pick replaces the sun that setupNewGame deals. */
	private void playLevelOne(int... picks) {
		game.start();
		game.deal(picks);
		game.tap(PLAY);
	}

	@Test
	public void aShotBouncesOffTheWallAndPutsItsGroupOut() throws Exception {
		playLevelOne(RED, RED);
		assertEquals(SSGameManager.GAME_PLAY_ACTIVE, game.screen());
		assertEquals(8, levelManager.getRemainingSuns());

		// Aimed low at the right wall, the red sun comes back to the reds on the left
		game.shoot(0.75f, -0.5887f);

		assertEquals(4, levelManager.getRemainingSuns());
		// Five out at 10 points each at level 1, plus the immediate bonus of 5 x 1 x 15
		assertEquals(50 + 75, playerData.getCurrentScore());
		Context context = game.activity;
		assertEquals(1, RecordingSoundPool.timesPlayed(context, "woosh.m4a"));
		assertEquals(1, RecordingSoundPool.timesPlayed(context, "bonus.m4a"));
		assertTrue(RecordingSoundPool.timesPlayed(context, "tzow.m4a") > 0);
	}

	@Test
	public void aLevelOfOneColourDealsThatColourFiveTimesAndMoreInARow() throws Exception {
		playLevelOne();
		SunShooterLevel greens = new SunShooterLevel(0, (float) GameHarness.WIDTH / GameHarness.HEIGHT, 0, 0, 0, 1);
		ReflectionHelpers.callInstanceMethod(greens, "loadLevel", ClassParameter.from(String.class, "GGGG\n"));
		ReflectionHelpers.setField(levelManager, "currentLevel", greens);

		List<Sun> dealt = Collections.synchronizedList(new ArrayList<>());
		Thread dealer = new Thread(() -> {
			for (int i = 0; i < 6; i++) {
				dealt.add(levelManager.getNextGameSun());
			}
		});
		dealer.setDaemon(true);
		dealer.start();
		dealer.join(5000);
		assertEquals(6, dealt.size());
		for (Sun sun : dealt) {
			assertTrue(sun instanceof GreenSun);
		}
	}

	@Test
	public void theLevelAndScoreShowInDigitsWhateverTheDeviceLanguage() {
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.forLanguageTag("ar-EG"));
		try {
			playLevelOne(RED);
			for (String indicator : new String[] { "levelIndicator", "scoreIndicator" }) {
				Object digits = ReflectionHelpers.getField(SSGameManager.getInstance(), indicator);
				assertNotNull(indicator, ReflectionHelpers.getField(digits, "onesDigit"));
			}
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void clearingALevelAddsTheLevelBonusAndTheNextTapLoadsTheNextLevel() throws Exception {
		playLevelOne(RED, RED, GREEN);
		game.clearLevelOne();
		game.frames(10);

		// 2 x (5 suns x 10 + 5 x level x 15), the level already 2 for the last shot, then the
		// level bonus of 10 out / 2 shot x 10 x 10 out x cleared level 1
		assertEquals(2, playerData.getGameLevel());
		assertEquals(50 + 75 + 50 + 150 + 500, playerData.getCurrentScore());
		assertEquals(825, playerData.getNewLevelScore());
		assertEquals(825, playerData.getHighScore());
		assertEquals(1, RecordingSoundPool.timesPlayed(game.activity, "levelcleared.m4a"));
		assertEquals("2", GameHarness.savedProgress().getString("level", null));

		game.tap(new float[] { 0.0f, 0.5f });
		assertEquals(11, levelManager.getRemainingSuns());
		assertEquals(825, playerData.getCurrentScore());
	}

	@Test
	public void theGameIsOverWhenTheLevelReachesTheLaunchHeightAndPlayResumesTheLevel() throws Exception {
		game.saved("level", "1", "current_score", "500", "new_level_score", "500", "high_score", "900");
		playLevelOne(RED, RED, GREEN);
		game.shoot(-0.615f, -0.17f);
		assertEquals(625, playerData.getCurrentScore());

		// The greens drop a row each 600 idle frames until they reach the launch point
		for (int i = 0; i < 3000 && game.screen() != SSGameManager.GAME_OVER_MENU_ACTIVE; i++) {
			game.frames(1);
		}
		assertEquals(SSGameManager.GAME_OVER_MENU_ACTIVE, game.screen());
		assertEquals(500, playerData.getCurrentScore());
		assertEquals(900, playerData.getHighScore());
		assertEquals(1, RecordingSoundPool.timesPlayed(game.activity, "gameover.m4a"));

		game.tap(PLAY);
		assertEquals(SSGameManager.GAME_PLAY_ACTIVE, game.screen());
		assertEquals(1, playerData.getGameLevel());
		assertEquals(8, levelManager.getRemainingSuns());
		assertEquals(500, playerData.getCurrentScore());
	}

	@Test
	public void clearingTheLastLevelCompletesTheGame() throws Exception {
		playLevelOne(RED, RED, GREEN);
		playerData.setGameLevel(100);
		game.clearLevelOne();
		game.frames(20);

		assertEquals(SSGameManager.GAME_COMPLETE_MENU_ACTIVE, game.screen());
		assertTrue(playerData.isGameComplete());
		assertEquals(1, RecordingSoundPool.timesPlayed(game.activity, "gamecomplete.m4a"));
	}

	@Test
	public void theLevelDropsARowAfter600IdleFrames() {
		playLevelOne(RED, RED);
		float top = levelManager.getCurrentLevelTop();

		game.frames(580);
		assertEquals(top, levelManager.getCurrentLevelTop(), 0.0001f);
		game.frames(30);
		assertEquals(top - SUN_HEIGHT, levelManager.getCurrentLevelTop(), 0.0001f);
	}

	@Test
	public void theLevelDropsARowOnceTenSunsAreDealt() throws Exception {
		game.saved("level", "90");
		game.start();
		game.deal();
		game.tap(PLAY);
		float top = levelManager.getCurrentLevelTop();

		// The sun dealt first and replaced counts, so nine shots deal the tenth
		float[] aims = { -0.75f, -0.45f, -0.15f, 0.15f, 0.45f, 0.75f, -0.6f, 0.0f };
		for (float x : aims) {
			game.shoot(x, 0.0f);
		}
		assertEquals(top, levelManager.getCurrentLevelTop(), 0.0001f);
		game.shoot(0.6f, 0.0f);
		assertEquals(top - SUN_HEIGHT, levelManager.getCurrentLevelTop(), 0.0001f);
		assertEquals(SSGameManager.GAME_PLAY_ACTIVE, game.screen());
	}
}
