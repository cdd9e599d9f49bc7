/*
 * Shows a score as a row of seven digit quads. setScore formats the value zero-padded to seven
 * characters and turns each character into a newly built digit object through digitFromChar. It
 * then places the seven digits side by side from xStart and yStart across width, and draw renders
 * them from left to right. setWidth and setPosition only store values, which take effect at the
 * next setScore, so they must be called before it. Nothing is drawn until setScore or
 * incrementScore has run, and exceptions are logged, not thrown.
 */
package com.torrilor.android.sunshooter.opengl.component;

import android.content.Context;

import com.torrilor.android.sunshooter.datamanager.SSSharedObjects;
import com.torrilor.android.sunshooter.opengl.digit.BaseDigit;
import com.torrilor.android.sunshooter.opengl.digit.EightDigit;
import com.torrilor.android.sunshooter.opengl.digit.FiveDigit;
import com.torrilor.android.sunshooter.opengl.digit.FourDigit;
import com.torrilor.android.sunshooter.opengl.digit.NineDigit;
import com.torrilor.android.sunshooter.opengl.digit.OneDigit;
import com.torrilor.android.sunshooter.opengl.digit.SevenDigit;
import com.torrilor.android.sunshooter.opengl.digit.SixDigit;
import com.torrilor.android.sunshooter.opengl.digit.ThreeDigit;
import com.torrilor.android.sunshooter.opengl.digit.TwoDigit;
import com.torrilor.android.sunshooter.opengl.digit.ZeroDigit;
import com.torrilor.android.sunshooter.utilities.RWLogger;
import com.torrilor.android.sunshooter.utilities.SSUtilities;

import java.nio.FloatBuffer;
import java.util.Locale;

public class ScoreIndicator {
	private RWLogger logger = null;
	private Context context = null;
	private long score = 0;
	private int mProgram = 0;
    private int posLoc = -2;
    private int sTextureLoc = -2;
    private int aTextureLoc = -2;
    private FloatBuffer vertexBuffer;
    protected FloatBuffer textureBuffer;
    protected int         textureHandle                     = -1;
	private float	ratio		= 0.0f;
	private float	baseRatio	= 0.0f;
	private float	digitWidth = .015625f;
	/**
	 * This is the height of a digit before scaling; with digitWidth it sets a height-to-width
	 * shape of 1.375 at ratio 1.
	 */
	private float	digitHeight = .021484375f;
	private float	width = .09f;
	private float	xStart = .31f;
	private float	yStart = -.88f;
	private BaseDigit millionsDigit = null;
	private BaseDigit hundredThousandsDigit = null;
	private BaseDigit tenThousandsDigit = null;
	private BaseDigit thousandsDigit = null;
	private BaseDigit hundredsDigit = null;
	private BaseDigit tensDigit = null;
	private BaseDigit onesDigit = null;
    private SSSharedObjects ssSharedObjects = null;
    private SSUtilities ssUtilities = null;

	public ScoreIndicator(int mProgram, float ratio, int posLoc, int aTextureLoc, int sTextureLoc) {
		try {
			logger = RWLogger.getInstance();
			logger.method_entry_trace();
			this.mProgram = mProgram;
			this.ratio = ratio;
		    this.posLoc = posLoc;
		    this.aTextureLoc = aTextureLoc;
		    this.sTextureLoc = sTextureLoc;
		    ssSharedObjects = SSSharedObjects.getInstance();
		    context = ssSharedObjects.getAppContext();
	        ssUtilities = SSUtilities.getInstance();
			// The digit height is scaled once here by the aspect ratio; with ratio 2 it becomes
			// .04296875 and the digit's shape becomes 2.75 times its width.
			digitHeight = digitHeight * this.ratio;
        } catch (Exception e) {
            logger.exception(null, e);
        }
	}

	/**
	 * The amount is added to the running total and the whole display is rebuilt; negative amounts
	 * lower the score.
	 */
	public void incrementScore(long numToAdd) {
		try {
			score = score + numToAdd;
			setScore(score);
		} catch (Exception e) {
			logger.exception(null, e);
		}
	}

	public void setScore(long score) {
		try {
			logger.method_entry_trace();
			this.score = score;
			// Seven digits, zero-padded on the left
	    	String scoreString = String.format(Locale.US, "%07d", score);
			// Only the first seven characters are read. A score above 9999999 formats to more
			// digits and shows only its leading seven, and a negative score starts with '-'.
			char currentCharacter = scoreString.charAt(0);
			char currentCharacter2 = scoreString.charAt(1);
			char currentCharacter3 = scoreString.charAt(2);
			char currentCharacter4 = scoreString.charAt(3);
			char currentCharacter5 = scoreString.charAt(4);
			char currentCharacter6 = scoreString.charAt(5);
			char currentCharacter7 = scoreString.charAt(6);

			// Each call builds fresh digit objects and replaces the previous ones, even for places
			// whose digit has not changed.
			this.millionsDigit = digitFromChar(currentCharacter);
			this.hundredThousandsDigit = digitFromChar(currentCharacter2);
			this.tenThousandsDigit = digitFromChar(currentCharacter3);
			this.thousandsDigit = digitFromChar(currentCharacter4);
			this.hundredsDigit = digitFromChar(currentCharacter5);
			this.tensDigit = digitFromChar(currentCharacter6);
			this.onesDigit = digitFromChar(currentCharacter7);

			// Side by side from xStart, yStart, the seven places sharing width, each digit keeping
			// the digitWidth to digitHeight shape
			BaseDigit[] digits = { millionsDigit, hundredThousandsDigit, tenThousandsDigit, thousandsDigit, hundredsDigit, tensDigit, onesDigit };
			// With the default width .09 and ratio 1, placeWidth is about .01286 and each digit is
			// about .01768 tall, the seven places running from x .31 to .40.
			float placeWidth = width / digits.length;
			for (int place = 0; place < digits.length; place++) {
				// A place is null when its character is not 0 to 9, such as a leading '-', and
				// that place is left blank.
				if (digits[place] != null) {
					digits[place].setPosition(xStart + place * placeWidth, yStart, placeWidth, placeWidth * digitHeight / digitWidth);
				}
			}

		} catch (Exception e) {
			logger.exception(null, e);
		}
	}

	public void setWidth(float width) {
 	   	// The new width is only stored and is applied when setScore next lays out the digits.
 	   	this.width = width;
	}

	// Align at this position
	public void setPosition(float xStart, float yStart) {
 	   	// These coordinates are read only by the next setScore layout and do not move digits
 	   	// already placed.
 	   	this.xStart = xStart;
 	   	this.yStart = yStart;
	}

	/**
	 * The places draw from millions to ones, and places that are still null are skipped, so before
	 * the first setScore nothing is drawn.
	 */
	public void draw() {
		try {
			if (this.millionsDigit != null) {
				millionsDigit.draw();
			}
			if (this.hundredThousandsDigit != null) {
				hundredThousandsDigit.draw();
			}
			if (this.tenThousandsDigit != null) {
				tenThousandsDigit.draw();
			}
			if (this.thousandsDigit != null) {
				thousandsDigit.draw();
			}
			if (this.hundredsDigit != null) {
				hundredsDigit.draw();
			}
			if (this.tensDigit != null) {
				tensDigit.draw();
			}
			if (this.onesDigit != null) {
				onesDigit.draw();
			}
		} catch (Exception e) {
			logger.exception(null, e);
		}
	}

	/**
	 * Each character '0' to '9' maps to the matching digit class, built with this indicator's
	 * program, ratio and locations. Any other character yields null. If construction throws, the
	 * exception is logged and null is returned.
	 */
	private BaseDigit digitFromChar(char character) {
		BaseDigit currentDigit = null;
		try {
			logger.method_entry_trace();
			if (character == '0') {
				currentDigit = new ZeroDigit(mProgram, ratio, posLoc, aTextureLoc, sTextureLoc);
			} else if (character == '1') {
				currentDigit = new OneDigit(mProgram, ratio, posLoc, aTextureLoc, sTextureLoc);
			} else if (character == '2') {
				currentDigit = new TwoDigit(mProgram, ratio, posLoc, aTextureLoc, sTextureLoc);
			} else if (character == '3') {
				currentDigit = new ThreeDigit(mProgram, ratio, posLoc, aTextureLoc, sTextureLoc);
			} else if (character == '4') {
				currentDigit = new FourDigit(mProgram, ratio, posLoc, aTextureLoc, sTextureLoc);
			} else if (character == '5') {
				currentDigit = new FiveDigit(mProgram, ratio, posLoc, aTextureLoc, sTextureLoc);
			} else if (character == '6') {
				currentDigit = new SixDigit(mProgram, ratio, posLoc, aTextureLoc, sTextureLoc);
			} else if (character == '7') {
				currentDigit = new SevenDigit(mProgram, ratio, posLoc, aTextureLoc, sTextureLoc);
			} else if (character == '8') {
				currentDigit = new EightDigit(mProgram, ratio, posLoc, aTextureLoc, sTextureLoc);
			} else if (character == '9') {
				currentDigit = new NineDigit(mProgram, ratio, posLoc, aTextureLoc, sTextureLoc);
			}
		} catch (Exception e) {
			logger.exception(null, e);
		}
		return currentDigit;
	}

}
