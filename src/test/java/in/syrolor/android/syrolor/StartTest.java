/*
 * Both tests start activities one at a time and check each queued intent, rather than letting the
 * chain run on its own.
 */
package in.syrolor.android.syrolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

/** The launcher leads to the login screen, or straight on to the feed. */
public class StartTest extends BarterTestBase {

    @Test
    public void launcherOpensLoginScreenWithFacebookButtonOnly() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LandinActivity.class.getName(), launch.getComponent().getClassName());
        LandinActivity landing = start(LandinActivity.class);
        // LandinActivity finishes itself as it forwards, so it does not stay beneath the login
        // screen.
        assertTrue(landing.isFinishing());
        Intent next = nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        LoginActivity login = start(LoginActivity.class, next);
        TextView cover = (TextView) login.findViewById(R.id.fbAuthButtonCover);
        assertEquals(View.VISIBLE, cover.getVisibility());
        assertEquals("Facebook", cover.getText().toString());
        // Only the app's own cover button is offered; the Facebook SDK button and the Twitter one
        // are hidden.
        assertEquals(View.GONE, login.findViewById(R.id.fbAuthButton).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.twitterAuthButton).getVisibility());
    }

    @Test
    public void signedInUserWithEmailGoesStraightToFeed() {
        // A signed-in user with an email is sent from the login screen straight to the feed, and
        // the login screen finishes.
        signIn("1001", "Asha Rao", "asha@example.com");
        LoginActivity login = start(LoginActivity.class);
        assertEquals(FeedActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }
}
