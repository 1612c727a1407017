// Stand-in for the Facebook SDK 3.x session (see README, stubs/): Facebook sign-in can't be
// reached here, so opening a session signs in the account the settings facebook.standin.id,
// facebook.standin.name and facebook.standin.email give (Java system properties), or a local
// default account.
package com.facebook;

import android.content.Context;

public class Session {

    private static Session active;
    final String userId;
    final String userName;
    final String email;
    private final boolean opened;

    private Session(String userId, String userName, String email) {
        this.userId = userId;
        this.userName = userName;
        this.email = email;
        this.opened = true;
    }

    public static Session getActiveSession() {
        return active;
    }

    public static Session openActiveSession(Context context) {
        active = new Session(System.getProperty("facebook.standin.id", "100000000000001"),
                System.getProperty("facebook.standin.name", "Local Tester"),
                System.getProperty("facebook.standin.email", "local.tester@example.com"));
        return active;
    }

    public boolean isOpened() {
        return opened;
    }

    /**
     * The token is built from the user id. The SDK's token comes from Facebook.
     */
    public String getAccessToken() {
        return "standin-token-" + userId;
    }
}
