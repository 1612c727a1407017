// Replacement of the Parse Android SDK 1.x callback of the same name (see README, stubs/).
package com.parse;

import java.util.List;

public interface FindCallback<T extends ParseObject> {
    void done(List<T> objects, ParseException e);
}
