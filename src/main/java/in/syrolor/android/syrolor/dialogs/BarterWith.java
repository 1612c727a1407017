/*
 * Lets the current user pick one of their own unbartered items and propose swapping it for another
 * user's item. setDetails supplies the target item, its owner, and the owner's name and email.
 * createDialog shows the dialog, loads the user's items from Parse into the shared MyItemsWrapper
 * list when online, and wires the list, cancel and propose controls. Tapping a row toggles its
 * checkbox and records the selection in clickedItem. Propose saves a Proposal object linking both
 * items and both owners, then pushes a notice to the owner's channel before dismissing.
 * onDismissed gets false after a proposal and true on cancel or back.
 */
package in.syrolor.android.syrolor.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParsePush;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.parse.SendCallback;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import in.syrolor.android.syrolor.R;
import in.syrolor.android.syrolor.adapter.MyFeedAdapter;
import in.syrolor.android.syrolor.interfaces.PushInterface;
import in.syrolor.android.syrolor.utils.AndroidUtils;
import in.syrolor.android.syrolor.wrapper.MyItemsWrapper;

import java.util.List;

public class BarterWith implements PushInterface{

	private String TAG = "TAG";
	Context context;
	MyItemsWrapper myItemList;
	Activity activity;
	
	MyFeedAdapter myFeedAdapter;
	TextView noItemsObj;
	ListView myItemsListView;
	ParseObject itemObject;
	ParseObject itemOwnerObject;
	String itemOwnerEmail;
	String itemOwnerName;
	ProgressDialog progressDialog;
	Dialog dialog;
	Button proposeButton;
	
	/**
	 * -1 means no item is selected; otherwise it holds the list position of the last row whose tap
	 * left its checkbox ticked.
	 */
	private int clickedItem ;
	
	public BarterWith(Context context, Activity activity) {
		this.context = context;
		this.activity = activity;
		this.clickedItem = -1;
	}
	
	
	public void setDetails(ParseObject itemObject, ParseObject itemOwnerObject, String itemOwnerName, String itemOwnerEmail) {
		this.itemObject = itemObject;
		this.itemOwnerObject = itemOwnerObject;
		this.itemOwnerName = itemOwnerName;
		this.itemOwnerEmail = itemOwnerEmail;
		
	}
	
	@Override
	public void onDismissed(Boolean cancelled, int clickedItem) {
		
	}

	public Dialog createDialog() {
		
		dialog = new Dialog(activity);
		dialog.setCancelable(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout_barter);
		dialog.show();
		
		myItemsListView = (ListView) dialog.findViewById(R.id.listUserItems);
		proposeButton = (Button) dialog.findViewById(R.id.proposeButton);
		Button cancelButton = (Button) dialog.findViewById(R.id.cancelButton);
		myItemList = MyItemsWrapper.getInstance();
		proposeButton.setTextColor(context.getResources().getColor(R.color.blue_color));
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK &&  event.getAction() == KeyEvent.ACTION_DOWN) {
				
					dialog.dismiss();
					onDismissed(true, clickedItem);
				}
				return true;
			}
		});

		// Without a network the list gets no adapter and has no rows, so propose can only report
		// that nothing is selected.
		if(AndroidUtils.isNetworkAvailable(activity)) {
			fetchItems();
		}else {
			Crouton.makeText(activity,"Please connect to network" ,Style.INFO).show();
		}

		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				onDismissed(true,clickedItem);
			}
		});

		proposeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(clickedItem != -1) {

					if(AndroidUtils.isNetworkAvailable(activity)) {

						// Dismissed in the push callback, or at once when the save fails.
						progressDialog = AndroidUtils.setUpDialog(activity, "proposing a barter");
						final ParseObject proposal = new ParseObject("Proposal");
						// Both values come from the wrapper's item at clickedItem, so the list
						// must not have changed order since the row was tapped.
						proposal.put("requestBy", myItemList.getItemAtPos(clickedItem).getItemObject());
						proposal.put("requestByUser", myItemList.getItemAtPos(clickedItem).getItemOwnerObject());
						proposal.put("requestTo", itemObject);
						proposal.put("requestToUser", itemOwnerObject);
						proposal.put("bartered", false);
						proposal.saveInBackground(new SaveCallback() {

							@Override
							public void done(ParseException e) {
								if(e==null) {
									Toast.makeText(context, "barter requested", Toast.LENGTH_LONG).show();

									ParsePush push = new ParsePush();
									push.setChannel((itemOwnerEmail).replace(".", "-").replace("@", "-"));
									push.setMessage(itemOwnerName + " has a barter request");
									// The callback ignores its exception, so a failed push still
									// closes both dialogs and reports false, as after a sent
									// proposal.
									push.sendInBackground(new SendCallback() {

										@Override
										public void done(ParseException e) {
											progressDialog.dismiss();
											dialog.dismiss();
											onDismissed(false,clickedItem);
										}
									});
								}else {
									Log.i(TAG, "exception in barter "+e);
									progressDialog.dismiss();
									Crouton.makeText(activity, "error in cloud, try again later", Style.INFO).show();
								}

							}
						});
					}else {
						Crouton.makeText(activity,"Please connect to network" ,Style.INFO).show();
					}
				} else {
					Crouton.makeText(activity,"select atleast one item to barter with" ,Style.INFO).show();
				}
			}
		});

		myItemsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The wrapper holds the checked state, and notifyDataSetChanged redraws the rows
				// to match it. myFeedAdapter exists only after a fetch that returned items, and
				// only then does the list have rows to tap.
				myItemList.clickedCheckBox(position);
				myFeedAdapter.notifyDataSetChanged();
				
				if(myItemList.isCheckBoxClicked(position)) {
					Log.i(TAG, "position set");
					// Tapping a row to untick it resets the selection to -1, even if another row
					// is still ticked.
					clickedItem = position;
				} else {
					Log.i(TAG, "position reset");
					clickedItem = -1;
				}
			}
		});

		return dialog;

	}

	/**
	 * Queries Package objects owned by the current Parse user, skips those whose bartered field is
	 * true, includes the owner object, and orders newest first. Every outcome dismisses the
	 * progress dialog, and an empty result or an error shows the no-items view instead of the
	 * list.
	 */
	public void fetchItems() {

	progressDialog = AndroidUtils.setUpDialog(activity, "fetching your barters");
		ParseQuery<ParseObject> query = ParseQuery.getQuery("Package");
		query.whereEqualTo("owner", ParseUser.getCurrentUser());
		query.whereNotEqualTo("bartered", true);

		query.include("owner");
		query.orderByDescending("createdAt");
		query.findInBackground(new FindCallback<ParseObject>() {

			@Override
			public void done(List<ParseObject> itemListRecvd, ParseException e) {

				if (e == null) {
					Log.i("score", "Retrieved " + itemListRecvd.size() + " scores ");
					if(itemListRecvd.size()<=0) {
						displayNoItems();
						progressDialog.dismiss();
						
					} else {
						// Stores the result in the shared singleton, so the positions used by the
						// click listeners index into this list.
						myItemList.setItems(itemListRecvd);
						myFeedAdapter = new MyFeedAdapter(context,myItemList);
						connectAdapterToList();
						progressDialog.dismiss();

					}
				} else {
					Log.i("score", "Error: " + e.getMessage());
					displayNoItems();
					progressDialog.dismiss();
				}

			}

		});
	}

	/**
	 * Also hides the propose button, so cancel or back is the only way left to close the dialog.
	 */
	public void displayNoItems() {
		myItemsListView.setVisibility(View.GONE);
		noItemsObj = (TextView) dialog.findViewById(R.id.noItemsFound);
		noItemsObj.setVisibility(View.VISIBLE);
		proposeButton.setVisibility(View.GONE);

	}

	public void connectAdapterToList() {
		Log.i(TAG, "setting adapter");
		myItemsListView.setAdapter(myFeedAdapter);
	}

}
