/*
 * Holds a shared list of ItemModel objects built from Parse objects. setItems replaces the list,
 * addMoreItems appends to it, and the UserItemsWrapper overload copies another wrapper's models.
 * Each model copies the name, bartered flag, image and owner. It also records whether the current
 * user appears in the item's flags list. getInstance lazily creates one shared instance; the
 * subclasses hide it with their own.
 */
package in.syrolor.android.syrolor.wrapper;

import android.util.Log;

import com.parse.ParseObject;
import com.parse.ParseUser;

import in.syrolor.android.syrolor.models.ItemModel;

import java.util.ArrayList;
import java.util.List;

public class ItemWrapper {

    private List<ItemModel> itemList;
    private String TAG = "TAG";

    static ItemWrapper instance = null;

    /**
     * The constructor is public, so instances can exist apart from the shared one returned by
     * getInstance.
     */
    public ItemWrapper() {
        itemList = new ArrayList<ItemModel>();
    }

    public static ItemWrapper getInstance() {
        if (instance == null) {
            instance = new ItemWrapper();
        }
        return instance;
    }


    public ItemModel getItemAtPos(int position) {
        return itemList.get(position);
    }

    public int getItemCount() {
        return itemList.size();
    }

    public void setItems(List<ParseObject> tempItemList) {
        itemList.clear();
        for (ParseObject item : tempItemList) {
            ItemModel itemModel = new ItemModel();
            itemModel.setItemId(item.getObjectId());
            itemModel.setItemName(item.getString("name"));
            // A false or missing bartered field gives false either way.
            if (item.getBoolean("bartered")) {
                itemModel.setBartered(item.getBoolean("bartered"));
            } else
                itemModel.setBartered(false);
            itemModel.setItemImage(item.getParseFile("image"));
            // If the item has no owner, getParseObject returns null and getString throws; the
            // catch keeps the item with its owner name unset.
            try {

                itemModel.setItemObject(item);
                ParseObject parseObject = item.getParseObject("owner");
                itemModel.setItemOwnerObject(parseObject);
                itemModel.setOwnerName(parseObject.getString("name"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            itemModel.setFlaged(didIFlagIt(item));
            itemList.add(itemModel);
        }
        Log.i(TAG, "all item set");
    }

    /**
     * Returns true only if some user in the flags list has the current user's objectId. For flags
     * [A, B] with current user B, the second pass sets true and stops. A missing list makes
     * getList return null, so size() throws, the catch substitutes an empty list, and the result
     * is false.
     */
    private Boolean didIFlagIt(ParseObject pack) {
        Boolean flaged = false;
        List<ParseUser> users = new ArrayList<>();

        try {
            if (pack.getList("flags").size() > 0) {
                users = pack.getList("flags");
            } else
                users = new ArrayList<>();
        } catch (Exception e) {
            users = new ArrayList<>();
        }
        for (ParseUser user : users) {
            if (user.getObjectId().equals(ParseUser.getCurrentUser().getObjectId())) {
                flaged = true;
                break;
            } else
                flaged = false;
        }

        return flaged;
    }

    /**
     * Same mapping as setItems but without clearing, so passing the same objects twice leaves
     * duplicate models in the list.
     */
    public void addMoreItems(List<ParseObject> tempItemList) {
        for (ParseObject item : tempItemList) {
            ItemModel itemModel = new ItemModel();
            itemModel.setItemId(item.getObjectId());
            itemModel.setItemName(item.getString("name"));
            if (item.getBoolean("bartered")) {
                itemModel.setBartered(item.getBoolean("bartered"));
            } else
                itemModel.setBartered(false);
            itemModel.setItemImage(item.getParseFile("image"));
            try {
                itemModel.setItemObject(item);
                ParseObject parseObject = item.getParseObject("owner");
                itemModel.setItemOwnerObject(parseObject);
                itemModel.setOwnerName(parseObject.getString("name"));

            } catch (Exception e) {
                e.printStackTrace();
                Log.i(TAG, "fetching the username");
            }
            itemModel.setFlaged(didIFlagIt(item));
            itemList.add(itemModel);
        }

    }

    /**
     * Adds the same ItemModel objects rather than copies, so changing a model through either
     * wrapper changes it in both.
     */
    public void setItems(UserItemsWrapper userItemsWrapper) {
        itemList.clear();
        for (int i = 0; i < userItemsWrapper.getItemCount(); i++) {
            itemList.add(userItemsWrapper.getItemAtPos(i));
        }
    }
}
