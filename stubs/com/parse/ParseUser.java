// Replacement of the Parse Android SDK 1.x user (see README, stubs/): users are saved in the
// store's "_User" class; the current user is the one ParseFacebookUtils signed in last.
package com.parse;

public class ParseUser extends ParseObject {

    static ParseUser current;
    boolean isNew;

    public ParseUser() {
        super("_User");
    }

    public static ParseUser getCurrentUser() {
        return current;
    }

    public static void logOut() {
        current = null;
    }

    public String getEmail() {
        return getString("email");
    }

    public void setEmail(String email) {
        put("email", email);
    }

    /** True when the sign-in that made this the current user created the account. */
    public boolean isNew() {
        return isNew;
    }
}
