package in.syrolor.android.syrolor;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's media provider, which Robolectric lacks: Android asks it to scan the file a camera
 * intent will write to, and hands the camera the content uri it answers.
 */
public class MediaScanner extends ContentProvider {

    /**
     * Static, so it outlives a single test. Callers clear it before registering the provider, so
     * index 0 is their own path.
     */
    static final List<String> scanned = new ArrayList<String>();

    @Override
    public Bundle call(String method, String path, Bundle extras) {
        scanned.add(path);
        Bundle out = new Bundle();
        // Each answer is numbered by the count of scans so far: the first call gives
        // ".../media/1", the second ".../media/2".
        out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/" + scanned.size()));
        return out;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // Only call is answered. Queries, inserts, updates and deletes return null or 0.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
