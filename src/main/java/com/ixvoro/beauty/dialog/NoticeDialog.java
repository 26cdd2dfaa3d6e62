/*
 * Builds and shows a two-button alert whose buttons share one listener that forwards each press to
 * the caller's view listeners.
 */
package com.ixvoro.beauty.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Notice dialogs of the app.
 */
public class NoticeDialog {

    /** a system-style alert with a message and two buttons; each button also closes it */
    public static Dialog showNormalAlterDialogLikeSystemStyle(Context context, String message, String ok, String cancel,
            final View.OnClickListener okListener, final View.OnClickListener cancelListener) {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // One listener serves both buttons: BUTTON_POSITIVE goes to okListener and the
                // negative button to cancelListener. A null listener just lets the dialog close.
                View.OnClickListener target = which == DialogInterface.BUTTON_POSITIVE ? okListener : cancelListener;
                if (target != null) {
                    // The caller's listener receives the pressed Button as its view.
                    target.onClick(((AlertDialog) dialog).getButton(which));
                }
            }
        };
        AlertDialog dialog = new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(ok, listener).setNegativeButton(cancel, listener).create();
        dialog.show();
        return dialog;
    }
}
