/*
 * Binds a user's item list from a UserListWrapper to feed_item_design rows, without the flagging
 * and bartering of the main feed. Only the handshake icon is tagged with its position and made
 * clickable. Its listener calls itemClicked, which shares an unbartered item the user owns or
 * reports an item that is already bartered. The myItems flag and each item's bartered state
 * together choose the handshake icon.
 */
package in.syrolor.android.syrolor.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.parse.ParseUser;
import com.squareup.picasso.Picasso;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import in.syrolor.android.syrolor.R;
import in.syrolor.android.syrolor.utils.AndroidUtils;
import in.syrolor.android.syrolor.utils.RoundedTransformation;
import in.syrolor.android.syrolor.wrapper.UserListWrapper;

import java.io.ByteArrayOutputStream;

/**
 * Adapter for a user's item list. This Adapter shows item name,image,owner details
 */
public class FeedUserListAdapter extends BaseAdapter {
    LayoutInflater mInflater;
    Context context;
    Activity activity;
    ViewHolder viewHolder;
    private String TAG = "TAG";
    UserListWrapper itemLists;
    /**
     * Chooses which icon marks an unbartered item: the share icon when true, the red handshake
     * when false.
     */
    Boolean myItems;

    public FeedUserListAdapter(Context context, Activity activity, UserListWrapper itemLists, boolean myItems) {
        this.activity = activity;
        this.context = context;
        this.itemLists = itemLists;
        this.myItems = myItems;
    }

    @Override
    public int getCount() {
        // A null wrapper is shown as an empty list.
        return itemLists == null ? 0 : itemLists.getItemCount();
    }

    @Override
    public Object getItem(int i) {
        // Rows expose no item object; getItem always returns null.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // The inflater is fetched on every call, because the constructor does not set it.
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (view == null) {
            view = mInflater.inflate(R.layout.feed_item_design, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.nameOfItem = (TextView) view.findViewById(R.id.nameOfTheItem);
            viewHolder.nameOfItem.setTypeface(Typeface.createFromAsset(context.getAssets(), "OpenSans-Light.ttf"));
            viewHolder.mainItemImage = (ImageView) view.findViewById(R.id.mainImageOfItem);
            viewHolder.ownerName = (TextView) view.findViewById(R.id.nameOfTheOwner);
            viewHolder.ownerName.setTypeface(Typeface.createFromAsset(context.getAssets(), "OpenSans-Light.ttf"));
            viewHolder.handShake = (ImageView) view.findViewById(R.id.handShakeImage);
            viewHolder.profileImageOfOwner = (ImageView) view.findViewById(R.id.profileImageOfOwner);
            // Only a new row gets a holder; recycled rows reuse the holder from their tag.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Set on every bind, because a recycled view still carries the position of the row it
        // showed before.
        viewHolder.handShake.setTag(position);
        // The placeholder shows until Picasso delivers the item image.
        Picasso.with(context).load(itemLists.getItemAtPos(position).getItemImage().getUrl()).placeholder(R.drawable.listview_placeholder).into(viewHolder.mainItemImage);
        Picasso.with(context).load(itemLists.getItemAtPos(position).getItemOwnerObject().getString("imageUrl"))
                .transform(new RoundedTransformation(200, 5))
                .into(viewHolder.profileImageOfOwner);
        viewHolder.nameOfItem.setText(itemLists.getItemAtPos(position).getItemName());
        viewHolder.ownerName.setText(itemLists.getItemAtPos(position).getOwnerName());
        // A bartered item shows the bartered handshake in both modes. An unbartered item shows the
        // red handshake on another user's list and the share icon on the user's own list.
        if (myItems == false) {
            if (itemLists.getItemAtPos(position).getBartered() == true) {
                viewHolder.handShake.setImageDrawable(view.getResources().getDrawable(R.drawable.bartered_handshake));
            } else {
                viewHolder.handShake.setImageDrawable(view.getResources().getDrawable(R.drawable.white_red_handshake));
            }
        } else {
            if (itemLists.getItemAtPos(position).getBartered() == true) {
                viewHolder.handShake.setImageDrawable(view.getResources().getDrawable(R.drawable.bartered_handshake));
            } else {
                viewHolder.handShake.setImageDrawable(view.getResources().getDrawable(android.R.drawable.ic_menu_share));
            }
        }
        viewHolder.handShake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClicked(Integer.parseInt(view.getTag().toString()));
            }
        });
        return view;
    }

    /**
     * Shares the item if the user owns it, otherwise reports that it is already bartered.
     */
    public void itemClicked(int position) {
        // An unbartered item the user owns is shared. A bartered item only shows a message, which
        // depends on whether the network is up. A tap on any other item does nothing.
        if (itemLists.getItemAtPos(position).getItemOwnerObject().getObjectId().equals(ParseUser.getCurrentUser().getObjectId()) && itemLists.getItemAtPos(position).getBartered() == false) {
            AndroidUtils.shareMe(activity, itemLists.getItemAtPos(position).getItemName());
        } else if (itemLists.getItemAtPos(position).getBartered() == true) {
            if (AndroidUtils.isNetworkAvailable(activity)) {
                Crouton.makeText(activity, "Item is already bartered", Style.INFO).show();
            } else {
                Crouton.makeText(activity, "Please connect to network", Style.INFO).show();
            }
        }
    }

    /**
     * Saves the bitmap to the MediaStore gallery with the title "Title" and returns its content
     * URI, or null when the insert fails; the JPEG bytes written into the stream are not used.
     */
    public static Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return path == null ? null : Uri.parse(path);
    }

    /**
     * Caches a row's child views in the row's tag, so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        public TextView nameOfItem, ownerName;
        public ImageView mainItemImage, profileImageOfOwner, handShake;
        public Bitmap image;
    }

}
