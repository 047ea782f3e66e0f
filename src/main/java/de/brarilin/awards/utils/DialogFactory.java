package de.brarilin.awards.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Builds the app's dialogs. The caller shows them.
 */
public class DialogFactory {

    /**
     * A dialog with one button that cannot be cancelled; the button calls
     * listener.OnPositiveButtonClick().
     */
    public static Dialog getOneBtnDialog(Context context, String title, String message, String buttonText,
                                         final IDialogListener listener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.OnPositiveButtonClick();
                    }
                })
                .create();
    }
}
