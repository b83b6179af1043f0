// Stand-in for the hbb20 CountryCodePicker view (not served here): a text view showing the
// selected country and its calling code; a tap opens a list of countries to pick from. The
// countries and their calling codes come from libphonenumber-android (served). Not the real
// library: only the members the app calls.
package com.hbb20;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class CountryCodePicker extends TextView {

    /** Called after the selected country changed. */
    public interface OnCountryChangeListener {
        void onCountrySelected();
    }

    /** Region name code (e.g. "FR") to calling code (e.g. 33). */
    private final Map<String, Integer> codes = new TreeMap<>();
    private String nameCode;
    private OnCountryChangeListener listener;

    public CountryCodePicker(Context context) {
        this(context, null);
    }

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        PhoneNumberUtil util = PhoneNumberUtil.createInstance(context);
        for (Integer code : util.getSupportedCallingCodes()) {
            for (String region : util.getRegionCodesForCountryCode(code)) {
                if (region.length() == 2) {
                    codes.put(region, code);
                }
            }
        }
        String country = Locale.getDefault().getCountry();
        select(codes.containsKey(country) ? country : "FR");
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showCountries();
            }
        });
    }

    /** Selects the country of this ISO code (any case); an unknown code keeps the selection. */
    public void setCountryForNameCode(String countryNameCode) {
        if (countryNameCode != null && codes.containsKey(countryNameCode.toUpperCase(Locale.US))) {
            select(countryNameCode.toUpperCase(Locale.US));
            if (listener != null) {
                listener.onCountrySelected();
            }
        }
    }

    public int getSelectedCountryCodeAsInt() {
        return codes.get(nameCode);
    }

    public String getSelectedCountryCode() {
        return String.valueOf(getSelectedCountryCodeAsInt());
    }

    public void setOnCountryChangeListener(OnCountryChangeListener onCountryChangeListener) {
        listener = onCountryChangeListener;
    }

    private void select(String region) {
        nameCode = region;
        setText(String.format(Locale.US, "%s +%d", region, codes.get(region)));
    }

    private void showCountries() {
        final List<String> regions = new ArrayList<>(codes.keySet());
        Collections.sort(regions, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return displayName(a).compareTo(displayName(b));
            }
        });
        String[] items = new String[regions.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = String.format(Locale.US, "%s (+%d)", displayName(regions.get(i)), codes.get(regions.get(i)));
        }
        new AlertDialog.Builder(getContext())
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setCountryForNameCode(regions.get(which));
                    }
                })
                .show();
    }

    private static String displayName(String region) {
        return new Locale("", region).getDisplayCountry();
    }
}
