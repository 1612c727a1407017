/*
 * Shows barter notifications from a NotificationWrapper. Each row gets one of three layouts,
 * chosen by whether the current user sent or received the request and whether the item is
 * bartered. getItemViewType and getView apply the same rules. Because of this, ListView only hands
 * back a recycled view to a row that needs the same layout. The rows are inflated from these
 * layouts.
 */
package in.syrolor.android.syrolor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.parse.ParseUser;

import in.syrolor.android.syrolor.R;
import in.syrolor.android.syrolor.wrapper.NotificationWrapper;

/**
 * Adapter for barter notifications; picks a layout by the current user's role in the request.
 */
public class NotificationAdapter extends BaseAdapter {
    LayoutInflater mInflater;
    Context context;
    NotificationWrapper parseObjects;

    public NotificationAdapter(Context context, NotificationWrapper parseObjects) {
        this.context = context;
        this.parseObjects = parseObjects;
    }

    @Override
    public int getCount() {
        // A null wrapper is shown as an empty list.
        return parseObjects == null ? 0 : parseObjects.getItemCount();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns (0, 1 and 2).
        return 3;
    }

    /**
     * 0: accepted request the user sent, 1: pending request the user received, 2: blank; a
     * recycled view is only handed back for a row of its own type.
     */
    @Override
    public int getItemViewType(int position) {
        // Example: a bartered request the user sent gives 0, and an unbartered request the user
        // received gives 1. Every other case, including requests that involve neither side, gives
        // 2.
        if (parseObjects.getItemAtPos(position).getRequestByUser().equals(ParseUser.getCurrentUser())) {
            return parseObjects.getItemAtPos(position).getBartered() ? 0 : 2;
        } else if (parseObjects.getItemAtPos(position).getRequestToUser().equals(ParseUser.getCurrentUser())) {
            return parseObjects.getItemAtPos(position).getBartered() ? 2 : 1;
        }
        return 2;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // The inflater is fetched on every call, because the constructor does not set it.
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (view == null) {
            // The layout is picked only when a new view is inflated; a recycled view already has
            // the layout of this row's type (getItemViewType).
            if (parseObjects.getItemAtPos(position).getRequestByUser().equals(ParseUser.getCurrentUser())) {
                if (parseObjects.getItemAtPos(position).getBartered()) {
                    view = mInflater.inflate(R.layout.layout_barter_accepted, viewGroup, false);
                } else {
                    view = mInflater.inflate(R.layout.layout_blank, viewGroup, false);
                }
            } else if (parseObjects.getItemAtPos(position).getRequestToUser().equals(ParseUser.getCurrentUser())) {
                if (!parseObjects.getItemAtPos(position).getBartered()) {
                    view = mInflater.inflate(R.layout.layout_barter_request, viewGroup, false);
                } else {
                    view = mInflater.inflate(R.layout.layout_blank, viewGroup, false);
                }
            } else {
                view = mInflater.inflate(R.layout.layout_blank, viewGroup, false);
            }
        }
        if (parseObjects.getItemAtPos(position).getRequestByUser().equals(ParseUser.getCurrentUser())) {
            if (parseObjects.getItemAtPos(position).getBartered()) {

            } else {

            }
        } else if (parseObjects.getItemAtPos(position).getRequestToUser().equals(ParseUser.getCurrentUser())) {
            if (parseObjects.getItemAtPos(position).getBartered()) {

            } else {

            }
        }
        return view;
    }

}
