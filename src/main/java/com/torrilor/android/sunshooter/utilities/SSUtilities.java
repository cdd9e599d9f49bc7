package com.torrilor.android.sunshooter.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.torrilor.android.sunshooter.R;
import com.torrilor.android.sunshooter.datamanager.SSSharedObjects;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.List;

/**
 * <code>SSUtilities</code> Sun Shooter Utilities
 * 
 * This singleton class presents Android utility functions. It loads textures into OpenGL memory, reads level
 * resources, reports display properties and handles ad consent.
 */
public class SSUtilities
{
	// Variables...
	private static SSUtilities _suInstance = null;
	/**
	 * Indexed by the *_TEXTURE_HANDLE constants. It is null until loadTextures runs and is
	 * replaced by a new array on each call.
	 */
	private int[] textureHandles = null;
	private final RWLogger logger;
	private final SSSharedObjects ssSharedObjects;

	// Handles...
	public static final int	MAP1_TEXTURE_HANDLE	= 0;
	public static final int	MAP2_TEXTURE_HANDLE	= 1;
	public static final int	MAP3_TEXTURE_HANDLE	= 2;
	public static final int	MAP4_TEXTURE_HANDLE	= 3;
	public static final int	MAP5_TEXTURE_HANDLE	= 4;
	public static final int	MAP6_TEXTURE_HANDLE	= 5;
	public static final int	REDSUN_TEXTURE_HANDLE	= 6;
	public static final int	GREENSUN_TEXTURE_HANDLE	= 7;
	public static final int	BLUESUN_TEXTURE_HANDLE	= 8;
	public static final int	CYANSUN_TEXTURE_HANDLE	= 9;
	public static final int	AMBERSUN_TEXTURE_HANDLE	= 10;
	public static final int	YELLOWSUN_TEXTURE_HANDLE= 11;
	public static final int	PINKSUN_TEXTURE_HANDLE	= 12;
	public static final int	PURPLESUN_TEXTURE_HANDLE= 13;
	/**
	 * Must be the highest handle index plus one (13 + 1 = 14), or loadTextures writes past the end
	 * of the array.
	 */
	public static final int TEXTURE_ARRAY_SIZE = 14; // Update this when adding textures

	// Buttons...
	public static final int PLAY_BUTTON_PRESSED = 1;
	public static final int ABOUT_BUTTON_PRESSED = 2;
	public static final int GAME_CENTER_BUTTON_PRESSED = 3;
	public static final int MORE_APPS_BUTTON_PRESSED = 4;
	public static final int RESET_GAME_BUTTON_PRESSED = 5;
	public static final int YES_BUTTON_PRESSED = 6;
	public static final int NO_BUTTON_PRESSED = 7;
	public static final int QUIT_GAME_BUTTON_PRESSED = 8;
	public static final int CONTEXT_MENU_BUTTON_PRESSED = 9;
	public static final int AD_PRIVACY_BUTTON_PRESSED = 10;

	/**
	 * The private constructor of the singleton. It initializes the logger and retrieves a reference to the
	 * SSSharedObjects singleton.
	 */
	private SSUtilities()
	{
		// Retrieve logger instance...
		logger = RWLogger.getInstance();
		logger.method_entry_trace();

		// Retrieve shared data singleton instance...
		ssSharedObjects = SSSharedObjects.getInstance();
	}

	public static SSUtilities getInstance()
	{
		if (_suInstance == null)
		{
			_suInstance = new SSUtilities();
		}
		return _suInstance;
	}

	/**
	 * Needs a current OpenGL context on the calling thread. A zero texture name means none was
	 * generated, and that throws. The bitmap is recycled after texImage2D has uploaded it.
	 */
	public int loadTexture(Context context, int resourceId)
	{
		final int[] textureHandle = new int[1];

		GLES20.glGenTextures(1, textureHandle, 0);

		if (textureHandle[0] != 0)
		{
			final BitmapFactory.Options options = new BitmapFactory.Options();
			// Turns off density scaling, so the texture keeps the image's stored pixel size on
			// every screen.
			options.inScaled = false;

			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId, options);

			// Bind to the texture in OpenGL
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandle[0]);

			// Set filtering
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);

			GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);

			bitmap.recycle();
		}

		if (textureHandle[0] == 0)
		{
			logger.error(null, "Texture Handle is ZERO(0).");
			throw new RuntimeException("Error loading texture.");
		}

		return textureHandle[0];
	}

	/**
	 * The first failing texture stops the rest. That exception is logged, and every slot from the
	 * failed one onward stays 0.
	 */
	public void loadTextures(Context context)
	{
		try
		{
			logger.method_entry_trace();

			textureHandles = new int[TEXTURE_ARRAY_SIZE];
			
			textureHandles[MAP1_TEXTURE_HANDLE] = loadTexture(context, R.drawable.suntexturemap);

			textureHandles[MAP2_TEXTURE_HANDLE] = loadTexture(context, R.drawable.suntexturemap2);

			textureHandles[MAP3_TEXTURE_HANDLE] = loadTexture(context, R.drawable.suntexturemap3);

			textureHandles[MAP4_TEXTURE_HANDLE] = loadTexture(context, R.drawable.suntexturemap4);

			textureHandles[MAP5_TEXTURE_HANDLE] = loadTexture(context, R.drawable.suntexturemap5);

			textureHandles[MAP6_TEXTURE_HANDLE] = loadTexture(context, R.drawable.texttexturemap2);

			textureHandles[REDSUN_TEXTURE_HANDLE] = loadTexture(context, R.drawable.redsun);

			textureHandles[GREENSUN_TEXTURE_HANDLE] = loadTexture(context, R.drawable.greensun);

			textureHandles[BLUESUN_TEXTURE_HANDLE] = loadTexture(context, R.drawable.bluesun);

			textureHandles[CYANSUN_TEXTURE_HANDLE] = loadTexture(context, R.drawable.cyansun);

			textureHandles[AMBERSUN_TEXTURE_HANDLE] = loadTexture(context, R.drawable.ambersun);

			textureHandles[YELLOWSUN_TEXTURE_HANDLE] = loadTexture(context, R.drawable.yellowsun);

			textureHandles[PINKSUN_TEXTURE_HANDLE] = loadTexture(context, R.drawable.pinksun);

			textureHandles[PURPLESUN_TEXTURE_HANDLE] = loadTexture(context, R.drawable.purplesun);
		}
		catch (Exception e)
		{
			// Use our exception handler to log the error...
			logger.exception(null, e);
		}
	}

	/**
	 * Returns null when no raw resource has this name or when reading fails. Every line gets a
	 * trailing "\n", so a two-line file "a", "b" gives "a\nb\n".
	 */
	public String loadLevelAsString(String levelToLoad)
	{
		String levelAsString = null;
		InputStream is = null;
		BufferedReader reader = null;

		try
		{
			int resourceId = 0;

			// getIdentifier returns 0 when there is no match, which the check below treats as not
			// found.
			resourceId = ssSharedObjects.getAppContext().getResources().getIdentifier(levelToLoad, "raw", ssSharedObjects.getAppContext().getPackageName());

			if (resourceId > 0)
			{

				// Read in level from raw resource
				is = ssSharedObjects.getAppContext().getResources().openRawResource(resourceId);

				// Decodes with the platform default charset.
				reader = new BufferedReader(new InputStreamReader(is));

				StringBuilder level = new StringBuilder();

				String line = reader.readLine();

				while (line != null)
				{
					level.append(line);
					level.append("\n");
					line = reader.readLine();
				}

				reader.close();
				is.close();

				levelAsString = level.toString();
			}

		}
		catch (Exception e)
		{
			// Use our exception handler to log the error...
			logger.exception(null, e);
		}

		return levelAsString;
	}

	/**
	 * Only checks that a raw resource named "level" plus the number exists; for example, 3 looks
	 * up "level3". The file itself is not read.
	 */
	public boolean nextLevelExists(int nextLevel)
	{
		boolean status = false;

		try
		{
			logger.method_entry_trace();

			int resourceId = ssSharedObjects.getAppContext().getResources().getIdentifier("level" + nextLevel, "raw", ssSharedObjects.getAppContext().getPackageName());

			if (resourceId > 0)
			{
				status = true;
			}
		}
		catch (Exception e)
		{
			// Use our exception handler to log the error...
			logger.exception(null, e);
		}

		return status;
	}

	public int[] getTextureHandles()
	{
		return textureHandles;
	}

	public void setTextureHandles(int[] textureHandles)
	{
		this.textureHandles = textureHandles;
	}

	public boolean isTablet(final Context context)
	{
		// Compares only the size bits of screenLayout. Both LARGE and XLARGE count as a tablet.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public int getDisplayWidth(final Context context)
	{
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public int getDisplayHeight(final Context context)
	{
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * <code>getCRP</code>
	 *
	 * This method is responsible for building the consent request parameters object.
	 *
	 * @return The consent request parameters object.
	 */
	public ConsentRequestParameters getCRP(final Context context)
	{
		return new ConsentRequestParameters.Builder()
				// The user is not tagged as under the age of consent.
				.setTagForUnderAgeOfConsent(false)
				.build();
	}

	/**
	 * <code>getTestDeviceIDs</code>
	 *
	 * This function is responsible for returning a list of test device IDs specifically for Google test ads.
	 *
	 * @return The list of device IDs.
	 */
	public List<String> getTestDeviceIDs()
	{
		return Collections.singletonList("YOUR_TEST_DEVICE_ID"); // The hashed ID of the test device
	}

	/**
	 * <code>adConsentRequired</code>
	 *
	 * This convenience function tells the calling party whether or not an ad consent is required for the user.
	 *
	 * @param activity The user's current activity.
	 * @return <code>false</code> if the consent status is NOT_REQUIRED; and <code>true</code> otherwise.
	 */
	public Boolean adConsentRequired(final Activity activity)
	{
		// Every status except NOT_REQUIRED counts as required, including UNKNOWN before consent
		// information has been requested.
		Boolean consentRequired = false;
		final ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(activity);
		if (consentInformation.getConsentStatus() != ConsentInformation.ConsentStatus.NOT_REQUIRED)
		{
			consentRequired = true;
		}

		return consentRequired;
	}

	/**
	 * <code>updateAdConsent</code>
	 *
	 * This convenience function resets the consent information and gathers the user's ad consent again, then
	 * reloads the ads.
	 *
	 * @param activity The user's current activity.
	 */
	public void updateAdConsent(final Activity activity)
	{
		logger.method_entry_trace();

		// The indicator and the consent-shown flag are set before the reset. The callback clears
		// both and reloads ads even when formError is not null, so none of those steps can be
		// skipped.
		ssSharedObjects.getSunShooterActivity().showActivityIndicator();
		ssSharedObjects.setAdPrivacyConsentShown(true);
		final ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(activity);
		// Clearing the stored consent makes gatherConsent ask the user again.
		consentInformation.reset();
		GoogleMobileAdsConsentManager.getInstance(activity).gatherConsent(activity, (FormError formError) ->
		{
			if (formError != null)
			{
				logger.error(null, String.format("%s: %s", formError.getErrorCode(), formError.getMessage()));
			}
			ssSharedObjects.setAdPrivacyConsentShown(false);
			ssSharedObjects.getSunShooterActivity().hideActivityIndicator();
			ssSharedObjects.getSunShooterActivity().reloadAds();
		});
	}
}
