/*
 * Initialises the Parse backend and its Facebook login once per app process, then builds Google
 * Analytics trackers on first request and caches one per TrackerName.
 */
package in.syrolor.android.syrolor;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.parse.Parse;
import com.parse.ParseFacebookUtils;

import in.syrolor.android.syrolor.values.ValuePack;

import java.util.HashMap;

/**
 * Sets up Parse and its Facebook login when the app starts, and hands out the analytics trackers.
 */
public class Syrolor extends Application {

	public enum TrackerName {
		APP_TRACKER
	}

	private final HashMap<TrackerName, Tracker> trackers = new HashMap<TrackerName, Tracker>();

	@Override
	public void onCreate() {
		super.onCreate();
		Parse.initialize(this, ValuePack.PARSE_ID, ValuePack.PARSE_CLIENT_ID);
		ParseFacebookUtils.initialize(ValuePack.FB_APP_ID);
	}

	public synchronized Tracker getTracker(TrackerName trackerId) {
		// Synchronized, so two callers asking at once cannot both miss the cache and create two
		// trackers for one key. Every key gets a tracker built from the same APP_TRACKER_ID.
		if (!trackers.containsKey(trackerId)) {
			trackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(ValuePack.APP_TRACKER_ID));
		}
		return trackers.get(trackerId);
	}
}
