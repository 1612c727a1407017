/*
 * Shows a two-button dialog that asks where a new item's picture should come from, then opens
 * AddBarterActivity with the choice in the SELECTION extra: CAMERA sends 0 and GALLERY sends 1.
 * Backing out of the cancellable dialog starts nothing, because cancelling calls neither hook.
 */
package in.syrolor.android.syrolor.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import in.syrolor.android.syrolor.AddBarterActivity;
import in.syrolor.android.syrolor.dialogs.CustomAlertDialog;

/**
 * Picture source choice for a new item: camera (SELECTION 0) or gallery (SELECTION 1).
 */
public class ImageUtils {

	/**
	 * With finishCaller true the calling activity closes, so the new AddBarterActivity takes its
	 * place.
	 */
	public static void newItemClick(final Activity activity, final boolean finishCaller) {
		// The anonymous subclass supplies the click hooks. dismissOnClick keeps its default, so
		// the dialog has already closed when each hook starts the next screen.
		CustomAlertDialog alertDialog = new CustomAlertDialog(activity, activity.getApplicationContext()) {
			@Override
			public void onPositiveButtonClick(View v) {
				openAddBarter(activity, 0, finishCaller);
			}

			@Override
			public void onNegativeButtonClick(View v) {
				openAddBarter(activity, 1, finishCaller);
			}
		};
		alertDialog.setDoubleButton();
		alertDialog.setTitle("New item");
		alertDialog.setMessage("Take a picture of your item or pick one from the gallery");
		alertDialog.setPositiveButton("CAMERA");
		alertDialog.setNegativeButton("GALLERY");
		alertDialog.setDialogCancellable(true);
		alertDialog.showDialog();
	}

	private static void openAddBarter(Activity activity, int selection, boolean finishCaller) {
		activity.startActivity(new Intent(activity, AddBarterActivity.class).putExtra("SELECTION", selection));
		// With finishCaller false, the caller stays under the new activity on the back stack.
		if (finishCaller) {
			activity.finish();
		}
	}
}
