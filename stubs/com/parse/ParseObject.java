// Replacement of the Parse Android SDK 1.x object (see README, stubs/). Saving writes the changed
// fields into the in-process store that Parse.initialize made; objects read back from it are
// fresh copies, with pointer fields filled in only for the keys a query includes.
package com.parse;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ParseObject {

    final String className;
    String objectId;
    Date createdAt;
    final Map<String, Object> data = new HashMap<String, Object>();
    private final Set<String> changedKeys = new HashSet<String>();

    public ParseObject(String className) {
        this.className = className;
    }

    /**
     * Accepts any key and value, null included, where Parse throws IllegalArgumentException for a
     * null key or value.
     */
    public void put(String key, Object value) {
        data.put(key, value);
        changedKeys.add(key);
    }

    public String getString(String key) {
        Object value = data.get(key);
        return value instanceof String ? (String) value : null;
    }

    public boolean getBoolean(String key) {
        Object value = data.get(key);
        return value instanceof Boolean && (Boolean) value;
    }

    public Number getNumber(String key) {
        Object value = data.get(key);
        return value instanceof Number ? (Number) value : null;
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> getList(String key) {
        Object value = data.get(key);
        return value instanceof List ? (List<T>) value : null;
    }

    public ParseObject getParseObject(String key) {
        Object value = data.get(key);
        return value instanceof ParseObject ? (ParseObject) value : null;
    }

    public ParseUser getParseUser(String key) {
        Object value = data.get(key);
        return value instanceof ParseUser ? (ParseUser) value : null;
    }

    public ParseFile getParseFile(String key) {
        Object value = data.get(key);
        return value instanceof ParseFile ? (ParseFile) value : null;
    }

    public JSONObject getJSONObject(String key) {
        Object value = data.get(key);
        return value instanceof JSONObject ? (JSONObject) value : null;
    }

    public String getObjectId() {
        return objectId;
    }

    public void saveInBackground() {
        saveInBackground(null);
    }

    /**
     * Saves on the calling thread before returning, so the store holds the change at once and only
     * the callback waits for the main looper; Parse saves on a background thread.
     */
    public void saveInBackground(final SaveCallback callback) {
        ParseException error = null;
        try {
            save();
        } catch (ParseException e) {
            error = e;
        }
        final ParseException result = error;
        if (callback != null) {
            Parse.onMainLooper(new Runnable() {
                public void run() {
                    callback.done(result);
                }
            });
        }
    }

    /**
     * Removes the record at once on the calling thread, where Parse deletes in the background.
     */
    public void deleteInBackground(final DeleteCallback callback) {
        final boolean removed = objectId != null && Parse.table(className).remove(objectId) != null;
        Parse.onMainLooper(new Runnable() {
            public void run() {
                callback.done(removed ? null : new ParseException(101, "object not found"));
            }
        });
    }

    /**
     * Reloads the fields at once on the calling thread, before the callback is posted.
     */
    public void refreshInBackground(final RefreshCallback callback) {
        final Parse.Record record = objectId == null ? null : Parse.table(className).get(objectId);
        if (record != null) {
            data.clear();
            changedKeys.clear();
            fill(record, new HashSet<String>());
        }
        Parse.onMainLooper(new Runnable() {
            public void run() {
                callback.done(ParseObject.this,
                        record == null ? new ParseException(101, "object not found") : null);
            }
        });
    }

    /** Saves unsaved objects and files this one holds, then writes its changed fields. */
    void save() throws ParseException {
        for (Object value : new ArrayList<Object>(data.values())) {
            saveHeld(value);
        }
        Parse.Record record = objectId == null ? null : Parse.table(className).get(objectId);
        if (record == null) {
            if (objectId == null) {
                objectId = Parse.newObjectId();
                createdAt = Parse.nextCreatedAt();
            }
            record = new Parse.Record(className, objectId, createdAt);
            Parse.table(className).put(objectId, record);
            changedKeys.addAll(data.keySet());
        }
        for (String key : changedKeys) {
            record.fields.put(key, encode(data.get(key)));
        }
        changedKeys.clear();
    }

    private static void saveHeld(Object value) throws ParseException {
        if (value instanceof ParseObject && ((ParseObject) value).objectId == null) {
            ((ParseObject) value).save();
        } else if (value instanceof ParseFile) {
            ((ParseFile) value).save();
        } else if (value instanceof List) {
            for (Object element : (List<?>) value) {
                saveHeld(element);
            }
        }
    }

    private static Object encode(Object value) {
        if (value instanceof ParseObject) {
            ParseObject object = (ParseObject) value;
            return new Parse.Pointer(object.className, object.objectId);
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<Object>();
            for (Object element : (List<?>) value) {
                list.add(encode(element));
            }
            return list;
        }
        if (value instanceof JSONObject) {
            return copy((JSONObject) value);
        }
        return value;
    }

    private static JSONObject copy(JSONObject json) {
        try {
            return new JSONObject(json.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Users come back as ParseUser, as the SDK hands them out. */
    private static ParseObject create(String className) {
        return "_User".equals(className) ? new ParseUser() : new ParseObject(className);
    }

    /** A fresh object from a saved record; pointer keys in includes come whole. */
    static ParseObject fromRecord(Parse.Record record, Set<String> includes) {
        ParseObject object = create(record.className);
        object.fill(record, includes);
        return object;
    }

    private void fill(Parse.Record record, Set<String> includes) {
        objectId = record.objectId;
        createdAt = record.createdAt;
        for (Map.Entry<String, Object> field : record.fields.entrySet()) {
            data.put(field.getKey(), decode(field.getValue(), includes.contains(field.getKey())));
        }
    }

    private static Object decode(Object value, boolean whole) {
        if (value instanceof Parse.Pointer) {
            Parse.Pointer pointer = (Parse.Pointer) value;
            Parse.Record target = Parse.table(pointer.className).get(pointer.objectId);
            if (whole && target != null) {
                return fromRecord(target, new HashSet<String>());
            }
            // A pointer not included comes back with only its id, and reading its fields then
            // gives null here, where Parse throws IllegalStateException for data not fetched.
            ParseObject stub = create(pointer.className);
            stub.objectId = pointer.objectId;
            return stub;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<Object>();
            for (Object element : (List<?>) value) {
                list.add(decode(element, false));
            }
            return list;
        }
        if (value instanceof JSONObject) {
            return copy((JSONObject) value);
        }
        return value;
    }
}
