package com.torrilor.android.sunshooter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.ump.UserMessagingPlatform;
import com.torrilor.android.sunshooter.datamanager.SSSharedObjects;
import com.torrilor.android.sunshooter.game.SSPlayerData;
import com.torrilor.android.sunshooter.opengl.SunShooter;
import com.torrilor.android.sunshooter.utilities.GoogleMobileAdsConsentManager;
import com.torrilor.android.sunshooter.utilities.RWLogger;
import com.torrilor.android.sunshooter.utilities.SSUtilities;

import java.util.List;

public class SunShooterActivity extends Activity {
	/**
	 * Request code for the leaderboard screen. onActivityResult only acts on RC_SIGN_IN, so
	 * results under this code are ignored.
	 */
	private static final int REQUEST_LEADERBOARD = 100;

	// Request code used to invoke sign in user interactions.
	private static final int RC_SIGN_IN = 9001;

	// Resources
	private static final String LOGTAG = "SunShooterActivity";
	private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

	private RWLogger logger = null;
	private SSUtilities utils = null;
	private SunShooter sunShooter = null;
	private boolean openGameCenter = false;
	private final boolean adViewLayoutCompletionBlockExecuted = false;

	// Google Play Services
	private GoogleSignInClient mGoogleSignInClient = null;
	private SSPlayerData ssPlayerData = null;
	private SSSharedObjects ssSharedObjects = null;

	private GoogleMobileAdsConsentManager googleMobileAdsConsentManager;
	private FrameLayout adViewContainer = null;
	private AdView adView;
	private ProgressBar progressBar = null;

	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_sun_shooter);

        // Grab a logger
		logger = RWLogger.getInstance();
		utils = SSUtilities.getInstance();

        // Lock the Orientation to portrait
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Set up object for sharing app context
		ssSharedObjects = SSSharedObjects.getInstance();
        // The app context and activity must be registered before connectGoogleClient and the
        // sign-in callbacks, since they read them back from ssSharedObjects.
        ssSharedObjects.setAppContext(this);
		ssSharedObjects.setSunShooterActivity(this);

		// Grab the OpenGL Surface View
        sunShooter = findViewById(R.id.surfaceView1);

		// Grab container for ads, which may not be used.
		adViewContainer = findViewById(R.id.ad_view_container);

		progressBar = findViewById(R.id.activityIndicator);
		progressBar.setActivated(false);
		progressBar.setVisibility(View.INVISIBLE);

        // Grab the player data
		ssPlayerData = SSPlayerData.getInstance();

		// This flag is set by signIn and cleared only when the leaderboard screen is launched.
		// While it is set, a successful silent sign-in reopens the leaderboard.
		openGameCenter = false;

    	// Connect the Google API client.
    	connectGoogleClient();

    	// Let the hardware volume keys control the music stream
        setVolumeControlStream( AudioManager.STREAM_MUSIC);
        
        // Grab the screen resolution
    	Display display = getWindowManager().getDefaultDisplay();
    	Point size = new Point();
    	display.getSize(size);
    	int width = size.x;
    	int height = size.y;
    	
        // Keep the screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Initialize and Activate the GoogleMobileAds SDK, and User Messaging Platform.
		initializeGMACM();
    }

	// Handles the result of the sign in intent.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		logger.method_entry_trace();

		// Only the interactive sign-in result is handled here.
		if (requestCode == RC_SIGN_IN) {
			Task<GoogleSignInAccount> task =
					GoogleSignIn.getSignedInAccountFromIntent(intent);

			// This catch covers only registering the listeners. A failed sign-in task reports
			// through the failure listener instead.
			try {
				task.addOnSuccessListener(new OnSuccessListener<GoogleSignInAccount>() {
					@Override
					public void onSuccess(GoogleSignInAccount googleSignInAccount) {
						logger.debug(LOGTAG, "Get Signed In Acocunt from Intent Succeeded.");
						onConnected(googleSignInAccount);
						// The account is stored so openGameCenter treats the user as signed in.
						// The games clients are built from the account passed in, not the stored
						// one.
						ssSharedObjects.setGoogleSignInAccount(googleSignInAccount);

						// Set up Games
						LeaderboardsClient leaderboardsClient = Games.getLeaderboardsClient(ssSharedObjects.getAppContext(),
								googleSignInAccount);
						ssSharedObjects.setLeaderboardsClient(leaderboardsClient);
						AchievementsClient achievementsClient = Games.getAchievementsClient(ssSharedObjects.getAppContext(),
								googleSignInAccount);
						ssSharedObjects.setAchievementsClient(achievementsClient);
					}
				});

				task.addOnFailureListener(new OnFailureListener() {
					@Override
					public void onFailure(Exception e) {
						logger.debug(LOGTAG, "Get Signed In Acocunt from Intent Failed.");
						logger.exception(LOGTAG, e);
					}
				});
			} catch (Exception apiException) {
				String message = apiException.getMessage();

				if (message == null || message.isEmpty()) {
					message = getString(R.string.signin_other_error);
				}

				onDisconnected();

				logger.exception(null, apiException);
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		logger.method_entry_trace();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		logger.method_entry_trace();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the return from the sign-in screen. It relies on
		// mGoogleSignInClient, which connectGoogleClient assigns in onCreate; onCreate always runs
		// before the first onResume.
		silentSignIn();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		logger.method_entry_trace();
		// Player data is saved on every pause, so progress is persisted each time the activity
		// leaves the foreground.
		ssPlayerData.savePlayerData();		
	}
	
	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

    private void onConnected(GoogleSignInAccount googleAccount) {
		logger.method_entry_trace();
		logger.debug(LOGTAG, "GoogleSignInAccount Connected !");
    }
    
    public void onDisconnected() {
		logger.method_entry_trace();
		// Without an account the game no longer submits scores or opens the leaderboard.
		ssSharedObjects.setGoogleSignInAccount(null);
    }
    
    public void connectGoogleClient() {
		logger.method_entry_trace();
    	
		GoogleSignInOptions options =
				new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build();

		mGoogleSignInClient = GoogleSignIn.getClient(this, options);
		if (mGoogleSignInClient != null) {
			logger.debug(LOGTAG, "Google Sign In Client Acquired !");
			ssSharedObjects.setGoogleSignInClient(mGoogleSignInClient);
		}
    }
    
    private void silentSignIn() {
        // if not signed in, attempt silent sign in
        mGoogleSignInClient.silentSignIn()
        .addOnSuccessListener(this, new OnSuccessListener<GoogleSignInAccount>() {
			@Override
			public void onSuccess(GoogleSignInAccount googleSignInAccount) {
				logger.debug(LOGTAG, "Silent Sign In Success");
				ssSharedObjects.setGoogleSignInAccount(googleSignInAccount);

				// Set up Games
				LeaderboardsClient leaderboardsClient = Games.getLeaderboardsClient(ssSharedObjects.getAppContext(),
						googleSignInAccount);
				ssSharedObjects.setLeaderboardsClient(leaderboardsClient);
				AchievementsClient achievementsClient = Games.getAchievementsClient(ssSharedObjects.getAppContext(),
						googleSignInAccount);
				ssSharedObjects.setAchievementsClient(achievementsClient);

				// Re-attempt if we want to open Game Center
				if (openGameCenter) {
					openGameCenter();
				}
			}
		})
		.addOnFailureListener(this, new OnFailureListener() {
			@Override
			public void onFailure(Exception e) {
				logger.debug(LOGTAG, "Silent Sign In Failure");
				logger.exception(LOGTAG, e);
			}
		});
    }
    
    public void signIn() {
		// The flag is set before the sign-in screen starts. When the user comes back signed in,
		// the leaderboard opens without a second tap.
		openGameCenter = true;

        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }
    
    public void signOut() {
		logger.method_entry_trace();
    	mGoogleSignInClient.signOut()
    	.addOnCompleteListener(this, new OnCompleteListener<Void>() {
    		@Override
    		public void onComplete(Task<Void> task) {
    			if (task.isSuccessful()) {
    				logger.debug(LOGTAG, "Sign Out Success");
    			} else {
					logger.error(LOGTAG, "Sign Out Failure.");
    			}
    			
    			onDisconnected();
    		}
    	});
    }

	/*
	 * Initialize the Google Mobile Ads Consent Manager. Once consent has been gathered, the
	 * ad view is loaded if ads can be requested.
	 */
	private void initializeGMACM() {
		googleMobileAdsConsentManager =
				GoogleMobileAdsConsentManager.getInstance(getApplicationContext());
		googleMobileAdsConsentManager.gatherConsent(
				this,
				consentError -> {
					// A consent error does not stop the ad step. canRequestAds can still be true
					// from consent given earlier.
					if (consentError != null) {
						// Consent not obtained in current session.
						logger.error(LOGTAG, String.format("%s: %s",
								consentError.getErrorCode(),
								consentError.getMessage()));
					}

					umpConsentGathered();
				});
	}

	private void umpConsentGathered() {
		logger.method_entry_trace();

		if (googleMobileAdsConsentManager.canRequestAds()) {
			adView = loadAds(this, adViewContainer);
		}
	}

	// Handle the load of the banner ad for Google Mobile Ads
	private AdView loadAds(Activity activity, FrameLayout adViewContainer) {
		logger.method_entry_trace();

		AdView adView = null;

		// Consent is checked again here because reloadAds calls this directly. When ads cannot be
		// requested this returns null, and the stored adView becomes null.
		if (UserMessagingPlatform.getConsentInformation(activity).canRequestAds()) {
			Display display = activity.getWindowManager().getDefaultDisplay();
			DisplayMetrics outMetrics = new DisplayMetrics();
			display.getMetrics(outMetrics);

			float density = outMetrics.density;

			float adWidthPixels = adViewContainer.getWidth();

			// If the ad hasn't been laid out, default to the full screen width.
			if (adWidthPixels == 0) {
				adWidthPixels = outMetrics.widthPixels;
			}

			// The adaptive banner size takes a width in dp. For example, 1080 px at density 2.625
			// gives 411 dp, since the cast truncates 411.4.
			int adWidth = (int) (adWidthPixels / density);

			adView = new AdView(activity);
			adView.setAdUnitId(AD_UNIT_ID);

			// Anchored adaptive banner sized for the current orientation
			adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth));
			// Clearing the container first means a reload replaces the previous banner instead of
			// stacking a second one; the previous banner is destroyed.
			if (this.adView != null) {
				this.adView.destroy();
			}
			adViewContainer.removeAllViews();
			adViewContainer.addView(adView);

			List<String> testDeviceIDs = utils.getTestDeviceIDs();
			RequestConfiguration configuration = new RequestConfiguration.Builder()
					.setTestDeviceIds(testDeviceIDs)
					.build();

			// The test device configuration is set before loadAd so that it applies to this
			// request.
			MobileAds.setRequestConfiguration(configuration);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);

			// Bring the ads to the front
			adView.bringToFront();
		}

		return adView;
	}
    
    /**
     * This does nothing while there is no sign-in client. Without a signed-in account it starts
     * interactive sign-in, which brings the user back here through the flag.
     */
    public void openGameCenter() {
    	if (mGoogleSignInClient != null) {
    		// if a user is signed in, then show the leaderboards
    		if (ssSharedObjects.getGoogleSignInAccount() != null) {
    			
    			final String leaderboardID = ssSharedObjects.getAppContext().getResources().getString(R.string.leaderboard_shooting_stars_leaders);

    			LeaderboardsClient leaderboardsClient = 
    					Games.getLeaderboardsClient(ssSharedObjects.getAppContext(), ssSharedObjects.getGoogleSignInAccount());

    			Task<Intent> intent = leaderboardsClient.getLeaderboardIntent(leaderboardID);
    			
    			try {
    				logger.debug(LOGTAG, "Leaderboard Intent Task");
    				intent.addOnSuccessListener(new OnSuccessListener<Intent>() {
						@Override
						public void onSuccess(Intent leaderboardIntent) {
							logger.debug(LOGTAG, "Got Leaderboard Intent. Launching Leaderboard Activity");
							openGameCenter = false;
							// The flag is cleared before launching, so a later silent sign-in does
							// not open the leaderboard again.
							ssSharedObjects.getSunShooterActivity().startActivityForResult(leaderboardIntent, REQUEST_LEADERBOARD);
						}
    				});
    				
    				intent.addOnFailureListener(new OnFailureListener() {

						@Override
						public void onFailure(Exception e) {
							logger.debug(LOGTAG, "Failed to get Leaderboard Intent.");
							// If the leaderboard intent cannot be obtained, this falls back to
							// interactive sign-in once. That sets the flag for a retry, and a
							// retry that fails too clears it and stops.
							if (openGameCenter) {
								openGameCenter = false;
							} else {
								signIn();
							}
						}
    					
    				});
    				
    			} catch(Exception e) {
    				logger.exception(null, e);
    			}
    		} else {
    			signIn();
    		}
    	}
    }

	/**
	 * Builds a new banner, subject to the same consent check in loadAds.
	 */
	public void reloadAds() {
		adView = loadAds(this, adViewContainer);
	}

	/**
	 * Pairs with hideActivityIndicator. The bar starts hidden in onCreate and is brought in front of
	 * the game surface while shown.
	 */
	public void showActivityIndicator() {
		progressBar.setVisibility(View.VISIBLE);
		progressBar.setActivated(true);
		progressBar.bringToFront();
	}

	public void hideActivityIndicator() {
		progressBar.setVisibility(View.INVISIBLE);
		progressBar.setActivated(false);
	}
}
