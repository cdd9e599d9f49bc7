package com.torrilor.android.sunshooter;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.MotionEvent;

import com.torrilor.android.sunshooter.datamanager.SSSharedObjects;
import com.torrilor.android.sunshooter.game.SSGameManager;
import com.torrilor.android.sunshooter.game.SSLevelManager;
import com.torrilor.android.sunshooter.game.SSPlayerData;
import com.torrilor.android.sunshooter.opengl.SunShooter;
import com.torrilor.android.sunshooter.utilities.GameSounds;
import com.torrilor.android.sunshooter.utilities.GoogleMobileAdsConsentManager;
import com.torrilor.android.sunshooter.utilities.SSUtilities;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Scanner;

/**
 * Plays the host for the tests: a new app process, the activity's lifecycle, the GL thread's calls
 * on a 1080x1920 portrait screen and the touchscreen, in GL units.
 */
final class GameHarness {

	static final int WIDTH = 1080;
	static final int HEIGHT = 1920;

	// Button centres in GL units on the start and game-over menus, the panel and the play screen
	static final float[] PLAY = { -0.44f, -0.50f };
	static final float[] ABOUT = { 0.44f, -0.50f };
	static final float[] GAME_CENTER = { -0.46f, -0.71f };
	static final float[] MORE_APPS = { 0.46f, -0.71f };
	static final float[] RESET = { 0.04f, -0.91f };
	static final float[] YES = { -0.5f, -0.2f };
	static final float[] NO = { 0.5f, -0.2f };
	static final float[] AD_PRIVACY = { 0.0f, -0.72f };
	static final float[] MENU = { -0.885f, -0.93f };
	static final float[] QUIT = { 0.0f, 0.0f };

	ActivityController<SunShooterActivity> controller;
	SunShooterActivity activity;
	SunShooter sunShooter;

	/** The game's singletons live as long as the process; each harness starts a new one. */
	GameHarness() {
		ReflectionHelpers.setStaticField(SSGameManager.class, "_ssgmInstance", null);
		ReflectionHelpers.setStaticField(SSLevelManager.class, "_sslmInstance", null);
		ReflectionHelpers.setStaticField(SSPlayerData.class, "_sscsInstance", null);
		ReflectionHelpers.setStaticField(SSSharedObjects.class, "_soInstance", null);
		ReflectionHelpers.setStaticField(SSUtilities.class, "_suInstance", null);
		ReflectionHelpers.setStaticField(GameSounds.class, "_gsInstance", null);
		ReflectionHelpers.setStaticField(GoogleMobileAdsConsentManager.class, "_gmacmInstance", null);
		RecordingSoundPool.forget();
	}

	/** Progress saved by an earlier run, as key and value pairs. */
	GameHarness saved(String... keysAndValues) {
		SharedPreferences.Editor editor = savedProgress().edit();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			editor.putString(keysAndValues[i], keysAndValues[i + 1]);
		}
		editor.commit();
		return this;
	}

	/** Launches the activity, then the GL thread creates and sizes the surface and draws. */
	GameHarness start() {
		controller = Robolectric.buildActivity(SunShooterActivity.class).setup();
		activity = controller.get();
		idle();
		sunShooter = activity.findViewById(R.id.surfaceView1);
		sunShooter.onSurfaceCreated(null, null);
		sunShooter.onSurfaceChanged(null, WIDTH, HEIGHT);
		frames(2);
		return this;
	}

	/** Makes the level manager deal the suns picked, by index into the level's colours in use. */
	void deal(int... picks) {
		ReflectionHelpers.setField(SSLevelManager.getInstance(), "random", new Random() {
			private int dealt = 0;

			@Override
			public int nextInt(int bound) {
				return dealt < picks.length ? picks[dealt++] : dealt++ % bound;
			}
		});
	}

	void frames(int count) {
		for (int i = 0; i < count; i++) {
			sunShooter.onDrawFrame(null);
			idle();
		}
	}

	/** A finger down at the GL point. */
	void touch(float[] point) {
		long now = System.currentTimeMillis();
		sunShooter.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
				(point[0] + 1.0f) * WIDTH / 2.0f, (1.0f - point[1]) * HEIGHT / 2.0f, 0));
	}

	/** A touch, then a few frames for the button animation. */
	void tap(float[] point) {
		touch(point);
		idle();
		frames(10);
	}

	/** Draws frames in real time until no sun is going out and no bonus shows. */
	void settle() throws InterruptedException {
		SSSharedObjects shared = SSSharedObjects.getInstance();
		long end = System.currentTimeMillis() + 10000;
		do {
			frames(1);
			Thread.sleep(10);
		} while ((shared.getLastExtinguishingBubble() != null || shared.getImmediateBonusBubbleCount() > 0)
				&& System.currentTimeMillis() < end);
		frames(10);
	}

	/** Shoots at the GL point and lets the shot settle. */
	void shoot(float x, float y) throws InterruptedException {
		tap(new float[] { x, y });
		frames(120);
		settle();
	}

	/**
	 * Clears level 1 (RRRRGGGG) when dealt a red then a green: the red from below the reds, the
	 * green from below the greens.
	 */
	void clearLevelOne() throws InterruptedException {
		shoot(-0.615f, -0.17f);
		shoot(0.395f, -0.17f);
	}

	/** The progress the game keeps on the device. */
	static SharedPreferences savedProgress() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("SunShooterPlayerData", Context.MODE_PRIVATE);
	}

	/** The text of a raw resource. */
	static String rawText(int id) throws IOException {
		try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(id)) {
			return new Scanner(in).useDelimiter("\\A").next();
		}
	}

	int screen() {
		return SSPlayerData.getInstance().getActiveMenu();
	}

	static void idle() {
		shadowOf(getMainLooper()).idle();
	}
}
