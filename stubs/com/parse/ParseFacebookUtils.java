// Replacement of the Parse Android SDK 1.x Facebook utilities (see README, stubs/): signs in
// through the Facebook stand-in, then finds the user linked to that Facebook id in the store or
// creates one.
package com.parse;

import android.app.Activity;
import android.content.Intent;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;
import java.util.HashSet;

public class ParseFacebookUtils {

    /** The stand-in needs no Facebook app id. */
    public static void initialize(String appId) {
    }

    public static Session getSession() {
        return Session.getActiveSession();
    }

    public static boolean isLinked(ParseUser user) {
        return facebookId(user.getJSONObject("authData")) != null;
    }

    /**
     * permissions is ignored here. The SDK requests these permissions from Facebook at sign-in.
     */
    public static void logIn(Collection<String> permissions, Activity activity, final LogInCallback callback) {
        final Session session = Session.openActiveSession(activity);
        Request.executeMeRequestAsync(session, new Request.GraphUserCallback() {
            @Override
            public void onCompleted(GraphUser me, Response response) {
                ParseUser user = null;
                for (Parse.Record record : Parse.table("_User").values()) {
                    Object authData = record.fields.get("authData");
                    if (authData instanceof JSONObject && me.getId().equals(facebookId((JSONObject) authData))) {
                        user = (ParseUser) ParseObject.fromRecord(record, new HashSet<String>());
                    }
                }
                try {
                    boolean isNew = user == null;
                    if (isNew) {
                        user = new ParseUser();
                        user.put("authData", new JSONObject().put("facebook", new JSONObject()
                                .put("id", me.getId()).put("access_token", session.getAccessToken())));
                        // Saved synchronously on the main looper. The SDK saves off the main
                        // thread.
                        user.save();
                    }
                    user.isNew = isNew;
                    ParseUser.current = user;
                    callback.done(user, null);
                } catch (JSONException e) {
                    callback.done(null, new ParseException(251, e.getMessage()));
                } catch (ParseException e) {
                    callback.done(null, e);
                }
            }
        });
    }

    /** The stand-in signs in without another activity, so there is nothing left to finish. */
    public static void finishAuthentication(int requestCode, int resultCode, Intent data) {
    }

    private static String facebookId(JSONObject authData) {
        JSONObject facebook = authData == null ? null : authData.optJSONObject("facebook");
        return facebook == null ? null : facebook.optString("id", null);
    }
}
