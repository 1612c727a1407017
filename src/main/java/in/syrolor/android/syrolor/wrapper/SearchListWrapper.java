/*
 * Subclass of ItemWrapper with its own lazily created instance. The static getInstance hides the
 * base one, but ItemWrapper.getInstance() still returns the base instance with a separate list.
 * All inherited list methods work on ItemWrapper's list.
 */
package in.syrolor.android.syrolor.wrapper;

import com.parse.ParseObject;

import in.syrolor.android.syrolor.models.ItemModel;

import java.util.ArrayList;
import java.util.List;

public class SearchListWrapper extends ItemWrapper {

    private List<ItemModel> itemList;
    private String TAG = "TAG";

    static SearchListWrapper instance = null;

    public static ItemWrapper getInstance() {
        return getTypedInstance();
    }

    public SearchListWrapper() {
        itemList = new ArrayList<ItemModel>();
    }

    public static SearchListWrapper getTypedInstance() {
        if (instance == null) {
            instance = new SearchListWrapper();
        }
        return instance;
    }

    public void clearList() {
        // the items shown are held by ItemWrapper, so clear them there
        setItems(new ArrayList<ParseObject>());
    }
}
