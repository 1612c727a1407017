/*
 * Shows the settings screen: the logged-in Parse user's email, a search-distance slider and a
 * logout action. On create, every label gets the OpenSans-Light asset font, and the slider and its
 * label are filled from the distance stored through AndroidUtils. Slider moves write the new
 * distance back at once and raise the fetch-again flag. A stored value of 100 is shown as
 * "infinite". Logout ends the Parse session and restarts at LandinActivity on a fresh task.
 */
package in.syrolor.android.syrolor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.parse.ParseUser;

import in.syrolor.android.syrolor.utils.AndroidUtils;
import in.syrolor.android.syrolor.utils.ProfileDrawerDesign;

public class SettingsActivity extends Activity {
	
    SeekBar distanceBar;
    TextView logoutButton;
    TextView distanceView;
    TextView userNameView;
    TextView emailView;
    private TextView sortBarter;
    private TextView infiniteObj;
    private TextView emailLabelObj;
    private TextView termsHead;
    private TextView termsBody;
    private TextView itemsBartered;
    private String TAG="TAG";
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		setAnalytics();
		// Passing 0,0 turns off the enter animation; onPause does the same for the exit.
		overridePendingTransition(0,0);
		emailView=(TextView)findViewById(R.id.emailView);
		sortBarter=(TextView)findViewById(R.id.sortBarter);
		sortBarter.setTypeface(Typeface.createFromAsset(getAssets(), "OpenSans-Light.ttf"));
		infiniteObj=(TextView)findViewById(R.id.infiniteView);
		infiniteObj.setTypeface(Typeface.createFromAsset(getAssets(), "OpenSans-Light.ttf"));
		emailLabelObj=(TextView)findViewById(R.id.emailLabel);
		emailLabelObj.setTypeface(Typeface.createFromAsset(getAssets(), "OpenSans-Light.ttf"));
		termsHead=(TextView)findViewById(R.id.termsAndConditions);
		termsBody=(TextView)findViewById(R.id.termsBody);
		termsBody.setTypeface(Typeface.createFromAsset(getAssets(), "OpenSans-Light.ttf"));
		termsHead.setTypeface(Typeface.createFromAsset(getAssets(), "OpenSans-Light.ttf"));
		itemsBartered=(TextView)findViewById(R.id.itemsBartered);
		itemsBartered.setTypeface(Typeface.createFromAsset(getAssets(), "OpenSans-Light.ttf"));
		emailView.setTypeface(Typeface.createFromAsset(getAssets(), "OpenSans-Light.ttf"));
		userNameView=(TextView)findViewById(R.id.userNameView);
		userNameView.setTypeface(Typeface.createFromAsset(getAssets(), "OpenSans-Light.ttf"));
		logoutButton=(TextView)findViewById(R.id.logoOutButton);
		logoutButton.setOnClickListener(new View.OnClickListener() {
			
		 @Override
		 public void onClick(View v) {
		 ParseUser.logOut();
		 // NEW_TASK with CLEAR_TASK empties the back stack, so Back after logout cannot return to
		 // this screen or other signed-in screens.
		 startActivity(new Intent(SettingsActivity.this, LandinActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
		 }
		});
		distanceView=(TextView)findViewById(R.id.distanceView);
		distanceView.setTypeface(Typeface.createFromAsset(getAssets(), "OpenSans-Light.ttf"));
		distanceBar=(SeekBar)findViewById(R.id.distanceBar);
		// Example: a stored 25 shows "25 Kms", while a stored 100 shows "infinite" instead of "100
		// Kms".
		if(AndroidUtils.getDistance(getApplicationContext())==100){
		distanceView.setText("infinite");
		}else{
		distanceView.setText(AndroidUtils.getDistance(getApplicationContext())+" Kms");
		}
		// Needs a logged-in Parse user, because getCurrentUser() is dereferenced with no check.
		emailView.setText(ParseUser.getCurrentUser().getEmail());
		emailView.setTypeface(Typeface.createFromAsset(getAssets(), "OpenSans-Light.ttf"));
		// The progress is set before the listener is attached, so filling in the stored value
		// neither rewrites it nor raises the fetch-again flag.
		distanceBar.setProgress(AndroidUtils.getDistance(getApplicationContext()));
		distanceBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			// a distance of 0 is stored as 1 km
			if(seekBar.getProgress()==0){
			AndroidUtils.setDistance(1,SettingsActivity.this);
			distanceView.setText("1 Km");
			}
			}
				
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
				
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
				
			// This runs on every progress change, whether or not the user made it, so the stored
			// distance follows the bar while it is being dragged.
			AndroidUtils.setFetchAgainFlag(true, SettingsActivity.this);
			if(progress==100){
			distanceView.setText("infinite");
			}else{
			distanceView.setText(progress+" Kms");
			}
			// At progress 0 this stores 0; onStopTrackingTouch then replaces it with 1 once the
			// drag ends.
			AndroidUtils.setDistance(progress,SettingsActivity.this);
				
			}
		});
        ProfileDrawerDesign profileDrawerDesign=new ProfileDrawerDesign(SettingsActivity.this,getApplicationContext());
        profileDrawerDesign.setUpProfileBar();
	
	}

	/**
	 * Looks up the app-wide tracker from the Syrolor application object and sends one screen-view
	 * hit named "SettingsActivity" for each onCreate.
	 */
	private void setAnalytics() {
    	 // Get tracker.
        Tracker t = ((Syrolor) getApplication()).getTracker(
            Syrolor.TrackerName.APP_TRACKER);

        // Set screen name.
        t.setScreenName("SettingsActivity");

        // Send a screen view.
        t.send(new HitBuilders.AppViewBuilder().build());
        Log.i(TAG,"data sent");
		
	}
    /**
     * Clears the exit animation to match the one cleared in onCreate.
     */
    protected void onPause() {
	    super.onPause();
	    overridePendingTransition(0, 0);

	 }
}
