/*
 * Public, non-final static strings for the Facebook app id and secret, the tracker id and the
 * Parse keys; any code can reassign them.
 */
package in.syrolor.android.syrolor.values;

public class ValuePack {

    public static String FB_APP_ID = "YOUR_FACEBOOK_APP_ID";
    public static String APP_TRACKER_ID = "YOUR_TRACKER_ID";
    public static String FB_APP_SECRET = "YOUR_FACEBOOK_APP_SECRET";
    public static String PARSE_ID = "YOUR_PARSE_APPLICATION_ID";
    public static String PARSE_CLIENT_ID = "YOUR_PARSE_CLIENT_KEY";
}
