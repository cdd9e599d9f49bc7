/*
 * Process-wide singleton that lets otherwise unconnected classes share one set of mutable game
 * state: UI and game flags, viewport size, the sun start top, references to the activity,
 * renderer, sounds and emitter shader, and the Play Games sign-in, achievements and leaderboards
 * clients. Nearly every member is a plain getter and setter, so values stay at their defaults
 * (false, 0, -1.0F, -2 or null) until some caller stores them, and readers must run after the
 * matching setter. The one member with logic tracks the bubble whose extinguish animation started
 * last, and its reset clears that slot only for the bubble still held.
 */
package com.torrilor.android.sunshooter.datamanager;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.torrilor.android.sunshooter.SunShooterActivity;
import com.torrilor.android.sunshooter.opengl.SunShooter;
import com.torrilor.android.sunshooter.opengl.emitter.EmitterShader;
import com.torrilor.android.sunshooter.opengl.sun.Sun;
import com.torrilor.android.sunshooter.utilities.GameSounds;
import com.torrilor.android.sunshooter.utilities.RWLogger;

public class SSSharedObjects {
    private static SSSharedObjects _soInstance = null;

    private boolean buttonAnimating = false;
    /**
     * These two flags and the matrix location below are public and are read or written directly,
     * bypassing any accessor.
     */
    public boolean gameInAction = false;
    public boolean bubbleAdded = false;
    private boolean adPrivacyConsentShown = false;
    /**
     * Starts at -2 until a caller assigns a location.
     */
    public int modelViewProjectionMatrixLoc = -2;
    private int immediateBonusBubbleCount = 0;
    private int viewportWidth = 0;
    private int viewportHeight = 0;
    /**
     * Holds -1.0F until setGameSunStartTop is called.
     */
    private float gameSunStartTop = -1.0F;
    /**
     * ConfirmationPanel casts this value to Activity, so what is stored here must be an Activity
     * before that panel is built or touched.
     */
    private Context appContext = null;
    private SunShooter sunShooter = null;
    private SunShooterActivity sunShooterActivity = null;
    private Sun lastExtinguishingBubble = null;
    private GameSounds gameSounds = null;
    private EmitterShader emitterShader = null;

    // Google Play Game Services
    private GoogleSignInClient googleSignInClient = null;
    private GoogleSignInAccount googleSignInAccount = null;
    private AchievementsClient achievementsClient = null;
    private LeaderboardsClient leaderboardsClient = null;

    private final RWLogger logger = RWLogger.getInstance();

    private SSSharedObjects() {
        this.logger.method_entry_trace();
    }

    /**
     * The instance is created on the first call and the same object is returned on every later
     * call.
     */
    public static SSSharedObjects getInstance() {
        if ( SSSharedObjects._soInstance == null ) {
            SSSharedObjects._soInstance = new SSSharedObjects();
        }
        return _soInstance;
    }

    public boolean isButtonAnimating() {
        return buttonAnimating;
    }

    public void setButtonAnimating(boolean buttonAnimating) {
        this.buttonAnimating = buttonAnimating;
    }

    public int getImmediateBonusBubbleCount() {
        return immediateBonusBubbleCount;
    }

    public void setImmediateBonusBubbleCount(int immediateBonusBubbleCount) {
        this.immediateBonusBubbleCount = immediateBonusBubbleCount;
    }

    public int getViewportWidth() {
        return viewportWidth;
    }

    public void setViewportWidth(int viewportWidth) {
        this.viewportWidth = viewportWidth;
    }

    public int getViewportHeight() {
        return viewportHeight;
    }

    public void setViewportHeight(int viewportHeight) {
        this.viewportHeight = viewportHeight;
    }

    public float getGameSunStartTop() {
        return gameSunStartTop;
    }

    public void setGameSunStartTop(float gameSunStartTop) {
        this.gameSunStartTop = gameSunStartTop;
    }

    public GoogleSignInClient getGoogleSignInClient() {
        return googleSignInClient;
    }

    public void setGoogleSignInClient(GoogleSignInClient googleSignInClient) {
        this.googleSignInClient = googleSignInClient;
    }

    public GoogleSignInAccount getGoogleSignInAccount() {
        return googleSignInAccount;
    }

    public void setGoogleSignInAccount(GoogleSignInAccount googleSignInAccount) {
        this.googleSignInAccount = googleSignInAccount;
    }

    public AchievementsClient getAchievementsClient() {
        return achievementsClient;
    }

    public void setAchievementsClient(AchievementsClient achievementsClient) {
        this.achievementsClient = achievementsClient;
    }

    public LeaderboardsClient getLeaderboardsClient() {
        return leaderboardsClient;
    }

    public void setLeaderboardsClient(LeaderboardsClient leaderboardsClient) {
        this.leaderboardsClient = leaderboardsClient;
    }

    public Context getAppContext() {
        this.logger.method_entry_trace();
        return appContext;
    }

    public void setAppContext(Context appContext) {
        this.logger.method_entry_trace();
        this.appContext = appContext;
    }

    public SunShooter getSunShooter() {
        return sunShooter;
    }

    public void setSunShooter(SunShooter sunShooter) {
        this.logger.method_entry_trace();
        this.sunShooter = sunShooter;
    }

    public GameSounds getGameSounds() {
        return gameSounds;
    }

    public void setGameSounds(GameSounds gameSounds) {
        this.gameSounds = gameSounds;
    }

    public EmitterShader getEmitterShader() {
        return emitterShader;
    }

    public void setEmitterShader(EmitterShader emitterShader) {
        this.emitterShader = emitterShader;
    }

    public SunShooterActivity getSunShooterActivity() {
        return sunShooterActivity;
    }

    public void setSunShooterActivity(SunShooterActivity sunShooterActivity) {
        this.sunShooterActivity = sunShooterActivity;
    }

    public void setAdPrivacyConsentShown(boolean adPrivacyConsentShown) {
        this.adPrivacyConsentShown = adPrivacyConsentShown;
    }

    public boolean getAdPrivacyConsentShown() {
        return this.adPrivacyConsentShown;
    }

    public Sun getLastExtinguishingBubble() {
        return lastExtinguishingBubble;
    }

    /**
     * Keeps the bubble with the latest extinguish start frame. Example: while holding a bubble
     * that started at frame 50, an argument starting at 60 replaces it, one starting at 50 or 40
     * is ignored, and null clears the slot. When the slot is empty the argument is stored as is,
     * null included.
     */
    public void setLastExtinguishingBubble(Sun lastExtinguishingBubble) {
        if ( this.lastExtinguishingBubble == null ) {
            this.lastExtinguishingBubble = lastExtinguishingBubble;
        } else if ( lastExtinguishingBubble != null ) {
            // Strictly greater, so on equal start frames the bubble stored first stays.
            if ( lastExtinguishingBubble.getExtinguishAnimationStartFrame() > this.lastExtinguishingBubble.getExtinguishAnimationStartFrame() ) {
                this.lastExtinguishingBubble = lastExtinguishingBubble;
            }
        } else {
            // A null argument empties the slot, whatever was held.
            this.lastExtinguishingBubble = null;
        }
    }

    /**
     * Compares by reference, so passing a bubble that has since been replaced by a later one
     * leaves the later one in place.
     */
    public void resetLastExtinguishingBubble(Sun bubble) {
        if ( lastExtinguishingBubble == bubble ) {
            lastExtinguishingBubble = null;
        }
    }
}
