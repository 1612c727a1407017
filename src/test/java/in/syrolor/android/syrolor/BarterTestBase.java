/*
 * Robolectric base for the app's tests. Before each test it grants every permission the manifest
 * requests and clears queued Croutons and the facebook.standin system properties. Helpers then
 * build state the way the app would: a signed-in user, posted items, a location fix or none, a
 * feed distance, and connectivity. The main looper only moves when a helper idles it or advances
 * its clock; signIn and saved idle it before reading what their callbacks filled in. Reader
 * helpers such as texts, dialogTexts, shownDialog and saved turn the screen and the store into
 * plain values for assertions.
 */
package in.syrolor.android.syrolor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.parse.FindCallback;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseFacebookUtils;
import com.parse.ParseFile;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import in.syrolor.android.syrolor.utils.AndroidUtils;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Shared set-up of the app's tests: the app installed with its permissions, users signed in through
 * the Facebook stand-in and items saved to the Parse replacement, as the app itself does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BarterTestBase {

    protected Application app;

    @Before
    public void installApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Granting the whole requestedPermissions list makes permission checks, such as those for
        // location, pass.
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // Crouton's queue is static and outlives a test in this JVM, unlike an app's process.
        Crouton.cancelAllCroutons();
        // Cleared before each test, so a test that never signs in does not pick up the account an
        // earlier test left in these properties.
        System.clearProperty("facebook.standin.id");
        System.clearProperty("facebook.standin.name");
        System.clearProperty("facebook.standin.email");
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void later(long seconds) {
        // Runs the delayed main-looper work that falls due within the given seconds. For example,
        // later(9) then later(1) steps across a ten-second timeout.
        shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS);
    }

    /** Signs in through ParseFacebookUtils and saves the user's data as LoginActivity does. */
    protected ParseUser signIn(String facebookId, String name, String email) {
        System.setProperty("facebook.standin.id", facebookId);
        System.setProperty("facebook.standin.name", name);
        System.setProperty("facebook.standin.email", email);
        // A one-element array lets the anonymous callback hand the user back, because a local
        // variable captured by it must be final.
        final ParseUser[] signedIn = new ParseUser[1];
        ParseFacebookUtils.logIn(Arrays.asList("email"), Robolectric.buildActivity(Activity.class).get(),
                new LogInCallback() {
                    public void done(ParseUser user, ParseException e) {
                        signedIn[0] = user;
                    }
                });
        // The idle runs the login callback. Without it, signedIn[0] would still be null on the
        // next line.
        idle();
        signedIn[0].put("name", name);
        signedIn[0].put("email", email);
        // The picture link is built from the id, with a fixed 128 by 128 size.
        String imageUrl = "https://graph.facebook.com/" + facebookId + "/picture?width=128&height=128";
        signedIn[0].put("imageUrl", imageUrl);
        signedIn[0].saveInBackground();
        // A throwaway activity serves as the Context through which AndroidUtils records the
        // picture link and name.
        Activity device = Robolectric.buildActivity(Activity.class).get();
        AndroidUtils.setUserProfileImageLink(imageUrl, device);
        AndroidUtils.setUserName(name, device);
        return signedIn[0];
    }

    /** A Package as AddBarterActivity posts it. */
    protected ParseObject item(ParseUser owner, String name, double lat, double lng, String... tags) {
        ParseObject item = new ParseObject("Package");
        item.put("name", name);
        item.put("owner", owner);
        item.put("bartered", false);
        // The tags are copied into an ArrayList, so a plain mutable list is stored rather than the
        // fixed-size Arrays view.
        item.put("tags", new ArrayList<String>(Arrays.asList(tags)));
        item.put("location", new ParseGeoPoint(lat, lng));
        // Every item gets the same small red JPEG, so each item saved through this helper has an
        // image file.
        item.put("image", new ParseFile("image.png", jpeg(Color.RED)));
        item.saveInBackground();
        return item;
    }

    /** What the store holds of a class, newest first. */
    protected static List<ParseObject> saved(String className) {
        final List<ParseObject> found = new ArrayList<ParseObject>();
        ParseQuery<ParseObject> query = ParseQuery.getQuery(className);
        // Newest first, so index 0 is the last object saved. For example, after Bike and then
        // Guitar, saved("Package").get(1) is Bike.
        query.orderByDescending("createdAt");
        // Each owner comes back as part of its object, so callers can read the owner's fields.
        query.include("owner");
        query.findInBackground(new FindCallback<ParseObject>() {
            public void done(List<ParseObject> objects, ParseException e) {
                found.addAll(objects);
            }
        });
        // found stays empty until this idle runs the query callback.
        idle();
        return found;
    }

    protected static byte[] jpeg(int color) {
        // A 16x16 bitmap filled with one colour and compressed as JPEG at quality 90 gives small
        // but valid image bytes.
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    protected void offline() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to any code that asks
        // ConnectivityManager.
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    /** The "Version Change" dialog has been seen, as on every run after the first. */
    protected void versionSeen() {
        AndroidUtils.firstTimeRun(Robolectric.buildActivity(Activity.class).get());
    }

    /** The feed distance in km, stored as the Settings slider stores it (100 means all items). */
    protected void distance(int km) {
        AndroidUtils.setDistance(km, Robolectric.buildActivity(Activity.class).get());
    }

    protected void locationAt(double lat, double lng) {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The network provider is enabled before the fix is simulated on it. setTime stamps the
        // fix with the current time rather than zero.
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(location);
    }

    protected void noLocationProvider() {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Both the network and GPS providers are switched off.
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
    }

    protected Intent nextStarted() {
        // Each call takes the next activity the app started and removes it from the queue, or
        // returns null when none is left.
        return shadowOf(app).getNextStartedActivity();
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup takes the activity through create, start and resume. The idle that follows runs
        // the work those steps posted to the main looper.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /** The texts a person sees in a view tree (Croutons included, as they sit in the window). */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        collect(view, texts);
        return texts;
    }

    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** Croutons queue one after another, so a message may show only after earlier ones. */
    protected static boolean showsSoon(Activity activity, String text) {
        // Checks first, then advances the clock one second at a time, for at most 30 checks. A
        // message queued behind earlier Croutons is found once those have left the window.
        for (int second = 0; second < 30; second++) {
            if (texts(activity).contains(text)) {
                return true;
            }
            later(1);
        }
        return false;
    }

    private static void collect(View view, List<String> texts) {
        // Views that are not VISIBLE are skipped along with all their children. Empty TextViews
        // add nothing, so only readable text is collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The newest dialog still on screen. */
    protected static Dialog shownDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Walks from the most recently shown dialog backwards and skips dismissed ones. After one
        // dialog closes, a follow-up dialog it opened is still found.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    protected static List<String> dialogTexts() {
        Dialog dialog = shownDialog();
        // With no dialog on screen, the result is an empty list, so contains checks return false
        // instead of throwing.
        return dialog == null ? new ArrayList<String>() : texts(dialog.getWindow().getDecorView());
    }

    protected static void click(Dialog dialog, int id) {
        // The click is followed by an idle, so saves and dialogs started by the click have been
        // handled before the next assertion.
        dialog.findViewById(id).performClick();
        idle();
    }
}
