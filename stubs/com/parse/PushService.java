// Replacement of the Parse Android SDK 1.x push service (see README, stubs/): records the channels
// this device subscribed, with the activity a push to each should open.
package com.parse;

import android.app.Activity;
import android.content.Context;

public class PushService {

    public static void subscribe(Context context, String channel, Class<? extends Activity> cls) {
        // The context is ignored here, unlike in Parse.
        Parse.channels.put(channel, cls);
    }
}
