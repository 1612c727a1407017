/*
 * Tests the row actions on the feed, search and profile lists: the flag button with its
 * confirmation dialog, the handshake button, and the Proposal and push that a barter creates. The
 * handshake opens a barter dialog on other users' items and a share chooser or a refusal on the
 * viewer's own items. feedOfAsha opens the feed with the version dialog already seen and distance
 * 100, so items at any distance are queried. row builds a fresh row view from the adapter on each
 * call, so an assertion sees the current state.
 */
package in.syrolor.android.syrolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.parse.ParseObject;
import com.parse.ParseUser;
import com.parse.PushService;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** Flag an item, propose a barter, share my item. */
public class ItemActionsTest extends BarterTestBase {

    private ParseUser bob;
    private ParseUser asha;

    private FeedActivity feedOfAsha() {
        versionSeen();
        distance(100);
        return start(FeedActivity.class);
    }

    private View row(FeedActivity feed, int position) {
        ListView list = FeedTest.list(feed);
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Returns the resource id the ImageView's drawable was created from, for comparison with
     * R.drawable ids.
     */
    private int drawableOf(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void flaggingAddsMeToFlagsAndDimsTheRow() {
        bob = signIn("6001", "Bob", "bob@example.com");
        item(bob, "Bike", 12.97, 77.59);
        asha = signIn("6002", "Asha", "asha@example.com");
        FeedActivity feed = feedOfAsha();

        // Flagging first asks Are you sure?, and the positive button then records the flag.
        row(feed, 0).findViewById(R.id.flagImage).performClick();
        idle();
        assertTrue(dialogTexts().contains("Are you sure?"));
        click(shownDialog(), R.id.customAlertDialogPositiveButton);
        assertTrue(showsSoon(feed, "successfully flagged"));
        // The flags list holds exactly one user, Asha.
        List<Object> flags = saved("Package").get(0).getList("flags");
        assertEquals(1, flags.size());
        assertEquals(asha.getObjectId(), ((ParseUser) flags.get(0)).getObjectId());
        // The same row is dimmed to alpha 0.3 once it is flagged.
        assertEquals(0.3f, row(feed, 0).findViewById(R.id.itemView).getAlpha(), 0.001);

        // A second click on the item Asha has already flagged reports Already flagged.
        row(feed, 0).findViewById(R.id.flagImage).performClick();
        assertTrue(showsSoon(feed, "Already flagged"));

        // A newly opened feed leaves the flagged item out, so Asha's list is empty.
        assertEquals(0, FeedTest.shownNames(FeedTest.list(feedOfAsha())).size());
    }

    @Test
    public void proposingSavesProposalPushesOwnerAndMarksItem() {
        bob = signIn("7001", "Bob", "bob@example.com");
        item(bob, "Bike", 12.97, 77.59);
        asha = signIn("7002", "Asha", "asha@example.com");
        ParseObject drum = item(asha, "Old drum", 12.97, 77.59);
        // Old drum is bartered, so of Asha's items only Guitar is offered in the barter dialog,
        // which gives a count of 1.
        drum.put("bartered", true);
        drum.saveInBackground();
        item(asha, "Guitar", 12.97, 77.59);
        // Subscribing this device to the bob-example-com channel makes the push sent for Bob
        // appear here as a notification.
        PushService.subscribe(app, "bob-example-com", NotificationsActivity.class);
        FeedActivity feed = feedOfAsha();
        // Asha's own items are listed too, newest first, which puts Bike at position 2.
        assertEquals(Arrays.asList("Guitar", "Old drum", "Bike"), FeedTest.shownNames(FeedTest.list(feed)));

        row(feed, 2).findViewById(R.id.handShakeImage).performClick();
        idle();
        Dialog barterWith = shownDialog();
        ListView mine = (ListView) barterWith.findViewById(R.id.listUserItems);
        assertEquals(1, mine.getAdapter().getCount());
        // Proposing with nothing ticked is refused, and a Crouton says why.
        click(barterWith, R.id.proposeButton);
        assertTrue(showsSoon(feed, "select atleast one item to barter with"));

        // Clicking row 0 ticks it, and the adapter then draws the checkedbox drawable for that
        // row.
        mine.performItemClick(null, 0, 0);
        View pick = mine.getAdapter().getView(0, null, mine);
        assertEquals(R.drawable.checkedbox, shadowOf(((ImageView) pick.findViewById(R.id.itemSelector)).getDrawable()).getCreatedFromResId());
        click(barterWith, R.id.proposeButton);

        // The newest Proposal goes from Asha to Bob and is not yet bartered. A toast and a
        // notification naming Bob follow.
        ParseObject proposal = saved("Proposal").get(0);
        assertEquals(asha.getObjectId(), proposal.getParseUser("requestByUser").getObjectId());
        assertEquals(bob.getObjectId(), proposal.getParseUser("requestToUser").getObjectId());
        assertFalse(proposal.getBoolean("bartered"));
        assertEquals("barter requested", ShadowToast.getTextOfLatestToast());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification push = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Bob has a barter request", push.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The barter dialog closes and a summary dialog naming Bob and both items takes its place.
        // Pressing done leaves Bob's row showing the bartered handshake.
        assertFalse(barterWith.isShowing());
        List<String> shown = dialogTexts();
        assertTrue(shown.contains("with Bob"));
        assertTrue(shown.containsAll(Arrays.asList("Guitar", "Bike")));
        click(shownDialog(), R.id.doneButton);
        assertEquals(R.drawable.bartered_handshake, drawableOf(row(feed, 2), R.id.handShakeImage));
    }

    @Test
    public void withoutItemsOfMineThereIsNothingToPropose() {
        bob = signIn("7003", "Bob", "bob@example.com");
        item(bob, "Bike", 12.97, 77.59);
        signIn("7004", "Asha", "asha@example.com");
        FeedActivity feed = feedOfAsha();
        row(feed, 0).findViewById(R.id.handShakeImage).performClick();
        idle();
        Dialog barterWith = shownDialog();
        // With no items of her own, the dialog shows the empty text and hides the propose button.
        // Cancel then closes it without saving any Proposal.
        assertEquals(View.VISIBLE, barterWith.findViewById(R.id.noItemsFound).getVisibility());
        assertEquals(View.GONE, barterWith.findViewById(R.id.proposeButton).getVisibility());
        click(barterWith, R.id.cancelButton);
        assertFalse(barterWith.isShowing());
        assertTrue(saved("Proposal").isEmpty());
    }

    @Test
    public void myOpenItemIsSharedAndBarteredOneIsRefused() {
        asha = signIn("8001", "Asha", "asha@example.com");
        ParseObject drum = item(asha, "Old drum", 12.97, 77.59);
        drum.put("bartered", true);
        drum.saveInBackground();
        item(asha, "Guitar", 12.97, 77.59);
        FeedActivity feed = feedOfAsha();

        // Guitar is newer, so it is row 0. On Asha's own open item the handshake starts a share
        // chooser whose text holds the item name in capitals.
        row(feed, 0).findViewById(R.id.handShakeImage).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("GUITAR"));

        // Old drum at row 1 is bartered, so the handshake only shows a Crouton.
        row(feed, 1).findViewById(R.id.handShakeImage).performClick();
        assertTrue(showsSoon(feed, "Item is already bartered"));
    }


    @Test
    public void searchRowsFlagAndProfileRowsPropose() {
        bob = signIn("8002", "Bob", "bob@example.com");
        item(bob, "Bike", 12.97, 77.59);
        asha = signIn("8003", "Asha", "asha@example.com");
        item(asha, "Guitar", 12.97, 77.59);
        // The search for Bike is passed to SearchFeedActivity in the QUERY_STRING extra.
        SearchFeedActivity search = start(SearchFeedActivity.class,
                new Intent(app, SearchFeedActivity.class).putExtra("QUERY_STRING", "Bike"));
        ListView results = FeedTest.list(search);
        results.getAdapter().getView(0, null, results).findViewById(R.id.flagImage).performClick();
        idle();
        click(shownDialog(), R.id.customAlertDialogPositiveButton);
        assertTrue(showsSoon(search, "successfully flagged"));
        // Newest first, index 0 of saved Packages is Guitar and index 1 is Bike, which now carries
        // one flag.
        assertEquals(1, saved("Package").get(1).getList("flags").size());

        results.getAdapter().getView(0, null, results).findViewById(R.id.profileImageOfOwner).performClick();
        // Tapping the owner's picture starts UserProfile, and the test opens it from that same
        // intent.
        UserProfile profile = start(UserProfile.class, nextStarted());
        ListView bobs = (ListView) profile.findViewById(R.id.feedListing);
        bobs.getAdapter().getView(0, null, bobs).findViewById(R.id.handShakeImage).performClick();
        idle();
        Dialog barterWith = shownDialog();
        ((ListView) barterWith.findViewById(R.id.listUserItems)).performItemClick(null, 0, 0);
        // Guitar is the only item Asha can offer. Ticking it and proposing from Bob's profile
        // saves a Proposal addressed to Bob.
        click(barterWith, R.id.proposeButton);
        ParseObject proposal = saved("Proposal").get(0);
        assertEquals(bob.getObjectId(), proposal.getParseUser("requestToUser").getObjectId());
        assertTrue(dialogTexts().contains("with Bob"));
    }
}
