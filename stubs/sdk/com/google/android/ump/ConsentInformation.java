// Stand-in for Google UMP, the User Messaging Platform (see README.md and STANDINS): not served here.
// Every update succeeds and no form is needed, as for a player outside the EEA: it writes no IABTCF_*
// values (a test writes them itself to play an EEA player).
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public class ConsentInformation {
    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    final Context app;
    private volatile boolean updated = false;

    ConsentInformation(Context app) {
        this.app = app;
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener onSuccess,
                                         OnConsentInfoUpdateFailureListener onFailure) {
        UserMessagingPlatform.post(() -> {
            updated = true;
            onSuccess.onConsentInfoUpdateSuccess();
        });
    }

    /** True once an update has succeeded since the last reset. */
    public boolean canRequestAds() {
        return updated;
    }

    public void reset() {
        updated = false;
    }
}
