/*
 * Wraps a title-less Dialog around the custom_alert_view layout on a transparent window
 * background, finding the title, message and both buttons once in the constructor. Callers set
 * texts and button visibility, then call showDialog. On a button click the dialog first dismisses
 * itself unless dismissOnButtonClick(false) was called, then calls the matching hook, which a
 * subclass overrides.
 */
package in.syrolor.android.syrolor.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import in.syrolor.android.syrolor.R;

/**
 * Alert dialog on the custom_alert_view layout; callers override the click methods, which do
 * nothing here. A button that is given no label keeps OK or CANCEL.
 */
public class CustomAlertDialog {

	Activity activity;
	Context context;
	Dialog dialog;
	private TextView titleView;
	private TextView messageView;
	private Button positiveButton;
	private Button negativeButton;
	/**
	 * Defaults to true, so a button closes the dialog before its hook runs.
	 */
	private boolean dismissOnClick = true;

	public CustomAlertDialog(Activity activity, Context context) {
		this.activity = activity;
		this.context = context;
		dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.custom_alert_view);
		titleView = (TextView) dialog.findViewById(R.id.customAlertDialogTitle);
		messageView = (TextView) dialog.findViewById(R.id.customAlertDialogMessage);
		positiveButton = (Button) dialog.findViewById(R.id.customAlertDialogPositiveButton);
		negativeButton = (Button) dialog.findViewById(R.id.customAlertDialogNegativeButton);
		positiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dismissOnClick) {
					dialog.dismiss();
				}
				// Both positive hooks run on every click, in this order. The second one receives
				// the dialog, which lets an override dismiss it when dismissOnClick is false.
				onPositiveButtonClick(v);
				onPositiveButtonClick(v, dialog);
			}
		});
		negativeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dismissOnClick) {
					dialog.dismiss();
				}
				// The negative button has only the one-argument hook.
				onNegativeButtonClick(v);
			}
		});
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}

	public void setPositiveButton(String label) {
		positiveButton.setText(label);
	}

	public void setNegativeButton(String label) {
		negativeButton.setText(label);
	}

	public void setDoubleButton() {
		positiveButton.setVisibility(View.VISIBLE);
		negativeButton.setVisibility(View.VISIBLE);
	}

	/**
	 * GONE rather than INVISIBLE, so the hidden negative button takes no space. setDoubleButton
	 * makes it visible again.
	 */
	public void setPositiveButtonOnly() {
		positiveButton.setVisibility(View.VISIBLE);
		negativeButton.setVisibility(View.GONE);
	}

	public void setDialogCancellable(boolean cancellable) {
		// With false, the back key no longer closes the dialog, so only the buttons can.
		dialog.setCancelable(cancellable);
	}

	public void dismissOnButtonClick(boolean dismiss) {
		dismissOnClick = dismiss;
	}

	public void showDialog() {
		dialog.show();
	}

	public void onPositiveButtonClick(View v) {

	}

	public void onPositiveButtonClick(View v, Dialog dialog) {

	}

	public void onNegativeButtonClick(View v) {

	}
}
