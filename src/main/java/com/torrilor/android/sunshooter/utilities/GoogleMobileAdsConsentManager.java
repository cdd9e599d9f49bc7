package com.torrilor.android.sunshooter.utilities;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Singleton that gathers the user's ad consent through the User Messaging Platform and tells
 * whether ads may be requested.
 */
public class GoogleMobileAdsConsentManager
{
	private static GoogleMobileAdsConsentManager _gmacmInstance = null;
	private final ConsentInformation consentInformation;
	private final RWLogger logger;

	/**
	 * Called once when gathering ends, with the error that stopped it or null on success.
	 */
	public interface OnConsentGatheringCompleteListener
	{
		void consentGatheringComplete(FormError error);
	}

	private GoogleMobileAdsConsentManager(Context context)
	{
		logger = RWLogger.getInstance();
		logger.method_entry_trace();
		consentInformation = UserMessagingPlatform.getConsentInformation(context);
	}

	public static GoogleMobileAdsConsentManager getInstance(Context context)
	{
		if (_gmacmInstance == null)
		{
			_gmacmInstance = new GoogleMobileAdsConsentManager(context);
		}
		return _gmacmInstance;
	}

	public boolean canRequestAds()
	{
		return consentInformation.canRequestAds();
	}

	/**
	 * Updates the consent information, then shows the consent form if it is required. The
	 * listener gets the form error, the request error, or null.
	 */
	public void gatherConsent(Activity activity, OnConsentGatheringCompleteListener listener)
	{
		logger.method_entry_trace();
		consentInformation.requestConsentInfoUpdate(activity, SSUtilities.getInstance().getCRP(activity),
				() -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, listener::consentGatheringComplete),
				listener::consentGatheringComplete);
	}
}
