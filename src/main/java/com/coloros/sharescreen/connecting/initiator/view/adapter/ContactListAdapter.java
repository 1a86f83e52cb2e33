/*
 * Shows a list of ContactInfo records as rows, each with a phone number, a contact name or a
 * fallback string, and a delete button. The adapter keeps the caller's list as items and reuses
 * row views through a ViewHolder stored in each view's tag. It pads only the outer edges of the
 * list and reports delete taps through an optional ContactDeleteListener set after construction.
 */
package com.coloros.sharescreen.connecting.initiator.view.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import app.sharescreen.ContactInfo;
import res.DimenIds;
import res.StringRes2;
import res.ViewIds;

public class ContactListAdapter extends ArrayAdapter<ContactInfo> {

    private LayoutInflater inflater;
    private int itemLayoutRes;
    private int itemPadding;
    public List<ContactInfo> items;
    private ContactDeleteListener deleteListener;

    public ContactListAdapter(@NonNull Context context, int resource, @NonNull List<ContactInfo> objects) {
        super(context, resource, objects);
        initialize(context, resource, objects);
    }

    private void initialize(Context context, int resource, @NonNull List<ContactInfo> objects) {

        inflater = LayoutInflater.from(context);
        itemLayoutRes = resource;
        items = objects;
        Resources res = context.getResources();
        itemPadding = res.getDimensionPixelSize(DimenIds.contactItemPadding);
    }

    /**
     * The list is cleared before copying, so passing items itself leaves the list empty. Items
     * must be a mutable list, because it is the same list the superclass was given.
     */
    public void replaceItems(List<ContactInfo> contacts) {
        items.clear();
        items.addAll(contacts);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View view = null;
        final ViewHolder holder;
        // A new row looks up its child views once and stores them in its tag. A recycled row reads
        // the tag back, which only works if this adapter inflated it.
        if (convertView == null) {
            view = inflater.inflate(itemLayoutRes, parent, false);

            holder = new ViewHolder();
            holder.nameText = view.findViewById(ViewIds.phoneNumberText);
            holder.detailText = view.findViewById(ViewIds.contactNameText);
            holder.deleteButton = view.findViewById(ViewIds.deleteContactButton);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        // Padding goes only on the list's outer edges. A lone row gets top and bottom padding;
        // with three rows, position 0 gets top, 1 gets none and 2 gets bottom. Resetting to zero
        // first clears padding left on a recycled view.
        if (items.size() == 1 && position == 0) {
            view.setPadding(0, itemPadding, 0, itemPadding);
        } else {
            view.setPadding(0, 0, 0, 0);
            if (position == 0) {
                view.setPadding(0, itemPadding, 0, 0);
            }

            if (position == items.size() - 1) {
                view.setPadding(0, 0, 0, itemPadding);
            }
        }

        holder.nameText.setText(items.get(position).getPhoneNumber());
        TextView detailText = holder.detailText;
        // TextUtils.isEmpty treats both null and "" as empty, and either case shows the
        // noContactName string.
        if (TextUtils.isEmpty(items.get(position).getContactName())) {
            detailText.setText(StringRes2.noContactName);
        } else {
            detailText.setText(items.get(position).getContactName());
        }

        // A new listener is attached on every bind so the captured position matches the current
        // row. ArrayAdapter.getItemId returns the position, so both numbers passed are equal.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteListener != null) {
                    deleteListener.onContactDelete(v, position, getItemId(position));
                }
            }
        });
        return view;
    }

    public void setContactDeleteListener(ContactDeleteListener listener) {
        deleteListener = listener;
    }

    public interface ContactDeleteListener {
        void onContactDelete(View view, int position, long id);
    }

    static class ViewHolder {
        TextView nameText;
        TextView detailText;
        ImageView deleteButton;
    }

}
