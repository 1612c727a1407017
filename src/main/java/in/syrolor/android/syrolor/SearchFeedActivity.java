/*
 * Shows package search results in the list inherited from FeedActivity and loads them ten at a
 * time as the user scrolls. The first query comes from the intent extra QUERY_STRING; later
 * queries come from the search bar through searchItem. Paging state is kept by AndroidUtils as a
 * skip count and an add-more flag. fetchItems reads both and advances them after each full page,
 * and the scroll listener fetches only while the flag is set. Each new search calls
 * freshLoadListView before fetchItems.
 */
package in.syrolor.android.syrolor;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import in.syrolor.android.syrolor.adapter.SearchAdapter;
import in.syrolor.android.syrolor.utils.AndroidUtils;
import in.syrolor.android.syrolor.utils.WebUtils;
import in.syrolor.android.syrolor.wrapper.SearchListWrapper;

import java.util.ArrayList;
import java.util.List;

public class SearchFeedActivity extends FeedActivity {

	SearchListWrapper searchList;
	String currentSearchQuery;
	/**
	 * Created on the first fresh page of results and reused after that; later searches refill the
	 * same list behind it.
	 */
	SearchAdapter searchAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An empty query skips the first search, so nothing loads until the user searches.
		currentSearchQuery = getIntent().getExtras().getString("QUERY_STRING");
		float scale = getResources().getDisplayMetrics().density;
		// Converts 40dp to pixels, rounding to nearest: at density 2.0, 40 * 2.0 + 0.5 = 80.5,
		// which becomes 80.
		int dpAsPixels = (int) (40 * scale + 0.5f);
		feedListView.setPadding(0, dpAsPixels, 0, 0);
		feedListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, final int firstVisibleItem, int visibleItemCount, final int totalItemCount) {

				// load the next page when scrolling down near the end of the list
				if (firstVisibleItem >= (totalItemCount - Math.max(4, visibleItemCount)) && totalItemCount > 9) {
					// The flag is cleared before fetching, so more scroll events cannot start a
					// second request while this one runs; fetchItems turns it back on. Example:
					// with 20 items and 5 visible, the threshold is 20 - max(4, 5) = 15.
					// totalItemCount > 9 keeps paging off until a full first page is shown.
					if (AndroidUtils.getAddMoreFlag(SearchFeedActivity.this)) {
						// Compared with the position saved on the previous scroll event, so only
						// downward scrolling triggers a fetch.
						if (prevVisibleItem < firstVisibleItem) {
							AndroidUtils.setAddMoreFlag(false, SearchFeedActivity.this);
							fetchItems();
						}
					}
				}
				prevVisibleItem = firstVisibleItem;

			}
		});
		if (!currentSearchQuery.equals("")) {
			freshLoadListView();
			fetchItems();
			searchBar.setText(currentSearchQuery);
			searchBar.setSelection(currentSearchQuery.length());
		}

	}

	@Override
	public void searchBarInitiation() {
		searchButton = (Button) findViewById(R.id.searchButton);
		searchLayout = (LinearLayout) findViewById(R.id.searchlayout);
		searchBar = (EditText) findViewById(R.id.searchItemBox);
		searchBar.setTypeface(Typeface.createFromAsset(getAssets(), "OpenSans-Light.ttf"));
		searchBar.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				boolean handled = false;

				Log.i(TAG, "event " + keyCode + " 3");
				// Reacting only to ACTION_DOWN keeps one Enter press from searching twice.
				// Returning true tells the system the key was handled.
				if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
					searchItem();
					handled = true;
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);

				}

				return handled;
			}
		});
		searchButton.setTypeface(Typeface.createFromAsset(getAssets(), "OpenSans-Light.ttf"));
		searchLayout.setVisibility(View.VISIBLE);
		searchButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				searchItem();
			}

		});
	}

	/**
	 * The text is trimmed first, so a query of only spaces counts as empty; it shows an alert and
	 * leaves the current results as they are.
	 */
	private void searchItem() {
		currentSearchQuery = searchBar.getText().toString().trim();
		if (!currentSearchQuery.isEmpty()) {
			freshLoadListView();
			fetchItems();
		} else {
			Crouton.makeText(this, "search field can't be empty", Style.ALERT).show();
		}
	}

	@Override
	public void setUpExecution() {

	}

	@Override
	public void fetchItems() {
		// A skip count of 0 means the first page, which gets a blocking dialog; later pages show
		// the progress bar instead.
		if (AndroidUtils.getNextSkipCount(getApplicationContext()) == 0) {
			dialog = AndroidUtils.setUpDialog(this, "fetching barters");
		}
		// match either by name substring or by exact tag
		ParseQuery<ParseObject> queryOne = new ParseQuery<ParseObject>("Package");
		// Both queries leave out packages that are bartered, blocked, owned by the current user or
		// flagged by the current user. queryOne matches the query as a substring of the name.
		queryOne.whereNotEqualTo("bartered", true);
		queryOne.whereNotEqualTo("owner", ParseUser.getCurrentUser());
		queryOne.whereNotEqualTo("flags", ParseUser.getCurrentUser());
		queryOne.whereNotEqualTo("blocked", true);
		queryOne.whereContains("name", currentSearchQuery);

		ParseQuery<ParseObject> queryTwo = new ParseQuery<ParseObject>("Package");
		queryTwo.whereNotEqualTo("bartered", true);
		queryTwo.whereNotEqualTo("owner", ParseUser.getCurrentUser());
		queryTwo.whereNotEqualTo("flags", ParseUser.getCurrentUser());
		queryTwo.whereNotEqualTo("blocked", true);
		queryTwo.whereEqualTo("tags", currentSearchQuery);
		List<ParseQuery<ParseObject>> parseQueriesList = new ArrayList<ParseQuery<ParseObject>>();
		parseQueriesList.add(queryOne);
		parseQueriesList.add(queryTwo);
		ParseQuery<ParseObject> query = ParseQuery.or(parseQueriesList);
		// For example, the third page uses skip 20 and limit 10, which returns results 21 to 30.
		query.setSkip(AndroidUtils.getNextSkipCount(getApplicationContext()));
		query.setLimit(10);
		query.orderByDescending("createdAt");
		query.include("owner");
		if (AndroidUtils.getNextSkipCount(getApplicationContext()) > 0) {
			WebUtils.startProgressMove(progressBar);
		}
		query.findInBackground(new FindCallback<ParseObject>() {
			public void done(List<ParseObject> itemListRecvd, ParseException e) {
				if (e == null) {
					Log.i("TAG", "Retrieved " + itemListRecvd.size() + " scores ");
					// An empty later page stops paging with a notice, while an empty first page
					// shows the no-items view.
					if (itemListRecvd.size() == 0) {
						if (AndroidUtils.getNextSkipCount(getApplicationContext()) > 0) {
							Crouton.makeText(SearchFeedActivity.this, "no more items to display", Style.CONFIRM).show();
							AndroidUtils.setAddMoreFlag(false, SearchFeedActivity.this);
						} else {
							displayNoItems();
						}
						if (AndroidUtils.getNextSkipCount(getApplicationContext()) == 0) {
							Log.i(TAG, "dialog dismissed");
							dialog.dismiss();
						}
					} else {
						searchList = SearchListWrapper.getTypedInstance();
						feedListView.setVisibility(View.VISIBLE);
						findViewById(R.id.noItemsFound).setVisibility(View.GONE);
						if (AndroidUtils.getNextSkipCount(getApplicationContext()) > 0) {
							Log.i(TAG, "added items load");
							// A later page is appended to the list, and the adapter built for the
							// first page is refreshed.
							searchList.addMoreItems(itemListRecvd);
							searchAdapter.notifyDataSetChanged();
						} else {
							Log.i(TAG, "refreshed items load");
							searchList.setItems(itemListRecvd);
							if (searchAdapter == null) {
								searchAdapter = new SearchAdapter(getApplicationContext(), SearchFeedActivity.this, searchList, false);
								feedListView.setAdapter(searchAdapter);
							}
							searchAdapter.notifyDataSetChanged();
						}
						// This check must come before the skip count is advanced below; otherwise
						// the first page's dialog would never be dismissed.
						if (AndroidUtils.getNextSkipCount(getApplicationContext()) == 0) {
							Log.i(TAG, "dialog dismissed");
							dialog.dismiss();
						}
						// Fewer than 10 results marks the last page. A full page turns paging back
						// on and adds 10 to the skip count, for example 0 to 10 after the first
						// page.
						if (itemListRecvd.size() < 10) {
							AndroidUtils.setAddMoreFlag(false, SearchFeedActivity.this);
						} else {
							AndroidUtils.setAddMoreFlag(true, SearchFeedActivity.this);
							AndroidUtils.setNextSkipCount(AndroidUtils.getNextSkipCount(getApplicationContext()) + 10, SearchFeedActivity.this);
						}

						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
					}
				} else {
					// A failed later page leaves paging on, so the next scroll asks again.
					if (AndroidUtils.getNextSkipCount(getApplicationContext()) > 0) {
						Crouton.makeText(SearchFeedActivity.this, "error in cloud, try again later", Style.INFO).show();
						AndroidUtils.setAddMoreFlag(true, SearchFeedActivity.this);
					} else {
						displayNoItems();
					}
					Log.i(TAG, "Error: " + e.getMessage());
					if (AndroidUtils.getNextSkipCount(getApplicationContext()) == 0) {
						Log.i(TAG, "dialog dismissed");
						dialog.dismiss();
					}
				}
				// Runs after every response, whether it succeeded or failed.
				WebUtils.finishProgressMove(progressBar);
			}
		});

	}
}
