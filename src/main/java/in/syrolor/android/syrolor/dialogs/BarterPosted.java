/*
 * Shows a non-cancelable confirmation dialog after an item is posted. setDetails stores the item
 * name, and createDialog then inflates the layout, sets the fonts, builds the posted message and
 * shows the dialog. The done button and the back key both dismiss it and report true with
 * clickedItem, which stays -1 because nothing here changes it.
 */
package in.syrolor.android.syrolor.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import in.syrolor.android.syrolor.R;
import in.syrolor.android.syrolor.interfaces.PushInterface;

public class BarterPosted implements PushInterface{

	String itemName;
	
	Dialog dialog;
	Activity activity;
	Context context;

	protected int clickedItem = -1;
	
	public BarterPosted(Activity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}
	
	public void setDetails(String itemName) {
		this.itemName = itemName;
	}
	
	@Override
	public void onDismissed(Boolean dismiss, int clickedItem) {
		
	}

	public void createDialog() {
		dialog = new Dialog(activity);
		// With cancelable false, touches outside the dialog and the default back handling are
		// ignored; back is handled only by the key listener below.
		dialog.setCancelable(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.barter_points_earned);

		TextView itemPhraseTextView = (TextView) dialog.findViewById(R.id.itemNamePhrase);
		itemPhraseTextView.setTypeface(Typeface.createFromAsset(context.getAssets(), "OpenSans-Light.ttf"));
		// If setDetails was not called first, itemName is null and the text reads "null
		// successfully posted".
		itemPhraseTextView.setText(itemName + " successfully posted");
		
		TextView hurrayTitleTextView = (TextView) dialog.findViewById(R.id.hurrayTitle);
		hurrayTitleTextView.setTypeface(Typeface.createFromAsset(context.getAssets(), "OpenSans-Bold.ttf"));
		
		TextView barterPointsEarnedTextView = (TextView) dialog.findViewById(R.id.barterPointsEarnedText);
		barterPointsEarnedTextView.setTypeface(Typeface.createFromAsset(context.getAssets(), "OpenSans-Light.ttf"));

		Button doneButton = (Button) dialog.findViewById(R.id.doneButton);
		doneButton.setTypeface(Typeface.createFromAsset(context.getAssets(), "OpenSans-Light.ttf"));
		doneButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				dialog.dismiss();
				onDismissed(true, clickedItem);
			}
		});

		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Acts only on the back key's down event, yet returns true for every key, so all
				// key events are consumed while the dialog has focus.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
					
					dialog.dismiss();
					onDismissed(true, clickedItem);
				}
				return true;
			}

		});


		dialog.show();
	}

}
