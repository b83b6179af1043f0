/*
 * Shows and edits the signed-in user's bike profile. A looping image carousel picks the bike type,
 * while text fields and pickers hold brand, purchase date, engine size, mileage and series. On
 * creation the view is inflated and the user's database node is read once; that read fills the
 * carousel and fields through restoreTypeAndBrand, then populateFields, and listeners are attached
 * that write each field back. Each write sends a new User carrying only the changed field to
 * updateChildren on the shared userRef, logs a profile_updated analytics event naming the field
 * and writes a debug line. Brand and date save on every text change, the carousel on every page
 * selection, and engine, mileage and series when their field loses focus.
 */
package com.velvalia.angel;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.velvalia.angel.model.User;
import com.velvalia.angel.core.util.AnalyticsManager;
import com.velvalia.angel.core.util.AppUtils;
import com.velvalia.angel.core.util.DatabaseCompletionHandler;
import com.velvalia.angel.utils.LibertyError;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import logging.log.Logger;

/**
 * The fragment is its own click listener: onClick sends the brand and date fields to their pickers
 * and the two chevrons to carousel paging.
 */
public class BikeProfileFragment extends Fragment implements View.OnClickListener {


    // Constants array holding the bike images
    private int[] bikeImages = { R.drawable.supermotard,
                                 R.drawable.nomoto,
                                 R.drawable.sportive,
                                 R.drawable.roadster,
                                 R.drawable.scooterdesesmort,
                                 R.drawable.trail,
                                 R.drawable.custom,
                                 R.drawable.cross,
                                 R.drawable.routire,
                                 R.drawable.supermotard,
                                 R.drawable.nomoto };


    /**
     * Split from a resource string at '|' and indexed directly by pager position, so it must hold
     * at least as many entries as the carousel has pages, or onPageSelected reads past its end.
     */
    private String[] bikeTypes;


    // UI variables
    private TextView brandView, buyDateView, typeView;
    private EditText engineView, kmView, seriesView;
    private ImageView rightChevron, leftChevron;
    private ViewPager pager;


    /**
     * Set only when a signed-in user exists; every save checks it for null first.
     */
    private DatabaseReference userRef;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_profile_bike, container, false);

        // Load the bike types from the resources
        bikeTypes = getString(R.string.bike_type).split("\\|");

        // Get the UI components
        brandView = view.findViewById(R.id.bike_brand);
        buyDateView = view.findViewById(R.id.bike_buy_date);
        typeView = view.findViewById(R.id.bike_type);

        engineView = view.findViewById(R.id.bike_engine);
        kmView = view.findViewById(R.id.bike_km);
        seriesView = view.findViewById(R.id.bike_series);

        rightChevron = view.findViewById(R.id.chev_right);
        leftChevron = view.findViewById(R.id.chev_left);
        pager = view.findViewById(R.id.pager);


        // Get the current fb user
        FirebaseUser fbUser = FirebaseAuth.getInstance().getCurrentUser();

        // Without a signed-in user, userRef stays null: no profile data is loaded and no edit is saved.
        if (fbUser != null) {

            // Get a reference to this user
            userRef = FirebaseDatabase.getInstance().getReference("users").child(fbUser.getUid());

            // Read the user's data once
            userRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {

                    // Null when the user's node holds no data, in which case nothing is restored.
                    User user = snapshot.getValue(User.class);

                    // Skipped when the screen was left before the read returned.
                    if (user != null && isAdded()) {

                        // Runs before populateFields. By the time this callback runs the listeners
                        // below are attached, so changing the pager page and the brand text here
                        // fires them, and they write the same values back to the database.
                        restoreTypeAndBrand(user);

                        // Then populate it
                        populateFields(user);

                    }

                }

                // A failed read is ignored, leaving the fields empty and the carousel where it
                // was.
                @Override
                public void onCancelled(DatabaseError error) {
                }

            });

        }



        // Attach the handler to receive click events on the components
        brandView.setOnClickListener(this);
        buyDateView.setOnClickListener(this);
        rightChevron.setOnClickListener(this);
        leftChevron.setOnClickListener(this);

        // =============== carousel displaying the bike types ====================


        // Set up the pager
        BikeImageAdapter adapterViewPager = new BikeImageAdapter(getContext(), bikeImages);
        // bikeImages repeats its last real image at index 0 and its first real image at index 10,
        // so pages 1 to 9 are the real ones and the two ends are copies that let the carousel
        // wrap; for example, index 0 and index 9 both show supermotard, and index 1 and index 10
        // both show nomoto.
        pager.setAdapter(adapterViewPager);
        // Starts on page 1, the first real page, so a left swipe lands on the copy at page 0.
        pager.setCurrentItem(1);

        // Add a listener to react on page events
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // Set the bike type text to the current one
                typeView.setText(bikeTypes[position]);

                // Save the current bike type
                if(!bikeTypes[position].equals("Inconnu")) {

                    // A page whose type is "Inconnu" only updates the label; any other type is
                    // saved as a User holding just bike_type.
                    User user = new User();
                    user.bike_type = bikeTypes[position];
                    // Without userRef the write is skipped, but the debug line and the analytics
                    // event below still run.
                    if (userRef != null) userRef.updateChildren(AppUtils.toMap(user), new DatabaseCompletionHandler());
                    Logger.debug("Saving user's bike type to Firebase");

                    // Log an analytics event for this update
                    AnalyticsManager.getInstance().logEventWithSerializable("profile_updated", "field", "bike_type");

                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

                // When scrolling state idle (meaning all swipes and fling have finished), check
                // if we are trying to scroll beyond allowed range, and if so, groove back
                // without animation
                if(state == ViewPager.SCROLL_STATE_IDLE) {

                    int page = pager.getCurrentItem();
                    // With the 11 pages of bikeImages, lastPage is 9, the last real page.
                    int lastPage = pager.getAdapter().getCount() - 2;

                    // Landing on copy page 0 jumps to page 9, and landing on copy page 10 jumps to
                    // page 1. Each target shows the same image as the copy and the jump is not
                    // animated, so the loop looks continuous.
                    if (page == 0) {
                        pager.setCurrentItem(lastPage, false);
                    } else if (page > lastPage) {
                        pager.setCurrentItem(1, false);
                    }

                }

            }
        });

        // =================================================================
        // =================== Brand =======================================
        // =================================================================

        brandView.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start, int count, int after){}
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            public void afterTextChanged(Editable s) {

                // The watcher is detached while it saves and reattached at the end, so any change
                // to the text during the save does not call it again.
                brandView.removeTextChangedListener(this);

                AnalyticsManager.getInstance().logEventWithSerializable("profile_updated", "field", "bike_brand");

                // Write the new value to the database
                User user = new User();
                // The whole current text is stored as the brand, so an emptied field saves an
                // empty string.
                user.bike_brand = brandView.getText().toString();
                if (userRef != null) userRef.updateChildren(AppUtils.toMap(user), new DatabaseCompletionHandler());
                Logger.debug("Saving user's bike brand to Firebase ...");

                brandView.addTextChangedListener(this);

            }

        });

        // =================================================================
        // =================== BUY DATE ====================================
        // =================================================================

        buyDateView.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start, int count, int after){}
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            public void afterTextChanged(Editable s) {

                buyDateView.removeTextChangedListener(this);

                AnalyticsManager.getInstance().logEventWithSerializable("profile_updated", "field", "bike_buy_date");

                // Construct a date to store in the database
                User user = new User();

                // Parses the shown dd/MM/yyyy text and stores it as yyyy-MM-dd, so "03/07/2015"
                // becomes "2015-07-03". SimpleDateFormat is lenient by default, so "31/02/2015"
                // rolls over to 3 March and is saved as "2015-03-03".
                SimpleDateFormat formatOrig = new SimpleDateFormat("dd/MM/yyyy");
                Date date = null;
                try {
                    date = formatOrig.parse(buyDateView.getText().toString());
                } catch (ParseException e) {
                    // Text that cannot be parsed is reported and leaves date null, so nothing is
                    // saved for that change.
                    new LibertyError(e, "Unable to set the user's bike buy date").report();
                }

                if(date != null){
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    user.bike_buy_date = format.format(date);

                    if (userRef != null) userRef.updateChildren(AppUtils.toMap(user),  new DatabaseCompletionHandler());
                    Logger.debug("Saving user's bike buy date to Firebase ...");

                }

                buyDateView.addTextChangedListener(this);

            }



        });


        // =================================================================
        // =================== ENGINE ======================================
        // =================================================================

        engineView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Saves only when focus leaves a non-empty field. Typing does not write on each
                // keystroke, and clearing the field keeps the stored value.
                if (!(hasFocus) && !(engineView.getText().toString().equals(""))) {

                    // Log an analytics event for this update
                    AnalyticsManager.getInstance().logEventWithSerializable("profile_updated", "field", "bike_engine");

                    // Write the new value to the database
                    User user = new User();

                    // Only the first nine characters are parsed, which keeps a digit string within
                    // int range; for example, "1234567890" is stored as 123456789.
                    if (engineView.getText().toString().length() >= 9)
                        user.bike_engine = Integer.parseInt(engineView.getText().toString().substring(0, 9));
                    else
                        user.bike_engine = Integer.parseInt(engineView.getText().toString());

                    if (userRef != null) userRef.updateChildren(AppUtils.toMap(user),  new DatabaseCompletionHandler());
                    Logger.debug("Saving user's bike engine to Firebase ...");

                }

            }

        });

        // =================================================================
        // =================== KILOMETERS ==================================
        // =================================================================

        kmView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (!(hasFocus) && !(kmView.getText().toString().equals(""))) {

                    // Log an analytics event for this update
                    AnalyticsManager.getInstance().logEventWithSerializable("profile_updated", "field", "bike_km");

                    // Write the new value to the database
                    User user = new User();

                    // Same nine-character cap as the engine field: "25000" is parsed whole as
                    // 25000, and "9876543210" becomes 987654321.
                    if (kmView.getText().toString().length() >= 9)
                        user.bike_km = Integer.parseInt(kmView.getText().toString().substring(0, 9));
                    else
                        user.bike_km = Integer.parseInt(kmView.getText().toString());

                    if (userRef != null) userRef.updateChildren(AppUtils.toMap(user),  new DatabaseCompletionHandler());
                    Logger.debug("Saving user's bike km to Firebase ...");

                }

            }

        });

        // =================================================================
        // =================== SERIES ======================================
        // =================================================================

        seriesView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Series is kept as free text with no conversion and is saved when focus leaves a
                // non-empty field.
                if (!(hasFocus) && !(seriesView.getText().toString().equals(""))) {

                    // Log an analytics event for this update
                    AnalyticsManager.getInstance().logEventWithSerializable("profile_updated", "field", "bike_series");

                    // Write the new value to the database
                    User user = new User();
                    user.bike_series = seriesView.getText().toString();
                    if (userRef != null) userRef.updateChildren(AppUtils.toMap(user),  new DatabaseCompletionHandler());
                    Logger.debug("Saving user's bike series to Firebase ...");

                }

            }

        });

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.bike_brand:
                showBrandPicker();
                break;

            case R.id.bike_buy_date:
                UserProfileFragment.showDatePicker(getActivity(), buyDateView, "Date d'achat");
                break;

            case R.id.chev_right:

                int pageRight = pager.getCurrentItem();
                int lastPageRight = pager.getAdapter().getCount() - 2;

                // From pages 1 to 9 the right chevron moves one page with animation. From page 9
                // it slides onto copy page 10, and the idle handler then jumps to page 1; the else
                // branch handles a press made while already on page 10.
                if (pageRight <= lastPageRight) {
                    pager.setCurrentItem(pageRight+1, true);
                } else if (pageRight > lastPageRight) {
                    pager.setCurrentItem(1, false);
                }

                break;

            case R.id.chev_left:

                int pageLeft = pager.getCurrentItem();
                int lastPageLeft = pager.getAdapter().getCount() - 2;

                // The left chevron mirrors this: from page 1 it slides to copy page 0, which the
                // idle handler turns into page 9, and a press on page 0 jumps straight to
                // lastPageLeft without animation.
                if (pageLeft > 0) {
                    pager.setCurrentItem(pageLeft-1, true);
                } else if (pageLeft == 0) {
                    pager.setCurrentItem(lastPageLeft, false);
                }

                break;
        }

    }


    /**
     * Populate the UI elements with the current user's values
     *
     * @param user
     */
    public void populateFields(User user) {


        // Bike buy date
        if(user.bike_buy_date != null) {
            // Reverses the saved format, so a stored "2015-07-03" is shown as "03/07/2015". A
            // stored value that cannot be parsed is reported, and the field stays empty.
            SimpleDateFormat formatOrig = new SimpleDateFormat("yyyy-MM-dd");
            Date date = null;
            try {
                date = formatOrig.parse(user.bike_buy_date);
            } catch (ParseException e) {
                new LibertyError(e, "Unable to recover the user's bike buy date").report();
            }

            if(date != null){
                SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                String dateStr = format.format(date);
                // Setting this text fires the date watcher, which parses it and writes the same
                // date back in yyyy-MM-dd form.
                buyDateView.setText(dateStr);
            }
        }

        // Bike series
        if(user.bike_series != null) {
            seriesView.setText(user.bike_series);
            // Called only from the read callback after isAdded() passed, so getActivity() is
            // non-null here. The mode asks the window to keep the soft keyboard hidden.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }

        // Bike cubic capacity
        if(user.bike_engine != null) {
            engineView.setText(user.bike_engine.toString());
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }

        // Bike buy mileage
        if(user.bike_km != null) {
            kmView.setText(user.bike_km.toString());
        }


    }


    /**
     * Recover the user's bike type and brand stored in the database and show them in the UI
     *
     * @param user
     */
    public void restoreTypeAndBrand(User user) {


        // Bike type
        int count = 0;
        // Moves the pager to the index of every type equal to the stored one, so with duplicate
        // names the last match wins. A null or unmatched type leaves the pager where it is; a
        // stored type equal to bikeTypes[4] moves it to page 4.
        for (String type : bikeTypes) {
            if(type.equals(user.bike_type))
                pager.setCurrentItem(count);

            count ++;
        }


        // Bike brand
        if(user.bike_brand != null) {
            brandView.setText(user.bike_brand);
        }
    }


    public void showBrandPicker() {

        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // The brand choices come from the Remote Config value BIKE_BRAND_LIST split at '|'; an
        // empty value yields a single empty choice.
        final String[] bikeBrand = remoteConfig.getString("BIKE_BRAND_LIST").split("\\|");

        // brandView is passed to the dialog, and any text the dialog puts there goes through the
        // brand watcher, which saves it.
        UserProfileFragment.showChoiceDialog(getActivity(), brandView, "Marque", bikeBrand);
    }


    /**
     * Each page is a freshly inflated pager_bike_profile view showing one drawable. ViewPager
     * tracks that view itself as the page key, which is why isViewFromObject compares by identity.
     */
    public class BikeImageAdapter extends PagerAdapter {

        private LayoutInflater inflater;
        private Context context;
        private int[] images;

        public BikeImageAdapter(Context context, int[] images) {
            this.context = context;
            this.images = images;
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // The count includes the two copy pages, so the onPageScrollStateChanged handler and
            // onClick derive lastPage as count minus 2.
            return images.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            View viewItem = inflater.inflate(R.layout.pager_bike_profile, container, false);

            ImageView imageView = viewItem.findViewById(R.id.imageView);
            imageView.setImageResource(images[position]);

            // The adapter adds the page to the container itself, and destroyItem removes that same
            // view when ViewPager drops the page.
            container.addView(viewItem);

            return viewItem;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast requires the root of pager_bike_profile to be a LinearLayout.
            container.removeView((LinearLayout) object);
        }
    }

}
