// Stand-in for the Facebook SDK 3.x Graph request (see README, stubs/): the "me" request answers
// with the signed-in stand-in account; an empty email setting leaves the email out.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

import org.json.JSONException;
import org.json.JSONObject;

public class Request {

    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    /**
     * Answers from the session's own fields with no Graph API call, posting the callback to the
     * main looper.
     */
    public static void executeMeRequestAsync(Session session, final GraphUserCallback callback) {
        final JSONObject me = new JSONObject();
        try {
            me.put("id", session.userId).put("name", session.userName);
            if (!session.email.isEmpty()) {
                me.put("email", session.email);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                GraphUser user = new GraphUser() {
                    public String getId() {
                        return me.optString("id");
                    }

                    public String getName() {
                        return me.optString("name");
                    }

                    public Object getProperty(String name) {
                        return me.opt(name);
                    }
                };
                callback.onCompleted(user, new Response(user));
            }
        });
    }
}
