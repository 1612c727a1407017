/*
 * Tests AddBarterActivity posting a Package: picking a picture, naming and tagging the item, then
 * checking the saved Parse row, the messages shown and the feed afterwards. openAddBarter passes
 * SELECTION, where these tests use 1 for the gallery, 0 for the camera and -1 for no picture
 * source. pickFromGallery answers the gallery request with bytes served from a registered content
 * URI, and post fills both fields, taps the add button and idles. The camera test registers a
 * resolve entry and the MediaScanner provider, so the capture and crop round trips can be answered
 * by writing files. countWithin and readAll read results back from Parse and from disk.
 */
package in.syrolor.android.syrolor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.parse.CountCallback;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

/** Post an item with a picture, a name, tags and the location. */
public class PostItemTest extends BarterTestBase {

    /**
     * SELECTION chooses the picture source the screen asks for when it starts: 1 leads to a
     * GET_CONTENT request and 0 to IMAGE_CAPTURE in these tests.
     */
    private AddBarterActivity openAddBarter(int selection) {
        return start(AddBarterActivity.class, new Intent(app, AddBarterActivity.class).putExtra("SELECTION", selection));
    }

    private void pickFromGallery(AddBarterActivity add, byte[] picture) {
        // This must follow the start, because the screen's next activity-for-result is expected to
        // be the gallery request.
        ShadowActivity.IntentForResult gallery = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // The bytes are registered under the URI before the result is delivered, so the activity
        // can open the stream when it handles the result.
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(picture));
        shadowOf(add).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
    }

    /**
     * Sets the name and tags, taps add and idles, so queued work has run before the caller checks
     * saved rows or messages.
     */
    private void post(AddBarterActivity add, String name, String tags) {
        ((EditText) add.findViewById(R.id.nameOfTheItem)).setText(name);
        ((EditText) add.findViewById(R.id.tagsForTheItem)).setText(tags);
        add.findViewById(R.id.addItemButton).performClick();
        idle();
    }

    @Test
    public void postedItemIsSavedAndFeedShowsIt() throws Exception {
        ParseUser asha = signIn("5001", "Asha", "asha@example.com");
        versionSeen();
        locationAt(12.9716, 77.5946);
        ActivityController<FeedActivity> feed = Robolectric.buildActivity(FeedActivity.class).setup();
        later(5);
        feed.get().findViewById(R.id.newItemAdd).performClick();
        idle();
        // The dialog's negative button picks the gallery, which shows up as SELECTION 1 in the
        // intent the feed starts.
        click(shownDialog(), R.id.customAlertDialogNegativeButton);
        Intent next = nextStarted();
        assertEquals(1, next.getIntExtra("SELECTION", -1));
        // The feed is stopped, not destroyed, so it can be restarted after posting.
        feed.pause().stop();

        AddBarterActivity add = start(AddBarterActivity.class, next);
        // The location set by locationAt is already known when the screen opens.
        assertEquals("Location found", ((TextView) add.findViewById(R.id.locationInfo)).getText().toString());
        byte[] picture = jpeg(Color.BLUE);
        pickFromGallery(add, picture);
        post(add, "vintage lamp", "lamp brass");

        List<ParseObject> items = saved("Package");
        assertEquals(1, items.size());
        ParseObject lamp = items.get(0);
        // The stored name has its first letter raised: 'vintage lamp' becomes 'Vintage lamp'.
        assertEquals("Vintage lamp", lamp.getString("name"));
        assertEquals(asha.getObjectId(), lamp.getParseUser("owner").getObjectId());
        assertFalse(lamp.getBoolean("bartered"));
        // Tags are split on spaces, so 'lamp brass' gives a list of two elements.
        assertEquals(Arrays.asList("lamp", "brass"), lamp.getList("tags"));
        // The item's location lies within 0.01 km, that is 10 m, of the point set earlier.
        assertEquals(1, countWithin(new ParseGeoPoint(12.9716, 77.5946), 0.01));
        // The image URL is a file: URL here, so the saved bytes can be compared with the file on
        // disk.
        assertTrue(lamp.getParseFile("image").getUrl().startsWith("file:"));
        File file = new File(Uri.parse(lamp.getParseFile("image").getUrl()).getPath());
        assertTrue(file.length() > 0);
        assertArrayEquals(lamp.getParseFile("image").getData(), readAll(file));

        assertEquals("Barter posted", ShadowToast.getTextOfLatestToast());
        // A success dialog names the item, and its done button finishes the screen.
        assertTrue(dialogTexts().contains("Vintage lamp successfully posted"));
        click(shownDialog(), R.id.doneButton);
        assertTrue(add.isFinishing());

        // Restarting the stopped feed reloads it, and the new item is its only entry.
        feed.restart().start().resume();
        idle();
        later(5);
        assertEquals(Arrays.asList("Vintage lamp"), FeedTest.shownNames(FeedTest.list(feed.get())));
    }

    /**
     * Reads the whole file in one read call and asserts that this call filled the array. The int
     * cast holds for the small test images.
     */
    private static byte[] readAll(File file) throws Exception {
        byte[] bytes = new byte[(int) file.length()];
        FileInputStream in = new FileInputStream(file);
        assertEquals(bytes.length, in.read(bytes));
        in.close();
        return bytes;
    }

    @Test
    public void postIsRefusedWithoutLocationNameOrPicture() {
        signIn("5002", "Asha", "asha@example.com");
        // With no location provider, the info text asks the user to switch location on, and
        // posting is refused with a waiting message.
        noLocationProvider();
        AddBarterActivity waiting = openAddBarter(-1);
        assertEquals("Click to Switch ON location", ((TextView) waiting.findViewById(R.id.locationInfo)).getText().toString());
        post(waiting, "Lamp", "");
        assertTrue(showsSoon(waiting, "waiting for location"));

        locationAt(12.97, 77.59);
        AddBarterActivity add = openAddBarter(-1);
        // A name made only of spaces is treated as empty.
        post(add, "  ", "");
        assertTrue(showsSoon(add, "Name your item"));
        // With a name but no picture (SELECTION -1 asked for none), the post ends in the cloud
        // error message and no Package is saved.
        post(add, "Lamp", "");
        assertTrue(showsSoon(add, "error in cloud, try again later"));
        assertTrue(saved("Package").isEmpty());
    }

    @Test
    public void offlinePostSaysNoNetwork() {
        signIn("5003", "Asha", "asha@example.com");
        locationAt(12.97, 77.59);
        AddBarterActivity add = openAddBarter(1);
        pickFromGallery(add, jpeg(Color.GREEN));
        // The network goes off only after the picture is picked, so the post is what meets it: a
        // no-network dialog, nothing saved, and no progress dialog left showing.
        offline();
        post(add, "Lamp", "");
        assertTrue(dialogTexts().contains("No network"));
        assertTrue(saved("Package").isEmpty());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
        }
    }

    @Test
    public void screenKeepsLandscapeAndStopsListeningWhenLeft() {
        signIn("5005", "Asha", "asha@example.com");
        // Landscape qualifiers are set, and the screen is expected to request landscape
        // orientation.
        RuntimeEnvironment.setQualifiers("+land");
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With the network provider enabled, the screen registers a location listener, and
        // destroying the screen must leave no listener registered.
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        ActivityController<AddBarterActivity> add = Robolectric.buildActivity(AddBarterActivity.class).setup();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, add.get().getRequestedOrientation());
        assertFalse(shadowOf(manager).getLocationUpdateListeners().isEmpty());
        add.pause().stop().destroy();
        assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void cameraPictureGoesThroughCropBeforePosting() throws Exception {
        signIn("5004", "Asha", "asha@example.com");
        locationAt(12.97, 77.59);
        // The public Pictures directory is created first so a capture file can be made there.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        // Registers a camera activity for IMAGE_CAPTURE so that intent resolves on the shadow
        // package manager.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        // scanned is static, so it is cleared before the provider is registered. The first path
        // recorded after the start is then the capture file.
        MediaScanner.scanned.clear();
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);

        AddBarterActivity add = openAddBarter(0);
        ShadowActivity.IntentForResult capture = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The test plays the camera: it writes a JPEG to the scanned path and returns RESULT_OK
        // with null data, since the picture goes to the file.
        Uri photo = Uri.fromFile(new File(MediaScanner.scanned.get(0)));
        write(photo, jpeg(Color.YELLOW));
        shadowOf(add).receiveResult(capture.intent, Activity.RESULT_OK, null);
        idle();

        // The capture result leads to a crop request on the same file, with EXTRA_OUTPUT naming
        // where the crop is to be written.
        ShadowActivity.IntentForResult crop = shadowOf(add).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(photo, crop.intent.getData());
        // The crop comes back 32x16, taken with the phone turned: its EXIF says rotate by 90.
        String cropped = ((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
        FileOutputStream out = new FileOutputStream(cropped);
        Bitmap.createBitmap(32, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        ExifInterface exif = new ExifInterface(cropped);
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        shadowOf(add).receiveResult(crop.intent, Activity.RESULT_OK, null);
        idle();

        // Unlike the lowercase name in the first test, a name starting with '(' is expected to be
        // stored exactly as typed.
        post(add, "(rare) camera shot", "");
        assertEquals("(rare) camera shot", saved("Package").get(0).getString("name"));
        assertNotNull(saved("Package").get(0).getParseFile("image").getUrl());
        byte[] posted = saved("Package").get(0).getParseFile("image").getData();
        Bitmap upright = BitmapFactory.decodeByteArray(posted, 0, posted.length);
        // Rotating the 32x16 crop by 90 degrees gives 16x32. The posted 8x16 is that upright shape
        // at half size.
        assertEquals(8, upright.getWidth());
        assertEquals(16, upright.getHeight());
    }

    private static void write(Uri uri, byte[] bytes) throws Exception {
        FileOutputStream out = new FileOutputStream(new File(uri.getPath()));
        out.write(bytes);
        out.close();
    }

    /**
     * The one-element array lets the anonymous callback store the count. idle() runs before
     * returning so the callback has fired; if it never does, 0 is returned.
     */
    private static int countWithin(ParseGeoPoint point, double km) {
        final int[] count = new int[1];
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Package");
        query.whereWithinKilometers("location", point, km);
        query.countInBackground(new CountCallback() {
            public void done(int n, ParseException e) {
                count[0] = n;
            }
        });
        idle();
        return count[0];
    }
}
