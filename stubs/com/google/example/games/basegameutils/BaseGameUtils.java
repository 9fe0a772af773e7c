// Stand-in for the BaseGameUtils sign-in helper, which no registry serves: dialogs and the sign-in
// screen for MainActivity's sign-in flow.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Sign-in error dialogs; a failure with no resolution always shows the fallback text here, unlike
 * BaseGameUtils, which first tries a Play services error dialog.
 */
public class BaseGameUtils {
    public static Dialog makeSimpleDialog(Activity activity, String text) {
        return new AlertDialog.Builder(activity).setMessage(text).setNeutralButton(android.R.string.ok, null).create();
    }

    public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client, ConnectionResult result,
                                                   int requestCode, String fallbackErrorMessage) {
        if (result.hasResolution()) {
            result.startResolutionForResult(activity, requestCode);
            return true;
        }
        makeSimpleDialog(activity, fallbackErrorMessage).show();
        return false;
    }

    public static void showActivityResultError(Activity activity, int requestCode, int actResp,
                                               int failureTextId, int otherErrorTextId) {
        int textId = (actResp == Activity.RESULT_CANCELED) ? failureTextId : otherErrorTextId;
        makeSimpleDialog(activity, activity.getString(textId)).show();
    }
}
