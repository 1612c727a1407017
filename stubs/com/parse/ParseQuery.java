// Replacement of the Parse Android SDK 1.x query (see README, stubs/): runs over the objects
// saved in the in-process store.
package com.parse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Filters the in-process store on the calling thread when a find or count starts, and only the
 * callback is posted to the main looper, whereas the SDK runs the query in the background against
 * the server; callbacks here never receive an exception.
 */
public class ParseQuery<T extends ParseObject> {

    private interface Condition {
        boolean matches(Parse.Record record);
    }

    private final String className;
    private final List<Condition> conditions = new ArrayList<Condition>();
    private List<ParseQuery<T>> alternatives;
    private final Set<String> includes = new HashSet<String>();
    private boolean newestFirst;
    private int skip = 0;
    private int limit = 100;

    public ParseQuery(String className) {
        this.className = className;
    }

    public static <T extends ParseObject> ParseQuery<T> getQuery(String className) {
        return new ParseQuery<T>(className);
    }

    /** Objects that match any of the queries (and whatever is added to the result). */
    public static <T extends ParseObject> ParseQuery<T> or(List<ParseQuery<T>> queries) {
        // Takes the class of the first query without checking that the others share it, where the
        // SDK rejects an or of queries on different classes; an empty list throws from get(0).
        ParseQuery<T> query = new ParseQuery<T>(queries.get(0).className);
        query.alternatives = new ArrayList<ParseQuery<T>>(queries);
        return query;
    }

    public ParseQuery<T> whereEqualTo(final String key, final Object value) {
        conditions.add(new Condition() {
            public boolean matches(Parse.Record record) {
                return holds(record, key, value);
            }
        });
        return this;
    }

    public ParseQuery<T> whereNotEqualTo(final String key, final Object value) {
        conditions.add(new Condition() {
            public boolean matches(Parse.Record record) {
                return !holds(record, key, value);
            }
        });
        return this;
    }

    public ParseQuery<T> whereContains(final String key, final String substring) {
        conditions.add(new Condition() {
            public boolean matches(Parse.Record record) {
                Object stored = record.fields.get(key);
                return stored instanceof String && ((String) stored).contains(substring);
            }
        });
        return this;
    }

    public ParseQuery<T> whereWithinKilometers(final String key, final ParseGeoPoint point, final double maxDistance) {
        conditions.add(new Condition() {
            public boolean matches(Parse.Record record) {
                Object stored = record.fields.get(key);
                return stored instanceof ParseGeoPoint && ((ParseGeoPoint) stored).kilometersTo(point) <= maxDistance;
            }
        });
        return this;
    }

    /** Only "createdAt" is ordered on here, the one key the app sorts by. */
    public ParseQuery<T> orderByDescending(String key) {
        // Any other key leaves the results in store order, and a later call with another key
        // clears a createdAt ordering, where the SDK sorts by whichever key is given.
        newestFirst = "createdAt".equals(key);
        return this;
    }

    public ParseQuery<T> setSkip(int skip) {
        this.skip = skip;
        return this;
    }

    public ParseQuery<T> setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public ParseQuery<T> include(String key) {
        includes.add(key);
        return this;
    }

    public void findInBackground(final FindCallback<T> callback) {
        List<Parse.Record> records = matching();
        if (newestFirst) {
            Collections.sort(records, new Comparator<Parse.Record>() {
                public int compare(Parse.Record a, Parse.Record b) {
                    return b.createdAt.compareTo(a.createdAt);
                }
            });
        }
        final List<T> results = new ArrayList<T>();
        for (int i = skip; i < records.size() && results.size() < limit; i++) {
            @SuppressWarnings("unchecked")
            T object = (T) ParseObject.fromRecord(records.get(i), includes);
            results.add(object);
        }
        Parse.onMainLooper(new Runnable() {
            public void run() {
                callback.done(results, null);
            }
        });
    }

    public void countInBackground(final CountCallback callback) {
        final int count = matching().size();
        Parse.onMainLooper(new Runnable() {
            public void run() {
                callback.done(count, null);
            }
        });
    }

    private List<Parse.Record> matching() {
        List<Parse.Record> records = new ArrayList<Parse.Record>();
        for (Parse.Record record : Parse.table(className).values()) {
            if (matches(record)) {
                records.add(record);
            }
        }
        return records;
    }

    private boolean matches(Parse.Record record) {
        if (alternatives != null) {
            boolean any = false;
            for (ParseQuery<T> alternative : alternatives) {
                any |= alternative.matches(record);
            }
            if (!any) {
                return false;
            }
        }
        for (Condition condition : conditions) {
            if (!condition.matches(record)) {
                return false;
            }
        }
        return true;
    }

    /** Equality as the cloud sees it: an array holds the value, objects compare by id. */
    private static boolean holds(Parse.Record record, String key, Object value) {
        Object stored = "objectId".equals(key) ? record.objectId : record.fields.get(key);
        if (stored instanceof List) {
            for (Object element : (List<?>) stored) {
                if (same(element, value)) {
                    return true;
                }
            }
            return false;
        }
        return same(stored, value);
    }

    private static boolean same(Object stored, Object value) {
        if (stored == null || value == null) {
            return stored == value;
        }
        String storedId = idOf(stored);
        String valueId = idOf(value);
        if (storedId != null || valueId != null) {
            return storedId != null && storedId.equals(valueId);
        }
        if (stored instanceof Number && value instanceof Number) {
            return ((Number) stored).doubleValue() == ((Number) value).doubleValue();
        }
        return stored.equals(value);
    }

    private static String idOf(Object value) {
        if (value instanceof Parse.Pointer) {
            return ((Parse.Pointer) value).objectId;
        }
        return value instanceof ParseObject ? ((ParseObject) value).objectId : null;
    }
}
