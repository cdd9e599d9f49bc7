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

/**
 * Shows the level as three digits. Each digit object is created anew on setLevel.
 */
public class LevelIndicator {
	// Static constants 
	private static final int COORDS_PER_VERTEX = 3;

	// Private helper objects
	private RWLogger logger = null;
	private Context context = null;

	/**
	 * Holds the last value passed to setLevel, unchecked.
	 */
	private int level = 0;
	private int mProgram = 0;
	private int posLoc = -2;
	private int sTextureLoc = -2;
	private int aTextureLoc = -2;
	protected int textureHandle = -1;
	private float ratio = 0.0f;
	private float baseRatio = 0.0f;
	private float digitWidth = 1.0f/64.0f;
	private float digitHeight = 44.0f/2048.0f;

	private BaseDigit hundredsDigit = null;
	private BaseDigit tensDigit = null;
	private BaseDigit onesDigit = null;

	private FloatBuffer vertexBuffer;
	protected FloatBuffer textureBuffer;

	// Default data that draws a basic square
	private float vertexCoords[] = { -3.0f/4.0f, 3.0f/4.0f, 0.0f,
			-3.0f/4.0f, 0.0f, 0.0f,
			3.0f/4.0f, 0.0f, 0.0f,
			3.0f/4.0f, 3.0f/4.0f, 0.0f };

	protected float textureCoords[] = { 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f};

	private SSSharedObjects ssSharedObjects = null;
	private SSUtilities ssUtilities = null;

	public LevelIndicator(int inProgram, float inRatio, int inPosLoc, int inATextureLoc, int inSTextureLoc) {
		try
		{
			// Instantiate the logger
			this.logger = RWLogger.getInstance();
			logger.method_entry_trace();

			// Store generic information
			this.mProgram = inProgram;
			this.ratio = inRatio;
			this.posLoc = inPosLoc;
			this.aTextureLoc = inATextureLoc;
			this.sTextureLoc = inSTextureLoc;
			this.ssSharedObjects = SSSharedObjects.getInstance();
			this.context = ssSharedObjects.getAppContext();
			this.ssUtilities = SSUtilities.getInstance();

			// Apply ratio to the height (which is a percentage of the height)
			digitHeight = digitHeight * this.ratio; 
		}
		catch (Exception exception) {
			// Process the exhaustively caught exception
			logger.exception(null, exception);
		}

	}

	/**
	 * Replaces all three digits. Until this first succeeds, draw shows nothing.
	 */
	public void setLevel(int inLevel) {
		try {
			logger.method_entry_trace();

			level = inLevel;

			// Pads to three characters: 7 becomes "007" and 42 becomes "042". Above 999 only the
			// first three characters are read, so 1234 shows 1, 2, 3. A negative value like -5
			// gives "-05", and the '-' produces no hundreds digit. Formatting uses Locale.US, so
			// the digits are 0 to 9 whatever the device's language.
			String levelString = String.format(Locale.US, "%03d", level);
			char hundredsDigitCharacter = levelString.charAt(0);
			char tensDigitCharacter = levelString.charAt(1);
			char onesDigitCharacter = levelString.charAt(2);

			// Get the digit for each place
			hundredsDigit = digitFromChar(hundredsDigitCharacter);
			tensDigit = digitFromChar(tensDigitCharacter);
			onesDigit = digitFromChar(onesDigitCharacter);

			// Side by side from the top left of the indicator's box
			BaseDigit[] digits = { hundredsDigit, tensDigit, onesDigit };
			for (int place = 0; place < digits.length; place++) {
				if (digits[place] != null)
					digits[place].setPosition(vertexCoords[0] + place * digitWidth, vertexCoords[1], digitWidth, digitHeight);
			}
		}
		catch (Exception exception) {
			// Process the exhaustively caught exception
			logger.exception(null, exception);
		}

	}

	/**
	 * Any digit that is null is skipped, so this is callable before setLevel. The digits take no
	 * matrix argument.
	 */
	public void draw() {
		try{
			// Draw hundreds digit
			if (hundredsDigit != null)
				hundredsDigit.draw();

			// Draw tens digit
			if (tensDigit != null)
				tensDigit.draw();

			// Draw the ones digit
			if (onesDigit != null)
				onesDigit.draw();
		}
		catch (Exception exception) {
			// Process the exhaustively caught exception
			logger.exception(null, exception);
		}

	}

	/**
	 * Returns null for any character other than '0' to '9', or if the digit's constructor throws.
	 */
	private BaseDigit digitFromChar(char inCharacter) {
		BaseDigit digit = null;
		try {

			logger.method_entry_trace();

			// Every digit shares the program, ratio and shader locations given to this indicator.
			if (inCharacter == '0') {
				// Create a ZeroDigit instance
				digit = new ZeroDigit(mProgram, ratio, posLoc, aTextureLoc, sTextureLoc);
			} else if (inCharacter == '1') {
				// Create a OneDigit instance
				digit = new OneDigit(mProgram, ratio, posLoc, aTextureLoc, sTextureLoc);
			} else if (inCharacter == '2') {
				// Create a TwoDigit instance
				digit = new TwoDigit(mProgram, ratio, posLoc, aTextureLoc, sTextureLoc);
			} else if (inCharacter == '3') {
				// Create a ThreeDigit instance
				digit = new ThreeDigit(mProgram, ratio, posLoc, aTextureLoc, sTextureLoc);
			} else if (inCharacter == '4') {
				// Create a FourDigit instance
				digit = new FourDigit(mProgram, ratio, posLoc, aTextureLoc, sTextureLoc);
			} else if (inCharacter == '5') {
				// Create a FiveDigit instance
				digit = new FiveDigit(mProgram, ratio, posLoc, aTextureLoc, sTextureLoc);
			} else if (inCharacter == '6') {
				// Create a SixDigit instance
				digit = new SixDigit(mProgram, ratio, posLoc, aTextureLoc, sTextureLoc);
			} else if (inCharacter == '7') {
				// Create a SevenDigit instance
				digit = new SevenDigit(mProgram, ratio, posLoc, aTextureLoc, sTextureLoc);
			} else if (inCharacter == '8') {
				// Create a EightDigit instance
				digit = new EightDigit(mProgram, ratio, posLoc, aTextureLoc, sTextureLoc);
			} else if (inCharacter == '9') {
				// Create a NineDigit instance
				digit = new NineDigit(mProgram, ratio, posLoc, aTextureLoc, sTextureLoc);
			}
		}
		catch (Exception exception) {
			// Process the exhaustively caught exception
			logger.exception(null, exception);
		}

		return digit;
	}
}
