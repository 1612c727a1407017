/*
 * Subclass of ItemWrapper with its own lazily created instance, reached through getTypedInstance.
 * ItemWrapper.setItems(UserItemsWrapper) copies this instance's models into another wrapper.
 */
package in.syrolor.android.syrolor.wrapper;

import in.syrolor.android.syrolor.models.ItemModel;

import java.util.ArrayList;
import java.util.List;

public class UserItemsWrapper extends ItemWrapper  {

    private List<ItemModel> itemList;
    private String TAG = "TAG";

    static UserItemsWrapper instance = null;

    public static ItemWrapper getInstance() {
        return getTypedInstance();
    }

    public UserItemsWrapper() {
        itemList = new ArrayList<ItemModel>();
    }

    public static UserItemsWrapper getTypedInstance() {
        if (instance == null) {
            instance = new UserItemsWrapper();
        }
        return instance;
    }
}
