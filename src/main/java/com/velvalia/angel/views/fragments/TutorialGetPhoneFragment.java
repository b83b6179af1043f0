/*
 * Tutorial step where the user types a phone number that libphonenumber checks as it changes. The
 * shared phoneNumber object takes the picker's country code and the typed national number.
 * checkPhoneNumber shows a check mark when the number is valid; otherwise it starts a timer that
 * shows a warning 1.5 s later. Typing hides the warning and cancels that timer, and the keyboard's
 * done action saves a valid number through the view model. onStart installs the text watcher and
 * onStop removes it, so the two are paired.
 */
package com.velvalia.angel.views.fragments;

import android.Manifest;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.hbb20.CountryCodePicker;
import com.velvalia.angel.R;
import com.velvalia.angel.base.fragment.BaseFragment;
import com.velvalia.angel.core.util.PermissionManager;
import com.velvalia.angel.databinding.FragmentTutorialGetPhoneBinding;
import com.velvalia.angel.ui.FragmentFactory;
import com.velvalia.angel.views.viewmodels.PhoneNumberViewModel;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;

public class TutorialGetPhoneFragment extends BaseFragment implements FragmentFactory {

    /**
     * Reused by every check: each validation overwrites its country code and national number
     * instead of building a new object.
     */
    public Phonenumber.PhoneNumber phoneNumber;

    private PhoneNumberViewModel viewModel;

    /**
     * Delays the warning icon so it does not flash while the user is still typing; every text
     * change cancels it.
     */
    private CountDownTimer errorTimer;

    private PhoneNumberUtil phoneValidator;
    private TextWatcher phoneTextWatcher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        phoneNumber = new Phonenumber.PhoneNumber();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final FragmentTutorialGetPhoneBinding dataBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_tutorial_get_phone, container, false);
        viewModel = new PhoneNumberViewModel(dataBinding, this);

        // Runs 1.5 s with a 1 s tick interval; only onFinish does any work, showing the warning.
        errorTimer = new CountDownTimer(1500, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                viewModel.getBinding().warningImage.setVisibility(View.VISIBLE);
            }
        };

        // Only with READ_PHONE_STATE granted is the keyboard forced open and the picker preset
        // from the SIM's country, e.g. a SIM ISO of fr selects code 33.
        if (PermissionManager.hasPermission(getActivity(), Manifest.permission.READ_PHONE_STATE)) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            TelephonyManager telephonyManager = (TelephonyManager) getActivity().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);

            dataBinding.countryCodePicker.setCountryForNameCode(telephonyManager.getSimCountryIso());
            phoneNumber.setCountryCode(viewModel.getBinding().countryCodePicker.getSelectedCountryCodeAsInt());
        }

        // Asks for the soft keyboard to be shown whenever this window gains focus.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        dataBinding.countryCodePicker.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected() {
                // A new country changes the code the same digits are checked against, so
                // validation reruns before focus goes back to the field.
                checkPhoneNumber();
                dataBinding.phoneEditText.requestFocus();
                dataBinding.phoneEditText.setFocusableInTouchMode(true);
            }
        });

        return dataBinding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Created here, before the watcher and editor listener that use it are installed.
        phoneValidator = PhoneNumberUtil.createInstance(getActivity());

        // A new watcher is built on each start, and onStop removes the current one, so only one is
        // attached at a time.
        phoneTextWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit hides the warning and cancels a pending one; afterTextChanged then
                // revalidates and may start the timer again.
                viewModel.getBinding().warningImage.setVisibility(View.GONE);
                errorTimer.cancel();
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkPhoneNumber();
            }
        };

        viewModel.getBinding().phoneEditText.addTextChangedListener(phoneTextWatcher);
        viewModel.getBinding().phoneEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The field takes at most 15 digits (its layout), so the text fits a long. Leading
                // zeros are dropped, e.g. "0612" becomes 612.
                if (!TextUtils.isEmpty(v.getText())) {
                    phoneNumber.setCountryCode(viewModel.getBinding().countryCodePicker.getSelectedCountryCodeAsInt());
                    phoneNumber.setNationalNumber(Long.parseLong(v.getText().toString()));

                    // Other actions only update phoneNumber; saving needs both the done action and
                    // a valid number.
                    if (actionId == EditorInfo.IME_ACTION_DONE && phoneValidator.isValidNumber(phoneNumber)) {
                        viewModel.savePhoneNumber(getView());
                    }
                }
                // Returning false leaves the action to the field's default handling.
                return false;
            }
        });
    }

    private void checkPhoneNumber() {
        CharSequence phone = viewModel.getBinding().phoneEditText.getText();

        // An empty field skips validation and leaves the check mark as it was; onTextChanged has
        // already hidden the warning.
        if (!TextUtils.isEmpty(phone)) {
            phoneNumber.setCountryCode(viewModel.getBinding().countryCodePicker.getSelectedCountryCodeAsInt());
            phoneNumber.setNationalNumber(Long.parseLong(phone.toString()));

            // A failing number, for example too few digits for the chosen country code, hides the
            // check mark and starts the 1.5 s warning delay.
            if (phoneValidator.isValidNumber(phoneNumber)) {
                viewModel.getBinding().checkImage.setVisibility(View.VISIBLE);
                viewModel.getBinding().warningImage.setVisibility(View.GONE);
            } else {
                viewModel.getBinding().checkImage.setVisibility(View.GONE);

                // display warning
                errorTimer.start();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with onStart, which adds a new watcher each time.
        viewModel.getBinding().phoneEditText.removeTextChangedListener(phoneTextWatcher);
    }

    @Override
    public Fragment createDefaultFragment() {
        return new TutorialGetPhoneFragment();
    }

    @Override
    public Fragment createFragment(Bundle extras) {
        // The extras become the fragment's arguments; createDefaultFragment builds one without
        // any.
        Fragment fragment = new TutorialGetPhoneFragment();
        fragment.setArguments(extras);

        return fragment;
    }
}
