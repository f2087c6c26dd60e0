package availability;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import accounts.ErrorMessages;
import apimanager.LifecycleHost;

// Finds and shows the user's way out of a services error.
public class AvailabilityChecker {
    // Missing or outdated services are resolved in the store, disabled ones in the settings.
    public Intent getResolutionIntent(int errorCode, Context context, String tag) {
        switch (errorCode) {
            case 1:
            case 2:
                return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PlayServicesState.PACKAGE))
                        .setPackage("com.android.vending");
            case 3:
                return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", PlayServicesState.PACKAGE, null));
            default:
                return null;
        }
    }

    // The dialog's button starts the resolution through the host, with request code 2.
    public void showErrorDialog(Activity activity, LifecycleHost host, int errorCode, DialogInterface.OnCancelListener listener) {
        Intent intent = getResolutionIntent(errorCode, activity, "d");
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(ErrorMessages.getMessage(activity, errorCode))
                .setPositiveButton(android.R.string.ok, (d, which) -> host.startActivityForResult(intent, 2))
                .create();
        showDialog(activity, dialog, "GooglePlayServicesErrorDialog", listener);
    }

    public static void showDialog(Activity activity, Dialog dialog, String tag, DialogInterface.OnCancelListener listener) {
        dialog.setOnCancelListener(listener);
        dialog.show();
    }
}
