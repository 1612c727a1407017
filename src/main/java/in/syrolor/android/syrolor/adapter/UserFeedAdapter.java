/*
 * Turns a UserItemsWrapper of one user's items into feed_item_design rows with the item image,
 * rounded owner avatar, item name and an owner label of "Mine" or the owner's name. It has no flag
 * icon and no dimming, and tapping the avatar only shows a Crouton. Each handshake icon carries
 * its row position as a tag, and itemClicked reads it back. itemClicked shares the user's own
 * unbartered item through a plain-text chooser, reports a bartered item, or chains BarterWith into
 * BarterProposal for another owner's item and then marks it bartered and refreshes the list. Item
 * clicks and completed shares are also sent as analytics events through the Syrolor application's
 * APP_TRACKER.
 */
package in.syrolor.android.syrolor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.parse.ParseUser;
import com.squareup.picasso.Picasso;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import in.syrolor.android.syrolor.Syrolor;
import in.syrolor.android.syrolor.R;
import in.syrolor.android.syrolor.dialogs.BarterProposal;
import in.syrolor.android.syrolor.dialogs.BarterWith;
import in.syrolor.android.syrolor.utils.AndroidUtils;
import in.syrolor.android.syrolor.utils.RoundedTransformation;
import in.syrolor.android.syrolor.wrapper.UserItemsWrapper;

public class UserFeedAdapter extends BaseAdapter{

    Context context;
    Activity activity;
    UserItemsWrapper itemLists;
    /**
     * When true, every row shows the shareme icon, whatever the item's owner or bartered state.
     */
    Boolean myItems;


    LayoutInflater mInflater;

    /**
     * Holds only the holder of the row bound last, because getView overwrites it on each call; the
     * click listeners take positions from view tags.
     */
    ViewHolder viewHolder;

    private String TAG = "TAG";

    public UserFeedAdapter (Context context, Activity activity, UserItemsWrapper itemLists, boolean myItems){
        this.context = context;
        this.activity = activity;
        this.itemLists = itemLists;
        this.myItems = myItems;

        mInflater   = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return itemLists == null ? 0 : itemLists.getItemCount();
    }

    @Override
    public Object getItem(int position) {
        return itemLists.getItemAtPos(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {



        // A fresh row looks up its child views once and stores the holder in the row's tag. A
        // recycled row reads the holder back and skips the lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.feed_item_design, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.nameOfItem = (TextView) convertView.findViewById(R.id.nameOfTheItem);
            viewHolder.nameOfItem.setTypeface(Typeface.createFromAsset(context.getAssets(), "OpenSans-Light.ttf"));
            viewHolder.mainItemImage = (ImageView) convertView.findViewById(R.id.mainImageOfItem);

            viewHolder.ownerName = (TextView) convertView.findViewById(R.id.nameOfTheOwner);
            viewHolder.ownerName.setTypeface(Typeface.createFromAsset(context.getAssets(), "OpenSans-Light.ttf"));
            viewHolder.handShake = (ImageView) convertView.findViewById(R.id.handShakeImage);
            viewHolder.profileImageOfOwner = (ImageView) convertView.findViewById(R.id.profileImageOfOwner);
            convertView.setTag(viewHolder);

        } else {

            viewHolder = (ViewHolder) convertView.getTag();
        }


        // The handshake listener parses this tag back into a position, so it must be reset on each
        // bind of a recycled row.
        viewHolder.handShake.setTag(position);

        viewHolder.ownerName.setTag(position);
        viewHolder.profileImageOfOwner.setTag(position);

        Picasso.with(context)
                .load(itemLists.getItemAtPos(position).getItemImage().getUrl())
                .placeholder(R.drawable.listview_placeholder)
                .into(viewHolder.mainItemImage);


        // The owner's imageUrl is drawn through a RoundedTransformation, giving the circular
        // avatar.
        Picasso.with(context)
                .load(itemLists.getItemAtPos(position).getItemOwnerObject().getString("imageUrl"))
                .transform(new RoundedTransformation(200, 5))
                .into(viewHolder.profileImageOfOwner);


        viewHolder.nameOfItem.setText(itemLists.getItemAtPos(position).getItemName());

        // The row counts as the user's own when the owner's objectId matches the current Parse
        // user's. This picks the "Mine" label and, below, the share icon.
        Boolean myItem = itemLists.getItemAtPos(position).getItemOwnerObject().getObjectId().equals(ParseUser.getCurrentUser().getObjectId());
        if (myItem) {
            viewHolder.ownerName.setText("Mine");
        } else {
            viewHolder.ownerName.setText(itemLists.getItemAtPos(position).getOwnerName());
        }


        // Only the handshake icon changes. It is bartered_handshake for a bartered item, the
        // system share icon for the user's own unbartered item, and white_red_handshake for other
        // owners' items. With myItems set it is always shareme.
        if (!myItems) {

            if (itemLists.getItemAtPos(position).getBartered()) {
                viewHolder.handShake.setImageDrawable(convertView.getResources().getDrawable(R.drawable.bartered_handshake));
            } else {

                if (myItem) {
                    viewHolder.handShake.setImageDrawable(convertView.getResources().getDrawable(android.R.drawable.ic_menu_share));
                } else {
                    viewHolder.handShake.setImageDrawable(convertView.getResources().getDrawable(R.drawable.white_red_handshake));

                }
            }
        } else {

            viewHolder.handShake.setImageDrawable(convertView.getResources().getDrawable(R.drawable.shareme));
        }


        // Avatar taps stay on this screen. They log the tapped position and show a Crouton.
        viewHolder.profileImageOfOwner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.i(TAG, "position " + v.getTag().toString());
                Crouton.makeText(activity, "You are in user profile", Style.CONFIRM).show();
            }
        });

        // Every handshake tap goes to itemClicked, and this adapter does not check flags.
        viewHolder.handShake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                itemClicked(Integer.parseInt(v.getTag().toString()));

            }
        });

        return convertView;
    }

    /**
     * The user's own unbartered item is shared and logged as "SHARE MY ITEM". A bartered item
     * shows a Crouton and, only when the network is available, logs "BARTERED ITEM". An unbartered
     * item owned by someone else runs the barter dialogs.
     */
    public void itemClicked(final int position) {
        if ((itemLists.getItemAtPos(position).getItemOwnerObject().getObjectId().equals(ParseUser.getCurrentUser().getObjectId()))
                && (!itemLists.getItemAtPos(position).getBartered())) {
            clickOnItem("SHARE MY ITEM");
            shareMe(position);
        } else if (itemLists.getItemAtPos(position).getBartered()) {
            if (AndroidUtils.isNetworkAvailable(activity)) {
                Crouton.makeText(activity, "Item is already bartered", Style.INFO).show();
                clickOnItem("BARTERED ITEM");
            } else {
                Crouton.makeText(activity, "Please connect to network", Style.INFO).show();
            }
        } else if (!itemLists.getItemAtPos(position).getItemOwnerObject().getObjectId().equals(ParseUser.getCurrentUser().getObjectId())) {

            // positionHolder keeps this row's position, because the position parameters of both
            // onDismissed callbacks hide the method's.
            final int positionHolder = position;
            BarterWith barterWith = new BarterWith(context, activity) {
                @Override
                public void onDismissed(Boolean cancelled, int position) {
                    if (!cancelled) {
                        // BarterProposal gets the position from BarterWith's dismissal. Its
                        // onDismissed marks this row bartered on any dismissal, and the refresh
                        // redraws it with bartered_handshake.
                        BarterProposal barterProposal = new BarterProposal(context, activity, position) {
                            @Override
                            public void onDismissed(Boolean cancelled, int position) {
                                itemLists.getItemAtPos(positionHolder).setBartered(true);
                                notifyDataSetChanged();
                            }
                        };
                        barterProposal.setDetails(itemLists.getItemAtPos(positionHolder));
                        barterProposal.createDialog();
                    }
                }
            };
            // The owner's name and email come from the owner object's "name" and "email" fields.
            barterWith.setDetails(itemLists.getItemAtPos(position).getItemObject(),
                    itemLists.getItemAtPos(position).getItemOwnerObject(),
                    itemLists.getItemAtPos(position).getItemOwnerObject().getString("name"),
                    itemLists.getItemAtPos(position).getItemOwnerObject().getString("email"));
            barterWith.createDialog();
        }
    }

    /**
     * Builds an ACTION_SEND text/plain intent with subject "Syrolor" and the app's web address as
     * text, and shows it in a chooser. It ignores position. The "MY ITEM SHARE DONE" event is sent
     * only after startActivity returns. An exception from either step is logged, and the method
     * returns true in every case.
     */
    public boolean shareMe(int position) {

        try {

            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_SUBJECT, "Syrolor");
            String sAux = "http://www.swapshop.example" + " \n ";
            i.putExtra(Intent.EXTRA_TEXT, sAux);
            activity.startActivity(Intent.createChooser(i, "Share your Item"));

            processHappened("MY ITEM SHARE DONE");
        } catch (Exception e) {
            Log.i(TAG, "exception in share " + e.toString());
        }
        return true;
    }

    /**
     * Sends an analytics event with category "FEED ACTIVITY", action "PROCESS" and the given
     * label; the activity's Application must be Syrolor or the cast throws.
     */
    public void processHappened(String label) {

        Tracker t = ((Syrolor) activity.getApplication()).getTracker(Syrolor.TrackerName.APP_TRACKER);

        t.send(new HitBuilders.EventBuilder()
                .setCategory("FEED ACTIVITY")
                .setAction("PROCESS")
                .setLabel(label)
                .build());
    }

    /**
     * Sends an event with category "ITEM CLICK", action "VIEW ITEM" and the given label. As in
     * processHappened, the cast needs the activity's Application to be Syrolor.
     */
    public void clickOnItem(String label) {

        Tracker t = ((Syrolor) activity.getApplication()).getTracker(Syrolor.TrackerName.APP_TRACKER);

        t.send(new HitBuilders.EventBuilder()
                .setCategory("ITEM CLICK")
                .setAction("VIEW ITEM")
                .setLabel(label)
                .build());
    }


    /**
     * Caches one row's child views so that recycled rows skip findViewById.
     */
    private static class ViewHolder {
        public TextView nameOfItem;
        public ImageView mainItemImage;
        public TextView ownerName;
        public ImageView profileImageOfOwner;
        public ImageView handShake;
        public int position = 0;
        public Bitmap image;
    }

}
