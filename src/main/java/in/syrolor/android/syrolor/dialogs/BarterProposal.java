/*
 * Shows a non-cancelable dialog pairing the user's own item with an item offered for barter. It
 * reuses the accepted-barter layout with the contact and bartered-image sections hidden. The
 * constructor takes the position of the user's item in the shared MyItemsWrapper list, and
 * setDetails supplies the other item. createDialog then decodes both items' stored image bytes,
 * crops them with convertToLowSize, and fills in the names, including the other owner's, before
 * showing the dialog. Done and back both dismiss it and call onDismissed with true and -1.
 */
package in.syrolor.android.syrolor.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.parse.ParseException;

import in.syrolor.android.syrolor.R;
import in.syrolor.android.syrolor.interfaces.PushInterface;
import in.syrolor.android.syrolor.models.ItemModel;
import in.syrolor.android.syrolor.wrapper.MyItemsWrapper;

public class BarterProposal implements PushInterface{


	String TAG = "TAG";
	Context context;
	MyItemsWrapper myItemList;
	Activity activity;
	ItemModel toBarterItem;
	/**
	 * An index into the MyItemsWrapper singleton; it must still point at the same item when
	 * createDialog runs.
	 */
	int positionOfUserItem;
	Dialog dialog;
	int clickedItem ;
	public TextView nameOfUser;
	
	public BarterProposal(Context context, Activity activity, int position) {
		this.context = context;
		this.activity = activity;
		this.positionOfUserItem = position;
		this.clickedItem = -1;
	}


	public void setDetails(ItemModel toBarterItem) {
		this.toBarterItem = toBarterItem;
	}

	@Override
	public void onDismissed(Boolean cancelled, int clickedItem) {

	}

	public Dialog createDialog() {

	
		dialog = new Dialog(activity);
		dialog.setCancelable(false);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.barter_proposal_proposed_design);

		this.myItemList = MyItemsWrapper.getInstance();
		
		TextView barterTitle = (TextView) dialog.findViewById(R.id.barterTitle);
		barterTitle.setTypeface(Typeface.createFromAsset(context.getAssets(), "OpenSans-Bold.ttf"));
		// Must come after setContentView, because it looks up views in the dialog's content.
		setUpProposalResult();
		nameOfUser = (TextView) dialog.findViewById(R.id.byBarterPartnerName);
		nameOfUser.setTypeface(Typeface.createFromAsset(context.getAssets(), "OpenSans-Light.ttf"));
		
		ImageView userItemImage = (ImageView) dialog.findViewById(R.id.userImage);
		ImageView barterItemImage = (ImageView) dialog.findViewById(R.id.barterImage);
		TextView userItemName = (TextView) dialog.findViewById(R.id.userItemName);
		userItemName.setTypeface(Typeface.createFromAsset(context.getAssets(), "OpenSans-Light.ttf"));
		TextView barterItemName = (TextView) dialog.findViewById(R.id.barterItemName);
		barterItemName.setTypeface(Typeface.createFromAsset(context.getAssets(), "OpenSans-Light.ttf"));


		try {

			// ParseFile.getData blocks until the bytes are available and throws ParseException on
			// failure, the only exception caught here. After such a failure the images and labels
			// stay unset, but the dialog is still shown.
			byte[] byteArray = myItemList.getItemAtPos(positionOfUserItem).getItemImage().getData();
			byte[] barterByteArray = toBarterItem.getItemImage().getData();
			
			// decodeByteArray returns null for bytes it cannot decode, and convertToLowSize then
			// throws a NullPointerException, which this catch does not handle.
			Bitmap myUserImageBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
			Bitmap barterItemImageBitmap = BitmapFactory.decodeByteArray(barterByteArray, 0, barterByteArray.length);
			
			myUserImageBitmap = convertToLowSize(myUserImageBitmap);
			barterItemImageBitmap = convertToLowSize(barterItemImageBitmap);
			
			userItemImage.setImageBitmap(myUserImageBitmap);
			barterItemImage.setImageBitmap(barterItemImageBitmap);
			
			nameOfUser.setText("with " +toBarterItem.getItemOwnerObject().getString("name"));
			userItemName.setText(myItemList.getItemAtPos(positionOfUserItem).getItemName());
			barterItemName.setText(toBarterItem.getItemName());

		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		Button doneButton = (Button) dialog.findViewById(R.id.doneButton);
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
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

					dialog.dismiss();
					onDismissed(true, clickedItem);
				}
				return true;
			}

		});


		dialog.show();

		return dialog;
	}

	/**
	 * Hides the contact label and the bartered-image row, which this proposal view does not use.
	 * The dialog must already have its content view set.
	 */
	public void setUpProposalResult() {
		TextView contactEmailLabel = (TextView) dialog.findViewById(R.id.contactEmailLabel);
		LinearLayout barteredImage = (LinearLayout) dialog.findViewById(R.id.barteredImage);
		contactEmailLabel.setVisibility(View.GONE);
		barteredImage.setVisibility(View.GONE);
	}

	/**
	 * Uses the same masking as BarterAccepted, but both corner radii are 0, so the mask is a plain
	 * square whose side is the image height. A 400x300 image keeps its left 300x300 square, while
	 * a 200x300 image is copied whole because the mask covers it entirely.
	 */
	public Bitmap convertToLowSize(Bitmap image) {
		int cornerRadius = 120;
		Bitmap output = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = -12434878;
		final Paint paint = new Paint();
		final Rect mainRect = new Rect(0, 0, image.getHeight(), image.getHeight());
		final RectF rectF = new RectF(mainRect);
		final float roundPx = cornerRadius;

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, 0, 0, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(image, mainRect, mainRect, paint);

		return output;

	}
}
