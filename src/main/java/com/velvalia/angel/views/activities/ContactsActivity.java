/*
 * Shows the signed-in user's emergency contacts from the database and lets them add one from the
 * phone's contacts. When auth state arrives, a value listener on users/<uid> loads the stored user
 * and redraws the list, and onStop removes that listener. Adding starts in chooseContact, which
 * either asks for READ_CONTACTS with request code 2 or opens the contact picker with request code
 * 1. onActivityResult reads the picked number and name and hands them to addContact, which
 * appends, saves the whole list and redraws. The contacts field is shared by the listener,
 * addContact and refreshContactList.
 */
package com.velvalia.angel.views.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tjerkw.slideexpandable.library.SlideExpandableListAdapter;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.velvalia.angel.R;
import com.velvalia.angel.base.activity.BaseActivity;
import com.velvalia.angel.model.EmergencyContact;
import com.velvalia.angel.model.User;
import com.velvalia.angel.core.util.AnalyticsManager;
import com.velvalia.angel.core.util.AppUtils;
import com.velvalia.angel.core.util.PermissionManager;
import com.velvalia.angel.utils.LibertyError;
import com.velvalia.angel.utils.LibertyWarning;
import com.velvalia.angel.views.adapters.ContactListAdapter;

import timber.log.Timber;
import tourguide.tourguide.Overlay;
import tourguide.tourguide.Pointer;
import tourguide.tourguide.ToolTip;
import tourguide.tourguide.TourGuide;

import java.util.ArrayList;
import java.util.List;

public class ContactsActivity extends BaseActivity {

    private ListView contactList;
    private ImageView addContactButton;
    private DatabaseReference userReference;
    private ValueEventListener userListener;
    private User userData;
    /**
     * Starts empty so refreshContactList and addContact work before the first database snapshot.
     * It is replaced by the stored list once a snapshot with contacts arrives.
     */
    private List<EmergencyContact> contacts = new ArrayList<>();
    /**
     * Kept so chooseContact can clean up the tutorial pointer when the user taps the add button.
     */
    private TourGuide tutorialSequence;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
        AnalyticsManager.getInstance().logEvent("contacts_view");

        Timber.d("ContactsActivity.onCreate()");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.contacts);

        contactList = findViewById(R.id.contact_list);
        addContactButton = findViewById(R.id.imageView_contact_add);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Both fields are set only in onAuthStateChanged, so this check covers a stop before any
        // listener was attached. Removing the listener stops further snapshots from redrawing the
        // list while the screen is stopped.
        if (userReference != null && userListener != null)
            userReference.removeEventListener(userListener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            // 2 is the request code chooseContact uses when asking for READ_CONTACTS. On a grant,
            // the picker opens right away.
            case 2:
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_DENIED) {
                    chooseContact(null);
                }
                break;
        }
        // Runs for every request code, whether or not permission was granted, and saves the
        // current permission state for the signed-in user.
        new User()
                .setPermissions(this)
                .update(auth.getCurrentUser().getUid());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // 1 is the request code chooseContact uses to start the contact picker.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_CANCELED) {
                // Nothing to do
                Timber.d("ContactsActivity.onActivityResult: canceled by user");

            } else if (resultCode == Activity.RESULT_OK) {
                String phoneNumber;
                String name;

                try {
                    Uri uri = intent.getData();
                    String[] numberColumn = {ContactsContract.CommonDataKinds.Phone.NUMBER};
                    // The picked Uri is queried twice, once for each column. moveToFirst assumes a
                    // row exists, so a missing row or column makes the read throw. The catch below
                    // reports that failure and no contact is added.
                    Cursor numberCursor = getContentResolver().query(uri, numberColumn, null, null, null);
                    numberCursor.moveToFirst();
                    phoneNumber = numberCursor.getString(numberCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    numberCursor.close();

                    Uri nameUri = intent.getData();
                    String[] nameColumn = {ContactsContract.Contacts.DISPLAY_NAME};
                    Cursor nameCursor = getContentResolver().query(nameUri, nameColumn, null, null, null);
                    nameCursor.moveToFirst();
                    name = nameCursor.getString(nameCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    nameCursor.close();

                    Timber.v("selected contact: %s, %s", name, phoneNumber);

                    addContact(name, phoneNumber);
                } catch (Exception e) {
                    new LibertyError(e, "Contact read exception").report();
                }

            } else {
                new LibertyWarning("Unexpected resultCode=%s", resultCode).report();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = true;
        switch (item.getItemId()) {
            case android.R.id.home: {
                // CLEAR_TOP brings back an existing HomeActivity in the task instead of stacking a
                // new one on top of this screen.
                Intent intent = new Intent(this, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            }
            default:
                consumed = super.onOptionsItemSelected(item);
                break;
        }
        return consumed;
    }

    @Override
    public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
        FirebaseUser user = firebaseAuth.getCurrentUser();

        // The listener watches the user's own node, so any change there triggers onDataChange and
        // a redraw. addValueEventListener also delivers the current value once when the listener
        // is attached.
        userReference = FirebaseDatabase.getInstance().getReference("users").child(user.getUid());
        userListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    // A deserialization failure is only logged. userData then keeps its previous
                    // value, and the list is redrawn from whatever contacts already holds.
                    userData = dataSnapshot.getValue(User.class);
                } catch (Exception e) {
                    AnalyticsManager.getInstance().logError("User deserialization exception", e.getMessage());
                }
                // When the stored user is missing, unreadable or has no contacts field, the
                // current list is kept.
                if (userData != null && userData.contacts != null)
                    contacts = userData.contacts;

                refreshContactList();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        };
        userReference.addValueEventListener(userListener);
    }

    private void refreshContactList() {
        // A fresh adapter is built on each call and wrapped so that each row's toggle button
        // slides its expandable part open.
        ContactListAdapter adapter = new ContactListAdapter(this, contacts);
        contactList.setAdapter(new SlideExpandableListAdapter(adapter, R.id.expandable_toggle_button, R.id.expandable));

        TextView emptyText = findViewById(R.id.text_contact);

        if (contacts.isEmpty()) {
            // The preference defaults to true, so the add-button tutorial plays the first time an
            // empty list is shown. The flag is then cleared, so the tutorial never plays again.
            if (preferences.getBoolean("FIRST_CONTACT_ALREADY_LAUNCHED", true)) {

                // Clicks on the overlay are disabled, so the user has to tap the highlighted add
                // button.
                Overlay tutorialConfig = new Overlay().disableClick(true);

                tutorialSequence = TourGuide.init(this)
                        .with(TourGuide.Technique.Click)
                        .setPointer(new Pointer())
                        .setToolTip(
                                new ToolTip()
                                        .setTitle(getString(R.string.contactSCVtitle))
                                        .setDescription(getString(R.string.contactSCV))
                                        .setGravity(Gravity.TOP)
                        )
                        .setOverlay(tutorialConfig)
                        .playOn(addContactButton);

                preferences.edit().putBoolean("FIRST_CONTACT_ALREADY_LAUNCHED", false).apply();
            }

            Timber.d("ContactsActivity : Contact list is empty");
            // The text view may be absent from the layout, which is why both branches check it for
            // null.
            if (emptyText != null) {
                emptyText.setVisibility(View.VISIBLE);
            }
        } else if (emptyText != null) {
            emptyText.setVisibility(View.GONE);
        }
    }

    private void addContact(String name, String phoneNumber) {
        boolean contains = false;

        // A contact counts as a duplicate only when both phone and name match exactly. The same
        // number under another name is added as a new entry. The loop does not stop at a match,
        // and |= keeps contains true once it is set.
        for (EmergencyContact contact : contacts) {
            contains |= (phoneNumber.equals(contact.phone) && name.equals(contact.name));
        }

        if (contains) {
            Toast toast = Toast.makeText(getApplicationContext(), "Ce contact fait déjà partie de ta liste", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();
            Timber.w("This contact is already is the user contactList");
        } else {
            EmergencyContact newContact = new EmergencyContact();
            newContact.emergency = true;
            newContact.sharing = true;
            newContact.name = name;
            newContact.phone = phoneNumber;
            // Each new contact gets an 8-character random token, and both the emergency and
            // sharing flags start on.
            newContact.sharingToken = AppUtils.randomString(8);

            AnalyticsManager.getInstance().logEvent("contacts_add");

            contacts.add(newContact);

            Timber.d("Adding this contact into user contactList");
            // The whole list is passed to the save, not just the new entry.
            User.saveContactList(contacts);

            // Redraws from the local list right away, without waiting for the database listener.
            refreshContactList();
        }
    }

    public void chooseContact(View v) {
        Timber.d("chooseContact()");

        // Removes the tutorial pointer and overlay before the permission request or the picker
        // appears.
        if (tutorialSequence != null) tutorialSequence.cleanUp();

        if (!PermissionManager.hasPermission(this, Manifest.permission.READ_CONTACTS)) {
            // Request code 2 brings the answer back through onRequestPermissionsResult, which
            // calls this method again with null. The View argument is not read here.
            permissionManager.requestPermissionFromActivity(this, Manifest.permission.READ_CONTACTS,
                    getString(R.string.permission_rational_read_contacts),
                    2, true);

        } else {
            try {
                Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                // Setting the phone content type makes the picker return a phone-number row. That
                // is what lets onActivityResult read the NUMBER column from the returned Uri.
                contactPickerIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(contactPickerIntent, 1);
            } catch (Exception e) {
                new LibertyError(e, "Contact picker exception").report();
            }
        }
    }
}
