/*
 * Subclass of ItemWrapper with its own lazily created instance; the hiding static getInstance
 * returns it typed as ItemWrapper. The list behaviour is all inherited.
 */
package in.syrolor.android.syrolor.wrapper;

import in.syrolor.android.syrolor.models.ItemModel;

import java.util.ArrayList;
import java.util.List;

public class UserListWrapper extends ItemWrapper {

    private List<ItemModel> itemList;
    private String TAG = "TAG";

    static UserListWrapper instance = null;

    public static ItemWrapper getInstance() {
        return getTypedInstance();
    }

    public UserListWrapper() {
        itemList = new ArrayList<ItemModel>();
    }

    public static UserListWrapper getTypedInstance() {
        if (instance == null) {
            instance = new UserListWrapper();
        }
        return instance;
    }
}
