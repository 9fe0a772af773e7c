// Stand-in for Google Play services' ConnectionResult: a failed connection's error code and,
// where the player can mend it, the sign-in screen to start.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;

public class ConnectionResult {
    private final int errorCode;
    private final Intent resolution;

    public ConnectionResult(int errorCode, Intent resolution) {
        this.errorCode = errorCode;
        this.resolution = resolution;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean hasResolution() {
        return resolution != null;
    }

    public void startResolutionForResult(Activity activity, int requestCode) {
        // Play services sends a PendingIntent, not an Intent.
        activity.startActivityForResult(resolution, requestCode);
    }
}
