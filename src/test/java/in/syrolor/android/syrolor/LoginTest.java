/*
 * Drives LoginActivity under Robolectric through the Facebook button and checks the Parse user
 * that results, the screen started next and the push channel the device ends up subscribed to. The
 * tapFacebook helper sets three system properties for the Facebook id, name and email, builds and
 * sets up the activity, then clicks fbAuthButtonCover, calling idle() before and after the click.
 * Tests then read ParseUser.getCurrentUser, nextStarted and the latest toast.
 * notificationsAfterPushTo sends one push on a channel and counts notifications, which is how a
 * test checks which channel sign-in subscribed to.
 */
package in.syrolor.android.syrolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import com.parse.ParsePush;
import com.parse.ParseUser;

import in.syrolor.android.syrolor.utils.AndroidUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Facebook sign-in through Parse, with the email dialog. */
public class LoginTest extends BarterTestBase {

    /**
     * The properties are set before the activity is built, so they are already in place when setup
     * and the click run. The controller is returned so a test can keep driving the activity's
     * lifecycle.
     */
    private ActivityController<LoginActivity> tapFacebook(String id, String name, String email) {
        System.setProperty("facebook.standin.id", id);
        System.setProperty("facebook.standin.name", name);
        System.setProperty("facebook.standin.email", email);
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        idle();
        // The idle after the click lets queued work run before the caller reads the current user
        // or the next started intent.
        login.get().findViewById(R.id.fbAuthButtonCover).performClick();
        idle();
        return login;
    }

    /**
     * Counts every notification the shadow NotificationManager holds, not just new ones, so an
     * expected 1 holds only when nothing was posted earlier in the test. A push on a channel the
     * device is not subscribed to adds nothing.
     */
    private int notificationsAfterPushTo(String channel) {
        ParsePush push = new ParsePush();
        push.setChannel(channel);
        push.setMessage("hello");
        push.sendInBackground();
        idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).size();
    }

    @Test
    public void newUserSignsInAndReachesFeed() {
        ActivityController<LoginActivity> login = tapFacebook("2001", "Ravi Kumar", "ravi.kumar@example.com");

        ParseUser user = ParseUser.getCurrentUser();
        assertTrue(user.isNew());
        assertEquals("Ravi Kumar", user.getString("name"));
        // The expected image URL is built from the Facebook id as a path segment, with 128 by 128
        // size parameters.
        assertEquals("https://graph.facebook.com/2001/picture?width=128&height=128", user.getString("imageUrl"));
        assertEquals("ravi.kumar@example.com", user.getEmail());
        assertEquals("Ravi Kumar", AndroidUtils.getUserName(login.get()));
        assertEquals(FeedActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The expected channel is the email with each '.' and '@' turned into '-': two dots and
        // one '@' give three dashes. The single notification shows sign-in subscribed the device
        // to that channel.
        assertEquals(1, notificationsAfterPushTo("ravi-kumar-example-com"));

        // The finished login screen goes away; a later screen's messages still show.
        assertTrue(login.get().isFinishing());
        login.pause().stop().destroy();
        locationAt(12.97, 77.59);
        AddBarterActivity add = start(AddBarterActivity.class);
        add.findViewById(R.id.addItemButton).performClick();
        assertTrue(showsSoon(add, "Name your item"));
    }

    @Test
    public void returningUserIsWelcomedBack() {
        // signIn creates the account first, and its object id is kept so the Facebook tap after
        // logOut can be compared against it.
        String firstId = signIn("2002", "Meera Iyer", "meera@example.com").getObjectId();
        ParseUser.logOut();

        tapFacebook("2002", "Meera Iyer", "meera@example.com");
        // With the same Facebook id, the tap resolves to the existing user, so isNew is false and
        // the object id matches.
        assertFalse(ParseUser.getCurrentUser().isNew());
        assertEquals(firstId, ParseUser.getCurrentUser().getObjectId());
    }

    @Test
    public void offlineTapOnlyAsksForNetwork() {
        // With the network off, the tap only shows a message: no user is signed in and no activity
        // is started.
        offline();
        LoginActivity login = tapFacebook("2003", "Anil", "anil@example.com").get();
        assertTrue(texts(login).contains("Please connect to network"));
        assertNull(ParseUser.getCurrentUser());
        assertNull(nextStarted());
    }

    @Test
    public void missingEmailIsAskedForAndChecked() {
        // An empty email from Facebook leads to the fill-in dialog instead of the feed.
        tapFacebook("2004", "Nila", "");
        Dialog fillData = shownDialog();
        assertNotNull(fillData);
        EditText field = (EditText) fillData.findViewById(R.id.dataAdd);

        // Pressing OK with the field empty is refused with a toast.
        click(fillData, R.id.okeButton);
        assertEquals("email field is mandatory", ShadowToast.getTextOfLatestToast());
        // A hardware keyboard's keys reach the field.
        fillData.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_N));
        fillData.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_N));
        assertEquals("n", field.getText().toString());
        // An address with nothing after '@' is refused as a bad format, and nothing is started.
        field.setText("nila@");
        click(fillData, R.id.okeButton);
        assertEquals("email format is not valid", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        // Surrounding spaces are trimmed and a hyphen in the domain is accepted. The saved email
        // and the channel both use the trimmed value, with the existing hyphen kept as it is.
        field.setText(" nila@mail-box.example.com ");
        click(fillData, R.id.okeButton);
        assertFalse(fillData.isShowing());
        assertEquals("nila@mail-box.example.com", ParseUser.getCurrentUser().getEmail());
        assertEquals(FeedActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(1, notificationsAfterPushTo("nila-mail-box-example-com"));
    }

    @Test
    public void linkedUserWithoutEmailIsLoggedOutToLanding() {
        signIn("2005", "Kiran", "kiran@example.com");
        // Blanking the email of a user who is already linked makes LoginActivity, when it starts,
        // log the user out instead of going on.
        ParseUser.getCurrentUser().setEmail("");
        start(LoginActivity.class);
        assertNull(ParseUser.getCurrentUser());
        Intent next = nextStarted();
        assertEquals(LandinActivity.class.getName(), next.getComponent().getClassName());
        // The flag is tested with a bit mask because other flags may be set as well.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("Please login again", ShadowToast.getTextOfLatestToast());
    }
}
