/*
 * Fills in the navigation drawer's profile header on the current activity: fonts, links to the
 * statistics, settings and feed screens, the user name and a rounded avatar. The mode depends on
 * the running activity's class name. On the user profile screen, it shows the name and avatar
 * handed to setUpUserData, which must be called before setUpProfileBar. It also runs two chained
 * background counts whose result fills the status text. On other screens it shows the signed-in
 * user's data. A button whose target is the screen already showing gets no link colour and no
 * listener.
 */
package in.syrolor.android.syrolor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.parse.CountCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.squareup.picasso.Picasso;

import in.syrolor.android.syrolor.MyFeedActivity;
import in.syrolor.android.syrolor.R;
import in.syrolor.android.syrolor.SettingsActivity;
import in.syrolor.android.syrolor.StatisticsActivity;

public class ProfileDrawerDesign {


    Activity activity;
    Context context;

    TextView userNameView;
    String userName;
    String userProfileUrl;
    ImageView profileImage;
    TextView settingsButton;
    TextView myPosts;
    TextView status;
    ParseObject userObject;

    public ProfileDrawerDesign(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    /**
     * Compares the runtime class name with the fully qualified profile class name, so a subclass
     * or a renamed class falls into the non-profile branch.
     */
    public void setUpProfileBar() {
        if (activity.getClass().getName().equals("in.syrolor.android.syrolor.UserProfile"))
            designProfileBar(true);
        else
            designProfileBar(false);
    }

    public void setUpUserData(String url, String name, ParseObject user) {
        this.userProfileUrl = url;
        this.userName = name;
        this.userObject = user;
    }

    /**
     * Shows statsLayout again only at the end when isUserProfile is true, so other screens keep it
     * hidden.
     */
    private void designProfileBar(Boolean isUserProfile) {
        RelativeLayout statsLayout = (RelativeLayout) activity.findViewById(R.id.statsLayout);
        statsLayout.setVisibility(View.GONE);

        final TextView statisticsButton = (TextView) activity.findViewById(R.id.myStatisticsButton);
        statisticsButton.setVisibility(View.VISIBLE);
        // On the statistics screen itself, the button keeps its layout colour and has no listener,
        // so tapping it does not reopen the same screen.
        if (!activity.getClass().getName().equals("in.syrolor.android.syrolor.StatisticsActivity")) {
            statisticsButton.setTextColor(activity.getResources().getColor(R.color.blue_color));
            statisticsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startActivity(new Intent(activity, StatisticsActivity.class));
                    // finish() removes the current activity, so the statistics screen replaces it
                    // instead of stacking on top of it.
                    activity.finish();
                }
            });
        }
        statisticsButton.setTypeface(Typeface.createFromAsset(activity.getAssets(), "OpenSans-Light.ttf"));

        status = (TextView) activity.findViewById(R.id.statsOfUserSyrolor);
        status.setTypeface(Typeface.createFromAsset(activity.getAssets(), "OpenSans-Light.ttf"));
        // Stays hidden until the bartered-count callback succeeds; on non-profile screens it is
        // never shown.
        status.setVisibility(View.GONE);

        profileImage = (ImageView) activity.findViewById(R.id.userProfileImage);
        settingsButton = (TextView) activity.findViewById(R.id.settingsButton);
        settingsButton.setTypeface(Typeface.createFromAsset(context.getAssets(), "OpenSans-Light.ttf"));
        if (!activity.getClass().getName().equals("in.syrolor.android.syrolor.SettingsActivity")) {
            settingsButton.setTextColor(activity.getResources().getColor(R.color.blue_color));
            settingsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startActivity(new Intent(activity, SettingsActivity.class));
                    activity.finish();
                }
            });
        }

        myPosts = (TextView) activity.findViewById(R.id.myPostsButton);
        myPosts.setTypeface(Typeface.createFromAsset(context.getAssets(), "OpenSans-Light.ttf"));

        userNameView = (TextView) activity.findViewById(R.id.userNameView);
        userNameView.setTypeface(Typeface.createFromAsset(context.getAssets(), "OpenSans-Light.ttf"));

        // On the profile screen, userName comes from setUpUserData and is null if that was not
        // called first.
        if (!isUserProfile)
            userNameView.setText(AndroidUtils.getUserName(context));
        else
            userNameView.setText(userName);

        // Picasso shows profile_photo until the image loads, then draws it through
        // RoundedTransformation with different arguments for the two modes.
        if (!isUserProfile)
            Picasso.with(context).load(AndroidUtils.getUserProfileImageLink(context)).transform(new RoundedTransformation(200, 5)).placeholder(R.drawable.profile_photo).into(profileImage);
        else {
            Picasso.with(context).load(userProfileUrl).transform(new RoundedTransformation(350, 5)).placeholder(R.drawable.profile_photo).into(profileImage);
            // The call only starts the background query and its return value is ignored; this
            // catch sees only exceptions thrown while issuing it, not failures passed to the
            // callback.
            try {
                getCountOfTotalItems();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!activity.getClass().getName().equals("in.syrolor.android.syrolor.MyFeedActivity")) {
            myPosts.setTextColor(activity.getResources().getColor(R.color.blue_color));
            myPosts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startActivity(new Intent(activity, MyFeedActivity.class));
                }
            });
        }

        // Settings and my posts use INVISIBLE, so they keep their space in the layout, while the
        // statistics button uses GONE and frees its space.
        if (isUserProfile) {
            settingsButton.setVisibility(View.INVISIBLE);
            myPosts.setVisibility(View.INVISIBLE);
            statsLayout.setVisibility(View.VISIBLE);
            statisticsButton.setVisibility(View.GONE);
        }
    }

    /**
     * Counts Package rows whose owner is userObject. On success it hands the count to the second
     * query; on error the chain stops and status stays hidden. It returns 0 at once, because the
     * real count arrives only through the callback.
     */
    private int getCountOfTotalItems() throws Exception {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Package");
        query.whereEqualTo("owner", userObject);
        query.countInBackground(new CountCallback() {
            @Override
            public void done(int i, ParseException e) {
                if (e == null) {
                    getCountOfTotalBarteredItems(i);
                }
            }
        });
        return 0;
    }

    /**
     * totalCount is the owner's total package count. With 3 bartered of 10, the status reads "3 of
     * 10". On query error the status stays hidden.
     */
    private int getCountOfTotalBarteredItems(final int totalCount) {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Package");
        query.whereEqualTo("owner", userObject);
        // Both conditions must match, so this count is a subset of the owner's total count.
        query.whereEqualTo("bartered", true);
        query.countInBackground(new CountCallback() {
            @Override
            public void done(int i, ParseException e) {
                if (e == null) {
                    status.setVisibility(View.VISIBLE);
                    status.setText(i + " of " + totalCount);
                }
            }
        });
        // Returns 0 before the query completes; the text is set inside the callback instead.
        return 0;
    }
}
