/*
 * Refreshes the current Parse user in the background, then calls onDataObtained with an empty
 * string even when the refresh failed. The local onDataObtained is empty, so a subclass must
 * override it to react.
 */
package in.syrolor.android.syrolor.utils;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.parse.RefreshCallback;

import in.syrolor.android.syrolor.interfaces.DialogInterface;

public class RefreshData implements DialogInterface {

    public void refreshUserObject() {
        ParseUser.getCurrentUser().refreshInBackground(new RefreshCallback() {
            @Override
            public void done(ParseObject parseObject, ParseException e) {
                onDataObtained("");
            }
        });
    }

    @Override
    public void onDataObtained(String data) {

    }
}
