/*
 * Holds a shared list of ItemModel objects with a clicked flag, used as a single-choice checkbox
 * selection. setItems rebuilds the list with every flag false. clickedCheckBox toggles one item
 * and, when it becomes checked, unchecks all the others, so at most one item stays checked.
 */
package in.syrolor.android.syrolor.wrapper;

import android.util.Log;

import com.parse.ParseObject;

import in.syrolor.android.syrolor.models.ItemModel;

import java.util.ArrayList;
import java.util.List;

public class MyItemsWrapper {

    private List<ItemModel> itemList;
    private String TAG = "TAG";

    static MyItemsWrapper instance = null;

    public MyItemsWrapper() {
        itemList = new ArrayList<ItemModel>();
    }

    public static MyItemsWrapper getInstance() {
        if (instance == null) {
            instance = new MyItemsWrapper();
        }
        return instance;
    }


    public ItemModel getItemAtPos(int position) {
        return itemList.get(position);
    }

    public int getItemCount() {
        return itemList.size();
    }

    public Boolean isCheckBoxClicked(int pos) {
        return itemList.get(pos).getClicked();
    }

    /**
     * Example: with item 1 checked, clicking item 2 checks it and the loop clears item 1. Clicking
     * item 2 again unchecks it, the loop condition then fails for every item, and nothing is left
     * checked.
     */
    public void clickedCheckBox(int pos) {
        itemList.get(pos).setClicked(!itemList.get(pos).getClicked());
        int counter = 0;
        for (ItemModel itemModel : itemList) {
            // itemModel and itemList.get(counter) are the same object; the counter only serves to
            // skip the toggled position.
            if (counter != pos && itemList.get(pos).getClicked() && itemModel.getClicked()) {
                itemList.get(counter).setClicked(false);
            }
            ++counter;
        }
    }

    /**
     * Unlike ItemWrapper, it does no flag lookup and resets the selection. A missing owner is
     * caught the same way, leaving the owner name unset.
     */
    public void setItems(List<ParseObject> tempItemList) {
        itemList.clear();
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
            itemModel.setClicked(false);
            itemList.add(itemModel);
        }
        Log.i(TAG, "all item set");
    }

}
