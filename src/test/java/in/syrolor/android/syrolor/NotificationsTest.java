/*
 * Tests NotificationsActivity's proposal cards and Parse push handling under Robolectric.
 * ashaProposesToBob signs in two users and gives each an item. It then saves a Proposal row
 * linking the offered item and its owner to the wanted item and its owner, and subscribes this
 * device to the requester's channel. notificationsOf signs in as the viewer and makes AsyncTasks
 * run inline before starting the screen, and cards returns the layout the screen fills with one
 * view per proposal shown. Pushes on a subscribed channel are read back from the shadow
 * NotificationManager.
 */
package in.syrolor.android.syrolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.parse.ParseObject;
import com.parse.ParsePush;
import com.parse.ParseUser;
import com.parse.PushService;

import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** Barter proposals as notification cards, and pushes. */
public class NotificationsTest extends BarterTestBase {

    /**
     * Both fields are set by ashaProposesToBob, which runs before the test signs in as another
     * viewer.
     */
    private ParseUser bob;
    private ParseUser asha;

    /** Asha offers her Guitar for Bob's Bike, as BarterWith saves a proposal. */
    private ParseObject ashaProposesToBob() throws Exception {
        // The receiver signs in first and owns the wanted item. Signing in as the requester next
        // makes her the current user when her imageUrl and her item are saved.
        bob = signIn("9001", "Bob", "bob@example.com");
        ParseObject bike = item(bob, "Bike", 12.97, 77.59);
        asha = signIn("9002", "Asha", "asha@example.com");
        // imageUrl points at a local PNG so the photo on her card can load without network.
        asha.put("imageUrl", photoUrl());
        asha.saveInBackground();
        ParseObject guitar = item(asha, "Guitar", 12.97, 77.59);
        ParseObject proposal = propose(guitar, asha, bike, bob);
        // Subscribing to the requester's channel lets the accept and reject pushes aimed at her
        // appear in this device's NotificationManager.
        PushService.subscribe(app, "asha-example-com", NotificationsActivity.class);
        return proposal;
    }

    /**
     * Saves the row with bartered false, the state the receiver's screen lists as a pending card.
     * Accepting is later expected to set the flag to true, and rejecting to delete the row.
     */
    private static ParseObject propose(ParseObject offered, ParseUser by, ParseObject wanted, ParseUser to) {
        ParseObject proposal = new ParseObject("Proposal");
        proposal.put("requestBy", offered);
        proposal.put("requestByUser", by);
        proposal.put("requestTo", wanted);
        proposal.put("requestToUser", to);
        proposal.put("bartered", false);
        proposal.saveInBackground();
        return proposal;
    }

    /**
     * Writes an 8x8 magenta PNG into the app files directory and returns it as a file: URI string.
     */
    private String photoUrl() throws Exception {
        File photo = new File(app.getFilesDir(), "asha.png");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.MAGENTA);
        FileOutputStream out = new FileOutputStream(photo);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return Uri.fromFile(photo).toString();
    }

    private NotificationsActivity notificationsOf(String facebookId, String name, String email) {
        signIn(facebookId, name, email);
        // Each AsyncTask's background part runs at once on the calling thread instead of on a
        // pool. It is set before start so it is in place when the activity creates its tasks.
        ShadowPausedAsyncTask.overrideExecutor(new java.util.concurrent.Executor() {
            public void execute(Runnable command) {
                command.run();
            }
        });
        return start(NotificationsActivity.class);
    }

    private static LinearLayout cards(NotificationsActivity screen) {
        return (LinearLayout) screen.findViewById(R.id.inflateLayoutSeat);
    }

    private List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void receiverAcceptsAndBothSeeTheBarter() throws Exception {
        ashaProposesToBob();
        NotificationsActivity bobs = notificationsOf("9001", "Bob", "bob@example.com");
        // One card: the only proposal addressed to the receiver.
        assertEquals(1, cards(bobs).getChildCount());
        View request = cards(bobs).getChildAt(0);
        assertTrue(texts(request).contains("Asha offered Guitar"));
        assertTrue(texts(request).contains("to barter with Bike"));
        ImageView photo = (ImageView) request.findViewById(R.id.profilePhoto);
        // The drawable was not created from the placeholder resource, which shows the requester's
        // PNG was loaded.
        assertNotEquals(R.drawable.profile_photo, shadowOf(photo.getDrawable()).getCreatedFromResId());

        // Accepting sets bartered, sends the requester a push and opens a dialog with her contact.
        request.findViewById(R.id.acceptButton).performClick();
        idle();
        assertTrue(saved("Proposal").get(0).getBoolean("bartered"));
        Notification push = notifications().get(0);
        assertEquals("Bob accepted the barter request", push.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Dialog accepted = shownDialog();
        assertTrue(dialogTexts().contains("Barter Accepted"));
        assertTrue(dialogTexts().contains("with Asha"));
        // Tapping the label reveals the email value. Tapping the value then starts a chooser whose
        // EXTRA_INTENT carries a mail intent addressed to the requester.
        click(accepted, R.id.contactEmailLabel);
        assertEquals(View.VISIBLE, accepted.findViewById(R.id.contactEmailValue).getVisibility());
        click(accepted, R.id.contactEmailValue);
        Intent mail = ((Intent) nextStarted().getParcelableExtra(Intent.EXTRA_INTENT));
        assertEquals("asha@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        click(accepted, R.id.doneButton);
        // After done, a fresh screen shows the accepted proposal as a card carrying the
        // requester's email.
        NotificationsActivity reloaded = start(NotificationsActivity.class);
        assertTrue(texts(cards(reloaded)).contains("You accepted barter request of Asha"));
        assertTrue(texts(cards(reloaded)).contains("asha@example.com"));

        // The requester's own screen shows the receiver's acceptance and his email.
        NotificationsActivity ashas = notificationsOf("9002", "Asha", "asha@example.com");
        assertTrue(texts(cards(ashas)).contains("Bob accepted barter request"));
        assertTrue(texts(cards(ashas)).contains("bob@example.com"));
        // Bob's picture can't be fetched here: the card keeps its placeholder photo.
        ImageView bobsPhoto = (ImageView) cards(ashas).getChildAt(0).findViewById(R.id.profilePhoto);
        assertEquals(R.drawable.profile_photo, shadowOf(bobsPhoto.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void rejectDeletesTheProposalAndPushesRequester() throws Exception {
        ashaProposesToBob();
        NotificationsActivity bobs = notificationsOf("9001", "Bob", "bob@example.com");
        cards(bobs).getChildAt(0).findViewById(R.id.rejectButton).performClick();
        idle();
        // Rejecting deletes the row instead of flagging it, so no Proposal is left.
        assertTrue(saved("Proposal").isEmpty());
        assertEquals("Bob rejected the barter request",
                notifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void withoutProposalsForMeTheEmptyViewShows() throws Exception {
        // Before any proposal exists, and again after one addressed to someone else, this viewer
        // gets the empty view and no cards.
        NotificationsActivity nobody = notificationsOf("9003", "Kiran", "kiran@example.com");
        assertEquals(View.VISIBLE, nobody.findViewById(R.id.noItemsFound).getVisibility());

        ashaProposesToBob();
        NotificationsActivity kirans = notificationsOf("9003", "Kiran", "kiran@example.com");
        assertEquals(0, cards(kirans).getChildCount());
        assertEquals(View.VISIBLE, kirans.findViewById(R.id.noItemsFound).getVisibility());
        // The requester sees no card for her own pending proposal; only the receiver's screen
        // lists it.
        NotificationsActivity ashas = notificationsOf("9002", "Asha", "asha@example.com");
        assertEquals(0, cards(ashas).getChildCount());
    }

    @Test
    public void myProposalShowsBehindTwentyNewerOfOthers() throws Exception {
        ashaProposesToBob();
        ParseUser ravi = signIn("9004", "Ravi", "ravi@example.com");
        ParseObject drum = item(ravi, "Drum", 12.97, 77.59);
        ParseUser kiran = signIn("9003", "Kiran", "kiran@example.com");
        ParseObject lamp = item(kiran, "Lamp", 12.97, 77.59);
        // Twenty newer proposals are saved between two other users. If the screen took the newest
        // twenty proposals and then filtered on the device, the receiver's older one would fall
        // outside that window; the single card shows his own proposals are selected.
        for (int i = 0; i < 20; i++) {
            propose(lamp, kiran, drum, ravi);
        }
        NotificationsActivity bobs = notificationsOf("9001", "Bob", "bob@example.com");
        assertEquals(1, cards(bobs).getChildCount());
        assertTrue(texts(cards(bobs)).contains("Asha offered Guitar"));
    }

    @Test
    public void pushToSubscribedChannelOpensNotifications() {
        // Only pushes on a subscribed channel produce notifications, so the push to another
        // channel leaves the list empty.
        PushService.subscribe(app, "bob-example-com", NotificationsActivity.class);
        ParsePush other = new ParsePush();
        other.setChannel("asha-example-com");
        other.setMessage("not for this device");
        other.sendInBackground();
        assertTrue(notifications().isEmpty());

        ParsePush push = new ParsePush();
        push.setChannel("bob-example-com");
        push.setMessage("Bob has a barter request");
        push.sendInBackground();
        Notification shown = notifications().get(0);
        // The notification's content intent opens NotificationsActivity, the class passed to
        // subscribe.
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(NotificationsActivity.class.getName(), opens.getComponent().getClassName());
    }
}
