/*
 * Tests of FeedActivity. Each test signs in the item owners first and the viewer last, saves items
 * at chosen coordinates, opens the feed and checks what the list adapter returns. The tests cover
 * which items are filtered out, the newest-first order, paging ten at a time through the counters
 * AndroidUtils keeps, the fallback when no location fix arrives or location is off, the empty and
 * offline states, the ad banner and the menu. The last signIn decides whose feed it is: rows of
 * that user's items read Mine.
 */
package in.syrolor.android.syrolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseUser;

import in.syrolor.android.syrolor.models.ItemModel;
import in.syrolor.android.syrolor.utils.AdUtils;
import in.syrolor.android.syrolor.utils.AndroidUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The feed of items near me. */
public class FeedTest extends BarterTestBase {

    /**
     * The viewer's position in openFeedAt. Items at 12.97 to 12.98 and 77.59 to 77.60 lie within
     * about a kilometre or two of it.
     */
    static final double LAT = 12.9716, LNG = 77.5946;

    static List<String> shownNames(ListView list) {
        List<String> names = new ArrayList<String>();
        // The adapter null check makes a list that has no adapter yet count as empty rather than
        // throw.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            names.add(((ItemModel) list.getAdapter().getItem(i)).getItemName());
        }
        return names;
    }

    static ListView list(FeedActivity feed) {
        return (ListView) feed.findViewById(R.id.feedListing);
    }

    private FeedActivity openFeedAt(double lat, double lng) {
        // versionSeen comes first so the Version Change dialog does not hold up loading. The five
        // clock seconds let the simulated fix and the fetch that follows finish.
        versionSeen();
        locationAt(lat, lng);
        FeedActivity feed = start(FeedActivity.class);
        later(5);
        return feed;
    }

    @Test
    public void feedShowsOthersOpenItemsNearMeAndMineNewestFirst() {
        ParseUser bob = signIn("3001", "Bob", "bob@example.com");
        // Lamp lies hundreds of kilometres east, outside the feed's range.
        item(bob, "Bike", 12.98, 77.60);
        item(bob, "Lamp", 13.0827, 80.2707);
        ParseObject chair = item(bob, "Chair", 12.97, 77.59);
        chair.put("bartered", true);
        chair.saveInBackground();
        ParseObject vase = item(bob, "Vase", 12.97, 77.59);
        vase.put("blocked", true);
        vase.saveInBackground();
        ParseObject desk = item(bob, "Desk", 12.97, 77.59);
        ParseUser asha = signIn("3002", "Asha", "asha@example.com");
        // Desk carries Asha in its flags, so it must not appear in Asha's feed.
        desk.put("flags", new ArrayList<Object>(Arrays.asList(asha)));
        desk.saveInBackground();
        item(asha, "Guitar", 12.95, 77.58);

        FeedActivity feed = openFeedAt(LAT, LNG);
        // Of Bob's five items only Bike passes: Lamp is too far, Chair is bartered, Vase is
        // blocked and Desk is flagged by Asha. Asha's Guitar was saved last, so it comes first.
        assertEquals(Arrays.asList("Guitar", "Bike"), shownNames(list(feed)));
        View mine = list(feed).getAdapter().getView(0, null, list(feed));
        assertEquals("Mine", ((TextView) mine.findViewById(R.id.nameOfTheOwner)).getText().toString());
        View bobs = list(feed).getAdapter().getView(1, null, list(feed));
        assertEquals("Bob", ((TextView) bobs.findViewById(R.id.nameOfTheOwner)).getText().toString());
        // Other users' rows show the flag button.
        assertEquals(View.VISIBLE, bobs.findViewById(R.id.flagImage).getVisibility());
        // The fix's latitude is kept as a string through AndroidUtils.
        assertEquals(String.valueOf(LAT), AndroidUtils.getLat(feed));
    }

    @Test
    public void pagesTenAtATimeUntilAShortPage() {
        ParseUser bob = signIn("3003", "Bob", "bob@example.com");
        // 23 items give pages of 10, 10 and 3, and the short third page ends paging.
        for (int i = 1; i <= 23; i++) {
            item(bob, "Item " + i, 12.97, 77.59);
        }
        signIn("3004", "Asha", "asha@example.com");
        FeedActivity feed = openFeedAt(LAT, LNG);
        assertEquals(10, list(feed).getAdapter().getCount());
        assertEquals("Item 23", shownNames(list(feed)).get(0));
        // After the first page, the skip count is 10 and the add-more flag is set.
        assertEquals(10, AndroidUtils.getNextSkipCount(feed));
        assertTrue(AndroidUtils.getAddMoreFlag(feed));

        // A fling lands past the row four before the end: the next page is asked for all the same.
        list(feed).setSelection(7);
        idle();
        // Selecting row 7 while 10 rows are loaded is past row 6, so ten more rows arrive and the
        // skip count becomes 20.
        assertEquals(20, list(feed).getAdapter().getCount());
        assertEquals(20, AndroidUtils.getNextSkipCount(feed));

        // A fetch at skip 20 finds only 3 items. Fewer than ten clears the add-more flag, the skip
        // stays at 20, and Item 1, the oldest, lands last at index 22.
        feed.fetchItems();
        idle();
        assertEquals(23, list(feed).getAdapter().getCount());
        assertEquals("Item 1", shownNames(list(feed)).get(22));
        assertEquals(20, AndroidUtils.getNextSkipCount(feed));
        assertFalse(AndroidUtils.getAddMoreFlag(feed));

        // A refresh starts again from the first page, so both the row count and the skip count
        // drop back to 10.
        feed.onRefresh();
        idle();
        assertEquals(10, list(feed).getAdapter().getCount());
        assertEquals(10, AndroidUtils.getNextSkipCount(feed));
    }

    @Test
    public void distanceLimitsItemsAndHundredMeansAll() {
        ParseUser bob = signIn("3005", "Bob", "bob@example.com");
        item(bob, "Near", 12.98, 77.60);
        item(bob, "Forty km", 13.33, 77.59);
        // Far lies well over a thousand kilometres north.
        item(bob, "Far", 28.6139, 77.2090);
        signIn("3006", "Asha", "asha@example.com");
        distance(50);
        // With a 50 km limit, Near and Forty km pass and Far does not. Forty km was saved after
        // Near, so it is listed first.
        assertEquals(Arrays.asList("Forty km", "Near"), shownNames(list(openFeedAt(LAT, LNG))));

        // A distance of 100 lists all three items, even with both providers off.
        distance(100);
        noLocationProvider();
        FeedActivity all = start(FeedActivity.class);
        assertEquals(Arrays.asList("Far", "Forty km", "Near"), shownNames(list(all)));
    }

    @Test
    public void withoutAFixFallsBackToAllItemsAfterTenSeconds() {
        ParseUser bob = signIn("3007", "Bob", "bob@example.com");
        item(bob, "Far", 28.6139, 77.2090);
        signIn("3008", "Asha", "asha@example.com");
        versionSeen();
        // The provider is on, but no fix is ever simulated, so the feed waits.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        FeedActivity feed = start(FeedActivity.class);
        later(9);
        // After nine seconds, nothing has loaded yet.
        assertEquals(0, shownNames(list(feed)).size());
        // The tenth second triggers the fallback. The distance is set to 100, Far is listed, a
        // Crouton explains why, and the location listener is removed.
        later(1);
        assertEquals(100, AndroidUtils.getDistance(feed));
        assertEquals(Arrays.asList("Far"), shownNames(list(feed)));
        assertTrue(showsSoon(feed, "Fetching location failed\nGetting all Barters"));
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());

        // With a 20 km limit, a new feed registers a listener again. Taking it through pause, stop
        // and destroy must unregister that listener.
        distance(20);
        ActivityController<FeedActivity> left = Robolectric.buildActivity(FeedActivity.class).setup();
        assertFalse(shadowOf(manager).getLocationUpdateListeners().isEmpty());
        left.pause().stop().destroy();
        assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void noItemsShowsEmptyViewUntilItemsArrive() {
        ParseUser bob = signIn("3017", "Bob", "bob@example.com");
        signIn("3009", "Asha", "asha@example.com");
        FeedActivity feed = openFeedAt(LAT, LNG);
        TextView empty = (TextView) feed.findViewById(R.id.noItemsFound);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("No items available near you", empty.getText().toString());
        assertEquals(View.GONE, list(feed).getVisibility());

        item(bob, "Kite", 12.98, 77.60);
        // The refresh after a new item arrives swaps the empty text for the list.
        feed.onRefresh();
        idle();
        assertEquals(Arrays.asList("Kite"), shownNames(list(feed)));
        assertEquals(View.VISIBLE, list(feed).getVisibility());
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void recycledRowOfItemWithoutImageShowsPlaceholder() throws Exception {
        ParseUser bob = signIn("3018", "Bob", "bob@example.com");
        item(bob, "Bike", 12.98, 77.60);
        // Kite is saved directly, without the image field that item() adds. It is newer than Bike,
        // so Kite is at position 0 and Bike at 1.
        ParseObject kite = new ParseObject("Package");
        kite.put("name", "Kite");
        kite.put("owner", bob);
        kite.put("location", new ParseGeoPoint(12.98, 77.60));
        kite.saveInBackground();
        signIn("3019", "Asha", "asha@example.com");
        ListView list = list(openFeedAt(LAT, LNG));
        // The Bike row at position 1 is built first, so it gets a real picture.
        View row = list.getAdapter().getView(1, null, list);
        ImageView image = (ImageView) row.findViewById(R.id.mainImageOfItem);
        Drawable placeholder = image.getDrawable();
        // Picasso hands the loaded picture over after a delay on the clock.
        for (int i = 0; i < 50 && image.getDrawable() == placeholder; i++) {
            // Each pass gives Picasso's background thread 100 ms of real time, then advances the
            // clock one second, for at most 50 passes.
            Thread.sleep(100);
            later(1);
        }
        assertNotEquals(R.drawable.listview_placeholder, shadowOf(image.getDrawable()).getCreatedFromResId());

        // Rebinding the Bike row to Kite must put the placeholder back instead of keeping Bike's
        // picture.
        list.getAdapter().getView(0, row, list);
        assertEquals("Kite", ((TextView) row.findViewById(R.id.nameOfTheItem)).getText().toString());
        assertEquals(R.drawable.listview_placeholder, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void firstRunShowsVersionChangesThenLoads() {
        ParseUser bob = signIn("3010", "Bob", "bob@example.com");
        item(bob, "Bike", 12.98, 77.60);
        signIn("3011", "Asha", "asha@example.com");
        // versionSeen is not called here, so the first-run Version Change dialog appears. Items
        // are listed only after its positive button is pressed.
        locationAt(LAT, LNG);
        FeedActivity feed = start(FeedActivity.class);
        later(5);
        assertTrue(dialogTexts().contains("Version Change"));
        click(shownDialog(), R.id.customAlertDialogPositiveButton);
        assertEquals(Arrays.asList("Bike"), shownNames(list(feed)));
    }

    @Test
    public void locationOffAsksForSettingsOrFetchesAll() {
        ParseUser bob = signIn("3012", "Bob", "bob@example.com");
        item(bob, "Far", 28.6139, 77.2090);
        signIn("3013", "Asha", "asha@example.com");
        versionSeen();
        noLocationProvider();
        FeedActivity feed = start(FeedActivity.class);
        assertTrue(dialogTexts().contains("Location settings"));
        assertTrue(dialogTexts().contains("SETTINGS"));
        // The positive SETTINGS button starts the location source settings screen for a result.
        click(shownDialog(), R.id.customAlertDialogPositiveButton);
        Intent settings = shadowOf(feed).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());

        // Coming back with result 0 and the providers still off brings a second dialog. Its FETCH
        // ITEMS button sets the distance to 100 and lists every item.
        shadowOf(feed).receiveResult(settings, 0, null);
        idle();
        assertTrue(dialogTexts().contains("FETCH ITEMS"));
        click(shownDialog(), R.id.customAlertDialogPositiveButton);
        assertEquals(100, AndroidUtils.getDistance(feed));
        assertEquals(Arrays.asList("Far"), shownNames(list(feed)));
    }

    @Test
    public void offlineFeedSaysNoNetwork() {
        signIn("3014", "Asha", "asha@example.com");
        // offline() is called before start, so the feed finds no network at once, shows a No
        // network dialog and then a Crouton.
        offline();
        FeedActivity feed = start(FeedActivity.class);
        assertTrue(dialogTexts().contains("No network"));
        assertTrue(showsSoon(feed, "Please connect to network"));
    }

    @Test
    public void adBannerShowsUnlessAdCreditBought() {
        signIn("3015", "Asha", "asha@example.com");
        versionSeen();
        FeedActivity feed = start(FeedActivity.class);
        RelativeLayout wrapper = (RelativeLayout) feed.findViewById(R.id.adWrapper);
        // The ad view is added as the last child of adWrapper, and the frame gets bottom padding
        // for it.
        assertTrue(wrapper.getChildAt(wrapper.getChildCount() - 1) instanceof AdView);
        assertTrue(feed.findViewById(R.id.frame).getPaddingBottom() > 0);

        // Once ad credit is recorded, a newly started feed adds no ad view and sets its bottom
        // padding to 0.
        AdUtils.setAdCreditPurchased(feed);
        FeedActivity paid = start(FeedActivity.class);
        RelativeLayout paidWrapper = (RelativeLayout) paid.findViewById(R.id.adWrapper);
        assertFalse(paidWrapper.getChildAt(paidWrapper.getChildCount() - 1) instanceof AdView);
        assertEquals(0, paid.findViewById(R.id.frame).getPaddingBottom());
    }

    @Test
    public void menuOpensSettingsAndNotifications() {
        signIn("3016", "Asha", "asha@example.com");
        versionSeen();
        FeedActivity feed = Robolectric.buildActivity(FeedActivity.class).setup().visible().get();
        // Each menu click starts one activity, and nextStarted reads them back in the order they
        // were started.
        shadowOf(feed).clickMenuItem(R.id.action_profile);
        assertEquals(SettingsActivity.class.getName(), nextStarted().getComponent().getClassName());
        shadowOf(feed).clickMenuItem(R.id.action_notifications);
        assertEquals(NotificationsActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNotNull(feed.findViewById(R.id.newItemAdd));
    }
}
