/*
 * Builds a one-button androidx AlertDialog in a single chain and returns as soon as it is shown,
 * not when the user closes it.
 */
package com.pritavan.sgl;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class UIHelper {

    /**
     * Shows a message with an icon and a title, and an OK button that closes it.
     */
    public static void alert(Context context, String title, String message, int iconResId) {
        // The context must be an activity with an AppCompat theme, as the androidx AlertDialog
        // requires.
        new AlertDialog.Builder(context)
                .setIcon(iconResId)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
