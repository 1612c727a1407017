// Replacement of the Parse Android SDK 1.x (see README, stubs/). initialize() makes a fresh
// in-process store that stands for the Parse cloud: saved objects live here, keyed by class name
// and object id, and the push channels this device subscribed are kept beside them.
package com.parse;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

public class Parse {

    static Context context;
    private static Map<String, Map<String, Record>> tables = new HashMap<String, Map<String, Record>>();
    static Map<String, Class<?>> channels = new HashMap<String, Class<?>>();
    private static long lastSaveTime;
    private static final Random random = new Random();

    /** One saved object: its class, id, creation time and fields (pointers kept as Pointer). */
    static final class Record {
        final String className;
        final String objectId;
        final Date createdAt;
        final Map<String, Object> fields = new HashMap<String, Object>();

        Record(String className, String objectId, Date createdAt) {
            this.className = className;
            this.objectId = objectId;
            this.createdAt = createdAt;
        }
    }

    /** A reference to another saved object, as the cloud stores pointer fields. */
    static final class Pointer {
        final String className;
        final String objectId;

        Pointer(String className, String objectId) {
            this.className = className;
            this.objectId = objectId;
        }
    }

    /**
     * Unlike the SDK, each call wipes the store, the push channels and the signed-in user, so each
     * call starts from empty data.
     */
    public static void initialize(Context context, String applicationId, String clientKey) {
        Parse.context = context.getApplicationContext();
        tables = new HashMap<String, Map<String, Record>>();
        channels = new HashMap<String, Class<?>>();
        lastSaveTime = 0;
        ParseUser.current = null;
    }

    static synchronized Map<String, Record> table(String className) {
        Map<String, Record> table = tables.get(className);
        if (table == null) {
            table = new LinkedHashMap<String, Record>();
            tables.put(className, table);
        }
        return table;
    }

    /** Creation times strictly increase, so "newest first" follows the order of saving. */
    static synchronized Date nextCreatedAt() {
        lastSaveTime = Math.max(System.currentTimeMillis(), lastSaveTime + 1);
        return new Date(lastSaveTime);
    }

    static String newObjectId() {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            id.append(chars.charAt(random.nextInt(chars.length())));
        }
        return id.toString();
    }

    /** Callbacks reach the app on the main looper after the work is done, as the SDK's do. */
    static void onMainLooper(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
