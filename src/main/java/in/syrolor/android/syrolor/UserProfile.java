/*
 * Shows another user's profile: a header for the owner of an item chosen on an earlier screen, and
 * that owner's items. The launching intent must carry "POSITION" as a numeric string, plus an
 * optional "SEARCH" flag that selects whether the index refers to the ItemWrapper list or the
 * SearchListWrapper list. The owner found there fills the ProfileDrawerDesign header and becomes
 * the filter of a background Parse query. The query returns at most 30 "Package" rows that are not
 * marked bartered, newest first. Results go into the shared UserItemsWrapper and are shown through
 * a UserFeedAdapter; an empty or failed query shows a no-items message instead. Any exception
 * during setup closes the screen with a toast.
 */
package in.syrolor.android.syrolor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import in.syrolor.android.syrolor.adapter.UserFeedAdapter;
import in.syrolor.android.syrolor.utils.AndroidUtils;
import in.syrolor.android.syrolor.utils.ProfileDrawerDesign;
import in.syrolor.android.syrolor.wrapper.ItemWrapper;
import in.syrolor.android.syrolor.wrapper.SearchListWrapper;
import in.syrolor.android.syrolor.wrapper.UserItemsWrapper;

import java.util.List;

public class UserProfile extends Activity{


UserFeedAdapter feedAdapter;
ListView feedListView;
ItemWrapper itemLists;
UserItemsWrapper userItemsWrapper;
private TextView noItemsObj;
int position;
ProgressDialog dialog;
SearchListWrapper searchList;
private String TAG="TAG";
	

protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.user_profile);
	try{
	userItemsWrapper=UserItemsWrapper.getTypedInstance();
	feedListView=(ListView)findViewById(R.id.feedListing);
	feedListView.setSelector(R.drawable.listview_highlight);
	Intent intent=getIntent();
	// A missing extra makes parseInt(null) throw a NumberFormatException, which the catch below
	// turns into exitWithError.
	position=Integer.parseInt(intent.getStringExtra("POSITION"));
	// When the flag is absent it defaults to false, which means the home-feed list is used.
	boolean fromSearch=intent.getBooleanExtra("SEARCH", false);
	if(!fromSearch){
	intentFromHomeFeed();	
	}else{
	intentFromSearchFeed();
	}
	}catch(Exception e){
		e.printStackTrace();
	Log.i(TAG,"excpetion with user "+e);
		exitWithError();
	}
}

/**
 * The position must be a valid index into the ItemWrapper list; otherwise the lookup throws and
 * onCreate's catch ends the activity.
 */
private void intentFromHomeFeed() throws Exception {
	itemLists = ItemWrapper.getInstance();
	ParseObject ownerOfItem=itemLists.getItemAtPos(position).getItemOwnerObject();
	ProfileDrawerDesign profileDrawerDesign=new ProfileDrawerDesign(UserProfile.this,getApplicationContext());
	profileDrawerDesign.setUpUserData(itemLists.getItemAtPos(position).getItemOwnerObject().getString("imageUrl"),itemLists.getItemAtPos(position).getItemOwnerObject().getString("name"),itemLists.getItemAtPos(position).getItemOwnerObject());
	profileDrawerDesign.setUpProfileBar();
    fetchItems(ownerOfItem);
}

/**
 * Same steps as intentFromHomeFeed, but the owner is read from the search-results list at the same
 * position.
 */
private void intentFromSearchFeed() throws Exception {
	searchList=SearchListWrapper.getTypedInstance();
	ParseObject ownerOfItem=searchList.getItemAtPos(position).getItemOwnerObject();
	ProfileDrawerDesign profileDrawerDesign=new ProfileDrawerDesign(UserProfile.this,getApplicationContext());
	profileDrawerDesign.setUpUserData(searchList.getItemAtPos(position).getItemOwnerObject().getString("imageUrl"),searchList.getItemAtPos(position).getItemOwnerObject().getString("name"),searchList.getItemAtPos(position).getItemOwnerObject());
	profileDrawerDesign.setUpProfileBar();
    fetchItems(ownerOfItem);
}

/**
 * The dialog is dismissed only if fetchItems already created it, because setup can fail before
 * that point.
 */
private void exitWithError() {
	if(dialog!=null){
		dialog.dismiss();
	}
	finish();
	Toast.makeText(getApplicationContext(),"unknown error occured",Toast.LENGTH_LONG).show();
	
}

public void fetchItems(ParseObject ownerOfItem) throws Exception{
	// The progress dialog opens before the query starts, and every branch of the callback below
	// dismisses it.
	dialog=AndroidUtils.setUpDialog(UserProfile.this,"fetching barters");
	
	ParseQuery<ParseObject> query = ParseQuery.getQuery("Package");
	// This matches rows whose bartered field is anything but true.
	query.whereNotEqualTo("bartered", true);
	query.whereEqualTo("owner",ownerOfItem);
	query.orderByDescending("createdAt");
	query.setLimit(30);	
	// include("owner") returns each row's owner as a filled-in object, not as a bare pointer.
	query.include("owner");
	query.findInBackground(new FindCallback<ParseObject>() {

		public void done(List<ParseObject> itemListRecvd,ParseException e) {
			if (e == null) {
				Log.i("TAG", "Retrieved " + itemListRecvd.size()+ " scores ");
				 // A successful query with no rows is handled the same way as an error: the list
				 // is hidden and the no-items text is shown.
				 if(itemListRecvd.size()==0){
					displayNoItems();
					dialog.dismiss();
				}else {
					feedListView.setVisibility(View.VISIBLE);
					// The rows are stored in the shared wrapper before the adapter is built,
					// because the adapter is given that wrapper to read from.
					userItemsWrapper.setItems(itemListRecvd);                                                   
					Crouton.makeText(UserProfile.this,"Wait while items are loaded",Style.INFO).show();
					
					feedAdapter=new UserFeedAdapter(getApplicationContext(),UserProfile.this,userItemsWrapper,false);
					
				connectAdapterToList();
					 dialog.dismiss();
				}

			} else {
				displayNoItems();
				Log.i("score", "Error: " + e.getMessage());
				dialog.dismiss();
			}
		}
	});
	
	

}

/**
 * Binds the adapter built in fetchItems to the list; it must not be called before feedAdapter has
 * been assigned.
 */
public void connectAdapterToList(){
	
	Log.i(TAG,"setting adapter");
	feedListView.setAdapter(feedAdapter);
	feedAdapter.notifyDataSetChanged();

}	
	
/**
 * Hides the list and reveals the noItemsFound view with a fixed message, used both for empty
 * results and for query errors.
 */
public void displayNoItems() {
feedListView.setVisibility(View.GONE);
noItemsObj=(TextView)findViewById(R.id.noItemsFound);
noItemsObj.setVisibility(View.VISIBLE);
noItemsObj.setText("No items available near you");
}

}
