package com.torrilor.android.sunshooter;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;

import com.torrilor.android.sunshooter.game.SSPlayerData;
import com.torrilor.android.sunshooter.opengl.SunShooter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the game under Robolectric, which plays its host: it launches SunShooterActivity, plays
 * the GL thread (surface created, surface changed at 1080x1920, then a frame every 16 ms) and
 * the touchscreen. Taps come from -Dtaps as "x,y x,y ..." in screen pixels; after each one it
 * prints the screen shown, the level and the score. Not part of the default test run:
 * mvn -q test -Dtest=PlayGame -Dtaps="300,1460 540,600"
 */
@RunWith(RobolectricTestRunner.class)
public class PlayGame {

	private static final String[] SCREENS = { "none", "start menu", "play", "confirmation panel", "game over menu", "game complete menu" };

	@Test
	public void play() throws InterruptedException {
		SunShooterActivity activity = Robolectric.buildActivity(SunShooterActivity.class).setup().get();
		SunShooter sunShooter = activity.findViewById(R.id.surfaceView1);

		sunShooter.onSurfaceCreated(null, null);
		sunShooter.onSurfaceChanged(null, 1080, 1920);
		frames(sunShooter, 30);

		for (String tap : System.getProperty("taps", "").trim().split("\\s+")) {
			if (tap.isEmpty()) {
				continue;
			}
			String[] xy = tap.split(",");
			long now = System.currentTimeMillis();
			sunShooter.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
					Float.parseFloat(xy[0]), Float.parseFloat(xy[1]), 0));
			frames(sunShooter, 150);

			SSPlayerData playerData = SSPlayerData.getInstance();
			System.out.println("tap " + tap + ": " + SCREENS[playerData.getActiveMenu()]
					+ ", level " + playerData.getGameLevel() + ", score " + playerData.getCurrentScore());
		}
	}

	private static void frames(SunShooter sunShooter, int count) throws InterruptedException {
		for (int i = 0; i < count; i++) {
			sunShooter.onDrawFrame(null);
			shadowOf(getMainLooper()).idle();
			Thread.sleep(16);
		}
	}
}
