/*
 * Shows one alert row in a RecyclerView: each bind puts the item's icon resource into the
 * notification item's logo and the item's text into its text view.
 */
package com.velvalia.angel.views.holders;

import android.support.v7.widget.RecyclerView;

import com.velvalia.angel.databinding.ListItemNotificationBinding;
import com.velvalia.angel.data.AlertItem;

public class IconRowHolder extends RecyclerView.ViewHolder {
    private ListItemNotificationBinding binding;

    public IconRowHolder(ListItemNotificationBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public void bind(AlertItem item){
        binding.notifLogo.setImageResource(item.iconId);
        binding.notifText.setText(item.text);
    }
}
