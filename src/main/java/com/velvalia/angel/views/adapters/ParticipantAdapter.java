/*
 * Shows trip participants in a RecyclerView and picks the row layout from the list's orientation.
 * A horizontal LinearLayoutManager list gets the compact layout with a ProfileParticipantHolder; a
 * vertical one gets the full layout with a plain ParticipantHolder. Both holders receive the
 * activity and fill in a participant through the same bind call. The participant list belongs to
 * the caller and is changed in place by addParticipant and clear.
 */
package com.velvalia.angel.views.adapters;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.velvalia.angel.R;
import com.velvalia.angel.databinding.ListItemParticipantBinding;
import com.velvalia.angel.databinding.ListItemParticipantSmallBinding;
import com.velvalia.angel.model.Trip;
import com.velvalia.angel.views.holders.ParticipantHolder;
import com.velvalia.angel.views.holders.ProfileParticipantHolder;

import java.util.ArrayList;

public class ParticipantAdapter extends RecyclerView.Adapter<ParticipantHolder> {
    private Activity activity;
    private ArrayList<Trip.Participant> participants;

    public ParticipantAdapter(Activity activity, ArrayList<Trip.Participant> participants) {
        this.activity = activity;
        this.participants = participants;
    }

    @Override
    public int getItemViewType(int position) {
        // Always 0, so every holder is built the same way for a given list. The layout choice
        // depends on orientation instead.
        return 0;
    }

    @Override
    public ParticipantHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ParticipantHolder holder = null;
        // The cast relies on RecyclerView passing itself as the parent when it asks for a holder.
        RecyclerView recyclerView = (RecyclerView) parent;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            // horizontal lists use the small item layout
            if (((LinearLayoutManager) recyclerView.getLayoutManager()).getOrientation() == LinearLayoutManager.HORIZONTAL) {
                ListItemParticipantSmallBinding binding = DataBindingUtil.inflate(inflater, R.layout.list_item_participant_small, parent, false);
                holder = new ProfileParticipantHolder(binding, activity);
            } else {
                ListItemParticipantBinding binding = DataBindingUtil.inflate(inflater, R.layout.list_item_participant, parent, false);
                holder = new ParticipantHolder(binding, activity);
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ParticipantHolder holder, int position) {
        Trip.Participant participant = participants.get(position);
        // A null participant is left unbound, so a reused holder keeps its previous content.
        if (participant != null) {
            holder.bind(participant);
        }
    }

    @Override
    public int getItemCount() {
        return participants.size();
    }

    public void addParticipant(Trip.Participant participant) {
        // A participant already present, judged by Trip.Participant's equals, is ignored. New ones
        // are appended and reported at the last index.
        if (participants.indexOf(participant) == -1) {
            participants.add(participant);
            notifyItemInserted(participants.size() - 1);
        }
    }

    public void clear() {
        // Clears the caller's list object itself, so anyone else holding that list sees it empty
        // too.
        participants.clear();
        notifyDataSetChanged();
    }
}
