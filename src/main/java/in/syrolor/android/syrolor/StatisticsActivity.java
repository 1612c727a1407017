/*
 * Shows the current user's point totals: the overall total and the parts earned through new items
 * and through Syrolor items, each read from a number field on the Parse user. A RefreshData
 * subclass reloads the user object, and its onDataObtained callback copies "points",
 * "pointsByPackage" and "pointsByBarter" into the views. The Syrolor-items view can also be filled
 * from the bartered-items string kept by AndroidUtils. Every label uses the OpenSans-Light asset
 * font, and the profile bar is set up last.
 */
package in.syrolor.android.syrolor;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.parse.ParseUser;

import in.syrolor.android.syrolor.utils.AndroidUtils;
import in.syrolor.android.syrolor.utils.ProfileDrawerDesign;
import in.syrolor.android.syrolor.utils.RefreshData;

public class StatisticsActivity extends Activity {
	
	TextView barterPoints;
	TextView newItemsView;
	TextView syrolorItems;
	private String TAG="TAG";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_statistics);
		// Turns off the enter animation; onPause does the same on exit.
		overridePendingTransition(0,0);
	
		barterPoints=(TextView)findViewById(R.id.pointsEarnedBigView);
        barterPoints.setTypeface(Typeface.createFromAsset(getAssets(), "OpenSans-Light.ttf"));
        TextView barterPointsUnderLine=(TextView)findViewById(R.id.pointsEarnedBigViewUnderLine);
        barterPointsUnderLine.setTypeface(Typeface.createFromAsset(getAssets(), "OpenSans-Light.ttf"));
        newItemsView=(TextView)findViewById(R.id.newItemsView);
    	newItemsView.setTypeface(Typeface.createFromAsset(getAssets(), "OpenSans-Light.ttf"));
    	TextView newItemsUnderLine=(TextView)findViewById(R.id.newItemsViewUnderLine);
    	newItemsUnderLine.setTypeface(Typeface.createFromAsset(getAssets(), "OpenSans-Light.ttf"));
    	
    	// Html.fromHtml renders "via" in light grey, followed by the label in the view's normal
    	// colour.
    	String text = "<font color=#CCCCCC>via</font> New Items";
    	newItemsUnderLine.setText(Html.fromHtml(text));
    	
    	syrolorItems=(TextView)findViewById(R.id.syrolorItemsView);
    	syrolorItems.setTypeface(Typeface.createFromAsset(getAssets(), "OpenSans-Light.ttf"));
    	// Any exception thrown while starting the refresh is swallowed, so the screen still opens
    	// and the three views keep their layout text.
    	try{
    	new RefreshData(){
    		
			@Override
			public void onDataObtained(String data) {
				// getNumber returns a Number, so String.valueOf(Object) is used; a field missing
				// on the user gives null and the view shows the text "null".
				barterPoints.setText(String.valueOf((ParseUser.getCurrentUser().getNumber("points"))));
				syrolorItems.setText(String.valueOf((ParseUser.getCurrentUser().getNumber("pointsByBarter"))));
				newItemsView.setText(String.valueOf((ParseUser.getCurrentUser().getNumber("pointsByPackage"))));
				
			}
    	}.refreshUserObject();
    	}catch(Exception e){}
    	
        TextView syrolorItemsUnderLine=(TextView)findViewById(R.id.syrolorViewUnderLine);
        syrolorItemsUnderLine.setTypeface(Typeface.createFromAsset(getAssets(), "OpenSans-Light.ttf"));
        syrolorItemsUnderLine.setText(Html.fromHtml("<font color=#CCCCCC>via</font> Syrolor Items"));

        TextView howToAcheivePoints=(TextView)findViewById(R.id.howToAcheivePoints);
        howToAcheivePoints.setTypeface(Typeface.createFromAsset(getAssets(), "OpenSans-Light.ttf"));
       
        TextView statisticsUnderLineText=(TextView)findViewById(R.id.statisticsUnderLineText);
        statisticsUnderLineText.setTypeface(Typeface.createFromAsset(getAssets(), "OpenSans-Light.ttf"));
        
		// Both this block and the refresh callback write syrolorItems, and whichever runs last
		// decides what is shown. The stored string is used only if it is non-empty and contains no
		// "of". Its first comma-separated field is shown, so "7,12" displays "7".
		if(!AndroidUtils.getNoItemsBartered(StatisticsActivity.this).equals("") && !AndroidUtils.getNoItemsBartered(StatisticsActivity.this).contains("of")){
		String dataValues[]=AndroidUtils.getNoItemsBartered(StatisticsActivity.this).split(",");
		syrolorItems.setText(dataValues[0]);
		}
        ProfileDrawerDesign profileDrawerDesign=new ProfileDrawerDesign(StatisticsActivity.this,getApplicationContext());
        profileDrawerDesign.setUpProfileBar();
	}
	
    /**
     * Clears the exit animation to match onCreate.
     */
    protected void onPause() {
	    super.onPause();
	    overridePendingTransition(0, 0);

	 }

}
