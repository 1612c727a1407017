// Replacement of the Parse Android SDK 1.x callback of the same name (see README, stubs/).
package com.parse;

public interface SaveCallback {
    void done(ParseException e);
}
