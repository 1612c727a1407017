/*
 * Adds the current Parse user to the "flags" list of one "Package" object, which is found by its
 * objectId, and reports the result through the AdapterInterface callbacks. itemClickedOnFlag opens
 * a progress dialog and then runs a background query. If that query finds the item and the user
 * has not flagged it yet, a background save follows. The dialog is dismissed on every path.
 * onProcessCompleted and onProcessError do nothing here, so callers subclass this class to react.
 * The row position comes back as the data string of onProcessCompleted.
 */
package in.syrolor.android.syrolor.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import in.syrolor.android.syrolor.interfaces.AdapterInterface;
import in.syrolor.android.syrolor.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

public class AdapterCommons implements AdapterInterface{
    private String TAG = "TAG";
    /**
     * Kept as a field so the background callbacks can dismiss the dialog after itemClickedOnFlag
     * has already returned.
     */
    private ProgressDialog dialog;

    public  void itemClickedOnFlag(final int position, final Activity activity, final String itemId, final int CALLBACK_KEY){
        dialog = AndroidUtils.setUpDialog(activity, "flaging item");
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Package");
        query.whereEqualTo("objectId", itemId);
        // An objectId matches at most one object, so the limit keeps the result to that one row.
        query.setLimit(1);
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(final List<ParseObject> itemList, com.parse.ParseException e) {
                if (e == null) {
                    List<ParseUser> parseUsers;
                    Boolean userFound = false;
                    if(itemList.size() > 0){
                        try{
                            // If the item has no "flags" list, the exception is caught below and
                            // an empty list is used instead, so the first flag starts a new list.
                            if(itemList.get(0).getList("flags").size()>0){
                                parseUsers = itemList.get(0).getList("flags");
                            }else{
                                parseUsers = new ArrayList<ParseUser>();
                            }
                        }catch (Exception er){
                            parseUsers = new ArrayList<ParseUser>();
                        }
                        // Users are compared by objectId, not by reference, because the list
                        // entries and the current user can be different ParseUser instances.
                        for(ParseUser parseUser: parseUsers){
                            if (parseUser.getObjectId().equals(ParseUser.getCurrentUser().getObjectId())){
                                userFound = true;
                            }
                        }
                        // A user who has already flagged the item gets no save and no callback;
                        // only the dialog is closed.
                        if(!userFound){
                            parseUsers.add(ParseUser.getCurrentUser());
                            ParseObject object = itemList.get(0);
                            object.put("flags",parseUsers);
                            // Success is reported only when the save went through.
                            object.saveInBackground(new SaveCallback() {
                                @Override
                                public void done(ParseException e) {
                                    dialog.dismiss();
                                    if (e == null) {
                                        Crouton.makeText(activity, "successfully flagged", Style.CONFIRM).show();
                                        // The position is sent as a string in the data argument;
                                        // for example, position 3 arrives as "3". The objectId
                                        // argument is left empty.
                                        onProcessCompleted(CALLBACK_KEY, position+"", "");
                                    } else {
                                        Crouton.makeText(activity, "error in cloud, try again later", Style.INFO).show();
                                        onProcessError(CALLBACK_KEY);
                                    }
                                }
                            });
                        }else{
                            dialog.dismiss();
                        }
                    }else{
                        // No item matched itemId: the dialog is closed and neither callback runs.
                        dialog.dismiss();
                    }
                } else {
                    Log.i(TAG, "exception obtained " + e);
                    dialog.dismiss();
                    // A failed query reaches the caller as an error on the same key, with no
                    // user-visible message.
                    onProcessError(CALLBACK_KEY);
                }

            }
        });

    }
    /**
     * Empty defaults; subclasses override these to receive results keyed by CALLBACK_KEY.
     */
    @Override
    public void onProcessCompleted(int key, String data, String objectId) {

    }

    @Override
    public void onProcessError(int key) {

    }
}
