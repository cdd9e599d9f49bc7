/*
 * Game-complete screen: it draws a completion message, a score panel and a GameMenu, and forwards
 * touches to that menu. The score panel shows the new-high-score message with the high score when
 * SSPlayerData reports a new high score; otherwise it alternates between the high score and the
 * player's score on a frame counter kept in this object. updateScores copies both scores from
 * SSPlayerData into the indicators and must be called before draw for them to show current values,
 * since draw never reads the scores itself.
 */
package com.torrilor.android.sunshooter.game;

import com.torrilor.android.sunshooter.datamanager.SSSharedObjects;
import com.torrilor.android.sunshooter.opengl.component.GameMenu;
import com.torrilor.android.sunshooter.opengl.component.ScoreIndicator2;
import com.torrilor.android.sunshooter.opengl.label.HighScoreLabel;
import com.torrilor.android.sunshooter.opengl.label.YourScoreLabel;
import com.torrilor.android.sunshooter.opengl.message.GameCompleteMsg;
import com.torrilor.android.sunshooter.opengl.message.NewHighScoreMsg;
import com.torrilor.android.sunshooter.utilities.RWLogger;
import com.torrilor.android.sunshooter.utilities.SSUtilities;

public class GameCompleteMenu {
    private SSUtilities ssUtilities = null;
    private SSSharedObjects ssSharedObjects = null;
    private int program = -1;
    private int posLoc = -1;
    private int aTextureLoc = -1;
    private int sTextureLoc = -1;
    /**
     * Counts draw calls in the alternating mode only; it stands still while a new high score is
     * shown.
     */
    private int scoreDisplayFrame = 0;
    private float ratio = -1.0F;

    private GameCompleteMsg gameCompleteMsg = null;
    private NewHighScoreMsg newHighScoreMsg = null;

    private YourScoreLabel yourScoreLabel = null;
    private HighScoreLabel highScoreLabel = null;

    private ScoreIndicator2 yourScoreIndicator = null;
    private ScoreIndicator2 highScoreIndicator = null;

    private GameMenu gameMenu = null;

    private SSPlayerData ssPlayerData = null;
    private RWLogger logger;

    public GameCompleteMenu(int program, float ratio, int posLoc, int aTextureLoc, int sTextureLoc) {
        try {
            this.logger = RWLogger.getInstance();
            this.logger.method_entry_trace();

            this.program = program;
            this.ratio = ratio;
            this.posLoc = posLoc;
            this.aTextureLoc = aTextureLoc;
            this.sTextureLoc = sTextureLoc;

            this.ssUtilities = SSUtilities.getInstance();
            this.ssSharedObjects = SSSharedObjects.getInstance();
            this.ssPlayerData = SSPlayerData.getInstance();

            this.gameCompleteMsg = new GameCompleteMsg(this.program, this.ratio, this.posLoc, this.aTextureLoc, this.sTextureLoc);
            this.newHighScoreMsg = new NewHighScoreMsg(this.program, this.ratio, this.posLoc, this.aTextureLoc, this.sTextureLoc);

            this.yourScoreLabel = new YourScoreLabel(this.program, this.ratio, this.posLoc, this.aTextureLoc, this.sTextureLoc);
            this.yourScoreIndicator = new ScoreIndicator2(this.program, this.ratio, this.posLoc, this.aTextureLoc, this.sTextureLoc);
            this.yourScoreIndicator.setWidth(1.6F);
            this.yourScoreIndicator.setyStart(0.0F);

            this.highScoreLabel = new HighScoreLabel(this.program, this.ratio, this.posLoc, this.aTextureLoc, this.sTextureLoc);
            this.highScoreIndicator = new ScoreIndicator2(this.program, this.ratio, this.posLoc, this.aTextureLoc, this.sTextureLoc);
            this.highScoreIndicator.setWidth(1.6F);
            this.highScoreIndicator.setyStart(0.0F);

            // Built with flag true, where the game-over screen passes false.
            this.gameMenu = new GameMenu(this.program, this.ratio, this.posLoc, this.aTextureLoc, this.sTextureLoc, true);
        } catch ( Exception exc ) {
            this.logger.exception(null, exc);
        }
    }

    public void draw(float[] mvpMatrix) {
        try {
            this.gameCompleteMsg.draw(mvpMatrix);

            // In this branch the player's own score indicator is never drawn.
            if ( this.ssPlayerData.isNewHighScore() ) {
                this.newHighScoreMsg.draw(mvpMatrix);
                this.highScoreIndicator.draw(mvpMatrix);
            } else {
                // Incremented before the tests, so on calls 1 to 120 the high score shows and on
                // 121 to 241 the player's score shows; at 241 the counter drops to 0 and the next
                // call starts over at 1. The player's score thus stays up one frame longer than
                // the high score.
                this.scoreDisplayFrame++;

                if ( this.scoreDisplayFrame <= 120 /* Cycle through as long as we display this */ ) {
                    this.highScoreLabel.draw(mvpMatrix);
                    this.highScoreIndicator.draw(mvpMatrix);
                } else {
                    this.yourScoreLabel.draw(mvpMatrix);
                    this.yourScoreIndicator.draw(mvpMatrix);
                }
                if ( this.scoreDisplayFrame > 240 /* Cycle through as long as we display this */ ) {
                    this.scoreDisplayFrame = 0;
                }
            }
            // The menu is drawn last on every frame, whichever score branch ran.
            this.gameMenu.draw(mvpMatrix);
        } catch ( Exception exc ) {
            this.logger.exception(null, exc);
        }
    }

    public int onTouch(float x, float y) {
        int returnValue = -1;

        try {
            this.logger.method_entry_trace();
            int tmpValue = this.gameMenu.onTouch(x, y);

            // A play result is reported as -1, the same as a miss, and every other value is
            // passed through.
            if ( tmpValue != SSUtilities.PLAY_BUTTON_PRESSED ) {
                returnValue = tmpValue;
            }
            // Pauses the calling thread for 275 ms after every touch, whether or not a button was
            // hit.
            Thread.sleep(275L);
        } catch ( Exception exc ) {
            this.logger.exception(null, exc);
        }
        return returnValue;
    }

    /**
     * Scores are copied once per call; later changes in SSPlayerData show only after the next
     * call.
     */
    public void updateScores() {
        try {
            this.logger.method_entry_trace();
            this.yourScoreIndicator.setScore(this.ssPlayerData.getCurrentScore());
            this.highScoreIndicator.setScore(this.ssPlayerData.getHighScore());
        } catch ( Exception exc ) {
            this.logger.exception(null, exc);
        }
    }
}
