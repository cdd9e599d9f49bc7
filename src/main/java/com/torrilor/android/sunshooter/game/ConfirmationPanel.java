/*
 * Draws a confirmation screen of a game title, an "are you sure" label, yes and no buttons, and an
 * ad privacy button only when ad consent is required, and turns touches into button result codes.
 * Every widget is built with the same program, ratio and attribute and sampler locations handed to
 * the constructor. draw renders the widgets each frame, and onTouch asks the buttons in turn,
 * resetting player data when yes is hit. The ad privacy button is created only if the consent
 * check passes at construction, and draw and onTouch use it only when the same check passes again,
 * so that check must keep giving the same answer. Shared state comes from the SSSharedObjects and
 * SSPlayerData singletons.
 */
package com.torrilor.android.sunshooter.game;

import android.app.Activity;

import com.torrilor.android.sunshooter.datamanager.SSSharedObjects;
import com.torrilor.android.sunshooter.opengl.button.AdPrivacyButton;
import com.torrilor.android.sunshooter.opengl.button.NoButton;
import com.torrilor.android.sunshooter.opengl.button.YesButton;
import com.torrilor.android.sunshooter.opengl.component.GameTitle;
import com.torrilor.android.sunshooter.opengl.label.AreYouSureLabel;
import com.torrilor.android.sunshooter.utilities.GameSounds;
import com.torrilor.android.sunshooter.utilities.RWLogger;
import com.torrilor.android.sunshooter.utilities.SSUtilities;

public class ConfirmationPanel {
    private SSSharedObjects ssSharedObjects = null;
    private SSPlayerData ssPlayerData = null;

    private int program = -1;
    private int posLoc = -1;
    private int aTextureLoc = -1;
    private int sTextureLoc = -1;
    private float ratio = -1.0F;
    private GameTitle gameTitle = null;
    private AreYouSureLabel areYouSureLabel = null;
    private YesButton yesButton = null;
    private NoButton noButton = null;
    private AdPrivacyButton adPrivacyButton = null;

    private RWLogger logger;
    private SSUtilities utils;

    /**
     * Any exception here is caught and logged, leaving the widgets not yet built as null, so a
     * later draw or onTouch would end in its own catch.
     */
    public ConfirmationPanel(int program, float ratio, int posLoc, int aTextureLoc, int sTextureLoc) {
        try {
            this.logger = RWLogger.getInstance();
            this.logger.method_entry_trace();

            this.utils = SSUtilities.getInstance();

            this.program = program;
            this.ratio = ratio;
            this.posLoc = posLoc;
            this.aTextureLoc = aTextureLoc;
            this.sTextureLoc = sTextureLoc;

            this.ssSharedObjects = SSSharedObjects.getInstance();
            this.ssPlayerData = SSPlayerData.getInstance();

            this.gameTitle = new GameTitle(this.program, this.ratio, this.posLoc, this.aTextureLoc, this.sTextureLoc);

            this.areYouSureLabel = new AreYouSureLabel(this.program, this.ratio, this.posLoc, this.aTextureLoc, this.sTextureLoc);
            this.areYouSureLabel.setPosition(1.0F, 0.1871F);
            // Yes and no sit on the same row at y -0.7, at x 0.375 and 0.8.
            this.yesButton = new YesButton(this.program, this.ratio, this.posLoc, this.aTextureLoc, this.sTextureLoc, 0.375F, -0.7F);
            this.noButton = new NoButton(this.program, this.ratio, this.posLoc, this.aTextureLoc, this.sTextureLoc, 0.8F, -0.7F);

            // Casts the shared app context to Activity, so the stored context must be an Activity.
            if ( this.utils.adConsentRequired((Activity)this.ssSharedObjects.getAppContext()) ) {
                this.adPrivacyButton = new AdPrivacyButton(this.program, this.ratio, this.posLoc, this.aTextureLoc, this.sTextureLoc, 0.22F, -0.96F);
            }
        } catch ( Exception exc ) {
            this.logger.exception(null, exc);
        }
    }

    public void draw(float[] mvpMatrix) {
        try {
            this.gameTitle.draw(mvpMatrix);
            this.areYouSureLabel.draw(mvpMatrix);
            this.yesButton.draw(mvpMatrix);
            this.noButton.draw(mvpMatrix);

            if ( this.utils.adConsentRequired((Activity)this.ssSharedObjects.getAppContext()) ) {
                this.adPrivacyButton.draw(mvpMatrix);
            }
        } catch ( Exception exc ) {
            this.logger.exception(null, exc);
        }
    }

    /**
     * Buttons are tried in the order yes, no, ad privacy, and each is asked only if the previous
     * one returned -1. The last button asked decides the result. Yes also resets player data, and
     * yes, no and ad privacy each play the button sound. Any other value returns without a sound.
     */
    public int onTouch(float x, float y) {
        // Stays -1, the no-hit value, if an exception occurs before a button answers.
        int returnValue = -1;
        try {
            this.logger.method_entry_trace();
            returnValue = this.yesButton.onPress(x, y);

            if ( returnValue == SSUtilities.YES_BUTTON_PRESSED ) {
                this.ssSharedObjects.getGameSounds().play(GameSounds.BUTTON_SOUND);
                // Only the yes path resets player data; no and ad privacy just report their code.
                this.ssPlayerData.resetPlayerData();
            } else if ( returnValue == -1 ) {
                returnValue = this.noButton.onPress(x, y);

                if ( returnValue == SSUtilities.NO_BUTTON_PRESSED ) {
                    this.ssSharedObjects.getGameSounds().play(GameSounds.BUTTON_SOUND);
                } else if ( returnValue == -1 ) {
                    if ( this.utils.adConsentRequired((Activity)this.ssSharedObjects.getAppContext()) ) {
                        returnValue = this.adPrivacyButton.onPress(x, y);

                        if ( returnValue == SSUtilities.AD_PRIVACY_BUTTON_PRESSED ) {
                            this.ssSharedObjects.getGameSounds().play(GameSounds.BUTTON_SOUND);
                        }
                    }
                }
            }

            // Pauses the calling thread for 275 ms on every touch, hit or miss, before the result
            // is returned.
            Thread.sleep(275L);
        } catch ( Exception exc ) {
            this.logger.exception(null, exc);
        }
        return returnValue;
    }
}
