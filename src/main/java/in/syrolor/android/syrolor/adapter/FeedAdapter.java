/*
 * Binds the feed rows held in an ItemWrapper to recycled feed_item_design views and wires up their
 * click actions. getView stores each row's position in the tag of every clickable view. The
 * listeners read that tag back to find the item, so all click handling depends on it. Flagging
 * goes through showConfirmationOnFlag to an AdapterCommons subclass, which marks the item flagged
 * locally once the cloud save succeeds. Bartering chains a BarterWith dialog into a BarterProposal
 * dialog and marks the item bartered when the proposal closes. Both paths end with
 * notifyDataSetChanged, so the rows redraw from the updated wrapper.
 */
package in.syrolor.android.syrolor.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.parse.ParseUser;
import com.squareup.picasso.Picasso;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import in.syrolor.android.syrolor.MyFeedActivity;
import in.syrolor.android.syrolor.R;
import in.syrolor.android.syrolor.UserProfile;
import in.syrolor.android.syrolor.dialogs.BarterProposal;
import in.syrolor.android.syrolor.dialogs.BarterWith;
import in.syrolor.android.syrolor.dialogs.CustomAlertDialog;
import in.syrolor.android.syrolor.utils.AndroidUtils;
import in.syrolor.android.syrolor.utils.ImageLoader;
import in.syrolor.android.syrolor.utils.RoundedTransformation;
import in.syrolor.android.syrolor.wrapper.ItemWrapper;

import java.io.ByteArrayOutputStream;

/**
 * Adapter for item feeds. This Adapter shows item name,image,owner details
 */
public class FeedAdapter extends BaseAdapter {
    LayoutInflater mInflater;
    public ImageLoader imageLoader;
    Context context;
    Activity activity;
    /**
     * Reassigned on each getView call; the click listeners do not use it and read the position
     * from view tags instead.
     */
    ViewHolder viewHolder;
    private String TAG = "TAG";
    ItemWrapper itemLists;
    /**
     * True when the list shows only the user's own items. In that mode the flag icon is hidden and
     * every row shows the share icon.
     */
    Boolean myItems;
    /**
     * Key passed to AdapterCommons and matched in onProcessCompleted, so only flag results update
     * an item.
     */
    private final int FLAG_ID = 1234;
    ProgressDialog dialog;

    public FeedAdapter(Context context, Activity activity, ItemWrapper itemLists, boolean myItems) {
        this.context = context;
        this.activity = activity;
        this.itemLists = itemLists;
        this.myItems = myItems;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = new ImageLoader(context);
    }

    @Override
    public int getCount() {
        // A null wrapper is shown as an empty list.
        return itemLists == null ? 0 : itemLists.getItemCount();
    }

    @Override
    public Object getItem(int i) {
        return itemLists.getItemAtPos(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        // Children are looked up only when a row is first inflated; recycled rows reuse the holder
        // stored in the view's tag.
        if (view == null) {
            view = mInflater.inflate(R.layout.feed_item_design, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.nameOfItem = (TextView) view.findViewById(R.id.nameOfTheItem);
            viewHolder.nameOfItem.setTypeface(Typeface.createFromAsset(context.getAssets(), "OpenSans-Light.ttf"));
            viewHolder.mainItemImage = (ImageView) view.findViewById(R.id.mainImageOfItem);
            viewHolder.flagImage = (ImageView) view.findViewById(R.id.flagImage);
            viewHolder.ownerName = (TextView) view.findViewById(R.id.nameOfTheOwner);
            viewHolder.ownerName.setTypeface(Typeface.createFromAsset(context.getAssets(), "OpenSans-Light.ttf"));
            viewHolder.handShake = (ImageView) view.findViewById(R.id.handShakeImage);
            viewHolder.profileImageOfOwner = (ImageView) view.findViewById(R.id.profileImageOfOwner);
            viewHolder.itemView = (LinearLayout) view.findViewById(R.id.itemView);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Tags are set on every bind, because a recycled view still carries the position of the
        // row it showed before.
        viewHolder.handShake.setTag(position);
        viewHolder.ownerName.setTag(position);
        viewHolder.profileImageOfOwner.setTag(position);
        viewHolder.flagImage.setTag(position);
        // A missing item image shows the placeholder, not the picture a recycled row held before.
        try {
            Picasso.with(context).load(itemLists.getItemAtPos(position).getItemImage().getUrl()).placeholder(R.drawable.listview_placeholder).into(viewHolder.mainItemImage);
        } catch (Exception e) {
            Picasso.with(context).cancelRequest(viewHolder.mainItemImage);
            viewHolder.mainItemImage.setImageResource(R.drawable.listview_placeholder);
        }
        // If the owner or its imageUrl cannot be loaded, the failure is only logged and the row is
        // still bound.
        try {
            Picasso.with(context).load(itemLists.getItemAtPos(position).getItemOwnerObject().getString("imageUrl"))
                    .transform(new RoundedTransformation(200, 5))
                    .into(viewHolder.profileImageOfOwner);
        } catch (Exception e) {
            Log.i(TAG, "exception in owner object "+e.toString());
        }
        viewHolder.nameOfItem.setText(itemLists.getItemAtPos(position).getItemName());
        // Ownership is decided by comparing the owner's objectId with the current user's.
        Boolean myItem = itemLists.getItemAtPos(position).getItemOwnerObject().getObjectId().equals(ParseUser.getCurrentUser().getObjectId());
        if (myItem == true) {
            viewHolder.ownerName.setText("Mine");
        } else {
            viewHolder.ownerName.setText(itemLists.getItemAtPos(position).getOwnerName());
        }
        // Outside the own-items mode there are three cases. A bartered item shows the bartered
        // handshake with no flag. The user's own item shows the share icon with no flag. Anyone
        // else's item shows the flag and is drawn at 0.3 alpha once flagged.
        if (myItems == false) {
            if (itemLists.getItemAtPos(position).getBartered() == true) {
                viewHolder.handShake.setImageDrawable(view.getResources().getDrawable(R.drawable.bartered_handshake));
                viewHolder.itemView.setAlpha(1f);
                viewHolder.flagImage.setVisibility(View.INVISIBLE);
            } else {
                // not bartered
                if (myItem == true) {
                    viewHolder.flagImage.setVisibility(View.INVISIBLE);
                    // not bartered, owned by me
                    viewHolder.handShake.setImageDrawable(view.getResources().getDrawable(android.R.drawable.ic_menu_share));
                    viewHolder.itemView.setAlpha(1f);
                } else {
                    viewHolder.flagImage.setVisibility(View.VISIBLE);
                    viewHolder.handShake.setImageDrawable(view.getResources().getDrawable(R.drawable.white_red_handshake));
                    if (itemLists.getItemAtPos(position).getFlaged()) {
                        // Flagged items stay in the list but are dimmed.
                        viewHolder.itemView.setAlpha(0.3f);
                    } else {
                        viewHolder.itemView.setAlpha(1f);
                    }
                }
            }
        } else {
            viewHolder.flagImage.setVisibility(View.INVISIBLE);
            viewHolder.handShake.setImageDrawable(view.getResources().getDrawable(R.drawable.shareme));
            viewHolder.itemView.setAlpha(1f);
        }
        viewHolder.profileImageOfOwner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position comes back from the tag set in getView.
                int positionValue = Integer.parseInt(view.getTag().toString());
                if (itemLists.getItemAtPos(positionValue).getItemOwnerObject().getObjectId().equals(ParseUser.getCurrentUser().getObjectId())) {
                    // The user's own avatar opens their own feed; any other avatar opens
                    // UserProfile with the position as a string extra and SEARCH set to false.
                    activity.startActivity(new Intent(activity, MyFeedActivity.class));
                } else {
                    activity.startActivity(new Intent(activity, UserProfile.class).putExtra("SEARCH", false).putExtra("POSITION", view.getTag().toString()));
                }
            }
        });

        viewHolder.flagImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The confirmation dialog is shown only for items that are not flagged yet;
                // otherwise a notice is shown.
                if (itemLists.getItemAtPos(Integer.parseInt(view.getTag().toString())).getFlaged() == false) {
                    showConfirmationOnFlag(view);
                } else {
                    Crouton.makeText(activity, "Already flagged", Style.CONFIRM).show();
                }
            }
        });

        viewHolder.handShake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flagged items cannot be shared or bartered from the handshake.
                if (itemLists.getItemAtPos(Integer.parseInt(view.getTag().toString())).getFlaged() == false) {
                    itemClicked(Integer.parseInt(view.getTag().toString()));
                } else {
                    Crouton.makeText(activity, "Already flagged", Style.CONFIRM).show();
                }
            }
        });
        return view;
    }

    /**
     * Shares the item if the user owns it, otherwise starts a barter for it.
     */
    public void itemClicked(final int position) {
        // An unbartered item the user owns is shared. A bartered item only shows a message, which
        // depends on whether the network is up. Any other item starts the barter dialogs.
        if (itemLists.getItemAtPos(position).getItemOwnerObject().getObjectId().equals(ParseUser.getCurrentUser().getObjectId()) && itemLists.getItemAtPos(position).getBartered() == false) {
            AndroidUtils.shareMe(activity, itemLists.getItemAtPos(position).getItemName());
        } else if (itemLists.getItemAtPos(position).getBartered() == true) {
            if (AndroidUtils.isNetworkAvailable(activity)) {
                Crouton.makeText(activity, "Item is already bartered", Style.INFO).show();
            } else {
                Crouton.makeText(activity, "Please connect to network", Style.INFO).show();
            }
        } else {
            // Keeps the feed position, because the parameter of the onDismissed callbacks below
            // hides the outer position.
            final int positionHolder = position;
            BarterWith barterWith = new BarterWith(context, activity) {
                @Override
                public void onDismissed(Boolean isRecreating, final int position) {
                    // The proposal dialog opens only when BarterWith is dismissed with
                    // isRecreating false.
                    if (isRecreating == false) {
                        BarterProposal barterProposal = new BarterProposal(context, activity, position) {
                            @Override
                            public void onDismissed(Boolean isRecreating, int position) {
                                // Any dismissal of the proposal marks the feed item bartered and
                                // redraws the rows.
                                itemLists.getItemAtPos(positionHolder).setBartered(true);
                                FeedAdapter.this.notifyDataSetChanged();
                            }

                        };
                        barterProposal.setDetails(itemLists.getItemAtPos(positionHolder));
                        barterProposal.createDialog();

                    }
                }
            };
            // BarterWith receives the item object, the owner object, and the owner's "name" and
            // "email" strings before its dialog is created.
            barterWith.setDetails(itemLists.getItemAtPos(position).getItemObject(), itemLists.getItemAtPos(position).getItemOwnerObject(), itemLists.getItemAtPos(position).getItemOwnerObject().getString("name"), itemLists.getItemAtPos(position).getItemOwnerObject().getString("email"));
            barterWith.createDialog();
        }
    }

    /**
     * Saves the bitmap to the shared MediaStore gallery with the title "Title" and returns its
     * content URI, or null when the insert fails. The JPEG bytes written into the stream are not
     * used.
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
        public ImageView mainItemImage, flagImage, profileImageOfOwner, handShake;
        public LinearLayout itemView;
    }

    /**
     * Asks for confirmation first; only the positive button runs the flag request, and the
     * negative button does nothing.
     */
    public void showConfirmationOnFlag(final View view) {
        final CustomAlertDialog flagConfirmation = new CustomAlertDialog(activity, context) {
            @Override
            public void onPositiveButtonClick(View v) {//YES
                try {
                    // Overrides the callback so that a successful flag updates this adapter's
                    // wrapper.
                    AdapterCommons adapterCommons = new AdapterCommons() {
                        @Override
                        public void onProcessCompleted(int key, String data, String objectId) {
                            switch (key) {
                                case FLAG_ID:
                                    // data holds the position string sent by itemClickedOnFlag, so
                                    // the same row is marked flagged and dimmed on redraw.
                                    itemLists.getItemAtPos(Integer.parseInt(data)).setFlaged(true);
                                    FeedAdapter.this.notifyDataSetChanged();
                                    break;
                            }
                        }

                        // Errors leave the item unflagged; nothing is updated.
                        @Override
                        public void onProcessError(int key) {

                        }
                    };
                    // The position and the item id are both taken from the tag of the tapped flag
                    // view.
                    adapterCommons.itemClickedOnFlag(Integer.parseInt(view.getTag().toString()),activity,itemLists.getItemAtPos(Integer.parseInt(view.getTag().toString())).getItemId(),FLAG_ID);
                } catch (Exception e) {
                    // Failures here, such as a tag that does not parse, are only printed.
                    e.printStackTrace();
                }
            }

            @Override
            public void onNegativeButtonClick(View v) {

            }
        };
        flagConfirmation.setDoubleButton();
        flagConfirmation.setTitle("Are you sure?");
        flagConfirmation.setMessage("Flagging this item will remove it from your feed");
        flagConfirmation.showDialog();
    }

}
