/*
 * Shows the current user's own "Package" items, newest first, on top of FeedActivity's screen. It
 * overrides FeedActivity's methods: inflateContent picks the layout, setAnalytics logs the screen
 * name, and setUpLocationListener only calls fetchItems. setUpAd and searchBarInitiation are left
 * empty. fetchItems loads the query results into the wrapper from UserListWrapper.getTypedInstance
 * and binds one FeedUserListAdapter to feedListView, or shows a no-items message.
 */
package in.syrolor.android.syrolor;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import in.syrolor.android.syrolor.adapter.FeedUserListAdapter;
import in.syrolor.android.syrolor.utils.AndroidUtils;
import in.syrolor.android.syrolor.utils.ProfileDrawerDesign;
import in.syrolor.android.syrolor.wrapper.UserListWrapper;

import java.util.List;

public class MyFeedActivity extends FeedActivity {
	UserListWrapper userListWrapper;
	FeedUserListAdapter myFeedAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A zero transition removes the enter animation; onPause does the same for leaving.
		overridePendingTransition(0, 0);
		ProfileDrawerDesign profileDrawerDesign = new ProfileDrawerDesign(
				this, getApplicationContext());
		profileDrawerDesign.setUpProfileBar();
	}
	
	@Override
	public void inflateContent() {
		setContentView(R.layout.activity_my_feed);
	}

	@Override
	public void setAnalytics() {
		Tracker t = ((Syrolor) getApplication())
				.getTracker(Syrolor.TrackerName.APP_TRACKER);
		t.setScreenName("MyFeedActivity");
		t.send(new HitBuilders.AppViewBuilder().build());
		Log.i(TAG, "data sent");
	}

	@Override
	public void fetchItems() {
		dialog = AndroidUtils.setUpDialog(this, "fetching your feeds");
		ParseQuery<ParseObject> query = ParseQuery.getQuery("Package");
		// Keeps only packages whose owner is the current user, and include makes each result carry
		// the full owner object rather than just a reference.
		query.whereEqualTo("owner", ParseUser.getCurrentUser());
		query.include("owner");
		query.orderByDescending("createdAt");
		query.findInBackground(new FindCallback<ParseObject>() {
			public void done(List<ParseObject> itemListRecvd, ParseException e) {
				// Called on both success and error, so the dialog opened above always closes;
				// this assumes dialog was not replaced in between.
				dialog.dismiss();
				if (e == null) {
					Log.i("score", "myfeed Retrieved " + itemListRecvd.size()
							+ " scores ");
					userListWrapper = UserListWrapper.getTypedInstance();

					// An empty result shows the same no-items message as a query error.
					if (itemListRecvd.size() <= 0) {
						displayNoItems();
					} else {
						feedListView.setVisibility(View.VISIBLE);
						userListWrapper.setItems(itemListRecvd);
						// Index 0 exists here because the list is non-empty in this branch.
						Log.i(TAG, userListWrapper.getItemAtPos(0).getItemName());
						// The adapter is created on the first non-empty result only; later fetches
						// reuse it, and notifyDataSetChanged refreshes it from the wrapper.
						if (myFeedAdapter == null) {
							myFeedAdapter = new FeedUserListAdapter(
									getApplicationContext(), MyFeedActivity.this, userListWrapper, true);
							feedListView.setAdapter(myFeedAdapter);
						}
						myFeedAdapter.notifyDataSetChanged();
					}

				} else {
					displayNoItems();
					Log.i(TAG, "Error: " + e.getMessage());
				}
			}

		});// end of findInBackground
	}

	@Override
	public void setUpAd() {

	}

	@Override
	public void searchBarInitiation() {
	}

	/**
	 * Runs the parent's setup first and then replaces its text with a prompt to add an item.
	 */
	public void displayNoItems() {
		super.displayNoItems();
		noItemsObj.setText("You have no items for barter! Add one");
	}
	
	@Override
	public void setUpLocationListener() {
		// Loads the user's items directly, without any location step.
		fetchItems();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		overridePendingTransition(0, 0);
	}
}
