/*
 * Shows and edits the signed-in user's profile stored under users/<uid> in the Firebase Realtime
 * Database. onCreateView binds the views, reads that node once and fills the level, progress bar,
 * points, picture and profile fields from it, then refreshes the ProfileInfo copy of name and
 * picture. Free-text fields save when they lose focus with non-blank text. Birth date, gender and
 * country are chosen from dialogs and saved by text watchers whenever their text changes. Each
 * save sends a new User with one field assigned through updateChildren.
 */
package com.velvalia.angel;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.velvalia.angel.core.util.AnalyticsManager;
import com.velvalia.angel.core.util.AppUtils;
import com.velvalia.angel.core.util.DatabaseCompletionHandler;
import com.velvalia.angel.model.ProfileInfo;
import com.velvalia.angel.model.User;
import com.velvalia.angel.utils.ImageLoader;
import com.velvalia.angel.utils.LibertyError;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import logging.log.Logger;

public class UserProfileFragment extends Fragment implements View.OnClickListener {
    private TextView birthDayField;
    private TextView genderField;
    private TextView countryField;
    private EditText firstNameField;
    private EditText lastNameField;
    private EditText emailField;
    private EditText phoneField;
    private EditText healthInfoField;
    private ImageView profileImage;
    private TextView pointsField;
    private ImageView levelLogo;
    private TextView levelLabel;
    private CircularProgressBar progressBar;

    /**
     * Null when no user was signed in at creation; every save checks it and skips the write in
     * that case.
     */
    private DatabaseReference userRef;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)     {
        // false leaves attaching the view to the fragment machinery; the view is returned at the
        // end.
        View rootView = inflater.inflate(R.layout.fragment_profile_user, container, false);

        firstNameField = rootView.findViewById(R.id.user_first_name);
        lastNameField = rootView.findViewById(R.id.user_last_name);
        birthDayField = rootView.findViewById(R.id.user_birthDay);
        genderField = rootView.findViewById(R.id.user_gender);
        countryField = rootView.findViewById(R.id.user_country);
        emailField = rootView.findViewById(R.id.user_email);
        phoneField = rootView.findViewById(R.id.user_phone);
        healthInfoField = rootView.findViewById(R.id.user_medic);
        pointsField = rootView.findViewById(R.id.user_points_profile);
        levelLogo = rootView.findViewById(R.id.logo_lvl);
        levelLabel = rootView.findViewById(R.id.text_lvl);
        profileImage = rootView.findViewById(R.id.imView_profile_moto);
        progressBar = rootView.findViewById(R.id.donut_progress);

        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();

        // Without a signed-in user the fields stay empty, but the listeners below are still
        // attached.
        if (firebaseUser != null) {
            userRef = FirebaseDatabase.getInstance().getReference("users").child(firebaseUser.getUid());

            // A single read, not a live listener: later changes in the database are not shown
            // until the view is created again.
            userRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    // retrive the user object and display the result on the screen
                    User user = snapshot.getValue(User.class);
                    // Skipped when the screen was left before the read returned.
                    if (user != null && isAdded()) {
                        // Order matters: updateLevel turns a missing or non-positive level into 1
                        // before updateProgress switches on it, and updateProgress turns null
                        // points into 0 before showPoints calls toString on them.
                        loadPicture(user);
                        updateLevel(user);
                        updateProgress(user);
                        showPoints(user);
                        // Setting the birth date, gender and country text here fires their
                        // watchers, so loading the profile writes those values back to the
                        // database.
                        showProfile(user);

                        // Refresh the profile info
                        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
                        if (firebaseUser != null) {
                            // Built from the values just read; a name or picture URL that is null
                            // in the user record is passed on as null.
                            ProfileInfo info = new ProfileInfo();
                            info.setFirst_name(user.profile_first_name);
                            info.setLast_name(user.profile_last_name);
                            info.setPicture_url(user.profilePictureUrl);
                            info.update(firebaseUser.getUid());
                        }
                    }
                }

                @Override
                public void onCancelled(DatabaseError firebaseError) {
                    // Read failures are only logged; the fields keep their layout defaults.
                    AnalyticsManager.getInstance().logError("Unable to get the user's profile from firebase", firebaseError.getMessage());
                }
            });
        }

        // These three are plain TextViews, not edit fields; tapping them opens the matching dialog
        // through onClick.
        birthDayField.setOnClickListener(this);
        genderField.setOnClickListener(this);
        countryField.setOnClickListener(this);

        firstNameField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                // Saves once each time the field loses focus. Blank input is never written, so
                // clearing the field leaves the stored first name unchanged.
                if (!focus && !firstNameField.getText().toString().equals("")) {
                    // User has inputed a first name -> save it to Firebase
                    AnalyticsManager.getInstance().logEvent("profile_updated", "field", "first_name");
                    // A new User with only profile_first_name assigned is turned into a map by
                    // AppUtils.toMap; DatabaseCompletionHandler receives the write result.
                    User user = new User();
                    user.profile_first_name = firstNameField.getText().toString();
                    if (userRef != null) userRef.updateChildren(AppUtils.toMap(user), new DatabaseCompletionHandler());
                    Logger.debug("Saving user's first name to Firebase ...");

                    // Refresh the profile info
                    FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
                    if (firebaseUser != null) {
                        ProfileInfo info = new ProfileInfo();
                        info.setFirst_name(user.profile_first_name);
                        info.update(firebaseUser.getUid());
                    }
                }
            }
        });

        lastNameField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                // Same rule as the first name: a save only on focus loss with non-blank text.
                if (!focus && !lastNameField.getText().toString().equals("")) {
                    // User has inputed a last name -> save it to Firebase
                    AnalyticsManager.getInstance().logEvent("profile_updated", "field", "last_name");
                    User user = new User();
                    user.profile_last_name = lastNameField.getText().toString();
                    if (userRef != null) userRef.updateChildren(AppUtils.toMap(user), new DatabaseCompletionHandler());
                    Logger.debug("Saving user's last name to Firebase ...");

                    // Refresh the profile info
                    FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
                    if (firebaseUser != null) {
                        ProfileInfo info = new ProfileInfo();
                        info.setLast_name(user.profile_last_name);
                        info.update(firebaseUser.getUid());
                    }
                }
            }
        });

        // Fires on every text change, whether from the date picker or from showProfile; only
        // afterTextChanged does work.
        birthDayField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged (CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged (Editable s) {
                // removing listener to not create a loop
                birthDayField.removeTextChangedListener(this);

                AnalyticsManager.getInstance().logEvent("profile_updated", "field", "birth_date");
                // The picker writes dd/MM/yyyy and the database stores yyyy-MM-dd, so 07/03/1990
                // becomes 1990-03-07. The parser is lenient by default, so an impossible date such
                // as 31/02/1990 rolls over to 1990-03-03.
                SimpleDateFormat saisie = new SimpleDateFormat("dd/MM/yyyy");
                Date date = null;
                try {
                    date = saisie.parse(birthDayField.getText().toString());
                } catch (ParseException e) {
                    // On a parse failure the error is reported, date stays null and nothing is
                    // saved, but the listener is still re-attached below.
                    LibertyError error = new LibertyError(e, "Unable to set the user's birthday date");
                    error.report();
                }

                if (date != null) {
                    SimpleDateFormat sortie = new SimpleDateFormat("yyyy-MM-dd");
                    String birthday = sortie.format(date);

                    User user = new User();
                    user.profile_birth_date = birthday;
                    if (userRef != null) userRef.updateChildren(AppUtils.toMap(user), new DatabaseCompletionHandler());
                    Logger.debug("Saving user's birth date to Firebase ...");
                }

                // reattach the current listener so we can keep track of susequent changes in this field
                birthDayField.addTextChangedListener(this);
            }
        });

        genderField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // removing listener to not create a loop
                genderField.removeTextChangedListener(this);

                AnalyticsManager.getInstance().logEvent("profile_updated", "field", "gender");
                User user = new User();
                // Any text other than exactly "Homme" is stored as "F", including an empty field.
                user.profile_gender = genderField.getText().toString().equals("Homme") ? "M" : "F";
                if (userRef != null) userRef.updateChildren(AppUtils.toMap(user), new DatabaseCompletionHandler());
                Logger.debug("Saving user's gender to Firebase ...");

                // reattach the current listener so we can keep track of susequent changes in this field
                genderField.addTextChangedListener(this);
            }
        });

        countryField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // removing listener to not create a loop
                countryField.removeTextChangedListener(this);

                AnalyticsManager.getInstance().logEvent("profile_updated", "field", "country");
                User user = new User();
                // The stored value is the country's display name in the device language, as listed
                // by showCountryDialog, not a country code.
                user.profile_country = countryField.getText().toString();
                if (userRef != null) userRef.updateChildren(AppUtils.toMap(user), new DatabaseCompletionHandler());
                Logger.debug("Saving user's country to Firebase ...");

                // reattach the current listener so we can keep track of susequent changes in this field
                countryField.addTextChangedListener(this);
            }
        });

        emailField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                // No format check is made on the address; any non-blank text is saved.
                if (!focus && !emailField.getText().toString().equals("")) {
                    // User has inputed a personal email -> save it to Firebase
                    AnalyticsManager.getInstance().logEvent("profile_updated", "field", "email");
                    User user = new User();
                    user.profile_email = emailField.getText().toString();
                    if (userRef != null) userRef.updateChildren(AppUtils.toMap(user), new DatabaseCompletionHandler());
                    Logger.debug("Saving user's personnal email to Firebase ...");
                }
            }
        });

        phoneField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if (!focus && !phoneField.getText().toString().equals("")) {
                    // User has inputed a personal phone number -> save it to Firebase
                    AnalyticsManager.getInstance().logEvent("profile_updated", "field", "phone");
                    // The number is reformatted before saving, so the formatted text is what gets
                    // stored.
                    phoneField.setText(PhoneNumberUtils.formatNumber(phoneField.getText().toString()));
                    User user = new User();
                    user.profile_phone = phoneField.getText().toString();
                    if (userRef != null) userRef.updateChildren(AppUtils.toMap(user), new DatabaseCompletionHandler());
                    Logger.debug("Saving user's personnal phone number to Firebase ...");
                }
            }
        });

        // Formats the number while it is typed, using the conventions of the device's locale.
        phoneField.addTextChangedListener(new PhoneNumberFormattingTextWatcher());

        healthInfoField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                // Health information follows the same rule: a save only on focus loss with
                // non-blank text.
                if (!focus && !healthInfoField.getText().toString().equals("")) {
                    // User has inputed health information -> save it to Firebase
                    AnalyticsManager.getInstance().logEvent("profile_updated", "field", "health_info");
                    User user = new User();
                    user.profile_health_info = healthInfoField.getText().toString();
                    if (userRef != null) userRef.updateChildren(AppUtils.toMap(user), new DatabaseCompletionHandler());
                    Logger.debug("Saving user's medicals data to Firebase ...");
                }
            }
        });

        return rootView;
    }

    @Override
    public void onClick(View view) {
        // Only the three picker-backed fields are registered with this listener.
        switch (view.getId()) {
            case R.id.user_birthDay:
                // The picker writes the chosen date into the field, which fires the birth-date
                // watcher and saves it.
                showDatePicker(getActivity(), birthDayField, "Date de naissance");
                break;
            case R.id.user_gender:
                showGenderDialog();
                break;
            case R.id.user_country:
                showCountryDialog();
                break;
        }
    }

    public void showProfile(User user) {
        //Get Birth date and format to dd/mm/yyyy
        if (user.profile_birth_date != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = null;
            try {
                date = sdf.parse(user.profile_birth_date);
            } catch (ParseException e) {
                LibertyError error = new LibertyError(e, "Unable to recover the user's birthday date");
                error.report();
            }
            if (date != null) {
                sdf = new SimpleDateFormat("dd/MM/yyyy");
                String birthday = sdf.format(date);
                birthDayField.setText(birthday);
            }
        }

        //Get Gender
        if (user.profile_gender != null) {
            // Any stored value other than "M" is shown as "Femme".
            String gender = user.profile_gender.equals("M") ? "Homme" : "Femme";
            genderField.setText(gender);
        }

        //Get Country
        if (user.profile_country != null) {
            countryField.setText(user.profile_country);
        }

        //Get Email
        if (user.profile_email != null) {
            emailField.setText(user.profile_email);
            // Sets the window's soft-input state to hidden; the same call repeats for each filled
            // edit field with the same value.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }

        //Get Phone
        if (user.profile_phone != null) {
            phoneField.setText(user.profile_phone);
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }

        //Get Health Info
        if (user.profile_health_info != null) {
            healthInfoField.setText(user.profile_health_info);
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
    }

    public void showPoints(User user) {
        // points must be non-null here; updateProgress, called just before this from onDataChange,
        // sets missing points to 0.
        pointsField.setText(user.points.toString());

        // First & last name
        if (user.profile_first_name != null) {
            firstNameField.setText(user.profile_first_name);
        }
        if (user.profile_last_name != null) {
            lastNameField.setText(user.profile_last_name);
        }
    }

    public void updateProgress(User user){
        float progress = 0f;
        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        if (user.points == null) {
            user.points = 0;
        }

        // Level thresholds come from remote config. The progress for level n is the share of the
        // span from threshold n to threshold n+1 already covered; level 1 counts from 0.
        float point2 = (float) firebaseRemoteConfig.getDouble("threshold_level_2");
        float point3 = (float) firebaseRemoteConfig.getDouble("threshold_level_3");
        float point4 = (float) firebaseRemoteConfig.getDouble("threshold_level_4");
        float point5 = (float) firebaseRemoteConfig.getDouble("threshold_level_5");

        switch (user.level) {
            case 1:
                progress = 100 * (user.points / point2);
                break;
            case 2:
                // With thresholds 100 and 300 and 150 points: 100 * (50 / 200) = 25 percent. The
                // Integer points are widened to float, so the division is not truncated.
                progress = 100 * ((user.points - point2) / (point3 - point2));
                break;
            case 3:
                progress = 100 * ((user.points - point3) / (point4 - point3));
                break;
            case 4:
                progress = 100 * ((user.points - point4) / (point5 - point4));
                break;
            case 5:
                // Level 5 is the top level and always shows a full bar.
                progress = 100;
                break;
            default:
                // Any other level leaves progress at 0 after logging.
                AnalyticsManager.getInstance().logError("Unable to set the progress bar");
        }

        progressBar.setProgressWithAnimation(progress,2500);
    }

    public void updateLevel(User user) {
        // The default is written into the user object, and updateProgress relies on it.
        if (user.level == null || user.level <= 0) {
            user.level = 1;
        }

        Resources res = getResources();

        // Levels 1 to 5 pick the five drawables at index level - 1.
        levelLogo.setImageResource(new int[] {
                R.drawable.lvl_1, R.drawable.lvl_2, R.drawable.lvl_3, R.drawable.lvl_4, R.drawable.lvl_5 }[user.level-1]);
        levelLabel.setText(String.format(res.getString(R.string.profile_level), user.level));
    }

    /**
     * Without a picture URL the image view keeps its layout default.
     */
    public void loadPicture(User user) {
        if (user.profilePictureUrl != null) {
            ImageLoader.load(profileImage, user.profilePictureUrl);
        }
    }

    /**
     * Opens a date picker preset to the date already shown in the view, or to today, and writes
     * the chosen date back as dd/MM/yyyy.
     */
    public static void showDatePicker(Context context, final TextView dateButton, String title) {
        Calendar c = Calendar.getInstance();
        // Locale.FRANCE fixes the formatting regardless of the device locale; the callback reuses
        // this same formatter.
        final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy",Locale.FRANCE);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        // Text equal to either placeholder skips parsing and keeps today's date; any other text is
        // parsed.
        if (dateButton.getText() != null && !dateButton.getText().toString().equals("date de naissance") && !dateButton.getText().toString().equals("Date d'achat")){
            try {
                c.setTime(sdf.parse(dateButton.getText().toString()));
            } catch (ParseException e) {
                LibertyError error = new LibertyError(e, "Unable to recover the current date");
                error.report();
            }
            // Read again after parsing; if parsing failed, c still holds today, so the picker
            // falls back to the current date.
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
        }
        DatePickerDialog datePickerDialog;
        datePickerDialog = new DatePickerDialog(context, android.app.AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar result = Calendar.getInstance();
                // DatePicker months are 0-based like Calendar's, so monthOfYear passes unchanged;
                // the current time of day stays set, but the format drops it.
                result.set(year,monthOfYear,dayOfMonth);
                dateButton.setText(sdf.format(result.getTime()));
            }
        }, year, month, day);
        datePickerDialog.setTitle(title);
        datePickerDialog.show();
    }

    public void showGenderDialog() {
        // These labels must match the "Homme" test in the gender watcher and in showProfile.
        final CharSequence[] Gender = {"Homme","Femme"};
        showChoiceDialog(getActivity(), genderField, "Sexe", Gender);
    }

    public void showCountryDialog() {
        // Many locales share a country, so repeated names are skipped. Blank names, from locales
        // without a country, are dropped. Names are shown in the device language.
        Locale[] locales = Locale.getAvailableLocales();
        ArrayList<String> country = new ArrayList<String>();
        for (Locale locale : locales) {
            String dCountry = locale.getDisplayCountry();
            if (dCountry.trim().length()>0 && !country.contains(dCountry)) {
                country.add(dCountry);
            }
        }
        // Sorted in String natural order, which compares UTF-16 code units, so a name with an
        // accented initial such as É sorts after every unaccented one.
        Collections.sort(country);
        final CharSequence[] Countries = country.toArray(new CharSequence[country.size()]);
        showChoiceDialog(getActivity(), countryField, "Pays", Countries);
    }

    /**
     * Single-choice dialog that preselects the item equal to the view's current text, or the first
     * item. Item is a one-slot array holding that match, so the anonymous listener can record the
     * tapped entry in its place. Cancel leaves the text unchanged.
     */
    public static void showChoiceDialog(Context context, final TextView textView, String title, final CharSequence[] items) {
        final CharSequence[] Item = new CharSequence[1];
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        int first = 0;

        // When nothing matches, first stays 0 and Item[0] stays null.
        if (textView.getText() != null) {
            for(int i = 0; i != items.length; i++) {
                if (items[i].toString().equals(textView.getText().toString())) {
                    first = i;
                    Item[0] = items[i];
                    break;
                }
            }
        }

        builder.setTitle(title);
        // A tap only records the choice; nothing is written to the view until Ok.
        builder.setSingleChoiceItems(items,first, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Item[0] = items[i];
            }
        });

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Item[0] is null only when the current text matched no item and no row was
                // tapped, so Ok writes items[0], the row shown as selected.
                if (Item[0] == null){
                    textView.setText(items[0]);
                }else {
                    textView.setText(Item[0]);
                }
            }
        });

        builder.setNegativeButton("Annuler", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });

        builder.show();
    }
}
