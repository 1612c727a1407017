/*
 * Shows the signed-in user's barter proposals as a stack of cards. onCreate checks the network and
 * calls fetchItems, which runs one OR query on Proposal; its callback passes the results to
 * showNotificationCards. That method picks one of three card builders for each proposal, depending
 * on who sent it and whether it is bartered. Each builder appends a card to the inflateLayoutSeat
 * layout, fills in names and item pictures, and loads the other user's profile photo in a
 * GetProfileImage task. Only cards for incoming, unaccepted proposals get accept and reject
 * buttons. Both buttons change the Proposal on the server, push a message to the sender and then
 * recreate the activity, which fetches the list again.
 */
package in.syrolor.android.syrolor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.parse.DeleteCallback;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParsePush;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.squareup.picasso.Picasso;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import in.syrolor.android.syrolor.asynctask.GetProfileImage;
import in.syrolor.android.syrolor.dialogs.BarterAccepted;
import in.syrolor.android.syrolor.utils.AndroidUtils;

import java.util.Arrays;
import java.util.List;

public class NotificationsActivity extends Activity {

	/**
	 * Shared by the fetch and by both button actions; each reassigns it, and its own callback
	 * dismisses it.
	 */
	ProgressDialog progressDialog;
	private String TAG = "TAG";
	TextView noNotificationsObj;
	/**
	 * Reset on each showNotificationCards call and set when any card is built, so it tells whether
	 * the list produced a card.
	 */
	Boolean notifFoundFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_notifications);

		// Set here and again in onPause, so the slide animations play both when the screen opens
		// and when it is left.
		overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
		setAnalytics();
		// Without a network no query runs, so neither the cards nor the empty view appear; only
		// the Crouton message does.
		if (AndroidUtils.isNetworkAvailable(this)) {
			fetchItems();
		} else {
			Crouton.makeText(this, "Please connect to network", Style.INFO).show();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
	}

	/**
	 * Records one screen view with the app tracker; the cast needs the application object to be
	 * Syrolor.
	 */
	private void setAnalytics() {
		Tracker t = ((Syrolor) getApplication()).getTracker(Syrolor.TrackerName.APP_TRACKER);
		t.setScreenName("NotificationsActivity");
		t.send(new HitBuilders.AppViewBuilder().build());
	}

	/**
	 * Fetches the 20 newest proposals that get a card: accepted ones the current user sent, and
	 * the ones sent to the current user; showNotificationCards picks each one's card.
	 */
	private void fetchItems() {
		progressDialog = AndroidUtils.setUpDialog(this, "fetching notifications");

		ParseQuery<ParseObject> sentAccepted = ParseQuery.getQuery("Proposal");
		sentAccepted.whereEqualTo("requestByUser", ParseUser.getCurrentUser());
		sentAccepted.whereEqualTo("bartered", true);
		ParseQuery<ParseObject> received = ParseQuery.getQuery("Proposal");
		received.whereEqualTo("requestToUser", ParseUser.getCurrentUser());
		// A proposal matches if it satisfies either query. The limit of 20 and the newest-first
		// order apply to the combined result.
		ParseQuery<ParseObject> query = ParseQuery.or(Arrays.asList(sentAccepted, received));
		query.setLimit(20);
		// The four includes return the users and items fully loaded, because the card builders
		// read names, emails and image files from them directly.
		query.include("requestByUser");
		query.include("requestToUser");
		query.include("requestBy");
		query.include("requestTo");
		query.orderByDescending("createdAt");

		query.findInBackground(new FindCallback<ParseObject>() {
			public void done(List<ParseObject> itemListRecvd, ParseException e) {
				// Dismissed before the branches, so success and failure both clear the dialog.
				progressDialog.dismiss();
				if (e == null) {
					Log.i("score", "Retrieved " + itemListRecvd.size() + " scores ");
					if (itemListRecvd.size() <= 0) {
						showNoNotificationsView();
					} else {
						showNotificationCards(itemListRecvd);
					}
				} else {
					// A failed fetch shows the same empty view as a fetch with no results.
					showNoNotificationsView();
					Log.i("score", "Error: " + e.getMessage());
				}
			}
		});
	}

	private void showNoNotificationsView() {
		noNotificationsObj = (TextView) findViewById(R.id.noItemsFound);
		noNotificationsObj.setVisibility(View.VISIBLE);
	}

	/**
	 * The tests run in order and the first match wins. A proposal sent by the current user and
	 * bartered gets an accepted card. One sent to the user and not bartered gets a request card.
	 * One sent to the user and bartered gets an accepted-by-user card. position counts every item,
	 * including items that get no card, so tags are indexes into the fetched list: for three items
	 * where the second matches nothing, the tags are "0" and "2".
	 */
	private void showNotificationCards(List<ParseObject> itemListRecvd) {
		notifFoundFlag = false;

		int position = 0;
		for (ParseObject item : itemListRecvd) {
			if (item.getParseUser("requestByUser").getObjectId().equals(ParseUser.getCurrentUser().getObjectId()) && item.getBoolean("bartered")) {
				notifFoundFlag = true;
				inflateAcceptedViews(String.valueOf(position), item);
			} else if (item.getParseUser("requestToUser").getObjectId().equals(ParseUser.getCurrentUser().getObjectId()) && !item.getBoolean("bartered")) {
				notifFoundFlag = true;
				inflateRequestedViews(String.valueOf(position), item);
			} else if (item.getParseUser("requestToUser").getObjectId().equals(ParseUser.getCurrentUser().getObjectId()) && item.getBoolean("bartered")) {
				notifFoundFlag = true;
				inflateAcceptedByUserViews(String.valueOf(position), item);
			}

			position++;
		}
		// Shows the empty view when results came back but none of them matched a card type.
		if (!notifFoundFlag) {
			showNoNotificationsView();
		}
	}

	/**
	 * Builds the card for a proposal sent to the current user and not yet accepted; it is the only
	 * card type with accept and reject buttons.
	 */
	private void inflateRequestedViews(String tag, final ParseObject item) {

		LayoutInflater layoutInflater = (LayoutInflater) NotificationsActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
		View cardViewObj = layoutInflater.inflate(R.layout.layout_barter_request, null);

		LinearLayout seatLayoutObj = (LinearLayout) findViewById(R.id.inflateLayoutSeat);
		// Cards are appended in list order, so the newest proposal ends up on top.
		seatLayoutObj.addView(cardViewObj);

		cardViewObj.setTag(tag);

		TextView lineOne = (TextView) cardViewObj.findViewById(R.id.lineOne);
		lineOne.setTypeface(Typeface.createFromAsset(getAssets(), "OpenSans-Light.ttf"));
		TextView lineTwo = (TextView) cardViewObj.findViewById(R.id.lineTwo);
		lineTwo.setTypeface(Typeface.createFromAsset(getAssets(), "OpenSans-Light.ttf"));

		// requestBy is the item the sender offers and requestTo is the current user's item. The
		// sender's name is bold and the item names are colored.
		String text = "<font color=#000000><b>" + item.getParseUser("requestByUser").getString("name") + "</b> offered </font>" + "<font color=#29ABE2>" + item.getParseObject("requestBy").getString("name") + "</font>";
		lineOne.setText(Html.fromHtml(text));
		lineTwo.setText(Html.fromHtml("<font color=#000000>to barter with </font>" + "<font color=#29ABE2>" + item.getParseObject("requestTo").getString("name") + "</font>"));

		ImageView yourItemImage = (ImageView) cardViewObj.findViewById(R.id.youItemBartered);
		ImageView hisItemImage = (ImageView) cardViewObj.findViewById(R.id.hisItemBartered);
		// The "your" slot shows requestTo here, because the current user is the receiver. The
		// other two builders swap the slots so that it always shows the current user's item.
		Picasso.with(getApplicationContext()).load(item.getParseObject("requestTo").getParseFile("image").getUrl()).resize(40, 40).centerInside().into(yourItemImage);
		Picasso.with(getApplicationContext()).load(item.getParseObject("requestBy").getParseFile("image").getUrl()).resize(40, 40).centerInside().into(hisItemImage);

		Button acceptButton = (Button) cardViewObj.findViewById(R.id.acceptButton);
		Button rejectButton = (Button) cardViewObj.findViewById(R.id.rejectButton);
		rejectButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (AndroidUtils.isNetworkAvailable(NotificationsActivity.this)) {
					progressDialog = AndroidUtils.setUpDialog(NotificationsActivity.this, "rejecting barter");
					// The push and recreate run only when the delete went through.
					item.deleteInBackground(new DeleteCallback() {
						public void done(ParseException e) {
							if (e != null) {
								progressDialog.dismiss();
								Crouton.makeText(NotificationsActivity.this, "error in cloud, try again later", Style.INFO).show();
								return;
							}
							ParsePush push = new ParsePush();
							push.setChannel(item.getParseUser("requestByUser").getEmail().replace(".", "-").replace("@", "-"));
							push.setMessage(item.getParseUser("requestToUser").getString("name") + " rejected the barter request");
							push.sendInBackground();
							progressDialog.dismiss();
							// recreate runs onCreate again, so the list is fetched anew and the
							// deleted proposal's card is gone.
							recreate();
						}
					});
				} else {
					Crouton.makeText(NotificationsActivity.this, "Please connect to network", Style.INFO).show();
				}
			}
		});

		acceptButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i(TAG, "updating barter");
				if (AndroidUtils.isNetworkAvailable(NotificationsActivity.this)) {
					progressDialog = AndroidUtils.setUpDialog(NotificationsActivity.this, "accepting barter");
					// The flag is set on the local object first and then saved. The push and the
					// dialog follow only after the save succeeds.
					item.put("bartered", true);
					item.saveInBackground(new SaveCallback() {
						public void done(ParseException e) {
							if (e != null) {
								progressDialog.dismiss();
								Crouton.makeText(NotificationsActivity.this, "error in cloud, try again later", Style.INFO).show();
								return;
							}
							ParsePush push = new ParsePush();
							push.setChannel(item.getParseUser("requestByUser").getEmail().replace(".", "-").replace("@", "-"));
							push.setMessage(item.getParseUser("requestToUser").getString("name") + " accepted the barter request");
							push.sendInBackground();
							progressDialog.dismiss();
							// The list is reloaded only when this dialog is dismissed, through
							// onDismissed, not right after the save.
							BarterAccepted barterAccepted = new BarterAccepted(NotificationsActivity.this, getApplicationContext()) {
								@Override
								public void onDismissed(Boolean cancelled, int position) {
									NotificationsActivity.this.recreate();
								}
							};
							// In this order it passes the sender's name, the current user's item
							// name and image URL, the sender's item name and image URL, and the
							// sender's email.
							barterAccepted.setUpDetails(item.getParseUser("requestByUser").getString("name"), item.getParseObject("requestTo").getString("name"), item.getParseObject("requestTo").getParseFile("image").getUrl(), item.getParseObject("requestBy").getString("name"), item.getParseObject("requestBy").getParseFile("image").getUrl(),
									item.getParseUser("requestByUser").getEmail());
							barterAccepted.createDialog();
						}
					});
				} else {
					Crouton.makeText(NotificationsActivity.this, "Please connect to network", Style.INFO).show();
				}
			}
		});

		final ImageView profileImage = (ImageView) cardViewObj.findViewById(R.id.profilePhoto);
		// onPreExecute runs before the task's work starts, so the photo URL is set in time.
		// getBitmap then hands back the loaded image for this card.
		new GetProfileImage() {

			@Override
			protected void onPreExecute() {
				url = item.getParseUser("requestByUser").getString("imageUrl");
			}

			@Override
			public void getBitmap(Bitmap bitmap) {
				profileImage.setImageBitmap(bitmap);
			}

		}.execute();
	}

	/**
	 * Builds the card for a proposal the current user sent and the other side accepted. It shows
	 * the accepter's name, email and photo, and has no buttons.
	 */
	private void inflateAcceptedViews(String tag, final ParseObject item) {

		LayoutInflater layoutInflater = (LayoutInflater) NotificationsActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
		View cardViewObj = layoutInflater.inflate(R.layout.layout_barter_accepted, null);

		LinearLayout seatLayoutObj = (LinearLayout) findViewById(R.id.inflateLayoutSeat);
		seatLayoutObj.addView(cardViewObj);

		cardViewObj.setTag(tag);

		TextView lineOne = (TextView) cardViewObj.findViewById(R.id.lineOne);
		lineOne.setTypeface(Typeface.createFromAsset(getAssets(), "OpenSans-Light.ttf"));
		TextView email = (TextView) cardViewObj.findViewById(R.id.emailView);
		email.setTypeface(Typeface.createFromAsset(getAssets(), "OpenSans-Light.ttf"));

		ImageView yourItemImage = (ImageView) cardViewObj.findViewById(R.id.youItemBartered);
		ImageView hisItemImage = (ImageView) cardViewObj.findViewById(R.id.hisItemBartered);
		// The current user is the sender here, so requestBy fills the "your" slot.
		Picasso.with(getApplicationContext()).load(item.getParseObject("requestBy").getParseFile("image").getUrl()).resize(40, 40).centerInside().into(yourItemImage);
		Picasso.with(getApplicationContext()).load(item.getParseObject("requestTo").getParseFile("image").getUrl()).resize(40, 40).centerInside().into(hisItemImage);

		String text = "<font color=#000000><b>" + item.getParseUser("requestToUser").getString("name") + "</b> accepted barter request" + "</font>";
		lineOne.setText(Html.fromHtml(text));
		email.setText(item.getParseUser("requestToUser").getEmail());

		final ImageView profileImage = (ImageView) cardViewObj.findViewById(R.id.profilePhoto);
		new GetProfileImage() {

			@Override
			protected void onPreExecute() {
				url = item.getParseUser("requestToUser").getString("imageUrl");
			}

			@Override
			public void getBitmap(Bitmap bitmap) {
				profileImage.setImageBitmap(bitmap);
			}

		}.execute();
	}

	/**
	 * Builds the card for a proposal the current user received and already accepted. It shows the
	 * sender's name, email and photo.
	 */
	private void inflateAcceptedByUserViews(String tag, final ParseObject item) {
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View cardViewObj = layoutInflater.inflate(R.layout.layout_barted_accepted_by_user, null);

		LinearLayout seatLayoutObj = (LinearLayout) findViewById(R.id.inflateLayoutSeat);
		seatLayoutObj.addView(cardViewObj);

		cardViewObj.setTag(tag);

		TextView lineOne = (TextView) cardViewObj.findViewById(R.id.lineOne);
		lineOne.setTypeface(Typeface.createFromAsset(getAssets(), "OpenSans-Light.ttf"));
		TextView email = (TextView) cardViewObj.findViewById(R.id.emailView);
		email.setTypeface(Typeface.createFromAsset(getAssets(), "OpenSans-Light.ttf"));

		ImageView yourItemImage = (ImageView) cardViewObj.findViewById(R.id.youItemBartered);
		ImageView hisItemImage = (ImageView) cardViewObj.findViewById(R.id.hisItemBartered);
		Picasso.with(getApplicationContext()).load(item.getParseObject("requestTo").getParseFile("image").getUrl()).resize(40, 40).centerInside().into(yourItemImage);
		Picasso.with(getApplicationContext()).load(item.getParseObject("requestBy").getParseFile("image").getUrl()).resize(40, 40).centerInside().into(hisItemImage);

		lineOne.setText("You accepted barter request of " + item.getParseUser("requestByUser").getString("name"));
		email.setText(item.getParseUser("requestByUser").getEmail());

		final ImageView profileImage = (ImageView) cardViewObj.findViewById(R.id.profilePhoto);
		new GetProfileImage() {

			@Override
			protected void onPreExecute() {
				url = item.getParseUser("requestByUser").getString("imageUrl");
			}

			@Override
			public void getBitmap(Bitmap bitmap) {
				profileImage.setImageBitmap(bitmap);
			}

		}.execute();
	}
}
