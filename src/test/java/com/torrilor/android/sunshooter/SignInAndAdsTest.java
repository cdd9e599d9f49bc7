/*
 * Covers ad consent and the banner, Google sign-in, the leaderboard and achievements through
 * SunShooterActivity and the game manager. Each test starts signed out, and a sign-in is finished
 * by pausing, handing the sign-in intent back with receiveResult and resuming, as the system does
 * on return. Leaderboard submissions and achievement unlocks are checked through the log messages
 * of LeaderboardsClient and AchievementsClient, so the log is cleared before each test.
 */
package com.torrilor.android.sunshooter;

import static com.torrilor.android.sunshooter.GameHarness.AD_PRIVACY;
import static com.torrilor.android.sunshooter.GameHarness.GAME_CENTER;
import static com.torrilor.android.sunshooter.GameHarness.MENU;
import static com.torrilor.android.sunshooter.GameHarness.PLAY;
import static com.torrilor.android.sunshooter.GameHarness.QUIT;
import static com.torrilor.android.sunshooter.GameHarness.RESET;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.torrilor.android.sunshooter.datamanager.SSSharedObjects;
import com.torrilor.android.sunshooter.game.SSGameManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Ad consent, the banner, sign-in, the leaderboard and achievements, through SunShooterActivity
 * and the game manager; the sign-in screen's answer is handed back as the system would.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInAndAdsTest {

	/**
	 * Request codes the activity must use; each test matches them against the started intent's
	 * code.
	 */
	private static final int RC_SIGN_IN = 9001;
	private static final int REQUEST_LEADERBOARD = 100;

	private final GameHarness game = new GameHarness();
	private final SSSharedObjects shared = SSSharedObjects.getInstance();

	/** The account is kept on the device across runs, so each test starts signed out. */
	@Before
	public void startSignedOut() {
		game.start();
		// Signs out first so an account from an earlier test cannot make sign-in succeed silently.
		game.activity.signOut();
		GameHarness.idle();
		shadowOf(game.activity).clearNextStartedActivities();
		// Clears the log so the log checks see only this test's messages.
		ShadowLog.reset();
	}

	private ShadowActivity.IntentForResult nextStarted() {
		return shadowOf(game.activity).getNextStartedActivityForResult();
	}

	/** The activity leaves the screen for the sign-in screen and comes back with its answer. */
	private void answerSignIn(Intent signInScreen, int resultCode, Intent answer) {
		game.controller.pause();
		// Hands the result to the activity while it is paused, as on return from another screen.
		shadowOf(game.activity).receiveResult(signInScreen, resultCode, answer);
		game.controller.resume();
		GameHarness.idle();
	}

	private void signIn() {
		game.tap(GAME_CENTER);
		Intent signInScreen = nextStarted().intent;
		// On success the sign-in intent is passed back as its own result data.
		answerSignIn(signInScreen, Activity.RESULT_OK, signInScreen);
		// Drops the leaderboard intent that a successful sign-in starts, so later checks see only
		// new intents.
		shadowOf(game.activity).clearNextStartedActivities();
	}

	private static List<String> logged(String tag) {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	@Test
	public void consentIsGatheredAtStartAndABannerLoaded() {
		FrameLayout container = game.activity.findViewById(R.id.ad_view_container);
		assertEquals(1, container.getChildCount());
		assertTrue(container.getChildAt(0) instanceof AdView);
	}

	@Test
	public void adPrivacyGathersConsentAgainBehindTheProgressBarAndReloadsTheBanner() {
		FrameLayout container = game.activity.findViewById(R.id.ad_view_container);
		View banner = container.getChildAt(0);
		View progressBar = game.activity.findViewById(R.id.activityIndicator);
		// RESET opens the confirmation panel; the ad-privacy button is touched from there.
		game.tap(RESET);

		// Consent is gathered again while the progress bar shows; it hides once the main looper
		// has run the pending work.
		game.touch(AD_PRIVACY);
		assertEquals(View.VISIBLE, progressBar.getVisibility());
		GameHarness.idle();

		assertEquals(View.INVISIBLE, progressBar.getVisibility());
		assertEquals(1, container.getChildCount());
		// The old banner is replaced by a new one, so the container still holds exactly one child.
		assertNotSame(banner, container.getChildAt(0));
		game.frames(10);
		// After a few frames the game is back on the start menu.
		assertEquals(SSGameManager.START_MENU_ACTIVE, game.screen());
	}

	@Test
	public void silentSignInFailsQuietlyUntilThePlayerHasSignedIn() {
		// Resuming tries a silent sign-in, which fails here because no one has signed in yet.
		game.controller.pause().resume();
		GameHarness.idle();
		assertNull(shared.getGoogleSignInAccount());

		signIn();
		// Clearing the shared account means a non-null account after resume can only come from the
		// silent sign-in.
		shared.setGoogleSignInAccount(null);
		game.controller.pause().resume();
		GameHarness.idle();
		assertNotNull(shared.getGoogleSignInAccount());
	}

	@Test
	public void gameCenterSignsInFirstThenOpensTheLeaderboard() {
		game.tap(GAME_CENTER);
		ShadowActivity.IntentForResult signInScreen = nextStarted();
		assertEquals(RC_SIGN_IN, signInScreen.requestCode);

		answerSignIn(signInScreen.intent, Activity.RESULT_OK, signInScreen.intent);

		assertNotNull(shared.getGoogleSignInAccount());
		ShadowActivity.IntentForResult leaderboard = nextStarted();
		assertEquals(REQUEST_LEADERBOARD, leaderboard.requestCode);
		assertEquals("leaderboard_shooting_stars_leaders", leaderboard.intent.getStringExtra("leaderboard_id"));

		// Signed in, the button opens the leaderboard at once
		game.tap(GAME_CENTER);
		assertEquals(REQUEST_LEADERBOARD, nextStarted().requestCode);
	}

	@Test
	public void offlineTheLeaderboardFallsBackToSignInOnceAndThenStops() {
		signIn();
		ConnectivityManager connectivity = (ConnectivityManager) game.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network: the leaderboard cannot open, so the button asks for sign-in instead.
		shadowOf(connectivity).setActiveNetworkInfo(null);

		game.tap(GAME_CENTER);
		ShadowActivity.IntentForResult signInScreen = nextStarted();
		assertEquals(RC_SIGN_IN, signInScreen.requestCode);
		answerSignIn(signInScreen.intent, Activity.RESULT_OK, signInScreen.intent);

		// After that sign-in nothing more is started, so the fallback does not loop.
		assertNull(nextStarted());
	}

	@Test
	public void aCancelledSignInLeavesTheGameRunning() {
		game.tap(GAME_CENTER);
		answerSignIn(nextStarted().intent, Activity.RESULT_CANCELED, null);

		// A cancelled sign-in sets no account and opens no leaderboard.
		assertNull(shared.getGoogleSignInAccount());
		assertNull(nextStarted());
		game.tap(PLAY);
		assertEquals(SSGameManager.GAME_PLAY_ACTIVE, game.screen());
	}

	@Test
	public void signOutSignsOutAndTheNextSilentSignInFails() {
		signIn();
		game.activity.signOut();
		GameHarness.idle();
		game.controller.pause().resume();
		GameHarness.idle();

		assertNull(shared.getGoogleSignInAccount());
		game.tap(GAME_CENTER);
		assertEquals(RC_SIGN_IN, nextStarted().requestCode);
	}

	@Test
	public void aNewHighScoreAtGameOverIsSubmittedWhenSignedIn() throws Exception {
		signIn();
		game.deal(0, 0, 1);
		game.tap(PLAY);
		game.clearLevelOne();
		game.tap(new float[] { 0.0f, 0.5f });

		game.tap(MENU);
		game.tap(QUIT);

		// The logged text shows the submitted score is also the best one kept.
		assertTrue(logged("LeaderboardsClient").contains("Score 825 submitted to leaderboard_shooting_stars_leaders, best 825"));
		assertEquals(1, RecordingSoundPool.timesPlayed(game.activity, "gameovernewhighscore.m4a"));
	}

	@Test
	public void achievementsUnlockAtTheirLevelsOnlyWhenSignedIn() {
		SSGameManager gameManager = SSGameManager.getInstance();
		// Unlocking while signed out logs nothing.
		gameManager.checkAndUnlockAchievement(25);
		assertTrue(logged("AchievementsClient").isEmpty());

		signIn();
		for (int level : new int[] { 24, 25, 46, 77, 92, 101, 102 }) {
			gameManager.checkAndUnlockAchievement(level);
		}
		List<String> unlocked = logged("AchievementsClient");
		// Of the seven levels tried, five unlock an achievement, and they are logged in the order
		// of the stars below.
		assertEquals(5, unlocked.size());
		String[] stars = { "red", "green", "blue", "amber", "purple" };
		for (int i = 0; i < stars.length; i++) {
			assertTrue(unlocked.get(i).startsWith("Unlocked achievement_" + stars[i] + "_star"));
		}
	}
}
