/*
 * Shows a non-cancelable dialog summing up an accepted barter. setUpDetails stores the partner's
 * name, both item names and image URLs and an email, and createDialog then inflates the layout,
 * fills it from those fields and shows it. The contact line starts collapsed: tapping the label
 * reveals the underlined address, and tapping that starts a message to the partner. The done
 * button and the back key both dismiss the dialog and call onDismissed with true, which does
 * nothing here.
 */
package in.syrolor.android.syrolor.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.parse.ParseUser;
import com.squareup.picasso.Picasso;

import in.syrolor.android.syrolor.R;
import in.syrolor.android.syrolor.interfaces.PushInterface;
import in.syrolor.android.syrolor.utils.AndroidUtils;

public class BarterAccepted implements PushInterface{

	String itemOneName;
	String itemOneUrl;
	String itemTwoUrl;
	String itemTwoName;

	String withUserName;
	String email;

	String TAG = "TAG";
	/**
	 * Nothing in this class changes it, so onDismissed always receives -1.
	 */
	private int clickedItem = -1;
	Context context;
	Activity activity;


	Dialog dialog;
	/**
	 * Public, and assigned only in createDialog, so it is null until that method runs.
	 */
	public TextView nameOfUser;
	
	public BarterAccepted(Activity activity,Context context) {
		this.context = context;
		this.activity = activity;
	}


	public void setUpDetails(String withUserName,String itemOneName,String itemOneUrl,String itemTwoName,String itemTwoUrl,String email) {
		this.withUserName = withUserName;
		this.itemOneName = itemOneName;
		this.itemOneUrl = itemOneUrl;
		this.itemTwoName = itemTwoName;
		this.itemTwoUrl = itemTwoUrl;
		this.email = email;

	}

	@Override
	public void onDismissed(Boolean cancelled, int clickedItem) {

	}

	public Dialog createDialog() {


		dialog = new Dialog(activity);
		dialog.setCancelable(false);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.barter_proposal_proposed_design);

		final TextView contactEmailLabel = (TextView) dialog.findViewById(R.id.contactEmailLabel);
		
		final TextView contactValue = (TextView) dialog.findViewById(R.id.contactEmailValue);

		// Html.fromHtml turns the u tags into an underline; a null email is printed as the text
		// null.
		String contactEmailText = "Email <u>" + email + "</u> to decide place and time to complete the barter.";
		contactValue.setText(Html.fromHtml(contactEmailText));
		contactValue.setVisibility(View.GONE);
		contactEmailLabel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				v.setVisibility(View.GONE);
				contactValue.setVisibility(View.VISIBLE);
			}
		});
		contactValue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes the current Parse user's name field, the partner's name and address, and
				// both item names.
				AndroidUtils.mailBarterPartner(activity, ParseUser.getCurrentUser().getString("name"),withUserName,email,itemOneName,itemTwoName);
			}
		});

		TextView barterTitle = (TextView) dialog.findViewById(R.id.barterTitle);
		barterTitle.setText("Barter Accepted");
		barterTitle.setTypeface(Typeface.createFromAsset(context.getAssets(), "OpenSans-Bold.ttf"));
		nameOfUser = (TextView) dialog.findViewById(R.id.byBarterPartnerName);
		nameOfUser.setTypeface(Typeface.createFromAsset(context.getAssets(), "OpenSans-Light.ttf"));
		ImageView userItemImage = (ImageView) dialog.findViewById(R.id.userImage);
		ImageView barterItemImage = (ImageView) dialog.findViewById(R.id.barterImage);
		TextView userItemName = (TextView) dialog.findViewById(R.id.userItemName);
		userItemName.setTypeface(Typeface.createFromAsset(context.getAssets(), "OpenSans-Light.ttf"));
		TextView barterItemName = (TextView) dialog.findViewById(R.id.barterItemName);
		barterItemName.setTypeface(Typeface.createFromAsset(context.getAssets(), "OpenSans-Light.ttf"));

		// Picasso downloads in the background after into returns, so download failures never reach
		// this catch.
		try {


			Picasso.with(context).load(itemOneUrl).into(userItemImage);
			Picasso.with(context).load(itemTwoUrl).into(barterItemImage);

			nameOfUser.setText("with " +withUserName);
			userItemName.setText(itemOneName);
			barterItemName.setText(itemTwoName);

		}catch (Exception e) {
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
				// Only the back key's down event dismisses, but returning true consumes every key
				// event. With setCancelable(false), this listener is the only back handling.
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
	 * Draws the image into a new bitmap of the same size through a rounded mask of radius 120: the
	 * mask is painted first, then SRC_IN keeps image pixels only where the mask has alpha. The
	 * mask is a square whose side is the image height, so a 300x200 image keeps only its left
	 * 200x200 square and the rest stays transparent.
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
		// Clears the new bitmap to transparent so that pixels outside the mask stay empty.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(image, mainRect, mainRect, paint);

		return output;

	}
}
