/*
 * Backs a RecyclerView of alert items, binding each one through a data-bound IconRowHolder. The
 * list comes from the caller and is changed in place. Each add, remove or clear sends the matching
 * notification so the view can update. Items are found with indexOf, so whether two items are the
 * same depends on AlertItem's equals.
 */
package com.velvalia.angel.views.adapters;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.velvalia.angel.R;
import com.velvalia.angel.databinding.ListItemNotificationBinding;
import com.velvalia.angel.data.AlertItem;
import com.velvalia.angel.views.holders.IconRowHolder;

import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter<IconRowHolder> {
    private Activity activity;
    private ArrayList<AlertItem> items;

    public NotificationAdapter(Activity activity, ArrayList<AlertItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public IconRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ListItemNotificationBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.list_item_notification, parent, false);
        return new IconRowHolder(binding);
    }

    @Override
    public void onBindViewHolder(IconRowHolder holder, int position) {
        AlertItem item = items.get(position);
        // A null entry is left unbound, so its holder keeps whatever it last showed.
        if (item != null) {
            holder.bind(item);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void addItem(AlertItem item) {
        // Skips an item that is already present and appends new ones. With 3 items, the insert is
        // reported at index 3.
        if (items.indexOf(item) == -1) {
            items.add(item);
            notifyItemInserted(items.size() - 1);
        }
    }

    public void removeItem(AlertItem item) {
        // Removes only the first matching entry, and only notifies when one was found.
        int index = items.indexOf(item);
        if (index >= 0) {
            items.remove(index);
            notifyItemRemoved(index);
        }
    }

    public void removeItemsOfType(AlertItem.AlertType type) {
        // iterate over a copy, removeItem changes the list
        for (AlertItem item : new ArrayList<>(items)) {
            if (item.type == type) {
                removeItem(item);
            }
        }
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }
}
