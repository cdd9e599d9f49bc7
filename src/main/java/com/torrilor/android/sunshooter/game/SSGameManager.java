/*
 * Runs the game's menus and play through a singleton that is driven once per frame by drawGame and
 * once per touch by onTouch. setmProgram, setDimensions, setRatio and setLocations must run before
 * initializeGame, because it copies those values into every drawable and into SSLevelManager.
 * Touches and game events do not switch screens directly. They stage a target in
 * nextActiveDisplay, and drawGame applies it once no bubble is extinguishing, no immediate bonus
 * is pending and no button is animating. During play, a touch aims the sun, gameUpdate moves it
 * and asks SSLevelManager for collisions, and collisionDetection settles levels, bonuses and game
 * over. Scores live in SSPlayerData: newLevelScore is the banked total that a restart falls back
 * to, and currentScore includes points from the level in progress.
 */
package com.torrilor.android.sunshooter.game;

import android.app.Activity;
import android.view.MotionEvent;

import com.torrilor.android.sunshooter.R;
import com.torrilor.android.sunshooter.datamanager.SSSharedObjects;
import com.torrilor.android.sunshooter.opengl.button.ContextMenuButton;
import com.torrilor.android.sunshooter.opengl.component.BonusIndicator;
import com.torrilor.android.sunshooter.opengl.component.ContextMenu;
import com.torrilor.android.sunshooter.opengl.component.Platform;
import com.torrilor.android.sunshooter.opengl.component.ScoreIndicator2;
import com.torrilor.android.sunshooter.opengl.label.LevelLabel;
import com.torrilor.android.sunshooter.opengl.label.ScoreLabel;
import com.torrilor.android.sunshooter.opengl.message.GameMessage;
import com.torrilor.android.sunshooter.opengl.message.ImmediateBonusMsg;
import com.torrilor.android.sunshooter.opengl.message.LevelBonusMsg;
import com.torrilor.android.sunshooter.opengl.message.LevelClearedMsg;
import com.torrilor.android.sunshooter.opengl.sun.Sun;
import com.torrilor.android.sunshooter.utilities.GameSounds;
import com.torrilor.android.sunshooter.utilities.RWLogger;
import com.torrilor.android.sunshooter.utilities.SSUtilities;

/**
 * This is the main game management class. All elements related to game play are fired off from this class
 */

public class SSGameManager {

    // Display Types
    public static final int START_MENU_ACTIVE = 1;
    public static final int GAME_PLAY_ACTIVE = 2;
    public static final int CONFIRMATION_PANEL_ACTIVE = 3;
    public static final int GAME_OVER_MENU_ACTIVE = 4;
    public static final int GAME_COMPLETE_MENU_ACTIVE = 5;

    // Game State Flags
    private Boolean gameInAction = false;
    /**
     * True only while the launched sun is in flight; gameUpdate moves and collision-checks the sun
     * only then. The running-game flag that the frame loop reads is ssSharedObjects.gameInAction.
     */
    private Boolean gameSunInAction = false;
    /**
     * Holds the value of ssSharedObjects.gameInAction from when the context menu opened, so that
     * closing the menu resumes play only if play was running before.
     */
    private Boolean previousGameInAction = false;
    private Boolean gameOver = false;
    private Boolean gameComplete = false;
    /**
     * Set by collisionDetection when the last sun of a level is cleared and another level exists.
     * It keeps the level-cleared overlay up until startGameAction clears it on the next launch.
     */
    private Boolean levelCleared = false;
    /**
     * One-shot guards that make each sound play once per overlay instead of once per frame.
     */
    private Boolean levelClearedSoundPlayed = false;
    private Boolean immediateBonusSoundPlayed = false;
    private Boolean gameCompleteSoundPlayed = false;
    private Boolean showContextMenu = false;
    /**
     * Set whenever the score changes; drawGame pushes the score to scoreIndicator and then clears
     * the flag.
     */
    private Boolean scoreUpdated = false;

    // Game Screen properties and settings
    private float width = -1.0f;
    /**
     * View size in pixels from setDimensions, -1 until set. onTouch and gameAction divide by half
     * of each value to map touches into GL coordinates.
     */
    private float height = -1.0f;
    /**
     * Passed to every drawable and used to scale vertical sizes, for example sunHeight = sunWidth
     * * ratio.
     */
    private float ratio = -1.0f;
    /**
     * Measured in GL units, where x runs from -1 to 1, so 0.25 is one eighth of the screen width.
     * Position x is the sun's left edge, as the right-wall test in gameSunPositionUpdate shows.
     */
    private final float sunWidth = 0.25f;
    private float sunHeight = -1.0f;

    // OpenGL Components
    private int program = -1;
    /**
     * Shader program handle and location values, stored only to be forwarded to every drawable and
     * to SSLevelManager.
     */
    private int posLoc = -1;
    private int aTextureLoc = -1;
    private int sTextureLoc = -1;

    // Menu Properties
    private int buttonPressedID = -1;
    /**
     * Both fields hold one of the display constants above, and nextActiveDisplay is -1 when no
     * change is staged. The applied value is also stored through ssPlayerData.setActiveMenu.
     */
    private int activeDisplay = -1;
    private int nextActiveDisplay = -1;
    /**
     * Counts the suns dealt since the last level drop; setupNextSun drops the level once the count
     * passes 10.
     */
    private int sunCount = 0;

    // gameSun Launch Properties
    private float xMovementRate = 0.005f;
    private float yMovementRate = xMovementRate;
    /**
     * Per-frame step of the flying sun. gameAction sets it to the unit aim direction times
     * 0.03333, and gameSunPositionUpdate negates the x part at the walls.
     */
    private float incrementX = 0.0f;
    private float incrementY = 0.0f;
    /**
     * The touch point shifted to the sun's corner. -2 lies outside the -1..1 GL range until the
     * first aim.
     */
    private float gameSunDestinationX = -2.0f;
    private float gameSunDestinationY = -2.0f;


    // GamePlay Properties
    private int sunLaunchFrameCount = 0;

    // Level Transition Properties
    private int gameOverDelayFrameCount = 0;
    /**
     * The level-clear bonus, computed in collisionDetection and added to the score once by
     * drawGame, which then zeroes it.
     */
    private float bonusPoints = 0.0f;
    private int immediateBonusAmount = 0;
    /**
     * Counts the frames the immediate bonus overlay has shown; at 75 the bonus count is cleared
     * and play resumes.
     */
    private int immediateBonusFrame = 0;
    /**
     * The launch point. initializeGame sets it, and the current pair tracks the flying sun from
     * that point.
     */
    private float gameBubbleStartX = 1.0f;
    private float gameBubbleStartY = 1.0f;
    private float gameBubbleCurrentX = 1.0f;
    private float gameBubbleCurrentY = 1.0f;
    /**
     * Set after a non-final collision so that gameUpdate deals the next sun on its next idle
     * frame. It shares its name with the setupNextSun() method.
     */
    private Boolean setupNextSun = false;


    // OpenGL Objects
    private Platform platform = null;
    private LevelLabel levelLabel = null;
    private ScoreLabel scoreLabel = null;
    private ScoreIndicator2 levelIndicator = null;
    private ScoreIndicator2 scoreIndicator = null;

    /**
     * The sun that is waiting to launch or in flight, always supplied by
     * ssLevelManager.getNextGameSun.
     */
    private Sun gameSun = null;

    /**
     * The button is drawn on every play frame; a press on it toggles contextMenu.
     */
    private ContextMenuButton contextMenuButton = null;
    private ContextMenu contextMenu = null;

    // Other OpenGL Objects
    private SSGameStartMenu ssGameStartMenu = null;
    private ConfirmationPanel confirmationPanel = null;
    private GameOverMenu gameOverMenu = null;
    private GameCompleteMenu gameCompleteMenu = null;

    private GameMessage levelClearedMessage = null;
    private LevelBonusMsg levelBonusMsg = null;
    private ImmediateBonusMsg immediateBonusMsg = null;
    private BonusIndicator levelBonusIndicator = null;
    private BonusIndicator immediateBonusIndicator = null;

    // Game Data Reference Objects
    private SSPlayerData ssPlayerData = null;
    private SSLevelManager ssLevelManager = null;
    private GameSounds gameSounds = null;
    private SSUtilities ssUtilities = null;
    /**
     * Holds the state shared with other classes. Its gameInAction flag, last extinguishing bubble
     * and immediate bonus count gate updates and display changes here.
     */
    private SSSharedObjects ssSharedObjects = null;

    // Logger
    private RWLogger logger;

    // Singleton instance
    private static SSGameManager _ssgmInstance = null;

    /**
     * Gets the logger first so that the catch block can log failures in the remaining lookups.
     */
    private SSGameManager() {

        try {
            logger = RWLogger.getInstance();
            logger.method_entry_trace();
            ssLevelManager = SSLevelManager.getInstance();
            ssUtilities = SSUtilities.getInstance();
            ssSharedObjects = SSSharedObjects.getInstance();
        } catch (Exception e) {
            logger.exception(null,e);
        }
    }


    /**
     * Creates the single instance lazily on the first call and returns that same object
     * afterwards.
     */
    public static SSGameManager getInstance()
    {
        if (_ssgmInstance == null)
            _ssgmInstance = new SSGameManager();
        return _ssgmInstance;
    }

    /**
     * This setter and the three below must run before initializeGame, which passes their values on
     * to every component it builds.
     */
    public void setmProgram(int value) {

        logger.method_entry_trace();
        program = value;
    }

    public void setDimensions(float w, float h) {

        logger.method_entry_trace();
        width = w;
        height = h;
    }

    public void setRatio(float value) {

        logger.method_entry_trace();
        ratio = value;
    }

    public void setLocations(int posLocation, int aTextLocation, int sTextLocation) {

        logger.method_entry_trace();
        posLoc = posLocation;
        aTextureLoc = aTextLocation;
        sTextureLoc = sTextLocation;
    }

    /**
     * Builds every drawable with the stored GL settings, reads player data and opens on the start
     * menu. Textures load before any drawable is constructed. If an exception is thrown, it is
     * logged, later components stay null, and activeDisplay stays -1, so drawGame draws nothing.
     */
    public void initializeGame() {

        try {
            logger.method_entry_trace();

            // Load Textures
            ssUtilities.loadTextures(ssSharedObjects.getAppContext());

            // Sun Sounds
            gameSounds = GameSounds.getInstance();
            // drawGame and setGameOver play sounds through ssSharedObjects.getGameSounds, so they
            // depend on this registration.
            ssSharedObjects.setGameSounds(gameSounds);

            ssPlayerData = SSPlayerData.getInstance();
            // Reads saved player data before any score or level is used by the menus.
            ssPlayerData.readPlayerData();

            // Gives the level manager the same GL settings that the drawables receive below.
            ssLevelManager.setProgram(program);
            ssLevelManager.setRatio(ratio);
            ssLevelManager.setLocations(posLoc, aTextureLoc, sTextureLoc);

            // Game Initialization
            ssGameStartMenu = new SSGameStartMenu(program, ratio, posLoc, aTextureLoc, sTextureLoc);
            gameCompleteMenu = new GameCompleteMenu(program, ratio, posLoc, aTextureLoc, sTextureLoc);
            confirmationPanel = new ConfirmationPanel(program, ratio, posLoc, aTextureLoc, sTextureLoc);

            // Context Menu
            contextMenu = new ContextMenu(program, ratio, posLoc, aTextureLoc, sTextureLoc, true);
            contextMenuButton = new ContextMenuButton(program, ratio,
                    posLoc, aTextureLoc, sTextureLoc,
                    0.0f, 0.0f);
            showContextMenu = false;

            // Initialize Platform
            platform = new Platform(program, ratio, posLoc, aTextureLoc, sTextureLoc);

            // Initial Level Label
            levelLabel = new LevelLabel(program, posLoc, aTextureLoc, sTextureLoc);
            levelLabel.setRatio(ratio);

            // Initialize Score Label
            scoreLabel = new ScoreLabel(program, posLoc, aTextureLoc, sTextureLoc);
            scoreLabel.setRatio(ratio);

            // Initialize Level Score Indicator
            levelIndicator = new ScoreIndicator2(program, ratio, posLoc, aTextureLoc, sTextureLoc);
            // Positions are in GL units, so both indicators sit near the bottom edge at y = -1.
            levelIndicator.setWidth(0.9f);
            levelIndicator.setxStart(-1.065f);
            levelIndicator.setyStart(-0.885f);

            // Initialize Score Indicator
            scoreIndicator = new ScoreIndicator2(program, ratio, posLoc, aTextureLoc, sTextureLoc);
            scoreIndicator.setWidth(0.73f);
            scoreIndicator.setxStart(0.25f);
            scoreIndicator.setyStart(-0.89f);

            // Derives vertical sizes from ratio. With ratio 1.5, sunHeight is 0.375 and
            // gameBubbleStartY is -1 + 0.515625 + 0.3 = -0.184375. The same value is published as
            // the game-sun start top.
            yMovementRate = xMovementRate * ratio;
            sunHeight = sunWidth * ratio;
            // -0.125 is half of sunWidth, so a sun whose left edge is here is centred
            // horizontally.
            gameBubbleStartX = -0.125f;
            gameBubbleStartY = -1.0f + (0.34375f * ratio) + (sunHeight * 0.8f);
            ssSharedObjects.setGameSunStartTop(-1.0f + (0.34375f * ratio) + (sunHeight * 0.8f));

            // Level Cleared Message
            levelClearedMessage = new LevelClearedMsg(program, ratio, posLoc, aTextureLoc, sTextureLoc);

            // Level Bonus Message
            levelBonusMsg = new LevelBonusMsg(program, ratio, posLoc, aTextureLoc, sTextureLoc);

            // Level Bonus Indicator
            levelBonusIndicator = new BonusIndicator(program, ratio, posLoc, aTextureLoc, sTextureLoc);
            levelBonusIndicator.setWidth(2.1f);
            levelBonusIndicator.setyStart(-0.3f);

            // Immediate Bonus Message
            immediateBonusMsg = new ImmediateBonusMsg(program, ratio, posLoc, aTextureLoc, sTextureLoc);

            // Immediate Bonus Indicator
            immediateBonusIndicator = new BonusIndicator(program, ratio, posLoc, aTextureLoc, sTextureLoc);
            immediateBonusIndicator.setWidth(2.1f);
            immediateBonusIndicator.setyStart(-0.1f);
            immediateBonusSoundPlayed = false;

            // Game Over Menu
            gameOverMenu = new GameOverMenu(program, ratio, posLoc, aTextureLoc, sTextureLoc);

            gameCompleteSoundPlayed = false;

            // The game always opens on the start menu.
            activeDisplay = START_MENU_ACTIVE;
        } catch (Exception e) {
            logger.exception(null,e);
        }
    }

    /**
     * Restarts play at the player's current level. The score falls back to newLevelScore, so
     * points earned in an unfinished level are dropped. If no level loads, the game is marked
     * complete and saved instead.
     */
    public void setupNewGame() {

        try {
            logger.debug_entry_trace();

            ssPlayerData.setCurrentScore(ssPlayerData.getNewLevelScore());
            levelIndicator.setScore(ssPlayerData.getGameLevel());
            scoreIndicator.setScore(ssPlayerData.getNewLevelScore());

            if (ssLevelManager.loadCurrentLevel() > 0) {

                // setupNextSun() below replaces this sun with another from the level manager and
                // raises sunCount to 2, so the first drop comes when the count passes 10.
                gameSun = ssLevelManager.getNextGameSun();
                sunCount = 1;
                gameSun.setPosition(gameBubbleStartX, gameBubbleStartY);
                gameBubbleCurrentX = gameBubbleStartX;
                gameBubbleCurrentY = gameBubbleStartY;
                gameSunInAction = false;
                gameOver = false;
                levelCleared = false;
                showContextMenu = false;
                gameOverDelayFrameCount = 0;
                // Shot and extinguished counts start at zero for each level and feed the
                // level-clear bonus ratio.
                ssPlayerData.setNumberSunsShot(0);
                ssPlayerData.setNumberSunsExtinguished(0);
                ssSharedObjects.setLastExtinguishingBubble(null);
                ssSharedObjects.setImmediateBonusBubbleCount(0);
                setupNextSun();
                // Play is enabled last, after the sun is in place, because drawGame only calls
                // gameUpdate while this flag is true.
                ssSharedObjects.gameInAction = true;
            } else {

                gameComplete = true;
                ssPlayerData.setGameComplete(true);
                ssPlayerData.savePlayerData();
                setGameComplete();

            }
        } catch (Exception e) {
            logger.exception(null,e);
        }
    }

    /**
     * Called once per frame. It first applies any staged display change and then draws the active
     * display.
     */
    public void drawGame(float[] mMVPMatrix) {

        // The quit value comes from ending the game through the context menu; the staged display is
        // applied as soon as no button animates.
        if (buttonPressedID == SSUtilities.QUIT_GAME_BUTTON_PRESSED) {
            if (nextActiveDisplay > -1 && !ssSharedObjects.isButtonAnimating()) {
                activeDisplay = nextActiveDisplay;
                ssPlayerData.setActiveMenu(activeDisplay);
                nextActiveDisplay = -1;
            }
        } else if (ssSharedObjects.getLastExtinguishingBubble() == null &&
                ssSharedObjects.getImmediateBonusBubbleCount() == 0 && nextActiveDisplay > -1 &&
                !ssSharedObjects.isButtonAnimating()) {

            // Switches to the game-over and game-complete menus only on the 10th frame that passes
            // the gates above. Other targets apply on the first such frame.
            if (nextActiveDisplay == GAME_OVER_MENU_ACTIVE || nextActiveDisplay == GAME_COMPLETE_MENU_ACTIVE) {
                gameOverDelayFrameCount++;
                if (gameOverDelayFrameCount == 10) {
                    activeDisplay = nextActiveDisplay;
                    ssPlayerData.setActiveMenu(activeDisplay);
                    nextActiveDisplay = -1;
                    gameOverDelayFrameCount = 0;
                }
            } else {
                activeDisplay = nextActiveDisplay;
                ssPlayerData.setActiveMenu(activeDisplay);
                nextActiveDisplay = -1;
            }
        }

        if (activeDisplay == START_MENU_ACTIVE) {
            ssGameStartMenu.draw(mMVPMatrix);

        } else if (activeDisplay == CONFIRMATION_PANEL_ACTIVE) {
            confirmationPanel.draw(mMVPMatrix);

        } else if (activeDisplay == GAME_PLAY_ACTIVE) {

            // The level is always drawn first, under every other play layer.
            ssLevelManager.drawLevel(mMVPMatrix);

            // The sun moves and is drawn only while play runs with no extinguishing bubble or
            // immediate bonus pending, so it freezes during those effects.
            if (ssSharedObjects.gameInAction && ssSharedObjects.getLastExtinguishingBubble() == null &&
                    ssSharedObjects.getImmediateBonusBubbleCount() == 0) {
                gameUpdate();
                if (scoreUpdated) {
                    scoreIndicator.setScore(ssPlayerData.getCurrentScore());
                    scoreUpdated = false;
                }
                gameSun.draw(mMVPMatrix);
            }

            // Opening the menu clears gameInAction, so the sun is not drawn above and is drawn
            // here beneath the menu.
            if (showContextMenu) {
                gameSun.draw(mMVPMatrix);
                contextMenu.draw(mMVPMatrix);
            }

            // Shows the level-cleared overlay once bubble and bonus effects finish. Setting
            // gameInAction false at the end makes the next touch reach setupNewGame, which loads
            // the new level.
            if (levelCleared && ssSharedObjects.getLastExtinguishingBubble() == null && ssSharedObjects.getImmediateBonusBubbleCount() == 0 && !showContextMenu) {

                levelClearedMessage.draw(mMVPMatrix);
                levelBonusMsg.draw(mMVPMatrix);
                levelBonusIndicator.draw(mMVPMatrix);

                if (!levelClearedSoundPlayed) {
                    ssSharedObjects.getGameSounds().play(GameSounds.LEVEL_CLEARED_SOUND);
                    levelClearedSoundPlayed = true;
                }

                // Adds the bonus once and zeroes it, truncating toward zero (48.6 becomes 48). It
                // also banks the bonus into newLevelScore so a later restart keeps it.
                if (bonusPoints > 0) {
                    long bp = (long) bonusPoints;
                    ssPlayerData.setCurrentScore(ssPlayerData.getCurrentScore() + bp);
                    ssPlayerData.setNewLevelScore(ssPlayerData.getCurrentScore());
                    bonusPoints = 0.0f;

                    // Update High Score
                    if (ssPlayerData.getCurrentScore() > ssPlayerData.getHighScore()) {
                        ssPlayerData.setHighScore(ssPlayerData.getCurrentScore());
                    }

                    scoreUpdated = true;
                    scoreIndicator.setScore(ssPlayerData.getCurrentScore());
                }
                ssSharedObjects.gameInAction = false;
            }

            // Shows the immediate bonus while its count is positive and play runs. The points are
            // added once, guarded by the sound flag, and after 75 frames the count is cleared,
            // which lets gameUpdate run again.
            if (ssSharedObjects.getLastExtinguishingBubble() == null &&
                    ssSharedObjects.getImmediateBonusBubbleCount() > 0 && ssSharedObjects.gameInAction) {

                immediateBonusMsg.draw(mMVPMatrix);
                immediateBonusIndicator.draw(mMVPMatrix);

                if (!immediateBonusSoundPlayed) {
                    ssSharedObjects.getGameSounds().play(GameSounds.BONUS_SOUND);
                    // When the level is already cleared, the bonus is also banked into
                    // newLevelScore.
                    ssPlayerData.setCurrentScore(ssPlayerData.getCurrentScore() + immediateBonusAmount);

                    // Is this a level complete at the end?
                    if (levelCleared)
                        ssPlayerData.setNewLevelScore(ssPlayerData.getCurrentScore());
                    scoreUpdated = true;
                    immediateBonusSoundPlayed = true;
                }

                immediateBonusFrame++;
                if (immediateBonusFrame >= 75) {
                    immediateBonusFrame = 0;
                    ssSharedObjects.setImmediateBonusBubbleCount(0);
                }
            }

            // The platform and HUD are drawn last so they sit above the level and the overlays.
            platform.draw(mMVPMatrix);

            contextMenuButton.draw(mMVPMatrix);
            levelLabel.draw(mMVPMatrix);
            levelIndicator.draw(mMVPMatrix);
            scoreLabel.draw(mMVPMatrix);
            scoreIndicator.draw(mMVPMatrix);

        } else if (activeDisplay == GAME_OVER_MENU_ACTIVE) {
            gameOverMenu.draw(mMVPMatrix);

        } else if (activeDisplay == GAME_COMPLETE_MENU_ACTIVE) {
            gameCompleteMenu.draw(mMVPMatrix);

            // The completion sound plays here rather than in setGameComplete, once the menu is
            // actually shown.
            if (!gameCompleteSoundPlayed) {
                ssSharedObjects.getGameSounds().play(GameSounds.GAME_COMPLETE_SOUND);
                gameCompleteSoundPlayed = true;
            }

        }
    }

    /**
     * Maps pixel coordinates to GL coordinates and routes the touch by active display. For
     * example, with width 1080 and x 810, openGLX is (810 - 540) / 540 = 0.5; y is flipped, so the
     * top edge maps to +1.
     */
    public void onTouch(MotionEvent event) {

        try {
            logger.method_entry_trace();

            float x = event.getX();
            float y = event.getY();
            logger.debug(null, "Motion Event @ " + x + ", " + y);

            float halfWidth = width / 2;
            float halfHeight = height / 2;
            float openGLX = (x - halfWidth) / halfWidth;
            float openGLY = ((y - halfHeight) / halfHeight) * -1;
            logger.debug(null, "GL Coords @ " + openGLX + ", " + openGLY);

            if (activeDisplay == START_MENU_ACTIVE) {

                buttonPressedID = ssGameStartMenu.onTouch(openGLX, openGLY);

                // The play button starts play: gameAction sees gameInAction false and calls
                // setupNewGame. The reset button opens the confirmation panel.
                if (buttonPressedID == SSUtilities.PLAY_BUTTON_PRESSED) {

                    ssPlayerData.resetNewHighScoreFlag();
                    // Staged before gameAction, so that a completed game can stage its own menu
                    nextActiveDisplay = GAME_PLAY_ACTIVE;
                    gameAction(event);

                } else if (buttonPressedID == SSUtilities.RESET_GAME_BUTTON_PRESSED) {

                    nextActiveDisplay = CONFIRMATION_PANEL_ACTIVE;

                }

            } else if (activeDisplay == CONFIRMATION_PANEL_ACTIVE) {

                buttonPressedID = confirmationPanel.onTouch(openGLX, openGLY);

                // Yes clears the completion and game-over flags and saves. Ad privacy casts
                // the app context to Activity, so it must be an Activity instance; otherwise the
                // ClassCastException is caught and logged.
                if (buttonPressedID == SSUtilities.YES_BUTTON_PRESSED) {

                    if (gameComplete) {
                        gameComplete = false;
                    }

                    gameOver = false;

                    ssPlayerData.setGameComplete(false);
                    ssPlayerData.savePlayerData();

                } else if (buttonPressedID == SSUtilities.AD_PRIVACY_BUTTON_PRESSED) {
                    ssUtilities.updateAdConsent((Activity) ssSharedObjects.getAppContext());
                }

                // Any button leaves the panel. If the game is still complete, setGameComplete
                // restages its menu; otherwise the start menu is staged.
                if (buttonPressedID > -1) {
                    if (gameComplete)
                        setGameComplete();
                    else
                        nextActiveDisplay = START_MENU_ACTIVE;
                }

            } else if (activeDisplay == GAME_PLAY_ACTIVE) {

                // Context Menu
                int contextTouchID = -1;
                // An open context menu gets the touch first; its quit button ends the game and
                // clears the pending bubble and bonus state.
                if (showContextMenu) {
                    contextTouchID = contextMenu.onTouch(openGLX, openGLY);

                if (contextTouchID == SSUtilities.QUIT_GAME_BUTTON_PRESSED) {

                    ssSharedObjects.gameInAction = false;
                    gameSunInAction = false;
                    gameOver = true;
                    nextActiveDisplay = START_MENU_ACTIVE;
                    setGameOver();
                    buttonPressedID = SSUtilities.QUIT_GAME_BUTTON_PRESSED;
                    ssSharedObjects.setLastExtinguishingBubble(null);
                    ssSharedObjects.setImmediateBonusBubbleCount(0);
                }

             }
                // Reached when the menu is hidden or its touch missed. The menu button toggles it,
                // saving and restoring gameInAction. Any other touch closes an open menu or, with
                // the menu closed, aims and launches.
                if (contextTouchID == -1) {

                    buttonPressedID = contextMenuButton.onPress(openGLX, openGLY);

                    if (buttonPressedID == SSUtilities.CONTEXT_MENU_BUTTON_PRESSED) {

                        if (showContextMenu) {
                            ssSharedObjects.gameInAction = previousGameInAction;
                        } else {
                            previousGameInAction = ssSharedObjects.gameInAction;
                            ssSharedObjects.gameInAction = false;
                        }

                        showContextMenu = !showContextMenu;
                        ssSharedObjects.getGameSounds().play(GameSounds.BUTTON_SOUND);

                    } else {
                        if (!showContextMenu) {
                            gameAction(event);
                        } else {
                            showContextMenu = false;
                            ssSharedObjects.gameInAction = previousGameInAction;
                        }
                    }


                }

            } else if (activeDisplay == GAME_OVER_MENU_ACTIVE) {

                // Play replays: gameAction calls setupNewGame, which resumes at the current
                // level with the banked score.
                buttonPressedID = gameOverMenu.onTouch(openGLX, openGLY);
                if (buttonPressedID == SSUtilities.PLAY_BUTTON_PRESSED) {
                    gameOver = false;
                    ssPlayerData.resetNewHighScoreFlag();
                    gameAction(event);
                    nextActiveDisplay = GAME_PLAY_ACTIVE;
                } else if (buttonPressedID == SSUtilities.RESET_GAME_BUTTON_PRESSED) {
                    nextActiveDisplay = CONFIRMATION_PANEL_ACTIVE;
                }

            } else if (activeDisplay == GAME_COMPLETE_MENU_ACTIVE) {

                buttonPressedID = gameCompleteMenu.onTouch(openGLX, openGLY);
                if (buttonPressedID == SSUtilities.RESET_GAME_BUTTON_PRESSED) {
                    nextActiveDisplay = CONFIRMATION_PANEL_ACTIVE;
                }
            }
        } catch (Exception e) {
            logger.exception(null,e);
        }

    }

    /**
     * Marks the sun as flying and clears the level-cleared overlay, so the overlay disappears on
     * the next launch.
     */
    public void startGameAction() {
        logger.method_entry_trace();
        gameSunInAction = true;
        levelCleared = false;
        levelClearedSoundPlayed = false;
    }

    /**
     * If play is not running, the touch sets up a game. Otherwise, with no sun in flight, it aims
     * and launches.
     */
    private void gameAction(MotionEvent event) {

        try {

            float x = event.getX();
            float y = event.getY();

            float halfWidth = width / 2;
            float halfHeight = height / 2;

            float openGLX = (x - halfWidth) / halfWidth;
            float openGLY = ((y - halfHeight) / halfHeight) * -1;

            if (!ssSharedObjects.gameInAction) {
                setupNewGame();
            } else if (!gameSunInAction) {

                // Shifts the touch so that the sun centres on it, since the position is the sun's
                // left edge.
                gameSunDestinationX = openGLX - ((sunWidth) / 2.0f);
                gameSunDestinationY = openGLY + (sunHeight / 2.0f);

                // Touches below the launch height are ignored, and so are near-flat aims where
                // diffY is 0.015 or less.
                if (gameSunDestinationY < gameBubbleStartY)
                    return;

                float diffX = gameSunDestinationX - gameBubbleStartX;
                float diffY = gameSunDestinationY - gameBubbleStartY;

                if (diffY > 0.015f) {

                    // Sets the step length to 0.03333 in the aim direction. Example with ratio 1.5
                    // and a touch at (0.375, 0.5): diffX is 0.375 and diffY is 0.871875, so the
                    // magnitude is about 0.9491, incrementX about 0.01317 and incrementY about
                    // 0.03062.
                    float magnitude = (float) Math.sqrt(Math.pow(diffX, 2.0f) + Math.pow(diffY, 2.0f));
                    incrementX = ((diffX / magnitude) * 0.03333f);
                    incrementY = ((diffY / magnitude) * 0.03333f);
                    logger.info(null, "Increment X :" + incrementX + ", Increment Y :" + incrementY);

                    // The sun launches only when no bubble or bonus effect is pending; otherwise
                    // the touch does nothing. The shot counts feed the bonus ratio.
                    if (ssSharedObjects.getLastExtinguishingBubble() == null &&
                            ssSharedObjects.getImmediateBonusBubbleCount() == 0) {
                        ssPlayerData.setNumberSunsShot(ssPlayerData.getNumberSunsShot() + 1);
                        ssPlayerData.setAllTimeSunsShot(ssPlayerData.getAllTimeSunsShot() + 1);
                        startGameAction();
                        sunLaunchFrameCount = 0;
                        gameSounds.play(GameSounds.WOOSH_SOUND);
                    }
                }
            }
        } catch (Exception e) {
            logger.exception(null,e);
        }
    }

    /**
     * Called once per frame from drawGame. A flying sun is moved and collision-checked. An idle
     * sun triggers a level drop after 600 frames, and a deferred next sun is dealt once the
     * collision has been handled.
     */
    public void gameUpdate() {

        if (ssSharedObjects.gameInAction) {

            sunLaunchFrameCount++;

            if (gameSunInAction) {
                gameSunPositionUpdate();
                gameSun.setPosition(gameBubbleCurrentX, gameBubbleCurrentY);
                collisionDetection();
            } else {
                if (sunLaunchFrameCount >= 600) {
                    // A true result from dropLevel ends the game.
                    ssSharedObjects.gameInAction = !ssLevelManager.dropLevel(gameSun);
                    if (!ssSharedObjects.gameInAction) {
                        logger.debug(null,"===> SETTING GAME OVER.  DROP LEVEL from NON PLAY");
                        setGameOver();
                    }
                    sunLaunchFrameCount = 0;
                }
                if (setupNextSun)
                    setupNextSun();
            }
        }
    }

    /**
     * Moves the sun one step. On hitting a side wall it clamps x, adds an extra y step and
     * reverses x. For example, x = 0.74 with a step of 0.02 gives 0.76, and 0.25 + 0.76 > 1, so x
     * becomes 0.75.
     */
    private void gameSunPositionUpdate() {

        try {
            gameBubbleCurrentX += incrementX;
            gameBubbleCurrentY += incrementY;

            if (gameBubbleCurrentX < -1.0f) {
                gameBubbleCurrentX = -1.0f;
                gameBubbleCurrentY += incrementY;
                incrementX = -incrementX;
            } else if ((sunWidth + gameBubbleCurrentX) > 1.0f) {
                gameBubbleCurrentX = 1.0f - sunWidth;
                gameBubbleCurrentY += incrementY;
                incrementX = -incrementX;
            }

        } catch (Exception e) {
            logger.exception(null,e);
        }
    }

    /**
     * Returns the collision type, or null when there is no hit. A null result with the sun at or
     * above the level top counts as a top collision.
     */
    private CollisionType collisionDetection() {

        CollisionType collisionType = null;

        try {
            collisionType = ssLevelManager.detectCollision(gameSun);

            if (collisionType != null) {

                gameSunInAction = false;

                // When no suns remain, the level advances and the score is banked before checking
                // whether the next level exists. No next level means the game is complete.
                if (ssLevelManager.getRemainingSuns() == 0) {

                    ssPlayerData.setGameLevel(ssPlayerData.getGameLevel() + 1);
                    ssPlayerData.setNewLevelScore(ssPlayerData.getCurrentScore());
                    if (!ssUtilities.nextLevelExists(ssPlayerData.getGameLevel())) {
                        setGameComplete();
                    } else {
                        levelCleared = true;
                        levelClearedMessage.resetToggle();

                        // The bonus is the extinguished/shot ratio times 10 times extinguished
                        // times the cleared level. For example, 8 of 10 at new level 5 gives 0.8 *
                        // 10 * 8 * 4 = 256. Shot is at least 1 here, because every launch counts a
                        // shot.
                        bonusPoints = (float) ssPlayerData.getNumberSunsExtinguished() / ssPlayerData.getNumberSunsShot();
                        bonusPoints = bonusPoints * 10.0f * ssPlayerData.getNumberSunsExtinguished() * (ssPlayerData.getGameLevel() - 1);
                        long bp = (long) bonusPoints;
                        levelBonusIndicator.setScore(bp);
                        levelBonusMsg.resetToggle();
                        levelBonusIndicator.resetTogglecount();

                        // Checks achievements against the level just reached.
                        checkAndUnlockAchievement(ssPlayerData.getGameLevel());

                        ssPlayerData.savePlayerData();

                        if (ssSharedObjects.getImmediateBonusBubbleCount() > 0) {
                            // Computes the bonus as the count times the level times 15, for
                            // example 3 bubbles at level 5 give 225. It then resets the overlay's
                            // animation and the one-shot sound flag.
                            immediateBonusAmount = ssSharedObjects.getImmediateBonusBubbleCount() * ssPlayerData.getGameLevel() * 15;
                            immediateBonusIndicator.setScore(immediateBonusAmount);
                            immediateBonusIndicator.setDigitTextureToggleFrame(15);
                            immediateBonusMsg.resetToggle();
                            immediateBonusIndicator.resetTogglecount();
                            immediateBonusSoundPlayed = false;
                        }
                    }
                } else {

                    // The game ends when the level's bottom reaches the launch height and this hit
                    // did not extinguish.
                    if (ssLevelManager.getCurrentLevelBottom() <= gameBubbleStartY && !collisionType.isExtinguished()) {
                        logger.debug(null,"===> SETTING GAME OVER. CURRENT LEVEL BOTTOM BELOW, SUN START TOP ! ");
                        setGameOver();
                    }

                    // Deals the next sun later through gameUpdate rather than now.
                    setupNextSun = true;

                    if (ssSharedObjects.getImmediateBonusBubbleCount() > 0) {
                        immediateBonusAmount = ssSharedObjects.getImmediateBonusBubbleCount() * ssPlayerData.getGameLevel() * 15;
                        immediateBonusIndicator.setScore(immediateBonusAmount);
                        immediateBonusIndicator.setDigitTextureToggleFrame(15);
                        immediateBonusMsg.resetToggle();
                        immediateBonusIndicator.resetTogglecount();
                        immediateBonusSoundPlayed = false;
                    }
                }
                scoreUpdated = true;
            } else if (gameSun.getYPosition() >= ssLevelManager.getCurrentLevelTop()) {
                gameSunInAction = false;
                ssLevelManager.gameSunTopCollision(gameSun);
                setupNextSun();
            }

        } catch (Exception e) {
            logger.exception(null,e);
        }

        return collisionType;
    }

    /**
     * Deals the next sun at the launch point. When the count passes 10, the level drops, and a
     * true result from dropLevel ends the game. The count then restarts at 1.
     */
    private void setupNextSun() {

        try {
            logger.method_entry_trace();
            gameSun = ssLevelManager.getNextGameSun();
            gameSun.setPosition(gameBubbleStartX, gameBubbleStartY);
            gameBubbleCurrentX = gameBubbleStartX;
            gameBubbleCurrentY = gameBubbleStartY;
            setupNextSun = false;

            sunCount++;
            logger.debug(null,"Sun Count = " + sunCount);
            if (sunCount > 10) {

                ssSharedObjects.gameInAction = !ssLevelManager.dropLevel(gameSun);
                if (!ssSharedObjects.gameInAction) {
                    logger.debug(null,"===> SETTING GAME OVER. DROP LEVEL on SUN COUNT ");
                    setGameOver();
                }
                sunCount = 1;
            }
        } catch (Exception e) {
            logger.exception(null,e);
        }
    }

    /**
     * Stages the game-over menu and stops play. The score falls back to newLevelScore, so points
     * from the unfinished level are lost before saving. A new high score plays its own sound and is
     * submitted to the leaderboard when signed in; otherwise the game-over sound plays.
     */
    public void setGameOver() {

        try {
            gameOver = true;
            gameSunInAction = false;
            ssSharedObjects.gameInAction = false;
            nextActiveDisplay = GAME_OVER_MENU_ACTIVE;
            ssPlayerData.setCurrentScore(ssPlayerData.getNewLevelScore());
            ssPlayerData.savePlayerData();
            gameOverMenu.updateScores();

            if (ssPlayerData.isNewHighScore()) {
                ssSharedObjects.getGameSounds().play(GameSounds.GAME_OVER_NEW_HIGH_SCORE_SOUND);
                if (ssSharedObjects.getGoogleSignInClient() != null && ssSharedObjects.getGoogleSignInAccount() != null) {
                    String leaderboardId = ssSharedObjects.getAppContext().getResources().getString(R.string.leaderboard_shooting_stars_leaders);
                    ssSharedObjects.getLeaderboardsClient().submitScore(leaderboardId, ssPlayerData.getHighScore());
                    logger.debug("Games Services", "Game Over, Leaderboard Score Submitted : " + ssPlayerData.getHighScore());
                }
            } else {
                ssSharedObjects.getGameSounds().play(GameSounds.GAME_OVER_SOUND);
            }
        } catch (Exception e) {
            logger.exception(null,e);
        }
    }


    /**
     * Stages the game-complete menu, stops play and saves without rolling back the score. A new
     * high score is submitted when signed in, and the final level is checked for an achievement.
     */
    public void setGameComplete() {

        try {
            gameOver = true;
            gameComplete = true;
            gameSunInAction = false;
            ssSharedObjects.gameInAction = false;
            // No immediate bonus is shown once play stops, so a pending count would hold the menu
            ssSharedObjects.setImmediateBonusBubbleCount(0);
            ssPlayerData.setGameComplete(true);
            nextActiveDisplay = GAME_COMPLETE_MENU_ACTIVE;
            ssPlayerData.savePlayerData();
            gameCompleteMenu.updateScores();

            if (ssPlayerData.isNewHighScore()) {
                if (ssSharedObjects.getGoogleSignInClient() != null && ssSharedObjects.getGoogleSignInAccount() != null) {
                    String leaderboardId = ssSharedObjects.getAppContext().getResources().getString(R.string.leaderboard_shooting_stars_leaders);
                    ssSharedObjects.getLeaderboardsClient().submitScore(leaderboardId, ssPlayerData.getHighScore());
                    logger.debug("Games Services", "Game Complete, Leaderboard Score Submitted : " + ssPlayerData.getHighScore());
                }
            }
            checkAndUnlockAchievement(ssPlayerData.getGameLevel());
        } catch (Exception e) {
            logger.exception(null,e);
        }
    }

    /**
     * Maps five specific level numbers to achievement ids. Any other level, or a missing sign-in
     * client or account, returns without unlocking anything.
     */
    public void checkAndUnlockAchievement(int gameLevel) {

        try {
            logger.method_entry_trace();
            String achievementId = null;
            switch (gameLevel) {
                case 25:
                    achievementId = ssSharedObjects.getAppContext().getResources().getString(R.string.achievement_red_star);
                    break;
                case 46:
                    achievementId = ssSharedObjects.getAppContext().getResources().getString(R.string.achievement_green_star);
                    break;
                case 77:
                    achievementId = ssSharedObjects.getAppContext().getResources().getString(R.string.achievement_blue_star);
                    break;
                case 92:
                    achievementId = ssSharedObjects.getAppContext().getResources().getString(R.string.achievement_amber_star);
                    break;
                case 101:
                    achievementId = ssSharedObjects.getAppContext().getResources().getString(R.string.achievement_purple_star);
                    break;
            }

            if (achievementId == null)
                return;
            if (ssSharedObjects.getGoogleSignInClient() == null || ssSharedObjects.getGoogleSignInAccount() == null)
                return;

            logger.debug("Games Services","Achievement Unlocked : " + achievementId);
            ssSharedObjects.getAchievementsClient().unlock(achievementId);
        } catch (Exception e) {
            logger.exception(null,e);
        }
    }

}
