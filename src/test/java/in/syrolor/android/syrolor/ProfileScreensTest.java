/*
 * Exercises the profile-side screens under Robolectric, with the Parse stubs as their store: each
 * test signs users in, seeds items, starts one activity and checks its views or the next intent it
 * starts. When two users sign in, each item names its owner, but the user signed in last is the
 * viewer, and that decides whose posts count as mine. Saves in the stub finish before they return,
 * so seeded data is already there when a screen queries it.
 */
package in.syrolor.android.syrolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.parse.ParseObject;
import com.parse.ParseUser;

import in.syrolor.android.syrolor.utils.AndroidUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

/** A user's profile, my posts, settings and statistics, and the profile bar. */
public class ProfileScreensTest extends BarterTestBase {

    /**
     * Casts without checking, so an id that names no TextView fails with an exception rather than
     * an assertion.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Marks the item as done and saves it in place; returning the same object lets it wrap
     * item(...) directly.
     */
    private static ParseObject bartered(ParseObject item) {
        item.put("bartered", true);
        item.saveInBackground();
        return item;
    }

    @Test
    public void ownersPhotoOpensTheirProfileAndMineOpensMyPosts() {
        ParseUser bob = signIn("11001", "Bob", "bob@example.com");
        bartered(item(bob, "Radio", 12.97, 77.59));
        item(bob, "Bike", 12.97, 77.59);
        item(bob, "Kettle", 12.97, 77.59);
        ParseUser asha = signIn("11002", "Asha", "asha@example.com");
        item(asha, "Guitar", 12.97, 77.59);
        versionSeen();
        // 100 is the value the settings slider labels infinite, so distance is not what the
        // expected lists below depend on.
        distance(100);
        FeedActivity feed = start(FeedActivity.class);
        ListView list = FeedTest.list(feed);
        // Radio is left out as bartered, and the rest run newest first across both owners, so row
        // 1 is Bob's Kettle and row 0 is Asha's own Guitar.
        assertEquals(Arrays.asList("Guitar", "Kettle", "Bike"), FeedTest.shownNames(list));

        // Clicking the owner photo of a freshly built row queues the intent that nextStarted
        // reads.
        list.getAdapter().getView(1, null, list).findViewById(R.id.profileImageOfOwner).performClick();
        Intent open = nextStarted();
        assertEquals(UserProfile.class.getName(), open.getComponent().getClassName());
        UserProfile profile = start(UserProfile.class, open);
        assertEquals("Bob", text(profile, R.id.userNameView));
        // Bob has bartered one of the three items he posted (Radio).
        assertEquals("1 of 3", text(profile, R.id.statsOfUserSyrolor));
        ListView bobs = (ListView) profile.findViewById(R.id.feedListing);
        // Only Bob's items still open for barter, newest first.
        assertEquals(Arrays.asList("Kettle", "Bike"), FeedTest.shownNames(bobs));
        assertEquals(View.INVISIBLE, bobs.getAdapter().getView(0, null, bobs).findViewById(R.id.flagImage).getVisibility());
        assertEquals(View.INVISIBLE, profile.findViewById(R.id.settingsButton).getVisibility());

        // Asha is the viewer, so her own photo leads to her posts screen instead of a profile.
        list.getAdapter().getView(0, null, list).findViewById(R.id.profileImageOfOwner).performClick();
        assertEquals(MyFeedActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void myPostsShowShareAndBarteredMarks() {
        ParseUser asha = signIn("12001", "Asha", "asha@example.com");
        bartered(item(asha, "Old drum", 12.97, 77.59));
        item(asha, "Guitar", 12.97, 77.59);
        MyFeedActivity mine = start(MyFeedActivity.class);
        ListView list = FeedTest.list(mine);
        // Unlike the feed, the own-posts list keeps the bartered item.
        assertEquals(2, list.getAdapter().getCount());
        View guitar = list.getAdapter().getView(0, null, list);
        assertEquals("Guitar", ((TextView) guitar.findViewById(R.id.nameOfTheItem)).getText().toString());
        assertEquals(View.INVISIBLE, guitar.findViewById(R.id.flagImage).getVisibility());
        // getCreatedFromResId names the resource the drawable came from: the platform share icon
        // for an item still open.
        assertEquals(android.R.drawable.ic_menu_share,
                shadowOf(((ImageView) guitar.findViewById(R.id.handShakeImage)).getDrawable()).getCreatedFromResId());
        View drum = list.getAdapter().getView(1, null, list);
        assertEquals(R.drawable.bartered_handshake,
                shadowOf(((ImageView) drum.findViewById(R.id.handShakeImage)).getDrawable()).getCreatedFromResId());
        assertEquals("Asha", text(mine, R.id.userNameView));
        // The bar button for the screen already shown is left without a listener.
        assertFalse(mine.findViewById(R.id.myPostsButton).hasOnClickListeners());
    }

    @Test
    public void myPostsWithoutItemsInvitesToAddOne() {
        signIn("12002", "Asha", "asha@example.com");
        MyFeedActivity mine = start(MyFeedActivity.class);
        assertEquals("You have no items for barter! Add one", text(mine, R.id.noItemsFound));
    }

    @Test
    public void settingsSliderStoresDistanceAndMarksFeedForReload() {
        signIn("13001", "Asha", "asha@example.com");
        SettingsActivity settings = start(SettingsActivity.class);
        assertEquals("asha@example.com", text(settings, R.id.emailView));
        // 20 Kms is shown before the slider moves, and the feed is not yet marked to fetch again.
        assertEquals("20 Kms", text(settings, R.id.distanceView));
        assertFalse(AndroidUtils.getFetchAgainFlag(settings));

        SeekBar bar = (SeekBar) settings.findViewById(R.id.distanceBar);
        // setProgress fires onProgressChanged at once, which already updates the label, the stored
        // distance and the fetch-again flag.
        bar.setProgress(100);
        assertEquals("infinite", text(settings, R.id.distanceView));
        assertEquals(100, AndroidUtils.getDistance(settings));
        assertTrue(AndroidUtils.getFetchAgainFlag(settings));

        // Progress 0 is shown and stored as 1 Km, singular; setProgress ends no touch, so
        // onStopTrackingTouch is called by hand to cover the release too.
        bar.setProgress(0);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals("1 Km", text(settings, R.id.distanceView));
        assertEquals(1, AndroidUtils.getDistance(settings));

    }

    @Test
    public void logoutSignsOutToLandingScreen() {
        signIn("13002", "Asha", "asha@example.com");
        SettingsActivity settings = start(SettingsActivity.class);
        settings.findViewById(R.id.logoOutButton).performClick();
        assertNull(ParseUser.getCurrentUser());
        Intent next = nextStarted();
        assertEquals(LandinActivity.class.getName(), next.getComponent().getClassName());
        // CLEAR_TASK drops every screen below, so Back cannot return to a signed-in screen.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void statisticsShowRefreshedPoints() {
        ParseUser asha = signIn("14001", "Asha", "asha@example.com");
        // Only Asha is signed in, so the first saved user record is hers; changing it leaves the
        // local asha object untouched, as the store hands out copies.
        ParseObject cloudCopy = saved("_User").get(0);
        cloudCopy.put("points", 15);
        cloudCopy.put("pointsByBarter", 10);
        cloudCopy.put("pointsByPackage", 5);
        cloudCopy.saveInBackground();
        assertNull(asha.getNumber("points"));
        // Stores a cached bartered count through an activity that is only built, used just as a
        // Context; its first number, 4, shows before the refresh.
        AndroidUtils.setNoItemsBartered("4,9", Robolectric.buildActivity(StatisticsActivity.class).get());

        StatisticsActivity stats = Robolectric.buildActivity(StatisticsActivity.class).create().get();
        assertEquals("4", text(stats, R.id.syrolorItemsView));
        // idle() runs the refresh callback posted to the main looper, and the cloud numbers then
        // replace the cached 4: points 15, pointsByBarter 10, pointsByPackage 5.
        idle();
        assertEquals("15", text(stats, R.id.pointsEarnedBigView));
        assertEquals("10", text(stats, R.id.syrolorItemsView));
        assertEquals("5", text(stats, R.id.newItemsView));
    }

    @Test
    public void profileBarButtonsMoveBetweenScreens() {
        signIn("14002", "Asha", "asha@example.com");
        SettingsActivity settings = start(SettingsActivity.class);
        assertFalse(settings.findViewById(R.id.settingsButton).hasOnClickListeners());
        assertEquals(settings.getResources().getColor(R.color.grey_button),
                ((TextView) settings.findViewById(R.id.settingsButton)).getCurrentTextColor());
        settings.findViewById(R.id.myStatisticsButton).performClick();
        assertEquals(StatisticsActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(settings.isFinishing());

        StatisticsActivity stats = start(StatisticsActivity.class);
        assertFalse(stats.findViewById(R.id.myStatisticsButton).hasOnClickListeners());
        stats.findViewById(R.id.myPostsButton).performClick();
        assertEquals(MyFeedActivity.class.getName(), nextStarted().getComponent().getClassName());
        stats.findViewById(R.id.settingsButton).performClick();
        assertEquals(SettingsActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
