/*
 * Shows a paged feed of "Package" records from Parse, optionally limited to a radius around the
 * device, with a search bar, a banner ad, pull-to-refresh and menu links to other screens.
 * onCreate sets up the views, then, with a network, setUpExecution either waits for a location fix
 * or loads directly. Paging state (next skip count and an add-more flag) lives in AndroidUtils and
 * is shared by fetchItems, the scroll listener, the refresh handler and the location fallbacks.
 * The first page builds a new FeedAdapter over the ItemWrapper instance, and later pages append to
 * it. onLocationObtainedFlag makes sure only the first of a live fix, a cached fix or the timeout
 * starts a load.
 */
package in.syrolor.android.syrolor;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import in.syrolor.android.syrolor.adapter.FeedAdapter;
import in.syrolor.android.syrolor.dialogs.CustomAlertDialog;
import in.syrolor.android.syrolor.utils.AdUtils;
import in.syrolor.android.syrolor.utils.AndroidUtils;
import in.syrolor.android.syrolor.utils.ImageUtils;
import in.syrolor.android.syrolor.utils.WebUtils;
import in.syrolor.android.syrolor.wrapper.ItemWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements LocationListener so it can register itself with the LocationManager for both
 * providers, and OnRefreshListener so the swipe layout can call onRefresh.
 */
public class FeedActivity extends FragmentActivity implements
		LocationListener,SwipeRefreshLayout.OnRefreshListener {
	String TAG="TAG";

	private FeedAdapter feedAdapter;
	private ItemWrapper itemList;
	ListView feedListView;
	Button newItem,searchButton;
	EditText searchBar;
	TextView noItemsObj;
	ProgressDialog dialog;
	LinearLayout searchLayout;
	ProgressBar progressBar;
	protected Animation animPullUp,animPullDown;
	/**
	 * Last obtained coordinates; they stay 0 until a fix arrives, and fetchItems builds its geo
	 * point from them whether or not the distance filter applies.
	 */
	private double lat,lng;
	/**
	 * Set false by setUpLocationListener and true by the first fix or by the 10-second fallback;
	 * it is null until setUpLocationListener runs, so onLocationChanged and the timers rely on
	 * that having happened.
	 */
	Boolean onLocationObtainedFlag;
	CharSequence[] items;
	/**
	 * LOCATION_CODE tags the system location-settings request in onActivityResult; prevVisibleItem
	 * starts at -1 so the first scroll callback reads as a downward scroll.
	 */
	int LOCATION_CODE=10,prevVisibleItem=-1;
	Location location;
    private LocationManager locationManager;
    public Boolean fetchAgain;
    private AdView adView;
    /* Your ad unit id. Replace with your actual ad unit id. */
    private static final String AD_UNIT_ID =
    	"ca-app-pub-0000000000000000/0000000000";
    SwipeRefreshLayout swipeLayout;
    Boolean cameraFlag;
    
    
	/**
	 * Kept as a separate step so onCreate sets the layout before any view lookup.
	 */
	public void inflateContent(){
    	

        setContentView(R.layout.activity_feed);
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
        
		// Must run before intiation and the later steps, since all of them look up views by id.
		inflateContent();
		setAnalytics();
		intiation();
		
		//set up ad
		// Create an ad.
		// Check if ads not removed.
		if(!AdUtils.isAdCreditPurchased(getApplicationContext())){
		setUpAd();
		}
		
		newItem=(Button) findViewById(R.id.newItemAdd);
		// Needed before setUpExecution, since setUpLocationListener and onDestroy both use it.
		locationManager = (LocationManager) this
		.getSystemService(LOCATION_SERVICE);
		
		

		swipeToRefresh();
		
		newItem.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {

				ImageUtils.newItemClick(FeedActivity.this,false);
				
			}
			
		});
		
		feedListView=(ListView) findViewById(R.id.feedListing);
		feedListView.setSelector(R.drawable.listview_highlight); 

		// Without a network nothing is loaded; the user only gets the two messages and can retry
		// through pull-to-refresh.
		if (AndroidUtils.isNetworkAvailable(this)) {
			
		    setUpExecution();

		} 
		else 
		{
		  WebUtils.networkNotFound(this,getApplicationContext());
		  Crouton.makeText(this,"Please connect to network",Style.INFO).show();
		}
		
	}

	/**
	 * A stored distance below 100 means a radius filter is in use, so a location is fetched first
	 * and the load starts from onLocationObtained or a fallback; 100 or more loads every item at
	 * once. For example, a distance of 25 goes through the listener, and 100 goes straight to
	 * fetchItems, or to the version dialog on first run.
	 */
	public void setUpExecution(){
		
		// location
		
		if (AndroidUtils.getDistance(getApplicationContext()) < 100) {
			
		    setUpLocationListener();
		}
		else{
		if(AndroidUtils.firstTimeRun(this)){
			// show version changes.
		    
			showVersionChanges();
		}else{
			//else normal execution
			freshLoadListView();
			fetchItems();
		}
		}
		
	}
	
	/**
	 * Resetting skip count to 0 makes the next fetchItems treat its result as the first page: it
	 * shows the dialog, replaces the items and builds a new adapter.
	 */
	public void freshLoadListView()
	{
		//for new sets of items
		AndroidUtils.setAddMoreFlag(true,this);
		AndroidUtils.setNextSkipCount(0,this);
		
	}
	/**
	 * Also resets paging the same way freshLoadListView does; the two animations loaded here are
	 * used later by the scroll listener.
	 */
	public void intiation(){
	AndroidUtils.setNextSkipCount(0,this);
	AndroidUtils.setAddMoreFlag(true,this);
	progressBar=(ProgressBar) findViewById(R.id.progressBar);
	progressBar.setBackgroundColor(Color.BLACK);
	progressBar.setMinimumHeight(10);
	
	searchBarInitiation();
	
	animPullUp=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up_search);
	animPullDown=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down_search);
	
	}
	
	
	
	public void searchBarInitiation(){
		
		searchButton=(Button)findViewById(R.id.searchButton);
		searchLayout=(LinearLayout)findViewById(R.id.searchlayout);
		
		searchBar=(EditText)findViewById(R.id.searchItemBox);
		searchBar.setTypeface(Typeface.createFromAsset(getAssets(),
				"OpenSans-Light.ttf"));
		searchBar.setOnKeyListener(new OnKeyListener()
		{
		    public boolean onKey(View v, int keyCode, KeyEvent event)
		    {
		    	// Only the Enter key-down is consumed, so every other key, including the Enter
		    	// key-up, still reaches the EditText.
		    	boolean handledCaseFlag=false;
		    	Log.i(TAG,"event "+ keyCode +" 3");
		        if((event.getAction() == KeyEvent.ACTION_DOWN) &&
		                (keyCode == KeyEvent.KEYCODE_ENTER))
		        {
		            // Perform action on key press
		           searchButtonClick();
		           handledCaseFlag=true;
		           
		           //hide soft keyboard
		           InputMethodManager imm = (InputMethodManager)getSystemService(
				      Context.INPUT_METHOD_SERVICE);
			       imm.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
			       
		        }
		        return handledCaseFlag;
		    }
		});
		searchButton.setTypeface(Typeface.createFromAsset(getAssets(),
				"OpenSans-Light.ttf"));
		searchButton.setOnClickListener(new OnClickListener(){
			public void onClick(View view){
				
				searchButtonClick();
			}
		});
	}
	
	private void searchButtonClick() {
		
		// Blank or whitespace-only input shows an error instead of a search; otherwise the trimmed
		// text goes to SearchFeedActivity as the QUERY_STRING extra.
		if(searchBar.getText().toString().trim().equals("")){
			WebUtils.errorFromWeb(FeedActivity.this,getApplicationContext(),"Search","data needed for search\nfield can't be left empty");
		}
		else{
		      
			startActivity(new Intent(FeedActivity.this,SearchFeedActivity.class)
			                  .putExtra("QUERY_STRING",searchBar.getText()
			                		  .toString().trim()));
		}
	}

	public void swipeToRefresh(){
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.refresher);
		// onRefresh starts a first-page reload and stops the spinner with its own timer.
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		swipeLayout.animate();
		
	}
	
	/* Sets up ad
	 * 
	 */
	public void setUpAd()
	{
		// A smart banner placed at the bottom of the adWrapper layout and loaded with a plain
		// request.
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(AD_UNIT_ID);
		
		// formating ad layout
		RelativeLayout.LayoutParams relativeParams=
				new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT );
		relativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
				RelativeLayout.TRUE);

		// Add the AdView to the view hierarchy. The view will have no size
		// until the ad is loaded.
		RelativeLayout layout =(RelativeLayout)findViewById(
				R.id.adWrapper);
		layout.addView(adView,relativeParams);

		// Create an ad request.
	    AdRequest adRequest = new AdRequest.Builder()
	        .build();

	    // Start loading the ad.
	    adView.loadAd(adRequest);
	    
	 // adjust padding for ad in list view
	    FrameLayout frameLayout=(FrameLayout) findViewById(R.id.frame);
	    // Pads the list frame so the banner does not cover the last rows: it uses the banner
	    // height when above 40 px, else 60 dp converted to pixels, e.g. density 2.0 gives 60*2+0.5
	    // = 120.5, cast to 120 px.
	    if(adView.getAdSize().getHeightInPixels(getApplicationContext())>40)
	    frameLayout.setPadding(0,0,0, adView.getAdSize()
	    		.getHeightInPixels(getApplicationContext()));
	    else{
	        float scale = getResources().getDisplayMetrics().density;
	        int dpAsPixels = (int) (60*scale + 0.5f);
	    	frameLayout.setPadding(0,0,0,dpAsPixels);
	    }
	}
	/**
	 * Sends one screen view named "FeedActivity" through the application's app tracker each time
	 * onCreate runs.
	 */
	public void setAnalytics(){
		// setting up analytics
				// Get tracker.
				Tracker t = ((Syrolor) getApplication()).
						getTracker(Syrolor.TrackerName.APP_TRACKER);

				// Set screen name.
				t.setScreenName("FeedActivity");

				// Send a screen view.
				t.send(new HitBuilders.AppViewBuilder().build());
	}
	
	public void moveToSettingsActivity(){
		
		   	startActivity(new Intent(this,SettingsActivity.class));
		   
		
	}
	
	/**
	 * Shows a dialog, then either asks for settings when no provider is on, or registers this
	 * activity for updates on each enabled provider. It also seeds a cached fix, preferring GPS's
	 * last known location over the network one. A cached fix is used after 5 seconds unless a live
	 * fix came first.
	 */
	public void setUpLocationListener()
	{
		/*
		 * falls back to all items if location not obtained in 10 secs.
		 */
		try {
		 

		     // Dismissed by onLocationObtained, by the 10-second fallback, by the no-provider
		     // branch or by the catch block below.
		     dialog = AndroidUtils.setUpDialog(this,"getting location coordinates");
		     onLocationObtainedFlag = false;
		     location = null;

		      if (!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
				&& !locationManager
						.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
	    	  dialog.dismiss();
	   
	          // no network provider is enabled

	      Toast.makeText(this,"location data not available",
	      Toast.LENGTH_LONG).show();

	      showSettingsAlert();

	 } else {
		 if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {  //gps enabled
		     try {
			     // Any exception here is only logged, and location stays null.
			     if (locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER) != null)
			     location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			  } 
		     catch (Exception e) {
               Log.i(TAG,"GPS lastknown location is null");
					}
		 // Zero time and distance ask for every update; onLocationChanged unregisters after the
		 // first one.
		 locationManager.requestLocationUpdates(
				LocationManager.GPS_PROVIDER, 0, 0, this);
		 Log.i(TAG,"GPS PROVIDER");
			}
		 if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) { 
			 //getting network data
			try {
			   // The network's last known location is only read when GPS gave none, so a GPS value
			   // wins.
			   if (location == null) {
				 if (locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER) != null)
				     location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

			       }
				} 
			catch (Exception e) {
                  Log.i(TAG,"Network lastknown location is null");
				}
			locationManager.requestLocationUpdates(
					LocationManager.NETWORK_PROVIDER, 0, 0, this);
					Log.i(TAG,"NETWORK PROVIDER");
			  	}
		// If a live fix arrives first, onLocationObtained has already set the flag and this
		// delayed run does nothing.
		if (location != null) {     
			//pushing location data to set up request compulsory
			new Handler().postDelayed(new Runnable() 
			 { 
			
			  public void run()
			  {
			   //code to check if data is obtained or avail or not
			
			   if (!onLocationObtainedFlag)
			   onLocationObtained(location);

			  } 

		 	},5000);

		 } 
		else {
	
			new Handler().postDelayed(new Runnable() 
			 {
				 
			 public void run() 
			  {
			   //location not obtained code down to be executed
			   if (!onLocationObtainedFlag) {
			    // Setting the flag first stops a fix that arrives later from dismissing the dialog
			    // again and starting a second load; the providers are no longer listened to.
			    onLocationObtainedFlag = true;
			    locationManager.removeUpdates(FeedActivity.this);
			    dialog.dismiss();
		
			    // A distance of 100 fails fetchItems' below-100 check, so the geo filter is
			    // skipped and all items are requested.
			    AndroidUtils.setDistance(100, FeedActivity.this);
			      
				Crouton.makeText(FeedActivity.this,
					 "Fetching location failed\nGetting all Barters",
						Style.ALERT).show();
						
			    freshLoadListView();
				fetchItems();
				
				}
			}
		},10000);
	  }
    }
      } catch (Exception e) {
		// Any failure in the provider checks or registration closes the dialog and shows the empty
		// view instead of waiting.
		dialog.dismiss();
		displayNoItems();
		Log.i(TAG,"issue in connecting map playstore updation issue "+e.toString());}
		
	}
	
	// on location settings
		public void showSettingsAlert() {

			// Non-cancellable, so the user must choose: SETTINGS opens system location settings,
			// with the result handled in onActivityResult, and CANCEL moves to
			// showSettingsNotOnAlert.
			CustomAlertDialog alertDialog = new CustomAlertDialog(this,getApplicationContext()) {
				
				@Override
				public void onPositiveButtonClick(View v) {
						super.onPositiveButtonClick(v);
						
						Intent intent = new Intent(
							Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					      FeedActivity.this.startActivityForResult(intent, LOCATION_CODE);
					
				}
				@Override
				public void onNegativeButtonClick(View v) {
					super.onNegativeButtonClick(v);
					showSettingsNotOnAlert();
					
				}
				
				
			};
			//setting common paramenters
			 alertDialog.setDoubleButton();
			 alertDialog.setPositiveButton("SETTINGS");
			 alertDialog.setNegativeButton("CANCEL");
			 alertDialog.setTitle("Location settings");
			 alertDialog.setDialogCancellable(false);
			 alertDialog.setMessage("Network location not enabled."
					 + "You need to switch on the wifi provider or network "
					 + "location provider.GPS provider alone will not be "
					 + "able to pin point your location especially if "
					 + "you are indoors.\n\n Activate from location menu?");
			 alertDialog.showDialog();
			
		}
		
		public void locationReCheck()
		{
			
		}
		/**
		 * The result code is ignored; provider state is read again on return. If both providers
		 * are still off, the fallback alert is shown; otherwise the location attempt restarts from
		 * the beginning.
		 */
		@Override
		protected void onActivityResult(int requestCode, int resultCode, 
				Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
		
				if(requestCode==LOCATION_CODE)
				{
					if (!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
							&& !locationManager
									.isProviderEnabled(LocationManager.GPS_PROVIDER)){
						Crouton.makeText(FeedActivity.this,
								"location data not available",
								Style.ALERT).show();
						showSettingsNotOnAlert();
					}else
					{
						   setUpLocationListener();
					}
				}
			
		}
		
		
		//clicked cancel in location settings.
		public void showSettingsNotOnAlert(){
			// FETCH ITEMS gives up on location, stores distance 100 and loads all items; SETTINGS
			// returns to system settings, which leads back through onActivityResult, so the user
			// can loop until one path succeeds.
			CustomAlertDialog alertDialog = new CustomAlertDialog(this,getApplicationContext()) {
				
				@Override
				public void onPositiveButtonClick(View v) {
				 super.onPositiveButtonClick(v);
				 AndroidUtils.setDistance(100, FeedActivity.this);
			      
			     Crouton.makeText(FeedActivity.this,
					 "Fetching location failed\nGetting all Barters",
						Style.ALERT).show();
			      
			     freshLoadListView();
				 fetchItems();
				
				
				}
				
				@Override
				public void onNegativeButtonClick(View v) {
					super.onNegativeButtonClick(v);
					Intent intent = new Intent(
							Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					FeedActivity.this.startActivityForResult(intent, LOCATION_CODE);
				
				}
				
				
			};
			//setting common paramenters
			 alertDialog.setDoubleButton();
			 alertDialog.setPositiveButton("FETCH ITEMS");
			 alertDialog.setNegativeButton("SETTINGS");
			 alertDialog.setTitle("Location settings");
			 alertDialog.setDialogCancellable(false);
			 alertDialog.setMessage("Network location not enabled!\n"
				    +"GPS provider alone will not be "
				    + "able to pin point your location especially if " 
				    + "you are indoors.");
			 alertDialog.showDialog();
		}
		@Override
		protected void onStart(){
			// The flag is cleared before recreate so the new instance does not recreate again;
			// recreate runs onCreate anew, which resets paging and reloads.
			super.onStart();
			//check for fresh state for fields.
			if(AndroidUtils.getFetchAgainFlag(this)){
		    	//reset all values
		    	//fetch items again
		    	AndroidUtils.setFetchAgainFlag(false, this);
		    	recreate();
		    }
			
			
		}
		
		@Override
	      protected void onResume() {
	        super.onResume();
	        if (adView != null) {
	          adView.resume();
	        }
	      }
		
		@Override
	      protected void onPause() {
	        // The ad is paused before super.onPause, the reverse of the order in onResume.
	        if (adView != null) {
	          adView.pause();
	        }
	        super.onPause();
	      }

		@Override
	      public void onDestroy() {
	        if (adView != null) {
	          adView.destroy();
	        }
	        // Stops fixes from reaching a destroyed activity; it is called whether or not updates
	        // were requested.
	        locationManager.removeUpdates(this);
	        super.onDestroy();
	      }
	  /**
	   * Queries Package items that are not bartered, not blocked, not owned by the current user
	   * and whose flags field is not the current user, ORed with every item the current user owns.
	   * Results are newest first, 10 per page, starting at the stored skip count. Page 0 replaces
	   * the list and builds an adapter; later pages append. The skip count only advances when a
	   * full page of 10 arrives.
	   */
	  public void fetchItems(){

		
		 //Progress bar only for first fetch ie when skipcount is 0.
		if (AndroidUtils.getNextSkipCount(getApplicationContext()) == 0) {
			// Every dismissal in the callback repeats this skip-count-0 check, so the count must
			// not change between the request and those checks.
			dialog = AndroidUtils.setUpDialog(this,"fetching barters");
		  
		  }
		
		ParseQuery<ParseObject> queryOne = new ParseQuery<ParseObject>("Package");
		queryOne.whereNotEqualTo("bartered", true);
		queryOne.whereNotEqualTo("owner",ParseUser.getCurrentUser());
		queryOne.whereNotEqualTo("flags",ParseUser.getCurrentUser());
		queryOne.whereNotEqualTo("blocked",true);
		ParseQuery<ParseObject> queryTwo = new ParseQuery<ParseObject>("Package");
		queryTwo.whereEqualTo("owner",ParseUser.getCurrentUser());
		
		List<ParseQuery<ParseObject>> parseQueriesList=new ArrayList<ParseQuery<ParseObject>>();
		parseQueriesList.add(queryOne);
		parseQueriesList.add(queryTwo);
		
		ParseQuery<ParseObject> query = ParseQuery.or(parseQueriesList);

		
		query.orderByDescending("createdAt");
		query.setSkip(AndroidUtils.getNextSkipCount(getApplicationContext()));
		
		
		query.setLimit(10);
		// Built from lat and lng even when unused, which is 0,0 if no fix arrived.
		ParseGeoPoint geoPoint=new ParseGeoPoint(lat,lng);
		
		// use geo point query only when a valid location is obtained.
		if (AndroidUtils.getDistance(getApplicationContext()) < 100) {
			
		// The radius is in kilometres and is the stored distance itself, e.g. 25 limits results to
		// 25 km around the last fix.
		query.whereWithinKilometers("location",geoPoint, AndroidUtils.getDistance(getApplicationContext()));	
		}

		// Brings back each item's owner object with the query result.
		query.include("owner");

		if (AndroidUtils.getNextSkipCount(getApplicationContext()) > 0)
			WebUtils.startProgressMove(progressBar);
		query.findInBackground(new FindCallback<ParseObject>() {
			public void done(List<ParseObject> itemListRecvd,
							ParseException e) {
				if (e == null) {
					Log.i("TAG", "Retrieved " + itemListRecvd.size() + " scores ");

					if(itemListRecvd.size()==0)
					{
						// An empty page past the first means the end is reached; clearing add-more
						// stops the scroll listener from asking again.
						if (AndroidUtils.getNextSkipCount(getApplicationContext()) > 0) {
							Crouton.makeText(FeedActivity.this,
									"no more items to display", Style.CONFIRM).show();
							AndroidUtils.setAddMoreFlag(false,FeedActivity.this);
						} else displayNoItems();
						
						//stopping progress dialog
						if (AndroidUtils.getNextSkipCount(getApplicationContext()) == 0) {
							Log.i(TAG,"dialog dismissed");
							dialog.dismiss();
						}
						
					}
					else{
					// Both branches below work on the object returned by ItemWrapper.getInstance.
					itemList = ItemWrapper.getInstance();

					
					if (AndroidUtils.getNextSkipCount(
							getApplicationContext()) > 0) {
						itemList.addMoreItems(itemListRecvd);
						// A skip count above 0 only follows a full first page fetched in this
						// activity, which already created feedAdapter.
						feedAdapter.notifyDataSetChanged();
					} 
					else
					{
						itemList.setItems(itemListRecvd);
						feedAdapter = new FeedAdapter(getApplicationContext(),
								FeedActivity.this, itemList,false);
						connectAdapterToList();
					}
                   
					// Must come before the skip count is advanced below; otherwise a full first
					// page would leave the dialog open.
					if (AndroidUtils.getNextSkipCount(getApplicationContext()) == 0) {
						Log.i(TAG,"dialog dismissed");
						dialog.dismiss();
					}
					
					/*
					 * check for add more
					 * if available set skip count value increase add more
					 * else
					 * display that no more items
					 */

					if (itemListRecvd.size() < 10)
						AndroidUtils.setAddMoreFlag(false,FeedActivity.this);
					else {
						AndroidUtils.setAddMoreFlag(true,FeedActivity.this);
						
						AndroidUtils.setNextSkipCount(
								AndroidUtils.getNextSkipCount(getApplicationContext()) + 10,FeedActivity.this);
						
					    }
					}
				} else {
					// On an error past the first page the list stays as it is, the user sees a
					// message and the next scroll asks again; on the first page the empty view is
					// shown.
					if (AndroidUtils.getNextSkipCount(getApplicationContext()) > 0){
						Crouton.makeText(FeedActivity.this,
								"error in cloud, try again later", Style.INFO).show();
						// Restores the flag that the scroll listener cleared before this request,
						// so a later scroll retries the same page.
						AndroidUtils.setAddMoreFlag(true,FeedActivity.this);
						
					}
					else{
						displayNoItems();
					}
					Log.i(TAG, "Error: " + e.getMessage());
					if (AndroidUtils.getNextSkipCount(getApplicationContext()) == 0) {
						Log.i(TAG,"dialog dismissed");
						dialog.dismiss();
					}
				}

			     // Called even for first pages, where the bar was never started.
			     WebUtils.finishProgressMove(progressBar);
			     Log.i(TAG, "skip count "+AndroidUtils.
			    		 getNextSkipCount(getApplicationContext()));
			}
		});
		
	}

	/**
	 * Hides the list and shows the empty message; connectAdapterToList reverses both.
	 */
	public void displayNoItems(){
		
		
		
		feedListView.setVisibility(View.GONE);
		noItemsObj=(TextView)findViewById(R.id.noItemsFound);
		noItemsObj.setVisibility(View.VISIBLE);
		noItemsObj.setText("No items available near you");
		
	}
  /**
   * Runs on each first page, so each call replaces the previous scroll listener and makes the list
   * visible again.
   */
  public void connectAdapterToList(){
				feedListView.setVisibility(View.VISIBLE);
				findViewById(R.id.noItemsFound).setVisibility(View.GONE);
				feedListView.setAdapter(feedAdapter);
				feedAdapter.notifyDataSetChanged();
				
                
				feedListView.setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// Requests the next page when the first visible row reaches four rows before the
				// end (or the last row shows, when more than four fit), while scrolling down, with
				// at least 10 rows loaded and add-more still allowed. With 10 rows loaded and four
				// on screen this fires once row 6 or a later one is first visible.
				if (firstVisibleItem >= totalItemCount - Math.max(4, visibleItemCount) && totalItemCount>9
						&& AndroidUtils.getAddMoreFlag(FeedActivity.this) && prevVisibleItem<firstVisibleItem) {
					//more packages must be 
					          //fetched from parse
					AndroidUtils.setAddMoreFlag(false,FeedActivity.this);
					Log.i(TAG,"item "+firstVisibleItem+" "+totalItemCount);
					fetchItems();
					
				}else
				if(prevVisibleItem>firstVisibleItem){
					//scroll up
					//search layout closed
					if(searchLayout.getVisibility()==View.VISIBLE){
					searchLayout.startAnimation(animPullUp);
					searchLayout.setVisibility(LinearLayout.GONE);
					}
					
					
				}else 
					if(prevVisibleItem<firstVisibleItem 
							&& searchLayout.getVisibility()==View.GONE){
					//searchlayout tabbar opened
				searchLayout.startAnimation(animPullDown);
					searchLayout.setVisibility(LinearLayout.VISIBLE);
					}
				// Updated on every callback, so direction is always compared with the previous
				// callback, not the last fetch.
				prevVisibleItem = firstVisibleItem;
				
			}
			
		});
		
		  }
  
  //menu
  
  @Override
	public boolean onCreateOptionsMenu(Menu menu) {

		//inflate menu
		inflateMenu(menu);
		// Returning the superclass result keeps the default menu handling after inflating
		// feed_menu.
		return super.onCreateOptionsMenu(menu);
	}
	
	public void inflateMenu(Menu menu) {
        
		getMenuInflater().inflate(R.menu.feed_menu, menu);
		
	  }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		
	 // Only the profile and notifications ids lead anywhere; every item still falls through to the
	 // superclass.
	 menuClick(item);
	 return super.onOptionsItemSelected(item);
		
	}
	public void menuClick(MenuItem menuItem) {
		
		if (menuItem.getItemId() == R.id.action_profile) {

			optionsMenuClick();

		}
		else if (menuItem.getItemId() == R.id.action_notifications) {
			
			notificationsMenuClick();	
		}
		
	}
	
	public void optionsMenuClick() {
		
	     //to settings
		startActivity(new Intent(FeedActivity.this,SettingsActivity.class));
		
	}

	public void notificationsMenuClick() {
		
		//to notifications
		startActivity(new Intent(FeedActivity.this,NotificationsActivity.class));
			
	}

  //menu content
  
	private void onLocationObtained(Location location){
		
	     // The dialog is dismissed only when no earlier fix or fallback has set the flag.
	     if(!onLocationObtainedFlag)
		dialog.dismiss();
		
		onLocationObtainedFlag=true;
		
		lat = location.getLatitude();
		lng = location.getLongitude();
		// Stored as strings through AndroidUtils as well as kept in lat and lng for fetchItems.
		AndroidUtils.setLat(String.valueOf(lat), this);
		AndroidUtils.setLng(String.valueOf(lng), this);
		
		if(AndroidUtils.isNetworkAvailable(this))
		{
		  // On first run the load waits for the version dialog's button, which calls the same two
		  // methods as the else branch.
		  if(AndroidUtils.firstTimeRun(this)){
			// show version changes.
		    showVersionChanges();
		    
		}else{
			//else normal execution
			freshLoadListView();
			fetchItems();
		}
		}
		else
				Crouton.makeText(this,"Please connect to network",Style.INFO).show();
	  	
	}
	
	/*
	 * stops location updates after the first fix; the first fix triggers
	 * loading, later ones only update the stored coordinates.
	 */
	@Override
	public void onLocationChanged(Location loc)
	{
		// One removeUpdates call unregisters both providers, since this activity was registered as
		// the listener for each.
		locationManager.removeUpdates(this);
		
		if (!onLocationObtainedFlag)
			onLocationObtained(loc);
		
		else{
		  // Later fixes only refresh the coordinates; they start no new load, so the list changes
		  // on the next fetch.
		  lat = loc.getLatitude();
		  lng = loc.getLongitude();
		  AndroidUtils.setLat(String.valueOf(lat), this);
		  AndroidUtils.setLng(String.valueOf(lng), this);
		}
	}
	
	/**
	 * Non-cancellable with a single button, so the first-run load only starts when that button is
	 * pressed.
	 */
	public void showVersionChanges() {

		CustomAlertDialog alertDialog = new CustomAlertDialog(this,getApplicationContext()) {
			
			@Override
			public void onPositiveButtonClick(View v) {
					super.onPositiveButtonClick(v);
					
					freshLoadListView();
					fetchItems();
				
			}
		};
		//setting common paramenters
		 alertDialog.setPositiveButtonOnly();
		 alertDialog.setTitle("Version Change");
		 alertDialog.setDialogCancellable(false);
		 alertDialog.setMessage("Version 2.0.2\n\n"
				 + "Barter points\n"
				 + "Option to flag a user\n"
				 + "Search feature\n\n"
				 + "Bug fix\n"
				 + "StartUp Crash\n"
				 + "Email field issue fixed\n"
				 + "Notification message overflow issue fixed\n"
				 + "Extra fixes");
		 alertDialog.showDialog();
		
	}
	
	/**
	 * Provider changes while the screen runs are not acted on; enabling happens through the
	 * settings dialogs instead.
	 */
	@Override
	public void onProviderDisabled(String provider) {
		
	}
	
	@Override
	public void onProviderEnabled(String provider) {
		
	}
	
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}
	
	

	@Override
	public void onRefresh() {
		// Resets paging and reloads the first page; the spinner is stopped after 5 seconds whether
		// or not the fetch has finished.
		freshLoadListView();
		fetchItems();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				swipeLayout.setRefreshing(false);
			}
		}, 5000);
		
	}
	
}
