/*
 * Builds the app's dialogs without showing them: a frameless tutorial dialog from a custom layout,
 * and AlertDialogs with a message and two buttons labelled from resources. Callers must call
 * show() on the returned dialog.
 */
package com.velvalia.angel.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.velvalia.angel.R;

public class DialogUtils {
	public static Dialog createTutorialDialog(Activity activity, View.OnClickListener okHandler) {
		Dialog dialog = new Dialog(activity);
		// The window feature has to be requested before setContentView, which Android enforces by
		// throwing.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A transparent background removes the default window frame, so only the layout is drawn.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Back presses and outside taps are ignored, so the OK button is the only way out;
		// okHandler is a plain view click listener and must dismiss the dialog itself.
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.custom_dialog_tuto_permission);

		ImageView okButton = dialog.findViewById(R.id.custom_dial_ok);
		okButton.setOnClickListener(okHandler);
		return dialog;
	}

	public static AlertDialog createAlertDialog(Activity activity, int messageId, int positiveButtonId, int negativeButtonId, DialogInterface.OnClickListener positiveHandler, DialogInterface.OnClickListener negativeHandler) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		DialogInterface.OnClickListener defaultNegativeHandler = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		};
		// A null negativeHandler falls back to one that cancels the dialog; the positive handler
		// is passed through as given.
		return builder.setMessage(messageId).setCancelable(false).setPositiveButton(positiveButtonId, positiveHandler).setNegativeButton(negativeButtonId, negativeHandler != null ? negativeHandler : defaultNegativeHandler).create();
	}

	public static AlertDialog createOkCancelDialog(Activity activity, int messageId, DialogInterface.OnClickListener okHandler) {
		// OK/Cancel preset in which Cancel only cancels the dialog.
		return createAlertDialog(activity, messageId, R.string.ok_button, R.string.cancel, okHandler, null);
	}
}
