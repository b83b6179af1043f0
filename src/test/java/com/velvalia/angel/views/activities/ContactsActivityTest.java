/*
 * Drives the contacts screen against a fake address book provider and a seeded contacts list. open
 * signs a user up, registers AddressBook for the contacts authority, stores one emergency contact
 * with sharing on plus its token mapping, then starts the activity. pick answers the add button's
 * picker with a fixed data URI, while stored and row read back the saved list and freshly built
 * rows. The tests cover adding a picked contact, refusing a duplicate, toggling emergency and
 * sharing, deleting, an empty list for a user with no record, and the READ_CONTACTS permission
 * flow.
 */
package com.velvalia.angel.views.activities;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.design.widget.SnackbarContentLayout;
import android.view.View;
import android.widget.ListView;

import com.velvalia.angel.R;
import com.velvalia.angel.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactsActivityTest {

    /** The phone's address book: one entry, Paul at 0611223344, whatever row is asked for. */
    public static class AddressBook extends ContentProvider {
        /**
         * Returning true reports the provider as loaded.
         */
        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor has exactly the requested columns in the requested order and one row. The
            // number column gets the fixed number and every other column the fixed name, whatever
            // the URI, selection or sort order.
            MatrixCursor cursor = new MatrixCursor(projection);
            List<Object> row = new ArrayList<>();
            for (String column : projection) {
                row.add(column.equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? "0611223344" : "Paul");
            }
            cursor.addRow(row);
            return cursor;
        }

        /**
         * Writes are not supported: each returns null or 0.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * AddressBook ignores the URI, so every pick resolves to the same entry; that is why a second
     * pick counts as a duplicate.
     */
    static final Uri PICKED = Uri.parse("content://com.android.contacts/data/7");

    /**
     * Set by open and used by stored and the permission assertion; it stays null in the test that
     * skips open.
     */
    String uid;

    ActivityController<ContactsActivity> open() {
        uid = TestSupport.signUp("contacts@example.com").getUid();
        // Registered before the activity starts, so queries under ContactsContract.AUTHORITY reach
        // AddressBook.
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        Map<String, Object> marie = new HashMap<>();
        marie.put("name", "Marie");
        marie.put("phone", "0600000001");
        marie.put("emergency", true);
        marie.put("sharing", true);
        marie.put("sharingToken", "tokMarie");
        // Written as a one-element list, so index 0 of stored() is this contact and picked
        // contacts are appended after it.
        TestSupport.write("users/" + uid + "/contacts", Arrays.asList(marie));
        // This mapping lets the test see whether turning sharing back on removes the old token.
        TestSupport.write("sharing_tokens/tokMarie/uid", uid);
        ActivityController<ContactsActivity> c = Robolectric.buildActivity(ContactsActivity.class).setup();
        TestSupport.idle();
        return c;
    }

    /** Taps "add", checks the picker is asked for phone entries, and answers it with the picked entry. */
    static void pick(ContactsActivity a) {
        a.findViewById(R.id.imageView_contact_add).performClick();
        // The add button must start a pick for phone entries for result. The answer reuses that
        // intent so the activity matches its request.
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE, picker.intent.getType());
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(PICKED));
        TestSupport.idle();
    }

    List<?> stored() {
        return (List<?>) TestSupport.read("users/" + uid + "/contacts");
    }

    Map<?, ?> stored(int i) {
        return (Map<?, ?>) stored().get(i);
    }

    /**
     * Asks the adapter for a new row view on each call, so every click goes to a row built from
     * the current data.
     */
    static View row(ContactsActivity a, int position) {
        ListView list = (ListView) a.findViewById(R.id.contact_list);
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void pickedContactIsAddedOnceAndItsTogglesAndDeleteAreSaved() {
        ActivityController<ContactsActivity> c = open();
        ContactsActivity a = c.get();
        // Granted after setup but before the first tap, so the add button goes straight to the
        // picker; the permission test below covers the other path.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        assertEquals(1, ((ListView) a.findViewById(R.id.contact_list)).getAdapter().getCount());

        pick(a);
        assertEquals(2, stored().size());
        Map<?, ?> paul = stored(1);
        assertEquals("Paul", paul.get("name"));
        assertEquals("0611223344", paul.get("phone"));
        assertEquals(true, paul.get("emergency"));
        assertEquals(true, paul.get("sharing"));
        // The new contact gets an eight-character sharing token; only its length is checked.
        assertEquals(8, ((String) paul.get("sharingToken")).length());

        // the same contact again is refused
        pick(a);
        // The toast text is compared literally with the app's French message.
        assertEquals("Ce contact fait déjà partie de ta liste", ShadowToast.getTextOfLatestToast());
        assertEquals(2, stored().size());

        // Row 0 is the seeded contact; unticking emergency must store false.
        row(a, 0).findViewById(R.id.checkEmergency).performClick();
        TestSupport.idle();
        assertEquals(false, stored(0).get("emergency"));
        // Turning sharing off keeps the token mapping under sharing_tokens.
        row(a, 0).findViewById(R.id.imageView_sharing).performClick();
        TestSupport.idle();
        assertEquals(false, stored(0).get("sharing"));
        assertEquals(uid, TestSupport.read("sharing_tokens/tokMarie/uid"));
        // sharing on again drops the contact's old sharing token
        row(a, 0).findViewById(R.id.checkShare).performClick();
        TestSupport.idle();
        assertEquals(true, stored(0).get("sharing"));
        assertNull(TestSupport.read("sharing_tokens/tokMarie"));

        // Deleting row 0 leaves the picked contact alone at index 0.
        row(a, 0).findViewById(R.id.deleteContact).performClick();
        TestSupport.idle();
        assertEquals(1, stored().size());
        assertEquals("Paul", stored(0).get("name"));
        c.pause().stop().destroy();
    }

    @Test
    public void aUserWithNoStoredRecordSeesAnEmptyList() {
        TestSupport.signUp("new@example.com");
        // Skips open, so no contacts are seeded and no provider is registered; the adapter must
        // report zero rows.
        ActivityController<ContactsActivity> c = Robolectric.buildActivity(ContactsActivity.class).setup();
        TestSupport.idle();
        assertEquals(0, ((ListView) c.get().findViewById(R.id.contact_list)).getAdapter().getCount());
        c.pause().stop().destroy();
    }

    @Test
    public void withoutReadContactsThePermissionIsAskedThenThePickerOpens() {
        ActivityController<ContactsActivity> c = open();
        ContactsActivity a = c.get();
        a.findViewById(R.id.imageView_contact_add).performClick();
        // Without READ_CONTACTS, the tap asks for it with request code 2 instead of opening the
        // picker.
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertEquals(Manifest.permission.READ_CONTACTS, request.requestedPermissions[0]);
        // the system's permission screen, not yet the picker
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(a).getNextStartedActivity().getAction());
        // getNextStartedActivity consumes the queue, so null here proves that no picker was
        // started alongside the permission screen.
        assertNull(shadowOf(a).getNextStartedActivity());

        // refused with "don't ask again": the next tap offers the app's settings instead
        a.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{-1});
        a.findViewById(R.id.imageView_contact_add).performClick();
        TestSupport.idle();
        // The snackbar is found in the window, and its action view is clicked directly.
        TestSupport.view(a.getWindow().getDecorView(), SnackbarContentLayout.class, 0).getActionView().performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());

        // Granted in the shadow before the callback reports 0, PackageManager.PERMISSION_GRANTED,
        // so the real permission state agrees with the reported result.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        a.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{0});
        TestSupport.idle();
        assertEquals(Intent.ACTION_PICK, shadowOf(a).getNextStartedActivityForResult().intent.getAction());
        // The grant is also recorded under the user's permissions in the database.
        assertEquals(true, TestSupport.read("users/" + uid + "/permissions/READ_CONTACTS"));
        c.pause().stop().destroy();
    }
}
