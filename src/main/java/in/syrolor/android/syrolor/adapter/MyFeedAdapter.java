/*
 * Binds a MyItemsWrapper to rows of the user_barter_item layout, one row per item, each showing
 * its picture, its name and a checked or unchecked box. The adapter keeps the wrapper reference
 * and reads it on every call, so a change to an item's selection shows once the list redraws.
 */
package in.syrolor.android.syrolor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import in.syrolor.android.syrolor.R;
import in.syrolor.android.syrolor.wrapper.MyItemsWrapper;

/**
 * The user's own items in the barter dialog, each with a check box for picking one.
 */
public class MyFeedAdapter extends BaseAdapter {

    Context context;
    MyItemsWrapper itemLists;
    LayoutInflater mInflater;

    public MyFeedAdapter(Context context, MyItemsWrapper itemLists) {
        this.context = context;
        this.itemLists = itemLists;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null wrapper counts as an empty list. getItem and getView assume the wrapper is set,
        // which holds whenever getCount returned more than zero.
        return itemLists == null ? 0 : itemLists.getItemCount();
    }

    @Override
    public Object getItem(int position) {
        return itemLists.getItemAtPos(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = mInflater.inflate(R.layout.user_barter_item, parent, false);
        }
        ImageView itemImage = (ImageView) view.findViewById(R.id.itemMainImage);
        TextView itemName = (TextView) view.findViewById(R.id.itemName);
        ImageView selector = (ImageView) view.findViewById(R.id.itemSelector);
        if (itemLists.getItemAtPos(position).getItemImage() != null) {
            // The placeholder shows while the download runs.
            Picasso.with(context).load(itemLists.getItemAtPos(position).getItemImage().getUrl())
                    .placeholder(R.drawable.listview_placeholder).into(itemImage);
        } else {
            // A recycled row may still have a download pending for an earlier item. Cancelling it
            // stops that picture from landing over the placeholder of an item that has no image.
            Picasso.with(context).cancelRequest(itemImage);
            itemImage.setImageResource(R.drawable.listview_placeholder);
        }
        itemName.setText(itemLists.getItemAtPos(position).getItemName());
        // The box state comes from the wrapper on each bind, so a recycled row never keeps the
        // previous item's tick.
        selector.setImageResource(itemLists.isCheckBoxClicked(position) ? R.drawable.checkedbox : R.drawable.uncheckedbox);
        return view;
    }
}
