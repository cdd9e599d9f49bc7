/*
 * Loads the real level files through SunShooterLevel and checks the grid's rules: the shape of
 * each file, where a shot sun lands, matching, dropping hanging suns, the bonus and the particle
 * burst. Each test builds fresh levels with level(), after game.start() has launched the game so
 * the shared singletons that level code reads and writes are in place. Columns are 0.25 apart, at
 * x = -1 + 0.25 × column in even rows and half a sun (0.125) further right in odd rows; rows are
 * ROW_STEP apart.
 */
package com.torrilor.android.sunshooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.opengl.Matrix;

import com.torrilor.android.sunshooter.datamanager.SSSharedObjects;
import com.torrilor.android.sunshooter.game.CollisionType;
import com.torrilor.android.sunshooter.game.SSPlayerData;
import com.torrilor.android.sunshooter.levels.SunShooterLevel;
import com.torrilor.android.sunshooter.opengl.sun.GreenSun;
import com.torrilor.android.sunshooter.opengl.sun.RedSun;
import com.torrilor.android.sunshooter.opengl.sun.Sun;
import com.torrilor.android.sunshooter.utilities.SSUtilities;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The level files and the grid's rules, through SunShooterLevel on the real levels. Level 1 is
 * RRRRGGGG; level 2 is "RR GG RR" over "GG RR G", the odd row half a sun to the right.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelRulesTest {

	/**
	 * Aspect ratio of the harness screen; every vertical size below scales with it.
	 */
	private static final float RATIO = (float) GameHarness.WIDTH / GameHarness.HEIGHT;
	private static final float SUN_HEIGHT = 0.25f * RATIO;
	/**
	 * Rows overlap by 0.03 × RATIO, so one row sits 0.22 × RATIO below the one above.
	 */
	private static final float ROW_STEP = SUN_HEIGHT - RATIO * 0.03f;
	/**
	 * The index of each letter is the colour slot that getSunTypesInUse reports, so the order of
	 * this string matters.
	 */
	private static final String COLOURS = "RGBYAPCU";

	/**
	 * The harness drives the activity; the shared objects are singletons, so state left by one
	 * call is seen by the next.
	 */
	private final GameHarness game = new GameHarness();
	private final SSSharedObjects shared = SSSharedObjects.getInstance();

	@Before
	public void startTheGame() {
		game.start();
	}

	private static SunShooterLevel level(int number) {
		// Builds the given level from its raw file at the test's ratio, with the other arguments
		// left at zero.
		return new SunShooterLevel(0, RATIO, 0, 0, 0, number);
	}

	private static Sun red() {
		return new RedSun(0, RATIO, 0, 0, 0);
	}

	private String levelFile(int number) throws Exception {
		// Finds the raw resource by its name "level" + number, so a loop can reach every level
		// without one R field per level.
		return GameHarness.rawText(game.activity.getResources().getIdentifier("level" + number, "raw", game.activity.getPackageName()));
	}

	@Test
	public void everyLevelFrom1To100LoadsItsSunsInAtMostSixRowsAndThereIsNo101() throws Exception {
		for (int number = 1; number <= 100; number++) {
			String text = levelFile(number);
			// split drops trailing empty strings, so the final newline gives no extra row; that
			// newline is checked on its own on the next line.
			String[] rows = text.split("\n");
			assertTrue("level " + number, rows.length <= 6 && text.endsWith("\n"));
			List<Integer> colours = new ArrayList<>();
			for (int i = 0; i < rows.length; i++) {
				// Odd rows are shifted half a sun right, so they hold one cell fewer: 8 in even
				// rows, 7 in odd ones.
				assertTrue("level " + number, rows[i].length() <= (i % 2 == 0 ? 8 : 7));
			}
			for (int slot = 0; slot < COLOURS.length(); slot++) {
				// Walks COLOURS in order, so the list comes out in ascending slot order, which is
				// the order the assertion on getSunTypesInUse expects.
				if (text.indexOf(COLOURS.charAt(slot)) >= 0) {
					colours.add(slot);
				}
			}
			assertTrue("level " + number, text.matches("[RGBYAPCU \n]+"));

			SunShooterLevel level = level(number);
			// Each character other than a space or newline is one sun, so level 2 ("RR GG RR" over
			// "GG RR G") gives 6 + 5 = 11.
			assertEquals("level " + number, text.replaceAll("[ \n]", "").length(), level.remainingSuns());
			assertEquals("level " + number, colours, level.getSunTypesInUse());
		}
		// Level 101 has no file: nextLevelExists says so and loadLevelAsString returns null rather
		// than failing.
		assertFalse(SSUtilities.getInstance().nextLevelExists(101));
		assertNull(SSUtilities.getInstance().loadLevelAsString("level101"));
	}

	@Test
	public void aShotSunIsPlacedBelowBesideOrAtTheCeilingAsTheCollisionSaysAndLinked() {
		SunShooterLevel levelOne = level(1);

		// Rising under the second red: a hit from below appends a row, half a sun to the right
		Sun below = red();
		// x = -0.74 is under column 1 of level 1 (x = -0.75), just below its row.
		below.setPosition(-0.74f, -SUN_HEIGHT);
		CollisionType hit = levelOne.detectCollision(below);
		assertEquals(2, hit.getCollisionLocation());
		assertEquals(0, hit.getCollisionRow());
		assertEquals(1, hit.getCollisionColumn());
		// The appended row is shifted: column 1 at -0.75 plus half a sun gives -0.625.
		assertEquals(-0.625f, below.getXPosition(), 0.0001f);
		assertEquals(-ROW_STEP, below.getYPosition(), 0.0001f);
		// Linking sets both upward neighbours of the new sun; both are reds in RRRRGGGG.
		assertTrue(below.getElevenOclockSun() instanceof RedSun && below.getOneOclockSun() instanceof RedSun);

		// At the ceiling, over a sun that went out, it takes that cell
		Sun ceiling = new GreenSun(0, RATIO, 0, 0, 0);
		// x = -0.5 is column 2 of the top row; y = 0 is the top row's height, so the hit counts as
		// a ceiling hit with row -1.
		ceiling.setPosition(-0.5f, 0.0f);
		hit = levelOne.detectCollision(ceiling);
		assertEquals(-1, hit.getCollisionRow());
		assertEquals(2, hit.getCollisionColumn());
		assertEquals(-0.5f, ceiling.getXPosition(), 0.0001f);
		assertEquals(0.0f, ceiling.getYPosition(), 0.0001f);

		// Just under the ceiling, a hit from below on a row sun still places it below
		Sun underTheTop = new GreenSun(0, RATIO, 0, 0, 0);
		underTheTop.setPosition(-1.0f, -0.01f);
		// At x = -1.0, just under the top, the collision is still with row 0, column 0, and the
		// sun goes below it at -1.0 + 0.125 = -0.875.
		assertEquals(0, level(1).detectCollision(underTheTop).getCollisionRow());
		assertEquals(-0.875f, underTheTop.getXPosition(), 0.0001f);
		assertEquals(-ROW_STEP, underTheTop.getYPosition(), 0.0001f);

		// Beside, to the right of the second red of level 2
		SunShooterLevel levelTwo = level(2);
		Sun beside = red();
		// With a CENTER_LEFT_COLLISION on row 0, column 1, the sun is placed in column 2 (x =
		// -0.5), the empty cell after "RR".
		levelTwo.addGameSunToLevel(new CollisionType(false, CollisionType.CENTER_LEFT_COLLISION, 0, 1), beside);
		assertEquals(-0.5f, beside.getXPosition(), 0.0001f);
		assertEquals(SUN_HEIGHT, beside.getYPosition(), 0.0001f);
		assertTrue(beside.getNineOclockSun() instanceof RedSun);
	}

	@Test
	public void besideTheEndsOfAShiftedRowAShotSunTakesTheCellBelow() {
		// Level 2's shifted row starts and ends with a green, half a sun from each wall
		for (float x : new float[] { -1.0f, 0.75f }) {
			SunShooterLevel levelTwo = level(2);
			Sun atTheWall = red();
			// Level 2's odd row runs from -0.875 to 0.625, so x = -1.0 and x = 0.75 lie half a sun
			// beyond each end, where that row has no cell.
			atTheWall.setPosition(x, SUN_HEIGHT - ROW_STEP);
			assertNotNull(levelTwo.detectCollision(atTheWall));

			assertEquals(x, atTheWall.getXPosition(), 0.0001f);
			// The sun drops to the unshifted row below, whose columns 0 and 7 sit at -1.0 and
			// 0.75, so x is kept and y falls one more ROW_STEP.
			assertEquals(SUN_HEIGHT - 2 * ROW_STEP, atTheWall.getYPosition(), 0.0001f);
			// The level's 11 suns plus the one just placed; nothing matched.
			assertEquals(11 + 1, levelTwo.remainingSuns());
		}
	}

	@Test
	public void threeOfAColourTouchingGoOutAndTwoDoNot() throws Exception {
		SunShooterLevel three = level(2);
		CollisionType beside = new CollisionType(false, CollisionType.CENTER_LEFT_COLLISION, 0, 1);
		// The red fills column 2 of "RR GG RR" beside reds 0 and 1, making three; its lower
		// neighbour in the odd row is a green or empty, so only three go out.
		three.addGameSunToLevel(beside, red());
		assertTrue(beside.isExtinguished());
		assertEquals(11 + 1 - 3, three.remainingSuns());
		// Three at once is below the five that set the bonus, so the count stays 0.
		assertEquals(0, shared.getImmediateBonusBubbleCount());

		// The lone green of the odd row gets one green beside it from below
		SunShooterLevel two = level(2);
		Sun green = new GreenSun(0, RATIO, 0, 0, 0);
		green.setPosition(0.5f, -0.3f);
		// Places the green under the lone green at row 1, column 6: two greens touching stay.
		CollisionType below = new CollisionType(false, CollisionType.TOP_CENTER_COLLISION, 1, 6);
		two.addGameSunToLevel(below, green);
		assertFalse(below.isExtinguished());
		assertEquals(11 + 1, two.remainingSuns());
		assertEquals(1, RecordingSoundPool.timesPlayed(game.activity, "zeff.m4a"));
		// The links run both ways: the row's green is the new sun's one o'clock neighbour, and the
		// new sun is that green's seven o'clock one.
		assertSame(green, green.getOneOclockSun().getSevenOclockSun());
	}

	@Test
	public void sunsLeftHangingGoWithTheGroupAndFiveOrMoreAtOnceSetTheBonus() {
		SunShooterLevel level = level(2);
		long scoreBefore = SSPlayerData.getInstance().getCurrentScore();

		// Left of the right-hand reds: five reds go, and the green that hung from them
		level.addGameSunToLevel(new CollisionType(false, CollisionType.CENTER_RIGHT_COLLISION, 0, 6), red());

		// 12 - 6 = 6 suns remain.
		assertEquals(11 + 1 - 6, level.remainingSuns());
		assertEquals(6, shared.getImmediateBonusBubbleCount());
		// Each of the six suns that went scores 10.
		assertEquals(scoreBefore + 6 * 10, SSPlayerData.getInstance().getCurrentScore());
	}

	@Test
	public void aSunGoingOutBurstsIntoParticlesThenLetsPlayGoOn() throws Exception {
		// The emitter's vertex and fragment shaders are searched as one text, so a name may be in
		// either file.
		String shaders = GameHarness.rawText(R.raw.emittervertexshader) + GameHarness.rawText(R.raw.emitterfragmentshader);
		for (String name : new String[] { "attribute float a_pID", "attribute float a_pRadiusOffset",
				"attribute float a_pVelocityOffset", "attribute float a_pDecayOffset", "attribute float a_pSizeOffset",
				"attribute vec4 a_pColorOffset", "uniform float u_Ratio", "uniform mat4 u_ProjectionMatrix",
				"uniform vec2 u_Gravity", "uniform float u_Time", "uniform sampler2D u_Texture", "uniform vec2 u_ePosition",
				"uniform float u_eRadius", "uniform float u_eVelocity", "uniform float u_eDecay", "uniform float u_eSizeStart",
				"uniform float u_eSizeEnd", "uniform vec4 u_eColorStart", "uniform vec4 u_eColorEnd", "gl_PointSize" }) {
			assertTrue(name, shaders.contains(name));
		}
		assertNotNull(shared.getEmitterShader());

		float[] matrix = new float[16];
		Matrix.setIdentityM(matrix, 0);
		Sun sun = red();
		// extinguish registers the sun as the last one going out in the shared objects until its
		// animation ends.
		sun.extinguish(0);
		assertSame(sun, shared.getLastExtinguishingBubble());
		sun.draw(matrix);
		// After the first draw the sun itself is hidden and only the particles remain.
		assertFalse(sun.isVisible());

		// Draws every 20 ms for up to 5 s of real time, since the animation runs on the clock
		// rather than on a frame count.
		long end = System.currentTimeMillis() + 5000;
		while (!sun.isExtinguishedAnimationComplete() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			sun.draw(matrix);
		}
		assertTrue(sun.isExtinguishedAnimationComplete());
		// Once the burst is done the shared reference is cleared, which lets play go on.
		assertNull(shared.getLastExtinguishingBubble());
	}
}
