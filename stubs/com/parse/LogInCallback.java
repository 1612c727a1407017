// Replacement of the Parse Android SDK 1.x callback of the same name (see README, stubs/).
package com.parse;

public interface LogInCallback {
    void done(ParseUser user, ParseException e);
}
