/*
 * Shows each emergency contact as a list row where the user can delete it or toggle its emergency
 * and sharing flags. Every change edits the same contact list the adapter was built with, saves
 * the whole list through User.saveContactList and logs an analytics event. Rows are recycled, so
 * each getView call re-tags the clickable views with the current position and restyles colours and
 * icons from the contact's flags. The click handlers read the position back from the tag at click
 * time rather than keeping the value from bind time.
 */
package com.velvalia.angel.views.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.velvalia.angel.R;
import com.velvalia.angel.core.util.AnalyticsManager;
import com.velvalia.angel.core.util.DatabaseCompletionHandler;
import com.velvalia.angel.model.EmergencyContact;
import com.velvalia.angel.model.User;

import java.util.List;

import logging.log.Logger;

public class ContactListAdapter extends ArrayAdapter<EmergencyContact> {
	private Activity activity;
	/**
	 * This is the same list handed to the ArrayAdapter superclass, so removing from it changes
	 * what the adapter reports; that is why notifyDataSetChanged follows a removal.
	 */
	private List<EmergencyContact> contacts;

	public ContactListAdapter(Activity activity, List<EmergencyContact> contacts) {
		super(activity, R.layout.contact_list_view, contacts);
		this.activity = activity;
		this.contacts = contacts;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		// Reuses a recycled row when one is given. It inflates with attachToRoot false so the
		// ListView can attach the row itself.
		if (rowView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			rowView = inflater.inflate(R.layout.contact_list_view, parent, false);
		}

		EmergencyContact contact = contacts.get(position);
		TextView textView = rowView.findViewById(R.id.contactName);
		// Name and phone appear on two lines of one TextView.
		textView.setText(String.format("%s\n%s", contact.name, contact.phone));

		TextView deleteContact = rowView.findViewById(R.id.deleteContact);
		// Storing the position on the view lets the listener find the row's index when clicked.
		// Rebinding a recycled row overwrites the tag with the new position.
		deleteContact.setTag(position);
		deleteContact.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				final Integer pos = (Integer) v.getTag();
				// intValue() selects remove(int), which removes by index. Passing the Integer
				// itself would call remove(Object) and match no contact.
				contacts.remove(pos.intValue());
				notifyDataSetChanged();
				User.saveContactList(contacts);
				// The empty-state text is looked up in the host activity, not the row, and may be
				// absent, hence the null check. This adapter only ever makes it visible.
				final TextView emptyText = activity.findViewById(R.id.text_contact);
                AnalyticsManager.getInstance().logEvent("contacts_delete");
				if (contacts.isEmpty()) {
					Logger.log("ContactsActivity : Contact list is empty");
					if (emptyText != null) {
						emptyText.setVisibility(View.VISIBLE);
					}
				}	
			}
		});

        final ImageView toggle = rowView.findViewById(R.id.expandable_toggle_button);
        final TextView contactTitle = rowView.findViewById(R.id.contactName);
        final RelativeLayout header = rowView.findViewById(R.id.headerContact);

        final CheckBox checkBoxEmergency = rowView.findViewById(R.id.checkEmergency);
        checkBoxEmergency.setTag(position);
        // Both branches set every styled view, because a recycled row may still carry the other
        // state's colours. An emergency contact gets an orange header with white text and a white
        // arrow; otherwise the header is white with orange text and an orange arrow.
        if (contacts.get(position).emergency) {
            checkBoxEmergency.setChecked(true);
            header.setBackgroundColor(activity.getResources().getColor(R.color.orange));
            toggle.setImageResource(R.drawable.arrow_collapse_white);
            contactTitle.setTextColor(activity.getResources().getColor(R.color.white));
        } else {
            checkBoxEmergency.setChecked(false);
            header.setBackgroundColor(activity.getResources().getColor(R.color.white));
            toggle.setImageResource(R.drawable.arrow_collapse_orange);
            contactTitle.setTextColor(activity.getResources().getColor(R.color.orange));
        }
        checkBoxEmergency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag on the model first and saves it, then restyles the captured views
                // of this row to match the new value.
                Integer pos = (Integer) v.getTag();
                Logger.log("%s onClick emergency state has changed", contacts.get(pos).name);
                contacts.get(pos).emergency = !contacts.get(pos).emergency;
                User.saveContactList(contacts);
                if (contacts.get(pos).emergency) {
                    checkBoxEmergency.setChecked(true);
                    header.setBackgroundColor(activity.getResources().getColor(R.color.orange));
                    toggle.setImageResource(R.drawable.arrow_collapse_white);
                    contactTitle.setTextColor(activity.getResources().getColor(R.color.white));
                } else {
                    checkBoxEmergency.setChecked(false);
                    header.setBackgroundColor(activity.getResources().getColor(R.color.white));
                    toggle.setImageResource(R.drawable.arrow_collapse_orange);
                    contactTitle.setTextColor(activity.getResources().getColor(R.color.orange));
                }
                AnalyticsManager.getInstance().logEvent("contacts_edit_emergency", "emergency", contacts.get(pos).emergency);
            }
        });

        final CheckBox checkBoxSharing = rowView.findViewById(R.id.checkShare);
        checkBoxSharing.setTag(position);
        final ImageView sharingImage = rowView.findViewById(R.id.imageView_sharing);
        sharingImage.setTag(position);
        // Icon and checkbox are set from the model on each bind, for the same recycling reason as
        // the emergency styling.
        if (contacts.get(position).sharing) {
            sharingImage.setImageResource(R.drawable.share_on);
            checkBoxSharing.setChecked(true);
        } else {
            sharingImage.setImageResource(R.drawable.share_off);
            checkBoxSharing.setChecked(false);
        }

        // The checkbox and the image share one listener, so tapping either toggles the same flag.
        // Both carry the position tag for that reason.
        View.OnClickListener sharingClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer pos = (Integer) v.getTag();
                Logger.log("%s onClick share state has changed", contacts.get(pos).name);
                contacts.get(pos).sharing = !contacts.get(pos).sharing;
                User.saveContactList(contacts);
                if (contacts.get(pos).sharing) {
                    sharingImage.setImageResource(R.drawable.share_on);
                    checkBoxSharing.setChecked(true);

                    // When sharing is switched on and the contact has a sharing token, that
                    // token's entry under sharing_tokens in Firebase is removed. Switching sharing
                    // off does not touch the token.
                    if (contacts.get(pos).sharingToken != null) {
                        FirebaseDatabase.getInstance().getReference("sharing_tokens").child(contacts.get(pos).sharingToken).removeValue(new DatabaseCompletionHandler());
                    }
                } else {
                    sharingImage.setImageResource(R.drawable.share_off);
                    checkBoxSharing.setChecked(false);
                }
                AnalyticsManager.getInstance().logEvent("contacts_edit_sharing", "sharing", contacts.get(pos).sharing);
            }
        };
        checkBoxSharing.setOnClickListener(sharingClick);
        sharingImage.setOnClickListener(sharingClick);

		return rowView;
	}
}
