/*
 * Turns a SearchListWrapper of search results into feed_item_design rows, each showing the item
 * image, the owner's rounded avatar, the item name and the owner label. Each row's handshake, flag
 * and avatar views carry the row position as a tag, and the click listeners parse it back to find
 * the item in the shared wrapper. A handshake click goes to itemClicked, which shares the user's
 * own unbartered item, reports a bartered one, or chains a BarterWith dialog into a BarterProposal
 * dialog. A flag click goes to showConfirmationOnFlag, which asks for confirmation and starts the
 * flag request through AdapterCommons. Both paths then set bartered or flagged on the wrapper's
 * item and call notifyDataSetChanged, so getView redraws the row with its new icon and opacity.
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
import in.syrolor.android.syrolor.wrapper.SearchListWrapper;

import java.io.ByteArrayOutputStream;

public class SearchAdapter extends BaseAdapter{

    Context context;
    Activity activity;
    SearchListWrapper itemLists;
    /**
     * When true, getView gives every row the shareme icon, a hidden flag and full opacity,
     * whatever the item's owner or bartered state.
     */
    Boolean myItems;
    LayoutInflater mInflater;
    public ImageLoader imageLoader;
    private String TAG = "TAG";
    /**
     * Holds only the holder of the row bound most recently, because each getView call overwrites
     * it; the listeners therefore read positions from view tags, not from this field.
     */
    ViewHolder viewHolder;
    ProgressDialog dialog;
    /**
     * Process id passed to AdapterCommons.itemClickedOnFlag; onProcessCompleted acts only when the
     * same id comes back.
     */
    private final int FLAG_ID = 123466;

    public SearchAdapter (Context context, Activity activity, SearchListWrapper itemLists, boolean myItems){
        this.context = context;
        this.activity = activity;
        this.itemLists = itemLists;
        this.myItems = myItems;

        // The inflater is fetched once here and reused by every getView call.
        mInflater   = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = new ImageLoader(context);
    }

    @Override
    public int getCount() {
        // A null wrapper reports zero rows, so the list never asks for an item.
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

        // A fresh row looks up its child views once and stores them in a holder in the row's tag,
        // so a recycled row skips findViewById. The typeface is loaded from assets on every
        // inflation.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.feed_item_design, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.nameOfItem = (TextView)convertView.findViewById(R.id.nameOfTheItem);
            viewHolder.nameOfItem.setTypeface(Typeface.createFromAsset(context.getAssets(), "OpenSans-Light.ttf"));
            viewHolder.mainItemImage =(ImageView)convertView.findViewById(R.id.mainImageOfItem);
            viewHolder.flagImage = (ImageView)convertView.findViewById(R.id.flagImage);
            viewHolder.ownerName = (TextView)convertView.findViewById(R.id.nameOfTheOwner);
            viewHolder.ownerName.setTypeface(Typeface.createFromAsset(context.getAssets(), "OpenSans-Light.ttf"));
            viewHolder.handShake = (ImageView)convertView.findViewById(R.id.handShakeImage);
            viewHolder.profileImageOfOwner = (ImageView)convertView.findViewById(R.id.profileImageOfOwner);
            viewHolder.itemView = (LinearLayout)convertView.findViewById(R.id.itemView);

            convertView.setTag(viewHolder);

        }else {

            viewHolder = (ViewHolder)convertView.getTag();
        }


        // The click listeners read the row position back from these tags
        viewHolder.handShake.setTag(position);
        viewHolder.ownerName.setTag(position);
        viewHolder.profileImageOfOwner.setTag(position);
        viewHolder.flagImage.setTag(position);

        // The placeholder shows until Picasso delivers the image. Picasso also replaces any
        // pending load for the same ImageView, so a recycled row does not get the image of the row
        // it showed before.
        Picasso.with(context)
                .load(itemLists.getItemAtPos(position).getItemImage().getUrl())
                .placeholder(R.drawable.listview_placeholder)
                .into(viewHolder.mainItemImage);
        // Any exception while reading the owner object or its imageUrl is logged and binding goes
        // on. The avatar then keeps whatever image the recycled view last held.
        try {

            Picasso.with(context)
                    .load(itemLists.getItemAtPos(position).getItemOwnerObject().getString("imageUrl"))
                    .transform(new RoundedTransformation(200,5))
                    .into(viewHolder.profileImageOfOwner);

        }catch (Exception e){
            Log.i(TAG, "exception in owner object " + e.toString());
        }
        viewHolder.nameOfItem.setText(itemLists.getItemAtPos(position).getItemName());

        // The row counts as the user's own when the owner's objectId equals the current Parse
        // user's objectId. This value picks the "Mine" label and the icons below.
        Boolean myItem = itemLists.getItemAtPos(position).getItemOwnerObject().getObjectId().equals(ParseUser.getCurrentUser().getObjectId());
        if (myItem) {
            viewHolder.ownerName.setText("Mine");
        } else {
            viewHolder.ownerName.setText(itemLists.getItemAtPos(position).getOwnerName());
        }

        // Every branch sets the flag visibility, the handshake icon and the alpha, because a
        // recycled row would otherwise keep the previous item's values. The cases are: myItems,
        // giving shareme; bartered, giving bartered_handshake; the user's own unbartered item,
        // giving the system share icon; and anyone else's unbartered item, giving a visible flag
        // and white_red_handshake.
        if(!myItems) {

            if (itemLists.getItemAtPos(position).getBartered()) {
                viewHolder.handShake.setImageDrawable(convertView.getResources().getDrawable(R.drawable.bartered_handshake));
                viewHolder.itemView.setAlpha(1.0f);
                viewHolder.flagImage.setVisibility(View.INVISIBLE);
            } else {

                if (myItem) {
                    viewHolder.flagImage.setVisibility(View.INVISIBLE);
                    viewHolder.handShake.setImageDrawable(convertView.getResources().getDrawable(android.R.drawable.ic_menu_share));
                    viewHolder.itemView.setAlpha(1.0f);
                }else {

                    viewHolder.flagImage.setVisibility(View.VISIBLE);
                    viewHolder.handShake.setImageDrawable(convertView.getResources().getDrawable(R.drawable.white_red_handshake));

                    // A flagged item from another owner is drawn at 0.3 alpha, so it looks dimmed.
                    // An unflagged one is drawn at 1.0.
                    if (itemLists.getItemAtPos(position).getFlaged()) {
                        viewHolder.itemView.setAlpha(0.3f);
                    } else {
                        viewHolder.itemView.setAlpha(1.0f);
                    }



                }
            }
        }else {
            viewHolder.flagImage.setVisibility(View.INVISIBLE);
            viewHolder.handShake.setImageDrawable(convertView.getResources().getDrawable(R.drawable.shareme));
            viewHolder.itemView.setAlpha(1.0f);
        }


        // Listeners are attached again on each bind and read the position from the tag at click
        // time. Tapping the avatar of your own item opens MyFeedActivity. Any other avatar opens
        // UserProfile with SEARCH set to true and POSITION passed as the tag's string form, for
        // example "3".
        viewHolder.profileImageOfOwner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int positionValue = Integer.parseInt(v.getTag().toString());
                if (itemLists.getItemAtPos(positionValue).getItemOwnerObject().getObjectId().equals(ParseUser.getCurrentUser().getObjectId())) {

                    activity.startActivity(new Intent(activity, MyFeedActivity.class));

                } else {
                    activity.startActivity(new Intent(activity, UserProfile.class).putExtra("SEARCH", true).putExtra("POSITION", v.getTag().toString()));

                }
            }
        });




        // An unflagged item gets the confirmation dialog. A flagged one only gets an "Already
        // flagged" Crouton.
        viewHolder.flagImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!itemLists.getItemAtPos(Integer.parseInt(v.getTag().toString())).getFlaged()) {
                    showConfirmationOnFlag(v);

                }else {
                    Crouton.makeText(activity, "Already flagged", Style.CONFIRM).show();
                }
            }
        });

        viewHolder.handShake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Flagged items are blocked from barter and share actions. The same position tag
                // is parsed once for the check and again for the call.
                if (!itemLists.getItemAtPos(Integer.parseInt(v.getTag().toString())).getFlaged()) {

                    itemClicked(Integer.parseInt(v.getTag().toString()));
                } else {
                    Crouton.makeText(activity, "Already flagged", Style.CONFIRM).show();

                }
            }
        });

        return convertView;
    }

    /**
     * There are three cases. The user's own unbartered item opens AndroidUtils.shareMe with the
     * item name. A bartered item shows a Crouton, whose text depends on whether the network is
     * available. Any other item opens the two-step barter dialogs.
     */
    public void itemClicked(final int position) {
        if ((itemLists.getItemAtPos(position).getItemOwnerObject().getObjectId().equals(ParseUser.getCurrentUser().getObjectId()))
                && (!itemLists.getItemAtPos(position).getBartered())) {
            AndroidUtils.shareMe(activity, itemLists.getItemAtPos(position).getItemName());
        } else if (itemLists.getItemAtPos(position).getBartered()) {
            if (AndroidUtils.isNetworkAvailable(activity)) {
                Crouton.makeText(activity, "Item is already bartered", Style.INFO).show();
            } else {
                Crouton.makeText(activity, "Please connect to network", Style.INFO).show();
            }
        } else {
            // positionHolder keeps the search row's position, because both onDismissed callbacks
            // declare their own position parameter, which shadows the method's.
            final int positionHolder = position;
            BarterWith barterWith = new BarterWith(context, activity) {
                @Override
                public void onDismissed(Boolean cancelled, int position) {
                    if (!cancelled) {
                        // BarterProposal gets the position reported by BarterWith's dismissal, not
                        // the search row. Its own onDismissed marks the search row bartered on any
                        // dismissal, whatever its cancelled argument says, and the refresh then
                        // shows bartered_handshake.
                        BarterProposal barterProposal = new BarterProposal(context, activity, position) {
                            @Override
                            public void onDismissed(Boolean cancelled, int position) {
                                itemLists.getItemAtPos(positionHolder).setBartered(true);
                                SearchAdapter.this.notifyDataSetChanged();
                            }
                        };
                        barterProposal.setDetails(itemLists.getItemAtPos(positionHolder));
                        barterProposal.createDialog();
                    }
                }
            };
            // The owner's name and email are read from the owner object's "name" and "email"
            // fields.
            barterWith.setDetails(itemLists.getItemAtPos(position).getItemObject(),
                    itemLists.getItemAtPos(position).getItemOwnerObject(),
                    itemLists.getItemAtPos(position).getItemOwnerObject().getString("name"),
                    itemLists.getItemAtPos(position).getItemOwnerObject().getString("email"));
            barterWith.createDialog();
        }
    }

    /**
     * Saves the bitmap to the media store under the title "Title" and returns its content Uri, or
     * null when the insert fails.
     */
    public static Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return path == null ? null : Uri.parse(path);
    }

    /**
     * flagView is the tapped flag image, and its tag holds the row position. Only the positive
     * button starts the flag request. The negative button keeps the dialog's default behaviour.
     */
    public void showConfirmationOnFlag(final View flagView) {

        CustomAlertDialog alertDialog = new CustomAlertDialog(activity, context) {
            @Override
            public void onPositiveButtonClick(View v) {

                AdapterCommons commons = new AdapterCommons(){
                    @Override
                    public void onProcessCompleted(int processId, String index, String objectId) {
                        Log.i(TAG, "successfully flaged");
                        // When the request reports FLAG_ID, index is parsed as a row position, the
                        // item is marked flagged and the list refreshes. getView then dims that
                        // row to 0.3 alpha. onProcessError does nothing, so a failed flag leaves
                        // the row as it was.
                        switch (processId){
                            case FLAG_ID:
                                itemLists.getItemAtPos(Integer.parseInt(index)).setFlaged(true);
                                notifyDataSetChanged();
                                break;
                        }

                    }

                    @Override
                    public void onProcessError(int processId) {

                    }
                };
                // The row position, the item's id and FLAG_ID go to AdapterCommons. The callback
                // treats the returned index as a row position, so the wrapper's order must not
                // change before the callback arrives.
                commons.itemClickedOnFlag(Integer.parseInt(flagView.getTag().toString()), activity, itemLists.getItemAtPos(Integer.parseInt(flagView.getTag().toString())).getItemId(), FLAG_ID);

            }

            @Override
            public void onNegativeButtonClick(View v) {
                super.onNegativeButtonClick(v);
            }
        };
        // A two-button dialog warns that flagging removes the item from the feed.
        alertDialog.setDoubleButton();
        alertDialog.setTitle("Are you sure?");
        alertDialog.setMessage("Flagging this item will remove it from your feed");
        alertDialog.showDialog();
    }


    /**
     * Caches one row's child views so that binding does not repeat findViewById.
     */
    private static class ViewHolder {
        public TextView nameOfItem;
        public ImageView mainItemImage;
        public ImageView flagImage;
        public TextView ownerName;
        public ImageView profileImageOfOwner;
        public ImageView handShake;
        public LinearLayout itemView;
    }

}
