// Stand-in for the User Messaging Platform: one consent information for the app, and a consent
// form that, while consent is required, obtains it as if the user had agreed.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class UserMessagingPlatform {
    private static final String TAG = "UserMessagingPlatform";
    private static final ConsentInformation consentInformation = new ConsentInformation();

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return consentInformation;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity,
                                                        ConsentForm.OnConsentFormDismissedListener listener) {
        if (consentInformation.consentStatus == ConsentInformation.ConsentStatus.REQUIRED) {
            consentInformation.consentStatus = ConsentInformation.ConsentStatus.OBTAINED;
            Log.i(TAG, "Consent form shown, consent obtained");
        }
        listener.onConsentFormDismissed(null);
    }
}
