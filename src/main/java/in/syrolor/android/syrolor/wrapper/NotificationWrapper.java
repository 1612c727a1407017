/*
 * Holds a shared list of NotificationModel objects rebuilt from Parse objects. Each model copies
 * the requesting and receiving objects and users, plus the bartered flag. setItems clears the list
 * before refilling it, and getItemAtPos throws for a position outside 0 to getItemCount() - 1.
 */
package in.syrolor.android.syrolor.wrapper;

import android.util.Log;

import com.parse.ParseObject;

import in.syrolor.android.syrolor.models.NotificationModel;

import java.util.ArrayList;
import java.util.List;

public class NotificationWrapper {

    private List<NotificationModel> itemList;
    private String TAG = "TAG";

    static NotificationWrapper instance = null;

    public NotificationWrapper() {
        itemList = new ArrayList<NotificationModel>();
    }

    public static NotificationWrapper getInstance() {
        if (instance == null) {
            instance = new NotificationWrapper();
        }
        return instance;
    }


    public NotificationModel getItemAtPos(int position) {
        return itemList.get(position);
    }

    public int getItemCount() {
        return itemList.size();
    }

    public void setItems(List<ParseObject> tempItemList) {
        itemList.clear();
        for (ParseObject item : tempItemList) {
            NotificationModel itemModel = new NotificationModel();

            // These are references to the Parse objects, not copies; absent keys leave the fields
            // null.
            itemModel.setRequestBy(item.getParseObject("requestBy"));
            itemModel.setRequestByUser(item.getParseUser("requestByUser"));
            itemModel.setRequestTo(item.getParseObject("requestTo"));
            itemModel.setRequestToUser(item.getParseUser("requestToUser"));
            itemModel.setBartered(item.getBoolean("bartered"));

            itemList.add(itemModel);
        }
        Log.i(TAG, "all item set");
    }


}
